/*
 * Robolectric tests that drive the student-tour sign-up from the main screen through to payment
 * and then check the orders and bills lists. Each test starts the app, and orderForm logs in,
 * opens the first student tour, picks its first departure day, adds people and opens the order
 * form. From there addTraveller moves through the traveller picker and the traveller form,
 * returning each one's result to the screen that opened it. Screens are taken in turn from the
 * activities the app starts, so every step must run in the order that the app starts them. Waits
 * cover replies that come after a click rather than at once.
 */
package com.landetec.travel.activitys.shop;

import static com.landetec.travel.activitys.shop.StudentTourTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.Mine;
import com.landetec.travel.activitys.public_.DescJijinActivity;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.public_.StagesPaySuccessfulActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TourSignUpTest {

    /** Logged in, from the student tour's detail: the first departure day and this many people, on to the order form. */
    private static ActivityController<OrderFillActivity> orderForm(MainActivity main, int people) {
        BaomingNowActivity signUp = signUpOnFirstDeparture(main);
        for (int i = 0; i < people; i++) {
            App.click(signUp, R.id.rl_addnnan);
        }
        App.click(signUp, R.id.bt_makesure);
        return Robolectric.buildActivity(OrderFillActivity.class, App.nextIntent()).setup();
    }

    /** Logged in, from the student tour's detail to its sign-up screen, with the first departure day picked. */
    private static BaomingNowActivity signUpOnFirstDeparture(MainActivity main) {
        App.login(main, "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        App.click(StudentTourTest.studentTour(main, 0), R.id.bt_baoming_now);
        BaomingNowActivity signUp = App.next();
        // The calendar's prices arrive after the screen opens, so the wait must come before the
        // day is clicked, or dayWithTour would still return null.
        ViewGroup days = signUp.findViewById(R.id.gv_choose_date);
        App.await(() -> dayWithTour(days) != null);
        dayWithTour(days).performClick();
        return signUp;
    }

    /** The first calendar day that shows a price, i.e. has a departure. */
    private static View dayWithTour(ViewGroup days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            if (((TextView) days.getChildAt(i).findViewById(R.id.tv_gv_choose_date_price)).length() > 0) {
                return days.getChildAt(i);
            }
        }
        return null;
    }

    /** Adds a new traveller through the picker and its form, then picks them for the order. */
    private static void addTraveller(OrderFillActivity form, String name, String phone, String idcard) {
        App.click(form, R.id.iv_add_travle);
        Intent pickerIntent = App.nextIntent();
        Activity picker = App.launch(pickerIntent);
        App.click(picker, R.id.lin_add_passenger);
        Intent formIntent = App.nextIntent();
        Activity traveller = App.launch(formIntent);
        App.type(traveller, R.id.et_name, name);
        App.type(traveller, R.id.et_phone, phone);
        App.type(traveller, R.id.et_iccard, idcard);
        App.click(traveller, R.id.bt_baomimng);
        App.returnResult(picker, traveller, formIntent);
        ListView list = picker.findViewById(R.id.lv_add_passenger);
        // The newly saved traveller is taken to be the list's last row, so its checkbox is the one
        // ticked before confirming.
        list.getChildAt(rows(list) - 1).findViewById(R.id.cb_add_passager).performClick();
        App.click(picker, R.id.btn_add_passager_choice);
        App.returnResult(form, picker, pickerIntent);
    }

    /** The screen the app starts once the server's reply has come. */
    private static <T extends Activity> T nextOnceReplied() {
        App.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return App.next();
    }

    /**
     * Builds the first data row from the adapter at the position just past the headers. This reads
     * a row even when the ListView has laid none out, after waiting until the list has at least
     * one row.
     */
    static String firstRow(Activity screen, int list, int text) {
        ListView lv = screen.findViewById(list);
        App.await(() -> rows(lv) > 0);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        return ((TextView) row.findViewById(text)).getText().toString();
    }

    @Test
    public void signUpTwoTravellersPayInFullAndTheOrderStaysUnpaid() {
        MainActivity main = App.start();
        ActivityController<OrderFillActivity> screen = orderForm(main, 2);
        OrderFillActivity form = screen.get();
        // ¥2598.0 for two people is ¥1299 each, the same rate that gives ¥3897 for three below.
        assertEquals("¥2598.0", App.text(form, R.id.tv_allmoney));
        App.click(form, R.id.iv_jijin);
        assertEquals(DescJijinActivity.class.getName(), App.nextIntent().getComponent().getClassName());
        App.click(form, R.id.tv_travle_pact);
        Activity contract = App.next();
        App.await(() -> "旅游合同".equals(App.text(contract, R.id.fl_navi_mid)));
        // Pausing and resuming the form, as on returning from the contract screen, must keep what
        // was set above for the steps that follow.
        screen.pause().resume();

        App.click(form, R.id.cb_agary_qian);
        // no traveller yet: refused (once the user's details have come)
        App.await(() -> {
            App.click(form, R.id.bt_payall);
            return "请添加游客信息".equals(App.toast());
        });
        addTraveller(form, "张明", "13800000000", "110108199901011234");
        App.click(form, R.id.bt_payall); // one traveller of two
        assertEquals("请添加完整的游客信息", App.toast());
        addTraveller(form, "李雷", "13900000000", "110108200002023456");
        // Travellers appear in ll_person in the order they were added, so index 1 is the second
        // one.
        View second = ((ViewGroup) form.findViewById(R.id.ll_person)).getChildAt(1);
        assertEquals("李雷", ((TextView) second.findViewById(R.id.tvv_name)).getText().toString());

        App.click(form, R.id.bt_payall);
        PayActivity pay = nextOnceReplied();
        assertEquals("北京高校游学三日", App.text(pay, R.id.tv_title));
        assertEquals("￥2598", App.text(pay, R.id.tv_money));
        App.click(pay, R.id.bt_pay);
        // Tapping pay leaves the order shown as unpaid, and the orders list below must agree.
        App.await(() -> "未支付".equals(App.text(pay, R.id.tv_state)));

        App.click(main, R.id.mainTabMineLayout);
        App.click(main, R.id.tv_myorder);
        Activity orders = App.next();
        assertEquals("北京高校游学三日", firstRow(orders, R.id.ml_mybills, R.id.tv_title));
        assertEquals("未支付", firstRow(orders, R.id.ml_mybills, R.id.tv_state));
    }

    @Test
    public void instalmentsForOneselfRecordTheOrderAndItsBill() {
        MainActivity main = App.start();
        OrderFillActivity form = orderForm(main, 1).get();
        addTraveller(form, "张明", "13800000000", "110108199901011234");
        App.click(form, R.id.cb_agary_qian);
        App.click(form, R.id.bt_payfenqi);
        Activity plan = App.next();
        // Choice 1 on the period wheel reads "6". Choice 19 on the repayment-day wheel makes each
        // period fall on day 20, as the last assertion checks, so that wheel counts from day 1.
        pick(plan, R.id.tv_qishu, 1);
        pick(plan, R.id.tv_huankuanri, 19);
        assertEquals("6", App.text(plan, R.id.tv_qishu));

        App.click(plan, R.id.tv_compact);
        WebView contract = App.next().findViewById(R.id.wb_contract);
        // The contract is loaded as data with a base URL after a delay, so the test waits for it
        // before checking that the tour name appears in the HTML.
        App.await(() -> shadowOf(contract).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(contract).getLastLoadDataWithBaseURL().data.contains("北京高校游学三日"));

        App.click(plan, R.id.cb_agree);
        App.click(plan, R.id.bt_commit);
        // the credit pays it all: nothing is due first, and the order is paid
        Activity bought = nextOnceReplied();
        assertEquals(StagesPaySuccessfulActivity.class, bought.getClass());
        tapText(bought, "查看订单");
        Activity orders = App.next();
        assertEquals("北京高校游学三日", firstRow(orders, R.id.ml_mybills, R.id.tv_title));
        assertEquals("已支付", firstRow(orders, R.id.ml_mybills, R.id.tv_state));

        App.click(main, R.id.mainTabMineLayout);
        App.click(main, R.id.tv_mybill);
        Activity bills = App.next();
        assertEquals("北京高校游学三日", firstRow(bills, R.id.ml_mybills, R.id.tv_title));
        // tv_yinghuan holds the amount due shown for this bill.
        assertEquals("229.49", firstRow(bills, R.id.ml_mybills, R.id.tv_yinghuan));
        // its periods fall on the repayment day picked
        ListView billList = bills.findViewById(R.id.ml_mybills);
        // The tap skips the header rows to reach the bill itself, and the wait that follows needs
        // more rows than headers, meaning at least one period.
        Mine.tapRow(billList, billList.getHeaderViewsCount());
        ListView periods = App.next().findViewById(R.id.lf_xiangqing);
        App.await(() -> rows(periods) > periods.getHeaderViewsCount());
        assertTrue(Mine.text(Mine.row(periods, periods.getHeaderViewsCount()), R.id.tv_huan).endsWith("-20"));
    }

    @Test
    public void instalmentsBeyondTheCreditAskForTheRestFirst() {
        MainActivity main = App.start();
        OrderFillActivity form = orderForm(main, 3).get();
        addTraveller(form, "张明", "13800000000", "110108199901011234");
        addTraveller(form, "李雷", "13900000000", "110108200002023456");
        addTraveller(form, "韩梅", "13700000000", "110108200103034567");
        App.click(form, R.id.cb_agary_qian);
        App.click(form, R.id.bt_payfenqi);
        Activity plan = App.next();
        // The first choice on both wheels; the amounts tested depend only on the head count.
        pick(plan, R.id.tv_qishu, 0);
        pick(plan, R.id.tv_huankuanri, 0);
        App.click(plan, R.id.cb_agree);
        App.click(plan, R.id.bt_commit);
        // ￥3897 against ￥3180 of credit
        PayActivity firstPay = nextOnceReplied();
        // Three people cost 3 × 1299 = ¥3897, and 3897 − 3180 = ¥717 falls outside the credit, so
        // it is asked for first.
        assertEquals("￥717", App.text(firstPay, R.id.tv_money));
    }

    @Test
    public void theDayBroadcastComesOnlyFromThisApp() throws Exception {
        BaomingNowActivity signUp = signUpOnFirstDeparture(App.start());
        App.idle();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.rl_sanche).getVisibility());
        // another app's broadcast under the same action
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(signUp.getPackageManager()).installPackage(other);
        signUp.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("10086").putExtra("is_have", "0"));
        App.idle();
        // rl_sanche staying visible shows that the foreign broadcast changed nothing on the
        // screen.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.rl_sanche).getVisibility());
    }

    /**
     * Clicks the first view whose text matches. If none matches, get(0) throws
     * IndexOutOfBoundsException and the test fails there.
     */
    private static void tapText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Picks the n-th choice (counting from 0) in the picker dialog the view opens. */
    public static void pick(Activity screen, int view, int n) {
        App.click(screen, view);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheel = picker.findViewById(R.id.choose_picker);
        for (int i = 0; i < n; i++) {
            // Each click on the wheel's child at index 2 moves the choice one step on, so n clicks
            // from the start leave the n-th choice before saving.
            wheel.getChildAt(2).performClick();
        }
        picker.findViewById(R.id.choose_save).performClick();
    }
}
