/*
 * Drives the activity-publishing form end to end under Robolectric. A logged-in main screen opens
 * the form, and helpers fill each field through the same dialogs, pickers and sub-screens a user
 * would use, then confirm publish through a dialog. The first test reads the published activity
 * back over HTTP from the ReplacementServer, compares the uploaded bytes, and follows the activity
 * into the list and on to its hotel. The second test checks that an empty title is refused before
 * any confirm dialog, and that a stopped server gives a failure toast while the form stays open.
 * The helpers depend on each other in order: fill, publish and back all work on the form that
 * openForm returned.
 */
package com.landetec.travel.activitys.activ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.widget.TwoButtonAlertDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.mine.ChooseAddressActivity;
import com.landetec.travel.bean.RelateProductBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PublishActTest {

    /**
     * Kept so the first test can bring the main screen back after the form closes; every openForm
     * call sets it again.
     */
    private MainActivity main;

    /**
     * Runs before each test. It dismisses whatever DialogUtil still holds under 10001, so a
     * leftover prompt cannot become the latest dialog the tests click through.
     */
    @Before
    public void noCachedPrompt() {
        DialogUtil.dismissDialog(10001);
    }

    private PublishAct_activity openForm() {
        // Logs in, switches to the activities tab and taps the first child of the tab fragment's
        // right navigation slot, which starts the form; App.next returns that started activity.
        main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabNativeLayout);
        ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getView()
                .findViewById(R.id.fl_navi_right)).getChildAt(0).performClick();
        return App.next();
    }

    /** The sub-screen's result goes back to the form, which comes to the front again. */
    private static void back(Activity form, Activity finished) {
        // Fails early if the sub-screen did not finish itself after the choice. Its own intent is
        // handed to the form as the result data.
        assertTrue(finished.isFinishing());
        App.returnResult(form, finished, finished.getIntent());
        // Pause then resume makes the form pass through onResume after the result arrives, as when
        // it returns to the front; App.idle then drains work it posted.
        new Instrumentation().callActivityOnPause(form);
        new Instrumentation().callActivityOnResume(form);
        App.idle();
    }

    /** Picks a picture from the album through the picture dialog the view opens. */
    private static void picture(PublishAct_activity form, View opener, String content) throws Exception {
        opener.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_album).performClick();
        // The picked file holds the given string as UTF-8 bytes, so the first test can compare the
        // uploaded image with that same string.
        File file = new File(form.getCacheDir(), content + ".jpg");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Answers the album request the dialog started with RESULT_OK and the file's URI, as a
        // gallery would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Advances the main looper 100 ms so work delayed after the pick runs before the next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void place(PublishAct_activity form, int field, String city) {
        // Opens the city chooser from the given field and taps every hot-city cell whose text
        // equals city. If none matches, nothing is tapped and back still runs.
        App.click(form, field);
        ChooseAddressActivity picker = App.next();
        AdapterView<?> hot = picker.findViewById(R.id.hot_city);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            View cell = hot.getAdapter().getView(i, null, hot).findViewById(R.id.item_city_grid);
            if (city.equals(((android.widget.TextView) cell).getText().toString())) {
                cell.performClick();
            }
        }
        back(form, picker);
    }

    /** Fills the whole form but the title: cover, four pictures, end date, places, intro and a related hotel. */
    private static void fill(PublishAct_activity form) throws Exception {
        picture(form, form.findViewById(R.id.iv_uppicture), "cover");
        // Slots take the names pic1 to pic4, each being child i-1 of the picture grid; the first
        // test later compares the fourth introduction image with pic4's bytes.
        for (int i = 1; i <= 4; i++) {
            picture(form, ((ViewGroup) form.findViewById(R.id.iv_add_pic)).getChildAt(i - 1)
                    .findViewById(R.id.picture_grid_img), "pic" + i);
        }
        App.click(form, R.id.tv_stop_time);
        Dialog date = ShadowDialog.getLatestDialog();
        // End date is five days from today, and Calendar.add rolls the month over: opened on the
        // 28th of a 30-day month, it becomes the 3rd of the next.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 5);
        ((DatePicker) date.findViewById(R.id.calendar_view)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                end.get(Calendar.DAY_OF_MONTH));
        // Only the save button commits the chosen date to the field.
        date.findViewById(R.id.save).performClick();
        place(form, R.id.tv_start_adr, "北京市");
        place(form, R.id.tv_stop_adr, "上海市");
        App.type(form, R.id.et_shuru, "一起去上海");

        App.click(form, R.id.tv_lianproduct);
        RelateProductActivit relate = App.next();
        App.click(relate, R.id.tv_product_type);
        // The type filter opens as a popup window, so its grid is reached through the application
        // shadow's latest popup. Item 2 is chosen, and the first test later expects g_type "3".
        AdapterView<?> kinds = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_grid);
        kinds.getAdapter().getView(2, null, kinds).findViewById(R.id.filter_item).performClick();
        // Lets the filtered product request run before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AdapterView<?> products = relate.findViewById(R.id.ml_product_list);
        // Waits until the filtered list holds exactly three products; the loop then clicks the one
        // whose hotel_name matches.
        App.await(() -> products.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            if ("王府井大酒店".equals(((RelateProductBean) products.getAdapter().getItem(i)).hotel_name)) {
                products.performItemClick(products.getAdapter().getView(i, null, products), i, i);
            }
        }
        back(form, relate);
        // The chosen hotel's name must now show in the related-product field.
        assertEquals("王府井大酒店", App.text(form, R.id.tv_lianproduct));
    }

    private static void publish(PublishAct_activity form) {
        // Taps publish and confirms the dialog without waiting for the upload, so callers poll for
        // the outcome themselves.
        App.click(form, R.id.bt_fabu);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
    }

    /**
     * Reads a whole GET response body; used both for the activity's JSON and for the uploaded
     * image files.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void publishesAnActivityWithCoverPicturesAndAHotelThatThenShowsInTheList() throws Exception {
        PublishAct_activity form = openForm();
        fill(form);
        App.type(form, R.id.et_actname, "上海三日约伴");
        publish(form);
        // After publishing, a second dialog with a cancel button appears. Waiting for that
        // specific view keeps the confirm dialog, which stays the latest until then, from
        // matching.
        App.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_cancels) != null);
        // Choosing cancel there closes the form, which the assertion checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_cancels).performClick();
        App.idle();
        assertTrue(form.isFinishing());

        // Reads the activity with id 13 back from the server and takes data.arr out of the JSON.
        JsonObject arr = JsonParser.parseString(new String(get("http://if.travel-app.example/Activity/Activity/activity_xx?uid=10001&id=13"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("arr");
        assertEquals("上海三日约伴", arr.get("title").getAsString());
        assertEquals("3", arr.get("g_type").getAsString());
        // Image fields hold URLs, and fetching one must return exactly the bytes the picture
        // helper wrote.
        assertArrayEquals("cover".getBytes(StandardCharsets.UTF_8), get(arr.get("image").getAsString()));
        assertEquals(4, arr.getAsJsonArray("introduction_image").size());
        assertArrayEquals("pic4".getBytes(StandardCharsets.UTF_8), get(arr.getAsJsonArray("introduction_image").get(3).getAsString()));

        // The main screen is paused and resumed by hand so it is in the foreground again before
        // the details screen is opened by title.
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        DetailsActivity details = DetailsActivityTest.open(main, "上海三日约伴", false);
        App.click(details, R.id.product_item);
        // Tapping the related product on the details screen must start the hotel detail screen.
        assertEquals(HotelDetailActivity.class.getName(), App.nextIntent().getComponent().getClassName());
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFailedUploadIsTold() throws Exception {
        PublishAct_activity form = openForm();
        fill(form);
        // The title is still empty, so publish must stop at a toast without showing the two-button
        // confirm dialog.
        App.click(form, R.id.bt_fabu);
        assertEquals("活动名称不能为空", App.toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwoButtonAlertDialog);

        App.type(form, R.id.et_actname, "上海三日约伴");
        // With the server stopped the upload fails; the finally block restarts it so later tests
        // still have a server.
        ReplacementServer.stop();
        try {
            publish(form);
            App.await(() -> "活动发布失败".equals(App.toast()));
            // On failure the form is not finished.
            assertFalse(form.isFinishing());
        } finally {
            ReplacementServer.start();
        }
    }
}
