/*
 * Declares the lookups a dialog style answers: background and text color for a BG_STYLE, and the
 * checkbox image for a checked state.
 */
package com.evsavel.starpoker.inter;

import com.evsavel.starpoker.util.DialogUtils;

/**
 * 通用dialog控件样式
 */
public interface IBgStyle {

    int getResForBgStyle(DialogUtils.BG_STYLE bg_style);

    int getResForTextColorStyle(DialogUtils.BG_STYLE bg_style);

    int getResForCheckedStyle(boolean checked);
}
