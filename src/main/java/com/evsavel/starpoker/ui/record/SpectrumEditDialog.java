/*
 * Shows a modal dialog where the user types text and toggles a 0/1 collect flag, then passes both
 * to a registered SpectrumEditCallback on confirm. startSpectrumEditDialog inflates the layout,
 * routes clicks on the close, confirm and description views to onClick, and shows the dialog. The
 * TextWatcher enables confirm only while the field has text. Clicking the description flips
 * mCollect, and dealCollectText redraws its checkbox icon and color. setSpectrumEditCallback must
 * be called before confirm for a result to be delivered, and closeDialog discards the dialog, so
 * each showing needs a fresh start call.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavel.starpoker.ui.base.Data;
import com.yswl.ypk.R;

public class SpectrumEditDialog implements View.OnClickListener {

    private Activity mActivity;
    private View confirmBtn;
    private EditText sEdit;
    private TextView sTextDes;
    private SpectrumEditCallback mCallback;
    /**
     * When false, dealCollectText leaves the description styling untouched. Clicks still flip
     * mCollect, and the flipped value still reaches the callback.
     */
    private boolean mClick;
    /**
     * Collect flag, 1 or 0. It is reset to 1 on every start, so a new dialog begins in the checked
     * state.
     */
    private int mCollect;
    public Dialog normalDialog;

    public void startSpectrumEditDialog(Activity activity, boolean click) {
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_spectrum_edit,null);
        mCollect = 1;
        mClick = click;
        View close = view.findViewById(R.id.spectrum_close);
        close.setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.spectrum_confirm);
        confirmBtn.setOnClickListener(this);
        // Confirm starts disabled because the field starts empty; textWatcher enables it once text
        // is typed.
        confirmBtn.setEnabled(false);
        sEdit = view.findViewById(R.id.spectrum_edit);
        sEdit.addTextChangedListener(textWatcher);
        sTextDes = view.findViewById(R.id.spectrum_des);
        sTextDes.setOnClickListener(this);
        dealCollectText();
        // Must run after sTextDes is looked up, since it writes the count text into that view.
        setCollectTextCount();
        normalDialog = new Dialog(activity, R.style.GameDialog);
        normalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        normalDialog.setContentView(view);
        normalDialog.show();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String editStr =  sEdit.getText().toString();
            // Empty text disables confirm again, for example after the last character is deleted.
            if (editStr.isEmpty()) {
                confirmBtn.setEnabled(false);
            }
            else {
                confirmBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void setSpectrumEditCallback(SpectrumEditCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.spectrum_close:
                closeDialog();
                break;
            case R.id.spectrum_confirm:
                setDialogResult();
                closeDialog();
                break;
            case R.id.spectrum_des:
                // Toggles 1 to 0 or 0 to 1, then restyles the description to match.
                mCollect = mCollect == 0 ? 1 : 0;
                dealCollectText();
                break;
        }
    }

    public void closeDialog() {
        normalDialog.cancel();
        // The field is nulled after cancel, so the dialog must be recreated by
        // startSpectrumEditDialog before it can be shown again.
        normalDialog = null;
    }

    private void dealCollectText() {
        if (mActivity == null || !mClick) {
            return;
        }
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.spectrum_checked);
        int color = mActivity.getResources().getColor(R.color.dialog_notitle_content_color);
        if (mCollect == 0) {
            drawable = mActivity.getResources().getDrawable(R.drawable.spectrum_uncheck);
            color = mActivity.getResources().getColor(R.color.new_text_color5);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sTextDes.setCompoundDrawables(drawable, null, null, null);
        sTextDes.setTextColor(color);
    }

    private void setCollectTextCount() {
        Object cObj = Data.getMydata().get("spectrum_count");
        // Without a stored count, the description keeps the text from the layout.
        if (cObj == null) {
            return;
        }
        // Example: a stored count of 7 yields the description string followed by " (7/20)".
        String str = String.format("%s (%s/20)", mActivity.getResources().getString(R.string.spectrum_edit_des), Data.getMydata().get("spectrum_count").toString());
        sTextDes.setText(str);
    }

    private void setDialogResult() {
        String editStr = sEdit.getText().toString();
        // Confirm still closes the dialog when this returns early, so an empty entry is discarded
        // without a callback.
        if (mCallback == null || editStr.isEmpty()) {
            return;
        }
        mCallback.setEditResult(editStr, mCollect);
    }

    public interface SpectrumEditCallback {
        public void setEditResult(String str, int collect);
    }
}
