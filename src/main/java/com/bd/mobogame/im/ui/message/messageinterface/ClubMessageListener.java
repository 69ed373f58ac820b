/*
 * Contract for pushing chat-inbox rows to a receiver, either a whole list or one row.
 */
package com.bd.mobogame.im.ui.message.messageinterface;

import com.bd.mobogame.im.ui.chat.IMChatInboxFragment;

import java.util.List;

public interface ClubMessageListener {
    public void addChatInboxItemData(List<IMChatInboxFragment.ChatInboxItemData> data);
    public void addChatInboxItem(IMChatInboxFragment.ChatInboxItemData data);
}
