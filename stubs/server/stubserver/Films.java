/*
 * Serves the film routes from seed tables in st: cities, film lists by showing state, film
 * details, stills, cinemas filtered by film and city, shows, and seat maps. A seat counts as
 * locked when a live film order (order_type 7) for the same show lists it. Orders calls free() to
 * check seats before it creates such an order.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Films: cities, films showing / coming, stills, cinemas, shows (prices in cents) and their seats (sold ones locked). */
final class Films extends Area {
    private static final String[] FILM = {"id", "name", "picAddr", "grade", "dimensional", "shortInfo", "director", "actors", "type",
        "length", "releaseDate", "info", "isShow", "language", "company", "area"};

    @Override
    void routes(ReplacementServer s) {
        s.on("ticket/maizuo/cinemascity", r -> ok(st.t("film_cities")));
        s.onPrefix("ticket/maizuo/films", r -> {
            String isShow = r.rest.length > 1 ? r.rest[1] : r.get("isShow", "1");
            int page = r.rest.length > 3 ? (int) num(r.rest[3]) : r.num("page", 1);
            if (tooFast()) return code("108", "查询频率过快", null);
            return ok(page(pick(st.all("films", "isShow", isShow), "id", "picAddr", "name", "grade", "dimensional", "shortInfo"), r, page));
        });
        s.on("ticket/maizuo/queryFilms", r -> {
            JsonObject f = st.get("films", "id", r.get("filmId"));
            return f == null ? fail("影片不存在") : ok(pick(f, FILM));
        });
        s.on("ticket/maizuo/filmPhotos", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : r.get("filmIds").split(",")) {
                JsonObject f = st.get("films", "id", id.trim());
                if (f != null) rows.add(o("filmId", s(f, "id"), "photos", arr(f, "photos")));
            }
            return ok(rows);
        });
        s.on("ticket/maizuo/cinemassch", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.t("cinemas")) {
                boolean shows = r.get("filmId").isEmpty();
                for (JsonObject f : st.all("foretells", "cinemaId", s(c, "cinemaId"))) shows |= s(f, "filmId").equals(r.get("filmId"));
                if (shows && (r.get("cityId").isEmpty() || s(c, "cityId").equals(r.get("cityId")))) rows.add(pick(c, "cinemaId", "cinemaName", "address"));
            }
            return ok(page(rows, r));
        });
        s.on("ticket/maizuo/cinemasfilm", r -> {
            Set<String> ids = new HashSet<>();
            for (JsonObject f : st.all("foretells", "cinemaId", r.get("cinemaId"))) ids.add(s(f, "filmId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.all("films", "isShow", r.get("isShow", "1"))) if (ids.contains(s(f, "id"))) rows.add(pick(f, FILM));
            return ok(page(rows, r));
        });
        s.on("ticket/maizuo/foretells", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : st.all("foretells", "cinemaId", r.get("cinemaId"))) {
                if (!r.get("filmId").isEmpty() && !s(f, "filmId").equals(r.get("filmId"))) continue;
                rows.add(foretell(f));
            }
            return ok(rows);
        });
        s.on("ticket/maizuo/realTimeSeats", r -> {
            JsonObject f = st.get("foretells", "foretellId", r.get("foretellId"));
            if (f == null) return fail("场次不存在");
            Set<String> sold = sold(s(f, "foretellId"));
            List<JsonObject> seats = new ArrayList<>();
            for (int row = 1; row <= d(f, "rows"); row++) {
                for (int col = 1; col <= d(f, "cols"); col++) {
                    seats.add(o("seatId", row + "_" + col, "rowId", row, "columnId", col, "rowNum", row, "columnNum", col,
                            "sectionId", "1", "loveIndex", "0", "damagedFlag", "N", "isLock", sold.contains(row + ":" + col) ? "1" : "0"));
                }
            }
            return ok(o("foretellId", s(f, "foretellId"), "seatList", seats));
        });
    }

    /** The film service's limit: a film list asked for more than 10 times within one second answers "108". */
    private boolean tooFast() {
        long t = System.currentTimeMillis();
        List<JsonObject> asked = st.t("film_queries");
        asked.removeIf(q -> t - (long) d(q, "t") > 1000);
        asked.add(o("t", t));
        return asked.size() > 10;
    }

    /** A show as the app reads it: the seed's record with the film's name, length and today's date. */
    private JsonObject foretell(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject film = st.get("films", "id", s(f, "filmId"));
        o.addProperty("id", s(f, "foretellId"));
        o.addProperty("filmName", s(film, "name"));
        o.addProperty("name", s(film, "name"));
        o.addProperty("length", s(film, "length"));
        o.addProperty("duration", s(film, "length"));
        o.addProperty("showDate", fmt("yyyy-MM-dd", now()));
        return o;
    }

    /** "row:col" of the seats the film orders (order_type 7, info.seatIds) took for the show. */
    private Set<String> sold(String foretellId) {
        Set<String> out = new HashSet<>();
        for (JsonObject o : st.all("orders", "order_type", "7")) {
            JsonElement info = o.get("info");
            if (info == null || !info.isJsonObject() || !s(info.getAsJsonObject(), "foretellId").equals(foretellId) || !live(o)) continue;
            for (String seat : s(info.getAsJsonObject(), "seatIds").split("\\|")) out.add(seat.trim());
        }
        return out;
    }

    /** Whether all the seats asked for ("row:col|row:col") are free and exist (for the film order). */
    boolean free(JsonObject foretell, String seatIds) {
        Set<String> sold = sold(s(foretell, "foretellId"));
        for (String seat : seatIds.split("\\|")) {
            String[] rc = seat.trim().split(":");
            if (rc.length != 2 || sold.contains(seat.trim()) || num(rc[0]) < 1 || num(rc[0]) > d(foretell, "rows")
                    || num(rc[1]) < 1 || num(rc[1]) > d(foretell, "cols")) return false;
        }
        return !seatIds.isEmpty();
    }
}
