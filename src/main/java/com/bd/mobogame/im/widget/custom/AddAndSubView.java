/*
 * A stepper control made of an inflated layout with add and subtract image buttons around a number
 * text. Each click moves the stored count by step and reports the new value to an optional
 * OnNumChangeListener. The field num holds the count, while min and max only decide when a button
 * is disabled; the count itself is never clamped to them. Constructors inflate the layout before
 * attaching click listeners, so the views exist before any setter that touches them runs.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.R;

public class AddAndSubView extends LinearLayout {

    private ImageView addButton;
    private ImageView subButton;
    private TextView editText;

    /**
     * The defaults give a count of 1 in a 1 to 100 range, so the subtract button starts disabled.
     */
    int num = 1;
    int min = 1;
    int max = 100;
    int step = 1;
    private Context context;

    public static final int TYPE_ADD = 1;

    public static final int TYPE_SUBTRACT = 0;

    public AddAndSubView(Context context) {
        super(context);
        this.context = context;
        control();
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        control();

    }

    public void setStep(int step) {
        this.step = step;
    }

    private void control() {
        setPadding(1, 1, 1, 1);
        initView();
        setViewListener();
    }

    private void initView() {
        // Without a context nothing is inflated, the button and text fields stay null, and
        // setViewListener then attaches no listeners.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.add_sub_view, null);
        addButton = (ImageView) view.findViewById(R.id.add_btn_id);
        subButton = (ImageView) view.findViewById(R.id.sub_btn_id);
        editText = (TextView) view.findViewById(R.id.num_text_id);
        setNum(num);
        if (num <= min) {
            subButton.setEnabled(false);
        }
        if (num >= max) {
            addButton.setEnabled(false);
        }

        addView(view);
    }

    /**
     * This only ever disables buttons; a button is enabled again only by the click handler, which
     * enables the opposite button on each press.
     */
    public void setNum(int num) {
        this.num = num;
        editText.setText(String.valueOf(num));
        if (num <= min) {
            subButton.setEnabled(false);
        }
        if (num >= max) {
            addButton.setEnabled(false);
        }
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Changing max checks the current count against the new bound at once, whereas setMin only
     * stores its value until the next setNum or click.
     */
    public void setMax(int max) {
        this.max = max;
        if (num <= min) {
            subButton.setEnabled(false);
        }
        if (num >= max) {
            addButton.setEnabled(false);
        }
    }

    /**
     * Reads the count back from the displayed text rather than from num, returning 0 when the text
     * is blank; Integer.parseInt throws NumberFormatException for non-numeric text.
     */
    public int getNum() {
        return !TextUtils.isEmpty(editText.getText().toString().trim()) ? Integer.parseInt(editText.getText().toString()) : 0;
    }

    private OnNumChangeListener onNumChangeListener;

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public interface OnNumChangeListener {

        public void onNumChange(View view, int type, int num);
    }

    private class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty text resets the count to 0 and returns without stepping or calling the
            // listener.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                num = 0;
                editText.setText("0");
                return;
            }
            if (v.getId() == R.id.add_btn_id) {
                // Example: with num 99, step 1 and max 100, a press gives 100, disables add and
                // enables subtract before the value is shown and reported as TYPE_ADD.
                num = num + step;
                if (num >= max) {
                    addButton.setEnabled(false);
                }
                subButton.setEnabled(true);
                setNum(num);
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, TYPE_ADD, getNum());
                }
            } else if (v.getId() == R.id.sub_btn_id) {
                num = num - step;
                if (num <= min) {
                    subButton.setEnabled(false);
                }
                addButton.setEnabled(true);
                setNum(num);
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, TYPE_SUBTRACT, getNum());
                }
            }
        }
    }

    private void setViewListener() {
        if (addButton != null) {
            addButton.setOnClickListener(new OnButtonClickListener());
        }
        if (subButton != null) {
            subButton.setOnClickListener(new OnButtonClickListener());
        }
    }

}
