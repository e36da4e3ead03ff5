/*
 * Follows film tickets from the film list through a city choice, cinemas, showings and seat
 * selection to payment, then checks that the ordered seats show as taken. Lists fill from the
 * server, so rows waits for a non-empty adapter, and tap clicks a row and returns the screen it
 * starts. pickCity runs the city list by hand and hands its result back with App.returnResult. The
 * other tests cover a city without cinemas, shown in a one-button dialog, and a refusal after too
 * many refreshes.
 */
package com.landetec.travel.activitys.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.R;
import com.landetec.travel.Server;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.view.MyListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Film tickets, started as the host starts FilmPicketActivity. */
@RunWith(RobolectricTestRunner.class)
public class FilmTicketsTest {

    @Test
    public void filmToCinemaToSeatsToAnUnpaidOrder() {
        App.login(App.start(), "13800000000", "123456");
        FilmPicketActivity films = App.launch(new Intent(RuntimeEnvironment.getApplication(), FilmPicketActivity.class));
        assertEquals(2, rows(films, R.id.lv_pickets));
        // After the first page loads, the paging parameter already points at page 2.
        App.await(() -> "2".equals(films.params.get("page")));
        App.quiet();

        // a coming film opens its detail with its stills; its tab pages from its own page 1
        App.click(films, R.id.rl_weishou);
        // The coming tab restarts at page 1 and then advances, so waiting for one row and a page
        // other than 1 covers the whole load.
        App.await(() -> rowCount(films, R.id.lv_pickets) == 1 && !"1".equals(films.params.get("page")));
        assertEquals("2", films.params.get("page"));
        App.quiet();
        FilmDetials detail = tap(films, R.id.lv_pickets, 0);
        // The stills list fills on its own, so the test waits for it before reading the director.
        App.await(() -> rowCount(detail, R.id.hl_piclist) == 1);
        assertEquals("钱导", App.text(detail, R.id.tv_daoyan));
        App.click(films, R.id.rl_isshow);
        App.quiet();

        Activity city = pickCity(films, 0);
        // The city screen sets result code 10010, and the title bar then shows the picked city.
        assertEquals(10010, shadowOf(city).getResultCode());
        assertEquals("北京", cityText(films));

        CinemasActivity cinemas = tap(films, R.id.lv_pickets, 0);
        assertEquals(2, rows(cinemas, R.id.lv_pickets));
        CinemaActivity cinema = tap(cinemas, R.id.lv_pickets, 0);
        assertEquals(2, rows(cinema, R.id.lv_cinema));
        assertEquals(2, rowCount(cinema, R.id.hl_piclist));
        assertEquals("长城往事", App.text(cinema, R.id.tv_filmname));
        App.click(cinema, R.id.rl_weishou); // the next day's tab lists none of today's showings
        assertEquals(0, rowCount(cinema, R.id.lv_cinema));
        App.click(cinema, R.id.rl_isshow);
        assertEquals(2, rows(cinema, R.id.lv_cinema));

        SelectPicketActivity seats = tap(cinema, R.id.lv_cinema, 0);
        Intent seatsIntent = seats.getIntent();
        // The hall is drawn after its layout arrives, and five row layouts mean it is complete.
        App.await(() -> seats(seats).getChildCount() == 5);
        // Checking the boxes directly selects seats 5 and 6 of row 3 without touch handling.
        seat(seats, 3, 5).setChecked(true);
        seat(seats, 3, 6).setChecked(true);
        App.click(seats, R.id.bt_sure);
        PicketPayActivity pay = App.next();
        // The two seats come to 70.0 on the order screen, and the payment screen shows the same
        // sum as ￥70.
        assertEquals("70.0", App.text(pay, R.id.tv_paymoney));
        App.type(pay, R.id.et_phone, "13800000000");
        App.click(pay, R.id.bt_payall);
        // Payment starts only after the order reply, so the test waits for an activity in the
        // queue.
        App.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayActivity payment = App.next();
        assertEquals("长城往事", App.text(payment, R.id.tv_title));
        assertEquals("￥70", App.text(payment, R.id.tv_money));

        // the order holds the two seats: the hall shows them taken
        SelectPicketActivity again = App.launch(seatsIntent);
        App.await(() -> seats(again).getChildCount() == 5);
        // Seat 5 of row 3 is now disabled, while seat 7, which was not ordered, stays enabled.
        assertFalse(seat(again, 3, 5).isEnabled());
        assertTrue(seat(again, 3, 7).isEnabled());
    }

