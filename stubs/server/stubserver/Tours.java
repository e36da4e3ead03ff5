package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.ReplacementServer.Req;

/** The shop's tours: student groups, pintuan, free walker (lists, details, departures, loves, comments) and custom trips. */
final class Tours extends Area {
    private static final String[][] KIND = {{"student", "student"}, {"pintuan", "pintuan"}, {"freewalker", "free"}};

    @Override
    void routes(ReplacementServer s) {
        for (String[] k : KIND) {
            String base = "tourism/" + k[0] + "/", kind = k[1];
            s.on(base + "detail", r -> detail(r, kind));
            s.on(base + "group", r -> {
                long month = time(r.get("month"));
                String m = month == 0 ? "" : fmt("yyyy-MM", month);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : st.all("groups", "line_id", r.get("line_id"))) {
                    if (s(g, "depart_time").startsWith(m) && time(s(g, "depart_time")) > now()) rows.add(group(g));
                }
                return ok(rows);
            });
            s.on(base + "loveSub", r -> {
                JsonObject p = st.get("products", "id", r.get("line_id"));
                if (p == null || !s(p, "kind").equals(kind) || user(r.get("user_id")) == null) return fail("产品不存在");
                if (loves(r.get("line_id"), r.get("user_id"))) return fail("已感兴趣");
                st.t("loves").add(o("line_id", r.get("line_id"), "user_id", r.get("user_id"), "title", s(p, "title"),
                        "cover", s(p, "cover"), "mf_total", s(p, "mf_total"), "create_time", now()));
                return ok();
            });
            s.on(base + "loveCancel", r -> st.t("loves").removeIf(l -> s(l, "line_id").equals(r.get("line_id"))
                    && s(l, "user_id").equals(r.get("user_id"))) ? ok() : fail("未感兴趣"));
            s.on(base + "love", r -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject l : st.all("loves", "line_id", r.get("line_id"))) rows.add(love(l));
                return ok(page(rows, r));
            });
            s.on(base + "comment", r -> ok(page(comments(r.get("line_id"), true), r)));
        }
        s.on("tourism/student/index", r -> list(r, "student", r.get("city_id"), "", r.num("page", 1)));
        s.onPrefix("tourism/freewalker/index/page", r -> list(r, "free", r.get("city_id"), "", r.num("page", (int) num(r.rest[0]))));
        s.on("tourism/pintuan/listing", r -> list(r, "pintuan", "", r.get("place_id"), r.num("page", 1)));
        s.on("tourism/pintuan/index", r -> {
            JsonObject page = list(r, "pintuan", r.get("city_id"), "", r.num("page", 1));
            JsonObject data = page.getAsJsonObject("data");
            data.add("domestic", el(pick(st.all("places", "place_type", "1"), "id", "place_name")));
            data.add("abroad", el(pick(st.all("places", "place_type", "2"), "id", "place_name")));
            return page;
        });
        s.on("tourism/pintuan/getPlaceCity", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : st.all("places", "place_type", r.get("place_type", "1"))) {
                if (has(s(p, "place_name"), r.get("kd"))) rows.add(pick(p, "id", "place_name"));
            }
            return ok(rows);
        });
        s.on("tourism/freewalker/commentSub", this::comment);
        s.on("custom/index", r -> ok(pick(st.t("customs"), "id", "title", "budget", "cover")));
        s.on("custom/index/detail", r -> {
            JsonObject c = st.get("customs", "id", r.get("id"));
            return c == null ? fail("定制游不存在") : ok(pick(c, "content"));
        });
        s.on("custom/index/customPost", r -> keep(r, "custom_requests", "travel_from", "travel_to", "depart_time", "depart_num",
                "budget", "your_name", "your_phone", "your_email"));
        s.on("custom/index/detailPost", r -> st.get("customs", "id", r.get("package_id")) == null ? fail("定制游不存在")
                : keep(r, "enrolments", "package_id", "your_name", "your_phone", "your_email"));
    }

    /** A list page: {banner, listData:{total, totalPage, listData}} of the kind, by city or by pintuan destination. */
    private JsonObject list(Req r, String kind, String city, String place, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.all("products", "kind", kind)) {
            if ((city.isEmpty() || s(p, "city_id").equals(city)) && (place.isEmpty() || s(p, "place_id").equals(place))
                    && (!kind.equals("pintuan") || !place.isEmpty() || s(p, "place_type").equals(r.get("place_type", "1")))) {
                rows.add(p);
            }
        }
        sort(rows, r);
        JsonObject listData = page(pick(rows, "id", "title", "sales", "cover", "score", "mf_total", "market_total"), r, page);
        return ok(o("banner", pick(st.all("banners", "kind", kind), "id", "cover"), "listData", listData));
    }

    private JsonObject detail(Req r, String kind) {
        JsonObject p = st.get("products", "id", r.get("id"));
        if (p == null || !s(p, "kind").equals(kind)) return fail("产品不存在");
        JsonObject d = p.deepCopy();
        boolean love = loves(s(p, "id"), r.get("user_id"));
        d.addProperty("userLove", love ? "1" : "0");
        d.addProperty("is_interest", love ? "1" : "0");
        List<JsonObject> groups = new ArrayList<>(), acts = new ArrayList<>(), loves = new ArrayList<>();
        for (JsonObject g : st.all("groups", "line_id", s(p, "id"))) {
            long t = time(s(g, "depart_time"));
            if (t > now()) groups.add(o("departtime", fmt("MM-dd", t), "dtime", t));
        }
        for (JsonObject a : st.all("activities", "g_id", s(p, "id"))) acts.add(pick(a, "id", "title", "image", "g_type"));
        for (JsonObject l : st.all("loves", "line_id", s(p, "id"))) loves.add(love(l));
        d.add("photo", photos(p, "photos_url"));
        d.add("group", el(groups));
        d.add("activity", el(acts));
        d.add("love", el(loves));
        d.add("comment", el(comments(s(p, "id"), true)));
        return ok(d);
    }

    /** A departure as the date picker reads it (TeamGroupBean). */
    private static JsonObject group(JsonObject g) {
        JsonObject o = pick(g, "id", "line_id", "depart_time", "mf_total", "car_num", "group_type", "group_sales", "num");
        o.addProperty("dtime", String.valueOf(time(s(g, "depart_time"))));
        return o;
    }

    private boolean loves(String line, String uid) {
        for (JsonObject l : st.all("loves", "line_id", line)) if (s(l, "user_id").equals(uid)) return true;
        return false;
    }

    private JsonObject love(JsonObject l) {
        JsonObject o = person(s(l, "user_id"), "face", "real_name");
        o.addProperty("a_id", s(l, "line_id"));
        o.addProperty("uid", s(l, "user_id"));
        o.addProperty("create_time", s(l, "create_time"));
        return o;
    }

    /** A comment on any product (the line_id finds it among all kinds); marks the order commented, updates the score. */
    private JsonObject comment(Req r) {
        JsonObject p = product(r.get("line_id"));
        if (p == null) return fail("产品不存在");
        if (user(r.get("user_id")) == null) return fail("请先登录");
        if (r.get("comment").trim().isEmpty()) return fail("请填写评价内容");
        JsonObject order = st.get("orders", "id", r.get("order_id"));
        if (order != null) {
            if (!s(order, "user_id").equals(r.get("user_id")) || !s(order, "pay_status").equals("1")) return fail("订单不能评价");
            if (s(order, "is_comment").equals("1")) return fail("订单已评价");
            order.addProperty("is_comment", "1");
        }
        st.t("comments").add(o("id", st.nextId("comments", "id", 0), "line_id", s(p, "id"), "user_id", r.get("user_id"),
                "order_id", r.get("order_id"), "comment", r.get("comment"), "score", r.get("score", "5"),
                "pic", st.saveFile(r.files.get("image")), "comment_time", now()));
        double sum = 0;
        List<JsonObject> all = st.all("comments", "line_id", s(p, "id"));
        for (JsonObject c : all) sum += d(c, "score");
        p.addProperty("score", String.format("%.1f", sum / all.size()));
        return ok();
    }

    /** Keeps a posted form (custom trip requests, enrolments) after checking the contact fields. */
    private JsonObject keep(Req r, String table, String... keys) {
        if (r.get("your_name").isEmpty() || !r.get("your_phone").matches("1\\d{10}")) return fail("请填写姓名和正确的手机号");
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.get(k));
        o.addProperty("id", st.nextId(table, "id", 0));
        o.addProperty("create_time", String.valueOf(now()));
        st.t(table).add(o);
        return ok(o("id", s(o, "id")));
    }
}
