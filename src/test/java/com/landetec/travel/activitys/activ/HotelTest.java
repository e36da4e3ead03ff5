/*
 * Drives the hotel screens through Robolectric and holds the list, search and contact helpers that
 * AttractionTest also uses. The tests buy a room in full and find the unpaid order, check that
 * search, refresh, a city pick and reopening each restart the list, check that a city picked
 * during a search wins, and check that a user without credit is sent to the credit screen. The
 * helpers read rows through list adapters, press views inside on-screen rows, and wait on the main
 * looper until a paging list has stopped loading. Screens started for a result hand their answer
 * back to the caller before the caller is checked.
 */
package com.landetec.travel.activitys.activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.activitys.mine.CreditActivity;
import com.landetec.travel.activitys.mine.MyOrderActivity;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.shop.MorePinglun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.Duration;

/** Hotels from the shop tab: list, detail, pictures, comments, share, chat, phone, and buying a room. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    static int rows(AdapterView<?> list) {
        // A list with no adapter counts as empty, so waits on a row count work before the first
        // reply arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String row(AdapterView<?> list, int position, int id) {
        // The view is built by the adapter with no recycled view, so any position can be read, on
        // screen or not.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> list, int position) {
        // Child indexes count from the first visible row, so position 5 with row 3 at the top is
        // child 2; the click is then let run.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        App.idle();
    }

    /** Presses a button inside a list row (the row's own "buy" image). */
    static void press(ListView list, int position, int id) {
        // The row must be on screen, because only drawn rows are children of the list.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
        App.idle();
    }

    /** Waits until the list has its rows, is drawn, and has asked for no further page for a while. */
    static void settled(ListView list) {
        // The counter sits in an array so the lambda can change it between polls.
        int[] calm = {0};
        App.await(() -> {
            // Each poll moves the main looper on by 100 ms, so three calm polls in a row span at
            // least 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Field busy = zrc.widget.ZrcListView.class.getDeclaredField("loadingMore");
                busy.setAccessible(true);
                // A poll counts as calm only when rows exist and the list's private loadingMore
                // flag is clear; any busy poll resets the count to zero.
                calm[0] = rows(list) > 0 && !busy.getBoolean(list) ? calm[0] + 1 : 0;
                return calm[0] == 3;
            } catch (ReflectiveOperationException e) {
                // A missing field or denied access fails the test, not the wait.
                throw new AssertionError(e);
            }
        });
    }

    /** Back from a screen started for a result: the caller gets the result and comes to the front again. */
    static void back(Activity caller, Activity finished, Intent startedWith) {
        // The finished screen's result code and data are delivered to the caller, which is then
        // resumed as it would be on return.
        shadowOf(caller).receiveResult(startedWith, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(caller);
        App.idle();
    }

    static void search(Activity screen, int id, String text) {
        // Unlike startSearch, the looper is run afterwards so the reply can be shown.
        startSearch(screen, id, text);
        App.idle();
    }

    /** Sends the search without waiting for its reply. */
    static void startSearch(Activity screen, int id, String text) {
        EditText box = screen.findViewById(id);
        box.setText(text);
        // The search action is fired on the box directly, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Fills in AddContactActivity; a contact it accepts is handed back to the buy form. */
    static void contact(HotelAttractionPurchaseActivity buy, String name, String phone, String idcard) {
        App.click(buy, R.id.activity_fullprurchase_ivadd);
        // The add-contact intent is taken as it was started, so the form's result goes back to the
        // right request.
        Intent add = shadowOf(buy).getNextStartedActivityForResult().intent;
        AddContactActivity form = App.launch(add);
        App.type(form, R.id.activity_add_contact_etname, name);
        App.type(form, R.id.activity_add_contact_etphone, phone);
        App.type(form, R.id.activity_add_contact_etidcard, idcard);
        App.click(form, R.id.activity_add_contact_tvadd);
        // A form that refused the input stays open and shows a toast, so nothing is handed back
        // and the buy form is left as it was.
        if (form.isFinishing()) {
            App.returnResult(buy, form, add);
        }
    }

    static HotelActivity hotels(MainActivity main) {
        App.click(main, R.id.mainTabShopLayout);
        App.click(main, R.id.ll_jiudian);
        HotelActivity hotels = App.next();
        // The list is waited on until settled so the tests read a stable set of hotels.
        settled((ListView) hotels.findViewById(R.id.activity_hotel_lvbody));
        return hotels;
    }

    static HotelDetailActivity detail(HotelActivity hotels, int position) {
        tap((ListView) hotels.findViewById(R.id.activity_hotel_lvbody), position);
        HotelDetailActivity detail = App.next();
        // The detail fills in after it opens; a non-empty name marks the reply as shown.
        App.await(() -> !App.text(detail, R.id.activity_hotel_detail_tvname).isEmpty());
        return detail;
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aHotelRoomIsBoughtInFullAndTheOrderWaitsUnpaid() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        HotelActivity hotels = hotels(main);
        ListView list = hotels.findViewById(R.id.activity_hotel_lvbody);
        assertEquals(2, rows(list));
        HotelDetailActivity detail = detail(hotels, 0);
        assertEquals("王府井大酒店", App.text(detail, R.id.activity_hotel_detail_tvname));
        assertEquals("300.0", App.text(detail, R.id.activity_hotel_detail_tvprice));

        // the detail answers its own requests while it is in front
        App.click(detail, R.id.activity_hotel_detail_llshare);
        // The share popup appears after the click; picking WeChat closes it and shows the failure
        // toast.
        App.await(() -> popup() != null);
        popup().getContentView().findViewById(R.id.wechat).performClick();
        App.idle();
        assertFalse(popup().isShowing());
        assertEquals("分享失败", App.toast());

        App.click(detail, R.id.activity_hotel_detail_iv);
        PictureShowActivity pictures = App.next();
        assertEquals("酒店图片展示", App.text(pictures, R.id.activity_pictureshow_tvtitle));
        assertEquals(2, rows((ListView) pictures.findViewById(R.id.activity_pictureshow_lvbody)));

        App.click(detail, R.id.activity_hotel_detail_tvlookmore);
        MorePinglun comments = App.next();
        ListView commentList = comments.findViewById(R.id.my_comments);
        App.await(() -> rows(commentList) == 1);

        App.click(detail, R.id.activity_hotel_detail_llzixun);
        // The chat button starts an intent whose data uses the rong scheme.
        assertTrue(App.nextIntent().getDataString().startsWith("rong://"));

        App.click(detail, R.id.activity_hotel_detail_callphone);
        // The call only starts after the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Intent call = App.nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());

        press((ListView) detail.findViewById(R.id.activity_hotel_detail_lvhousetype), 0, R.id.housetype_listview_item_full);
        HotelAttractionPurchaseActivity buy = App.next();
        assertEquals("标准间", App.text(buy, R.id.activity_fullprurchase_name));
        contact(buy, "张明", "13800000000", "");
        // The count goes up by one, and the pay screen then shows 600 for the room listed at
        // 300.0.
        App.click(buy, R.id.activity_fullprurchase_pluse);
        App.click(buy, R.id.activity_fullprurchase_llfullsubmit);
        App.await(buy::isFinishing);
        PayActivity pay = App.next();
        assertEquals("￥600", App.text(pay, R.id.tv_money));

        App.click(main, R.id.mainTabMineLayout);
        App.click(main, R.id.tv_myorder);
        MyOrderActivity orders = App.next();
        ListView mine = orders.findViewById(R.id.ml_mybills);
        // Six orders are listed, and the room just bought is the first row and not yet paid.
        App.await(() -> rows(mine) == 6);
        assertEquals("标准间", row(mine, 0, R.id.tv_title));
        assertEquals("未支付", row(mine, 0, R.id.tv_state));
    }

    @Test
    public void searchRefreshCityAndReopenEachStartOnTheFirstPage() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        HotelActivity hotels = hotels(main);
        ListView list = hotels.findViewById(R.id.activity_hotel_lvbody);
        search(hotels, R.id.activity_hotel_include_etsearch, "西站");
        App.await(() -> rows(list) == 1);
        // a refresh lists the city again, in the server's order, without the old search rows first
        ((zrc.widget.ZrcListView) list).refresh();
        App.await(() -> rows(list) == 2);
        assertEquals("王府井大酒店", row(list, 0, R.id.activity_hotel_item_name));

        App.click(hotels, R.id.activity_hotel_titlecity);
        ChooseAddressActivity picker = App.next();
        AdapterView<?> cities = picker.findViewById(R.id.hot_city);
        // The hot city grid is searched by text and the 上海市 cell is clicked; other cells are left
        // alone.
        for (int i = 0; i < rows(cities); i++) {
            TextView city = cities.getAdapter().getView(i, null, cities).findViewById(R.id.item_city_grid);
            if ("上海市".equals(city.getText().toString())) {
                city.performClick();
            }
        }
        // The picker's own intent is used as the started intent, because it was opened by App.next
        // and not captured from the caller.
        back(hotels, picker, picker.getIntent());
        App.await(() -> rows(list) == 1);
        assertEquals("外滩江景酒店", row(list, 0, R.id.activity_hotel_item_name));

        // the list paged on before it was left; opened again it starts on page 1
        settled(list);
        App.click(hotels, R.id.activity_hotel_llback);
        HotelActivity again = hotels(main);
        assertEquals(2, rows((ListView) again.findViewById(R.id.activity_hotel_lvbody)));

        // a hotel with no travel fund still shows its whole detail
        HotelDetailActivity detail = detail(again, 1);
        assertEquals("北京西站快捷酒店", App.text(detail, R.id.activity_hotel_detail_tvname));
        // With no travel fund the detail still shows a maximum of 0 and its one room type.
        assertEquals("旅行基金:本团可支持旅行基金最高额度为0元", App.text(detail, R.id.activity_hotel_detail_tvcash));
        assertEquals(1, rows((ListView) detail.findViewById(R.id.activity_hotel_detail_lvhousetype)));
    }

    @Test
    public void aCityPickedWhileASearchIsOnItsWayListsThatCityAlone() {
        HotelActivity hotels = hotels(App.start());
        ListView list = hotels.findViewById(R.id.activity_hotel_lvbody);
        startSearch(hotels, R.id.activity_hotel_include_etsearch, "西站");
        // The box is cleared before the city result, so the list ends with the city's hotel alone.
        App.type(hotels, R.id.activity_hotel_include_etsearch, "");
        hotels.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "上海市").putExtra("id", "310100"));
        App.quiet();
        assertEquals(1, rows(list));
        assertEquals("外滩江景酒店", row(list, 0, R.id.activity_hotel_item_name));
    }

    @Test
    public void instalmentsAreRefusedToAUserWithoutCredit() {
        HotelDetailActivity detail = detail(hotels(App.login(App.start(), "13800000001", "123456")), 0);
        press((ListView) detail.findViewById(R.id.activity_hotel_detail_lvhousetype), 0, R.id.housetype_listview_item_full);
        HotelAttractionPurchaseActivity buy = App.next();
        contact(buy, "小红", "13800000001", "");
        // the button answers once the user's credit rank has come from the server
        App.await(() -> {
            App.click(buy, R.id.activity_fullprurchase_llfenqisubmit);
            TextView title = ShadowDialog.getLatestDialog() == null ? null
                    : ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_double_title);
            return title != null && title.getText().toString().contains("授信额度不足");
        });
        // Confirming the dialog starts CreditActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
        assertEquals(CreditActivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }
}
