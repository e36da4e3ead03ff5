/*
 * Exercises the activities tab of the main screen: paging through a city's activities,
 * pull-to-refresh, changing city through the address picker, coming back to the tab, and
 * searching. The main and list fields are set by openTab, which every test calls first. rows(n)
 * both waits for the list to hold n entries and reads their titles from the adapter's ActivityBean
 * items, so it is the test's sync point after each action. The picker's result is handed back to
 * main, and the tab is expected to reload for the chosen city.
 */
package com.landetec.travel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.bean.ActivityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest {

    private MainActivity main;
    private ZrcListView list;

    private View tab() {
        // Views are looked up through the fragment now in contentLayout, so this reads whichever
        // tab is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getView();
    }

    private void openTab() {
        main = App.start();
        App.click(main, R.id.mainTabNativeLayout);
        list = tab().findViewById(R.id.lv_activity_list);
        // A freshly opened tab is expected to show one page of ten activities.
        rows(10);
    }

    /** Waits for the list to hold n rows and gives their titles. */
    private List<String> rows(int n) {
        // The count must equal n exactly: with pages of ten, 10 means page one only and 11 means
        // page two has added one more.
        App.await(() -> list.getAdapter().getCount() == n);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            titles.add(((ActivityBean) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    private void scrollToEnd() {
        // Selecting the last entry and idling lets the list's end-of-list handling ask for the
        // next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        App.idle();
    }

    private TextView cityTitle() {
        // The city name is the first child of the left navigation slot, and tapping it opens the
        // city picker.
        return (TextView) ((ViewGroup) tab().findViewById(R.id.fl_navi_left)).getChildAt(0);
    }

    private ChooseAddressActivity openPicker() {
        cityTitle().performClick();
        return App.next();
    }

    /** Taps the city of that name in the picker's hot or often-used grid; the tab gets the result. */
    private void pick(ChooseAddressActivity picker, int grid, String name) {
        AdapterView<?> cities = picker.findViewById(grid);
        // Every cell whose text matches is tapped, each built fresh from the grid's adapter; the
        // picker must then be finishing, and its result goes to main with the picker's own intent.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            TextView city = cities.getAdapter().getView(i, null, cities).findViewById(R.id.item_city_grid);
            if (name.equals(city.getText().toString())) {
                city.performClick();
            }
        }
        assertTrue(picker.isFinishing());
        App.returnResult(main, picker, picker.getIntent());
    }

    @Test
    public void browsesTheCitysActivitiesPageByPageAndFollowsTheChosenCity() {
        openTab();
        assertEquals("北京市", cityTitle().getText().toString());
        scrollToEnd();
        List<String> beijing = rows(11);
        assertEquals("国家博物馆参观", beijing.get(0));
        assertTrue(beijing.contains("长城一日徒步") && beijing.contains("三亚自由行约伴"));
        assertTrue(!beijing.contains("外滩夜游约伴"));
        scrollToEnd();
        // Scrolling past the last page is expected to give the no-more toast instead of more rows.
        App.await(() -> "没有更多数据！".equals(App.toast()));
        list.setSelection(0);
        // Refreshing from the top drops back to page one (ten rows), and paging then works again.
        list.refresh();
        rows(10);
        scrollToEnd();
        rows(11);

        pick(openPicker(), R.id.hot_city, "上海市");
        assertEquals("上海市", cityTitle().getText().toString());
        // The list drops to Shanghai's single activity after the city change.
        assertEquals("[外滩夜游约伴]", rows(1).toString());

        ChooseAddressActivity picker = openPicker();
        View sideBar = picker.findViewById(R.id.city_list_sidrbar);
        // The touch lands in the middle of slot 23 (counting from 0) of 27 equal slots down the
        // side bar, which is expected to show X in the letter overlay.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 23.5f / 27, 0));
        assertEquals("X", App.text(picker, R.id.city_bar_show));
        pick(picker, R.id.often_use_city, "上海市");
        assertEquals("[外滩夜游约伴]", rows(1).toString());
    }

    @Test
    public void comingBackCityChangeAndSearchStartAgainAtPageOne() {
        openTab();
        scrollToEnd();
        rows(11);
        list.setSelection(0);
        App.idle();
        // Opening an activity starts its details screen; pausing and resuming main then stands for
        // coming back, which must reload page one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(DetailsActivity.class.getName(), App.nextIntent().getComponent().getClassName());
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        rows(10);

        scrollToEnd();
        rows(11);
        list.setSelection(0);
        // Picking a city, even Beijing, which is already shown, must also reload page one.
        pick(openPicker(), R.id.hot_city, "北京市");
        rows(10);

        scrollToEnd();
        rows(11);
        EditText search = tab().findViewById(R.id.activity_search);
        search.setText("徒步");
        // The search action with the keyword must replace the paged list with the three matching
        // activities.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[八达岭徒步, 香山徒步看红叶, 长城一日徒步]", rows(3).toString());
    }
}
