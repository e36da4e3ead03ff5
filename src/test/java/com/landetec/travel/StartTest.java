/*
 * Checks the two ways the app starts. On a first launch App.start passes the splash and guide and
 * lands on MainActivity, with ShopFragment in the content layout, iv_student visible and a
 * non-empty city list cached as JSON. On a later launch the splash goes straight to MainActivity
 * and finishes itself.
 */
package com.landetec.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.activitys.public_.StartActivity;
import com.landetec.travel.bean.AllCityBean;
import com.landetec.travel.fragment.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughTheGuideToTheShopTabAndCachesTheCities() {
        MainActivity main = App.start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof ShopFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_student).getVisibility());
        // The cached value is parsed with Gson into AllCityBean, so a missing or malformed cache
        // fails the test here.
        AllCityBean cities = new com.google.gson.Gson().fromJson(
                SPUtils.getString(main, "city_list", null), AllCityBean.class);
        assertTrue(cities.allCity.size() > 0);
    }

    @Test
    public void secondLaunchGoesStraightToMain() {
        App.start();
        // App.start() has already run once in this test, so whatever it left in preferences still
        // holds when the splash is launched again directly.
        Activity splash = App.launch(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        // Advances the looper clock two seconds so the splash's delayed step runs before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = App.nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
