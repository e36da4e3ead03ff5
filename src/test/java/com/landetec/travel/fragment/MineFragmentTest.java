/*
 * Checks the mine tab's user header against the test server: the user's name, and the avatar and
 * cover that the album picker uploads. header logs in and waits for the first user's name.
 * pickAvatar taps the avatar, chooses the album in the dialog, returns a picture, then polls the
 * server's user info until its face field points at an uploaded image. The second test cancels the
 * pick and checks that neither the shown cover nor the server's info changes.
 */
package com.landetec.travel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ImageView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.Mine;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's header: the user from the server; avatar and cover picked and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The first user's info path, read straight from the test server by Mine.serve to see what the
     * server keeps.
     */
    private static final String INFO = "Member/Mycenter/myinfo?user_id=10001";

    private static MainActivity header() {
        MainActivity main = Mine.login("13800000000");
        App.await(() -> "小明".equals(App.text(main, R.id.user_name)));
        return main;
    }

    private static void pickAvatar(MainActivity main, String info) throws Exception {
        App.click(main, R.id.user_head);
        Mine.tapInDialog(R.id.dialog_choose_album);
        Mine.pickPicture(main, Activity.RESULT_OK);
        // A face value with the uploaded-image prefix shows the upload reached the server for the
        // user named in the given path.
        App.await(() -> Mine.serve(info).contains("\"face\":\"http://if.travel-app.example/img/u"));
    }

    @Test
    public void theAvatarIsPickedUploadedAndKeptByTheServerForTheUserLoggedInNow() throws Exception {
        MainActivity main = header();
        String before = Mine.serve(INFO);
        pickAvatar(main, INFO);
        assertTrue(before.contains("img/face1.png"));

        // the same tab after a log out and another user's log in
        App.click(main, R.id.user_setting);
        App.click(App.next(), R.id.tv_logout);
        // Logging out is seen as the stored user_info becoming empty; the default "x" tells a
        // missing key apart from an emptied one.
        App.await(() -> "".equals(SPUtils.getString(main, "user_info", "x")));
        App.login(main, "13800000001", "123456");
        new Instrumentation().callActivityOnPause(main);
        // Pausing and resuming main makes the tab load again for the user now logged in.
        new Instrumentation().callActivityOnResume(main);
        App.await(() -> "小红".equals(App.text(main, R.id.user_name)));
        pickAvatar(main, "Member/Mycenter/myinfo?user_id=10002");
    }

    @Test
    public void aCancelledPickUploadsNothingAndKeepsTheCover() throws Exception {
        MainActivity main = header();
        String before = Mine.serve(INFO);
        App.click(main, R.id.background_img);
        Mine.tapInDialog(R.id.dialog_choose_album);
        Mine.pickPicture(main, Activity.RESULT_CANCELED);
        String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.background_img));
        // String.valueOf turns a null uri into text instead of throwing; a file: uri would mean
        // the cancelled pick was shown anyway.
        assertFalse(shown, String.valueOf(shown).startsWith("file:"));
        // The short sleep gives any stray upload time to reach the server before the info is
        // compared.
        Thread.sleep(300);
        assertEquals(before, Mine.serve(INFO));
    }
}
