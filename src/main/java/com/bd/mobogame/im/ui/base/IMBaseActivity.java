/*
 * Base activity for the IM screens: it wires the shared title bar (left button finishes, title
 * text, right button as text or image), a lazily made loading dialog, an optional tip bar, and a
 * BaseNotifyView built in onCreate. EventBus registration follows the visible lifecycle,
 * registering in onResume and unregistering in onStop. Message events arrive on the main thread
 * and become club, tribe or control notifications, but only while the window is attached and the
 * activity is not paused. hasAttached also gates dismissing the loading dialog.
 */
package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.BaseNotifyView;
import com.bd.mobogame.im.IBaseNotifyView;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ViewUtil;
import com.bd.mobogame.im.widget.IMTipBar;
import com.bd.mobogame.im.widget.dialog.CustomLoading;
import com.telnero.testapp.libs.base.BaseActivity;
import com.telnero.testapp.libs.presenter.IBasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMBaseActivity<T extends IBasePresenter> extends BaseActivity<T>
        implements IBaseNotifyView {
    @SuppressWarnings("unused")
    protected Context mContext;

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    protected boolean hasAttached;

    /**
     * Set in onPause and cleared in onResume; between onPause and onStop the activity is still
     * registered but ignores messages.
     */
    protected boolean isPaused = false;

    protected CustomLoading mCustomLoading;

    protected TextView mLeftBtn;

    protected TextView mTvTitle;

    protected TextView mRightBtn;

    protected ImageView mImageRightBtn;

    protected IMTipBar mTipBar;

    /**
     * Created in onCreate, so the show methods below rely on onCreate having run.
     */
    BaseNotifyView baseNotifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        baseNotifyView = new BaseNotifyView(this);
        baseNotifyView.initViews();
    }

    /**
     * The title views are looked up on every title call, so the layout must be set first; a layout
     * without these ids leaves the title unchanged.
     */
    private void initTitleBar() {
        mLeftBtn = (TextView) this.findViewById(R.id.tv_titlebar_left);
        mTvTitle = (TextView) this.findViewById(R.id.tv_titlebar_title);
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setTitle(int title) {
        initTitleBar();
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setTitle(String title) {
        initTitleBar();
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * The drawable gets bounds of its minimum size because setCompoundDrawables draws nothing
     * without bounds, and it goes in the left slot of the right button.
     */
    public void setTitleWithRightBtn(int title, int drawable) {
        setTitle(title);
        mRightBtn = ((TextView) this.findViewById(R.id.right_btn));
        if (mRightBtn == null) {
            return;
        }
        Drawable leftDrawable = getResources().getDrawable(drawable);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable
                .getMinimumHeight());
        mRightBtn.setCompoundDrawables(leftDrawable, null, null, null);
    }

    public void setTitleWithRightBtn(String title, int drawable) {
        setTitle(title);
        mRightBtn = ((TextView) this.findViewById(R.id.right_btn));
        if (mRightBtn != null) {
            Drawable leftDrawable = getResources().getDrawable(drawable);
            leftDrawable.setBounds(0,
                    0,
                    leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            mRightBtn.setCompoundDrawables(leftDrawable, null, null, null);
        }
        ViewUtil.expandViewTouchDelegate(mRightBtn, 100, 100, 50, 50);
    }

    /**
     * Shows the text form of the right button, hides the image form, and clears any drawable set
     * by setTitleWithRightBtn.
     */
    public void setRightBtn(String title) {
        mRightBtn = ((TextView) this.findViewById(R.id.right_btn));
        mRightBtn.setVisibility(View.VISIBLE);
        this.findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
        if (mRightBtn != null) {
            mRightBtn.setCompoundDrawables(null, null, null, null);
            mRightBtn.setText(title);
        }
    }

    public void setRightBtn(int title) {
        mRightBtn = ((TextView) this.findViewById(R.id.right_btn));
        mRightBtn.setVisibility(View.VISIBLE);
        this.findViewById(R.id.iv_right_btn).setVisibility(View.GONE);
        if (mRightBtn != null) {
            mRightBtn.setCompoundDrawables(null, null, null, null);
            mRightBtn.setText(title);
        }
    }

    /**
     * Image form of the right button: here title is a drawable resource id shown in iv_right_btn
     * while the text button is hidden.
     */
    public void setRightBtn(int title, Object obj) {
        this.findViewById(R.id.right_btn).setVisibility(View.GONE);
        mImageRightBtn = ((ImageView) this.findViewById(R.id.iv_right_btn));
        mImageRightBtn.setVisibility(View.VISIBLE);
        mImageRightBtn.setImageResource(title);
    }

    public void showLoading() {
        // One CustomLoading is created on first use and reused for every later call.
        if (mCustomLoading == null) {
            mCustomLoading = new CustomLoading(this);
        }
        mCustomLoading.show();
    }

    public void dismissLoading() {
        // Cancelling is skipped while the window is not attached.
        if (mCustomLoading != null && hasAttached) {
            mCustomLoading.cancel();
        }
    }

    public void installTipBar(IMTipBar tipBar) {
        // The tip bar comes from the subclass; setTip and setTipBarVisible do nothing until it is
        // installed.
        mTipBar = tipBar;
    }

    public void setTip(int tip) {
        if (mTipBar != null) {
            mTipBar.setTip(tip);
        }
    }

    public void setTipBarVisible(boolean visible) {
        LogUtil.d("IMBaseFragment", "setTipBarVisible: " + visible + " tipbar:" + mTipBar);
        if (mTipBar != null) {
            mTipBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the isRegistered check prevents a second registration, which
        // EventBus rejects for the same subscriber.
        registerEventBusListener();
        isPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The counterpart to registering in onResume; events posted while stopped are not
        // delivered.
        unregisterEventBusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasAttached = false;
    }

    /**
     * msg.what selects the club, tribe or control notification, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        if (hasAttached && !isPaused) {
            switch (msg.what) {
                case DataDefine.IM_CLUB_REQUEST_NOTIFLY:
                    showClubView();
                    break;
                case DataDefine.IM_TRIBE_REQUEST_NOTIFLY:
                    showTribeView();
                    break;
                case DataDefine.IM_CONTROL_CHIPS_SAVE_FINISH:
                    showControlView();
                    break;
                default:
                    break;
            }
        }
    }

    public void registerEventBusListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBusListener() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showControlView() {
        baseNotifyView.showControlView();
    }

    @Override
    public void showClubView() {
        baseNotifyView.showClubView();
    }

    @Override
    public void showTribeView() {
        baseNotifyView.showTribeView();
    }
}
