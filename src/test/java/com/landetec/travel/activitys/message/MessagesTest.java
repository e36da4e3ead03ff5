package com.landetec.travel.activitys.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.dachengzixiaolizi.utils.DialogUtil;
import com.fast.dachengzixiaolizi.utils.SPKey;
import com.fast.dachengzixiaolizi.utils.SPUtils;
import com.landetec.travel.App;
import com.landetec.travel.MainActivity;
import com.landetec.travel.R;
import com.landetec.travel.activitys.activ.DetailsActivity;
import com.landetec.travel.activitys.mine.OthersActivity;
import com.landetec.travel.bean.ActivityBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;

/** The message tab, chats (private and group), group info and members, chat pictures. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs before each test. It dismisses whatever DialogUtil holds under 10001, so a leftover
     * prompt cannot become the latest dialog the helpers click.
     */
    @Before
    public void noCachedPrompt() {
        DialogUtil.dismissDialog(10001);
    }

    // ---- small helpers: the stand-in chat's views, the rong:// intent as Android routes it ----

    /** Starts the screen an implicit intent (the rong:// conversation URI) resolves to. */
    private static <T extends Activity> T route(Intent intent) {
        // The package manager picks the activity the manifest declares for the intent; if none
        // matches, resolveActivity returns null and the field access throws, failing the test.
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return App.launch(intent);
    }

    private static <V extends View> V find(View root, Class<V> type, String text) {
        // Depth-first and pre-order: the root is tested before its children, and the first match
        // in child order wins. With text null, any view of the type matches. Otherwise the view is
        // cast to TextView, so type must be TextView or a subclass. EditText is a TextView, so an
        // input holding that text also matches.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type, text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Null when nothing under root matches.
        return null;
    }

    private static View chat(ConversationActivity chat) {
        // The chat UI lives in the fragment in ry_conversation; its view is the root for every
        // find below.
        return chat.getSupportFragmentManager().findFragmentById(R.id.ry_conversation).getView();
    }

    private static void send(ConversationActivity chat, String text) {
        // Types into the first EditText in the chat and taps the first TextView reading the send
        // label; idling lets the sent message reach the list.
        find(chat(chat), EditText.class, null).setText(text);
        find(chat(chat), TextView.class, "发送").performClick();
        App.idle();
    }

    /** Name and body of a chat message row. */
    private static String[] message(ConversationActivity chat, int i) {
        // Builds the row fresh from the adapter and expects its first two children to be TextViews
        // holding sender name and body.
        ListView list = find(chat(chat), ListView.class, null);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
        return new String[] {((TextView) row.getChildAt(0)).getText().toString(),
                ((TextView) row.getChildAt(1)).getText().toString()};
    }

    private static int messages(ConversationActivity chat) {
        return find(chat(chat), ListView.class, null).getAdapter().getCount();
    }

    private static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void tap(AdapterView<?> list, int i) {
        // Clicks with a freshly built row and uses the position as the id; idling lets the started
        // intent be recorded for App.nextIntent.
        list.performItemClick(row(list, i), i, i);
        App.idle();
    }

    /** Message tab → 联系人 → the first person I follow → the private chat, once the person's face and name came. */
    private static ConversationActivity chatWithContact(MainActivity main) {
        App.click(main, R.id.mainTabMessageLayout);
        // tv_message_title_c switches the tab to its contacts list, which must hold exactly one
        // followed person.
        App.click(main, R.id.tv_message_title_c);
        AdapterView<?> contacts = main.findViewById(R.id.lv_link_message);
        App.await(() -> contacts.getAdapter().getCount() == 1);
        assertEquals("小红", ((TextView) row(contacts, 0).findViewById(R.id.tv_lv_link_name)).getText().toString());
        // Tapping the avatar must ask for that person's profile as userId 10002; the item tap
        // after it opens the chat.
        row(contacts, 0).findViewById(R.id.iv_lv_link).performClick();
        assertEquals("10002", App.nextIntent().getStringExtra("userId"));
        tap(contacts, 0);
        // The item tap starts an implicit conversation intent, and route starts the activity it
        // resolves to.
        ConversationActivity chat = route(App.nextIntent());
        assertEquals("小红", App.text(chat, R.id.tv_title_m));
        // Waits until RongIM holds the peer's user info with the expected name, so rows are read
        // only after the name is known.
        App.await(() -> RongIM.getUserInfo("10002") != null && "小红".equals(RongIM.getUserInfo("10002").getName()));
        return chat;
    }

    /** Activities tab → the activity of that title → its chat button → "确定": the group chat once its members came. */
    private static ConversationActivity groupChat(MainActivity main, String title) {
        App.click(main, R.id.mainTabNativeLayout);
        AdapterView<?> list = main.findViewById(R.id.lv_activity_list);
        App.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int i = 0;
        // Linear search by title; the title must be in the loaded list.
        while (!title.equals(((ActivityBean) list.getAdapter().getItem(i)).title)) {
            i++;
        }
        tap(list, i);
        DetailsActivity details = App.next();
        // Waits until the details screen shows the activity's name before its chat button is used.
        App.await(() -> title.equals(App.text(details, R.id.a_d_name)));
        App.click(details, R.id.iv_detials_chat);
        // The chat button asks for confirmation, and only the OK button starts the group
        // conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
        ConversationActivity chat = route(App.nextIntent());
        assertEquals(title, App.text(chat, R.id.tv_title_m));
        return chat;
    }

    // ---- tests ----

    @Test
    public void aContactOpensAPrivateChatWhoseMessageIsThenListedWithThePersonsName() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        ConversationActivity chat = chatWithContact(main);
        // Counting rows first gives the new message's index without assuming an empty history:
        // with 2 earlier rows, the sent one is row 2.
        int before = messages(chat);
        send(chat, "明天见");
        assertEquals(before + 1, messages(chat));
        // My own message carries my name, not the peer's.
        assertEquals("小明", message(chat, before)[0]);
        assertEquals("明天见", message(chat, before)[1]);
        // In a private chat the title-bar button opens the peer's profile screen.
        App.click(chat, R.id.tv_co);
        assertEquals(OthersActivity.class.getName(), App.nextIntent().getComponent().getClassName());
        chat.finish();

        // tv_message_title_m switches to the conversations list. Row 0 must be the conversation
        // just used, showing the peer's name, the last message and a time.
        App.click(main, R.id.tv_message_title_m);
        AdapterView<?> conversations = main.findViewById(R.id.lv_msg_message);
        App.await(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
        View row = row(conversations, 0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_lv_msg_title)).getText().toString());
        assertEquals("明天见", ((TextView) row.findViewById(R.id.tv_lv_msg_content)).getText().toString());
        // The time must be two digits, a colon and two digits, such as 09:05; any longer date form
        // fails the match.
        assertTrue(((TextView) row.findViewById(R.id.tv_lv_msg_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        tap(conversations, 0);
        // Reopening from the list must show the same history, with the sent message still at index
        // before.
        ConversationActivity again = route(App.nextIntent());
        assertEquals(before + 1, messages(again));
        assertEquals("明天见", message(again, before)[1]);
        again.finish();

        // 小红, logging in after he logged out, finds it in her message tab under his name
        App.click(main, R.id.mainTabMineLayout);
        App.click(main, R.id.user_setting);
        App.click(App.next(), R.id.tv_logout);
        // Logout is done once user_info in shared preferences is empty. The default "x" keeps the
        // wait going while the key is still missing.
        App.await(() -> "".equals(SPUtils.getString(main, "user_info", "x")));
        // The second account's message tab must list the same conversation under the first
        // account's name.
        MainActivity hers = App.login(App.start(), "13800000001", "123456");
        App.click(hers, R.id.mainTabMessageLayout);
        AdapterView<?> herConversations = hers.findViewById(R.id.lv_msg_message);
        App.await(() -> herConversations.getAdapter() != null && herConversations.getAdapter().getCount() > 0);
        assertEquals("小明", ((TextView) row(herConversations, 0).findViewById(R.id.tv_lv_msg_title)).getText().toString());
        assertEquals("明天见", ((TextView) row(herConversations, 0).findViewById(R.id.tv_lv_msg_content)).getText().toString());
    }

    @Test
    public void aPictureMessageOpensThePictureScreen() throws Exception {
        // The file is only passed along by URI, and the viewer is checked for that same URI
        // string.
        File picture = File.createTempFile("pic", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        ConversationActivity chat = chatWithContact(App.login(App.start(), "13800000000", "123456"));
        // Taps the picture entry of the chat's input area. The chat must start an ACTION_PICK
        // intent, which is answered with the file's URI.
        find(chat(chat), TextView.class, "图片").performClick();
        Intent pick = App.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        App.idle();
        // A picture message shows the placeholder text in the body slot of the newest row.
        assertEquals("[图片]", message(chat, messages(chat) - 1)[1]);

        ListView list = find(chat(chat), ListView.class, null);
        ((ViewGroup) row(list, messages(chat) - 1)).getChildAt(1).performClick();
        MsgPictrueActivity viewer = App.next();
        assertEquals(Uri.fromFile(picture).toString(), viewer.getIntent().getStringExtra("imageUri"));
    }

    @Test
    public void aGroupChatShowsTheServersMembersListsThemAndCanBeQuit() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        ConversationActivity chat = groupChat(main, "故宫一日游");
        int before = messages(chat);
        send(chat, "集合时间？");
        assertEquals(before + 1, messages(chat));
        // The sender name on the new row is polled, because it may show only after user info
        // arrives.
        App.await(() -> "小明".equals(message(chat, before)[0]));
        // The chat asks the server for the group's members outside BaseRequest's callback: wait for them.
        App.await(() -> !((java.util.List<?>) ReflectionHelpers.getField(chat, "lists")).isEmpty());

        App.click(chat, R.id.tv_co);
        GroupInfoActivity info = App.next();
        assertEquals("故宫一日游", App.text(info, R.id.tv_group_name));
        // The label shows the count of members in the server's list, here two.
        assertEquals("全部群成员  (2)", App.text(info, R.id.tv_group_info));
        AdapterView<?> grid = info.findViewById(R.id.gv_group_info);
        assertEquals("阿强", ((TextView) row(grid, 0).findViewById(R.id.tv_lv_link_name)).getText().toString());

        App.click(info, R.id.rel_group_member);
        GroupListActivity members = App.next();
        AdapterView<?> list = members.findViewById(R.id.lv_group);
        App.await(() -> list.getAdapter().getCount() == 2);
        // Typing filters the list in place: only one of the two names contains the search
        // character, and tapping it opens the profile of user 10003.
        App.type(members, R.id.edt_friends_froup, "强");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        assertEquals("10003", App.nextIntent().getStringExtra("userId"));

        // Quitting the group: what is sent afterwards is refused and stays in the box.
        App.click(info, R.id.btn_group_tog);
        send(chat, "还在吗");
        assertEquals(before + 1, messages(chat));
        assertEquals("还在吗", find(chat(chat), EditText.class, null).getText().toString());

        // After quitting, the group conversation is still listed first in the message tab.
        App.click(main, R.id.mainTabMessageLayout);
        AdapterView<?> conversations = main.findViewById(R.id.lv_msg_message);
        App.await(() -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
        assertEquals("故宫一日游", ((TextView) row(conversations, 0).findViewById(R.id.tv_lv_msg_title)).getText().toString());
    }

    // ---- error paths ----

    @Test
    public void aRefusedTokenLeavesTheConversationListEmpty() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        // A token the server rejects leaves the IM client unconnected. getRongIMClient then stays
        // null, and the list has either no adapter or no rows.
        SPUtils.saveString(main, SPKey.TOKEN, "expired-token");
        App.click(main, R.id.mainTabMessageLayout);
        App.idle();
        assertEquals(null, RongIM.getInstance().getRongIMClient());
        AdapterView<?> conversations = main.findViewById(R.id.lv_msg_message);
        assertTrue(conversations.getAdapter() == null || conversations.getAdapter().getCount() == 0);
    }

    @Test
    public void aGroupWithNoMembersSaysSo() {
        MainActivity main = App.login(App.start(), "13800000000", "123456");
        ConversationActivity chat = groupChat(main, "香山徒步看红叶");
        App.click(chat, R.id.tv_co);
        GroupInfoActivity info = App.next();
        // With no members, opening group info raises a toast, and the member label shows no count.
        assertEquals("没有成员", App.toast());
        assertEquals("全部群成员", App.text(info, R.id.tv_group_info));
        // Toasts are reset so the wait below sees only a toast raised by the member list screen.
        ShadowToast.reset();
        App.click(info, R.id.rel_group_member);
        GroupListActivity members = App.next();
        App.await(() -> "没有成员".equals(App.toast()));
        assertEquals(0, ((AdapterView<?>) members.findViewById(R.id.lv_group)).getAdapter().getCount());

        // A chat screen started without its rong:// address opens empty instead of failing.
        ConversationActivity bare = App.launch(new Intent(main, ConversationActivity.class));
        assertEquals("", App.text(bare, R.id.tv_title_m));
    }
}
