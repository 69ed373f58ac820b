/*
 * Walks a nickname and sex change through PersonalDataActivity and ModifyNickActivity with the
 * stub server behind them. The first pass picks the girl button, opens the nick editor from the
 * intent the tap started, hands its result back to the profile and saves. The server's account
 * must then hold the new nick and sex 1. After the refreshed profile reports modify_nick_num of 1,
 * a second edit is held back at first and then let through once Data shows 300 idou. Its save is
 * refused while the server account holds 120 and succeeds at 300, leaving 0; the test sets and
 * reads those balances on the server's User object directly.
 */
package com.evsavel.starpoker.ui.person;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.net.PokerReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;

/**
 * The nickname and sex are changed from the profile screen (the nick checked, then both saved); the
 * server counts the change, so a second one needs 300 idou, which it costs (and is refused without them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class ModifyNickTest {

    @Test
    public void changesTheNickThenAsksForIdouOnTheSecondChange() throws Exception {
        Accounts.User u = Accounts.register("132" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "oldnick");
        Data.setUserId(u.id);
        // Fetches the profile so Data holds the nick the screens start from; the test waits on it
        // next.
        PokerReq.requestPersonData(RuntimeEnvironment.getApplication(), null);
        assertTrue(waitUntil(() -> "oldnick".equals(Data.getMydata().get("nick"))));

        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        profile.findViewById(R.id.rb_girl).performClick();
        assertFalse(((RadioButton) profile.findViewById(R.id.rb_boy)).isChecked());
        profile.findViewById(R.id.tv_nick).performClick();
        // The intent from the nick tap is kept because receiveResult below needs it to route the
        // editor's result back to this request.
        Intent nickIntent = nextStarted();
        ModifyNickActivity modify = Robolectric.buildActivity(ModifyNickActivity.class, nickIntent).setup().get();
        String newNick = "nick" + u.id;
        ((EditText) modify.findViewById(R.id.et_nick)).setText(newNick);
        modify.findViewById(R.id.change_nick).performClick();
        // Finishing with RESULT_OK is asserted at once, with no wait, right after the click.
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // receiveResult hands the editor's result intent to the profile screen as if the editor
        // had returned to it.
        shadowOf(profile).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals(newNick, ((TextView) profile.findViewById(R.id.tv_nick)).getText().toString());
        profile.findViewById(R.id.save).performClick();
        // u.nick is the server's copy, so this waits for the save request to land.
        assertTrue(waitUntil(() -> newNick.equals(u.nick)));
        // The girl button picked earlier is stored as sex 1.
        assertEquals(1, u.sex);

        // Refetched so modify_nick_num reflects the first change.
        PokerReq.requestPersonData(RuntimeEnvironment.getApplication(), null);
        assertTrue(waitUntil(() -> "1".equals(String.valueOf(Data.getMydata().get("modify_nick_num")))));
        ModifyNickActivity again = Robolectric.buildActivity(ModifyNickActivity.class, nickIntent).setup().get();
        ((EditText) again.findViewById(R.id.et_nick)).setText("third" + u.id);
        again.findViewById(R.id.change_nick).performClick();
        // Nothing has set idou in Data for this second change, and the editor stays open.
        assertFalse(again.isFinishing());

        // with 300 idou it goes through, and saving it costs them; the server refuses it while it holds fewer
        u.idou = 120;
        Data.getMydata().put("idou", 300);
        again.findViewById(R.id.change_nick).performClick();
        assertTrue(again.isFinishing());
        // A fresh profile screen receives the result and does the save.
        PersonalDataActivity second = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        shadowOf(second).receiveResult(nickIntent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        second.findViewById(R.id.save).performClick();
        assertTrue(waitUntil(() -> {
            // getLatestDialog is null until a dialog has been shown, so the tip is read only when
            // there is one.
            TextView tip = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
            return tip != null && second.getString(R.string.alter_fail).equals(tip.getText().toString());
        }));
        // The refused save left the server balance at 120.
        assertEquals(120, u.idou);
        u.idou = 300;
        second.findViewById(R.id.save).performClick();
        assertTrue(waitUntil(() -> ("third" + u.id).equals(u.nick)));
        // With 300 held, the change costs all 300 and leaves 0.
        assertEquals(0, u.idou);
    }
}
