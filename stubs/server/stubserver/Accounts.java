/*
 * Registers the account routes on the ReplacementServer. Each handler reads form fields from the
 * request, reads or changes records in the shared Store tables (areas, schools, users, codes,
 * album, follows) and answers with Area's ok or fail envelope. Opening an account takes two calls
 * in order: member/index/captcha stores a six-digit code for the phone, then member/index/register
 * uses it up. A password reset pairs reCaptcha with resetPassword the same way. The overridden
 * user method finds users by id or by phone, and info builds the profile that the profile routes
 * send.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.ReplacementServer.Req;

/** Cities and areas, login / register / password (SMS codes), profile, album and follows. */
final class Accounts extends Area {
    /**
     * Source of the six-digit SMS codes made in sendCode.
     */
    private final Random random = new Random();

    @Override
    void routes(ReplacementServer s) {
        s.on("index/city", r -> {
            // The hot list holds the same objects as the full list, so a hot city appears in both.
            List<JsonObject> all = new ArrayList<>(), hot = new ArrayList<>();
            for (JsonObject a : st.all("areas", "level", "2")) {
                JsonObject c = pick(a, "area_id", "area_name", "letter");
                all.add(c);
                if (s(a, "hot").equals("1")) hot.add(c);
            }
            // List.sort is stable, so cities with the same letter keep their table order; hotCity
            // is not sorted and stays in table order.
            all.sort((x, y) -> s(x, "letter").compareTo(s(y, "letter")));
            return ok(o("allCity", all, "hotCity", hot));
        });
        s.on("index/getProvince", r -> ok(pick(st.all("areas", "level", "1"), "area_id", "area_name", "letter")));
        s.on("index/getCity", r -> ok(pick(st.all("areas", "parent", r.get("area_id")), "area_id", "area_name", "letter")));
        // The reply pairs the area's child zones with the schools whose city is that same area id.
        s.on("index/getDistrict", r -> ok(o("zone", pick(st.all("areas", "parent", r.get("area_id")), "area_id", "area_name", "letter"),
                "school", pick(st.all("schools", "city", r.get("area_id")), "school_id", "school_name"))));

        // Registration codes go only to unknown phones and reset codes only to known ones; both
        // lookups go through the overridden user, which also accepts an id.
        s.on("member/index/captcha", r -> user(phone(r)) != null ? fail("该手机号已注册") : sendCode(r, "register"));
        s.on("member/index/reCaptcha", r -> user(phone(r)) == null ? fail("该手机号未注册") : sendCode(r, "reset"));
        s.on("member/index/register", this::register);
        s.on("member/index/login", r -> {
            JsonObject u = user(phone(r));
            if (u == null || !s(u, "password").equals(r.get("password"))) return fail("手机号或密码错误");
            // Works on a copy, so removing the password and adding the token never changes the
            // stored record.
            JsonObject bean = u.deepCopy();
            bean.remove("password");
            bean.addProperty("rytoken", Messages.token(s(u, "user_id")));
            return ok(bean);
        });
        s.on("member/index/resetPassword", r -> {
            JsonObject u = user(phone(r));
            if (u == null) return fail("该手机号未注册");
            if (r.get("password").length() < 6) return fail("密码至少6位");
            // The code is checked last because useCode removes it; a short password therefore
            // fails without spending the code.
            if (!useCode(r, "reset")) return fail("验证码错误");
            u.addProperty("password", r.get("password"));
            return ok();
        });
        s.on("Member/Mycenter/password_modify", r -> {
            JsonObject u = user(r.get("user_id"));
            // An unknown user and a wrong old password give the same message.
            if (u == null || !s(u, "password").equals(r.get("oldpassword"))) return fail("原密码错误");
            if (r.get("newpassword").length() < 6) return fail("新密码至少6位");
            u.addProperty("password", r.get("newpassword"));
            return ok();
        });

        s.on("Member/Mycenter/myinfo", r -> user(r.get("user_id")) == null ? fail("用户不存在") : ok(info(user(r.get("user_id")))));
        s.on("Member/Mycenter/otherinfo", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            JsonObject info = info(u);
            info.addProperty("guanzhu", String.valueOf(follows(r.get("login_user_id"), r.get("user_id"))));
            return ok(info);
        });
        s.on("Member/Mycenter/myinfo_edit", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            for (String k : new String[] {"nickname", "real_name", "sex", "signature", "province", "city", "school_id", "user_email"}) {
                // Empty fields are left unchanged; sex "2" is stored as "0", so "1" stays "1" and
                // "2" becomes "0".
                if (!r.get(k).isEmpty()) u.addProperty(k, k.equals("sex") && r.get(k).equals("2") ? "0" : r.get(k));
            }
            JsonObject school = st.get("schools", "school_id", s(u, "school_id"));
            // The c_ province, city and district are copied from the user's school after the
            // update, not from the fields sent; with no matching school they keep their old
            // values.
            for (String k : new String[] {"province", "city", "district"}) if (school != null) u.addProperty("c_" + k, s(school, k));
            return ok();
        });
        s.on("Member/Mycenter/face_modify", r -> upload(r, "face"));
        s.on("Member/Mycenter/bface_modify", r -> upload(r, "b_face"));
        s.on("Member/Mycenter/show_imgs", r -> ok(pick(st.all("album", "user_id", r.get("user_id")), "id", "url")));
        s.on("Member/Mycenter/faces_modify", r -> {
            if (user(r.get("user_id")) == null) return fail("用户不存在");
            // Every uploaded file becomes an album row, whatever its form field name.
            for (byte[] f : r.files.values()) {
                st.t("album").add(o("id", st.nextId("album", "id", 0), "user_id", r.get("user_id"), "url", st.saveFile(f)));
            }
            return ok();
        });
        s.on("Member/Mycenter/del_img", r -> {
            JsonObject img = st.get("album", "id", r.get("id"));
            // A missing image and another user's image give the same refusal.
            if (img == null || !s(img, "user_id").equals(r.get("user_id"))) return fail("图片不存在");
            st.t("album").remove(img);
            return ok();
        });
        s.on("Member/Mycenter/user_guanzhu_add", r -> {
            String uid = r.get("user_id"), gid = r.get("g_id");
            if (user(uid) == null || user(gid) == null) return fail("用户不存在");
            if (uid.equals(gid)) return fail("不能关注自己");
            // A repeated follow adds no second row and still answers ok.
            if (!follows(uid, gid)) st.t("follows").add(o("user_id", uid, "g_id", gid, "create_time", now()));
            return ok();
        });
        s.on("Member/Mycenter/user_guanzhu_del", r -> {
            // Answers ok even when no follow row matched.
            st.t("follows").removeIf(f -> s(f, "user_id").equals(r.get("user_id")) && s(f, "g_id").equals(r.get("g_id")));
            return ok();
        });
    }

    private static String phone(Req r) { return r.get("user_phone"); }

    /**
     * Tries the id first and then the phone, so a value that is both some user's id and another
     * user's phone finds the id's owner.
     */
    @Override
    JsonObject user(String phoneOrId) {
        JsonObject u = super.user(phoneOrId);
        return u != null ? u : st.get("users", "user_phone", phoneOrId);
    }

    private JsonObject sendCode(Req r, String purpose) {
        // Only 11-digit numbers starting with 1 are accepted.
        if (!phone(r).matches("1\\d{10}")) return fail("手机号格式不正确");
        // nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
        // six digits.
        String code = String.valueOf(100000 + random.nextInt(900000));
        // Older codes for the same phone and purpose are dropped, so only the newest one works.
        st.t("codes").removeIf(c -> s(c, "phone").equals(phone(r)) && s(c, "purpose").equals(purpose));
        // The code stays valid for 600 seconds from now.
        st.t("codes").add(o("phone", phone(r), "purpose", purpose, "code", code, "expires", now() + 600));
        return ok(o("captcha", code));
    }

    /** Checks the code sent as "cpatcha" (the app's spelling) and uses it up. */
    private boolean useCode(Req r, String purpose) {
        for (JsonObject c : st.all("codes", "phone", phone(r))) {
            // A code matches only its own purpose, so a register code cannot reset a password; the
            // expiry time itself still passes.
            if (s(c, "purpose").equals(purpose) && s(c, "code").equals(r.get("cpatcha")) && d(c, "expires") >= now()) {
                // Removing the row makes each code single use.
                st.t("codes").remove(c);
                return true;
            }
        }
        return false;
    }

    private JsonObject register(Req r) {
        if (user(phone(r)) != null) return fail("该手机号已注册");
        if (r.get("password").length() < 6) return fail("密码至少6位");
        // As in resetPassword, the code is spent only after the other checks pass.
        if (!useCode(r, "register")) return fail("验证码错误");
        JsonObject u = st.template("users");
        // User ids are counted from the base 10000 that st.nextId is given.
        String id = st.nextId("users", "user_id", 10000);
        for (String k : new String[] {"user_phone", "password", "nickname", "age", "user_email"}) u.addProperty(k, r.get(k));
        u.addProperty("user_id", id);
        // Only "1" is kept; any other value, "2" included, becomes "0".
        u.addProperty("sex", r.get("sex").equals("1") ? "1" : "0");
        u.addProperty("face", st.saveFile(r.files.get("image")));
        // For example, id "10001" gives sharecode "S10001".
        u.addProperty("sharecode", "S" + id);
        u.addProperty("add_time", String.valueOf(now()));
        st.t("users").add(u);
        // The reply's data is just the new id string.
        return ok(id);
    }

    private JsonObject upload(Req r, String key) {
        JsonObject u = user(r.get("user_id"));
        if (u == null) return fail("用户不存在");
        if (r.files.get(key) == null) return fail("请选择图片");
        u.addProperty(key, st.saveFile(r.files.get(key)));
        // Replies with the stored URL under the same key, such as {"face": url}.
        return ok(o(key, s(u, key)));
    }

    boolean follows(String uid, String gid) {
        for (JsonObject f : st.all("follows", "user_id", uid)) if (s(f, "g_id").equals(gid)) return true;
        return false;
    }

    /** The profile the app's UserInfoBean reads: the record with area and school names and the credit rank. */
    JsonObject info(JsonObject u) {
        // A copy again, so the stored record keeps its password; area and school ids with no
        // record give "" names.
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("school_name", school(u));
        o.addProperty("province_name", area(s(u, "province")));
        o.addProperty("city_name", area(s(u, "city")));
        o.addProperty("c_province_name", area(s(u, "c_province")));
        o.addProperty("c_city_name", area(s(u, "c_city")));
        o.addProperty("c_district_name", area(s(u, "c_district")));
        o.addProperty("rank", rank(u));
        return o;
    }

    /** "0" no credit, "1" V1, "2" V2, "3" V3 (the highest certified level). */
    static String rank(JsonObject u) {
        // The v3 flag is checked first, so the highest flag wins: v1 and v3 both "y" gives "3".
        // Only an exact "y" counts.
        return s(u, "v3").equals("y") ? "3" : s(u, "v2").equals("y") ? "2" : s(u, "v1").equals("y") ? "1" : "0";
    }
}
