/*
 * Overrides only getLayoutResId, so the row uses the received game message layout and inherits all
 * other behaviour.
 */
package com.bd.mobogame.im.ui.chat.items;

import com.bd.mobogame.im.R;

public class OmahaRecvGameMessageItem extends OmahaSendGameMessageItem {

    @Override
    public int getLayoutResId() {
        return R.layout.chat_game_msg_recv;
    }
}
