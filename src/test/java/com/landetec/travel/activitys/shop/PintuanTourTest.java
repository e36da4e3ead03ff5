/*
 * Checks the group-tour screen: its tour list under a city-grid header, the grid's destinations
 * and its more-cities cell, all leading to the same tour detail. pintuans opens the screen and
 * waits for three city cells. opensTour waits for the detail title, and destination checks a
 * city's list and its only tour. The second test refreshes the screen, switches tabs, and finds
 * that a reopened screen starts on the first tab.
 */
package com.landetec.travel.activitys.shop;

import static com.landetec.travel.activitys.shop.StudentTourTest.rows;
import static com.landetec.travel.activitys.shop.StudentTourTest.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PintuanTourTest {

    private static PinZhitActivity pintuans(MainActivity main) {
        App.click(main, R.id.iv_pinzhi);
        PinZhitActivity screen = App.next();
        // The grid can be absent until the header is built, so the helper checks for it before
        // counting rows.
        App.await(() -> screen.findViewById(R.id.mg_citys) != null && rows(screen.findViewById(R.id.mg_citys)) == 3);
        return screen;
    }

    private static PinTuanDetialsActivity opensTour(String title) {
        PinTuanDetialsActivity detail = App.next();
        App.await(() -> !App.text(detail, R.id.tv_team_name).isEmpty());
        assertEquals(title, App.text(detail, R.id.tv_team_name));
        return detail;
    }

    /** A destination's tours, each opening its detail. */
    private static void destination(String name) {
        TravleSearchDataActivity list = App.next();
        // The list screen's title shows the destination name.
        assertEquals(name, App.text(list, R.id.fl_navi_mid));
        ListView lv = list.findViewById(R.id.ml_student_tuan);
        App.await(() -> rows(lv) == 1);
        tap(lv, 0);
        opensTour("上海迪士尼两日拼团");
    }

    @Test
    public void pintuanListCityGridAndMoreCitiesLeadToTheTours() {
        // 阿强 is interested in the first tour
        MainActivity main = App.login(App.start(), "13800000002", "123456");
        App.click(main, R.id.mainTabShopLayout);
        PinZhitActivity screen = pintuans(main);
        ListView tours = screen.findViewById(R.id.ml_pinzhi_tuan);
        // the first row under the city-grid header is the first tour
        tap(tours, tours.getHeaderViewsCount());
        PinTuanDetialsActivity detail = opensTour("上海迪士尼两日拼团");
        assertEquals("¥37.46", App.text(detail, R.id.tv_price));
        // Because this account is already interested, the action label offers to withdraw
        // interest.
        assertEquals("不感兴趣", App.text(detail, R.id.tv_whatgan));

        AdapterView<?> cities = screen.findViewById(R.id.mg_citys);
        tap(cities, 0);
        destination("上海");

        // The third cell opens the more-cities screen, whose first city leads to the same list.
        tap(cities, 2);
        WhantToTravleActivity more = App.next();
        ListView lv = more.findViewById(R.id.ml_citys);
        App.await(() -> rows(lv) == 2);
        tap(lv, 0);
        destination("上海");
    }

    private static String firstCity(PinZhitActivity screen) {
        AdapterView<?> cities = screen.findViewById(R.id.mg_citys);
        // Each grid cell view is a TextView that holds the city name.
        return ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString();
    }

    @Test
    public void pullToRefreshKeepsTheCityGridAndAReopenedScreenStartsDomestic() {
        MainActivity main = App.start();
        PinZhitActivity screen = pintuans(main);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        swipe.setRefreshing(true);
        // The refresh callback is called directly with the spinner on, and the spinner stopping
        // marks the end of the reload.
        screen.onRefresh();
        App.await(() -> !swipe.isRefreshing());
        assertEquals(3, rows(screen.findViewById(R.id.mg_citys)));

        App.click(screen, R.id.rl_guowai);
        assertEquals("曼谷", firstCity(screen));
        // A fresh screen starts on the first tab again, whatever tab the finished one showed.
        screen.finish();
        assertEquals("上海", firstCity(pintuans(main)));
    }
}
