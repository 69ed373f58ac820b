/*
 * Confirmation screen shown after a credit-settle request is sent; it sets its title text and
 * closes itself when the title bar's left view is tapped.
 */
package com.bd.mobogame.im.ui.club;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class ClubRequestSettleCreditDoneActivity extends IMBaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_settle_credit_sent);
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		tvTitle.setText(R.string.label_club_settle_credit_processing_title);
		findViewById(R.id.tv_titlebar_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_titlebar_left) {
			finish();
		}
	}
}
