/*
 * Robolectric tests of the message tab. IMContainerFragment is added to a bare Activity and fed by
 * the test IM server, and the tests read its inbox ListView rows for title, last-message subtitle
 * and unread count. Each test calls ImTestSupport.start itself and registers fresh users. The
 * helpers row and showTab find a row by title and attach a new tab.
 */
package com.bd.mobogame.im.ui.chat;

import static com.bd.mobogame.im.ImTestSupport.befriend;
import static com.bd.mobogame.im.ImTestSupport.login;
import static com.bd.mobogame.im.ImTestSupport.newUser;
import static com.bd.mobogame.im.ImTestSupport.post;
import static com.bd.mobogame.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.SysMsgBean;
import com.bd.mobogame.im.ui.contacts.IMFriendsContactsActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupContactsActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.google.gson.Gson;
import com.evsavel.starpoker.ShellTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.Accounts;
import stubserver.im.ImServer;

/** The message tab: conversations with unread counts and the badge, system messages, pushed friend requests, the ways to friends and groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MessageTabTest {

    @Test
    public void theTabShowsChatsSystemMessagesAndPushedRequests() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User bob = newUser("bob");
        befriend(bob, alice);
        login(alice);
        waitUntil(() -> ContactsManager.getInstance(app).getContactById(String.valueOf(bob.id)) != null);

        final List<Integer> badge = new ArrayList<>();
        final List<String> opened = new ArrayList<>();
        // The inbox listener and the tab's unread callback both append to badge, so its last entry
        // is the most recent count from either one.
        IMManager.getInstance().setInboxChangeListener(badge::add);
        IMContainerFragment tab = new IMContainerFragment();
        tab.setOnUnReadMsgCountChangedCb(badge::add);
        tab.setOnSystemMessageClickedListener((url, title) -> opened.add(title + "@" + url));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found right after.
        main.getFragmentManager().beginTransaction().add(android.R.id.content, tab, "IMContainerFragment").commitNow();

        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "see you at 9",
                null, 0, "bob", "");
        ListView inbox = (ListView) main.findViewById(R.id.list_inbox);
        // Waits for exactly one row whose unread count is 1 before its subtitle is read.
        waitUntil(() -> inbox.getAdapter().getCount() == 1
                && ((IMChatInboxFragment.ChatInboxItemData) inbox.getAdapter().getItem(0)).unReadCount == 1);
        assertEquals("see you at 9", ((IMChatInboxFragment.ChatInboxItemData) inbox.getAdapter().getItem(0)).subTitle);
        assertEquals(Integer.valueOf(1), badge.get(badge.size() - 1));

        // A system message list parsed with Gson: one item with type, title, brief, publish time
        // and url.
        SysMsgBean system = new Gson().fromJson("{\"list\":[{\"type\":0,\"title\":\"Weekend cup\",\"brief\":\"Sign up now\","
                + "\"pubTime\":\"12-15\",\"url\":\"http://127.0.0.1:9080/cup\"}]}", SysMsgBean.class);
        tab.dispatchSystemMessage(main, system.getList());
        main.findViewById(R.id.tab_system).performClick();
        // The condition holds at once, so this only runs the final idle of the main looper,
        // letting the system tab show.
        waitUntil(() -> true);
        ListView systemList = (ListView) main.findViewById(R.id.listview_message_system);
        assertEquals(1, systemList.getAdapter().getCount());
        // Clicking position 0 hands the item's url and title to the listener, which records them
        // as title@url.
        systemList.performItemClick(null, 0, 0);
        assertEquals("Weekend cup@http://127.0.0.1:9080/cup", opened.get(0));

        Accounts.User carol = newUser("carol");
        // Carol asks alice for friendship through the server; the pushed request raises the count
        // that start() reset to 0.
        post("addContacts", "{\"uid\":" + carol.id + ",\"fuid\":" + alice.id + "}");
        waitUntil(() -> Constant.unReadFirendRequestNum == 1);

        main.findViewById(R.id.btn_contacts).performClick();
        // Each button starts its own activity, and the next started intent names it.
        assertEquals(IMFriendsContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_group).performClick();
        assertEquals(IMGroupContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the inbox row whose title matches, or null when there is none yet; callers wait on it
     * before reading its fields.
     */
    private static IMChatInboxFragment.ChatInboxItemData row(ListView inbox, String title) {
        for (int i = 0; i < inbox.getAdapter().getCount(); i++) {
            IMChatInboxFragment.ChatInboxItemData r = (IMChatInboxFragment.ChatInboxItemData) inbox.getAdapter().getItem(i);
            if (title.equals(r.title)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Adds a new tab to the given activity synchronously and returns its inbox list.
     */
    private static ListView showTab(Activity main) {
        main.getFragmentManager().beginTransaction().add(android.R.id.content, new IMContainerFragment(),
                "IMContainerFragment").commitNow();
        return (ListView) main.findViewById(R.id.list_inbox);
    }

    @Test
    public void anOpenChatListsOnlyItsOwnMessagesAndTheInboxGetsTheRest() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User pavel = newUser("pavel");
        Accounts.User greta = newUser("greta");
        befriend(pavel, alice);
        befriend(greta, alice);
        login(alice);
        // Waits until greta is a contact before the tab is shown.
        waitUntil(() -> ContactsManager.getInstance(app).getContactById(String.valueOf(greta.id)) != null);
        IMManager.getInstance().setInboxChangeListener(count -> { });
        ListView inbox = showTab(Robolectric.buildActivity(Activity.class).setup().get());

        // Alice opens the chat with pavel, which stays in front while both friends write.
        IMChatActivity.startActivity(app, String.valueOf(pavel.id), "pavel", false, 0, false);
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ListView list = (ListView) chat.get().findViewById(R.id.list_view);
        ImServer.get().send(String.valueOf(greta.id), ImServer.PRIVATE, String.valueOf(alice.id), "from greta", null, 0, "greta", "");
        ImServer.get().send(String.valueOf(pavel.id), ImServer.PRIVATE, String.valueOf(alice.id), "from pavel", null, 0, "pavel", "");
        // Pavel's text must land in the open chat's list, and greta's in the inbox with one
        // unread.
        waitUntil(() -> list.getAdapter().getCount() == 1 && row(inbox, "greta") != null && row(inbox, "greta").unReadCount == 1);
        // The chat's single row is pavel's, so greta's text was not listed there.
        assertEquals("from pavel", ((ChatItemData) list.getAdapter().getItem(0)).getOriginMessage());

        chat.pause().stop().destroy();
        ImServer.get().send(String.valueOf(greta.id), ImServer.PRIVATE, String.valueOf(alice.id), "still there?", null, 0, "greta", "");
        // After the chat closes, greta's second text raises her row to 2 unread and becomes its
        // subtitle.
        waitUntil(() -> row(inbox, "greta").unReadCount == 2);
        assertEquals("still there?", row(inbox, "greta").subTitle);
    }

    @Test
    public void aGroupRowShowsATipAsTheChatDoes() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User bob = newUser("bob");
        Accounts.User carol = newUser("carol");
        String gid = post("createGroup", "{\"owner\":\"" + bob.id + "\",\"name\":\"friday\",\"members\":[\""
                + alice.id + "\",\"" + carol.id + "\"]}").getJSONObject("data").getString("gid");
        // Carol is removed before alice logs in, so the removal is the group's last event when the
        // inbox loads.
        post("removeMembers", "{\"gid\":\"" + gid + "\",\"members\":[\"" + carol.id + "\"]}");
        login(alice);
        ListView inbox = showTab(Robolectric.buildActivity(Activity.class).setup().get());
        waitUntil(() -> row(inbox, "friday") != null);
        // The row's subtitle is the removed member's name, a space, and the same tip string the
        // chat shows.
        assertEquals("carol " + app.getString(R.string.im_removed_from_group_chat), row(inbox, "friday").subTitle);

        // renamed while the tab shows: the row takes the new name with the tip
        post("updateGroupSettings", "{\"gid\":\"" + gid + "\",\"uid\":\"" + bob.id + "\",\"name\":\"saturday\"}");
        // The lookup is by title, so the wait ends once the row shows the new name.
        waitUntil(() -> row(inbox, "saturday") != null);
    }
}
