/*
 * Compound view that shows a chip image next to a number for a player's ante. The constructor
 * reads orientation and gravity from XML attributes, then inflates the ante layout into this
 * FrameLayout and finds both children. The setters change each child's visibility, icon or text.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nanyang.texaspoker.R;

public class PlayerAnte extends FrameLayout {

	private ImageView chips;
	private TextView anteTV;
	private int ante;

	public PlayerAnte(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 解析属性值
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerAnte);
		// Indices are positions in the PlayerAnte styleable. Orientation defaults to 1, which maps
		// to vertical, and any other value gives horizontal. Gravity defaults to 0.
		int orientation = a.getInt(1, 1);
		int gravity = a.getInt(0, 0);
		a.recycle();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(com.yswl.ypk.R.layout.ante, this);
		// Assumes that the root of the inflated ante layout is a LinearLayout, because it is cast
		// directly as the first child.
		LinearLayout layout = (LinearLayout) this.getChildAt(0);
		layout.setGravity(gravity);
		layout.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

		chips = (ImageView) this.findViewById(com.yswl.ypk.R.id.chips);
		anteTV = (TextView) this.findViewById(com.yswl.ypk.R.id.ante);
	}

	public void setChipsVisibility(int visibility) {
		chips.setVisibility(visibility);
	}

	public void setAnteVisibility(int visibility) {
		anteTV.setVisibility(visibility);
	}

	public void setAllVisibility(int visibility) {
		chips.setVisibility(visibility);
		anteTV.setVisibility(visibility);
	}

	public void setChipsImageResource(int resid) {
		chips.setImageResource(resid);
	}

	/**
	 * The value is stored for getAnte and shown as a plain decimal, for example 250 becomes "250".
	 */
	public void setAnte(int ante) {
		this.ante = ante;
		this.anteTV.setText(String.valueOf(ante));
	}

	public int getAnte() {
		return ante;
	}

	public ImageView getAnteImage() {
		return chips;
	}

}
