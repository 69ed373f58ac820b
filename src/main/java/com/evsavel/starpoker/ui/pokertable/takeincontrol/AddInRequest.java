/*
 * Holds one player's chip request, read from a JSON object, along with two client-side flags:
 * expired and isChecked. The list code changes these flags later. parse fills the fields from the
 * server's keys, and it returns null rather than a half-filled object when a required key is
 * missing or has the wrong type.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class AddInRequest {

    private static final String TAG = "AddInRequest";

    public String userName;
    public String uid;
    public int type;
    public int addInChips;
    public String roomUID;
    public String roomName;
    public int seatID;

    public boolean expired;
    public boolean isChecked;

    /**
     * Source retention means this annotation only guides lint checks on int fields and has no
     * effect at runtime.
     */
    @IntDef(value = {TYPE_QUICK_GAME, TYPE_MTT_RE_BUY, TYPE_MTT_INC_BUY})
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuyInType{}
    public static final int TYPE_QUICK_GAME = 1;
    public static final int TYPE_MTT_RE_BUY = 2;
    public static final int TYPE_MTT_INC_BUY = 3;

    /**
     * Every getString or getInt call throws JSONException if its key is absent or cannot be
     * converted, so one bad field rejects the whole request. The exception is logged with the full
     * JSON and null is returned.
     */
    public static AddInRequest parse(JSONObject requestJson) {
        AddInRequest req = new AddInRequest();
        try {
            req.uid = requestJson.getString("uid");
            req.roomUID = requestJson.getString("roomUid");
            req.roomName = requestJson.getString("roomName");
            req.addInChips = requestJson.getInt("takeIn");
            req.userName = requestJson.getString("userNick");
            req.type = requestJson.getInt("type");
            req.seatID = requestJson.getInt("seat");
            // optBoolean with a false default means that a message without the "expire" key
            // produces a request that is not expired.
            req.expired = requestJson.optBoolean("expire",false);
            return req;
        } catch (JSONException e) {
            Log.d(TAG, "parse failed: " + requestJson.toString());
            return null;
        }

    }

    /**
     * Separates uids in joined lists, both when splitting server strings and when building them.
     * String.split treats its argument as a regex, but "@" and "%" have no special meaning, so
     * "a@%b" splits into ["a", "b"].
     */
    public static final String UID_SPLITTER = "@%";
}
