/*
 * Reuses the SNG game card binding with the receive-side layout.
 */
package com.bd.mobogame.im.ui.chat.items;

import com.bd.mobogame.im.R;

public class SngRecvGameMessageItem extends SngSendGameMessageItem
{
    @Override
    public int getLayoutResId()
    {
        return R.layout.chat_sng_msg_recv;
    }
}
