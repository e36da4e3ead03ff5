/*
 * Drives the student-tour list under Robolectric with the location client set to a Shanghai
 * position for the whole class, then checks paging and price sorting. The class setup and teardown
 * set and then null out that shared static location, so every test here sees the same city. The
 * test opens the list from the start screen, waits for page one, scrolls to the end twice to load
 * page two and find nothing after it, and then sorts by price.
 */
package com.landetec.travel.activitys.shop;

import static com.landetec.travel.activitys.shop.StudentTourTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.landetec.travel.App;
import com.landetec.travel.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The student list in a located city (上海市: 11 tours, 10 a page). */
@RunWith(RobolectricTestRunner.class)
public class StudentListRulesTest {

    @BeforeClass
    public static void inShanghai() {
        LocationClient.setLocation("上海市", "上海市", "黄浦区", 31.23, 121.47);
    }

    @AfterClass
    public static void nowhere() {
        LocationClient.setLocation(null, null, null, 0, 0);
    }

    /**
     * Builds the row's view fresh from the adapter instead of reading an on-screen child, so rows
     * scrolled out of sight can still be read; the row index is shifted past the header views,
     * which the adapter counts.
     */
    private static String title(ListView lv, int row) {
        return ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv)
                .findViewById(R.id.tv_name)).getText().toString();
    }

    /** Scrolls to this row and lets the list settle (at the last row a load-more starts). */
    private static void scrollTo(ListView lv, int row) {
        lv.setSelection(row);
        // Idling the main looper for a second runs the scroll callbacks and any delayed work the
        // list queued, so a load-more started by reaching the last row is under way before the
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadMoreReachesTheLastPageOnlyAndSortingKeepsTheCityFromPageOne() {
        App.click(App.start(), R.id.iv_student);
        ChunStudentActivity screen = App.next();
        ListView lv = screen.findViewById(R.id.ml_student_tuan);
        App.await(() -> rows(lv) > 0);
        assertEquals(10, rows(lv) - lv.getHeaderViewsCount());
        assertEquals("上海研学11日", title(lv, 0));

        // rows(lv) counts headers too, so rows - 1 is the last row; the first scroll loads page
        // two (11 data rows), and the second finds nothing more, so the count stays at 11.
        scrollTo(lv, rows(lv) - 1);
        App.await(() -> rows(lv) - lv.getHeaderViewsCount() == 11);
        scrollTo(lv, rows(lv) - 1);
        assertEquals(11, rows(lv) - lv.getHeaderViewsCount());

        // back up to the sort bar: by price, from page one, still in the city
        scrollTo(lv, 0);
        App.click(screen, R.id.rl_jiage);
        App.await(() -> rows(lv) - lv.getHeaderViewsCount() == 10);
        assertEquals("上海研学11日", title(lv, 0));
        assertEquals("上海研学2日", title(lv, 9));
        TextView price = screen.findViewById(R.id.tv_jiage);
        TextView sales = screen.findViewById(R.id.tv_xiaoliang);
        // Colours are compared as resolved ints: the active price sort is red and the inactive
        // sales sort is grey.
        assertEquals(screen.getResources().getColor(R.color.color_xuan_hong), price.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.color_xuan_hui), sales.getCurrentTextColor());
    }
}
