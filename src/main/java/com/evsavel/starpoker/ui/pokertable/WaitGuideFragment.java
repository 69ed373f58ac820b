/*
 * Shows the wait guide layout and reports only taps on its back button to the listener. The root
 * view also gets this click listener, which makes it consume taps over the whole guide; its own id
 * does not match, so those taps do nothing.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yswl.ypk.R;

public class WaitGuideFragment extends Fragment implements View.OnClickListener{

	
	private WaitGuideListener mListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wait_guide_fragment, container, false);
		view.setOnClickListener(this);
		view.findViewById(R.id.wait_guide_back).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, every click is ignored.
		int id = v.getId();
		if(mListener != null){
			if(id == R.id.wait_guide_back){
				mListener.onClicked();
			}
		}

	}
	
	public void setListener(WaitGuideListener listener){
		mListener = listener;
	}

	public static interface WaitGuideListener{
		public void onClicked();
	}
}
