/*
 * Plays a voice message when its chat item is tapped, first asking for external-storage write
 * permission on API 23 and above.
 */
package com.bd.mobogame.im.ui.chat.msghandlers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.ui.chat.ChatItemData;
import com.bd.mobogame.im.utils.Callback;
import com.bd.mobogame.im.voice.VoicePlayer;

/**
 * 处理语音消息的点击逻辑
 */
public class VoiceMessageOpenHandler implements MessageOpenHandler{
    public static final int REQUEST_CODE = 1100;

    @Override
    public boolean handleMessage(Activity activity, IMChat imChat, ChatItemData chatItemData) {
        // The item must be a voice message and permission must be granted; otherwise false lets
        // the dispatcher try other handlers.
        if (chatItemData.isVoiceMsg() && checkPermission(activity)){
            String id = String.valueOf(chatItemData.imMessageId);
            VoicePlayer.getInstance().start(activity, id, chatItemData.imVoiceMessage, null);
            return true;
        }
        return false;
    }

    /**
     * Below API 23 permission is granted at install, so this returns true. On 23+ a missing grant
     * starts a request tagged with REQUEST_CODE and returns false, so that tap plays nothing.
     */
    public static boolean checkPermission(Activity activity){
        if ((Build.VERSION.SDK_INT >= 23)){
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * The activity must forward its permission results here. The callback runs only for
     * REQUEST_CODE when the first entry was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Callback callback){
        if (requestCode == REQUEST_CODE){
            // a cancelled request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (callback != null) {
                    callback.callback();
                }
            }
        }
    }
}
