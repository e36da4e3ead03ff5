/*
 * Robolectric tests for the train booking screens, plus static helpers that PlaneTicketsTest
 * reuses for the calendar, passengers, ID numbers and row counts. Each helper taps the caller's
 * label or button, takes the started activity through App, acts on it and hands its result back
 * with App.returnResult, so later steps read the caller's updated state. Asynchronous lists are
 * awaited by their adapter or row count before they are read.
 */
package com.cyleza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleza.utils.DateUtils;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Train tickets from the shop tab: stations, date, the trains, a seat, passengers, the order. */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketsTest {

    @Test
    public void highSpeedTrainsBetweenTwoStationsOnADate() {
        TrainActivity train = home(App.start());
        // Station filters match pinyin: "tian" and "bei" each leave one station, and the third
        // pick changes the arrival again, to 上海.
        assertEquals("天津", pickStation(train, R.id.tv_train_arrive_city, "tian"));
        assertEquals("北京", pickStation(train, R.id.tv_train_start_city, "bei"));
        pickStation(train, R.id.tv_train_arrive_city, "shang");
        Calendar day = pickTomorrow(train, R.id.tv_train_go_time);
        // This box narrows the results: two trains here against three in the unfiltered booking
        // test.
        App.click(train, R.id.cb_train_g_d);
        App.click(train, R.id.btn_train_query);
        TrainQueryActivity query = App.next();
        ListView list = query.findViewById(R.id.lv_train_query);
        App.await(() -> rows(list) == 2);
        assertEquals("G1 4小时28分钟 ￥553 二等座 100张", train(list, 0));
        // Seat counts are worded by the app: 100 as "100张", while 50 here and 99 after a booking
        // read "仅剩 N 张".
        assertEquals("D311 10小时30分钟 ￥410 二等座 仅剩 50 张", train(list, 1));
        assertEquals(DateUtils.getWeekByYM(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)),
                App.text(query, R.id.tv_train_query_time));

        // the next day: the same trains on the day after, and the list keeps its rows
        Object shown = list.getAdapter();
        App.click(query, R.id.tv_after_day_train);
        day.add(Calendar.DAY_OF_MONTH, 1);
        App.await(() -> list.getAdapter() != shown && rows(list) == 2);
        list.performItemClick(null, 0, 0);
        TrainDetialsActivity detail = App.next();
        assertEquals("G1", App.text(detail, R.id.tv_title));
        // %tF gives yyyy-MM-dd; only the first space-separated part of the start date text is
        // compared.
        assertEquals(String.format("%tF", day), App.text(detail, R.id.tv_train_detials_start_date).split(" ")[0]);
        ListView seats = detail.findViewById(R.id.lv_train_detials);
        assertEquals(3, rows(seats));
        assertEquals("二等座 ￥553 100张", seat(seats, 0));
        // The detail list words a low count in its own way: "剩余 5 张".
        assertEquals("商务座 ￥1748 剩余 5 张", seat(seats, 2));
    }

    @Test
    public void bookASeatWithAStoredPassengerUpToPayment() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        TrainActivity train = home(main);
        pickTomorrow(train, R.id.tv_train_go_time);
        App.click(train, R.id.btn_train_query);
        TrainQueryActivity query = App.next();
        ListView list = query.findViewById(R.id.lv_train_query);
        App.await(() -> rows(list) == 3);
        list.performItemClick(null, 0, 0);
        TrainDetialsActivity detail = App.next();
        // The bupiao entry is checked only for opening TrainBuPiaoActivity; the seats are still
        // read from detail.
        App.click(detail, R.id.rel_train_detials_bupiao);
        assertTrue(App.next() instanceof TrainBuPiaoActivity);
        ListView seats = detail.findViewById(R.id.lv_train_detials);
        // A fresh row for the first seat class, second class at ￥553, with its get button tapped.
        seats.getAdapter().getView(0, null, seats).findViewById(R.id.tv_lv_train_detials_get).performClick();
        TrainFillOrderActivity fill = App.next();
        assertEquals("二等座  ￥553", App.text(fill, R.id.tv_train_fill_seat));
        App.click(fill, R.id.tv_train_fill_shuoming);
        assertTrue(App.next() instanceof TrainSomeShuoMingActivity);

        // a passenger stored through the passenger screens, then ticked for this order
        App.click(fill, R.id.lin_train_fill_add);
        Intent asked = App.nextIntent();
        // Built as a controller so addPassenger can replay this list's lifecycle once the add
        // screen closes.
        ActivityController<AddTrainActiviry> people = Robolectric.buildActivity(AddTrainActiviry.class, asked).setup();
        addPassenger(people, "张三", id("11010119900307123"));
        ListView rows = people.get().findViewById(R.id.lv_add_passenger);
        assertEquals(1, rows(rows));
        rows.getChildAt(0).findViewById(R.id.cb_add_passager).performClick();
        App.click(people.get(), R.id.btn_add_passager_choice);
        App.returnResult(fill, people.get(), asked);
        // One passenger at ￥553, shown with one decimal; the pay screen drops it.
        assertEquals("￥553.0", App.text(fill, R.id.tv_train_fill_total));

        App.type(fill, R.id.edt_train_fill_name, "张三");
        App.type(fill, R.id.edt_train_fill_phone, "13800000000");
        App.click(fill, R.id.btn_train_fill_submit);
        // Submission completes asynchronously, so the test waits for some activity to start before
        // App.next takes it.
        App.await(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PayActivity pay = App.next();
        assertEquals("G1 北京南-上海虹桥", App.text(pay, R.id.tv_title));
        assertEquals("￥553", App.text(pay, R.id.tv_money));

        // the order holds its seat: one second-class seat fewer
        TrainQueryActivity again = App.launch(query.getIntent());
        ListView list2 = again.findViewById(R.id.lv_train_query);
        App.await(() -> rows(list2) == 3);
        assertEquals("G1 4小时28分钟 ￥553 二等座 仅剩 99 张", train(list2, 0));
    }

    @Test
    public void sameStationsBadIdAndTooManyPassengersAreRefused() {
        TrainActivity train = home(App.start());
        pickStation(train, R.id.tv_train_arrive_city, "bei");
        App.click(train, R.id.btn_train_query);
        // The departure is already 北京, so choosing 北京 as arrival is refused with a toast.
        assertEquals("您选择的出发地和目的地相同，请重新选择", App.toast());

        ActivityController<AddTrainActiviry> people = Robolectric.buildActivity(AddTrainActiviry.class,
                new Intent(train, AddTrainActiviry.class)).setup();
        // For these 17 digits id() would give check character 3 (weighted sum 174, 174 mod 11 =
        // 9), so ending in 0 is refused.
        addPassenger(people, "李四", "110101199003071230");
        assertEquals("未识别身份证号码", App.toast());
        for (int i = 1; i <= 4; i++) {
            // The stems end in 1 to 4 and each gets its computed check character, so all four are
            // accepted.
            addPassenger(people, "乘客" + "一二三四".charAt(i - 1), id("1101011990030712" + i));
            assertEquals("添加成功", App.toast());
        }
        ListView rows = people.get().findViewById(R.id.lv_add_passenger);
        assertEquals(4, rows(rows));
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).findViewById(R.id.cb_add_passager).performClick();
        }
        App.click(people.get(), R.id.btn_add_passager_choice);
        // Four chosen passengers exceed the limit of three per order, and the screen stays open so
        // the choice can be changed.
        assertEquals("每个订单限购3张票", App.toast());
        assertTrue(!people.get().isFinishing());
    }

    /**
     * Taps the train tile on the main screen; package-visible for reuse.
     */
    static TrainActivity home(MainActivity main) {
        App.click(main, R.id.ll_huochepiao);
        return App.next();
    }

    /** Opens the station list from the label, filters it with the text and taps the first station left. */
    private static String pickStation(TrainActivity train, int label, String filter) {
        App.click(train, label);
        Intent asked = App.nextIntent();
        TrainAddressActivity stations = App.launch(asked);
        ListView list = stations.findViewById(R.id.lv_train_addss);
        // Stations load asynchronously; four rows mean the full list is in, with 上海 first under
        // 'S' at position 2.
        App.await(() -> rows(list) == 4);
        // by initial letter (the side bar's sections): 北京 广州 上海 天津
        assertEquals(2, ((com.cyleza.adapter.TrainAddressAdapter) list.getAdapter()).getPositionForSection('S'));
        // App.idle runs the queued filtering so the rows left are in place before counting.
        App.type(stations, R.id.filter_edit, filter);
        App.idle();
        assertEquals(1, rows(list));
        list.performItemClick(null, 0, 0);
        App.returnResult(train, stations, asked);
        return App.text(train, label);
    }

    /** Opens the calendar from the label and taps tomorrow (in next month's page when today is the last day). */
    static Calendar pickTomorrow(Activity caller, int label) {
        // Computed before opening the picker and returned so callers can check the dates derived
        // from it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        App.click(caller, label);
        Intent asked = App.nextIntent();
        ChooseDateActivity dates = App.launch(asked);
        if (day.get(Calendar.DAY_OF_MONTH) == 1) {
            nextMonth(dates);
        }
        cell(dates, String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        App.returnResult(caller, dates, asked);
        return day;
    }

    /** Turns the calendar to the next month and waits for its grid (and prices). */
    static void nextMonth(ChooseDateActivity dates) {
        GridView grid = dates.findViewById(R.id.gv_choose_date);
        // The grid gets a new adapter when the page changes; waiting for that swap keeps the old
        // month from being read.
        Object shown = grid.getAdapter();
        App.click(dates, R.id.iv_choose_date_next);
        App.await(() -> grid.getAdapter() != shown);
    }

    /** The calendar cell that shows this day (waits for the month's prices on a flight calendar). */
    static View cell(ChooseDateActivity dates, String day) {
        GridView grid = dates.findViewById(R.id.gv_choose_date);
        // At least 28 cells before searching: the shortest month has 28 days, so fewer means the
        // month is not yet filled.
        App.await(() -> rows(grid) > 27);
        for (int i = 0; i < rows(grid); i++) {
            // Each cell is built fresh with no convertView, and the first whose day text equals
            // day is returned.
            View v = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) v.findViewById(R.id.tv_gv_choose_date)).getText().toString())) {
                return v;
            }
        }
        // No matching cell means the page shown is not the month the caller expected.
        throw new AssertionError("no day " + day);
    }

    /** Adds a passenger with an ID card through the add screen and comes back to the list. */
    static void addPassenger(ActivityController<? extends Activity> people, String name, String number) {
        App.click(people.get(), R.id.lin_add_passenger);
        Activity add = App.next();
        App.type(add, R.id.edit_add_new_passager, name);
        App.type(add, R.id.edit_add_new_passager_no, number);
        App.click(add, R.id.btn_add_passager);
        // A finishing add screen means the passenger was accepted: the list's lifecycle is
        // replayed as on coming back, and App.idle runs what that queued. On refusal the add
        // screen stays open and the list is left as it was.
        if (add.isFinishing()) {
            people.pause().stop().restart().start().resume();
            App.idle();
        }
    }

    /** An ID number: the 17 digits and their check character. */
    static String id(String first17) {
        // Weights for the 17 digits in order; the weighted sum mod 11 indexes the check
        // characters. E.g. "11010119900307123" sums to 174, 174 mod 11 = 9, and index 9 is '3'.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * w[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    static int rows(AdapterView<?> list) {
        // A list without an adapter counts as empty, so await conditions can be polled before
        // loading ends.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A train row as shown: number, run time, price, seat class and seats left. */
    private static String train(ListView list, int row) {
        // Built fresh and joined with single spaces; a field may contain spaces of its own, as in
        // "仅剩 50 张".
        View v = list.getAdapter().getView(row, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.tv_lv_train_number, R.id.tv_lv_start_station_time, R.id.tv_lv_price, R.id.tv_lv_seat_type,
            R.id.tv_lv_ticket_number}) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private static String seat(ListView seats, int row) {
        // Seat class, price and count from a fresh row view, separated by single spaces.
        View v = seats.getAdapter().getView(row, null, seats);
        return ((TextView) v.findViewById(R.id.tv_lv_train_detials_seat)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_lv_train_detials_price)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_lv_train_detials_num)).getText();
    }
}
