/*
 * Contract for handing a full list of system message entries to a receiver.
 */
package com.bd.mobogame.im.ui.message.messageinterface;

import com.bd.mobogame.im.SysMsgBean;

import java.util.List;

public interface SystemMessageListener {
    public void addChatInboxSystemItemData(List<SysMsgBean.ListBean> data);
}
