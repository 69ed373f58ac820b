/*
 * Base fragment that keeps the attached Context, tracks whether its view exists between
 * onViewCreated and onDestroyView, and wraps EventBus registration. Subclasses that override these
 * callbacks must call super, or mContext and the view flag fall out of date.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面各页的基类
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    private boolean hasAttachedToWindow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept after detach; nothing here clears it.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasAttachedToWindow = true;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so the flag already reads false while the view is torn down.
        hasAttachedToWindow = false;
        super.onDestroyView();
    }

    /**
     * 界面仍在时为 true（异步回调据此判断是否还能更新界面）
     */
    public boolean isHasAttachedToWindow() {
        return hasAttachedToWindow && getActivity() != null;
    }

    protected void registerEventBusListener() {
        // The isRegistered check lets this run repeatedly, for example on every resume, without
        // EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBusListener() {
        // Pair each registration with one call here so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
