/*
 * Shows the card type layout and forwards a tap anywhere on it to the host's listener; with no
 * listener set, taps do nothing.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yswl.ypk.R;

public class PineappleCardTypeFragment extends Fragment implements View.OnClickListener {

    public interface CardTypeListener {
        void onClicked();
    }

    private CardTypeListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.pa_card_type_fragment, container, false);
        // Only the root gets this listener, so onClick needs no id check.
        layout.setOnClickListener(this);
        return layout;
    }

    public void setListener(CardTypeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onClicked();
        }
    }
}
