/*
 * Walks trip customization without logging in. The package list loads two rows, and a row opens a
 * detail whose web view shows generated HTML. Enrolment submits and closes, and the custom-trip
 * form takes cities, a date from a dialog, numbers and contacts. The second test covers a phone
 * refused on the screen and a server refusal that shows no toast.
 */
package com.landetec.travel.activitys.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.landetec.travel.App;
import com.landetec.travel.R;
import com.landetec.travel.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trip customization, started as the host starts CustomizationActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomizationTest {

    @Test
    public void packageToDetailToEnrolmentAndACustomTripRequest() {
        Server.up();
        CustomizationActivity list = App.launch(new Intent(RuntimeEnvironment.getApplication(), CustomizationActivity.class));
        AdapterView<?> rows = list.findViewById(R.id.customization_list);
        // The rows come from the server, so the test waits for both before clicking.
        App.await(() -> rows.getAdapter().getCount() == 2);

        // Position 1 is the second package, the one whose title the detail check below names.
        rows.performItemClick(null, 1, 1);
        CusDetailsActivity detail = App.next();
        WebView page = detail.findViewById(R.id.cus_web);
        App.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The detail page is loaded as data, so its HTML is read back from the web view's shadow.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>西藏摄影之旅</h3>"));

        App.click(detail, R.id.enroll_now);
        CusEnrollActivity enrol = App.next();
        App.type(enrol, R.id.enroll_name, "张明");
        App.type(enrol, R.id.enroll_phone, "13800000000");
        App.type(enrol, R.id.enroll_email, "zm@example.com");
        App.click(enrol, R.id.enroll_submit);
        App.await(enrol::isFinishing);
        assertEquals("报名成功！", App.toast());

        // The list screen is still live under the finished enrolment, so its button can be tapped
        // directly.
        App.click(list, R.id.cus_now);
        CusActivity form = App.next();
        App.type(form, R.id.cus_start_city, "北京");
        App.type(form, R.id.cus_end_city, "昆明");
        App.click(form, R.id.cus_start_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.calendar_view)).updateDate(2030, 6, 1);
        // Saving writes the date into the field at once, so no wait is needed before the
        // assertion.
        picker.findViewById(R.id.save).performClick();
        assertEquals("2030-07-01", App.text(form, R.id.cus_start_time));
        App.type(form, R.id.people_nums, "30");
        App.type(form, R.id.cus_budget, "5000");
        App.type(form, R.id.cus_name, "张明");
        App.type(form, R.id.cus_phone, "13800000000");
        App.type(form, R.id.cus_email, "zm@example.com");
        App.click(form, R.id.cus_submit);
        App.await(form::isFinishing);
        assertEquals("定制申请提交成功！", App.toast());
    }

    @Test
    public void enrolmentWithoutAPhoneOrWithABadOneIsRefused() {
        Server.up();
        // Enrolment is launched on its own with the CusId extra set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CusEnrollActivity.class).putExtra("CusId", "1");
        CusEnrollActivity enrol = App.launch(intent);
        App.type(enrol, R.id.enroll_name, "张明");
        App.type(enrol, R.id.enroll_email, "zm@example.com");
        App.click(enrol, R.id.enroll_submit);
        // With no phone the form is refused on the screen.
        assertEquals("请填写手机号！", App.toast());

        // the server refuses a phone that is no mobile number; the screen stays open and shows nothing
        App.type(enrol, R.id.enroll_phone, "12345");
        // Earlier toasts are cleared so the null check below sees only what this submit shows.
        ShadowToast.reset();
        App.click(enrol, R.id.enroll_submit);
        // The loading dialog closing marks the reply, and waiting on it keeps the test from
        // asserting before the server answers.
        App.await(() -> !isShowing(enrol));
        assertFalse(enrol.isFinishing());
        assertNull(App.toast());
    }

    /** Whether the screen's loading dialog is still up (it closes when the server has answered). */
    private static boolean isShowing(Activity screen) {
        // The most recent dialog of any kind is used; with no dialog yet it is null and counts as
        // closed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }
}
