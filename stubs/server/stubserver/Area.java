package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** The helpers the area classes share: the reply envelope, records as JSON, paging, sorting and dates. */
abstract class Area {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    Store st;

    abstract void routes(ReplacementServer s);

    /** The envelope {"code":"0","desc":"成功","data":data}. */
    static JsonObject ok(Object data) { return o("code", "0", "desc", "成功", "data", data); }

    static JsonObject ok() { return o("code", "0", "desc", "成功", "data", new JsonObject()); }

    /** A refusal: code "1" (or the given code) with the message the app shows; no data. */
    static JsonObject fail(String desc) { return o("code", "1", "desc", desc); }

    static JsonObject code(String code, String desc, Object data) {
        JsonObject o = o("code", code, "desc", desc);
        if (data != null) o.add("data", el(data));
        return o;
    }

    /** A JSON object of key/value pairs; every scalar is sent as a string. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Double || v instanceof Float) return new JsonPrimitive(money(((Number) v).doubleValue()));
        return new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }

    /** The value as text ("" when absent; objects and arrays as JSON text). */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) { return num(s(o, k)); }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    /** A money amount as the app shows it: "1299" or "35.5". */
    static String money(double v) {
        long cents = Math.round(v * 100);
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.valueOf(cents / 100.0);
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A JSON text sent inside a form field, parsed; null when it is not JSON. */
    static JsonElement parse(String text) {
        try { return text.isEmpty() ? null : JsonParser.parseString(text); } catch (Exception e) { return null; }
    }

    /** A new object with just these keys of the record (absent ones as ""). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    static List<JsonObject> pick(List<JsonObject> src, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : src) out.add(pick(o, keys));
        return out;
    }

    /** The page asked for ("page", "page_size"; 10 a page) as {total, totalPage, listData}. */
    static JsonObject page(List<JsonObject> all, ReplacementServer.Req r, int page) {
        int size = Math.max(1, r.num("page_size", 10));
        int pages = (all.size() + size - 1) / size;
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return o("total", all.size(), "totalPage", pages, "listData", all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonObject page(List<JsonObject> all, ReplacementServer.Req r) { return page(all, r, r.num("page", 1)); }

    /** Sorts by the one sort key sent (bySales / byPrice / byScore: "1" ascending, "2" descending). */
    static void sort(List<JsonObject> list, ReplacementServer.Req r) {
        String[][] keys = {{"bySales", "sales"}, {"byPrice", "mf_total"}, {"byScore", "score"}};
        for (String[] k : keys) {
            if (r.get(k[0]).isEmpty()) continue;
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> d(o, k[1]));
            list.sort(r.get(k[0]).equals("1") ? c : c.reversed());
            return;
        }
    }

    /** The record's photo URLs, each as {key: url} (the key each screen reads). */
    static JsonElement photos(JsonObject x, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement u : arr(x, "photo")) rows.add(o(key, u.getAsString()));
        return el(rows);
    }

    /** Text made safe inside XML or HTML. */
    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static boolean has(String text, String part) { return part.isEmpty() || text.contains(part); }

    /** An order that still holds its seats: not cancelled, and not an unpaid one past its time. */
    static boolean live(JsonObject o) {
        return !s(o, "pay_status").equals("-1") && !(s(o, "pay_status").equals("0") && d(o, "cancel_time") > 0 && d(o, "cancel_time") < now());
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(String pattern, long seconds) { return new SimpleDateFormat(pattern).format(new Date(seconds * 1000)); }

    /** Reads the many date forms the app sends (yyyy-M-d, yyyyMMdd, with a time, epoch seconds); seconds, 0 if none. */
    static long time(String v) {
        v = v.trim();
        if (v.matches("\\d{9,10}")) return Long.parseLong(v);
        if (v.matches("\\d{12,13}")) return Long.parseLong(v) / 1000;
        for (String p : new String[] {"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d", "yyyyMMdd", "yyyy年M月d日"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                return f.parse(v).getTime() / 1000;
            } catch (Exception ignored) { }
        }
        return 0;
    }

    /** The user record of this id, or null. */
    JsonObject user(String id) { return st.get("users", "user_id", id); }

    /** A user's face, nickname and so on for the lists that show people. */
    JsonObject person(String uid, String... keys) {
        JsonObject u = user(uid);
        JsonObject o = pick(u == null ? new JsonObject() : u, keys);
        if (o.has("school_name")) o.addProperty("school_name", school(u));
        o.addProperty("user_id", uid);
        return o;
    }

    String school(JsonObject u) { return s(st.get("schools", "school_id", s(u, "school_id")), "school_name"); }

    String area(String id) { return s(st.get("areas", "area_id", id), "area_name"); }

    /** The product kinds as the activity's g_type names them. */
    static final String[] KINDS = {"", "pintuan", "scenic", "hotel", "student", "free"};

    /** Any product (tour, scenic spot or hotel) by id: the ids are unique over all kinds. */
    JsonObject product(String id) {
        for (String table : new String[] {"products", "scenics", "hotels"}) {
            JsonObject p = st.get(table, "id", id);
            if (p != null) return p;
        }
        return null;
    }

    List<JsonObject> products(String kind) {
        return kind.equals("scenic") ? st.t("scenics") : kind.equals("hotel") ? st.t("hotels") : st.all("products", "kind", kind);
    }

    /** A product's name, cover and sales whatever its kind (title / scenery_name / hotel_name ...). */
    static JsonObject brief(JsonObject p, String... keys) {
        JsonObject o = pick(p, keys);
        o.addProperty("title", s(p, "title") + s(p, "scenery_name") + s(p, "hotel_name"));
        o.addProperty("cover", s(p, "cover") + s(p, "theme_image"));
        o.addProperty("sales", s(p, "sales") + s(p, "count"));
        return o;
    }

    /** The g_type of a product: 1 pintuan, 2 scenic, 3 hotel, 4 student, 5 free walker. */
    String gType(JsonObject p) {
        String kind = st.t("scenics").contains(p) ? "scenic" : st.t("hotels").contains(p) ? "hotel" : s(p, "kind");
        for (int i = 1; i < KINDS.length; i++) if (KINDS[i].equals(kind)) return String.valueOf(i);
        return "4";
    }

    /** The comments on a product, scenic spot or hotel, newest first; pictures as HTML for the tour screens. */
    List<JsonObject> comments(String line, boolean html) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.all("comments", "line_id", line)) {
            JsonObject o = person(s(c, "user_id"), "nickname", "face", "school_name");
            o.addProperty("id", s(c, "id"));
            o.addProperty("comment", s(c, "comment"));
            o.addProperty("comment_time", s(c, "comment_time"));
            o.addProperty("pic", html && !s(c, "pic").isEmpty() ? "<img src=\"" + s(c, "pic") + "\" width=\"80\"/>" : s(c, "pic"));
            rows.add(0, o);
        }
        return rows;
    }
}
