/*
 * Shows a fixed loading layout in the custom dialog theme; a touch outside does not close it, but
 * Dialog's default back-key cancel still applies.
 */
package com.bd.mobogame.im.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bd.mobogame.im.R;

/**
 * The spinning wait dialog shown during requests.
 */
public class CustomLoading extends Dialog {

    public CustomLoading(Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.custom_progress_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
