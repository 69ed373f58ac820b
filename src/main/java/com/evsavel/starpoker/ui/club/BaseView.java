/*
 * Adapts another IBaseView by forwarding context, loading-dialog and attachment calls to it, and
 * showing failures as a short toast. onGetData always hides the loading dialog first. It then
 * passes the data to the subclass's onGetBaseData only if the wrapped view is still attached to a
 * window.
 */
package com.evsavel.starpoker.ui.club;

import android.content.Context;

import com.telnero.testapp.libs.utils.ToastUtils;
import com.telnero.testapp.libs.view.IBaseView;

public abstract class BaseView<V extends IBaseView, T> implements IBaseView<T> {
    V baseView;

    protected abstract void onGetBaseData(T data);

    public BaseView(V mview) {
        this.baseView = mview;
    }

    @Override
    public void onFailed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public Context getContext() {
        return baseView.getContext();
    }

    @Override
    public void hideLoadingDialog() {
        baseView.hideLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        baseView.showLoadingDialog();
    }

    @Override
    public boolean hasAttachedToWindow() {return baseView.hasAttachedToWindow();}

    @Override
    public void onGetData(T t) {
        baseView.hideLoadingDialog();
        // If the view has detached, the data is dropped, so onGetBaseData never runs against a
        // view that has left the window.
        if (hasAttachedToWindow()) {
            onGetBaseData(t);
        }
    }
}
