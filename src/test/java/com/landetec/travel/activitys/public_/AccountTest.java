/*
 * Drives the account screens from the app's start: the login gate, two-step registration with its
 * credit side step, and password reset. Each test types and taps through App, then reads toasts or
 * the values saved with SPUtils. Replies arrive later, so toast waits for a given text. backTo
 * replays the resume that closing an upper screen brings. stepOne fills registration step one with
 * the texted code, which sent reads out of the server's private store by reflection.
 */
package com.landetec.travel.activitys.public_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.LoadCardActivity;
import com.landetec.travel.bean.UserBean;
import com.landetec.travel.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import stubserver.ReplacementServer;

/** Log in through the tab gate, register in two steps, reset the password: from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A number that registration accepts and that the reset test expects the server to report as
     * unregistered.
     */
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void theMineTabAsksForLoginAndShowsTheUserAfterIt() {
        MainActivity main = App.start();
        App.click(main, R.id.mainTabMessageLayout);
        // This only checks that the tap aims at LoginActivity; App.login below does the sign-in.
        assertEquals(LoginActivity.class.getName(), App.nextIntent().getComponent().getClassName());

        App.login(main, "13800000000", "123456");
        // A successful login leaves the flag, the user id, a non-empty token and the user record
        // as JSON under user_info in preferences.
        assertTrue(SPUtils.getBoolean(main, SPKey.IS_LOGIN, false));
        assertEquals("10001", SPUtils.getString(main, SPKey.USER_ID, ""));
        assertFalse(SPUtils.getString(main, SPKey.TOKEN, "").isEmpty());
        assertEquals("小明", new Gson().fromJson(SPUtils.getString(main, "user_info", ""), UserBean.class).nickname);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // The fragment fills the name only after the profile arrives, so the test waits instead of
        // asserting at once.
        App.await(() -> "小明".equals(App.text(main, R.id.user_name)) && mine.isVisible());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        MainActivity main = App.start();
        App.click(main, R.id.mainTabMineLayout);
        Activity login = App.next();
        // Validation goes in order: with both fields empty only the phone message shows, and once
        // the phone is typed the password message follows.
        App.click(login, R.id.bt_login);
        assertEquals("请输入手机号", App.toast());
        App.type(login, R.id.et_user_phone, "13800000000");
        App.click(login, R.id.bt_login);
        assertEquals("请输入密码", App.toast());

        App.type(login, R.id.et_user_pass, "654321");
        App.click(login, R.id.bt_login);
        // A wrong password reaches the server, and the refusal keeps the login screen open and
        // writes nothing to preferences.
        toast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getBoolean(main, SPKey.IS_LOGIN, false));
        assertEquals("", SPUtils.getString(main, "user_info", ""));
    }

    @Test
    public void aNewUserRegistersAndThenLogsIn() {
        MainActivity main = App.start();
        App.click(main, R.id.mainTabMineLayout);
        Activity login = App.next();
        App.click(login, R.id.tv_regist);
        Activity one = App.next();
        // Passing null makes stepOne use the code the server texted to this phone.
        Activity two = stepOne(one, NEW_PHONE, null, "abc123");
        App.type(two, R.id.et_nickname, "小兰");
        App.type(two, R.id.id_age, "20");
        App.click(two, R.id.ch_nv);
        App.click(two, R.id.bt_regist);
        // Step two finishes itself on success; its result is then handed to step one by hand,
        // which finishes step one as well.
        App.await(two::isFinishing);
        assertEquals("注册成功", App.toast());
        App.returnResult(one, two, two.getIntent());
        assertTrue(one.isFinishing());
        // The login screen is resumed as back navigation would resume it, before the test types
        // into it again.
        backTo(login);

        App.type(login, R.id.et_user_phone, NEW_PHONE);
        App.type(login, R.id.et_user_pass, "abc123");
        App.click(login, R.id.bt_login);
        App.await(login::isFinishing);
        UserBean user = new Gson().fromJson(SPUtils.getString(main, "user_info", ""), UserBean.class);
        assertEquals("小兰", user.nickname);
        // Tapping ch_nv before registering gives the stored record sex "0", and the user id in
        // preferences must match the record's.
        assertEquals("0", user.sex);
        assertEquals(user.user_id, SPUtils.getString(main, SPKey.USER_ID, ""));
    }

    @Test
    public void theCreditStepTakesNameAndIdThenTheStandInAnswersCancel() {
        MainActivity main = App.start();
        // Step one is launched directly, skipping the login screen.
        Activity two = stepOne(App.launch(new Intent(main, RegistOneActivity.class)), NEW_PHONE, null, "abc123");
        App.type(two, R.id.et_nickname, "小兰");
        App.type(two, R.id.id_age, "20");
        App.click(two, R.id.bt_shouxin);
        // The credit button saves a user id before the card screen is taken from the queue, so the
        // test waits for that id first.
        App.await(() -> !SPUtils.getString(main, SPKey.USER_ID, "").isEmpty());
        Activity card = App.next();
        assertTrue(card instanceof LoadCardActivity);
        App.click(card, R.id.bt_commit);
        // An empty card form is refused with the name message.
        assertEquals("请输入姓名", App.toast());
        App.type(card, R.id.et_name, "王兰");
        App.type(card, R.id.et_iccard, "110101200001011234");
        App.click(card, R.id.bt_commit);
        // The card screen's own intent goes back as the result; step two, once resumed, shows
        // cancel and stays open.
        App.returnResult(two, card, card.getIntent());
        backTo(two);
        toast("cancel");
        assertFalse(two.isFinishing());
    }

    @Test
    public void registrationRefusesAUsedPhoneAndAWrongOrExpiredCode() {
        MainActivity main = App.start();
        Activity one = App.launch(new Intent(main, RegistOneActivity.class));
        App.type(one, R.id.et_user_phone, "13800000000");
        App.click(one, R.id.ib_sendcode);
        // A used phone is refused at the send-code step, before step two is ever reached.
        toast("该手机号已注册");

        // A fixed wrong code passes step one and fails only at the step-two submit.
        Activity two = stepOne(one, NEW_PHONE, "000000", "abc123");
        App.type(two, R.id.et_nickname, "小兰");
        App.type(two, R.id.id_age, "20");
        App.click(two, R.id.bt_regist);
        toast("验证码错误");

        two = stepOne(App.launch(new Intent(main, RegistOneActivity.class)), NEW_PHONE, null, "abc123");
        // This edits the server's record for this phone so its code counts as expired, the second
        // refusal named by this test; the same wrong-code toast follows.
        sent(NEW_PHONE).addProperty("expires", "1");
        App.type(two, R.id.et_nickname, "小兰");
        App.type(two, R.id.id_age, "20");
        App.click(two, R.id.bt_regist);
        toast("验证码错误");
        assertFalse(two.isFinishing());
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        MainActivity main = App.start();
        App.click(main, R.id.mainTabMineLayout);
        Activity login = App.next();
        App.click(login, R.id.tv_forget);
        Activity find = App.next();
        App.type(find, R.id.et_user_phone, "13800000001");
        App.click(find, R.id.ib_sendcode);
        toast("发送成功");
        App.type(find, R.id.et_code, sms("13800000001"));
        // a too-short password is refused and leaves the code for the retry
        App.type(find, R.id.et_user_pass, "abc");
        App.click(find, R.id.bt_makesure);
        toast("修改失败,请重试");
        App.type(find, R.id.et_user_pass, "newpass1");
        App.click(find, R.id.bt_makesure);
        // The same code, still in its field, now goes through with an acceptable password.
        App.await(find::isFinishing);
        assertEquals("修改成功", App.toast());
        backTo(login);

        App.type(login, R.id.et_user_phone, "13800000001");
        App.type(login, R.id.et_user_pass, "123456");
        App.click(login, R.id.bt_login);
        // After the reset the old password no longer signs in.
        toast("手机号或密码错误");
        App.type(login, R.id.et_user_pass, "newpass1");
        App.click(login, R.id.bt_login);
        App.await(login::isFinishing);
        assertEquals("10002", SPUtils.getString(main, SPKey.USER_ID, ""));
    }

    @Test
    public void resetRefusesAnUnknownPhoneAndAWrongCode() {
        MainActivity main = App.start();
        Activity find = App.launch(new Intent(main, FindPasswordActivity.class));
        App.type(find, R.id.et_user_phone, NEW_PHONE);
        App.click(find, R.id.ib_sendcode);
        toast("该手机号未注册");
        App.type(find, R.id.et_user_phone, "13800000001");
        // Even a registered phone fails with a code that was never sent to it.
        App.type(find, R.id.et_code, "000000");
        App.type(find, R.id.et_user_pass, "newpass1");
        App.click(find, R.id.bt_makesure);
        toast("修改失败,请重试");
        assertFalse(find.isFinishing());
    }

    /** The screen under comes to the front again, as when the one above it closes. */
    private static void backTo(Activity under) {
        // Screens here are driven by hand, so the lower screen's onResume is invoked directly, and
        // App.idle then lets the work it posts run.
        new Instrumentation().callActivityOnResume(under);
        App.idle();
    }

    /** Waits for the server's reply that shows this toast. */
    private static void toast(String text) {
        try {
            App.await(() -> text.equals(App.toast()));
        } catch (AssertionError e) {
            // If the wait fails, assertEquals replaces its AssertionError with one that shows the
            // toast actually present.
            assertEquals(text, App.toast());
        }
    }

    /** Registration step one: phone, send code (the one the server texted unless given), password; opens step two. */
    private static Activity stepOne(Activity one, String phone, String code, String password) {
        App.type(one, R.id.et_user_phone, phone);
        App.click(one, R.id.ib_sendcode);
        toast("发送成功");
        // The code comes from the server's record unless the caller supplies one, as the
        // wrong-code tests do.
        App.type(one, R.id.et_code, code != null ? code : sms(phone));
        App.type(one, R.id.et_user_pass, password);
        App.click(one, R.id.bt_next);
        // Returns the step-two screen that the next tap starts.
        return App.next();
    }

    /** The code the server texted to this phone (what the user reads on it). */
    private static String sms(String phone) {
        return sent(phone).get("code").getAsString();
    }

    /** The server's record of the code it sent to this phone (its store is not public). */
    @SuppressWarnings("unchecked")
    private static JsonObject sent(String phone) {
        try {
            // store is private in ReplacementServer, so it is read with setAccessible.
            Field store = ReplacementServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Object st = store.get(ReplacementServer.start());
            // t is looked up by name on the store's runtime class with one String parameter,
            // invoked with codes, and its result is cast unchecked to a list of JsonObject.
            Method t = st.getClass().getDeclaredMethod("t", String.class);
            t.setAccessible(true);
            for (JsonObject c : (List<JsonObject>) t.invoke(st, "codes")) {
                // The first matching record in list order is returned.
                if (phone.equals(c.get("phone").getAsString())) {
                    return c;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionError, so the test fails without needing throws
            // clauses.
            throw new AssertionError(e);
        }
        // Having no matching record also fails the test, so sms never returns null.
        throw new AssertionError("no code sent to " + phone);
    }
}
