/*
 * Builds in code a full-width bottom popup holding an OK button above a DatePicker, a 24-hour
 * TimePicker, or both, chosen by Type: HOURS_MINS leaves out the date picker, YEAR_MONTH_DAY
 * leaves out the time picker, and ALL shows both. The showAtLocation overload that takes a Date
 * seeds both pickers before showing. Pressing OK dismisses the popup and, if a listener is set,
 * reports one Date assembled from both pickers with seconds set to zero.
 */
package com.bd.mobogame.im.widget.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup at the bottom of the screen to pick a date and/or time, reported when confirmed.
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnTimeSelectListener mListener;

    public TimePopupWindow(Context context, Type type) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        mDatePicker = new DatePicker(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        root.addView(confirm);
        // Both pickers are created even when only one is added, because the OK handler reads year,
        // month, day, hour and minute from both. For HOURS_MINS the date therefore comes from the
        // hidden date picker, as seeded by showAtLocation.
        if (type != Type.HOURS_MINS) {
            root.addView(mDatePicker);
        }
        if (type != Type.YEAR_MONTH_DAY) {
            root.addView(mTimePicker);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // Calendar.getInstance starts at now, and set does not touch milliseconds, so
                    // choosing 09:30 at a moment whose millisecond is 417 reports 09:30:00.417.
                    Calendar c = Calendar.getInstance();
                    c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                            mTimePicker.getHour(), mTimePicker.getMinute(), 0);
                    mListener.onTimeSelect(c.getTime());
                }
            }
        });
        setContentView(root);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /** Shows the popup starting at the given date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar c = Calendar.getInstance();
        // A null date falls back to the current time.
        c.setTime(date == null ? new Date() : date);
        // DatePicker months and Calendar.MONTH are both zero-based, so the month passes through
        // without adjustment.
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(c.get(Calendar.MINUTE));
        showAtLocation(parent, gravity, x, y);
    }
}
