/*
 * Custom view that draws a horizontal track with two overlapping progress segments and a
 * three-part leader line in the short segment's colour. Colours and the track width come from
 * resources at construction; the two setters store a percent as a fraction and call invalidate.
 * onDraw paints the track, then both segments in an order chosen by their sizes, then the leader,
 * which runs up from the bottom edge at half a label's width, across to the middle of the short
 * segment and up to the bar. A segment is drawn only when its fraction is above 0 and at most 1.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yswl.ypk.R;

public class RecordDataLineProgressBar extends View {

    private float bgStrokeWidth;
    private int background_color;
    private int short_progress_color;
    private int long_progress_color;
    /**
     * Both rates hold fractions after the setters divide the given percent by 100.
     */
    private float short_rate;
    private float long_rate;
    private Paint mPaint = null;

    public RecordDataLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitParam();
    }

    public RecordDataLineProgressBar(Context context) {
        super(context);
        InitParam();
    }


    /**
     * Called from both constructors so colours and the stroke width are set whether the view is
     * built from XML or in code.
     */
    void InitParam() {
        background_color = getResources().getColor(R.color.data_record_backgroud_progress);
        long_progress_color = getResources().getColor(R.color.data_record_long_progress);
        short_progress_color = getResources().getColor(R.color.data_record_short_progress);
        bgStrokeWidth = getResources().getDimension(R.dimen.data_record_lineprogress_linesize);

    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint = new Paint();
        int center = getHeight() / 2; //获取垂直中心的y坐标

        mPaint.setAntiAlias(true); //设置画笔为抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);

        // Round caps reach half the stroke width past each end; insetting by bgStrokeWidth on both
        // sides keeps the caps inside the view.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(bgStrokeWidth);
        mPaint.setColor(background_color);
        // The track runs from nStartX to nEndX; e.g. width 300 and stroke 10 give 10 to 290, so
        // nLen is 280.
        int nStartX = (int) (bgStrokeWidth + 0);
        int nEndX = (int) (getWidth() - bgStrokeWidth + 0);
        int nLen = nEndX - nStartX;
        canvas.drawLine((float) nStartX, (float) center, (float) nEndX, (float) center, mPaint); //画背景线
        int nXpos;

        // 先画较长的进度，再画较短的进度，保证两者都可见
        if (long_rate >= short_rate) {
            // A rate at or below 0, or above 1 (over 100 percent), draws nothing for that segment.
            if (long_rate > 0 && long_rate <= 1.00) {
                mPaint.setColor(long_progress_color);
                // A rate of exactly 1 ends at the track end, the same x as nEndX.
                if (long_rate == 1.00) {
                    nXpos = (int) (getWidth() - bgStrokeWidth + 0);
                } else {
                    // With nLen 280 and a rate of 0.5, nXpos is 10 + 140 = 150, and the line runs from
                    // nStartX to x=150.
                    nXpos = (int) (nStartX + nLen * long_rate);
                }
                canvas.drawLine((float) nStartX, (float) center, (float) nXpos, (float) center, mPaint); //画进度线
            }
            if (short_rate > 0 && short_rate <= 1.00) {
                mPaint.setColor(short_progress_color);
                if (short_rate == 1.00) {
                    nXpos = (int) (getWidth() - bgStrokeWidth + 0);
                } else {
                    nXpos = (int) (nStartX + nLen * short_rate);
                }
                canvas.drawLine((float) nStartX, (float) center, (float) nXpos, (float) center, mPaint); //画进度线
            }
        } else {

            // Here short is the larger value, so it is painted first and long on top of it.
            if (short_rate > 0 && short_rate <= 1.00) {
                mPaint.setColor(short_progress_color);
                if (short_rate == 1.00) {
                    nXpos = (int) (getWidth() - bgStrokeWidth + 0);
                } else {
                    nXpos = (int) (nStartX + nLen * short_rate);
                }
                canvas.drawLine((float) nStartX, (float) center, (float) nXpos, (float) center, mPaint); //画进度线
            }
            if (long_rate > 0 && long_rate <= 1.00) {
                mPaint.setColor(long_progress_color);
                if (long_rate == 1.00) {
                    nXpos = (int) (getWidth() - bgStrokeWidth + 0);
                } else {
                    nXpos = (int) (nStartX + nLen * long_rate);
                }
                canvas.drawLine((float) nStartX, (float) center, (float) nXpos, (float) center, mPaint); //画进度线

            }

        }

        // The leader uses the short colour and a thinner stroke; the label text is only measured,
        // to place the leader's vertical start.
        mPaint.setColor(short_progress_color);
        String stText = getResources().getString(R.string.win_rate_name);
        mPaint.setTextSize(getResources().getDimension(R.dimen.data_record_text_size1));
        Rect text_bound = new Rect();
        mPaint.getTextBounds(stText, 0, stText.length(), text_bound);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.data_record_lineprogress_linesize1));

        Point startPoint = new Point();
        Point endPoint = new Point();
        // First part: straight up from the bottom edge at half the label width; e.g. height 40 and
        // stroke 10 give (int)(50/2)/2 = 12, so it ends at y 28.
        startPoint.set(text_bound.width() / 2, getHeight());
        endPoint.set(text_bound.width() / 2, getHeight() - (int) ((getHeight() + bgStrokeWidth) / 2) / 2);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);

        startPoint.set(endPoint.x, endPoint.y);
        // Second part: across to the midpoint of the short segment, e.g. 10 + (int)(280 * 0.5) / 2
        // = 80 for a short rate of 0.5.
        endPoint.set(nStartX + ((int) ((nLen * short_rate)) / 2), getHeight() - (int) ((getHeight() + bgStrokeWidth) / 2) / 2);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);

        startPoint.set(endPoint.x, endPoint.y);
        // Third part: up to y = (height + stroke) / 2, e.g. 25 for the same sizes, which is the
        // lower edge of the bar's stroke around its centre line at 20.
        endPoint.set(nStartX + ((int) ((nLen * short_rate)) / 2), (int) ((getHeight() + bgStrokeWidth) / 2));
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mPaint);
    }


    public void setShort_rate(float rate) {
        // Takes a percent, e.g. 45 is stored as 0.45; invalidate schedules onDraw so the new value
        // is painted.
        this.short_rate = rate / 100;
        invalidate();
    }

    public void setLong_rate(float rate) {
        // Same scaling as setShort_rate, for the long segment.
        this.long_rate = rate / 100;
        invalidate();
    }


}
