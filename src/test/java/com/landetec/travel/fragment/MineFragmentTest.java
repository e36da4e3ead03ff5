package com.landetec.travel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.Mine;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's header: the user from the server; avatar and cover picked and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static final String INFO = "Member/Mycenter/myinfo?user_id=10001";

    private static MainActivity header() {
        MainActivity main = Mine.login("13800000000");
        App.await(() -> "小明".equals(App.text(main, R.id.user_name)));
        return main;
    }

    @Test
    public void theAvatarIsPickedUploadedAndKeptByTheServer() throws Exception {
        MainActivity main = header();
        String before = Mine.serve(INFO);
        App.click(main, R.id.user_head);
        Mine.tapInDialog(R.id.dialog_choose_album);
        Mine.pickPicture(main, Activity.RESULT_OK);
        App.await(() -> Mine.serve(INFO).contains("\"face\":\"http://if.travel-app.example/img/u"));
        assertTrue(before.contains("img/face1.png"));
    }

    @Test
    public void aCancelledPickUploadsNothingAndKeepsTheCover() throws Exception {
        MainActivity main = header();
        String before = Mine.serve(INFO);
        App.click(main, R.id.background_img);
        Mine.tapInDialog(R.id.dialog_choose_album);
        Mine.pickPicture(main, Activity.RESULT_CANCELED);
        String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.background_img));
        assertFalse(shown, String.valueOf(shown).startsWith("file:"));
        Thread.sleep(300);
        assertEquals(before, Mine.serve(INFO));
    }
}
