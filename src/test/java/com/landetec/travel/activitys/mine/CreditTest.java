/*
 * Walks the credit screens for two accounts. The first submits the V2 school form, then the V1
 * flow with its identity step, and finally sees its credit limit in the wallet. The second, whose
 * v1 is already "y", applies for V3 in one tap. Mine helpers handle login, opening screens and
 * passing results back; school fills the location choices and dormitory fields that both forms
 * share.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Credit for user 10002 (none yet): the V2 form, then V1 (Zhima, then the full form); the wallet's limit. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    /** Province, city, district and school: the first of each but the province's row. */
    private static void school(android.app.Activity form, int provinceRow) {
        // Choices are made top-down, from province to school, taking row 0 for all but the
        // province.
        Mine.choose(form, R.id.credit_province, provinceRow);
        Mine.choose(form, R.id.get_city, 0);
        Mine.choose(form, R.id.get_district, 0);
        Mine.choose(form, R.id.get_school, 0);
        App.type(form, R.id.edit_lou, "7");
        App.type(form, R.id.edit_ceng, "3");
        App.type(form, R.id.edit_sushe, "302");
    }

    @Test
    public void theV2FormAndThenV1AreSubmittedAndTheWalletShowsTheLimit() {
        MainActivity main = Mine.login("13800000001");
        CreditActivity credit = Mine.open(main, R.id.user_credit);
        // Waits until the status button has text and typeBean.v1 is set, so the screen and its
        // data are both loaded before any button is used.
        App.await(() -> !App.text(credit, R.id.credit_btn).isEmpty() && credit.typeBean.v1 != null);

        PYCreditVActivity v2 = Mine.open(credit, R.id.credit_btn_v2);
        school(v2, 0); // 北京 北京市 海淀区 清华大学
        App.click(v2, R.id.pycredit_submit);
        App.await(v2::isFinishing);
        assertEquals("认证申请提交成功！", App.toast());
        // After the result is returned, the credit screen must show the V2 button as under review.
        Mine.backWithResult(v2, credit);
        App.await(() -> "审核中".equals(App.text(credit, R.id.credit_btn_v2)));

        App.click(credit, R.id.credit_btn);
        App.type(credit, R.id.et_name, "王红");
        App.type(credit, R.id.et_iccard, "110101199902023333");
        App.click(credit, R.id.bt_commit);
        // The identity step answers with a cancel toast first.
        App.await(() -> "取消授信".equals(App.toast())); // the Zhima stand-in answers cancel
        // Calling the listener directly with an empty Bundle continues as a completed
        // authentication, which starts the V1 form.
        credit.iCreditListener.onComplete(new Bundle()); // as Zhima answers a completed authentication
        PYCreditActivity v1 = App.next();
        school(v1, 1); // 上海 上海市 徐汇区 上海交通大学
        App.type(v1, R.id.edit_major, "软件工程");
        App.type(v1, R.id.edit_jinname, "王大");
        App.type(v1, R.id.edit_jinphone, "13900000000");
        App.click(v1, R.id.credit_submit);
        App.await(v1::isFinishing);
        Mine.backWithResult(v1, credit);
        // Submitting V1 and returning its result also closes the credit screen.
        assertTrue(credit.isFinishing());

        Mine.back(credit, main);
        UserPurseActivity purse = Mine.open(main, R.id.user_purse);
        // Waits until the limit text contains 1000, then checks the exact formatted amount.
        App.await(() -> App.text(purse, R.id.line_of_credit).contains("1000"));
        assertEquals("￥1000", App.text(purse, R.id.purse_credit_money));
    }

    @Test
    public void aV1UserAppliesForV3AtOnceAndSeesItUnderReview() {
        CreditActivity credit = Mine.open(Mine.login("13800000002"), R.id.user_credit);
        // This account already has v1 equal to "y", so V3 is applied for at once: a success toast
        // appears and the button then reads under review.
        App.await(() -> credit.typeBean != null && "y".equals(credit.typeBean.v1));
        App.click(credit, R.id.credit_btn_v3);
        assertEquals("提交成功", App.toast());
        App.await(() -> "审核中".equals(App.text(credit, R.id.credit_btn_v3)));
    }
}
