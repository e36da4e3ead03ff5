/*
 * Tests the user profile screen and its edit screen against the seeded user. profile opens the
 * screen, waits for the nickname and a three-item album grid, then lets the repeated requests
 * settle. One test adds two photos through the add cell, waiting each time for the server's image
 * path, deletes one, and checks the server. Hometown tests pick a province and city through
 * Mine.choose and save with the nav bar's button, and a province without a new city must not be
 * saved. The last test checks which screen the credit dialog belongs to.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.adapters.UserPicAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre: profile from the server, album add / delete, the hometown edit and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static UserInfoActivity profile(MainActivity main) {
        UserInfoActivity info = Mine.open(main, R.id.user_info_center);
        GridView album = info.findViewById(R.id.user_pic_grid);
        App.await(() -> "小明".equals(App.text(info, R.id.nick_name)) && album.getAdapter().getCount() == 3);
        App.quiet(); // onCreate and onResume each ask for the user, and each answer asks for the album
        return info;
    }

    /** Hometown: the province (row of 北京, 上海, ...) and the city (first of it), then 保存. */
    private static void saveHome(AmendUserInfoActivity amend, int... provinceRows) {
        // Each province row is followed by the first city, so saveHome(amend, 0, 1) picks twice
        // and the last pair is what gets saved.
        for (int row : provinceRows) {
            Mine.choose(amend, R.id.home_province, row);
            Mine.choose(amend, R.id.home_city, 0);
        }
    }

    /**
     * Saves with the first child of the right nav slot, then idles so the save request is sent.
     */
    private static void save(Activity amend) {
        ((ViewGroup) amend.findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
        App.idle();
    }

    @Test
    public void theProfileIsEditedWithAProvinceChangeAndTheAlbumGrowsAndShrinks() throws Exception {
        MainActivity main = Mine.login("13800000000");
        UserInfoActivity info = profile(main);
        assertEquals("北京北京市", App.text(info, R.id.user_home));
        assertEquals("清华大学", App.text(info, R.id.user_school));

        GridView album = info.findViewById(R.id.user_pic_grid);
        UserPicAdapter photos = (UserPicAdapter) album.getAdapter();
        // n is the grid count before each add, photos plus the add cell, so the add cell is child
        // n - 1: first round count 3, cell child 2, count 4 after, gridBeans 3.
        for (int n = 3; n <= 4; n++) {
            album.getChildAt(n - 1).findViewById(R.id.grid_round_image).performClick(); // the add cell
            Mine.tapInDialog(R.id.dialog_choose_album);
            Mine.pickPicture(info, Activity.RESULT_OK);
            assertEquals(n + 1, photos.getCount()); // the photos so far, the new one, the add cell
            int kept = n;
            // kept copies n because the lambda needs an effectively final value; the wait ends
            // once the newest photo's url holds the server's image path.
            App.await(() -> photos.gridBeans.size() == kept && photos.gridBeans.get(kept - 1).url.contains("/img/u"));
        }
        // The first photo is tapped, then its delete view, and the server's list is polled until
        // album1 is gone.
        album.getChildAt(0).findViewById(R.id.grid_round_image).performClick();
        album.getChildAt(0).findViewById(R.id.grid_delete).performClick();
        App.await(() -> !Mine.serve("Member/Mycenter/show_imgs?user_id=10001").contains("album1"));

        AmendUserInfoActivity amend = Mine.open(info, R.id.user_home);
        saveHome(amend, 0, 1); // 北京 北京市, then 上海 上海市
        save(amend);
        App.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_dialog_single_title) != null);
        // The dialog title holds the heading and the message joined by two newlines.
        assertEquals("提示\n\n修改家乡成功", Mine.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_single_title));
        Mine.tapInDialog(R.id.tv_settings_quit_cancels);
        // Closing the success dialog also finishes the edit screen.
        assertTrue(amend.isFinishing());
        Mine.back(amend, info);
        App.await(() -> "上海上海市".equals(App.text(info, R.id.user_home)));
    }

    @Test
    public void aNewProvinceClearsTheCityPickedUnderTheOldOne() {
        UserInfoActivity info = profile(Mine.login("13800000000"));
        AmendUserInfoActivity amend = Mine.open(info, R.id.user_home);
        saveHome(amend, 0); // 北京 北京市
        Mine.choose(amend, R.id.home_province, 1); // 上海, its city not picked again
        save(amend);
        // The province changed but no city followed it, so the save is refused with a toast and no
        // request.
        assertEquals("家乡地址未修改", App.toast());
    }

    @Test
    public void aLockedFieldOffersCreditFromTheScreenShowingIt() {
        MainActivity main = Mine.login("13800000000");
        UserInfoActivity first = profile(main);
        // The first screen's dialog is confirmed and that screen closed, so a later dialog could
        // only come from the second screen.
        App.click(first, R.id.tv_idcard);
        Mine.tapInDialog(R.id.tv_settings_quit_ok); // 确定
        Mine.back(first, main);
        UserInfoActivity second = profile(main);
        App.click(second, R.id.tv_idcard);
        // The dialog's context wraps the second screen, not the first one closed above it.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        Mine.tapInDialog(R.id.tv_settings_quit_cancel); // 去授信
        assertEquals(CreditActivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }
}
