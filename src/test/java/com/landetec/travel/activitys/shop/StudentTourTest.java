/*
 * Exercises the student-tour detail screen end to end: opening a tour from the shop list, its
 * share and chat buttons, the screens for more comments, interested people and activities, and
 * toggling interest. Its static helpers tap, rows and studentTour are also used by the other shop
 * tests. studentTour chains them, going from the main screen through the list to a detail whose
 * title has loaded. Each test logs in and selects the shop tab before calling it.
 */
package com.landetec.travel.activitys.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudentTourTest {

    /** Taps the row (or grid cell) at this adapter position, as a finger would. */
    static void tap(AdapterView<?> list, int position) {
        // performItemClick needs the row's on-screen child, so the adapter position becomes a
        // child index by subtracting the first visible position; with nothing scrolled, position 3
        // is child 3, and a position off screen gives a null row.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        App.idle();
    }

    static int rows(AdapterView<?> list) {
        // A list with no adapter yet counts as zero rows, so conditions such as rows > 0 can be
        // polled before the first reply sets one; with header views the adapter's count includes
        // them.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The student list's tour at this row (most sold first), opened from the shop tab. */
    static ChunStudentDetialsActivity studentTour(MainActivity main, int row) {
        App.click(main, R.id.iv_student);
        ChunStudentActivity list = App.next();
        ListView lv = list.findViewById(R.id.ml_student_tuan);
        App.await(() -> rows(lv) > 0);
        // row counts from the first tour, so the header count is added to reach its adapter
        // position.
        tap(lv, lv.getHeaderViewsCount() + row);
        ChunStudentDetialsActivity detail = App.next();
        // Waiting until the title is non-empty means the tour's data has been shown before the
        // caller reads any other field.
        App.await(() -> !App.text(detail, R.id.tv_team_name).isEmpty());
        return detail;
    }

    @Test
    public void studentTourListToDetailAndItsMorePages() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        ChunStudentDetialsActivity detail = studentTour(main, 0);
        assertEquals("北京高校游学三日", App.text(detail, R.id.tv_team_name));
        assertEquals("¥54.12", App.text(detail, R.id.tv_price));
        assertTrue(App.text(detail, R.id.tv_chufa_date).contains("\t"));
        assertEquals("3", App.text(detail, R.id.tv_comment_num));
        App.click(detail, R.id.text_jingdian);
        // The itinerary is loaded into the WebView as HTML through loadDataWithBaseURL, so the
        // shadow's last such call holds the text that is checked.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wb_ingchneg)).getLastLoadDataWithBaseURL().data.contains("第一天"));

        // share (the share stand-in is never done) and the customer-service chat
        App.click(detail, R.id.fl_navi_right);
        // The share panel has no view id here; it is found as the application shadow's latest
        // popup window, and tapping its WeChat item is expected to end in the failure toast.
        App.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
        App.await(() -> "分享失败".equals(App.toast()));
        App.click(detail, R.id.bt_kefu);
        // The chat is started by an intent whose data URI carries the target as a query parameter;
        // the expected value comes from the server's data for this tour.
        assertEquals("KEFU145407275654259", App.nextIntent().getData().getQueryParameter("targetId"));

        // more comments: all three, dated in seconds (not 1970)
        App.click(detail, R.id.tv_lookmore);
        MorePinglun comments = App.next();
        ListView lv = comments.findViewById(R.id.my_comments);
        App.await(() -> rows(lv) == 3);
        TextView date = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_date);
        // The date text doubles as the failure message; a date in 1970 would mean seconds were
        // read as milliseconds.
        assertFalse(date.getText().toString(), date.getText().toString().startsWith("1970"));

        // more interested people: a tap chats with that person
        App.click(detail, R.id.bt_morexingqv);
        MoreXingqv people = App.next();
        AdapterView<?> grid = people.findViewById(R.id.mg_xingqv);
        App.await(() -> rows(grid) == 1);
        tap(grid, 0);
        Intent chat = App.nextIntent();
        assertEquals("10002", chat.getData().getQueryParameter("targetId"));

        // more activities: a tap opens the activity
        App.click(detail, R.id.bt_moreact);
        MoreActivity acts = App.next();
        ListView actList = acts.findViewById(R.id.lv_more_activity);
        App.await(() -> rows(actList) > 0);
        // The first activity sits at the header count, and its intent is expected to carry actId
        // 1.
        tap(actList, actList.getHeaderViewsCount());
        assertEquals("1", App.nextIntent().getStringExtra("actId"));
    }

    @Test
    public void interestOnThenOffIsKeptByTheServer() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        ChunStudentDetialsActivity detail = studentTour(main, 1); // nobody interested yet
        assertEquals("西安历史研学五日", App.text(detail, R.id.tv_team_name));
        AdapterView<?> people = detail.findViewById(R.id.mg_xingqv);
        assertEquals(View.GONE, people.getVisibility());
        assertFalse(detail.findViewById(R.id.bt_morexingqv).isEnabled());

        // The second tour starts with nobody interested, so the grid is hidden and the more button
        // disabled; one tap adds the current user and a second removes them, and each change is
        // awaited before its toast and label are checked.
        App.click(detail, R.id.iv_ganxing);
        App.await(() -> rows(people) == 1);
        assertEquals("感兴趣成功", App.toast());
        assertEquals("不感兴趣", App.text(detail, R.id.tv_whatgan));
        assertEquals(View.VISIBLE, people.getVisibility());
        assertEquals("更多感兴趣的人", App.text(detail, R.id.bt_morexingqv));
        assertTrue(detail.findViewById(R.id.bt_morexingqv).isEnabled());

        App.click(detail, R.id.iv_ganxing);
        // The off tap is judged by the grid going back to GONE rather than by its row count.
        App.await(() -> people.getVisibility() == View.GONE);
        assertEquals("取消感兴趣成功", App.toast());
        assertEquals("感兴趣", App.text(detail, R.id.tv_whatgan));
    }
}
