package com.evsavel.starpoker.ui.play;

import static com.evsavel.starpoker.ShellTestSupport.nextStarted;
import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.mtt.MttRuleActivity;
import com.evsavel.starpoker.util.Env;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Accounts;

/** P4: an MTT's detail screen signs the player up and opens the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class MttSignUpTest {

    @Test
    public void signsUpForAnMttAndShowsItsRules() throws Exception {
        Accounts.User host = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "host");
        Accounts.User me = Accounts.register("126" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "me");
        String reply = new OkHttpClient().newCall(new Request.Builder().url(Env.getHttpApiServerBase()
                + "api/mtt/create?creatorID=" + host.id + "&name=cup&registerFee=100&serviceFee=10").build()).execute().body().string();
        int mttId = new JSONObject(reply).getInt("id");
        Data.setUserId(me.id);
        Data.getMydata().put("chips", String.valueOf(me.chips));

        CreateGroupPendingMttActivity mtt = Robolectric.buildActivity(CreateGroupPendingMttActivity.class,
                new Intent().putExtra(CreateGroupPendingMttActivity.EXTRA_GROUP_ID, mttId)).setup().get();
        int chips = me.chips;
        assertTrue(waitUntil(() -> {
            mtt.findViewById(R.id.btn_signup).performClick();
            return me.chips == chips - 110;
        }));

        mtt.findViewById(R.id.tv_mtt_help).performClick();
        assertEquals(MttRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
