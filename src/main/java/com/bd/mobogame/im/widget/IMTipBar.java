/*
 * Shows one line of tip text in a bar inflated from chat_tip_bar, with setters for either plain
 * text or a string resource.
 */
package com.bd.mobogame.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.R;

public class IMTipBar extends LinearLayout {
	
	private TextView mTxtTip;

	
	public IMTipBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view during inflation lets the tip text view be found right away.
		LayoutInflater.from(context).inflate(R.layout.chat_tip_bar, this, true);
		this.mTxtTip = (TextView) this.findViewById(R.id.txt_tip_message);
		
	}
	
	public void setTip(CharSequence text){
		this.mTxtTip.setText(text);
	}
	
	public void setTip(int resId) {
		this.mTxtTip.setText(resId);

	}

}
