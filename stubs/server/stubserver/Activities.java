/*
 * Registers the trip routes: listing and searching activities, an activity's detail, the products
 * one can link to, adding and removing interest, publishing, deleting, a user's own lists and a
 * group's members. Activities live in the Store's activities table and interest in the interests
 * table, with one row per activity and user. A group's id is its activity's id, and its members
 * are the creator plus everyone interested. Deleting an activity also drops its interest rows, so
 * no interest is left pointing to a missing activity.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer.Req;

/** Trips the users publish (uid "0" = official), the interest in them, and their chat groups (creator + interested). */
final class Activities extends Area {
    @Override
    void routes(ReplacementServer s) {
        s.on("activity/activity/activity_lst", r -> {
            List<JsonObject> rows = new ArrayList<>();
            // Only a trailing 市 is cut, so "北京市" matches trips whose departure or destination
            // contains "北京"; has lets an empty city or search match everything.
            String city = r.get("area_id").replaceAll("市$", "");
            for (JsonObject a : newest()) {
                if ((has(s(a, "chufadi"), city) || has(s(a, "mudidi"), city)) && has(s(a, "title"), r.get("search"))) {
                    JsonObject row = pick(a, "id", "image", "uid", "title", "chufadi", "mudidi", "end_time");
                    // An official activity's uid "0" has no user record, so its face is "".
                    row.addProperty("face", s(user(s(a, "uid")), "face"));
                    row.addProperty("interest_num", String.valueOf(interested(s(a, "id")).size()));
                    rows.add(row);
                }
            }
            // Of page's {total, totalPage, listData}, only listData is sent.
            return ok(page(rows, r).get("listData"));
        });
        s.on("Activity/Activity/activity_xx", r -> {
            JsonObject a = st.get("activities", "id", r.get("id"));
            if (a == null) return fail("活动不存在");
            // The additions go onto a copy, so the stored activity is unchanged.
            JsonObject arr = a.deepCopy();
            JsonObject creator = user(s(a, "uid"));
            arr.addProperty("face", s(creator, "face"));
            arr.addProperty("nickname", creator == null ? "官方活动" : s(creator, "nickname"));
            arr.addProperty("real_name", s(creator, "real_name"));
            List<JsonObject> interest = new ArrayList<>();
            for (JsonObject i : interested(s(a, "id"))) {
                JsonObject p = person(s(i, "uid"), "face", "real_name", "nickname");
                p.addProperty("a_id", s(a, "id"));
                p.addProperty("uid", s(i, "uid"));
                p.addProperty("create_time", s(i, "create_time"));
                interest.add(p);
            }
            arr.addProperty("interest_num", String.valueOf(interest.size()));
            // is_interest is for the uid of the request, not for the creator.
            arr.addProperty("is_interest", isInterested(s(a, "id"), r.get("uid")) ? "1" : "0");
            // arr also gives an empty array when the key is missing, so a missing or empty picture
            // list is sent as "".
            if (arr(a, "introduction_image").size() == 0) arr.addProperty("introduction_image", "");
            List<JsonObject> add = new ArrayList<>();
            JsonObject product = product(s(a, "g_id"));
            // add holds at most one product: the one whose id is the activity's g_id.
            if (product != null) add.add(brief(product, "id", "score", "tag", "cash", "city_id"));
            return ok(o("arr", arr, "add", add, "interest", interest));
        });
        s.on("Activity/Activity/guanlian", r -> {
            // The type is clamped to 0–5 before indexing KINDS: 9 gives "free", and -1 gives "",
            // which matches products whose kind is "".
            String kind = KINDS[Math.max(0, Math.min(5, r.num("type", 0)))];
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : products(kind)) {
                rows.add(brief(p, "id", "scenery_name", "hotel_name", "cash", "place_id", "place_type"));
            }
            return ok(rows);
        });
        s.on("Activity/Activity/activity_interest_add", r -> {
            // A missing user gets the same message as a missing activity.
            if (st.get("activities", "id", r.get("a_id")) == null || user(r.get("uid")) == null) return fail("活动不存在");
            if (isInterested(r.get("a_id"), r.get("uid"))) return fail("已感兴趣");
            st.t("interests").add(o("a_id", r.get("a_id"), "uid", r.get("uid"), "create_time", now()));
            return ok();
        });
        s.on("Activity/Activity/activity_interest_del", r -> {
            // removeIf reports whether any row went, which tells the two answers apart.
            boolean gone = st.t("interests").removeIf(i -> s(i, "a_id").equals(r.get("a_id")) && s(i, "uid").equals(r.get("uid")));
            return gone ? ok() : fail("未感兴趣");
        });
        s.on("Activity/Activity/activity_add", this::publish);
        s.on("Activity/Activity/activity_del", r -> {
            JsonObject a = st.get("activities", "id", r.get("id"));
            String uid = r.get("uid", r.get("user_id"));
            // Refuses an empty uid and any uid but the creator's.
            if (a == null || uid.isEmpty() || !s(a, "uid").equals(uid)) return fail("只能删除自己发起的活动");
            st.t("activities").remove(a);
            // Drops the activity's interest rows so none outlives it.
            st.t("interests").removeIf(i -> s(i, "a_id").equals(r.get("id")));
            return ok();
        });
        s.on("Activity/Activity/activity_wolst", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : newest()) {
                // Type "2" lists activities the user is interested in; any other type lists the
                // ones the user created.
                boolean mine = r.get("type").equals("2") ? isInterested(s(a, "id"), r.get("user_id")) : s(a, "uid").equals(r.get("user_id"));
                if (mine) rows.add(pick(a, "id", "title", "image", "g_type"));
            }
            return ok(page(rows, r).get("listData"));
        });
        s.on("Activity/Activity/groupUserQuery", r -> {
            JsonObject a = st.get("activities", "id", r.get("groupId"));
            if (a == null) return fail("群组不存在");
            List<JsonObject> members = new ArrayList<>();
            // The creator is listed only when a user record exists, so official activities list
            // only interested users; person also adds user_id.
            if (user(s(a, "uid")) != null) members.add(person(s(a, "uid"), "nickname", "face", "sex"));
            for (JsonObject i : interested(s(a, "id"))) members.add(person(s(i, "uid"), "nickname", "face", "sex"));
            return ok(members);
        });
    }

    private List<JsonObject> newest() {
        // Sorts a copy so the table's own order is untouched.
        List<JsonObject> list = new ArrayList<>(st.t("activities"));
        // Compares ids as numbers, so "10" comes before "9"; a string sort would put "9" first.
        list.sort(Comparator.comparingDouble((JsonObject a) -> d(a, "id")).reversed());
        return list;
    }

    List<JsonObject> interested(String aid) { return st.all("interests", "a_id", aid); }

    private boolean isInterested(String aid, String uid) {
        for (JsonObject i : interested(aid)) if (s(i, "uid").equals(uid)) return true;
        return false;
    }

    private JsonObject publish(Req r) {
        if (user(r.get("uid")) == null) return fail("请先登录");
        if (r.get("title").isEmpty() || r.get("chufadi").isEmpty() || r.get("mudidi").isEmpty() || r.get("end_time").isEmpty()) return fail("请填写完整");
        if (r.files.get("image") == null) return fail("请选择活动封面图");
        JsonObject product = product(r.get("g_id"));
        // An empty g_id means no linked product; otherwise the product must exist and its gType
        // must equal the sent g_type, such as "3" for a hotel.
        if (!r.get("g_id").isEmpty() && (product == null || !gType(product).equals(r.get("g_type")))) return fail("关联产品不存在");
        // New activities are stored with is_audit "1" and create_time in epoch seconds.
        JsonObject a = o("id", st.nextId("activities", "id", 0), "uid", r.get("uid"), "title", r.get("title"),
                "image", st.saveFile(r.files.get("image")), "introduction", r.get("introduction"), "start_time", r.get("start_time"),
                "end_time", r.get("end_time"), "chufadi", r.get("chufadi"), "mudidi", r.get("mudidi"), "g_id", r.get("g_id"),
                "g_type", r.get("g_type"), "create_time", now(), "is_audit", "1");
        JsonArray pics = new JsonArray();
        // The TreeMap orders the files by field name as text, so "introduction_image10" is saved
        // before "introduction_image2".
        for (Map.Entry<String, byte[]> f : new java.util.TreeMap<>(r.files).entrySet()) {
            if (f.getKey().startsWith("introduction_image")) pics.add(st.saveFile(f.getValue()));
        }
        a.add("introduction_image", pics);
        st.t("activities").add(a);
        return ok(o("id", s(a, "id")));
    }
}
