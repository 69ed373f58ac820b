/*
 * Tests the main screen of a logged-in user against the in-process HTTP, game and IM servers.
 * Before each test, quickLogin registers a new user, starts a server session, seeds the
 * quick-login token and gets from the splash to MainActivity. Tests then act through the views,
 * through public MainActivity methods, or by pushing server events. They assert on Data, on shared
 * preferences, on the started intents and on the shown dialogs. AppRoutes fields are static and
 * outlive a test, so tests that set them reset them in finally blocks once the MainActivity they
 * affect has been built.
 */
package com.evsavel.starpoker.ui.base;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.ui.message.MessageManager;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.commonview.RadioButtonWithDot;
import com.evsavel.starpoker.commonview.WebViewDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.person.SettingActivity;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ScreenManager;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.game.GameServer;
import stubserver.game.Rooms;
import stubserver.http.AppRoutes;
import stubserver.http.HttpApiServer;

/** Tabs, unread dots, system messages, announcement page, daily reward; pasted room number; MTT and SNG reminders; logged in elsewhere, logging out; forced upgrade, download and install of a package whose MD5 matches: from MainActivity after a quick login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MainActivityTest {
    /**
     * A new user for each test. Its id, phone, token and chips are read back by the tests.
     */
    private Accounts.User user;
    /**
     * The MainActivity that the splash opened after the quick login.
     */
    private MainActivity main;

    @Before
    public void quickLogin() throws Exception {
        // The phone is "138" plus nanoTime modulo 10^8, so a time ending in 12345678 gives
        // 13812345678. This keeps each test's account distinct within the process.
        user = Accounts.register("138" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bob");
        // Starts the server-side session that makes user.token valid for the quick login.
        Accounts.startSession(user);
        // Marks the first-run and first-main-visit flags and stores the token. The splash then
        // opens MainActivity, which is awaited below.
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), user.token);
        MySharedPreferences.setFirstStartApp(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        main = (MainActivity) ShellTestSupport.start(ShellTestSupport.waitForStarted(".MainActivity"));
        // The login counts as done once Data holds this user's id and a non-empty Mydata.
        assertTrue(waitUntil(() -> Data.getUserId() == user.id && !Data.getMydata().isEmpty()));
    }

    @Test
    public void fiveTabsSwitchPages() throws Exception {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_menu);
        // The order of the tab buttons matches the pages array below.
        assertEquals(5, tabs.getChildCount());
        String[] pages = {"RecordFragment", "ClubFragment", "PlayFragment", "IMContainerFragment", "MineFragment"};
        for (int i = 0; i < 5; i++) {
            tabs.getChildAt(i).performClick();
            // Always true, so this runs one 50 ms looper round, which lets the fragment switch
            // happen.
            waitUntil(() -> true);
            // Each tab's page is found by its fragment tag and must be visible after its tab is
            // clicked.
            assertTrue(pages[i], main.getFragmentManager().findFragmentByTag(pages[i]).isVisible());
        }
    }

    @Test
    public void loggedInElsewhereReturnsToLoginWithStateCleared() throws Exception {
        // An offline notice with status 1 is pushed over the game connection to this user.
        CommClasses.OfflineInfo off = new CommClasses.OfflineInfo();
        off.status = 1;
        GameServer.pushToUser(user.id, off);
        // The notice must log the user out, and it clears the stored token as well.
        assertTrue(waitUntil(() -> Data.getUserId() == 0));
        assertTrue(MySharedPreferences.getQuickLoginToken(RuntimeEnvironment.getApplication()).isEmpty());
        assertTrue(main.isFinishing());
        ShellTestSupport.start(ShellTestSupport.waitForStarted(".AccountLoginActivity"));
        // The login screen shows a dialog whose text is the other-login message.
        TextView says = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(main.getString(R.string.otherlogin), says.getText().toString());
    }

    @Test
    public void loggingOutAndInAgainKeepsTheUser() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_account).performClick();
        // Confirms logout in the dialog. The user id is checked at once, with no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, Data.getUserId());
        // the old resource connection is gone: the server's notice of a second login (to it) never reaches the app
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(user.phone);
        ((EditText) login.findViewById(R.id.editPassword)).setText("pw");
        // Types the plain "pw" that was hashed at registration, then waits for MainActivity to
        // open again.
        login.findViewById(R.id.login).performClick();
        assertNotNull(ShellTestSupport.waitForStarted(".MainActivity"));
        assertEquals(user.id, Data.getUserId());
    }

    @Test
    public void forcedUpgradeOffersOnlyUpgradeOrQuit() throws Exception {
        // Result 2 with a version code one above the app's own makes the next MainActivity offer a
        // forced upgrade.
        AppRoutes.upgradeResult = 2;
        AppRoutes.upgradeVersionCode = Data.getVersionCode() + 1;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.lBtn) != null));
        } finally {
            // Reset right after the dialog appears, so that later MainActivity builds do not see a
            // forced upgrade.
            AppRoutes.upgradeResult = 0;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button quit = (Button) d.findViewById(R.id.lBtn);
        // The left button is the quit choice and reads as the no-update text.
        assertEquals(main.getString(R.string.no_update), quit.getText().toString());
        quit.performClick();
        // Quitting clears the whole activity stack kept by ScreenManager.
        assertTrue(ScreenManager.stackIsEmpty());
    }

    @Test
    public void pastedRoomNumberJoinsTheRoom() throws Exception {
        // Creates a room owned by this user and keeps only its id.
        int roomId = Rooms.create(Data.room_path_common, "t", user.id, 1, 0, 9, 30).id;
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the app's share name, a space, then the room number, for example "<share
        // name> 42".
        cm.setPrimaryClip(ClipData.newPlainText("text", main.getString(R.string.share_app_name) + " " + roomId));
        // dealClipBoard is called directly instead of waiting for the screen to check the
        // clipboard.
        main.dealClipBoard();
        // Either activity counts, since the test accepts both paths into the room.
        Intent next = ShellTestSupport.waitForStarted("PendingActivity", ".GameActivity");
        assertNotNull(next);
        // The pasted number must end up as room_id in Data's create-room data.
        assertEquals(String.valueOf(roomId), Data.getCreateRoomData().get("room_id").toString());
    }

    /** A number no room has is told as a missing room, by the type's reply and by the enter reply. */
    @Test
    public void aMissingRoomNumberIsToldAsSuch() throws Exception {
        String missing = main.getString(R.string.group_create_error5);
        // No room has this number, so the type lookup fails and a dialog is expected.
        main.getRoomType("99999999");
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && missing.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString())));
        // Entering the same number directly is expected to fail with the same text, shown as a
        // toast.
        main.addGroupRoom("99999999", 0);
        assertTrue(waitUntil(() -> missing.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aGuestLeavesAPendingRoomByItsExit() throws Exception {
        Accounts.User host = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        // The room belongs to another user, so this user joins it as a guest.
        stubserver.game.Room room = Rooms.create(Data.room_path_common, "t", host.id, 1, 0, 9, 30);
        main.getRoomType(String.valueOf(room.id));
        Activity pending = ShellTestSupport.start(ShellTestSupport.waitForStarted("PendingActivity"));
        pending.findViewById(R.id.group_pending_exit).performClick();
        // The exit asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.poker_dialog_confirm).performClick();
        assertTrue(waitUntil(pending::isFinishing));
        // After the guest exits, the room must still be present on the server.
        assertNotNull(Rooms.get(room.id)); // left, not dismissed
    }

    @Test
    public void mttAndSngRemindersReachTheScreen() throws Exception {
        // a tournament he signed up for starts at its time (seconds): its reminder bar shows, and the bar's enter opens its table
        Accounts.User host = Accounts.register("137" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        // The tournament starts 2 seconds after now, in epoch seconds, so the reminder is due
        // within the wait.
        URL create = new URL(HttpApiServer.BASE + "api/mtt/create?user_id=" + host.id + "&name=Sunday&startTime=" + (System.currentTimeMillis() / 1000 + 2));
        // The "\\A" delimiter makes next() return the whole reply, which is parsed for the new
        // tournament's id.
        int mttId = new org.json.JSONObject(new java.util.Scanner(create.openStream()).useDelimiter("\\A").next()).getInt("id");
        new URL(HttpApiServer.BASE + "api/mtt/apply-join?game_id=" + mttId + "&user_id=" + user.id).openStream().close();
        // The reminder bar counts as shown once it exists and has been added to a parent view.
        assertTrue(waitUntil(() -> main.getRemindView() != null && main.getRemindView().getParent() != null));
        // The bar's tag holds the id of the tournament it reminds about.
        assertEquals(mttId, main.getRemindView().getTag());
        main.getRemindView().findViewById(R.id.btn_enter).performClick();
        assertNotNull(ShellTestSupport.waitForStarted(".MttGameActivity"));

        // a sit-and-go he signed up for starts when another player's sign-up (704) fills it: the reminder's enter opens its table
        stubserver.game.Room sng = Rooms.create(Data.room_path_sng, "Turbo", host.id, 10, 0, 2, 0);
        // The room is marked as a sit-and-go, and this user is listed as an applicant up front.
        sng.settings.put("kind", "sng");
        sng.applicants.add(user.id);
        // A session for the host lets the raw socket below act as the host's client.
        Accounts.startSession(host);
        // The socket is closed by try-with-resources once the room has started.
        try (java.net.Socket other = new java.net.Socket(GameServer.HOST, GameServer.RESOURCE_PORT)) {
            // The first packet sends the host's session key. The second is the host's sign-up for
            // the room.
            other.getOutputStream().write(com.zennebex.net.I366PickUtil.packAll(new Object[][] {{130, host.sessionKey, 2}}, 2, host.id));
            other.getOutputStream().write(com.zennebex.net.I366PickUtil.packAll(new Object[][] {{130, sng.id, 1}}, 704, host.id));
            assertTrue(waitUntil(sng::isStarted));
        }
        // The reminder activity receives the room's id as a string under SNG_ID.
        Intent sngRemind = ShellTestSupport.waitForStarted(".SngRemindActivity");
        assertEquals(String.valueOf(sng.id), sngRemind.getStringExtra(SngManager.SNG_ID));
        ShellTestSupport.start(sngRemind).findViewById(R.id.sng_btn_enter).performClick();
        assertNotNull(ShellTestSupport.waitForStarted(".SngGameActivity"));
    }

    @Test
    public void downloadedUpgradeWithMatchingMd5IsInstalled() throws Exception {
        byte[] content = "new version".getBytes("UTF-8");
        // The package is written in advance where the app keeps downloaded packages, with content
        // whose MD5 is announced below.
        File apk = new File(main.getExternalFilesDir(null), "apk/app.apk");
        apk.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        out.write(content);
        out.close();
        AppRoutes.upgradeUrl = "http://127.0.0.1:9080/api/upload/app.apk";
        // Since the file already matches, the update dialog's right button offers install instead
        // of download.
        showTheOptionalUpdateOf(content);
        Button install = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.rBtn);
        assertEquals(main.getString(R.string.install_text), install.getText().toString());
        install.performClick();
        assertTheInstallerReads(content);
    }

    @Test
    public void anUpgradeDownloadedFromTheUpdateDialogIsHandedToTheInstaller() throws Exception {
        // Gives external storage a mounted state and block counts for its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // Fetches the bytes that the current upgrade URL serves, so the MD5 set for the dialog
        // matches what the app downloads.
        byte[] served = new URL(AppRoutes.upgradeUrl).openStream().readAllBytes();
        showTheOptionalUpdateOf(served);
        // This time the right button starts the download, and the package is then handed to the
        // installer.
        ShadowDialog.getLatestDialog().findViewById(R.id.rBtn).performClick();
        assertTheInstallerReads(served);
    }

    /** A new MainActivity shows the optional update whose MD5 is that of the content. */
    private void showTheOptionalUpdateOf(byte[] content) throws Exception {
        StringBuilder md5 = new StringBuilder();
        // Builds the lowercase hex MD5, two digits per byte. The & 0xff turns byte -1 into 255,
        // which prints as "ff".
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) md5.append(String.format("%02x", b & 0xff));
        // Result 1, with a higher version code, makes the next MainActivity offer an optional
        // update.
        AppRoutes.upgradeResult = 1;
        AppRoutes.upgradeVersionCode = Data.getVersionCode() + 1;
        AppRoutes.upgradeMd5 = md5.toString();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.rBtn) != null));
        } finally {
            AppRoutes.upgradeResult = 0;
            // Both fields are reset once the dialog shows, so later MainActivity builds see no
            // update.
            AppRoutes.upgradeMd5 = "";
        }
    }

    /** The installer, another app, must be able to read the package it is handed. */
    private void assertTheInstallerReads(byte[] content) throws Exception {
        // A one-element array lets the lambda pass out the intent it finds.
        Intent[] view = new Intent[1];
        assertTrue(waitUntil(() -> {
            Intent i = ShellTestSupport.nextStarted();
            // Started intents that are not ACTION_VIEW are skipped until the installer's view
            // intent appears.
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) view[0] = i;
            return view[0] != null;
        }));
        // The package is handed over as a content URI with a read grant. Reading it through the
        // resolver must give back the same bytes.
        assertEquals("content", view[0].getData().getScheme());
        assertTrue((view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(content, main.getContentResolver().openInputStream(view[0].getData()).readAllBytes());
    }

    @Test
    public void aTurnedMainScreenStillOpensASystemMessage() throws Exception {
        Map<String, Object> sys = new HashMap<>();
        sys.put("title", "Maintenance");
        sys.put("url", HttpApiServer.BASE + "notice");
        AppRoutes.systemMessages.add(sys);
        // A one-element array lets the lambda store the list it finds.
        ListView[] list = new ListView[1];
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // Opens the system-message tab, which loads the list from the server.
            c.get().findViewById(R.id.rb_message_child).performClick();
            assertTrue(waitUntil(() -> {
                list[0] = (ListView) c.get().findViewById(R.id.listview_message_system);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1;
            }));
            // turned: the tabs' pages come back restored
            list[0] = (ListView) c.recreate().get().findViewById(R.id.listview_message_system);
        } finally {
            // The message is removed from the server before the tap, so the row tapped comes from
            // the state already restored.
            AppRoutes.systemMessages.remove(sys);
        }
        // The row view is built and passed to the click, so the handler has a view to act on.
        list[0].performItemClick(list[0].getAdapter().getView(0, null, list[0]), 0, 0);
        assertEquals(HttpApiServer.BASE + "notice", ShellTestSupport.waitForStarted(".WebViewActivity").getStringExtra("url"));
    }

    @Test
    public void unreadDotsAndSystemMessages() throws Exception {
        // a friend request waits on the server: the unread counts (223) light the message tab's dot
        Accounts.User eve = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "eve");
        // A snapshot of the static unread counter, because other tests may have left it above
        // zero.
        int before = Constant.unReadFirendRequestNum;
        // Another user's friend request to this user is posted straight to the HTTP API.
        new URL(HttpApiServer.BASE + "api/im/addContacts?uid=" + eve.id + "&fuid=" + user.id).openStream().close();
        assertTrue(waitUntil(() -> Constant.unReadFirendRequestNum > before)); // the IM push of the request
        // a published system message (184) is listed on the message tab (of a main screen opened after it); tapping it
        // opens its page
        Map<String, Object> sys = new HashMap<>();
        sys.put("title", "Maintenance");
        sys.put("url", HttpApiServer.BASE + "notice");
        AppRoutes.systemMessages.add(sys);
        // This MainActivity is built after the message is published, so it lists the message.
        MainActivity next;
        try {
            next = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The counter must be exactly 1, and the message tab's dot must be drawn.
            assertTrue(waitUntil(() -> Constant.unReadFirendRequestNum == 1 && dotShown(next)));
            next.findViewById(R.id.rb_message_child).performClick();
            assertTrue(waitUntil(() -> {
                ListView list = (ListView) next.findViewById(R.id.listview_message_system);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }));
        } finally {
            AppRoutes.systemMessages.remove(sys);
        }
        ListView list = (ListView) next.findViewById(R.id.listview_message_system);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(HttpApiServer.BASE + "notice", ShellTestSupport.waitForStarted(".WebViewActivity").getStringExtra("url"));

        // the game server's public message list (206) and its read reply (207) come back to the listeners
        List<Integer> replies = new ArrayList<>();
        // The listener records each reply type, so both replies can be checked whatever order they
        // arrive in.
        MessageManager.getInstance(main).registerMessageListener((type, data) -> replies.add(type));
        MessageManager.getInstance(main).getMessageList();
        MessageManager.getInstance(main).messageReadResponse("1");
        assertTrue(waitUntil(() -> replies.contains(MessageManager.TYPE_LIST_RESULT) && replies.contains(MessageManager.TYPE_READ_DONE)));
    }

    private static boolean dotShown(MainActivity activity) throws Exception {
        // The dot state is a private field of the tab button, read here through reflection.
        Field dot = RadioButtonWithDot.class.getDeclaredField("mDrawDot");
        dot.setAccessible(true);
        return dot.getBoolean(activity.findViewById(R.id.rb_message_child));
    }

    @Test
    public void announcementPageOpensAtStart() throws Exception {
        // A non-empty operation page makes a new MainActivity open that page in a WebViewDialog.
        AppRoutes.operationPage = HttpApiServer.BASE + "announcement";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog));
        } finally {
            AppRoutes.operationPage = "";
        }
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.web_content);
        // The dialog's WebView must have loaded the URL that was set.
        assertEquals(HttpApiServer.BASE + "announcement", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void dailyRewardIsTakenOnce() throws Exception {
        ((RadioGroup) main.findViewById(R.id.tab_menu)).getChildAt(4).performClick();
        waitUntil(() -> true);
        // Reads the chips from the server-side user object before the reward is claimed.
        int chips = user.chips;
        main.findViewById(R.id.free_chip).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_success).getVisibility());
        // The reward adds 1000 chips to the server's copy of the user.
        assertEquals(chips + 1000, user.chips);
        // After claiming, the flag shows the already-taken text.
        assertEquals(main.getString(R.string.rewards_already), ((TextView) main.findViewById(R.id.rewards_flag)).getText().toString());
        // The shown chip count must match the server's new total.
        assertEquals(String.valueOf(user.chips), ((TextView) main.findViewById(R.id.mine_chip)).getText().toString());
    }
}
