/*
 * Signs in and opens the travel-fund loan from the shop tab. It checks that the fixed repayment
 * day, the picked amount and the picked term drive the monthly figure, the agreement page and the
 * generated contract. It then submits and finds the order paid. pick taps a field, sets the
 * NumberPicker in the wheel dialog it opens, and saves.
 */
package com.landetec.travel.activitys.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.request.RequestUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CashLoanTest {

    /** Taps the field and picks the value shown at this place of the wheel dialog it opens. */
    private static void pick(CashloansActivity screen, int field, int index) {
        App.click(screen, field);
        // The dialog can appear after the tap, so the helper waits until the latest one is showing
        // before reading its picker.
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.radius_picker)).setValue(index);
        wheel.findViewById(R.id.save).performClick();
        App.idle();
    }

    @Test
    public void travelFundLoanFromRatesAndContractsToTheApplication() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabShopLayout);
        App.click(main, R.id.iv_dingzhi);
        // The screen is built through a controller from the queued intent, rather than with
        // App.next, so the test can pause and resume it later.
        ActivityController<CashloansActivity> controller = Robolectric.buildActivity(CashloansActivity.class, App.nextIntent()).setup();
        CashloansActivity loan = controller.get();
        // the user's repayment day comes from the server and is fixed
        App.await(() -> "15".equals(App.text(loan, R.id.tv_huankuanri)));
        pick(loan, R.id.tv_jijin, 1);
        pick(loan, R.id.tv_qishu, 1);
        assertEquals("1000", App.text(loan, R.id.tv_jijin));
        assertEquals("6 个月", App.text(loan, R.id.tv_qishu));
        // Index 1 gives 1000 and 6 months, and the monthly figure 176.67 is 1000 / 6 = 166.67 plus
        // 10.00.
        assertEquals("￥176.67", App.text(loan, R.id.tv_money));

        App.click(loan, R.id.tv_xieyi);
        WebView agreement = App.next().findViewById(R.id.wb_compact);
        // The agreement loads by URL, while the contract below is HTML generated with the chosen
        // amount and term.
        assertEquals(RequestUrl.Travel_Fund_Agreement, shadowOf(agreement).getLastLoadedUrl());
        App.click(loan, R.id.tv_compact_yi);
        WebView contract = App.next().findViewById(R.id.wb_compact);
        App.await(() -> shadowOf(contract).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(contract).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("借款 1000 元，6 期"));

        // The screen is paused and resumed as returning from the contract would do, before the
        // form is filled.
        controller.pause().resume();
        App.type(loan, R.id.et_zhifuname, "xiaoming@example.com");
        App.click(loan, R.id.cb_agary_qian);
        App.click(loan, R.id.bt_commit);
        App.await(loan::isFinishing);
        assertEquals("申请成功", App.toast());
        // the loan is all borrowed: its order is paid
        App.click(main, R.id.mainTabMineLayout);
        App.click(main, R.id.tv_myorder);
        // TourSignUpTest.firstRow reads the state text of the first bill row.
        assertEquals("已支付", TourSignUpTest.firstRow(App.next(), R.id.ml_mybills, R.id.tv_state));
    }
}