    @Test
    public void aCityWithNoCinemaForTheFilmGetsTheOneButtonNotice() {
        Server.up();
        FilmPicketActivity films = App.launch(new Intent(RuntimeEnvironment.getApplication(), FilmPicketActivity.class));
        rows(films, R.id.lv_pickets);
        App.quiet();
        // Row 1 of the city list is the second city.
        AdapterView<?> cities = pickCity(films, 1).findViewById(R.id.city_zrc_listview);
        assertEquals("广州", cityText(films));
        // The row at position 1 shows its A-Z header view.
        assertEquals(View.VISIBLE, cities.getAdapter().getView(1, null, cities).findViewById(R.id.item_city_A_Z).getVisibility());
        CinemasActivity cinemas = tap(films, R.id.lv_pickets, 0);
        // For a city without cinemas the list stays empty and a dialog opens instead.
        App.await(() -> notice() != null);
        // The title view holds both the heading and the message, separated by a blank line.
        assertEquals("提示\n\n暂时没有影院播放该影片", notice().getText().toString());
        assertEquals(0, ((AdapterView<?>) cinemas.findViewById(R.id.lv_pickets)).getCount());
    }

    @Test
    public void askingForTheFilmsTooFastIsTold() {
        Server.up();
        FilmPicketActivity films = App.launch(new Intent(RuntimeEnvironment.getApplication(), FilmPicketActivity.class));
        rows(films, R.id.lv_pickets);
        App.quiet();
        // Twelve refreshes in quick succession draw the too-frequent toast from the server.
        for (int i = 0; i < 12; i++) {
            ((MyListview) films.findViewById(R.id.lv_pickets)).refresh();
        }
        App.await(() -> "查询频率过快".equals(App.toast()));
        App.quiet();
    }

    /** The text of the one-button notice on screen, or null. */
    private static TextView notice() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed latest dialog gives null.
        return d != null && d.isShowing() ? (TextView) d.findViewById(R.id.tv_dialog_single_title) : null;
    }

    /** The city shown in the title bar (the text the screen adds there). */
    private static String cityText(FilmPicketActivity films) {
        // The city is the first child the screen adds to fl_navi_right.
        return ((TextView) ((ViewGroup) films.findViewById(R.id.fl_navi_right)).getChildAt(0)).getText().toString();
    }

    /** Opens the city list from the title bar, taps the row shown at that place and hands the result back. */
    private static Activity pickCity(FilmPicketActivity films, int row) {
        ((ViewGroup) films.findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
        // The city screen is launched from the intent the tap queued, and that same intent goes
        // back with the result.
        Intent asked = App.nextIntent();
        Activity city = App.launch(asked);
        rows(city, R.id.city_zrc_listview);
        AdapterView<?> list = city.findViewById(R.id.city_zrc_listview);
        // The position and the id passed are both the row index.
        list.performItemClick(null, row, row);
        App.returnResult(films, city, asked);
        return city;
    }

    private static int rowCount(Activity a, int id) {
        AdapterView<?> list = a.findViewById(id);
        // An adapter not yet set counts as zero rows, so a wait that starts before the first reply
        // does not fail.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Waits for the list's rows from the server; their count. */
    private static int rows(Activity a, int id) {
        App.await(() -> rowCount(a, id) > 0);
        return rowCount(a, id);
    }

    /**
     * Clicks the row and returns the started screen, typed to whatever the caller assigns it to.
     */
    private static <T extends Activity> T tap(Activity a, int id, int row) {
        AdapterView<?> list = a.findViewById(id);
        list.performItemClick(null, row, row);
        return App.next();
    }

    private static LinearLayout seats(Activity a) {
        return a.findViewById(R.id.ll_seats);
    }

    /** The seat box of a row (1-based) and column (1-based), after the row's label. */
    private static CheckBox seat(Activity a, int row, int col) {
        // Each row layout starts with its label, so column c sits at child index c: seat(3, 5) is
        // child 5 of the row layout at index 2.
        return (CheckBox) ((LinearLayout) seats(a).getChildAt(row - 1)).getChildAt(col);
    }
}
