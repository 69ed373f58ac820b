/*
 * Shows a two-state switch as a single image. setSwitchData records the state in isOpen and shows
 * the open or closed drawable, and isSwitchOpen reports the recorded state. Nothing in this class
 * changes the state on a tap; it changes only through setSwitchData.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yswl.ypk.R;

public class SwitchButton extends RelativeLayout {

    View mView;
    private Context mContext;

    @BindView(R.id.widget_switch_botton_img)
    ImageView mBottonImg;

    /**
     * Starts false, and the image only follows it once setSwitchData has been called.
     */
    private boolean isOpen = false;

    public SwitchButton(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, and binding fills mBottonImg, which setSwitchData
        // needs.
        mView = LayoutInflater.from(mContext).inflate(R.layout.widget_switch_button, this);
        ButterKnife.bind(this, mView);
    }

    public void setSwitchData(boolean isChecked) {
        if (isChecked) {
            isOpen = true;
            mBottonImg.setImageResource(R.drawable.list_switch_open);
        } else {
            isOpen = false;
            mBottonImg.setImageResource(R.drawable.list_switch_close);
        }
    }

    public boolean isSwitchOpen(){
        return isOpen;
    }
}
