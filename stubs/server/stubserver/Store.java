package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory store: named tables of JSON records, seeded from stubs/seed.json (read relative to the working
 * directory, the project dir). In the seed, "img/..." names become picture URLs of this server, and "@day+N",
 * "@time+N" and "@sec+N" become the date (yyyy-MM-dd), date-time and epoch seconds N days (seconds for @sec) from now.
 */
final class Store {
    static final String SEED = "stubs/seed.json";
    static final String HOST = "http://if.travel-app.example/";
    private static final Pattern REL = Pattern.compile("@(day|time|sec)([+-]\\d+)");

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject seed;

    void load() {
        tables.clear();
        files.clear();
        try {
            seed = fix(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + Paths.get(SEED).toAbsolutePath(), e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            JsonObject template = seed.getAsJsonObject("templates").getAsJsonObject(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = template == null ? new JsonObject() : template.deepCopy();
                for (Map.Entry<String, JsonElement> f : row.getAsJsonObject().entrySet()) o.add(f.getKey(), f.getValue());
                t(e.getKey()).add(o);
            }
        }
    }

    private static JsonElement fix(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fix(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), fix(f.getValue()));
            return o;
        }
        String s = e.getAsString();
        if (s.startsWith("img/")) return new JsonPrimitive(HOST + s);
        Matcher m = REL.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long n = Long.parseLong(m.group(2).replace("+", ""));
            long now = System.currentTimeMillis();
            String v = m.group(1).equals("sec") ? String.valueOf(now / 1000 + n)
                    : new SimpleDateFormat(m.group(1).equals("day") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date(now + n * 86400000L));
            m.appendReplacement(sb, v);
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    List<JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** The first record of the table whose key has this value, or null. */
    JsonObject get(String table, String key, String value) {
        for (JsonObject o : t(table)) if (Area.s(o, key).equals(value)) return o;
        return null;
    }

    List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (Area.s(o, key).equals(value)) out.add(o);
        return out;
    }

    /** One more than the largest numeric id in the table (ids of one table stay in their own range). */
    String nextId(String table, String key, long floor) {
        long max = floor;
        for (JsonObject o : t(table)) {
            try { max = Math.max(max, Long.parseLong(Area.s(o, key))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** A copy of the seed's template of that name (e.g. a new user's defaults). */
    JsonObject template(String name) { return seed.getAsJsonObject("templates").getAsJsonObject(name).deepCopy(); }

    String text(String name) { return seed.getAsJsonObject("texts").get(name).getAsString(); }

    /** Keeps an uploaded file and gives its URL ("" when none was sent). */
    String saveFile(byte[] data) {
        if (data == null || data.length == 0) return "";
        String path = "img/u" + (files.size() + 1) + ".jpg";
        files.put(path, data);
        return HOST + path;
    }
}
