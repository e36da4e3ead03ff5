/*
 * Tests the settings screen with two seeded users: setting the repayment day once, changing the
 * password in sequence, and logging out. settings opens the screen between two App.quiet calls so
 * pending loads don't overlap. amend runs one password change through its result dialog and
 * returns the message without its heading. resume replays the lifecycle of the screen underneath
 * as a return from the screen above would. Logging out must clear the stored login and the saved
 * passengers, after which the mine tab leads to login.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleza.db.PlanePassagerDB;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The mine tab's settings: repayment day, password, about us, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theRepaymentDayIsKeptByTheServerAndThenLocked() {
        // The second user's repayment day field still starts clickable, unlike one already set.
        MainActivity main = App.login(App.start(), "13800000001", "123456");
        Activity setting = settings(main);
        assertTrue(setting.findViewById(R.id.tv_huankuanri).isClickable());
        App.click(setting, R.id.tv_huankuanri);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheel = picker.findViewById(R.id.choose_picker);
        // Four clicks move the wheel four rows; the reopened screen later shows 5.
        for (int i = 0; i < 4; i++) {
            wheel.getChildAt(2).performClick();
        }
        picker.findViewById(R.id.choose_save).performClick();
        App.await(() -> "还款日设置成功！".equals(App.toast()));
        setting.onBackPressed();
        // The main screen is brought back before settings are opened again, so they load afresh
        // from the server.
        resume(main);

        Activity again = settings(main);
        assertEquals("5", App.text(again, R.id.tv_huankuanri));
        // Once set, the field is no longer clickable, so the day cannot be changed again.
        assertFalse(again.findViewById(R.id.tv_huankuanri).isClickable());
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndTheNewOneHolds() {
        MainActivity main = App.login(App.start(), "13800000001", "123456");
        Activity setting = settings(main);
        // Each call uses the result of the one before: after the wrong old password fails, abcdef
        // must be the old password for the third change.
        assertEquals("修改密码失败", amend(setting, "000000", "abcdef"));
        assertEquals("修改密码成功", amend(setting, "123456", "abcdef"));
        assertEquals("修改密码成功", amend(setting, "abcdef", "654321"));
    }

    @Test
    public void logOutClearsTheLoginAndTheMineTabAsksAgain() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        // A saved passenger row gives log out something in the local database to clear.
        new PlanePassagerDB(main).insert("张明", "1", "1", "110108199901011234", "1", "1999-01-01");
        Activity setting = settings(main);
        App.click(setting, R.id.setting_about_us);
        assertEquals("关于我们", App.text(App.next(), R.id.fl_navi_mid));

        App.click(setting, R.id.tv_logout);
        assertTrue(setting.isFinishing());
        // The default "x" means a missing key never ends the wait; only a stored empty value does.
        App.await(() -> "".equals(SPUtils.getString(main, "user_info", "x")));
        // The default true makes the check pass only when false is actually stored.
        assertFalse(SPUtils.getBoolean(main, SPKey.IS_LOGIN, true));
        assertEquals("", SPUtils.getString(main, SPKey.USER_ID, "x"));
        assertEquals(0, new PlanePassagerDB(main).select().getCount());
        resume(main);
        // After resuming, the mine tab shows no user name and a dialog offering to log in.
        assertEquals("未登录", App.text(main, R.id.user_name));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
        assertEquals(LoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());
        App.click(main, R.id.mainTabMineLayout);
        assertEquals(LoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }

    /** Opens the settings from the mine tab once it has loaded; returns them loaded. */
    private static Activity settings(MainActivity main) {
        // The first quiet lets the mine tab's loads finish before the tap; the second lets the
        // settings screen finish its own.
        App.quiet();
        App.click(main, R.id.user_setting);
        Activity setting = App.next();
        App.quiet();
        return setting;
    }

    /** Changes the password on AmendPwdActivity; returns what its dialog says, and closes the dialog. */
    private static String amend(Activity setting, String old, String password) {
        App.click(setting, R.id.setting_revise_pwd);
        Activity amend = App.next();
        App.type(amend, R.id.old_pwd, old);
        App.type(amend, R.id.new_pwd, password);
        App.type(amend, R.id.repeat_pwd, password);
        App.click(amend, R.id.submit_pwd);
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_dialog_single_title)).getText().toString();
        // The dialog's cancel button is tapped to close it; afterwards the password screen must be
        // finishing, which is checked below.
        dialog.findViewById(R.id.tv_settings_quit_cancels).performClick();
        App.idle();
        assertTrue(amend.isFinishing());
        resume(setting);
        // The heading and its two newlines are stripped, leaving just the message for the caller
        // to compare.
        return text.replace("提示\n\n", "");
    }

    /** The screen under comes to the front again (with its tabs), as when the one above it closes. */
    private static void resume(Activity under) {
        Instrumentation lifecycle = new Instrumentation();
        // The full pause, stop, restart, start, resume order is replayed, since onRestart is only
        // reached after onStop.
        lifecycle.callActivityOnPause(under);
        lifecycle.callActivityOnStop(under);
        lifecycle.callActivityOnRestart(under);
        lifecycle.callActivityOnStart(under);
        lifecycle.callActivityOnResume(under);
        App.idle();
    }
}
