/*
 * Base Android activity that holds an optional presenter, tracks whether its window is attached,
 * shows one reused progress dialog and reports failures as a toast. onDestroy dismisses the dialog
 * and unsubscribes the presenter before the framework teardown.
 */
package com.telnero.testapp.libs.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.testapp.libs.presenter.IBasePresenter;
import com.telnero.testapp.libs.utils.ToastUtils;

/**
 * Activity holding a presenter, which is unsubscribed when the activity is destroyed, and the
 * default IBaseView behaviour for subclasses.
 */
public class BaseActivity<T extends IBasePresenter> extends AppCompatActivity {

    protected Context mContext;

    protected T presenter;

    private ProgressDialog loadingDialog;

    private boolean attached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only here, so it is null until onCreate has run.
        mContext = this;
    }

    /**
     * onDestroy unsubscribes only a presenter stored through this method; while it is null,
     * nothing is unsubscribed.
     */
    protected void createPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is cleared before super, so hasAttachedToWindow already reports false during
        // the framework's detach work.
        attached = false;
        super.onDetachedFromWindow();
    }

    public boolean hasAttachedToWindow() {
        return attached;
    }

    /**
     * The dialog is hidden first so the error toast is not left behind a spinner.
     */
    public void onFailed(String errorMsg) {
        hideLoadingDialog();
        ToastUtils.showShort(errorMsg);
    }

    public void showLoadingDialog() {
        // The dialog is created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the call is skipped.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Context getContext() {
        return this;
    }

    /** Ends the screen with RESULT_OK, handing the bundle back as the result's extras. */
    protected void finishActForResult(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destroy keeps the dialog from outliving the activity's window.
        hideLoadingDialog();
        if (presenter != null) {
            presenter.unSubscribe();
        }
        super.onDestroy();
    }
}
