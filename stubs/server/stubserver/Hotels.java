/*
 * Serves hotel and scenic spot lists and details from the own tables, filtered by city and keyword
 * and sorted by distance when a location is sent. It also answers the two outside scenic services
 * from the tcly table: the list in XML, built by hand, and the details in JSON.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;

/** Hotels and scenic spots of the own backend, and the two outside scenic services (tcopenapi XML list, lvcang JSON). */
final class Hotels extends Area {

    @Override
    void routes(ReplacementServer s) {
        s.on("ticket/scenic/index", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : near(r, st.t("scenics"), "scenery_name")) rows.add(pick(x, "id", "theme_image", "scenery_name", "scenery_desc"));
            return ok(page(rows, r));
        });
        s.on("ticket/scenic/detail", r -> detail(st.get("scenics", "id", r.get("id")), "景区不存在"));
        s.on("ticket/scenic/comment", r -> ok(page(comments(r.get("scenery_id"), false), r)));
        s.on("ticket/hotel/index", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : near(r, st.t("hotels"), "hotel_name")) {
                JsonObject row = pick(h, "id", "hotel_name", "count", "cover");
                row.addProperty("distance", distance(r, h) < 0 ? "" : String.valueOf(Math.round(distance(r, h))));
                rows.add(row);
            }
            return ok(page(rows, r));
        });
        s.on("ticket/hotel/detail", r -> detail(st.get("hotels", "id", r.get("id")), "酒店不存在"));
        s.on("ticket/hotel/comment", r -> ok(page(comments(r.get("hotel_id"), false), r)));
        s.on("handlers/scenery/queryhandler.ashx", this::tcopenapi);
        s.on("jingqu/Services/GetSceneryDetailService.ashx", r -> {
            JsonObject x = tcly(r);
            if (x == null) return fail("景区不存在");
            JsonObject d = x.deepCopy();
            d.add("imgList", photos(x, "SceneryImgPath"));
            d.remove("ticketPriceList");
            return d;
        });
        s.on("jingqu/Services/GetTicketDetailService.ashx", r -> {
            JsonObject x = tcly(r);
            return x == null ? fail("景区不存在") : o("sceneryId", s(x, "sceneryId"), "ticketPriceList", arr(x, "ticketPriceList"));
        });
    }

    /** The rows of the city (city_id) whose name holds the keyword (kd), nearest first when a location was sent. */
    private List<JsonObject> near(Req r, List<JsonObject> all, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : all) {
            if (s(x, "city_id").equals(r.get("city_id", "110100")) && has(s(x, name), r.get("kd"))) rows.add(x);
        }
        if (!r.get("lat").isEmpty()) rows.sort(Comparator.comparingDouble(x -> distance(r, x)));
        return rows;
    }

    /** Metres from the sent lat/lng to the place, -1 without a location. */
    private static double distance(Req r, JsonObject x) {
        if (r.get("lat").isEmpty() || r.get("lng").isEmpty()) return -1;
        double la1 = Math.toRadians(num(r.get("lat"))), la2 = Math.toRadians(d(x, "lat"));
        double dl = Math.toRadians(d(x, "lng") - num(r.get("lng")));
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** A hotel or scenic spot with its photos and comments. */
    private JsonObject detail(JsonObject x, String missing) {
        if (x == null) return fail(missing);
        JsonObject d = x.deepCopy();
        d.add("photo", photos(x, "img_url"));
        d.add("comment", el(comments(s(x, "id"), false)));
        return ok(d);
    }

    /** The text of an element of the XML request body. */
    private static String tag(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
                .replace("&quot;", "\"").replace("&amp;", "&").trim() : "";
    }

    /** The outside scenic spot named by the sceneryId of the XML request body. */
    private JsonObject tcly(Req r) { return st.get("tcly", "sceneryId", tag(r.body, "sceneryId")); }

    /** GetSceneryList: the request is XML (page, pageSize, keyword = a city or a name); so is the reply. */
    private Reply tcopenapi(Req r) {
        String keyword = tag(r.body, "keyword").replaceAll("市$", "");
        if (keyword.equals("null")) keyword = "";
        int size = num(tag(r.body, "pageSize")) > 0 ? (int) num(tag(r.body, "pageSize")) : 10, page = Math.max(1, (int) num(tag(r.body, "page")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.t("tcly")) if (has(s(x, "city"), keyword) || has(s(x, "sceneryName"), keyword)) rows.add(x);
        int pages = (rows.size() + size - 1) / size;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response><header><rspType>0</rspType>"
                + "<rspCode>0000</rspCode><rspDesc>成功</rspDesc></header><body>");
        sb.append("<sceneryList page=\"").append(page).append("\" pageSize=\"").append(size).append("\" totalPage=\"").append(pages)
                .append("\" totalCount=\"").append(rows.size()).append("\" imgbaseURL=\"").append(Store.HOST).append("img/\">");
        for (JsonObject x : rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))) {
            sb.append("<scenery>");
            for (String k : new String[] {"sceneryId", "sceneryName", "scenerySummary", "imgPath"}) {
                sb.append('<').append(k).append('>').append(esc(s(x, k))).append("</").append(k).append('>');
            }
            sb.append("</scenery>");
        }
        return new Reply("text/xml", sb.append("</sceneryList></body></response>").toString());
    }
}
