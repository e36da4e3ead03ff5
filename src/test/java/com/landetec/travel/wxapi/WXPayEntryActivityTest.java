package com.landetec.travel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.landetec.travel.App;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WeChat pay result screen, as WeChat opens it: with the stand-in no payment came, so it shows unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void showsThePaymentNotDoneAndItsBackIconGoesBack() {
        App.start();
        WXPayEntryActivity result = App.launch(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_shibai).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rl_chenggong).getVisibility());
        ((ViewGroup) result.findViewById(R.id.fl_navi_left)).getChildAt(0).performClick();
        assertTrue(result.isFinishing());
    }
}
