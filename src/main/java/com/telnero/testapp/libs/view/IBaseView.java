/*
 * Callbacks a view gives its data loader: failure text, loading dialog, typed result, attachment,
 * context.
 */
package com.telnero.testapp.libs.view;

import android.content.Context;

public interface IBaseView<T> {

    void onFailed(String errorMsg);

    void showLoadingDialog();

    void hideLoadingDialog();

    void onGetData(T data);

    boolean hasAttachedToWindow();

    Context getContext();

}
