/*
 * Adapts the shared setup screen for the "Short" game type. Once the common view is built, it
 * hides the straddle and plain ante rows and shows the double-ante and carry-out rows. It retitles
 * the blind label as an ante bet showing anteArray's first entry.
 */
package com.evsavel.starpoker.ui.play;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yswl.ypk.R;

public class GroupSetShortFragment extends GroupSetCommonFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUi();
	}

	@Override
	public void initUi() {
		View view = getView();
		view.findViewById(R.id.straddle_set).setVisibility(View.GONE);
		view.findViewById(R.id.ante_parent).setVisibility(View.GONE);
		view.findViewById(R.id.ante2x_set).setVisibility(View.VISIBLE);
		view.findViewById(R.id.carry_out_set).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.group_set_title1)).setText(R.string.ante_bet_title);
		((TextView)view.findViewById(R.id.group_set_des_bg)).setText(R.string.ante_bet_title);
		blindText.setText(anteArray[0]);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume after super.onResume, so setShortCard(1) is reapplied each time the
		// screen returns.
		setShortCard(1);
	}

	@Override
	String GameTypeName() {
		return "Short";
	}

}
