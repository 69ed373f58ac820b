/*
 * Contract for one kind of message tap: return true only when the tap was handled.
 */
package com.bd.mobogame.im.ui.chat.msghandlers;

import android.app.Activity;

import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.ui.chat.ChatItemData;

/**
 * 消息点击具体处理接口
 */
public interface MessageOpenHandler {
    public boolean handleMessage(Activity activity, IMChat imChat, ChatItemData chatItemData);
}
