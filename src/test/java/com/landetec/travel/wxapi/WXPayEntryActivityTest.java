/*
 * Launches the WeChat pay result screen directly with intents shaped like WeChat's: either with no
 * result extras, or with a pay command and an error code. paid builds that intent from the SDK's
 * extra keys. The tests check the toast for each code, that the screen finishes, and for code 0
 * which tab fragments main shows afterwards.
 */
package com.landetec.travel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The WeChat pay result screen, as WeChat opens it: without a result it shows unpaid; with one it tells it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void showsThePaymentNotDoneAndItsBackIconGoesBack() {
        App.start();
        // Without result extras the screen must show its failure panel and stay open until the
        // back icon is tapped.
        WXPayEntryActivity result = App.launch(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_shibai).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rl_chenggong).getVisibility());
        assertFalse(result.isFinishing());
        ((ViewGroup) result.findViewById(R.id.fl_navi_left)).getChildAt(0).performClick();
        assertTrue(result.isFinishing());
    }

    private static String shownTabs(MainActivity main) {
        List<String> shown = new ArrayList<>();
        // Only visible fragments are named, since the fragment manager can also hold hidden tabs,
        // so the string lists just the tab on screen.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                shown.add(tab.getClass().getSimpleName());
            }
        }
        return shown.toString();
    }

    /** The screen as WeChat starts it with a pay result of that code. */
    private static WXPayEntryActivity paid(int errCode) {
        return App.launch(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(BaseResp.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(BaseResp.EXTRA_ERR_CODE, errCode));
    }

    @Test
    public void weChatsResultIsToldAndClosesTheScreenAndAPaymentGoesBackToTheShopTab() {
        MainActivity main = App.start();
        // Codes -2 and -1 must give the cancelled and failed toasts and close the screen.
        assertTrue(paid(-2).isFinishing());
        assertEquals("支付已取消", App.toast());
        assertTrue(paid(-1).isFinishing());
        assertEquals("支付失败", App.toast());

        App.click(main, R.id.mainTabNativeLayout);
        assertEquals("[ActivityFragment]", shownTabs(main));
        assertTrue(paid(0).isFinishing());
        assertEquals("支付成功", App.toast());
        // Idling runs the queued work, so the switch to the shop tab that follows code 0 has
        // happened before the check.
        App.idle();
        assertEquals("[ShopFragment]", shownTabs(main));
    }
}
