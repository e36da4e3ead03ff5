/*
 * Serves orders, payment requests, refunds, credit levels, instalment bills, loans, the repay day,
 * the wallet and contract pages, all held in the shared tables of st. create() prices an order
 * from the product, room, ticket, show or fare it names. For pay_type 2, bill() takes the financed
 * part from the user's available credit. Payment routes only record and return requests, so no
 * order or period is ever marked paid by a callback.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;

/**
 * Orders (created unpaid unless the credit pays them in full; no endpoint marks one paid), payment requests, refunds,
 * credit levels, instalment bills, loans, repay days, the wallet and the contracts (HTML filled from the user and the order).
 */
final class Orders extends Area {
    /** Form fields kept as sent on a new order. */
    private static final String[] KEEP = {"user_id", "order_type", "pay_type", "title", "cover", "num", "male", "female", "line_id",
        "group_id", "seller_id", "city_id", "fund", "cash", "alipay_account", "period", "refund_date", "back_time", "insurance"};

    @Override
    void routes(ReplacementServer s) {
        s.on("order/index/index", this::create);
        s.on("order/index/checkuser", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("请先登录");
            double total = num(r.get("total")), left = d(u, "available_credit_limit");
            if (Accounts.rank(u).equals("0")) return code("2", "非授信用户只能全款购买", o("text", "非授信用户只能全款购买", "money", total));
            if (left >= total) return code("0", "可以分期", o("text", "可用额度" + money(left) + "元", "money", "0"));
            return code("1", "额度不足", o("text", "可用额度不足，需首付" + money(total - left) + "元", "money", total - left));
        });
        s.on("order/index/wxpay", r -> pay(r, true));
        s.on("order/index/alipay", r -> pay(r, false));
        s.on("member/order/index", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : st.all("orders", "user_id", r.get("user_id"))) {
                if (!s(o, "deleted").equals("1")) rows.add(0, pick(o, "id", "order_sn", "order_type", "pay_type", "pay_status", "cancel_time",
                        "cover", "title", "total", "num", "is_comment", "line_id", "payment", "group_id"));
            }
            return ok(page(rows, r));
        });
        s.on("member/order/detail", r -> {
            JsonObject o = order(r);
            return o == null ? fail("订单不存在") : ok(detail(o));
        });
        s.on("member/order/del", r -> {
            JsonObject o = order(r);
            if (o == null) return fail("订单不存在");
            if (s(o, "pay_status").equals("0") && d(o, "cancel_time") > now()) return fail("待支付订单不能删除");
            o.addProperty("deleted", "1");
            return ok();
        });
        s.on("member/order/refund", r -> {
            JsonObject o = order(r);
            if (o == null) return fail("订单不存在");
            if (!s(o, "pay_type").equals("1") || !s(o, "pay_status").equals("1") || !s(o, "is_out").equals("1")) return fail("该订单不能退款");
            if (s(o, "order_type").equals("8") && time(s(o, "depart_time")) < now()) return fail("列车已发车，不能退票");
            o.addProperty("pay_status", "2");
            return code("0", "退款申请已提交", null);
        });

        s.on("member/bill/index", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.all("bills", "user_id", r.get("user_id"))) {
                JsonObject row = pick(b, "id", "title", "bill_sn");
                JsonObject due = null;
                for (JsonObject p : st.all("periods", "bill_id", s(b, "id"))) if (due == null && !s(p, "status").equals("1")) due = p;
                for (String k : new String[] {"bill_month", "bill_capital", "bill_service_fee", "last_repay_time"}) row.addProperty(k, due == null ? "0" : s(due, k));
                rows.add(0, row);
            }
            return ok(page(rows, r));
        });
        s.on("member/bill/detail", r -> {
            JsonObject b = bill(r.get("id"), r.get("user_id"));
            if (b == null) return fail("账单不存在");
            JsonObject d = pick(b, "id", "title", "bill_sn", "bill_amount", "period");
            d.add("billlist", el(pick(st.all("periods", "bill_id", s(b, "id")), "id", "one_key_sn", "bill_month", "bill_capital",
                    "bill_service_fee", "late_fee", "last_repay_time", "status")));
            return ok(d);
        });
        s.on("member/bill/goRepay", r -> {
            List<JsonObject> due = new ArrayList<>();
            JsonObject one = st.get("periods", "id", r.get("id"));
            JsonObject b = one != null ? bill(s(one, "bill_id"), r.get("user_id")) : st.get("bills", "bill_sn", r.get("repay_sn"));
            if (b == null || !s(b, "user_id").equals(r.get("user_id"))) return fail("账单不存在");
            for (JsonObject p : st.all("periods", "bill_id", s(b, "id"))) {
                if (!s(p, "status").equals("1") && (one == null || p == one)) due.add(p);
            }
            double sum = 0;
            JsonArray ids = new JsonArray();
            for (JsonObject p : due) { sum += d(p, "bill_month") + d(p, "late_fee"); ids.add(s(p, "id")); }
            if (due.isEmpty()) return ok(o("out_trade_no", "", "description", "无需还款", "title", s(b, "title"), "money", "0", "is_pay", "1"));
            return ok(payment(r.get("user_id"), "repay", ids, s(b, "title") + " 还款", sum));
        });
        s.on("member/bill/later", r -> {
            JsonObject p = st.get("periods", "id", r.get("id"));
            JsonObject b = p == null ? null : bill(s(p, "bill_id"), r.get("user_id"));
            if (b == null) return fail("账单不存在");
            List<JsonObject> all = st.all("periods", "bill_id", s(b, "id"));
            if (p == all.get(0) || p == all.get(all.size() - 1)) return fail("首期和末期不能延期");
            if (!s(p, "status").equals("0")) return fail("该期不能延期");
            double fee = d(p, "bill_month") * 0.05;
            p.addProperty("status", "2");
            p.addProperty("late_fee", money(fee));
            p.addProperty("last_repay_time", fmt("yyyy-MM-dd", addMonths(time(s(p, "last_repay_time")), 1)));
            JsonArray ids = new JsonArray();
            ids.add(s(p, "id"));
            return ok(payment(r.get("user_id"), "defer", ids, s(b, "title") + " 延期手续费", fee));
        });

        s.on("member/credit/getCredit", r -> user(r.get("user_id")) == null ? fail("用户不存在") : ok(pick(user(r.get("user_id")), "v1", "v2", "v3")));
        s.on("member/credit/credit_commit", r -> applyV(r, false));
        s.on("member/credit/check_commit", r -> applyV(r, true));
        s.on("member/credit/pengyuan", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            if (r.get("real_name").isEmpty() || !r.get("idcard").matches("\\d{17}[\\dXx]")) return fail("请填写真实姓名和正确的身份证号");
            if (st.get("schools", "school_id", r.get("school_id")) == null) return fail("请选择学校");
            if (s(u, "v1").equals("y")) return fail("已通过认证");
            for (String k : new String[] {"real_name", "idcard", "c_province", "c_city", "c_district", "school_id", "house", "floor", "home_num",
                "c_address", "school_intime", "school_system", "major", "urgent_man", "urgent_phone"}) u.addProperty(k, r.get(k));
            u.addProperty("v1", "y");
            double used = d(u, "credit_limit") - d(u, "available_credit_limit");
            u.addProperty("credit_limit", "1000");
            u.addProperty("available_credit_limit", money(1000 - used));
            return ok();
        });
        // The params are only Base64-encoded, not encrypted, and the sign is an unkeyed SHA-256
        // digest of them, so nothing here checks or produces a real credit-service signature.
        s.on("member/credit/zmencrypt", r -> {
            String p = r.get("params");
            byte[] sign = MessageDigest.getInstance("SHA-256").digest(p.getBytes(StandardCharsets.UTF_8));
            return ok(o("params", Base64.getEncoder().encodeToString(p.getBytes(StandardCharsets.UTF_8)),
                    "sign", Base64.getEncoder().encodeToString(sign)));
        });
        s.on("member/loan/index", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            if (num(Accounts.rank(u)) < 2) return code("2", "请先完成V2或V3认证", null);
            return ok(pick(st.t("loan_rates"), "title", "rate", "period"));
        });
        s.on("member/loan/loanOrder", this::loan);
        s.on("Member/Mycenter/getDay", r -> user(r.get("user_id")) == null ? fail("用户不存在") : ok(pick(user(r.get("user_id")), "day")));
        s.on("Member/Mycenter/setDay", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            if (!r.get("day").matches("[1-9]|[12]\\d|30")) return fail("还款日为每月1到30日");
            if (num(s(u, "day")) > 0) return fail("还款日只能设置一次");
            u.addProperty("day", r.get("day"));
            return ok();
        });
        s.on("member/mycenter/wallet", r -> {
            JsonObject u = user(r.get("user_id"));
            if (u == null) return fail("用户不存在");
            return ok(o("credit_limit", s(u, "credit_limit"), "available_credit_limit", s(u, "available_credit_limit"),
                    "expensive", d(u, "credit_limit") - d(u, "available_credit_limit")));
        });
        s.on("Member/Mycenter/pact_lst", r -> {
            JsonObject p = st.get("pacts", "id", r.get("id"));
            return p == null ? fail("协议不存在") : ok(pick(p, "post_title", "post_content"));
        });
        s.on("order/contract/index", r -> html("contract_stages", user(r.get("user_id")), params(r)));
        s.on("order/contract/loan", r -> html("contract_loan", user(r.get("user_id")), params(r)));
        s.on("order/contract/loanaAgreement", r -> html("loan_agreement", user(r.get("user_id")), params(r)));
        s.on("loanarg", r -> {
            JsonObject o = order(r);
            return o == null ? new Reply("text/html", "<html><body>订单不存在</body></html>") : html("order_contract", user(s(o, "user_id")), o);
        });
    }

    private JsonObject order(Req r) {
        JsonObject o = st.get("orders", "id", r.get("order_id"));
        return o != null && s(o, "user_id").equals(r.get("user_id")) && !s(o, "deleted").equals("1") ? o : null;
    }

    private JsonObject bill(String id, String uid) {
        JsonObject b = st.get("bills", "id", id);
        return b != null && s(b, "user_id").equals(uid) ? b : null;
    }

    /** A new order: the amount comes from the product, room, ticket or show asked for; it starts unpaid. */
    private JsonObject create(Req r) {
        JsonObject u = user(r.get("user_id"));
        if (u == null) return fail("请先登录");
        String type = r.get("order_type");
        int n = Math.max(r.num("num", 1), 1);
        double amount;
        JsonElement info = parse(r.get("info"));
        JsonObject p = product(r.get("line_id"));
        switch (type) {
            case "1": case "2": case "3": {
                if (p == null || !st.t("products").contains(p)) return fail("产品不存在");
                JsonObject g = st.get("groups", "id", r.get("group_id"));
                if (g != null && (!s(g, "line_id").equals(s(p, "id")) || time(s(g, "depart_time")) < now())) return fail("该团期不可报名");
                amount = n * (g != null ? d(g, "mf_total") : d(p, "mf_total")) + (r.get("fund").equals("1") ? num(r.get("cash")) : 0);
                p.addProperty("sales", String.valueOf((int) d(p, "sales") + n));
                break;
            }
            case "4": case "5": {
                // Paid in full the room or ticket comes as group_id; in instalments as the info's priceID.
                String id = r.get("group_id", info != null && info.isJsonObject() ? s(info.getAsJsonObject(), "priceID") : "");
                JsonObject item = p == null ? null : find(arr(p, type.equals("4") ? "ticket" : "house"), id);
                if (item == null) return fail(type.equals("4") ? "门票不存在" : "房型不存在");
                amount = n * d(item, type.equals("4") ? "ticket_price" : "house_price");
                if (type.equals("5")) p.addProperty("count", String.valueOf((int) d(p, "count") + n));
                break;
            }
            case "7": {
                JsonObject f = info != null && info.isJsonObject() ? st.get("foretells", "foretellId", s(info.getAsJsonObject(), "foretellId")) : null;
                Films films = new Films();
                films.st = st;
                if (f == null || !films.free(f, s(info.getAsJsonObject(), "seatIds"))) return fail("座位已售出，请重新选座");
                n = s(info.getAsJsonObject(), "seatIds").split("\\|").length;
                amount = n * d(f, "price") / 100;
                break;
            }
            case "11": {
                JsonObject ticket = null;
                for (JsonObject x : st.t("tcly")) {
                    JsonObject t = find(arr(x, "ticketPriceList"), info == null || !info.isJsonObject() ? "" : s(info.getAsJsonObject(), "priceID"), "ticketPriceId");
                    if (t != null) ticket = t;
                }
                if (ticket == null) return fail("票型不存在");
                amount = n * d(ticket, "agentPrice");
                break;
            }
            case "8": case "9": {
                Tickets tickets = new Tickets();
                tickets.st = st;
                Object fare = tickets.fare(r);
                if (fare instanceof String) return fail((String) fare);
                amount = (Double) fare;
                break;
            }
            default:
                return fail("订单类型错误");
        }
        JsonObject o = newOrder(r, "O", amount);
        o.addProperty("num", String.valueOf(n));
        if (p != null && r.get("title").isEmpty()) o.add("title", brief(p).get("title"));
        if (p != null && r.get("cover").isEmpty()) o.add("cover", brief(p).get("cover"));
        o.addProperty("depart_time", r.get("depart_time", r.get("deaprt_time")));
        o.addProperty("is_out", "0");
        o.addProperty("cancel_time", String.valueOf(now() + 1800));
        if (time(s(o, "depart_time")) > 0 && !s(o, "depart_time").contains("-")) o.addProperty("depart_time", fmt("yyyy-MM-dd", time(s(o, "depart_time"))));
        JsonElement person = parse(r.get("person"));
        o.add("person", person != null && person.isJsonArray() ? person : new JsonArray());
        if (info != null) o.add("info", info);
        if (type.equals("8") || type.equals("9")) travel(o, r);
        double due = amount;
        if (s(o, "pay_type").equals("2")) {
            if (Accounts.rank(u).equals("0")) return code("2", "非授信用户只能全款购买", null);
            double financed = Math.min(amount, d(u, "available_credit_limit"));
            bill(u, o, financed, Math.max(1, r.num("period", 3)), 12);
            due = amount - financed;
            if (due <= 0) o.addProperty("pay_status", "1");
        }
        o.addProperty("payment", money(due));
        st.t("orders").add(o);
        return ok(o("out_trade_no", s(o, "order_sn"), "description", s(o, "title") + " x" + n, "title", s(o, "title"),
                "money", money(due), "is_pay", s(o, "pay_status")));
    }

    /** A new unpaid order of the kept form fields, with its id, serial number (prefix) and amount. */
    private JsonObject newOrder(Req r, String prefix, double amount) {
        JsonObject o = new JsonObject();
        for (String k : KEEP) o.addProperty(k, r.get(k));
        String id = st.nextId("orders", "id", 0);
        o.addProperty("id", id);
        o.addProperty("order_sn", sn(prefix, id));
        o.addProperty("total", money(amount));
        o.addProperty("pay_status", "0");
        o.addProperty("is_comment", "0");
        o.addProperty("add_time", String.valueOf(now()));
        return o;
    }

    private static JsonObject find(JsonArray list, String id, String... key) {
        for (JsonElement e : list) if (s(e.getAsJsonObject(), key.length > 0 ? key[0] : "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Train and plane orders: the trip (base_info) is the info the fill-order screen sent, the contact its link_man / link_phone. */
    private static void travel(JsonObject o, Req r) {
        JsonElement info = o.has("info") ? o.get("info") : new JsonObject();
        if (s(o, "order_type").equals("8")) {
            JsonObject trip = info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
            o.add("base_info", trip);
            if (s(o, "line_id").isEmpty()) o.addProperty("line_id", s(trip, "train_no"));
            for (JsonElement e : arr(o, "person")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("cardNo")) for (String[] k : new String[][] {{"cardNo", "idCard"}, {"cardType", "idType"}, {"price", "ticketPrice"}}) p.addProperty(k[0], s(p, k[1]));
            }
            o.add("detail", o("contactInfo", o("cellphone", r.get("link_phone"), "person", r.get("link_man"))));
        } else {
            JsonArray legs = info.isJsonArray() ? info.getAsJsonArray() : new JsonArray();
            o.add("base_info", legs);
            if (s(o, "line_id").isEmpty() && legs.size() > 0) o.addProperty("line_id", s(legs.get(0).getAsJsonObject(), "air_no"));
            JsonArray detail = new JsonArray();
            detail.add(o("linkPhone", r.get("link_phone"), "linkMan", r.get("link_man")));
            o.add("detail", detail);
        }
    }

    /** The order detail in the shape its screen reads (train 8 and plane 9 have their own). */
    private JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        String type = s(o, "order_type");
        if (type.equals("8") || type.equals("9")) {
            JsonObject ins = st.get("insurance", "id", s(o, "insurance"));
            if (ins != null) d.add("insuranceDetail", ins);
            return d;
        }
        JsonArray base = arr(o, "base_info"), people = new JsonArray();
        d.remove("base_info");
        if (base.size() > 0) d.add("base_info", base);
        for (JsonElement e : arr(o, "person")) people.add(pick(e.getAsJsonObject(), "name", "idcard", "mobile"));
        d.add("person", people);
        d.remove("info");
        d.remove("detail");
        return d;
    }

    /** A payment request for an unpaid order (by order_sn) or a pending repayment; nothing is paid. */
    private JsonObject pay(Req r, boolean wx) {
        String sn = r.get("out_trade_no");
        JsonObject o = st.get("orders", "order_sn", sn), p = st.get("payments", "out_trade_no", sn);
        String uid = o != null ? s(o, "user_id") : s(p, "user_id");
        if (o == null && p == null || !r.get("user_id", uid).equals(uid)) return fail("订单不存在");
        if (o != null && (!s(o, "pay_status").equals("0") || d(o, "cancel_time") < now())) return fail("订单不能支付");
        String money = o != null ? s(o, "payment") : s(p, "money"), title = o != null ? s(o, "title") : s(p, "title");
        // The Alipay reply carries no signed order string, only the order's sn, title and money,
        // and is_pay is always "0".
        if (!wx) return ok(o("out_trade_no", sn, "description", title, "title", title, "money", money, "is_pay", "0"));
        // The appid and partnerid are fixed texts, and the sign is the hex of Java's hashCode of
        // sn plus money. Real WeChat Pay parameters are signed with the merchant key over all the
        // fields.
        return ok(o("appid", "stub-wx-app", "noncestr", Long.toHexString(System.nanoTime()), "partnerid", "stub-partner",
                "prepayid", "wx" + sn, "sign", Integer.toHexString((sn + money).hashCode()), "timestamp", now(), "title", title));
    }

    private JsonObject payment(String uid, String kind, JsonArray periods, String title, double money) {
        String id = st.nextId("payments", "id", 0), sn = sn("P", id);
        st.t("payments").add(o("id", id, "out_trade_no", sn, "user_id", uid, "kind", kind,
                "periods", periods, "title", title, "money", money(money)));
        return o("out_trade_no", sn, "description", title, "title", title, "money", money(money), "is_pay", "0");
    }

    /** An instalment bill over the financed part; it takes that much of the user's available credit. */
    private void bill(JsonObject u, JsonObject order, double capital, int periods, double ratePercent) {
        String id = st.nextId("bills", "id", 0);
        double fee = capital * ratePercent / 100 / 12;
        st.t("bills").add(o("id", id, "bill_sn", sn("B", id), "user_id", s(u, "user_id"), "order_id", s(order, "id"),
                "title", s(order, "title"), "bill_amount", capital + fee * periods, "period", periods));
        Calendar c = Calendar.getInstance();
        double asked = num(s(order, "refund_date")) > 0 ? num(s(order, "refund_date")) : num(s(u, "day"));
        int day = (int) Math.max(1, Math.min(28, asked > 0 ? asked : 15));
        for (int i = 1; i <= periods; i++) {
            c.add(Calendar.MONTH, 1);
            c.set(Calendar.DAY_OF_MONTH, day);
            String pid = st.nextId("periods", "id", 0);
            st.t("periods").add(o("id", pid, "bill_id", id, "one_key_sn", "R" + id + "-" + i, "bill_month", capital / periods + fee,
                    "bill_capital", capital / periods, "bill_service_fee", fee, "late_fee", "0",
                    "last_repay_time", fmt("yyyy-MM-dd", c.getTimeInMillis() / 1000), "status", "0"));
        }
        u.addProperty("available_credit_limit", money(d(u, "available_credit_limit") - capital));
        order.addProperty("bill_id", id);
    }

    private JsonObject applyV(Req r, boolean form) {
        JsonObject u = user(r.get("user_id"));
        String v = "v" + r.get("type_id");
        if (u == null) return fail("用户不存在");
        if (!v.equals("v2") && !v.equals("v3")) return fail("认证类型错误");
        // Without V1 the app sends the form (check_commit) with the school and dorm V1 would have given.
        if (!form && !s(u, "v1").equals("y")) return fail("请先完成V1认证");
        if (form && (st.get("schools", "school_id", r.get("school_id")) == null || r.get("house").isEmpty()
                || r.get("floor").isEmpty() || r.get("home_num").isEmpty())) return fail("请填写学校和宿舍信息");
        if (s(u, v).equals("y") || s(u, v).equals("f")) return fail("已提交认证");
        if (form) for (String k : new String[] {"school_id", "house", "floor", "home_num"}) if (!r.get(k).isEmpty()) u.addProperty(k, r.get(k));
        u.addProperty(v, "f");
        return ok();
    }

    private JsonObject loan(Req r) {
        JsonObject u = user(r.get("user_id"));
        if (u == null) return fail("用户不存在");
        if (num(Accounts.rank(u)) < 2) return code("2", "请先完成V2或V3认证", null);
        double amount = num(r.get("real_total"));
        JsonObject rate = st.get("loan_rates", "period", r.get("period"));
        if (rate == null) return fail("请选择借款期限");
        if (amount <= 0 || amount > d(u, "available_credit_limit")) return fail("借款金额超出可用额度");
        JsonObject o = newOrder(r, "L", amount);
        o.addProperty("order_type", "12");
        o.addProperty("pay_type", "2");
        o.addProperty("title", r.get("title", "旅游基金借款"));
        o.addProperty("payment", "0");
        o.addProperty("pay_status", "1");
        bill(u, o, amount, (int) num(r.get("period")), d(rate, "rate"));
        st.t("orders").add(o);
        return ok(o("order_sn", s(o, "order_sn")));
    }

    private static JsonObject params(Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** An HTML text of the seed with {key} filled from the values (first) and the user. */
    private Reply html(String name, JsonObject u, JsonObject values) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(st.text(name));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = s(values, m.group(1));
            if (v.isEmpty()) v = s(u, m.group(1));
            if (m.group(1).equals("date")) v = fmt("yyyy-MM-dd", now());
            m.appendReplacement(sb, Matcher.quoteReplacement(v.replace("<", "&lt;")));
        }
        m.appendTail(sb);
        return new Reply("text/html", sb.toString());
    }

    /** A serial number: the prefix, today and the id in four digits, e.g. O201605010001. */
    private static String sn(String prefix, String id) { return prefix + fmt("yyyyMMdd", now()) + String.format("%04d", Long.parseLong(id)); }

    private static long addMonths(long seconds, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.add(Calendar.MONTH, n);
        return c.getTimeInMillis() / 1000;
    }
}
