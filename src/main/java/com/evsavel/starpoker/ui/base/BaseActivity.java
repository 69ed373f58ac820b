/*
 * Base screen that the app's activities extend for shared behavior. It registers itself with
 * ScreenManager on create and removes itself on destroy. It keeps a loading dialog and one tracked
 * dialog, and hides both when the screen pauses. It pins the font scale to 1, and it listens on
 * the default EventBus from the first resume until destroy, showing notification views only while
 * the window is attached and the screen is not paused. The IBaseView callbacks just hide the
 * loading dialog.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bd.mobogame.im.BaseNotifyView;
import com.bd.mobogame.im.widget.dialog.CustomLoading;
import com.evsavel.starpoker.data.MttRemindBean;
import com.evsavel.starpoker.inter.GameBgStyle;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.nanyang.game.base.IBaseView;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity<T> extends AppCompatActivity implements IBaseView<T> {

    private static final String TAG = "BaseActivity";

    public static String XS = "xs";
    private static int mProductID = -1;
    // 公共的背景界面实现
    protected View backgroundView;
    /**
     * Set by both setContentView overloads, so getContentView returns the last view installed.
     */
    protected View contentView;//ContentView 获取当前该Activity Layout布局
    // 是否添加到Window上
    protected boolean hasAttachedToWindow = false;
    /**
     * True between onPause and onResume; used to drop EventBus notifications while the screen is
     * in the background.
     */
    private boolean isPause;
    public Context mContext;
    BaseNotifyView baseNotifyView;
    private Dialog baseDialog;
    private View remindView;

    public boolean hasAttachedToWindow() {
        return hasAttachedToWindow;
    }

    @Override
    public void onGetData(T data) {
        hideLoadingDialog();
    }

    @Override
    public void onFailed(String message) {
        hideLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with mContext, which onCreate sets, so this overload needs onCreate to have run
        // first; with a null parent the root's layout_ attributes are not applied.
        final View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;

        // Full-screen mode is applied before the view is handed to the framework.
        UiUtil.openFullScreenModel(this);

        super.setContentView(view);
    }

    // 通过覆写onAttachedToWindow()来获取准确的状态
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasAttachedToWindow = true;
    }

    // 通过覆写onDetachedFromWindow()来获取准确的状态
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasAttachedToWindow = false;
    }

    CustomLoading mCustomLoading;

    public void showLoading() {
        if (mCustomLoading == null) {
            // Created lazily on first use and reused afterwards.
            mCustomLoading = new CustomLoading(mContext);
        }

        // Showing is skipped while finishing or detached; the instance is still created, so a
        // later dismissLoading can cancel it.
        if (!this.isFinishing() && hasAttachedToWindow()) {
            mCustomLoading.show();
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        if (hasAttachedToWindow() && mCustomLoading != null) {
            mCustomLoading.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 将界面添加到Activity管理器中去
        ScreenManager.pushActivity(this);
        // Must be set before setContentView(int), which inflates with it.
        mContext = this;

        // The notification helper is built once for each activity and used by the show*Notify
        // methods.
        baseNotifyView = new BaseNotifyView(this);
        baseNotifyView.initViews();
    }

    /**
     * dialog显示
     */
    protected void showBaseDialog(Dialog dialog) {
        // Only one dialog is tracked: the previous one is dismissed before the new one is shown
        // and stored.
        dismissBaseDialog();
        dialog.show();
        baseDialog = dialog;
    }

    /**
     * dialog消失
     */
    protected void dismissBaseDialog() {
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPause = false;

        MttManager.showMttRemindView(this);
        // onResume runs many times, so registration is guarded by isRegistered; it is undone only
        // in onDestroy, so events still arrive while paused and are filtered by isPause.
        registerEventBusListener();
    }

    /**
     * 根据消息类型显示对应的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Dropped notifications are not queued; a message that arrives while paused or detached is
        // lost.
        if (!hasAttachedToWindow() || isPause) return;
        // Each recognized what code maps to one notify view; other codes are ignored.
        switch (msg.what) {
            case 3024:
                showControlNotify();
                break;

            case 3052:
                showTribeNotify();
                break;

            case 3053:
                showClubNotify();
                break;
        }
    }

    protected void showControlNotify() {
        baseNotifyView.showControlView();
    }

    protected void showTribeNotify() {
        baseNotifyView.showTribeView();
    }

    protected void showClubNotify() {
        baseNotifyView.showClubView();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
        //在这里做一些销毁和回收的工作：加载框的隐藏，以及资源的回收
        dismissLoading();
        // Together with dismissLoading, this leaves no dialog of this screen open after it pauses.
        dismissBaseDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.popActivity(this);

        unregisterEventBusListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 调用此方法防止系统字体改变影响界面
        if (newConfig.fontScale != 1) {
            // Calling getResources applies the font-scale reset below before the framework handles
            // the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 调用此方法防止系统字体改变影响界面
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, with a system font scale of 1.3 the configuration is replaced by defaults,
        // giving fontScale 1, so text keeps its designed size; setToDefaults resets the other
        // configuration fields as well.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    protected void initBackground() {
        // Requires the subclass to assign backgroundView first, because this class never sets it.
        setBackgroundStyle(MySharedPreferences.getTableSettingBgColor(mContext));
    }

    public void setBackgroundStyle(DialogUtils.BG_STYLE style) {
        // GameBgStyle maps the stored style to a drawable resource.
        backgroundView.setBackgroundResource(new GameBgStyle().getResForBgStyle(style));
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBusListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解绑EventBus
     */
    protected void unregisterEventBusListener() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final MttRemindBean bean) {
        // Any MttRemindBean event re-runs the same reminder check as onResume; the bean's content
        // is not read.
        MttManager.showMttRemindView(this);
    }

    public View getRemindView() {
        return remindView;
    }

    public void setRemindView(View remindView) {
        this.remindView = remindView;
    }

    public Context getContext() {
        return this;
    }
}
