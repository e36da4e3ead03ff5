/*
 * Tests DetailsActivity, opened from a row of the activities tab list. open() finds the row by the
 * title of its ActivityBean, first scrolling to the second page when asked, and waits until the
 * details show that title. The first test logs in and goes through interest, share, chat and the
 * linked product. The second test, without logging in, checks that a linked hotel or scenic spot
 * opens with its id and city. Before each test, the dialog DialogUtil keeps under 10001 is
 * dismissed.
 */
package com.landetec.travel.activitys.activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.message.ConversationActivity;
import com.landetec.travel.activitys.shop.ChunStudentDetialsActivity;
import com.landetec.travel.bean.ActivityBean;
import com.landetec.travel.bean.TravleTuan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void noCachedPrompt() {
        DialogUtil.dismissDialog(10001);
    }

    /**
     * Scans the adapter's items for the title. It returns -1 when the title is absent, which keeps
     * the await in open() waiting.
     */
    private static int row(AdapterView<?> list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((ActivityBean) list.getAdapter().getItem(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    /** On the activities tab (scrolled to page 2 if asked) taps the row of that title; the details once loaded. */
    static DetailsActivity open(MainActivity main, String title, boolean page2) {
        App.click(main, R.id.mainTabNativeLayout);
        AdapterView<?> list = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getView()
                .findViewById(R.id.lv_activity_list);
        if (page2) {
            // Waits for a full first page of ten rows; selecting the last of them scrolls to the
            // end of the list, where the next page is requested.
            App.await(() -> list.getAdapter().getCount() == 10);
            list.setSelection(9);
        }
        App.await(() -> row(list, title) >= 0);
        int i = row(list, title);
        // The click uses a row view built from the adapter, so the row need not be on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        DetailsActivity details = App.next();
        App.await(() -> title.equals(App.text(details, R.id.a_d_name)));
        return details;
    }

    /**
     * The interest grid shows one entry per interested user, so its adapter count is the number of
     * interested users.
     */
    private static int interested(DetailsActivity details) {
        return ((AdapterView<?>) details.findViewById(R.id.interest_grid)).getAdapter().getCount();
    }

    @Test
    public void showsTheActivityTogglesInterestSharesJoinsTheChatAndOpensTheProduct() {
        DetailsActivity details = open(App.login(App.start(), "13800000000", "123456"), "长城一日徒步", true);
        assertEquals("旅游小助手", App.text(details, R.id.a_d_user_name));
        assertEquals("北京高校游学三日", App.text(details, R.id.product_title));
        assertEquals(2, ((AdapterView<?>) details.findViewById(R.id.detail_img)).getAdapter().getCount());
        CheckBox interest = details.findViewById(R.id.interest_check);
        assertFalse(interest.isChecked());
        assertEquals(1, interested(details));

        // Each toggle waits on the grid's count, which changes only after the server's reply is
        // shown; count 1 becomes 2, then 1 again.
        App.click(details, R.id.interest_check);
        App.await(() -> interested(details) == 2);
        assertTrue(interest.isChecked());
        App.click(details, R.id.interest_check);
        App.await(() -> interested(details) == 1);
        assertFalse(interest.isChecked());

        ((ViewGroup) details.findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
        App.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the WeChat entry ends, under Robolectric, with the failure toast.
        share.getContentView().findViewById(R.id.wechat).performClick();
        App.idle();
        assertEquals("分享失败", App.toast());

        App.click(details, R.id.iv_detials_chat);
        // A confirmation dialog appears before the chat opens, and its OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
        App.idle();
        Intent chat = App.nextIntent();
        // The chat intent is implicit, so the package manager resolves which activity handles it;
        // the chat target travels as the targetId query parameter.
        assertEquals(ConversationActivity.class.getName(),
                details.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("1", chat.getData().getQueryParameter("targetId"));

        App.click(details, R.id.product_item);
        Intent product = App.nextIntent();
        assertEquals(ChunStudentDetialsActivity.class.getName(), product.getComponent().getClassName());
        // The product opens ChunStudentDetialsActivity with the team passed as a serializable
        // TravleTeam under "student_team".
        assertEquals("101", ((TravleTuan.TravleTeam) product.getSerializableExtra("student_team")).id);
    }

    @Test
    public void linkedHotelAndScenicSpotOpenWithTheirCity() {
        MainActivity main = App.start();
        App.click(open(main, "王府井周末小聚", false), R.id.product_item);
        Intent hotel = App.nextIntent();
        assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // A hotel product passes both the hotel id and its city id as string extras.
        assertEquals("501", hotel.getStringExtra("hotel_id"));
        assertEquals("110100", hotel.getStringExtra("city_id"));

        App.click(open(main, "故宫一日游", false), R.id.product_item);
        Intent scenic = App.nextIntent();
        assertEquals(AttractionsDetailActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals("401", scenic.getStringExtra("Attraction_id"));
        assertEquals("110100", scenic.getStringExtra("city_id"));
    }
}
