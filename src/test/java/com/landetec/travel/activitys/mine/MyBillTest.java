/*
 * Checks the instalment bill screens against the seeded bill: the list holds one bill, and its
 * detail list has a header row plus four period rows. periods opens that detail and waits until
 * rows are laid out. pay taps a button, waits for the payment screen and taps pay, which stays
 * unpaid. The tests go back to the detail with Mine.back and check the amounts, the hidden defer
 * button of a paid period, and a deferred period after reloading.
 */
package com.landetec.travel.activitys.mine;

import static com.landetec.travel.activitys.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.ListView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My bills: the instalment bill of user 10001 (periods 1 and 2 paid, 3 and 4 due), repay and defer. */
@RunWith(RobolectricTestRunner.class)
public class MyBillTest {

    /** From the bill list to the bill's periods (list rows 1 to 4, under the bill's header row). */
    private static ListView periods(MyBillActivity bills) {
        ListView list = bills.findViewById(R.id.ml_mybills);
        // A filled adapter is not enough: childCount > 0 makes sure row 0 is laid out before
        // getChildAt(0) reads it.
        App.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() > 0);
        assertEquals("西安历史研学五日", text(list.getChildAt(0), R.id.tv_title));
        Mine.tapRow(list, 0);
        MyBillDetialsActivity detail = App.next();
        ListView rows = detail.findViewById(R.id.lf_xiangqing);
        // Five items are the header plus four periods; childCount > 1 makes sure at least one
        // period row is laid out beyond the header.
        App.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5 && rows.getChildCount() > 1);
        return rows;
    }

    private static PayActivity pay(View button) {
        button.performClick();
        PayActivity pay = Mine.awaitNext();
        App.click(pay, R.id.bt_pay);
        // The state text changes only after the server answers, so it is awaited before the toast
        // is read.
        App.await(() -> "未支付".equals(App.text(pay, R.id.tv_state)));
        assertEquals("支付未完成", App.toast());
        return pay;
    }

    @Test
    public void aPeriodIsRepaidAsFarAsThePaymentAndAnotherDeferred() {
        MainActivity main = Mine.login("13800000000");
        MyBillActivity bills = Mine.open(main, R.id.tv_mybill);
        ListView rows = periods(bills);
        // The detail screen is recovered from the list's context rather than returned by periods.
        MyBillDetialsActivity detail = (MyBillDetialsActivity) rows.getContext();
        assertEquals("3640", App.text(detail, R.id.tv_money));
        // Row 3 is period 3, the first one due; the bill's 3640 over four periods gives 910 each.
        assertEquals("¥910", text(Mine.row(rows, 3), R.id.tv_realhuan));

        PayActivity pay = pay(Mine.row(rows, 3).findViewById(R.id.tv_liji));
        assertEquals("￥910", App.text(pay, R.id.tv_money));
        Mine.back(pay, detail);
        assertEquals("还款", App.text(detail, R.id.tv_right));
        // The nav bar's repay pays every period still due, periods 3 and 4: 2 × 910 = 1820.
        assertEquals("￥1820", App.text(pay(detail.findViewById(R.id.fl_navi_right)), R.id.tv_money));

        Mine.row(rows, 3).findViewById(R.id.tv_yanhuan).performClick();
        PayActivity fee = Mine.awaitNext(); // the deferral's fee, unpaid
        assertEquals("￥45.5", App.text(fee, R.id.tv_money));
        Mine.back(fee, detail);
        Mine.back(detail, bills);
        // The detail is opened again from the list so row 3 is rebuilt from a fresh server reply
        // after the deferral.
        View deferred = Mine.row(periods(bills), 3);
        assertEquals(" 已延期  ", text(deferred, R.id.tv_yanhuan));
        // The tv_huan text of period 3 must differ between the screen from before the deferral and
        // the reloaded one.
        assertNotEquals(text(Mine.row(rows, 3), R.id.tv_huan), text(deferred, R.id.tv_huan));
    }

    @Test
    public void aPaidPeriodCannotBeDeferred() {
        ListView rows = periods(Mine.open(Mine.login("13800000000"), R.id.tv_mybill));
        View paid = Mine.row(rows, 2).findViewById(R.id.tv_yanhuan);
        // Row 2 is period 2, already paid, so its defer control is not shown.
        assertNotEquals(View.VISIBLE, paid.getVisibility());
        // performClick still fires on a view that is not visible, which lets the test reach the
        // server's own check.
        paid.performClick(); // the server refuses it too
        // The dialog is built after the reply, so the wait polls until the latest dialog holds the
        // title view.
        App.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_title) != null);
        assertEquals("该期不能延期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_single_title));
        Mine.tapInDialog(R.id.tv_settings_quit_cancels);
    }
}
