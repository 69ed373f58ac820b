/*
 * Wraps an inflated layout in a frame and exposes only its text: the constructor inflates the
 * layout into this view and binds the inner text view, which setText then writes to.
 */
package com.evsavel.starpoker.ui.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yswl.ypk.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 描边文字按钮
 */
public class OutlineTextButton extends FrameLayout {

    @BindView(R.id.widget_outline_textview)
    TextView mTextview;

    public OutlineTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.widget_outline_button, this));
    }

    public void setText(CharSequence text) {
        mTextview.setText(text);
    }
}
