/*
 * Drives the flight-ticket screens through Robolectric, one test per journey: a one-way search and
 * then a round trip, an order with an added passenger and insurance that ends on the pay screen,
 * the date picker's lowest prices and weekend colour, and editing a stored passport passenger.
 * Each test reaches the flight home screen through the helpers here and in TrainTicketsTest,
 * clicks views by id, takes the screen each click started and checks what it shows. A screen
 * started for a result hands its answer back through App.returnResult before the caller is clicked
 * again, and replies that arrive later are waited for with App.await.
 */
package com.cyleza.activity;

import static com.cyleza.activity.TrainTicketsTest.cell;
import static com.cyleza.activity.TrainTicketsTest.nextMonth;
import static com.cyleza.activity.TrainTicketsTest.pickTomorrow;
import static com.cyleza.activity.TrainTicketsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleza.db.PlanePassagerDB;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Flight tickets from the shop tab: cities, dates with their lowest prices, the flights, a fare's rules, the order. */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketsTest {

    @Test
    public void flightsOneWayThenARoundTripWithTheReturnOnItsOwnDate() {
        PlaneActivity plane = home(App.start());
        // Only the arrival city is picked, so the 北京 in the title below comes from the screen's
        // starting state; "广" leaves one city of the ten, and "上海" then leaves two, of which the
        // first is taken.
        assertEquals("广州", pickCity(plane, R.id.tv_plane_arrive_city, "广", 1, 0));
        assertEquals("上海", pickCity(plane, R.id.tv_plane_arrive_city, "上海", 2, 0));
        // The returned Calendar is kept so the return date and the order's dates can be derived
        // from the same day.
        Calendar go = pickTomorrow(plane, R.id.tv_plane_go_time);
        App.click(plane, R.id.btn_plane_query);
        PlaneQueryActivity oneWay = App.next();
        ExpandableListView list = flights(oneWay, 2);
        assertEquals("北京-上海", App.text(oneWay, R.id.tv_plane_query_title));
        assertEquals("国际航空-CA1501 (330) 08:30 首都国际机场 T3 10:40 虹桥国际机场 T2", flight(list, 0));

        // round trip: the return two days later, from 上海 back to 北京
        App.click(plane, R.id.lin_plane_double);
        // The return is one day after the outbound, cloned so that adding the day leaves the
        // outbound date untouched.
        Calendar back = (Calendar) go.clone();
        back.add(Calendar.DAY_OF_MONTH, 1);
        App.click(plane, R.id.tv_plane_back_time);
        Intent asked = App.nextIntent();
        ChooseDateActivity dates = App.launch(asked);
        // The picker opens on the current month, so a return that falls in the next month needs
        // one page forward first; for example, an outbound on the 31st with a return on the 1st.
        if (back.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            nextMonth(dates);
        }
        cell(dates, String.valueOf(back.get(Calendar.DAY_OF_MONTH))).performClick();
        // The chosen date must reach the plane screen before the query, or the search would go out
        // without a return date.
        App.returnResult(plane, dates, asked);
        App.click(plane, R.id.btn_plane_query);
        PlaneQueryActivity outbound = App.next();
        assertEquals("北京-上海(去程)", App.text(outbound, R.id.tv_plane_query_title));
        // Picking an outbound fare opens the inbound query next, so the return list is only
        // reached through this click.
        fare(flights(outbound, 2), 1, 0, R.id.tv_elv_child_price);
        PlaneQueryActivity inbound = App.next();
        assertEquals("上海-北京(返程)", App.text(inbound, R.id.tv_plane_query_title));
        // The inbound screen's date line is expected to match what DateUtils.getWeekByYM builds
        // from the return day.
        assertEquals(label(back), App.text(inbound, R.id.tv_plane_query_time));
        ExpandableListView backList = flights(inbound, 1);
        assertTrue(flight(backList, 0).contains("MU5101"));

        // the return fare's rules, asked for the return flight
        fare(backList, 0, 0, R.id.tv_elv_child_instruction);
        PlaneModifyAndRefundStipulateActivity rules = App.next();
        // The rules arrive after the screen opens, so the test waits for the last rule text before
        // reading any of them.
        App.await(() -> !App.text(rules, R.id.tv_s_p_t).isEmpty());
        assertEquals("MU5101 ￥990", App.text(rules, R.id.tv_s_p_no) + " " + App.text(rules, R.id.tv_s_p_price));
        assertEquals("收取票价5%改期费 不得签转 收取票价20%退票费",
                App.text(rules, R.id.tv_s_p_g) + " " + App.text(rules, R.id.tv_s_p_q) + " " + App.text(rules, R.id.tv_s_p_t));

        // The same return fare is tapped on its price this time, which finishes the round trip and
        // opens the order form carrying both legs.
        fare(backList, 0, 0, R.id.tv_elv_child_price);
        PlaneFillOrderActivity fill = App.next();
        // The order lines use the unpadded year-month-day form built by ymd, so the check is on
        // the prefix only.
        assertTrue(App.text(fill, R.id.tv_plane_fill_go).startsWith("去程  " + ymd(go) + "  MU5102  经济舱"));
        assertTrue(App.text(fill, R.id.tv_plane_fill_back).startsWith("返程  " + ymd(back) + "  MU5101  经济舱"));
    }

    @Test
    public void aFlightOrderWithInsuranceUpToPayment() {
        // Logging in is needed here because the order goes on to payment, unlike the anonymous
        // search test above.
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        PlaneActivity plane = home(main);
        pickTomorrow(plane, R.id.tv_plane_go_time);
        App.click(plane, R.id.btn_plane_query);
        PlaneQueryActivity query = App.next();
        fare(flights(query, 2), 1, 0, R.id.tv_elv_child_price);
        PlaneFillOrderActivity fill = App.next();
        LinearLayout insurance = fill.findViewById(R.id.lin_plane_fill_insurance);
        // The insurance choices load after the form opens; two checkboxes must be present before
        // the first can be ticked.
        App.await(() -> insurance.getChildCount() == 2);

        App.click(fill, R.id.lin_plane_fill_add);
        Intent asked = App.nextIntent();
        // The passenger screen is built from the very intent the form sent, and the controller is
        // kept because TrainTicketsTest.addPassenger works on it.
        ActivityController<AddPlaneActiviry> people = Robolectric.buildActivity(AddPlaneActiviry.class, asked).setup();
        TrainTicketsTest.addPassenger(people, "王五", TrainTicketsTest.id("11010119900307123"));
        ListView rows = people.get().findViewById(R.id.lv_add_passenger);
        rows.getChildAt(0).findViewById(R.id.cb_add_passager).performClick();
        App.click(people.get(), R.id.btn_add_passager_choice);
        App.returnResult(fill, people.get(), asked);
        ((CheckBox) insurance.getChildAt(0)).setChecked(true);
        assertEquals("￥950.0", App.text(fill, R.id.tv_plane_fill_total));

        App.type(fill, R.id.edt_plane_fill_name, "王五");
        App.type(fill, R.id.edt_plane_fill_phone, "13800000000");
        App.click(fill, R.id.btn_plane_fill_submit);
        // Submitting answers asynchronously, so the test waits until some activity has been queued
        // to start before taking the pay screen.
        App.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayActivity pay = App.next();
        assertEquals("北京-上海/经济舱", App.text(pay, R.id.tv_title));
        assertEquals("￥950", App.text(pay, R.id.tv_money));
    }

    @Test
    public void theCalendarShowsEachDaysLowestPriceAndRedWeekends() {
        PlaneActivity plane = home(App.start());
        App.click(plane, R.id.tv_plane_go_time);
        ChooseDateActivity go = App.launch(App.nextIntent());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // When tomorrow is the 1st it lies in the next month, so the picker has to turn one page
        // before the cell can be found.
        if (day.get(Calendar.DAY_OF_MONTH) == 1) {
            nextMonth(go);
        }
        // CA1501 from ￥1240 and MU5102 from ￥880: the lower one, as a number
        assertEquals("￥880", price(cell(go, String.valueOf(day.get(Calendar.DAY_OF_MONTH)))));

        App.click(plane, R.id.lin_plane_double);
        App.click(plane, R.id.tv_plane_back_time);
        ChooseDateActivity back = App.launch(App.nextIntent());
        // The return picker also opens on the current month, so the same month check applies to
        // it.
        if (day.get(Calendar.DAY_OF_MONTH) == 1) {
            nextMonth(back);
        }
        // the return picker prices the way back (上海 to 北京)
        assertEquals("￥990", price(cell(back, String.valueOf(day.get(Calendar.DAY_OF_MONTH)))));

        // the fifth row's Saturday is red like the others
        android.widget.GridView grid = back.findViewById(R.id.gv_choose_date);
        // Months are turned until the grid has at least 35 cells, so that index 34, which the test
        // treats as the fifth row's Saturday, exists.
        while (rows(grid) < 35) {
            nextMonth(back);
        }
        // The cell is built straight from the adapter, so it need not be on screen to be checked.
        TextView saturday = grid.getAdapter().getView(34, null, grid).findViewById(R.id.tv_gv_choose_date);
        assertEquals(back.getResources().getColor(R.color.title_red), saturday.getCurrentTextColor());
    }

    private static PlaneActivity home(MainActivity main) {
        App.click(main, R.id.ll_jipiao);
        return App.next();
    }

    /** Opens the city list (assets/copy.xls), filters it and taps a row of those left. */
    private static String pickCity(PlaneActivity plane, int label, String filter, int left, int row) {
        App.click(plane, label);
        Intent asked = App.nextIntent();
        PlaneAddressActivity cities = App.launch(asked);
        ListView list = cities.findViewById(R.id.lv_choice_address);
        // Ten cities are listed before filtering; the second count checks what the filter leaves.
        assertEquals(10, rows(list));
        App.type(cities, R.id.edt_plane_address, filter);
        assertEquals(left, rows(list));
        // The item click uses the position among the filtered rows, so the row index must be below
        // the left count.
        list.performItemClick(null, row, row);
        // The chosen city is only written to the label once the result is handed back, which is
        // why the label is read after this.
        App.returnResult(plane, cities, asked);
        return App.text(plane, label);
    }

    private static ExpandableListView flights(PlaneQueryActivity query, int count) {
        ExpandableListView list = query.findViewById(R.id.elv_plane_query);
        // The adapter is set only once the flights have arrived, so its absence means the reply is
        // still pending.
        App.await(() -> list.getExpandableListAdapter() != null);
        assertEquals(count, list.getExpandableListAdapter().getGroupCount());
        return list;
    }

    /** A flight row as shown: airline, number, plane, times and airports. */
    private static String flight(ExpandableListView list, int group) {
        // The group view is built directly from the adapter, so the flight can be read whether or
        // not it is on screen.
        View v = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.tv_elv_tpye, R.id.tv_elv_start_time, R.id.tv_elv_start_airport, R.id.tv_elv_arrive_time,
            R.id.tv_elv_arrive_airport}) {
            // A space goes before every part but the first, giving lines like the one checked in
            // the one-way test.
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void modifyingAPassportPassengerShowsTheirSexAndBirthday() {
        // The passenger row is written to the database before the screen is built, so the list
        // shows it as its first row.
        new PlanePassagerDB(RuntimeEnvironment.getApplication()).insert("LiLei", "护照", "2", "E12345678", "0", "1990-3-7");
        AddPlaneActiviry people = Robolectric.buildActivity(AddPlaneActiviry.class).setup().get();
        ListView rows = people.findViewById(R.id.lv_add_passenger);
        rows.getChildAt(0).findViewById(R.id.iv_lv_add_passager_modify).performClick();
        AddNewPlaneActivity edit = App.next();
        assertEquals("1990-3-7", App.text(edit, R.id.tv_add_new_plane_birthday));
        ImageView female = edit.findViewById(R.id.iv_add_plane_nv);
        // The drawable is compared by the resource it was made from, because the checked state is
        // shown only by the image.
        assertEquals(R.drawable.icon_cb_checked, Shadows.shadowOf(female.getDrawable()).getCreatedFromResId());
    }

    /** Opens the flight's fares and taps the price or the rules of one. */
    private static void fare(ExpandableListView list, int group, int child, int part) {
        // The group is expanded first; the child view is then made by the adapter and the chosen
        // part inside it is clicked.
        list.expandGroup(group);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(group, child, false, null, list).findViewById(part).performClick();
    }

    private static String price(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_gv_choose_date_price)).getText().toString();
    }

    private static String ymd(Calendar c) {
        // Calendar.MONTH counts from zero, so one is added; no field is zero-padded, so March
        // shows as 3.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String label(Calendar c) {
        // The year and one-based month and day are handed to DateUtils.getWeekByYM, whose text is
        // what the query screen shows for that date.
        return com.cyleza.utils.DateUtils.getWeekByYM(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
