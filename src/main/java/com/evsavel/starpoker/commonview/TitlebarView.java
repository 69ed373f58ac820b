/*
 * A title bar that inflates its layout into itself and binds four child views with ButterKnife: a
 * back text, a title, a right image and a right text. The right image and right text both route
 * clicks through onClick to one shared right listener. The back view has its own listener that
 * forwards to the back listener. Each right-side setter shows one right view and hides the other,
 * so the last call wins.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yswl.ypk.R;

public class TitlebarView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.back)
    TextView leftBtn;
    @BindView(R.id.tv_titlebar_title)
    TextView xTextView;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.right_txt)
    TextView rightText;
    /**
     * Used for inflation, drawable lookup and, in onClick, finishing the hosting Activity.
     */
    private Context mContext;

    /**
     * Both stay null until a setter runs; rightBtnListener serves both the right image and the
     * right text.
     */
    private OnClickListener backViewListener;
    private OnClickListener rightBtnListener;

    public TitlebarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    public TitlebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }


    public TitlebarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }


    /**
     * Every constructor runs this. Inflating with attachToRoot true makes the layout's views
     * children of this LinearLayout, and binding then finds them by id. Both right views start
     * hidden until a setter shows them.
     */
    private void initView() {
        View decor = LayoutInflater.from(mContext).inflate(R.layout.titlebar_view, this, true);
        ButterKnife.bind(this, decor);

        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        // Forwards to backViewListener only when one is set; otherwise a tap on the back view does
        // nothing.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backViewListener != null) {
                    backViewListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // With no back listener, this finishes the context cast to Activity, so it requires
            // the view to have been created with an Activity context.
            if (backViewListener != null) {
                backViewListener.onClick(v);
            } else {
                ((Activity) mContext).finish();
            }
        } else if (id == R.id.right_btn) {
            if (rightBtnListener != null) {
                rightBtnListener.onClick(v);
            }
        } else if (id == R.id.right_txt) {
            if (rightText != null && rightBtnListener != null) {
                rightBtnListener.onClick(v);
            }
        }
    }

    public void setBackViewListener(OnClickListener backViewListener) {
        this.backViewListener = backViewListener;
    }

    public void setRightBtnListener(OnClickListener rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    public void setRightImageVisiable(boolean visiable) {
        if (visiable) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text and hides the image; setRightImage does the reverse.
     */
    public void setRightText(String s) {
        rightText.setText(s);
        rightText.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.GONE);
    }

    public void setRightTextVisiable(boolean visiable) {
        if (visiable) {
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public ImageView getRightImage() {
        return rightBtn;
    }

    public void setRightImage(int rid) {
        rightBtn.setImageDrawable(mContext.getResources().getDrawable(rid));
        rightBtn.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    /**
     * setTitle and setText skip the call when the title view is not bound.
     */
    public void setTitle(int resId) {
        if (this.xTextView != null) {
            this.xTextView.setText(getResources().getString(resId));
        }
    }

    public void setText(String text) {
        if (this.xTextView != null) {
            this.xTextView.setText(text);
        }
    }

    public void setTitle(String title) {
        if (this.xTextView != null)
            this.xTextView.setText(title);
    }
}
