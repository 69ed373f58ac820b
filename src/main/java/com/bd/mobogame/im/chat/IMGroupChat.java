package com.bd.mobogame.im.chat;

import android.content.Context;

import io.rong.imlib.model.Conversation;

/**
 * A group conversation: a group, a club ("club_<id>") or a table's chat room ("tempg_<room>").
 */
public class IMGroupChat extends IMChat {

    public IMGroupChat(Context context, String addresseeId, Conversation.ConversationType type,
                       IMChatListener listener) {
        super(context, addresseeId, type, listener);
    }
}
