/*
 * Drives the manage-activities screen end to end: log in, open it from the main screen's tile,
 * then read the two list pages its ViewPager holds. Page 0 holds the user's own activities and
 * page 1 the ones they are interested in. Once the second list has exactly one item, it checks
 * both lists' titles. It then taps the interested tab and that list's row, and checks that the
 * details screen is started with the row's activity id.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.bean.Activitives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

    @Test
    public void listsMyPublishedAndInterestingActivitiesAndOpensTheirDetails() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.manager_activity);
        ManageActivity manage = App.next();
        ViewPager pager = manage.findViewById(R.id.manager_pager);
        // getChildAt(0) and getChildAt(1) assume both pager pages are already attached as
        // children, in page order; otherwise these lookups would hit a null child.
        AdapterView<?> mine = pager.getChildAt(0).findViewById(R.id.syllabuspager_list);
        AdapterView<?> liked = pager.getChildAt(1).findViewById(R.id.syllabuspager_list);
        // Only the second list is waited on; its adapter is null or empty until the server's reply
        // arrives, so both conditions are needed before getCount or getItem can be used.
        App.await(() -> liked.getAdapter() != null && liked.getAdapter().getCount() == 1);
        assertEquals("外滩夜游约伴", ((Activitives) mine.getAdapter().getItem(0)).title);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("故宫一日游", ((Activitives) liked.getAdapter().getItem(0)).title);

        App.click(manage, R.id.my_interested);
        assertEquals(1, pager.getCurrentItem());
        // getView with a null convertView builds a fresh row for position 0, and performItemClick
        // hands it to the list's item-click listener with position 0 and id 0.
        liked.performItemClick(liked.getAdapter().getView(0, null, liked), 0, 0);
        Intent details = App.nextIntent();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The activity id travels as a String extra under "actId", not as a number.
        assertEquals("4", details.getStringExtra("actId"));
    }
}
