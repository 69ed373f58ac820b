/*
 * Assembles a themed dialog from values gathered on Builder. The setters only store CharSequences;
 * create sets the given layout on a new CustomDialog and fills its title, message and two button
 * views. A button whose text was never set is hidden. Clicking a shown button either passes the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener, or dismisses the dialog when the
 * listener is null. The layout must contain all four ids, because a missing one gives a null view
 * and the setText or bind call on it fails.
 */
package com.bd.mobogame.im.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.R;

/**
 * A dialog with a title, a message and up to two buttons, built by {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int title) {
            // getText resolves the string resource now, so an unknown id throws
            // Resources.NotFoundException from this call rather than from create.
            mTitle = mContext.getText(title);
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = mContext.getText(message);
            return this;
        }

        /**
         * The String is stored as is; null leaves the message view empty once create calls
         * setText.
         */
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Calling this again replaces both the text and the listener; a null listener is allowed
         * and makes the button only dismiss.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mPositiveText = mContext.getText(text);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getText(text);
            mNegativeListener = listener;
            return this;
        }

        /** Builds the dialog on a layout holding txt_title, txt_tip_message, btn_positive, btn_negative. */
        public CustomDialog create(int layoutRes) {
            final CustomDialog dialog = new CustomDialog(mContext);
            // The content view must be set before the findViewById calls below, which search this
            // layout.
            dialog.setContentView(layoutRes);
            ((TextView) dialog.findViewById(R.id.txt_title)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.txt_tip_message)).setText(mMessage);
            bind(dialog, (TextView) dialog.findViewById(R.id.btn_positive), mPositiveText, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (TextView) dialog.findViewById(R.id.btn_negative), mNegativeText, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Null text means the button was never configured, so it is set GONE and no click handler
         * is attached.
         */
        private void bind(final CustomDialog dialog, TextView button, CharSequence text,
                          final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, closing the dialog is left to it, so the listener must call
                    // dismiss itself if the dialog should go away; without one, the click only
                    // closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
