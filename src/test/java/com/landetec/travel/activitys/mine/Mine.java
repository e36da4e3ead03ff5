/*
 * Shared helpers for the mine-tab Robolectric tests, each a thin wrapper over the App test helper
 * and Robolectric shadows. Screens are reached by tapping and then taking the next started
 * activity. Dialogs are found by comparing ShadowDialog's latest dialog before and after a tap.
 * Album picks are fed back through the shadow activity's receiveResult. Most helpers end with
 * App.idle() so the work a tap posts has run before the test reads the screen, and serve reads the
 * test server directly so a test can check what it stored.
 */
package com.landetec.travel.activitys.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.view.ChoosePickerDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Scanner;

/** What the mine-tab tests do again and again: log in, open a tile, pick in a chooser, take a photo. */
public final class Mine {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Mine() {
    }

    /** The app started (with no dialog kept from an earlier test, as in a new process) and logged in, on the mine tab. */
    public static MainActivity login(String phone) {
        return App.login(App.start(), phone, "123456");
    }

    /** Taps a view (a tile of the mine tab, a button) and returns the screen it opened. */
    public static <T extends Activity> T open(Activity from, int id) {
        App.click(from, id);
        return App.next();
    }

    /** Waits for the screen the app starts once the server's reply has come, and returns it running. */
    public static <T extends Activity> T awaitNext() {
        // peekNextStartedActivity only looks and does not consume, so App.next() can still take
        // that same started activity afterwards.
        App.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return App.next();
    }

    /** Taps a field that opens an area / school chooser, waits for it, moves down {@code row} rows, saves. */
    public static void choose(Activity screen, int field, int row) {
        // Kept so the wait below can tell a newly shown dialog from one left over from an earlier
        // step.
        Dialog before = ShadowDialog.getLatestDialog();
        App.click(screen, field);
        // Both checks are needed: a different dialog alone could be some unrelated popup, and the
        // type check alone would accept the previous chooser still recorded as latest.
        App.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ChoosePickerDialog);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ViewGroup wheel = chooser.findViewById(R.id.choose_picker);
        for (int i = 0; i < row; i++) {
            // One click on the wheel's child 2 per row, so row 0 clicks nothing and saves the
            // entry already selected, and row 2 clicks twice.
            wheel.getChildAt(2).performClick();
        }
        chooser.findViewById(R.id.choose_save).performClick();
        App.idle();
    }

    /** The list's row at that position, scrolled into view. */
    public static View row(ListView list, int position) {
        // setSelection scrolls the position into view; App.idle lets the list lay its rows out
        // before the child is read.
        list.setSelection(position);
        App.idle();
        // Children are indexed from the first visible row, so position 3 with first visible
        // position 1 gives child 2; a row still not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void tapRow(ListView list, int position) {
        // The position is passed as the row id too, so listeners reading either argument see the
        // same value.
        list.performItemClick(row(list, position), position, position);
        App.idle();
    }

    public static void longPressRow(ListView list, int position) {
        // The long-click listener is called directly rather than through a touch, so the list must
        // already have one set or this throws.
        AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        l.onItemLongClick(list, row(list, position), position, position);
        App.idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The album the screen opened (request 1) hands back a picture, or is left with back (not RESULT_OK). */
    public static void pickPicture(Activity screen, int resultCode) throws IOException {
        Intent album = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // nanoTime keeps the file name distinct between calls, so two picks in one test never
        // overwrite each other's file.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/trip" + System.nanoTime() + ".jpg");
        // Creates the DCIM folder under external storage if it is absent, since FileOutputStream
        // does not create parent folders.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9});
        }
        // Delivers the result for the exact intent the screen started, with the file's Uri as
        // data; with a non-OK code the screen treats the album as left without a pick.
        shadowOf(screen).receiveResult(album, resultCode, new Intent().setData(Uri.fromFile(picture)));
        App.idle();
    }

    /** Back from {@code top} to {@code under}: it closes, and the one under it comes to the front again. */
    public static void back(Activity top, Activity under) {
        top.finish();
        // finish() only marks top as finishing, so under's onResume is called by hand to make it
        // reload as it would when coming to the front.
        new Instrumentation().callActivityOnResume(under);
        App.idle();
    }

    /** Back from {@code top} with its result, to the screen that started it for a result. */
    public static void backWithResult(Activity top, Activity under) {
        back(top, under);
        // The result reaches under after its onResume has run, carrying top's own start Intent as
        // the returned data.
        App.returnResult(under, top, top.getIntent());
    }

    /** Taps a button of the dialog on top. */
    public static void tapInDialog(int id) {
        // Looks the id up in the latest recorded dialog; if that dialog lacks the id, findViewById
        // gives null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        App.idle();
    }

    /** The server's reply to a plain GET, to check what it kept. */
    public static String serve(String path) {
        try (InputStream in = new URL("http://if.travel-app.example/" + path).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
            // body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // Wrapped unchecked so serve can be called inside App.await lambdas, which cannot
            // throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
