/*
 * Exercises the order list against five seeded orders of one user. orders opens the list from the
 * main screen and waits for a given count and a laid-out row, so the same helper rechecks the
 * count after a delete. Rows are addressed by the position constants, and tapping one starts a
 * detail screen of the order's kind. The tests then drive the detail actions: refund, delete
 * through the long-press dialog, commenting with ratings, text and a picture, paying, and viewing
 * the contract page.
 */
package com.landetec.travel.activitys.mine;

import static com.landetec.travel.activitys.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.FeedBackActivity;
import com.landetec.travel.activitys.public_.OrderPayActivity;
import com.landetec.travel.activitys.shop.WebCompactActivity;
import com.landetec.travel.widget.MyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders: the user's orders from the server, a row's detail, delete, comment, pay and contract. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    // The seed's orders of user 10001, newest first: 5 instalment tour, 4 plane, 3 train, 2 unpaid hotel, 1 tour.
    private static final int PLANE = 1, TRAIN = 2, HOTEL = 3, TOUR = 4;

    private static ListView orders(MainActivity main, int count) {
        // The explicit type argument is needed because a chained call gives open no target type to
        // infer T from.
        ListView list = Mine.<MyOrderActivity>open(main, R.id.tv_myorder).findViewById(R.id.ml_mybills);
        // An exact count is awaited, so after a delete the same helper confirms the server lists
        // one order fewer.
        App.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void anOrderIsListedOpenedAndDeleted() {
        MainActivity main = Mine.login("13800000000");
        ListView list = orders(main, 5);
        assertEquals("北京高校游学三日", text(Mine.row(list, TOUR), R.id.tv_title));
        assertEquals("未支付", text(Mine.row(list, HOTEL), R.id.tv_state));

        // Each tap starts a new screen without closing the last, and App.next takes them in order,
        // so the three detail screens are taken one after another.
        Mine.tapRow(list, TOUR);
        OrderDetialsActivity detail = App.next();
        App.await(() -> !App.text(detail, R.id.tv_title).isEmpty());
        assertEquals("已支付", App.text(detail, R.id.tv_state));
        assertEquals("张明", text(detail.findViewById(R.id.ll_peoplemsg), R.id.tv_name));
        Mine.tapRow(list, TRAIN);
        TrainDetailsActivity train = App.next();
        App.await(() -> !App.text(train, R.id.tv_train_order_start_city).isEmpty());
        assertEquals("上海", App.text(train, R.id.tv_train_order_arrive_city));
        assertEquals("全款 - 已出票", App.text(train, R.id.tv_train_order_pay_status));
        // The train screen's exit button asks the server to refund; the wait is on the toast its
        // reply shows.
        App.click(train, R.id.tv_train_order_exit); // refund
        App.await(() -> "申请退单成功".equals(App.toast()));
        Mine.tapRow(list, PLANE);
        PlaneDetailsActivity plane = App.next();
        App.await(() -> !App.text(plane, R.id.tv_plane_order_flightno).isEmpty());

        // Brings the list's own screen back to the front so the delete dialogs are shown over it.
        Mine.back(plane, (Activity) list.getContext());
        Mine.longPressRow(list, HOTEL); // unpaid and still payable: the server keeps it
        Mine.tapInDialog(R.id.tv_settings_quit_ok);
        App.await(() -> "删除失败".equals(App.toast()));
        Mine.longPressRow(list, TOUR);
        Mine.tapInDialog(R.id.tv_settings_quit_ok);
        App.await(() -> "删除成功".equals(App.toast()));
        // The adapter drops the deleted row at once; reopening with orders(main, 4) then checks
        // that the server also lists four.
        assertEquals(4, list.getAdapter().getCount());
        orders(main, 4);
    }

    @Test
    public void aFinishedOrderIsCommentedWithScoreTextAndPicture() throws Exception {
        MainActivity main = Mine.login("13800000000");
        Mine.tapRow(orders(main, 5), TOUR);
        OrderDetialsActivity detail = App.next();
        App.await(() -> !App.text(detail, R.id.tv_title).isEmpty());
        FeedBackActivity feedback = Mine.open(detail, R.id.bt_pingjia);
        // All three rating bars get the same score of 4.
        for (int bar : new int[] {R.id.comment_tavern, R.id.comment_cicerone, R.id.comment_trip}) {
            ((RatingBar) feedback.findViewById(bar)).setRating(4);
        }
        App.type(feedback, R.id.comment_detail, "行程很好");
        MyGridView pictures = feedback.findViewById(R.id.comment_add_pic);
        // With no picture yet, child 0 of the grid is the add cell.
        pictures.getChildAt(0).findViewById(R.id.picture_grid_img).performClick();
        Mine.tapInDialog(R.id.dialog_choose_album);
        Mine.pickPicture(feedback, Activity.RESULT_OK);
        assertEquals(2, pictures.getAdapter().getCount()); // the photo and the add cell
        App.click(feedback, R.id.comment_submit);
        // A successful submit finishes the feedback screen, so the wait polls isFinishing.
        App.await(feedback::isFinishing);

        // The server is read directly so the check covers what was stored, not only what the
        // screen showed.
        String comments = Mine.serve("tourism/student/comment?line_id=101&page=1");
        assertTrue(comments, comments.contains("行程很好") && comments.contains("<img src="));
        // The feedback screen's start Intent goes back to the detail as its result, so the detail
        // refreshes its comment state.
        Mine.backWithResult(feedback, detail);
        App.await(() -> "已评价".equals(App.text(detail, R.id.bt_pingjia)));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.ll_peoplemsg)).getChildCount());
    }

    @Test
    public void anUnpaidOrderStaysUnpaidAndAPaidOneShowsItsContract() {
        MainActivity main = Mine.login("13800000000");
        ListView list = orders(main, 5);
        // On the unpaid hotel row the iv_topay view opens the payment screen; the same view on the
        // paid tour row below opens the contract instead.
        Mine.row(list, HOTEL).findViewById(R.id.iv_topay).performClick();
        OrderPayActivity pay = App.next();
        assertEquals("￥300", App.text(pay, R.id.tv_money));
        App.click(pay, R.id.bt_pay);
        // Paying is expected to stay unfinished, so both the toast and the screen's state show
        // unpaid.
        App.await(() -> "支付未完成".equals(App.toast()));
        assertEquals("未支付", App.text(pay, R.id.tv_state));

        Mine.row(list, TOUR).findViewById(R.id.iv_topay).performClick();
        WebCompactActivity contract = App.next();
        WebView page = contract.findViewById(R.id.wb_compact);
        // The contract HTML is loaded with loadDataWithBaseURL, so the wait polls the shadow's
        // record of that call rather than a URL.
        App.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("北京高校游学三日") && html.contains("O201605010001"));
    }
}
