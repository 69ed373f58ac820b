/*
 * Fragment that inflates card_type_fragment and makes its whole root view one click target. Each
 * click goes to the listener set through setListener. With no listener set, the click is ignored.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yswl.ypk.R;

public class CardTypeFragment extends Fragment implements View.OnClickListener {
    private CardTypeListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.card_type_fragment, container, false);
        // The root view, not a child view, takes the click, so a tap anywhere on the fragment
        // counts.
        view.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        if (mListener != null){
            mListener.onClicked();
        }
    }
    public void setListener(CardTypeListener listener) {
        mListener = listener;
    }

    public interface CardTypeListener {
        void onClicked();
    }
}
