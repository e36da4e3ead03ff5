/*
 * Drives the app under Robolectric the way a user would. start() brings up the replacement server,
 * clears DialogUtil's static dialogs and launches the manifest's launcher activity, then follows
 * the splash (and the guide, if it appears) to MainActivity. Every later screen is fetched with
 * next(), which first calls quiet() so no BaseRequest reply is still pending, then builds and
 * resumes that activity with launch(). click() also ends in quiet(), so a test that clicks and
 * then reads the screen sees the replies the click caused. Every wait goes through Server.await,
 * which keeps running the main looper until its condition holds or fifteen seconds pass.
 */
package com.landetec.travel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.http.BaseRequest;
import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: start it, follow the screens it opens, type, press. */
public final class App {

    private App() {
    }

    /** Starts the server and the app from its launcher on, through the splash (and the first-launch guide). */
    public static MainActivity start() {
        // Server.up() resets the server before returning it, so each test begins from the same
        // server state.
        Server.up();
        forgetDialogs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // The splash's work counts as done once a city list is cached in SPUtils under
        // "city_list"; only then is the looper clock moved ahead.
        await(() -> SPUtils.getString(RuntimeEnvironment.getApplication(), "city_list", null) != null);
        // idleFor advances the main looper's clock by two seconds, so any message posted with a
        // delay of up to two seconds runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity = next();
        // Any screen other than MainActivity is treated as the guide: its bt_start is pressed and
        // the screen it starts is taken instead. If that is not MainActivity either, the cast
        // below throws ClassCastException.
        if (!(activity instanceof MainActivity)) {
            click(activity, R.id.bt_start);
            activity = next();
        }
        return (MainActivity) activity;
    }

    /** Starts the screen an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name an explicit component; an implicit intent has no component, and
            // getComponent() returns null here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible; idle() then
            // runs whatever those callbacks posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class missing from the test classpath fails the test rather than surfacing as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The screen the app started last (from any activity or fragment), now running. */
    public static <T extends Activity> T next() {
        return launch(nextIntent());
    }

    /**
     * Each call consumes one started intent from Robolectric's record, so two calls never return
     * the same intent; quiet() runs first so that replies which start a screen have arrived.
     */
    public static Intent nextIntent() {
        quiet();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished, Intent startedWith) {
        // receiveResult matches startedWith to the request code it was started with and calls the
        // caller's onActivityResult with the finished screen's result code and data.
        shadowOf(caller).receiveResult(startedWith, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Runs every message already due on the main looper, without advancing its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every request sent through BaseRequest has had its reply delivered: the request classes
     * share one callback, so a late reply would reach the next screen.
     */
    public static void quiet() {
        // Reads, by reflection, the set mCurrentRequests held by BaseRequest's static "queue". The
        // set is locked while it is read because the queue's own threads add to it and remove from
        // it.
        Set<?> inFlight = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BaseRequest.class, "queue"),
                "mCurrentRequests");
        await(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** DialogUtil keeps its dialogs in a static registry; a new process starts with none. */
    private static void forgetDialogs() {
        // Setting the registry to null makes the next DialogUtil call start from an empty
        // registry, as a fresh process would.
        ReflectionHelpers.setStaticField(DialogUtil.class, "mManagerDialog", null);
    }

    public static void await(BooleanSupplier condition) {
        Server.await(condition);
    }

    /**
     * A missing view fails the test with its id number. quiet() then waits for any request the
     * click sent, so the next step sees its reply.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        quiet();
    }

    /**
     * setText fires the field's text watchers but no editor action, so searches that listen for
     * the keyboard's action key need HotelTest.search.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the mine tab's login gate; returns to MainActivity with the mine tab shown. */
    public static MainActivity login(MainActivity main, String phone, String password) {
        // While the user is logged out, the mine tab opens the login screen. Once that screen
        // finishes, the tab is tapped again so it is shown.
        click(main, R.id.mainTabMineLayout);
        Activity login = next();
        type(login, R.id.et_user_phone, phone);
        type(login, R.id.et_user_pass, password);
        click(login, R.id.bt_login);
        await(login::isFinishing);
        click(main, R.id.mainTabMineLayout);
        return main;
    }
}
