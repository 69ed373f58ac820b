package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the message tab: inflates {@link #getLayoutId()} and lets the page find its views in
 * {@link #initView(Context)}.
 */
public abstract class BaseMessageItemFragment extends IMBaseFragment {

    private View mRootLayout;

    public abstract int getLayoutId();

    public abstract void initView(Context context);

    public View getRootLayout() {
        return mRootLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(getLayoutId(), container, false);
        initView(getActivity());
        return mRootLayout;
    }
}
