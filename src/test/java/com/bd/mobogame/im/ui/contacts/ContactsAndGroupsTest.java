/*
 * Drives the contact and group screens under Robolectric against the in-process IM server, and
 * each test first starts a fresh application with ImTestSupport.start and creates its own users.
 * Screens are worked by clicking their views. waitUntil then polls until the change shows up,
 * either in the client's ContactsManager and GroupManager caches or in the server's JSON replies
 * fetched through post(...). Steps the screens of the logged-out side would take, such as
 * answering or sending a request, are posted straight to the server instead. Where it can, each
 * test checks both the client cache and the server.
 */
package com.bd.mobogame.im.ui.contacts;

import static com.bd.mobogame.im.ImTestSupport.login;
import static com.bd.mobogame.im.ImTestSupport.newUser;
import static com.bd.mobogame.im.ImTestSupport.post;
import static com.bd.mobogame.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.chat.IMChatEditFieldActivity;
import com.bd.mobogame.im.ui.chat.IMChatSettingActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.evsavel.starpoker.ShellTestApp;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;
import stubserver.im.ImServer;

/** A friend found and added, the request accepted, a group made on its screen and renamed; history cleared, group left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ContactsAndGroupsTest {

    @Test
    public void aFriendIsAddedAndAGroupMadeAndRenamed() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User bob = newUser("bob" + System.nanoTime() % 1000);
        login(alice);
        ContactsManager contacts = ContactsManager.getInstance(app);
        // Only the controller's setup runs here. The activity is dropped, since nothing on it is
        // checked.
        Robolectric.buildActivity(IMFriendsContactsActivity.class).setup(); // no friends yet

        IMSearchContactsActivity search = Robolectric.buildActivity(IMSearchContactsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText(bob.nick);
        search.findViewById(R.id.btn_search).performClick();
        ListView found = (ListView) search.findViewById(R.id.listview_contacts);
        // Search results arrive asynchronously. The wait holds until the adapter is set and has
        // exactly one row.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // getView builds a fresh row for position 0 outside the list's layout. Its add button
        // still calls into the adapter, which is what opens the remark dialog.
        found.getAdapter().getView(0, null, found).findViewById(R.id.btn_add).performClick();
        // getLatestDialog returns the most recently shown dialog. Here that is the remark prompt
        // the add button opened.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("from the table");
        remark.findViewById(R.id.btn_send).performClick();
        // The request is confirmed on the server side: bob's pending request list must reach
        // exactly one entry.
        waitUntil(() -> post("getRequestList", "{\"uid\":" + bob.id + "}").getJSONArray("data").length() == 1);

        // Bob's acceptance goes straight to the server with op 1, because only alice is logged in
        // on this client.
        post("requestHandler", "{\"uid\":" + bob.id + ",\"fuid\":" + alice.id + ",\"op\":1}");
        // The contact is null until the server's notice reaches alice's cache, so both lookups are
        // guarded. The wait ends only once its status is 1.
        waitUntil(() -> contacts.getContactById(String.valueOf(bob.id)) != null
                && contacts.getContactById(String.valueOf(bob.id)).status == 1);

        // The create-group screen lists alice's friends, and bob is the only one.
        IMCreateGroupActivity create = Robolectric.buildActivity(IMCreateGroupActivity.class).setup().get();
        ListView friends = (ListView) create.findViewById(R.id.listview_contacts);
        waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        // With a null view, performItemClick still passes position 0 to the list's item-click
        // handling, which picks bob.
        friends.performItemClick(null, 0, 0);
        create.findViewById(R.id.right_btn).performClick();
        // The screen finishes only after the create call returns, so the server is read after this
        // wait.
        waitUntil(create::isFinishing);
        // Bob was made in this test, so his first group on the server is the one just created.
        String gid = post("getGroupList", "{\"uid\":" + bob.id + "}").getJSONArray("data").getJSONObject(0).getString("gid");
        JSONArray groupMembers = post("getGroupMemberList", "{\"uid\":" + alice.id + ",\"gid\":\"" + gid + "\"}")
                .getJSONArray("data");
        // Two members are expected: alice as creator and bob as the picked friend.
        assertEquals(2, groupMembers.length());

        // The edit screen takes the group to rename from the "gid" extra.
        Intent rename = new Intent(app, IMChatEditFieldActivity.class).putExtra("gid", gid);
        IMChatEditFieldActivity edit = Robolectric.buildActivity(IMChatEditFieldActivity.class, rename).setup().get();
        ((EditText) edit.findViewById(R.id.et_field_value)).setText("Friday game");
        edit.findViewById(R.id.right_btn).performClick();
        waitUntil(edit::isFinishing);
        // The new name must reach alice's local GroupManager cache.
        assertEquals("Friday game", GroupManager.getInstance(app).getGroupById(gid).name);
        // The new name must also reach the server, as seen from bob's group list.
        assertEquals("Friday game", post("getGroupList", "{\"uid\":" + bob.id + "}")
                .getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void aRejectedRequesterIsNoFriend() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User bob = newUser("bob" + System.nanoTime() % 1000);
        // Bob is made a friend of a third user before alice's request arrives.
        ImTestSupport.befriend(bob, newUser("carol"));
        // Alice's request is posted straight to the server, since she never logs in here.
        post("addContacts", "{\"uid\":" + alice.id + ",\"fuid\":" + bob.id + "}");
        login(bob);
        IMRequestContactsActivity requests = Robolectric.buildActivity(IMRequestContactsActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.listview_contacts_request);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built outside the list, as in the first test. Its reject button acts on the
        // request in that row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_reject).performClick();
        // The wait ends when the adapter's item 0 has status 10.
        waitUntil(() -> ((ContactsModel) list.getAdapter().getItem(0)).status == 10);
        // None of bob's cached friends may carry alice's id as fuid.
        for (ContactsModel friend : ContactsManager.getInstance(app).findFriendsInCache()) {
            assertNotEquals(String.valueOf(alice.id), friend.fuid);
        }
    }

    @Test
    public void aMemberClearsTheGroupHistoryAndLeaves() throws Exception {
        Application app = ImTestSupport.start();
        Accounts.User alice = newUser("alice");
        Accounts.User bob = newUser("bob");
        // The group is made on the server with bob as owner and alice as its only listed member,
        // so alice is a member but not the owner. The gid is read from the reply's data object.
        String gid = post("createGroup", "{\"owner\":\"" + bob.id + "\",\"name\":\"poker night\",\"members\":[\""
                + alice.id + "\"]}").getJSONObject("data").getString("gid");
        login(alice);
        // Waits until alice's client has cached the group's members before any message is sent to
        // it.
        waitUntil(() -> GroupManager.getInstance(app).findMembersInCache(gid) != null);
        // Bob's message is sent through ImServer directly, with no client for bob.
        ImServer.get().send(String.valueOf(bob.id), ImServer.GROUP, gid, "who is in?", null, 0, "bob", "");
        // Alice's stored history on the server must contain the message before the clear is
        // tested.
        waitUntil(() -> ImServer.get().history(String.valueOf(alice.id), ImServer.GROUP, gid, 0, 30).stream()
                .anyMatch(r -> "who is in?".equals(r.text)));

        Intent intent = new Intent(app, IMChatSettingActivity.class).putExtra(IMChatSettingActivity.EXTRA_IS_GROUP, true)
                .putExtra(IMChatSettingActivity.EXTRA_ADDRESSEE_ID, gid);
        IMChatSettingActivity settings = Robolectric.buildActivity(IMChatSettingActivity.class, intent).setup().get();
        // The delete-history entry opens a confirmation dialog, and its positive button is clicked
        // next.
        settings.findViewById(R.id.txt_delete_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Clearing is checked on the server: alice's history for the group must become empty.
        waitUntil(() -> ImServer.get().history(String.valueOf(alice.id), ImServer.GROUP, gid, 0, 30).isEmpty());

        // A new settings screen is built from the same intent so that the button text below
        // reflects the state after the clear.
        settings = Robolectric.buildActivity(IMChatSettingActivity.class, intent).setup().get();
        // Alice is a member and not the owner, and here the dismiss button reads as the exit-group
        // text.
        assertEquals(app.getString(R.string.im_exit_group),
                ((android.widget.Button) settings.findViewById(R.id.btn_dismiss_group)).getText().toString());
        settings.findViewById(R.id.btn_dismiss_group).performClick();
        waitUntil(settings::isFinishing);
        // After alice leaves, bob's member list holds one entry.
        assertEquals(1, post("getGroupMemberList", "{\"uid\":" + bob.id + ",\"gid\":\"" + gid + "\"}")
                .getJSONArray("data").length());
    }
}
