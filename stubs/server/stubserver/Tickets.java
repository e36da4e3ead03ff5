package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;

/** Trains (stations, runs with seats left, ID checks) and flights (the three XML services), and travel insurance. */
final class Tickets extends Area {

    @Override
    void routes(ReplacementServer s) {
        s.on("ticket/train/trainStationList", r -> {
            JsonObject stations = new JsonObject();
            for (JsonObject x : st.t("stations")) {
                stations.add(s(x, "name"), o("hot", s(x, "hot"), "priority", s(x, "priority"), "match", s(x, "match"), "stationCode", s(x, "code")));
            }
            return ok(o("stations", stations));
        });
        s.on("ticket/train/train", this::trains);
        s.on("ticket/train/identityVerification", r -> {
            JsonElement list = parse(r.get("passengers"));
            if (list == null || !list.isJsonArray()) return fail("请添加乘客");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = pick(e.getAsJsonObject(), "cardNo", "cardType", "passengerName", "passengerType");
                boolean idCard = !s(p, "cardType").equals("1") || s(p, "cardNo").matches("\\d{17}[\\dXx]");
                p.addProperty("status", idCard && !s(p, "passengerName").isEmpty() ? "1" : "0");
                out.add(p);
            }
            return ok(o("msgCode", "100", "msgInfo", "成功", "passengers", out));
        });
        s.on("order/index/getInsurance", r -> ok(pick(st.t("insurance"), "id", "insurance_title", "price", "market_price", "day", "tips")));
        s.on("ticket/plane/plane", this::flights);
        s.on("ticket/plane/ticketList", r -> {
            StringBuilder sb = new StringBuilder("<getDailyLowestPriceReply><returnCode>S</returnCode>");
            for (long t = time(r.get("startDate")); t > 0 && t <= time(r.get("endDate")); t += 86400) {
                JsonObject best = null, seat = null;
                for (JsonObject f : route(r.get("deptCode"), r.get("arrCode"))) {
                    for (JsonElement e : arr(f, "seats")) {
                        if (seat == null || d(e.getAsJsonObject(), "parPrice") < d(seat, "parPrice")) { best = f; seat = e.getAsJsonObject(); }
                    }
                }
                if (best == null) break;
                sb.append("<lowestPriceList>");
                xml(sb, "depDate", fmt("yyyy-MM-dd", t), "ticketPrice", s(seat, "parPrice"), "depAirport", s(best, "orgName"),
                        "arrAirport", s(best, "dstName"), "deptCode", s(best, "org"), "arrCode", s(best, "dst"), "flightNo", s(best, "flightNo"),
                        "seatCode", s(seat, "seatCode"), "productType", "1", "gmtModified", fmt("yyyy-MM-dd HH:mm:ss", now()));
                sb.append("</lowestPriceList>");
            }
            return new Reply("text/xml", sb.append("</getDailyLowestPriceReply>").toString());
        });
        s.on("ticket/plane/refundTips", r -> {
            String airline = r.get("airlineCode").length() >= 2 ? r.get("airlineCode").substring(0, 2).toUpperCase() : "";
            JsonObject rule = null;
            for (JsonObject x : st.all("refund_rules", "airlineCode", airline)) {
                if (rule == null || s(x, "seatCode").equals(r.get("classCode"))) rule = x;
            }
            if (rule == null) return new Reply("text/xml", "<reply><returnCode>F</returnCode></reply>");
            StringBuilder sb = new StringBuilder("<reply><returnCode>S</returnCode><modifyAndRefundStipulateList>");
            xml(sb, "airlineCode", airline, "seatCode", r.get("classCode", s(rule, "seatCode")), "seatType", "1", "seatId", s(rule, "id"),
                    "routType", "OW", "serviceLevel", "1", "suitableAirline", airline, "changeStipulate", enc(s(rule, "changeStipulate")),
                    "modifyStipulate", enc(s(rule, "modifyStipulate")), "refundStipulate", enc(s(rule, "refundStipulate")));
            return new Reply("text/xml", sb.append("</modifyAndRefundStipulateList></reply>").toString());
        });
    }

    private JsonObject station(String codeOrName) {
        JsonObject x = st.get("stations", "code", codeOrName.toLowerCase());
        return x != null ? x : st.get("stations", "name", codeOrName);
    }

    /** The runs between the two stations on the date, with the seats left after the orders already taken. */
    private JsonObject trains(Req r) {
        JsonObject from = station(r.get("fromStation")), to = station(r.get("toStation"));
        long day = time(r.get("trainDate"));
        if (from == null || to == null) return fail("没有该车站");
        if (day == 0 || day < time(fmt("yyyyMMdd", now()))) return fail("请选择今天以后的日期");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : st.all("trains", "from", s(from, "code"))) {
            boolean fast = "GDC".indexOf(s(t, "trainNo").charAt(0)) >= 0;
            if (!s(t, "to").equals(s(to, "code")) || r.get("trainClass").startsWith("GD") && !fast) continue;
            JsonObject row = t.deepCopy();
            row.addProperty("fromStationCode", s(from, "code"));
            row.addProperty("toStationCode", s(to, "code"));
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject("tickets").entrySet()) {
                JsonObject seat = e.getValue().getAsJsonObject();
                int left = (int) d(seat, "seats") - sold(s(t, "trainNo"), fmt("yyyy-MM-dd", day), e.getKey(), s(seat, "seatName"));
                seat.addProperty("seats", String.valueOf(Math.max(0, left)));
                seat.addProperty("seatState", left > 0 ? "1" : "0");
            }
            rows.add(row);
        }
        return ok(o("fromStation", s(from, "name"), "fromStationCode", s(from, "code"), "toStation", s(to, "name"),
                "toStationCode", s(to, "code"), "trainDate", fmt("yyyyMMdd", day), "queryKey", "Q" + now(), "totalCount", rows.size(), "trains", rows));
    }

    /** Passengers of the train orders (order_type 8, line_id = train number) of that day in that seat class. */
    private int sold(String trainNo, String day, String key, String name) {
        int n = 0;
        for (JsonObject o : st.all("orders", "line_id", trainNo)) {
            if (!s(o, "order_type").equals("8") || !s(o, "depart_time").startsWith(day) || !live(o)) continue;
            for (JsonElement p : arr(o, "person")) {
                String seat = s(p.getAsJsonObject(), "seatClass");
                if (seat.equals(key) || seat.equals(name)) n++;
            }
        }
        return n;
    }

    private List<JsonObject> route(String org, String dst) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.all("flights", "org", org)) if (s(f, "dst").equals(dst)) out.add(f);
        return out;
    }

    /** availableFlightWithPriceAndCommision: the flights of the route (they fly every day). */
    private Reply flights(Req r) {
        List<JsonObject> list = route(r.get("orgAirportCode"), r.get("dstAirportCode"));
        long day = time(r.get("date"));
        StringBuilder sb = new StringBuilder("<availableFlightWithPriceAndCommisionReply><returnCode>");
        if (list.isEmpty() || day == 0 || day < time(fmt("yyyy-MM-dd", now()))) {
            return new Reply("text/xml", sb.append("F</returnCode></availableFlightWithPriceAndCommisionReply>").toString());
        }
        sb.append("S</returnCode><flightItems>");
        JsonObject first = list.get(0);
        xml(sb, "date", fmt("yyyy-MM-dd", day), "orgCity", s(first, "org"), "dstCity", s(first, "dst"), "distance", s(first, "distance"),
                "audletAirportTax", s(first, "airportTax"), "audletFuelTax", s(first, "fuelTax"), "basePrice", s(arr(first, "seats").get(0).getAsJsonObject(), "parPrice"));
        for (JsonObject f : list) {
            sb.append("<flights>");
            xml(sb, "flightNo", s(f, "flightNo"), "depTime", s(f, "depTime"), "arriTime", s(f, "arriTime"), "orgCity", s(f, "org"),
                    "orgJetquay", s(f, "orgJetquay"), "dstCity", s(f, "dst"), "dstJetquay", s(f, "dstJetquay"), "planeType", s(f, "planeType"),
                    "airportTax", s(f, "airportTax"), "fuelTax", s(f, "fuelTax"));
            for (JsonElement e : arr(f, "seats")) {
                JsonObject seat = e.getAsJsonObject();
                sb.append("<seatItems>");
                xml(sb, "flightNo", s(f, "flightNo"), "seatCode", s(seat, "seatCode"), "seatMsg", s(seat, "seatMsg"), "seatType", s(seat, "seatType"),
                        "seatStatus", "A", "parPrice", s(seat, "parPrice"), "settlePrice", s(seat, "settlePrice"), "discount", s(seat, "discount"));
                sb.append("<policyData>");
                xml(sb, "policyId", s(seat, "policyId"), "policyType", "B2B");
                sb.append("</policyData></seatItems>");
            }
            sb.append("</flights>");
        }
        return new Reply("text/xml", sb.append("</flightItems></availableFlightWithPriceAndCommisionReply>").toString());
    }

    private static void xml(StringBuilder sb, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            sb.append('<').append(kv[i]).append('>').append(kv[i + 1].replace("&", "&amp;").replace("<", "&lt;")).append("</").append(kv[i]).append('>');
        }
    }

    private static String enc(String text) { return URLEncoder.encode(text, StandardCharsets.UTF_8); }
}
