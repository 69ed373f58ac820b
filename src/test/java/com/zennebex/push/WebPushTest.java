/*
 * Runs the app's web push path under Robolectric: a JPush custom-message broadcast reaches the
 * app, which starts PushHandlerService; the test runs that service's onHandleIntent itself, then
 * follows the posted notification's intent into WebViewActivity. There it checks the URL the
 * WebView loaded, fetches that page from HttpApiServer, and calls the "android" JavaScript
 * interface as the page's script would. ShellTestSupport.nextStarted hands back started activity
 * intents one at a time and gives null when none is left, which the draining loop and the null
 * checks rely on. The tests share the application, so each one builds its own intents and
 * activities.
 */
package com.zennebex.push;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.discover.JsInterface;
import com.yswl.ypk.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.http.HttpApiServer;

/** A web push (JPush's custom message) shows a notification that opens the page in WebViewActivity; the page's script opens a linked page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class WebPushTest {

    @Test
    public void webPushOpensThePageAndItsLinks() throws Exception {
        // The same string is later compared to the WebView's loaded URL, so the JSON message must
        // carry it unchanged into the notification's intent.
        String page = HttpApiServer.BASE + "api/playback-page/src/index.html?info_id=0_0_0";
        // JPush hands its custom message to the app's receiver, which passes it on to the service
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"msgType\":2,\"msgContent\":{\"title\":\"News\",\"content\":\"Read it\",\"web_url\":\"" + page + "\"}}"));
        // Robolectric queues the broadcast on the main looper; until it is idled the receiver has
        // not run and no service intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started service instead of running it, so the test fetches that
        // intent and runs the service by hand.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Calling onHandleIntent directly on the test thread means the notification is posted
        // before the next line.
        Robolectric.buildService(PushHandlerService.class, push).create().get().onHandleIntent(push);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One push must give one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        // setup takes the activity through create, start and resume, so it has loaded its page by
        // the time the view is looked up.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.web_content);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The WebView under Robolectric loads nothing itself, so the page is fetched separately to
        // prove the server really answers with HTML at that address.
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("<!DOCTYPE html"));
        }

        // the page's script (window.android) opens a linked page with its own title
        JsInterface js = (JsInterface) shadowOf(view).getJavascriptInterface("android");
        // This link stays on the host of the pushed page, so the bridge is expected to open it.
        js.openNewWeb(HttpApiServer.BASE + "api/playback-page/src/index.html?info_id=0_0_1", "Hand 1");
        Intent linked = nextStarted();
        assertEquals(WebViewActivity.class.getName(), linked.getComponent().getClassName());
        // The new activity gets the link through the same "url" and "title" extras that the
        // notification's intent uses.
        assertEquals(HttpApiServer.BASE + "api/playback-page/src/index.html?info_id=0_0_1", linked.getStringExtra("url"));
        assertEquals("Hand 1", linked.getStringExtra("title"));
    }

    /** After the user follows a link to a page on another host, that page's script cannot open windows through the bridge. */
    @Test
    public void aLinkedOutsidePageCannotUseTheBridge() throws Exception {
        // The activity is opened here straight from an intent with the url and title extras, with
        // no push.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", HttpApiServer.BASE + "api/playback-page/src/index.html?info_id=0_0_0").putExtra("title", "News");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.web_content);
        // Reports to the WebViewClient, as the WebView would, that the user followed a link to
        // another host; the return value is not needed, only the state it leaves behind.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/news.html");
        // Drains every intent started so far, including any the link itself set off, so the next
        // check sees only what the bridge starts.
        while (nextStarted() != null) { }

        JsInterface js = (JsInterface) shadowOf(view).getJavascriptInterface("android");
        js.openNewWeb("http://example.org/other.html", "Other");
        // null means the call through the bridge started no activity.
        assertNull(nextStarted());
    }

    /** Two web pushes with different pages: each notification opens its own page and title. */
    @Test
    public void eachWebPushOpensItsOwnPage() throws Exception {
        // Two pushes whose titles ("News 0", "News 1") and info_id suffixes differ, each taken
        // through broadcast, looper and service like the first test.
        for (String n : new String[]{"0", "1"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .addCategory(RuntimeEnvironment.getApplication().getPackageName()).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"msgType\":2,\"msgContent\":{\"title\":\"News " + n + "\",\"content\":\"Read it\",\"web_url\":\""
                            + HttpApiServer.BASE + "api/playback-page/src/index.html?info_id=0_0_" + n + "\"}}"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(PushHandlerService.class, push).create().get().onHandleIntent(push);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications, so the second push did not replace the first.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // No order is assumed: each notification is checked against its own title.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            assertEquals(title, open.getStringExtra("title"));
            // For "News 1" the suffix is "1", so the URL must end in info_id=0_0_1; a notification
            // that shows one title but opens the other page fails here.
            assertTrue(open.getStringExtra("url").endsWith("info_id=0_0_" + title.substring("News ".length())));
        }
    }
}
