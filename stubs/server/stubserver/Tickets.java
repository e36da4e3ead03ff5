package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;

/** Trains (stations, runs with seats left, ID checks), flights (the three XML services), travel insurance, the bus page and the fares of ticket orders. */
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
        s.on("ticket/bus/index", this::buses);
        s.on("ticket/plane/ticketList", r -> {
            // Each day of the month from today on: every flight of the route with its lowest fare.
            StringBuilder sb = new StringBuilder("<getDailyLowestPriceReply><returnCode>S</returnCode>");
            List<JsonObject> flights = route(r.get("deptCode"), r.get("arrCode"));
            long today = time(fmt("yyyy-MM-dd", now()));
            for (long t = time(r.get("startDate")); t > 0 && t <= time(r.get("endDate")) && !flights.isEmpty(); t += 86400) {
                if (t < today) continue;
                for (JsonObject f : flights) {
                    JsonObject seat = null;
                    for (JsonElement e : arr(f, "seats")) {
                        if (seat == null || d(e.getAsJsonObject(), "parPrice") < d(seat, "parPrice")) seat = e.getAsJsonObject();
                    }
                    sb.append("<lowestPriceList>");
                    xml(sb, "depDate", fmt("yyyy-MM-dd", t), "ticketPrice", s(seat, "parPrice"), "depAirport", s(f, "orgName"),
                            "arrAirport", s(f, "dstName"), "deptCode", s(f, "org"), "arrCode", s(f, "dst"), "flightNo", s(f, "flightNo"),
                            "seatCode", s(seat, "seatCode"), "productType", "1", "gmtModified", fmt("yyyy-MM-dd HH:mm:ss", now()));
                    sb.append("</lowestPriceList>");
                }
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

    /** The amount of a train (8) or flight (9) order at this server's own fares, or the refusal as a String. */
    Object fare(Req r) {
        JsonElement people = parse(r.get("person")), info = parse(r.get("info"));
        JsonArray persons = people != null && people.isJsonArray() ? people.getAsJsonArray() : new JsonArray();
        if (persons.size() == 0) return "请添加乘客";
        if (persons.size() > 3) return "每个订单限购3张票";
        long depart = time(r.get("depart_time"));
        if (depart < now()) return r.get("order_type").equals("8") ? "该车次已发车" : "该航班已起飞";
        double sum = 0;
        if (r.get("order_type").equals("8")) {
            JsonObject trip = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
            JsonObject t = st.get("trains", "trainNo", s(trip, "train_no"));
            if (t == null || !s(t, "from").equals(s(trip, "from_station_code")) || !s(t, "to").equals(s(trip, "to_station_code"))) return "车次不存在";
            Map<String, Integer> taken = new HashMap<>();
            for (JsonElement e : persons) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "idType").equals("1") && !s(p, "idCard").matches("\\d{17}[\\dXx]")) return s(p, "passengerName") + "的身份信息未通过核验";
                String key = null;
                for (Map.Entry<String, JsonElement> c : t.getAsJsonObject("tickets").entrySet()) {
                    if (c.getKey().equals(s(p, "seatClass")) || s(c.getValue().getAsJsonObject(), "seatName").equals(s(p, "seatClass"))) key = c.getKey();
                }
                if (key == null) return "没有该席别";
                JsonObject seat = t.getAsJsonObject("tickets").getAsJsonObject(key);
                int n = taken.merge(key, 1, Integer::sum);
                if (d(seat, "seats") - sold(s(t, "trainNo"), fmt("yyyy-MM-dd", depart), key, s(seat, "seatName")) < n) return s(seat, "seatName") + "余票不足";
                sum += d(seat, "price");
            }
            return sum;
        }
        JsonArray legs = info != null && info.isJsonArray() ? info.getAsJsonArray() : new JsonArray();
        if (legs.size() == 0 || legs.size() > 1 && time(r.get("back_time")) < depart) return "请选择航班";
        for (JsonElement e : legs) {
            JsonObject leg = e.getAsJsonObject(), seat = null, flight = null;
            for (JsonObject f : route(s(leg, "org_code"), s(leg, "dst_code"))) if (s(f, "flightNo").equals(s(leg, "air_no"))) flight = f;
            for (JsonElement x : arr(flight, "seats")) if (s(x.getAsJsonObject(), "seatCode").equals(s(leg, "seat_code"))) seat = x.getAsJsonObject();
            if (seat == null) return "航班不存在";
            sum += d(seat, "parPrice") + d(flight, "airportTax") + d(flight, "fuelTax");
        }
        JsonObject ins = st.get("insurance", "id", r.get("insurance"));
        if (ins == null && !r.get("insurance").isEmpty()) return "保险不存在";
        return (sum + d(ins, "price")) * persons.size();
    }

    /** The bus page (汽车票): a search form and the runs from / to the places typed, on a date from today on. */
    private Reply buses(Req r) {
        String from = r.get("from"), to = r.get("to"), date = r.get("date", fmt("yyyy-MM-dd", now()));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>汽车票</title></head><body>"
                + "<form action=\"index\" method=\"get\">出发 <input name=\"from\" value=\"").append(esc(from))
                .append("\"> 到达 <input name=\"to\" value=\"").append(esc(to)).append("\"> 日期 <input name=\"date\" value=\"")
                .append(esc(date)).append("\"> <button type=\"submit\">查询</button></form><ul>");
        int n = 0;
        if (time(date) < time(fmt("yyyy-MM-dd", now()))) {
            sb.append("<li>请选择今天以后的日期</li>");
        } else {
            for (JsonObject b : st.t("buses")) {
                if (!has(s(b, "from"), from) || !has(s(b, "to"), to)) continue;
                n++;
                sb.append("<li>").append(esc(s(b, "from") + "—" + s(b, "to") + " " + date + " " + s(b, "time") + " " + s(b, "station")
                        + " ￥" + s(b, "price") + " 余" + s(b, "seats") + "张")).append("</li>");
            }
            if (n == 0) sb.append("<li>没有班次</li>");
        }
        return new Reply("text/html", sb.append("</ul></body></html>").toString());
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
            sb.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
        }
    }

    private static String enc(String text) { return URLEncoder.encode(text, StandardCharsets.UTF_8); }
}
