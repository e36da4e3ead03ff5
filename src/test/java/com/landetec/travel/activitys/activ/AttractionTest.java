/*
 * Drives the attraction screens through Robolectric: an own-source ticket bought in instalments
 * and then in full, the other source's list under tab switches, searches, refreshes and city
 * picks, ticket count and contact checks, and the showcase tiles. The list, tap, search and
 * contact helpers come from HotelTest and are shared with the hotel tests. Each test opens the
 * attraction list through attractions(), which waits until the list has settled, so later clicks
 * land on rows that are already drawn. Replies from the server arrive later, so most checks sit
 * inside App.await, and screens started for a result return their answers through App.returnResult
 * before the caller is used again.
 */
package com.landetec.travel.activitys.activ;

import static com.landetec.travel.activitys.activ.HotelTest.contact;
import static com.landetec.travel.activitys.activ.HotelTest.press;
import static com.landetec.travel.activitys.activ.HotelTest.row;
import static com.landetec.travel.activitys.activ.HotelTest.rows;
import static com.landetec.travel.activitys.activ.HotelTest.search;
import static com.landetec.travel.activitys.activ.HotelTest.settled;
import static com.landetec.travel.activitys.activ.HotelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyleza.activity.ChooseDateActivity;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.public_.PayActivity;
import com.landetec.travel.activitys.public_.StagesPayActivity;
import com.landetec.travel.activitys.public_.StagesPaySuccessfulActivity;
import com.landetec.travel.activitys.mine.Mine;
import com.landetec.travel.activitys.shop.TourSignUpTest;
import com.landetec.travel.activitys.shop.AttractionsLinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Attractions from the shop tab (own list and the other source's XML list), tickets, and the showcase tiles. */
@RunWith(RobolectricTestRunner.class)
public class AttractionTest {

    /**
     * Opening the list waits for it to settle, because a page still loading would change the rows
     * the tests read next.
     */
    private static AttractionsActivity attractions(MainActivity main) {
        App.click(main, R.id.mainTabShopLayout);
        App.click(main, R.id.rl_jingpick);
        AttractionsActivity screen = App.next();
        settled(list(screen));
        return screen;
    }

    private static ListView list(AttractionsActivity screen) {
        return screen.findViewById(R.id.activity_attractions_include_lvbody);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Names are read through the adapter, so rows scrolled out of view are included as well.
        for (int i = 0; i < rows(list); i++) names.add(row(list, i, R.id.activity_attraction_item_name));
        return names;
    }

    @Test
    public void anOwnAttractionTicketForADateIsBoughtInInstalmentsOrInFull() {
        AttractionsActivity screen = attractions(App.login(App.start(), "13800000000", "123456"));
        App.click(screen, R.id.activity_attractions_rbmeifan);
        // Switching tabs reloads the list asynchronously; the test waits until exactly these two
        // names are listed.
        App.await(() -> names(list(screen)).equals(Arrays.asList("故宫博物院", "颐和园")));
        settled(list(screen));
        tap(list(screen), 0);
        AttractionsDetailActivity detail = App.next();
        App.await(() -> App.text(detail, R.id.tv_name).equals("故宫博物院"));
        App.click(detail, R.id.tv_pictures);
        PictureShowActivity pictures = App.next();
        assertEquals("景区图片展示", App.text(pictures, R.id.activity_pictureshow_tvtitle));
        assertEquals(2, rows((ListView) pictures.findViewById(R.id.activity_pictureshow_lvbody)));
        ListView tickets = detail.findViewById(R.id.lv_tickets);
        // The second ticket row's buy button opens the purchase form for that ticket.
        press(tickets, 1, R.id.admissionticket_listview_item_full);
        HotelAttractionPurchaseActivity buy = App.next();
        assertEquals("学生票", App.text(buy, R.id.activity_fullprurchase_name));
        assertEquals("￥0.83", App.text(buy, R.id.activity_fullprurchase_tvfenqiprice));

        App.click(buy, R.id.activity_fullprurchase_tvtime);
        // The picker intent is taken from the form's started-for-result record so its Type extra
        // can be checked before launch.
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals("Attraction", pick.getStringExtra("Type"));
        ChooseDateActivity dates = App.launch(pick);
        AdapterView<?> grid = dates.findViewById(R.id.gv_choose_date);
        // The last cell of the grid is the one clicked, and the check below expects it to be the
        // last day of the current month.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        App.returnResult(buy, dates, pick);
        assertTrue(App.text(buy, R.id.activity_fullprurchase_tvtime).startsWith(YearMonth.now().atEndOfMonth().toString()));
        // Clicking inside the wait repeats the press until the toast appears, so the check does
        // not depend on when the form is ready to answer.
        App.await(() -> { // no traveller yet: instalments are refused
            App.click(buy, R.id.activity_fullprurchase_llfenqisubmit);
            return "请添加游客信息".equals(App.toast());
        });
        // An empty id card is accepted for this ticket, so the contact comes back to the form.
        contact(buy, "张明", "13800000000", "");

        // user 10001 has credit: instalments go on to StagesPayActivity with the order's data
        App.await(() -> {
            App.click(buy, R.id.activity_fullprurchase_llfenqisubmit);
            return shadowOf(buy).peekNextStartedActivity() != null;
        });
        Intent stages = App.nextIntent();
        assertEquals(StagesPayActivity.class.getName(), stages.getComponent().getClassName());
        // The order data carries a real total of 20, the same amount the full payment shows at the
        // end.
        assertTrue(stages.getStringExtra("fenqi_data").contains("\"real_total\":\"20\""));
        // the server finds the ticket from what the instalment form sends: the credit pays it all, so it is bought
        StagesPayActivity plan = App.launch(stages);
        TourSignUpTest.pick(plan, R.id.tv_qishu, 0);
        TourSignUpTest.pick(plan, R.id.tv_huankuanri, 0);
        App.click(plan, R.id.cb_agree);
        App.click(plan, R.id.bt_commit);
        App.await(plan::isFinishing);
        StagesPaySuccessfulActivity bought = App.next();
        // After the instalment success screen, the test goes back to the purchase form so the same
        // ticket can be bought in full.
        Mine.back(bought, buy);

        // The full-price purchase finishes the form and opens the pay screen with the same title
        // and amount.
        App.click(buy, R.id.activity_fullprurchase_llfullsubmit);
        App.await(buy::isFinishing);
        PayActivity pay = App.next();
        assertEquals("学生票", App.text(pay, R.id.tv_title));
        assertEquals("￥20", App.text(pay, R.id.tv_money));
    }

    @Test
    public void theOtherSourceListsTheTitleCityAndEachTabSearchOrRefreshStartsAfresh() {
        AttractionsActivity screen = attractions(App.login(App.start(), "13800000000", "123456"));
        List<String> beijing = Arrays.asList("八达岭长城", "天坛公园", "北京动物园", "香山公园", "798艺术区");
        // the first page is asked for by the title's city
        assertEquals("北京", App.text(screen, R.id.activity_attractions_titlecity));
        assertEquals(beijing, names(list(screen)));

        // back on this tab after paging the other, the list pages again from page 1
        App.click(screen, R.id.activity_attractions_rbmeifan);
        // Each tab switch and wait for rows is followed by settled, because a further page could
        // still be loading and change the rows.
        App.await(() -> rows(list(screen)) == 2);
        settled(list(screen));
        App.click(screen, R.id.activity_attractions_rbother);
        App.await(() -> names(list(screen)).equals(beijing));
        settled(list(screen));

        // a refresh after a search lists the city in the server's order, the old search rows dropped
        App.click(screen, R.id.activity_attractions_rbmeifan);
        App.await(() -> rows(list(screen)) == 2);
        settled(list(screen));
        search(screen, R.id.activity_attractions_include_etsearch, "颐和园");
        App.await(() -> names(list(screen)).equals(Arrays.asList("颐和园")));
        ((zrc.widget.ZrcListView) list(screen)).refresh();
        App.await(() -> names(list(screen)).equals(Arrays.asList("故宫博物院", "颐和园")));

        // a one-row reply (a lone <scenery> in the XML) is listed too
        App.click(screen, R.id.activity_attractions_rbother);
        App.await(() -> names(list(screen)).equals(beijing));
        settled(list(screen));
        search(screen, R.id.activity_attractions_include_etsearch, "长城");
        // The search result may arrive later, so the test first waits for any row and then checks
        // the first name.
        App.await(() -> rows(list(screen)) > 0);
        assertEquals("八达岭长城", names(list(screen)).get(0));
    }

    @Test
    public void aCityPickedWhileASearchIsOnItsWayListsThatCityAlone() {
        AttractionsActivity screen = attractions(App.start());
        App.click(screen, R.id.activity_attractions_rbmeifan);
        App.await(() -> rows(list(screen)) == 2);
        settled(list(screen));
        // The search is sent without waiting, so the city result below arrives while its reply is
        // still outstanding.
        HotelTest.startSearch(screen, R.id.activity_attractions_include_etsearch, "颐和园");
        // The city result is delivered directly with request code 1, as the city picker would send
        // it.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "上海").putExtra("id", "310100"));
        App.quiet();
        // Only the picked city's attraction may remain, so the late search reply must not end up
        // in the list.
        assertEquals(Arrays.asList("东方明珠"), names(list(screen)));
    }

    @Test
    public void anOtherSourceTicketNeedsACountOfOneOrMoreAndAContactWithAGoodPhoneAndId() {
        AttractionsActivity screen = attractions(App.login(App.start(), "13800000000", "123456"));
        tap(list(screen), 0);
        AttractionsDetailActivity detail = App.next();
        ListView tickets = detail.findViewById(R.id.lv_tickets);
        // The ticket list fills after the detail opens; one row must be drawn before its buy
        // button can be pressed.
        App.await(() -> tickets.getChildCount() == 1);
        press(tickets, 0, R.id.admissionticket_listview_item_full);
        HotelAttractionPurchaseActivity buy = App.next();
        assertEquals("成人票", App.text(buy, R.id.activity_fullprurchase_name));
        // Minus at a count of one leaves it at one, and the count rises to two with plus and falls
        // back, after which minus is disabled.
        assertEquals("1", minus(buy));
        App.click(buy, R.id.activity_fullprurchase_pluse);
        assertEquals("2", App.text(buy, R.id.activity_fullprurchase_num));
        assertEquals("1", minus(buy));
        assertEquals("1", minus(buy));
        assertFalse(buy.findViewById(R.id.activity_fullprurchase_minus).isEnabled());

        // A seven-digit phone is refused first; then an id card is refused and one differing only
        // in its last digit is accepted.
        contact(buy, "张明", "1380000", "110108199901011234");
        assertEquals("请输入正确的手机号", App.toast());
        contact(buy, "张明", "13800000000", "110108199901011234");
        assertEquals("请输入正确的身份证号", App.toast());
        contact(buy, "张明", "13800000000", "110108199901011237");
        // Only the accepted contact reaches the form, so exactly one row is listed.
        assertEquals(1, rows((ListView) buy.findViewById(R.id.activity_fullprurchase_lvbody)));
        App.click(buy, R.id.activity_fullprurchase_llfullsubmit);
        App.await(buy::isFinishing);
        PayActivity pay = App.next();
        assertEquals("￥40", App.text(pay, R.id.tv_money));
    }

    private static String minus(HotelAttractionPurchaseActivity buy) {
        buy.findViewById(R.id.activity_fullprurchase_minus).performClick();
        // The count is read right after the click so each call shows what that one press did.
        return App.text(buy, R.id.activity_fullprurchase_num);
    }

    @Test
    public void eachShowcaseTileShowsItsPageAndATapClosesIt() {
        MainActivity main = App.start();
        // Each pair holds a tile's view id and the drawable its page is expected to show.
        int[][] tiles = {{R.id.rl_yingpick, R.drawable.dianying}, {R.id.rl_changpick, R.drawable.yanchanghui},
            {R.id.ll_qianzheng, R.drawable.qianzheng}};
        for (int[] tile : tiles) {
            App.click(main, tile[0]);
            AttractionsLinActivity page = App.next();
            // The page is identified by the resource its background was made from.
            assertEquals(tile[1], shadowOf(page.findViewById(R.id.iv_who).getBackground()).getCreatedFromResId());
            App.click(page, R.id.iv_who);
            assertTrue(page.isFinishing());
        }
    }
}
