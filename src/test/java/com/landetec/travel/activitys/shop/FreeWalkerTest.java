/*
 * Opens the free-walker list from the start screen and picks a trip, then checks its detail. It
 * toggles interest first while logged out, which asks for login, and then logged in, where the
 * interest grid grows and shrinks by one. Finally it checks what the person and activity grids
 * open. rows and tap are shared from StudentTourTest.
 */
package com.landetec.travel.activitys.shop;

import static com.landetec.travel.activitys.shop.StudentTourTest.rows;
import static com.landetec.travel.activitys.shop.StudentTourTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.landetec.travel.App;
import com.landetec.travel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeWalkerTest {

    @Test
    public void freeWalkerListToDetailInterestAfterLoggingInAndItsGrids() {
        App.click(App.start(), R.id.iv_free);
        FreeActivity list = App.next();
        ListView lv = list.findViewById(R.id.free_list);
        // The list holds two trips, and the end-of-data toast shows once all of them are loaded.
        App.await(() -> rows(lv) == 2 && "没有更多数据！".equals(App.toast()));
        tap(lv, 1); // least sold first: 厦门, 三亚
        // A controller keeps the detail screen so it can be paused and resumed after logging in.
        ActivityController<FreeDeatilActivity> screen = Robolectric.buildActivity(FreeDeatilActivity.class, App.nextIntent()).setup();
        FreeDeatilActivity detail = screen.get();
        App.await(() -> !App.text(detail, R.id.free_title).isEmpty());
        assertEquals("三亚自由行5天4晚", App.text(detail, R.id.free_title));
        assertEquals("¥124.96", App.text(detail, R.id.free_month_price));
        assertEquals("共1条评论", App.text(detail, R.id.comment_size));
        CheckBox interest = detail.findViewById(R.id.free_interest);
        AdapterView<?> people = detail.findViewById(R.id.free_interest_grid);
        assertEquals(1, rows(people));

        // logged out: the interest box asks to log in first
        App.click(detail, R.id.free_interest);
        // Confirming the prompt opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
        Activity login = App.next();
        App.type(login, R.id.et_user_phone, "13800000000");
        App.type(login, R.id.et_user_pass, "123456");
        App.click(login, R.id.bt_login);
        App.await(login::isFinishing);
        // The detail is paused and resumed as returning from login would do.
        screen.pause().resume();

        // The click made while logged out toggled the box, so it is reset and the next click adds
        // interest.
        interest.setChecked(false);
        App.click(detail, R.id.free_interest);
        // Adding puts this user into the grid, taking it from one entry to two, and the next click
        // takes it back to one.
        App.await(() -> rows(people) == 2);
        assertEquals("添加感兴趣成功", App.toast());
        assertTrue(interest.isChecked());
        App.click(detail, R.id.free_interest);
        App.await(() -> rows(people) == 1);
        assertFalse(interest.isChecked());

        // its grids open what they show
        tap(people, 0);
        // The first person's cell carries userId in its intent, and the activity cell carries
        // actId.
        assertEquals("10002", App.nextIntent().getStringExtra("userId"));
        AdapterView<?> acts = detail.findViewById(R.id.gv_activitives);
        tap(acts, 0);
        assertEquals("3", App.nextIntent().getStringExtra("actId"));
    }
}
