/*
 * Controls the wait tip inside a given layout. The tip starts invisible, and callers show it
 * through setWaitOrPostVisibility. Pressing the post button reports option 1 to the listener and
 * hides the tip again.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.yswl.ypk.R;

public class WaitOrPostSelector implements View.OnClickListener {

	private View waitOrPostFragment;
	private WaitOrPostListener listen;

	/**
	 * The given view must contain both layout_wait_tip and control_post, because initUI looks both
	 * up.
	 */
	public WaitOrPostSelector(View view){
		initUI(view);
	}
	
	public void setOnWaitOrPostListener(WaitOrPostListener listen) {
		this.listen = listen;
	}
	
	public void initUI(View view) {
		waitOrPostFragment = view.findViewById(R.id.layout_wait_tip);
		waitOrPostFragment.setVisibility(View.INVISIBLE);

		view.findViewById(R.id.control_post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id	== R.id.control_post) {
			if (listen != null) {
				// 1 is the only option value this class sends.
				listen.setWaitOptionType(1);
			}
			setWaitOrPostVisibility(View.INVISIBLE);
		}
	}
	
	public void setWaitOrPostVisibility(int visibility) {
		waitOrPostFragment.setVisibility(visibility);
	}


	public static interface WaitOrPostListener {

		public void setWaitOptionType(int waitOption);
	}
}
