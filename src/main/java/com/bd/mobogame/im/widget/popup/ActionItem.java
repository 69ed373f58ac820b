/*
 * Wraps one menu title; toString returns it so an ArrayAdapter shows it, and a null title prints
 * as "null".
 */
package com.bd.mobogame.im.widget.popup;

import android.content.Context;

/**
 * One entry of a {@link TitlePopup}.
 */
public class ActionItem {

    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return String.valueOf(mTitle);
    }
}
