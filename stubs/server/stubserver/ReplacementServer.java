package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement backend for the app's fixed hosts (if.travel-app.example, tcopenapi.17usoft.com, www.lvcang.cn):
 * one in-process JDK HttpServer on port 80 of the address the test JVM's hosts file gives those names. No two hosts
 * share a path, so routes are matched by path alone, case-insensitive, with repeated and trailing slashes dropped; the
 * handlers live in the area classes.
 */
public class ReplacementServer {

    /** A route handler: returns a JsonElement (sent as JSON) or a {@link Reply}. */
    interface Route { Object handle(Req r) throws Exception; }

    /** A non-JSON reply (HTML, XML, images). */
    static final class Reply {
        final String type; final byte[] body;
        Reply(String type, byte[] body) { this.type = type; this.body = body; }
        Reply(String type, String body) { this(type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)); }
    }

    /** One request: the path, the params of query string and body, the uploaded files and the raw body. */
    static final class Req {
        String path, body = "";
        String[] rest = new String[0];
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        /** The param, "" when absent or sent as the text "null". */
        String get(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v; }
        String get(String k, String def) { String v = get(k); return v.isEmpty() ? def : v; }
        int num(String k, int def) { try { return (int) Double.parseDouble(get(k)); } catch (Exception e) { return def; } }
    }

    private static ReplacementServer instance;
    final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new HashMap<>();
    private final HttpServer http;

    public static synchronized ReplacementServer start() {
        if (instance == null) {
            try {
                instance = new ReplacementServer();
            } catch (IOException e) {
                throw new IllegalStateException("replacement server: " + e, e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** Re-seeds the store from the data file. */
    public void reset() {
        synchronized (store) { store.load(); }
    }

    private ReplacementServer() throws IOException {
        for (Area a : new Area[] {new Accounts(), new Activities(), new Messages(), new Tours(), new Orders(),
                new Hotels(), new Tickets(), new Films()}) {
            a.st = store;
            a.routes(this);
        }
        store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("if.travel-app.example"), 80), 50);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.createContext("/", this::serve);
        http.start();
    }

    void on(String path, Route r) { routes.put(path.toLowerCase(Locale.ROOT), r); }

    /** A route that also takes the path segments after it (in {@link Req#rest}). */
    void onPrefix(String path, Route r) { prefixes.put(path.toLowerCase(Locale.ROOT), r); }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            Req r = parse(ex);
            Route route = routes.get(r.path);
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (route == null && r.path.startsWith(e.getKey() + "/")) {
                    route = e.getValue();
                    r.rest = r.path.substring(e.getKey().length() + 1).split("/");
                }
            }
            if (route == null && r.path.startsWith("img/")) route = q -> image(q.path);
            if (route == null) {
                status = 404;
                out = new Reply("text/plain", "no route " + r.path);
            } else {
                synchronized (store) { out = route.handle(r); }
                if (out == null) {
                    status = 404;
                    out = new Reply("text/plain", "not found " + r.path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Reply("text/plain", String.valueOf(e));
        }
        Reply reply = out instanceof Reply ? (Reply) out : new Reply("application/json", Area.G.toJson(out));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(status, reply.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().toString().replaceAll("^\\w+://[^/]*|[?#].*$", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
        r.path = URLDecoder.decode(path, "UTF-8").toLowerCase(Locale.ROOT);
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (type.startsWith("multipart/") && m.find()) {
            multipart(r, body, m.group(1));
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (!type.contains("xml") && !r.body.startsWith("<")) form(r, r.body);
        }
        return r;
    }

    private static void form(Req r, String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data as loopj sends it: text parts become params, parts with a filename become files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Uploaded pictures as they were sent; the seed's picture names get a plain one-colour PNG. */
    private Object image(String path) throws IOException {
        byte[] file = store.files.get(path);
        if (file != null) return new Reply("image/jpeg", file);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x404040 + (path.hashCode() & 0x3f3f3f)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Reply("image/png", out.toByteArray());
    }
}
