/*
 * Adds nothing to TextView beyond the constructor used when inflating from XML attributes.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 牌桌上“强制亮牌”按钮
 */
public class ShowForceCardBtnView extends TextView {

    public ShowForceCardBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
