/*
 * Shows a game invitation with the receive layout, reusing all of SendGameMessageItem's binding.
 */
package com.bd.mobogame.im.ui.chat.items;

import com.bd.mobogame.im.R;

/**
 * 接收牌局消息
 */
public class RecvGameMesasgeItem extends SendGameMessageItem {
	@Override
	public int getLayoutResId() {
		return R.layout.chat_game_msg_recv;
	}
}
