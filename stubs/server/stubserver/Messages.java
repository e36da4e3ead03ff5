/*
 * Answers follow lists, chat heads and share texts from the seed tables. token() gives the chat
 * token used at login.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Contacts (the people one follows), chat heads, the RongCloud token (given at login) and the share texts. */
final class Messages extends Area {
    /** The share type_id (1 student, 2 pintuan, 3 free walker, 5 hotel, 12 activity) by table. */
    private static final String[][] SHARE = {{"1", "products"}, {"2", "products"}, {"3", "products"}, {"5", "hotels"}, {"12", "activities"}};

    /**
     * The token is only derived from the uid here and is never issued by the RongCloud service.
     */
    static String token(String uid) { return "stub-rytoken-" + uid; }

    private JsonObject share(String type, String id) {
        for (String[] k : SHARE) {
            JsonObject x = k[0].equals(type) ? st.get(k[1], "id", id) : null;
            if (x == null) continue;
            String title = s(x, "title").isEmpty() ? s(x, "hotel_name") : s(x, "title");
            String text = s(x, "tag") + s(x, "hotel_desc") + s(x, "introduction");
            return o("title", title, "description", text.isEmpty() ? title : text,
                    "img", s(x, "cover").isEmpty() ? s(x, "image") : s(x, "cover"), "url", Store.HOST + "share/" + type + "/" + id);
        }
        return null;
    }

    @Override
    void routes(ReplacementServer s) {
        s.on("Member/Mycenter/user_guanzhu_lst", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.all("follows", "user_id", r.get("user_id"))) {
                if (user(s(f, "g_id")) != null) rows.add(person(s(f, "g_id"), "nickname", "real_name", "face", "sex", "school_name"));
            }
            return ok(rows);
        });
        s.on("Member/Mycenter/head_portrait", r -> user(r.get("user_id")) == null ? fail("用户不存在")
                : ok(person(r.get("user_id"), "face", "nickname")));
        s.on("Member/Mycenter/head_portraits", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : r.get("user_ids").split(",")) {
                JsonObject a = st.get("activities", "id", id.trim());
                if (user(id.trim()) != null) {
                    JsonObject p = person(id.trim(), "nickname", "face", "sex", "school_name");
                    p.addProperty("type", "1");
                    rows.add(p);
                } else if (a != null) {
                    rows.add(o("user_id", s(a, "id"), "nickname", s(a, "title"), "face", s(a, "image"), "sex", "", "school_name", ""));
                }
            }
            return ok(rows);
        });
        s.on("home/share/share_info", r -> {
            JsonObject share = share(r.get("type_id"), r.get("id"));
            return share == null ? fail("分享内容不存在") : ok(share);
        });
    }
}
