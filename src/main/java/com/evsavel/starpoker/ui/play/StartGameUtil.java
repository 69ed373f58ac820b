/*
 * Static helpers that start game screens from the shared room map returned by
 * Data.getCreateRoomData, copying its values into Intent extras under the names each screen reads.
 * Another helper sends a JSON game announcement to a chat. The remaining two post EventBus
 * Messages with what 4024 and 4025, used to begin and end a loading state.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.utils.ToastUtil;
import com.evsavel.starpoker.ui.base.Data;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StartGameUtil {
    public static final String TAG = "StartGameUtil";

    /**
     * Every value is read with toString, so a missing key throws NullPointerException.
     * Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    public static <T> void startGame(Context context, Class<T> intentClass) {
        Intent intent = new Intent(context, intentClass);
        intent.putExtra("roomPath", Data.getCreateRoomData().get("room_path").toString());
        intent.putExtra("roomID", Data.getCreateRoomData().get("room_id").toString());
        intent.putExtra("carryBig", Data.getCreateRoomData().get("carry_big").toString());
        intent.putExtra("carrySmall", Data.getCreateRoomData().get("carry_small").toString());
        // enterSmall is filled from carry_small, the same value as carrySmall.
        intent.putExtra("enterSmall", Data.getCreateRoomData().get("carry_small").toString());
        intent.putExtra("charge", Data.getCreateRoomData().get("charge").toString());
        intent.putExtra("connection", "1");
        // The current sitdownflag is sent as text.
        intent.putExtra("sittype", Data.sitdownflag + "");
        intent.putExtra("roomName", Data.getCreateRoomData().get("room_name").toString());
        intent.putExtra("gameTime", Data.getCreateRoomData().get("game_time").toString());
        intent.putExtra("roomType", Data.getCreateRoomData().get("room_type").toString());
        // These four extras are ints, while the others are strings.
        intent.putExtra("player_count", Integer.valueOf(Data.getCreateRoomData().get("player_count").toString()));
        intent.putExtra("shortest_time", Integer.valueOf(Data.getCreateRoomData().get("shortest_time").toString()));
        intent.putExtra("gps_restrict", Integer.valueOf(Data.getCreateRoomData().get("gps_restrict").toString()));
        intent.putExtra("advSetting", Data.getCreateRoomData().get("adv_setting").toString());
        intent.putExtra("straddle", Data.getCreateRoomData().get("straddle").toString());
        intent.putExtra("control", Integer.valueOf(Data.getCreateRoomData().get("control").toString()));
        intent.putExtra("muck_switch", Data.getCreateRoomData().get("muck_switch").toString());
        // The loading message is posted before the screen starts.
        sendMessageToLoading();
        context.startActivity(intent);
    }


    public static <T> void startMttGame(Context context, Class<T> intentClass) {
        try {
            Intent intent = new Intent(context, intentClass);
            // roomPath is an Integer here but a String in startGame and startPineappleGame.
            intent.putExtra("roomPath", Integer.valueOf(Data.getCreateRoomData().get("room_path").toString()));
            intent.putExtra("roomID", Data.getCreateRoomData().get("room_id").toString());
            intent.putExtra("mttName", Data.getCreateRoomData().get("mtt_name").toString());
            intent.putExtra("mttType", Integer.valueOf(Data.getCreateRoomData().get("mtt_type").toString()));
            // The new-task flag lets this start from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (NullPointerException e){
            ToastUtil.showShortToast(context, "比赛未开始，请稍等");
        }
    }


    /**
     * Uses the same pattern as startGame with pineapple-specific keys small_blind and mode, and
     * posts no loading message.
     */
    public static <T> void startPineappleGame(Context context, Class<T> intentClass) {
        Intent intent = new Intent(context, intentClass);
        intent.putExtra("roomPath", Data.getCreateRoomData().get("room_path").toString());
        intent.putExtra("roomID", Data.getCreateRoomData().get("room_id").toString());
        intent.putExtra("charge", Data.getCreateRoomData().get("charge").toString());
        intent.putExtra("small_blind", Data.getCreateRoomData().get("small_blind").toString());
        intent.putExtra("connection", "1");
        intent.putExtra("sittype", Data.sitdownflag + "");
        intent.putExtra("roomName", Data.getCreateRoomData().get("room_name").toString());
        intent.putExtra("gameTime", Data.getCreateRoomData().get("game_time").toString());
        intent.putExtra("roomType", Data.getCreateRoomData().get("room_type").toString());
        intent.putExtra("player_count", Integer.valueOf(Data.getCreateRoomData().get("player_count").toString()));
        intent.putExtra("gps_restrict", Integer.valueOf(Data.getCreateRoomData().get("gps_restrict").toString()));
        intent.putExtra("advSetting", Data.getCreateRoomData().get("adv_setting").toString());
        intent.putExtra("mode", Integer.valueOf(Data.getCreateRoomData().get("mode").toString()));
        context.startActivity(intent);
    }

    /**
     * The JSON keys come from differently named parameters. roomType goes under small_blind, rank
     * under time and control under ante. A null roomType throws NullPointerException, which is not
     * caught here.
     */
    public static void startClubGameSendMsg(String id, String gameName, int roomId, Integer roomType, int rank, int control, int insuranceMode, int type) {
        JSONObject object=new JSONObject();
        try {
            object.put("roomName",gameName);
            object.put("roomId",roomId);
            object.put("small_blind",roomType.intValue());
            object.put("time",rank);
            object.put("ante",control);
            object.put("insuranceMode",insuranceMode);
            IMChatActivity.sendCreateGameMessageToCurrentChat(id,object.toString(),type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Message.obtain with a null handler only carries what. Subscribers taking Message receive it.
     */
    private static void sendMessageToLoading() {
        EventBus.getDefault().post(Message.obtain(null, 4024));
    }

    /**
     * The public counterpart posts 4025, for the caller to use when loading should end.
     */
    public static void sendMessageToEndLoading() {
        EventBus.getDefault().post(Message.obtain(null, 4025));
    }
}
