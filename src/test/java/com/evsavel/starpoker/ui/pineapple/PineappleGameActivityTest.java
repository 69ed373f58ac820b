package com.evsavel.starpoker.ui.pineapple;

import static com.evsavel.starpoker.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.storage.IMPreference;
import com.evsavel.starpoker.ShellTestApp;
import com.evsavel.starpoker.ShellTestSupport;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.AddChipsDialog;
import com.evsavel.starpoker.ui.pokertable.TableBot;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.velvolio.sdk.MD5Util;
import com.yswl.ypk.R;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts;
import stubserver.game.Room;
import stubserver.game.Rooms;

/** T5: the Pineapple table from its starter against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShellTestApp.class)
public class PineappleGameActivityTest {

    @Test
    public void cardsArePlacedAndConfirmed() throws Exception {
        Accounts.User me = Accounts.register("136" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "owner");
        Accounts.startSession(me);
        MySharedPreferences.setFirstEnterMainApp(RuntimeEnvironment.getApplication());
        MySharedPreferences.setQuickLoginToken(RuntimeEnvironment.getApplication(), me.token);
        IMPreference.setUserId(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> Data.getUserId() == me.id && !Data.getMydata().isEmpty()));

        Room room = Rooms.create(Data.room_path_pineapple, "pa", me.id, 1, 0, 3, 60);
        PokerReq.requestAddPineappleRoom(main, new HttpRequestStatusListener(main), Data.room_path_pineapple, room.id);
        assertTrue(waitUntil(() -> Data.getCreateRoomData() != null
                && String.valueOf(room.id).equals(String.valueOf(Data.getCreateRoomData().get("room_id")))));
        StartGameUtil.startPineappleGame(main, PineappleGameActivity.class);
        PineappleGameActivity game = (PineappleGameActivity) ShellTestSupport.start(ShellTestSupport.nextStarted());
        assertTrue(waitUntil(() -> game.getFragmentManager().findFragmentByTag("0") != null
                && game.getFragmentManager().findFragmentByTag("0").getView() != null));

        game.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.pa_player_sit_down).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AddChipsDialog && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        Accounts.User other = Accounts.register("135" + System.nanoTime() % 100000000L, MD5Util.getMD5("pw"), "bot");
        TableBot bot = new TableBot(other.id, room.id, room.path, 1, 100, true);
        try {
            game.findViewById(R.id.pa_imageViewStart).performClick();
            // the first five cards are dealt into the end row; on the owner's turn he confirms them
            View confirm = game.findViewById(R.id.pa_option_confirm);
            assertTrue(waitUntil(() -> confirm.isShown() && confirm.isEnabled()));
            confirm.performClick();
            // the server takes the placement, the other player places his, and the owner gets three new cards
            View slot = game.findViewById(R.id.pa_poker_bg_1);
            assertTrue(waitUntil(() -> slot.getTag() instanceof Integer && (Integer) slot.getTag() >= 0));
        } finally {
            bot.close();
        }
    }
}
