/*
 * Opens the shop tab's city chooser without logging in and taps its side letter bar at the height
 * of S. It then checks the letter shown and that the list selection moved to the first city under
 * S.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.bean.HomeCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city chooser of the shop tab: the letter bar jumps to the first city of the letter. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    @Test
    public void theLetterBarJumpsToTheFirstCityOfTheLetter() {
        MainActivity main = App.start();
        View shop = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getView();
        ((ViewGroup) shop.findViewById(R.id.fl_navi_left)).getChildAt(0).performClick();
        ChooseAddressActivity cities = App.next();
        ListView list = cities.findViewById(R.id.city_zrc_listview);
        View bar = cities.findViewById(R.id.city_list_sidrbar);
        // The bar is split into 27 equal rows, A to Z and then #. S is index 18, and the extra 0.5
        // aims at the middle of its row: a 540 px bar gives 18.5 / 27 × 540 = 370 px.
        float s = (18 + 0.5f) / 27 * bar.getHeight(); // S in A..Z,#
        // A single ACTION_DOWN at x 5 triggers the jump; no move or up event follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, s, 0));
        App.idle();
        assertEquals("S", App.text(cities, R.id.city_bar_show));
        assertEquals("上海市", ((HomeCityBean) list.getItemAtPosition(list.getSelectedItemPosition())).area_name);
    }
}
