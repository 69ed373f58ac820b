/*
 * Robolectric tests that drive the IM chat screen against the test IM server. Each test gets a
 * fresh Application and two new users, befriends them where needed, logs one in and opens
 * IMChatActivity for a private chat, a group or a club. Messages are injected with ImServer.send
 * as the other user. Assertions read the chat's ListView adapter, the server's history and unread
 * counts, or the intents that were started. Every wait goes through waitUntil, which pumps the
 * main looper until the condition holds or 15 seconds pass.
 */
package com.bd.mobogame.im.ui.chat;

import static com.bd.mobogame.im.ImTestSupport.befriend;
import static com.bd.mobogame.im.ImTestSupport.login;
import static com.bd.mobogame.im.ImTestSupport.newUser;
import static com.bd.mobogame.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.ui.club.ClubDetailActivity;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.nanyang.ShowChatTextHelper;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.message.IMQuickPlayActivity;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import com.evsavel.starpoker.ui.pokertable.TableBot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.evsavel.starpoker.ShellTestApp;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;
import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;
import stubserver.im.ImServer;

/** The IM connects after login, a one-to-one chat both ways with its history, game cards and the table chat room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IMChatTest {

    private Application app;
    private Accounts.User alice;
    private Accounts.User bob;

    /**
     * Runs before each test: start() resets the IM singletons for this test's Application, and
     * newUser registers new accounts, so no users or chats carry over between tests.
     */
    @Before
    public void setUp() throws Exception {
        app = ImTestSupport.start();
        alice = newUser("alice");
        bob = newUser("bob");
    }

    /**
     * IMChatActivity.startActivity only records an intent on the application; the intent is taken
     * back through the shadow and built with setup(), which runs create, start and resume, so the
     * chat is in front when returned.
     */
    private ActivityController<IMChatActivity> openChat(String id, String name, boolean group) {
        IMChatActivity.startActivity(app, id, name, group, 0, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(IMChatActivity.class, intent).setup();
    }

    /**
     * Fills the input box and clicks send, as a user would.
     */
    private static void type(IMChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_txt_msg)).setText(text);
        chat.findViewById(R.id.chat_input_btn_send).performClick();
    }

    @Test
    public void friendsExchangeTextsWithUnreadCounts() throws Exception {
        // Bob sends the request and alice answers it with op 1, so both are friends on the server
        // before alice logs in.
        befriend(bob, alice);
        login(alice);
        // Waits until alice's contacts hold bob, since the chat refuses to send to a non-friend
        // (see aMessageToANonFriendIsRefused).
        waitUntil(() -> ContactsManager.getInstance(app).getContactById(String.valueOf(bob.id)) != null);

        ActivityController<IMChatActivity> controller = openChat(String.valueOf(bob.id), "bob", false);
        IMChatActivity chat = controller.get();
        type(chat, "hello bob");
        // Bob's server-side unread count reaching 1 shows the text reached the server; the history
        // between them then holds it at index 0.
        waitUntil(() -> ImServer.get().unreadCount(String.valueOf(bob.id)) == 1);
        assertEquals("hello bob", ImServer.get().history(String.valueOf(bob.id), ImServer.PRIVATE,
                String.valueOf(alice.id), 0, 30).get(0).text);

        // Bob writes to alice through the server: text, no voice bytes, duration 0, sender name
        // "bob".
        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "hi alice",
                null, 0, "bob", "");
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        // Two rows: alice's own sent text at 0 and bob's reply at 1.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ChatItemData received = (ChatItemData) list.getAdapter().getItem(1);
        assertEquals(ChatItemData.TYPE_TEXT_RECV, received.type);
        assertEquals("hi alice", received.getOriginMessage());
        // Alice's server unread count stays at 1 while the chat is open; it clears only at the
        // end, after the activity is destroyed.
        assertEquals(1, ImServer.get().unreadCount(String.valueOf(alice.id)));

        byte[] voice = {1, 2, 3, 4, 5};
        // A voice message instead: no text, five bytes, lasting 3 seconds.
        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), null, voice, 3, "bob", "");
        waitUntil(() -> list.getAdapter().getCount() == 3);
        ChatItemData voiceItem = (ChatItemData) list.getAdapter().getItem(2);
        assertEquals(ChatItemData.TYPE_VOICE_RECV, voiceItem.type);
        VoiceMessage content = (VoiceMessage) voiceItem.imVoiceMessage.getContent();
        assertEquals(3, content.getDuration());
        // The client stores the received voice in a local file, whose bytes must equal the five
        // that were sent.
        assertArrayEquals(voice, Files.readAllBytes(new File(content.getUri().getPath()).toPath()));

        // The final wait relies on the chat being destroyed to bring alice's unread count to 0.
        controller.pause().stop().destroy();
        waitUntil(() -> ImServer.get().unreadCount(String.valueOf(alice.id)) == 0);
    }

    @Test
    public void aTextWithAColonShowsInItsBubble() throws Exception {
        befriend(bob, alice);
        login(alice);
        ListView list = (ListView) openChat(String.valueOf(bob.id), "bob", false).get().findViewById(R.id.list_view);
        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "meet at 20:30 sharp",
                null, 0, "bob", "");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so the text is read as it would be
        // drawn; the whole text, colon included, must show.
        assertEquals("meet at 20:30 sharp", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.txt_msg)).getText().toString());
    }

    /** A chat with bob holding n voice messages from him, which alice can play. */
    private ListView voiceChat(int n) throws Exception {
        befriend(bob, alice);
        login(alice);
        // Every voice source reports 60 seconds with no preparation delay, so a playback keeps
        // running for the whole test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = (ListView) openChat(String.valueOf(bob.id), "bob", false).get().findViewById(R.id.list_view);
        for (int i = 0; i < n; i++) {
            ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), null,
                    new byte[] {1, 2, 3}, 3, "bob", "");
        }
        // All n voice rows must be listed before the caller starts tapping.
        waitUntil(() -> list.getAdapter().getCount() == n);
        return list;
    }

    @Test
    public void aSecondVoiceTappedWhileOneIsPlayingPlaysInItsPlace() throws Exception {
        ListView list = voiceChat(2);
        ChatItemData first = (ChatItemData) list.getAdapter().getItem(0);
        ChatItemData second = (ChatItemData) list.getAdapter().getItem(1);
        // Clicking the bubble of a freshly built row starts playback of that item.
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_msg).performClick();
        waitUntil(() -> first.isPlaying);
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_msg).performClick();
        // Both parts must hold at once: the second item plays and the first is no longer marked
        // playing.
        waitUntil(() -> second.isPlaying && !first.isPlaying);
    }

    @Test
    public void aPlayingVoiceInANewRowViewAnimates() throws Exception {
        ListView list = voiceChat(1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_msg).performClick();
        waitUntil(() -> ((ChatItemData) list.getAdapter().getItem(0)).isPlaying);
        // The row is built again after playback has started; the test then waits for the new
        // bubble's tag to become 1.
        TextView bubble = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_msg);
        waitUntil(() -> Integer.valueOf(1).equals(bubble.getTag()));
    }

    @Test
    public void aChatBroughtBackToTheFrontGetsMessagesAgain() throws Exception {
        login(alice);
        // Bob creates a group whose only other member is alice; the server reply carries the group
        // id under data.gid.
        String gid = ImTestSupport.post("createGroup", "{\"owner\":\"" + bob.id + "\",\"name\":\"pals\",\"members\":[\""
                + alice.id + "\"]}").getJSONObject("data").getString("gid");
        ActivityController<IMChatActivity> group = openChat(gid, "pals", true);
        // The group chat is paused and a private chat is opened on top, so the group is in the
        // background when bob writes.
        group.pause();
        ActivityController<IMChatActivity> single = openChat(String.valueOf(bob.id), "bob", false);
        ImServer.get().send(String.valueOf(bob.id), ImServer.GROUP, gid, "while away", null, 0, "bob", "");
        ListView list = (ListView) group.get().findViewById(R.id.list_view);
        // The message still reaches the background group's list.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        single.pause();
        group.resume();
        // The private chat is torn down only after the group is resumed, so its teardown happens
        // while the group is in front; the group must still get the next message.
        single.stop().destroy();
        ImServer.get().send(String.valueOf(bob.id), ImServer.GROUP, gid, "still here?", null, 0, "bob", "");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("still here?", ((ChatItemData) list.getAdapter().getItem(1)).getOriginMessage());
    }

    @Test
    public void aMessageToANonFriendIsRefused() throws Exception {
        login(alice);
        // No befriend here, so bob is not alice's friend.
        IMChatActivity chat = openChat(String.valueOf(bob.id), "bob", false).get();
        type(chat, "hello stranger");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.im_not_friend_tip), ShadowToast.getTextOfLatestToast());
        // The refused text must not reach the server: the history between them stays empty.
        assertEquals(0, ImServer.get().history(String.valueOf(bob.id), ImServer.PRIVATE,
                String.valueOf(alice.id), 0, 30).size());
    }

    @Test
    public void aChatOpensWithItsHistoryEachTime() throws Exception {
        befriend(bob, alice);
        login(alice);
        // Bob's message is sent before any chat is opened, so only history loading can show it.
        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "are you in?", null, 0, "bob", "");
        for (int open = 0; open < 2; open++) {
            ActivityController<IMChatActivity> controller = openChat(String.valueOf(bob.id), "bob", false);
            ListView list = (ListView) controller.get().findViewById(R.id.list_view);
            // Exactly one row each time: the second opening must neither lose the history nor list
            // it twice.
            waitUntil(() -> list.getAdapter().getCount() == 1);
            assertEquals("are you in?", ((ChatItemData) list.getAdapter().getItem(0)).getOriginMessage());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void scrollingToTheTopLoadsEachOlderMessageOnce() throws Exception {
        befriend(bob, alice);
        // Forty messages, m0 to m39, are waiting before alice logs in.
        for (int i = 0; i < 40; i++) {
            ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "m" + i, null, 0, "bob", "");
        }
        login(alice);
        ListView list = (ListView) openChat(String.valueOf(bob.id), "bob", false).get().findViewById(R.id.list_view);
        // The first load lists 30 of them, leaving 10 older ones for the scroll.
        waitUntil(() -> list.getAdapter().getCount() == 30);
        list.setSelection(0);
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The shadow's scroll listener gets a touch scroll and then idle while the top row is
        // shown, the gesture that should load older messages.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() >= 40);
        // Waiting for at least 40 and then asserting exactly 40 catches a page loaded twice, which
        // would give 30 + 10 + 10 = 50.
        assertEquals(40, list.getAdapter().getCount());
        for (int i = 0; i < 40; i++) {
            // Oldest first: row i holds "m" + i.
            assertEquals("m" + i, ((ChatItemData) list.getAdapter().getItem(i)).getOriginMessage());
        }
    }

    @Test
    public void aGameMadeFromAClubChatIsSentToIt() throws Exception {
        login(alice);
        Data.setUserId(alice.id);
        // The club name gets System.nanoTime appended, so each run creates a club under a new
        // name; the reply gives its id under data.clubId.
        String club = ImTestSupport.post("createClub", "{\"user_id\":" + alice.id + ",\"club_name\":\"Card Room"
                + System.nanoTime() + "\",\"area_id\":99912}").getJSONObject("data").getString("clubId");
        // Create game opens IMQuickPlayActivity, whose create entry opens CreateGroupSetActivity;
        // each step is built from the intent the previous one started.
        openChat(club, "Card Room", true).get().findViewById(R.id.btn_create_game).performClick();
        Robolectric.buildActivity(IMQuickPlayActivity.class, ShellTestSupport.nextStarted()).setup().get()
                .findViewById(com.yswl.ypk.R.id.create_game_continer).performClick();
        CreateGroupSetActivity create = Robolectric.buildActivity(CreateGroupSetActivity.class,
                ShellTestSupport.nextStarted()).setup().get();
        // Waits until the user's chips are in Data before the room is named and started.
        waitUntil(() -> Data.getMydata().get("chips") != null);
        ((EditText) create.findViewById(com.yswl.ypk.R.id.group_set_edit)).setText("club game");
        create.findViewById(com.yswl.ypk.R.id.group_set_start).performClick();
        waitUntil(() -> !ImServer.get().history(String.valueOf(alice.id), ImServer.GROUP, club, 0, 1).isEmpty());
        // The newest record in the club's group history is a game-created tip whose JSON begins
        // with the room name typed above.
        assertTrue(ImServer.get().history(String.valueOf(alice.id), ImServer.GROUP, club, 0, 1).get(0).text
                .startsWith("[tip:game_created:{\"roomName\":\"club game\""));
    }

    @Test
    public void aClubChatsSettingButtonOpensTheClub() throws Exception {
        login(alice);
        String club = ImTestSupport.post("createClub", "{\"user_id\":" + alice.id + ",\"club_name\":\"Chat Club"
                + System.nanoTime() + "\",\"area_id\":99912}").getJSONObject("data").getString("clubId");
        openChat(club, "Chat Club", true).get().findViewById(R.id.right_btn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), next.getComponent().getClassName());
        // The club detail screen gets the club id under the "club_id" extra.
        assertEquals(club, next.getStringExtra("club_id"));
    }

    @Test
    public void aCardOfARoomNotStartedOpensThePendingRoom() throws Exception {
        // toMain starts the full app as alice through Splash and MainActivity, so the game side is
        // logged in as well.
        ImTestSupport.toMain(alice);
        // Bob's room is created but not started.
        Room room = Rooms.create(Data.room_path_common, "bob's table", bob.id, 1, 0, 9, 30);
        String gid = ImTestSupport.post("createGroup", "{\"owner\":\"" + bob.id + "\",\"name\":\"table\",\"members\":[\""
                + alice.id + "\"]}").getJSONObject("data").getString("gid");
        IMChatActivity chat = openChat(gid, "table", true).get();
        // Bob posts a game-created tip carrying that room's id into the group.
        ImServer.get().send(String.valueOf(bob.id), ImServer.GROUP, gid,
                "[tip:game_created:{\"roomId\":" + room.id + ",\"roomName\":\"bob's table\"}", null, 0, "bob", "");
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        // Waits until the last row is a received game card, not just any row.
        waitUntil(() -> list.getAdapter().getCount() > 0
                && ((ChatItemData) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).type
                == ChatItemData.TYPE_GAME_MSG_RECV);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent pending = ShellTestSupport.waitForStarted(".CreateGroupPendingActivity");
        assertNotNull(pending);
        // The pending screen is given the same room id through Data's create-room data.
        assertEquals(String.valueOf(room.id), Data.getCreateRoomData().get("room_id").toString());
    }

    @Test
    public void theTableChatReachesOnlyThoseInTheRoom() throws Exception {
        login(alice);
        Room room = Rooms.create(Data.room_path_common, "bob's table", bob.id, 1, 0, 9, 30);
        // Alice sits at the table through TableBot, and the test waits until she has entered.
        TableBot atTable = new TableBot(alice.id, room.id, room.path, 0, 0, false);
        waitUntil(() -> atTable.entered);
        final List<ImServer.Record> elsewhere = new ArrayList<>();
        // Carol is a separate server session, outside the room, that records everything delivered
        // to her.
        ImServer.Session carol = new ImServer.Session() {
            @Override
            public void deliver(ImServer.Record r) {
                elsewhere.add(r);
            }

            @Override
            public void push(String content, String data) {
            }
        };
        ImServer.get().connect(ImServer.get().issueToken(String.valueOf(newUser("carol").id)), carol);

        final List<Message> tableMessages = new ArrayList<>();
        // Alice joins the table's temporary group chat for the room id and collects every message
        // received there.
        IMManager.getInstance().newTempGroupChat(String.valueOf(room.id), new IMChat.IMChatListener() {
            @Override
            public void onMessageChanged(Message message, int errorCode) {
            }

            @Override
            public void onConversationCreated() {
            }

            @Override
            public boolean onReceived(Message message, int left) {
                tableMessages.add(message);
                return true;
            }
        });
        // Bob writes to the chat room "tempg_" + room id.
        ImServer.get().send(String.valueOf(bob.id), ImServer.CHATROOM, "tempg_" + room.id, "nice hand", null, 0, "bob", "");
        waitUntil(() -> !tableMessages.isEmpty());
        assertEquals("tempg_" + room.id, tableMessages.get(0).getTargetId());
        // Alice gets the message under that same target id, while carol's session stays empty.
        assertTrue(elsewhere.isEmpty());
        atTable.close();
    }

    @Test
    public void aVoicePlayedFromItsFileTellsItsListenerWhenDone() throws Exception {
        // Every source lasts 100 ms, so playback ends quickly and the completion callback fires.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<String> heard = new ArrayList<String>();
        VoicePlayer.getInstance().start(app, "7", "/sdcard/voice/7.amr", new VoicePlayListener() {
            @Override public void onVoicePlayPrepared(Message voice) { }
            @Override public void onVoicePlayError(Message voice) { heard.add("error"); }
            @Override public void onVoicePlayCompletion(Message voice) { heard.add("done"); }
            @Override public void onVoicePlayPaused(Message voice) { }
        });
        // Both error and completion are recorded, and the first event must be completion.
        waitUntil(() -> !heard.isEmpty());
        assertEquals("done", heard.get(0));
    }

    @Test
    public void aTableChatTextIsHiddenOnASeatWithoutAMarquee() throws Exception {
        // ShowChatTextHelper is built with null as its first argument and a plain TextView;
        // showing and then hiding "gg" must finish without an exception.
        TextView single = new TextView(app);
        ShowChatTextHelper seat = new ShowChatTextHelper(null, single);
        seat.showTextMsgDialog("gg");
        seat.hideTextMsgDialog();
    }
}
