/*
 * Base fragment that lets subclasses show an error tip bar and a loading dialog without null
 * checks of their own. The tip bar must be supplied through installTipBar, and until then setTip
 * and setTipBarVisible do nothing.
 */
package com.bd.mobogame.im.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.widget.IMTipBar;
import com.bd.mobogame.im.widget.dialog.CustomLoading;

public class IMBaseFragment extends Fragment {
    protected CustomLoading mCustomLoading;
    protected IMTipBar mTipBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void installTipBar(IMTipBar tipBar) {
        mTipBar = tipBar;
    }

    public void setTip(int errorCode) {
        if (mTipBar != null) {
            mTipBar.setTip(errorCode);
        }
    }

    public void setTipBarVisible(boolean b) {
        LogUtil.d("IMBaseFragment", "setTipBarVisible: " + b + " tipbar:" + mTipBar);
        if (mTipBar != null) {
            mTipBar.setVisibility(b ? View.VISIBLE : View.GONE);
            
        }
    }
    
    /**
     * The dialog is created once, on first use, with the current activity and is reused
     * afterwards, so it stays tied to that first activity.
     */
    public void showLoading() {
        if (mCustomLoading == null) {
            mCustomLoading = new CustomLoading(getActivity());
        }
        mCustomLoading.show();
    }
    
    public void dismissLoading() {
        if (mCustomLoading != null) {
            mCustomLoading.cancel();
        }
    }
    
}
