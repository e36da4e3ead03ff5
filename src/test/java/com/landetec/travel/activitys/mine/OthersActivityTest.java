/*
 * Follows a user from the activity list to their page and toggles following, checking the messages
 * tab's contacts after each step. The main field holds the logged-in main screen so contacts can
 * switch tabs on it between steps. contacts forces a refresh of the pull-to-refresh list and waits
 * for an exact count before reading nicknames, so each check reflects the server after the follow
 * or unfollow.
 */
package com.landetec.travel.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.CheckBox;

import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.bean.ActivityBean;
import com.landetec.travel.bean.MessageLinkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {

    /**
     * Set at the start of the test; contacts reads it, so it must not be called before login.
     */
    private MainActivity main;

    /** The names in the messages tab's contacts list, once loaded. */
    private List<String> contacts(int n) {
        // First the messages tab, then its contacts page; the list id is only looked up after both
        // switches.
        App.click(main, R.id.mainTabMessageLayout);
        App.click(main, R.id.tv_message_title_c);
        AdapterView<?> list = main.findViewById(R.id.lv_link_message);
        ((zrc.widget.ZrcListView) list).refresh();
        // The exact count is the condition, so a list still showing the earlier contacts does not
        // end the wait.
        App.await(() -> list.getAdapter().getCount() == n);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            names.add(((MessageLinkBean.Data) list.getAdapter().getItem(i)).nickname);
        }
        return names;
    }

    @Test
    public void anAvatarOpensThePersonsPageWhereTheyAreFollowedAndUnfollowed() {
        main = App.login(App.start(), "13800000000", "123456");
        App.click(main, R.id.mainTabNativeLayout);
        // The activity list lives in the fragment placed in contentLayout by the tab switch, not
        // in the activity's own layout.
        AdapterView<?> list = main.getSupportFragmentManager().findFragmentById(R.id.contentLayout).getView()
                .findViewById(R.id.lv_activity_list);
        App.await(() -> list.getAdapter().getCount() == 10);
        for (int i = 0; i < 10; i++) {
            if ("故宫一日游".equals(((ActivityBean) list.getAdapter().getItem(i)).title)) {
                // Builds a fresh row for the matching item and clicks its publisher view; if no
                // title matched, nothing is started and App.next() has no screen to take.
                list.getAdapter().getView(i, null, list).findViewById(R.id.activity_promulgator).performClick();
            }
        }
        OthersActivity others = App.next();
        App.await(() -> "阿强".equals(App.text(others, R.id.fl_navi_mid)));
        // Both the title and the one-photo grid come from separate replies, so they are awaited
        // one after the other.
        App.await(() -> ((AdapterView<?>) others.findViewById(R.id.other_pic_grid)).getAdapter().getCount() == 1);
        CheckBox follow = others.findViewById(R.id.other_attention_btn);
        assertFalse(follow.isChecked());
        assertEquals("[小红]", contacts(1).toString());

        App.click(others, R.id.other_attention_btn);
        // The label changes only once the server answers, and the checked state is read after it.
        App.await(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(follow.isChecked());
        assertEquals("[小红, 阿强]", contacts(2).toString());

        App.click(others, R.id.other_attention_btn);
        App.await(() -> "关注".equals(follow.getText().toString()));
        assertFalse(follow.isChecked());
        assertEquals("[小红]", contacts(1).toString());
    }
}
