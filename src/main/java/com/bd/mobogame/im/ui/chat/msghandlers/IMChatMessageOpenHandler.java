/*
 * Sends a tap on a chat message to the registered handlers in order. The first handler whose
 * handleMessage returns true consumes the tap, and openMessage returns false if none does.
 */
package com.bd.mobogame.im.ui.chat.msghandlers;

import android.app.Activity;

import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.ui.chat.ChatItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息点击处理
 */
public class IMChatMessageOpenHandler {

    private static List<MessageOpenHandler> handlers = new ArrayList<MessageOpenHandler>();

    static {
        handlers.add(new VoiceMessageOpenHandler());
    }

    public static boolean openMessage(Activity activity, IMChat imChat, ChatItemData chatItemData){
        for (MessageOpenHandler handler : handlers){
            if (handler.handleMessage(activity, imChat, chatItemData)){
                return true;
            }
        }
        return false;
    }
}
