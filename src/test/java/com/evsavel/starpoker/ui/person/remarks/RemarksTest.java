/*
 * Checks that a remark typed in the modify screen reaches the stub server and shows where it was
 * set from. Each test registers two users and makes them contacts through the stub's IM endpoints
 * over plain HTTP. It then points both the app session and the IM preferences at the first user.
 * The remark is set from the remarks list or from a friend's card, the modify screen being opened
 * with the intent that click started. The first screen is then built anew to read the stored
 * remark back.
 */
package com.evsavel.starpoker.ui.person.remarks;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.IMModifyRemarkActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

/** A friend's remark is set from the remarks list and shown there afterwards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class RemarksTest {

    private static void im(String call) throws Exception {
        // Sends a GET to the stub's IM API and closes the response at once; only the effect on the
        // server matters, and closing releases the connection.
        new OkHttpClient().newCall(new Request.Builder().url(Env.getHttpApiServerBase() + "api/im/" + call).build()).execute().close();
    }

    /** Opens the list attached to its window first, as on a device, so the reply is not dropped as detached. */
    private static RemarksListActivity openList() {
        org.robolectric.android.controller.ActivityController<RemarksListActivity> c =
                Robolectric.buildActivity(RemarksListActivity.class).create().start().postCreate(null).visible();
        // Lets the work posted while the window attached run before the activity resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return c.resume().get();
    }

    private static RecyclerView rows(RemarksListActivity list) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_center_base_content);
        // Polls with 20 ms of main-looper time per round until the list has a row; the outcome is
        // not checked here, so a caller reading row 0 of an empty list fails there instead.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.getChildCount() > 0;
        });
        return rv;
    }

    @Test
    public void setsAFriendsRemark() throws Exception {
        Accounts.User me = Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Accounts.User friend = Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "pal");
        // The first user asks to add the second and the second answers the request, which leaves
        // them contacts for the list and the card.
        im("addContacts?uid=" + me.id + "&fuid=" + friend.id);
        im("requestHandler?uid=" + friend.id + "&fuid=" + me.id + "&op=1");
        Data.setUserId(me.id);
        // The IM preferences keep their own user id, set to the same user as the session so the IM
        // screens act for him too.
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));

        RemarksListActivity list = openList();
        RecyclerView rv = rows(list);
        // Before any remark is set, the row's signature line shows the friend's nickname "pal".
        assertEquals("pal", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_signature)).getText().toString());
        rv.getChildAt(0).performClick();

        // nextStarted hands back the intent the row click started, so the modify screen opens for
        // that friend.
        IMModifyRemarkActivity modify = Robolectric.buildActivity(IMModifyRemarkActivity.class, nextStarted()).setup().get();
        ((EditText) modify.findViewById(R.id.et_remark)).setText("Buddy");
        modify.findViewById(R.id.right_btn).performClick();
        // Waiting for the modify screen to finish puts the save before the list is opened again.
        assertTrue(waitUntil(modify::isFinishing));

        RemarksListActivity again = openList();
        // A new list fetches its rows again, so "Buddy" in the name line comes from the server and
        // not from the old screen's views.
        assertEquals("Buddy", ((TextView) rows(again).getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    /** A remark set from a friend's card shows on his card when it is opened again. */
    @Test
    public void theFriendsCardShowsTheRemarkSetOnIt() throws Exception {
        Accounts.User me = Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        Accounts.User friend = Accounts.register("129" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "pal");
        im("addContacts?uid=" + me.id + "&fuid=" + friend.id);
        im("requestHandler?uid=" + friend.id + "&fuid=" + me.id + "&op=1");
        Data.setUserId(me.id);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        // The card is opened the way the contacts list opens it: a model carrying the friend's id
        // and original nickname under the "ext_contacts_model" extra.
        ContactsModel pal = new ContactsModel();
        pal.fuid = String.valueOf(friend.id);
        pal.orgNick = "pal";
        Intent cardIntent = new Intent().putExtra("ext_contacts_model", pal);

        // Clicking the nickname on the card starts the modify screen.
        Robolectric.buildActivity(IMContactsDetailActivity.class, cardIntent).setup().get().findViewById(R.id.tv_nick_name).performClick();
        IMModifyRemarkActivity modify = Robolectric.buildActivity(IMModifyRemarkActivity.class, nextStarted()).setup().get();
        ((EditText) modify.findViewById(R.id.et_remark)).setText("Buddy");
        modify.findViewById(R.id.right_btn).performClick();
        assertTrue(waitUntil(modify::isFinishing));

        // The same intent opens a second card, which must show the remark in place of the original
        // nickname.
        IMContactsDetailActivity card = Robolectric.buildActivity(IMContactsDetailActivity.class, cardIntent).setup().get();
        assertEquals("Buddy", ((TextView) card.findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
