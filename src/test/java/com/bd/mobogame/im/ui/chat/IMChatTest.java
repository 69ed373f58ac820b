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

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ImTestSupport;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.evsavel.starpoker.ShellTestApp;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;
import stubserver.Accounts;
import stubserver.im.ImServer;

/** I1-I3: the IM connects after login, a one-to-one chat both ways, game cards and the table chat room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class IMChatTest {

    private Application app;
    private Accounts.User alice;
    private Accounts.User bob;

    @Before
    public void setUp() throws Exception {
        app = ImTestSupport.start();
        alice = newUser("alice");
        bob = newUser("bob");
    }

    private ActivityController<IMChatActivity> openChat(String id, String name, boolean group) {
        IMChatActivity.startActivity(app, id, name, group, 0, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(IMChatActivity.class, intent).setup();
    }

    private static void type(IMChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_txt_msg)).setText(text);
        chat.findViewById(R.id.chat_input_btn_send).performClick();
    }

    @Test
    public void friendsExchangeTextsWithUnreadCounts() throws Exception {
        befriend(bob, alice);
        login(alice);
        waitUntil(() -> ContactsManager.getInstance(app).getContactById(String.valueOf(bob.id)) != null);

        ActivityController<IMChatActivity> controller = openChat(String.valueOf(bob.id), "bob", false);
        IMChatActivity chat = controller.get();
        type(chat, "hello bob");
        waitUntil(() -> ImServer.get().unreadCount(String.valueOf(bob.id)) == 1);
        assertEquals("hello bob", ImServer.get().history(String.valueOf(bob.id), ImServer.PRIVATE,
                String.valueOf(alice.id), 0, 30).get(0).text);

        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), "hi alice",
                null, 0, "bob", "");
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ChatItemData received = (ChatItemData) list.getAdapter().getItem(1);
        assertEquals(ChatItemData.TYPE_TEXT_RECV, received.type);
        assertEquals("hi alice", received.getOriginMessage());
        assertEquals(1, ImServer.get().unreadCount(String.valueOf(alice.id)));

        byte[] voice = {1, 2, 3, 4, 5};
        ImServer.get().send(String.valueOf(bob.id), ImServer.PRIVATE, String.valueOf(alice.id), null, voice, 3, "bob", "");
        waitUntil(() -> list.getAdapter().getCount() == 3);
        ChatItemData voiceItem = (ChatItemData) list.getAdapter().getItem(2);
        assertEquals(ChatItemData.TYPE_VOICE_RECV, voiceItem.type);
        VoiceMessage content = (VoiceMessage) voiceItem.imVoiceMessage.getContent();
        assertEquals(3, content.getDuration());
        assertArrayEquals(voice, Files.readAllBytes(new File(content.getUri().getPath()).toPath()));

        controller.pause().stop().destroy();
        waitUntil(() -> ImServer.get().unreadCount(String.valueOf(alice.id)) == 0);
    }

    @Test
    public void aMessageToANonFriendIsRefused() throws Exception {
        login(alice);
        IMChatActivity chat = openChat(String.valueOf(bob.id), "bob", false).get();
        type(chat, "hello stranger");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.im_not_friend_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ImServer.get().history(String.valueOf(bob.id), ImServer.PRIVATE,
                String.valueOf(alice.id), 0, 30).size());
    }

    public static class RoomEvents {
        final List<IntoGameRoomEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(IntoGameRoomEvent e) {
            events.add(e);
        }
    }

    @Test
    public void aGameCardOpensTheRoomAndTheTableRoomChats() throws Exception {
        befriend(bob, alice);
        login(alice);
        String gid = ImTestSupport.post("createGroup", "{\"owner\":\"" + bob.id + "\",\"name\":\"table\",\"members\":[\""
                + alice.id + "\"]}").getJSONObject("data").getString("gid");
        IMChatActivity chat = openChat(gid, "table", true).get();
        ImServer.get().send(String.valueOf(bob.id), ImServer.GROUP, gid,
                "[tip:game_created:{\"roomId\":123456,\"roomName\":\"bob's table\"}", null, 0, "bob", "");
        ListView list = (ListView) chat.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() > 0
                && ((ChatItemData) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).type
                == ChatItemData.TYPE_GAME_MSG_RECV);

        RoomEvents subscriber = new RoomEvents();
        EventBus.getDefault().register(subscriber);
        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).performClick();
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.events.size());
        assertEquals("123456", subscriber.events.get(0).roomId);

        final List<Message> tableMessages = new ArrayList<>();
        IMChat table = IMManager.getInstance().newTempGroupChat("123456", new IMChat.IMChatListener() {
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
        ImServer.get().send(String.valueOf(bob.id), ImServer.CHATROOM, "tempg_123456", "nice hand", null, 0, "bob", "");
        waitUntil(() -> !tableMessages.isEmpty());
        assertEquals("tempg_123456", tableMessages.get(0).getTargetId());
        assertNotNull(table);
        assertTrue(IMManager.isTempGroup(tableMessages.get(0).getTargetId()));
    }
}
