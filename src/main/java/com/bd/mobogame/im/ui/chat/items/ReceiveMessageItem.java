/*
 * Shows a received text message by swapping the layout of SendMessageItem and letting the nickname
 * line size to its text.
 */
package com.bd.mobogame.im.ui.chat.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bd.mobogame.im.R;

/**
 * 接收文本消息Item
 */
public class ReceiveMessageItem extends SendMessageItem {

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
		View view = super.onCreateView(context, inflater, parent);
		//显示昵称时，需要重新定义高度
		if (mData.showNick){
			txtNick.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		return view;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.chat_text_msg_recv;
	}
}
