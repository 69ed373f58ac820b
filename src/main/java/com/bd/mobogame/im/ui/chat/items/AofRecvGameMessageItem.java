/*
 * Same game-room bubble as the send-side item, but it inflates the received-message layout.
 */
package com.bd.mobogame.im.ui.chat.items;

import com.bd.mobogame.im.R;

public class AofRecvGameMessageItem extends AofSendGameMessageItem {

    @Override
    public int getLayoutResId() {
        return R.layout.chat_game_msg_recv;
    }
}
