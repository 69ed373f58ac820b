/*
 * Draws a line chart from an array of PointF values as a custom View. setData stores the points
 * and computes the Y range. draw maps each point into a plot area inset by a border and by label
 * margins, then paints five horizontal grid lines with Y labels, a row of X labels, a smoothed
 * cubic curve, a filled area under it and a ring-and-dot marker on each point. The Y mode from
 * setTypeCoordinateY picks either a fixed 0–100 percent scale or the data's own range, which
 * setData widens to four whole-number steps. setData reads the mode, so set the mode first.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 平滑折线
 */
public class SmoothLineChart extends View {
    /**
     * TYPE_RATE maps Y onto a fixed 0..100 scale with percent labels. TYPE_DATE maps Y onto the
     * rounded, widened data range with integer labels.
     */
    public static final int TYPE_RATE = 0, TYPE_DATE = 1; // Y轴显示的类型：TYPE_RATE 百分比，TYPE_DATE 整数值
    private static final int STROKE_SIZE = 2; // 笔宽
    private static final int CIRCLE_SIZE = 6; // 画点size
    /**
     * Scales each control-point offset as a fraction of the segment length. At 0, the control
     * points sit on the segment ends and every segment is straight.
     */
    private static final float SMOOTHNESS = 0.3f; // 线的顺滑度
    private static final float COORDINATE_LINE_W = 0.5f; // 坐标线线宽度
    private static final int COORDINATE_X_SPACE = 50; // x轴数据起点与Y坐标轴间隔dp
    private static final int COORDINATE_Y_SPACE = 20; // Y轴数据起点与X坐标轴间隔dp
    private static final int COORDIANTE_Y_NUM = 5; // Y轴坐标点个数
    private int lineColor = 0; // 坐标线的颜色
    private int pathColor = 0;
    private int areaColor = 0;
    /**
     * Pixel sizes derived from the dp constants. mBorder equals the marker diameter and insets the
     * plot on every side, so markers on the plot edges still fit inside the view.
     */
    private final float mCircleSize;
    private final float mStrokeSize;
    private final float mBorder;

    private final Paint mPaint;
    private final Paint mTxtPaint;
    private final Path mPath;
    /**
     * Both are set by setData. Only TYPE_DATE drawing reads them; in TYPE_RATE mode draw uses 0
     * and 100 instead.
     */
    private float mMinY;
    private float mMaxY;             // 取值范围
    /**
     * Kept as passed, not copied. Changes the caller makes to these PointF objects show up on the
     * next draw.
     */
    private PointF[] mValues;        // 数据点
    private float mCoordinateTxtSpaceX; // 坐标文本的间距x
    private float mCoordinateTxtSpaceY; // 坐标文本的间距y
    private int mTypeCoordinateY;
    private float mCoordinateLineWidth;

    public SmoothLineChart(final Context context) {
        this(context, null, 0);
    }

    public SmoothLineChart(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothLineChart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Converts the dp constants to pixels; for example, density 2 gives a 12px marker diameter
        // and a 4px stroke.
        final float density = context.getResources().getDisplayMetrics().density;
        mCircleSize = density * CIRCLE_SIZE;
        mStrokeSize = density * STROKE_SIZE;
        mBorder = mCircleSize;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeSize);
        mPath = new Path();
        areaColor = getResources().getColor(R.color.data_record_area_color);
        lineColor = getResources().getColor(R.color.data_record_line_color);
        pathColor = getResources().getColor(R.color.data_record_path_color);
        mCoordinateLineWidth = density * COORDINATE_LINE_W;
        mCoordinateTxtSpaceX = density * COORDINATE_X_SPACE;
        mCoordinateTxtSpaceY = density * COORDINATE_Y_SPACE;

        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setColor(getResources().getColor(R.color.data_record_text_color));

        mTxtPaint.setTextSize(getResources().getDimension(R.dimen.font_12));
        mTypeCoordinateY = TYPE_RATE; // 默认为百分比
    }

    /**
     * draw reads this on every pass, but the Y range is only rounded and widened for it inside
     * setData, so call this before setData.
     */
    public void setTypeCoordinateY(int typeCoordinateY) {
        mTypeCoordinateY = typeCoordinateY;
    }

    public void setData(final PointF[] values) {
        // A null or empty array leaves earlier data in place, so the no-data tip only shows before
        // the first accepted setData.
        if (values == null || values.length == 0) {
            return;
        }
        mValues = values;
        // Seeding both bounds from the first point lets the loop need no sentinel values.
        mMaxY = values[0].y;
        mMinY = values[0].y;
        for (final PointF dataPoint : values) {
            // Since the first value is already set, just update if it's greater or lesser
            if (dataPoint.y > mMaxY) {
                mMaxY = dataPoint.y;
            }
            if (dataPoint.y < mMinY) {
                mMinY = dataPoint.y;
            }
        }
        // Y轴显示整数同时又要显示四个坐标
        if (mTypeCoordinateY == TYPE_DATE) {
            // Rounds the range outward, e.g. max 7.2 becomes 8 and min -1.5
            // becomes -2.
            mMaxY = (float) Math.ceil(mMaxY);
            mMinY = (float) Math.floor(mMinY);

            // 要达到四等分的效果，最多调整四次
            int flagNum = 4;
            // Alternately raises the max and lowers the min until the span divides by 4. Example:
            // min -2, max 8 gives span 10; max 9 makes 11, then min -3 makes 12 and the loop ends.
            // Any span reaches a multiple of 4 within two rounds. A span of 0 skips the loop, and
            // draw then falls back to a scope of 2.
            int sumCount = (int) Math.abs(mMaxY - mMinY);
            int beQualFlagNum = 0;

            while (sumCount % flagNum != 0 && beQualFlagNum < flagNum) {
                beQualFlagNum++;
                mMaxY = mMaxY + 1;
                sumCount = (int) Math.abs(mMaxY - mMinY);
                if (sumCount % flagNum == 0) {
                    break;
                }

                // 上面增加后还不达标，那么应该向下增加
                mMinY = mMinY - 1;
                sumCount = (int) Math.abs(mMaxY - mMinY);
            }
        }
        // Schedules a redraw so the new data and range are painted.
        invalidate();
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        // Reused to measure each label's text bounds before it is centred.
        final Rect bounds = new Rect();

        if (mValues == null || mValues.length == 0) {
            final String noDateTips = getResources().getString(R.string.no_date_tips);
            mPaint.setColor(lineColor);
            // Switches the text paint to the larger size. The data path sets it back to font_12
            // before drawing labels.
            mTxtPaint.setTextSize(getResources().getDimension(R.dimen.font_16));
            mTxtPaint.getTextBounds(noDateTips, 0, noDateTips.length(), bounds);
            canvas.drawText(noDateTips, (getMeasuredWidth() - bounds.width()) / 2.0f, (getMeasuredHeight() - bounds.height()) / 2.0f, mTxtPaint);
            return;
        }
        // 数据点个数
        final int valuesNum = mValues.length;

        // 坐标系宽度
        final float coordinateSystemW = getMeasuredWidth() - 2 * mBorder - mCoordinateTxtSpaceX;
        // 坐标系高度
        final float coordinateSystemH = getMeasuredHeight() - 2 * mBorder - mCoordinateTxtSpaceY;

        // x轴的起始值
        final float minX = mValues[0].x;
        // x轴最大值
        final float maxX = mValues[mValues.length - 1].x;
        // x的取值范围
        float xValueScope = maxX - minX;
        // The first and last points are taken as the X range, so points are expected in ascending
        // x. A zero or NaN span, such as a single point, becomes 2 to avoid dividing by zero; that
        // point then sits at the left edge.
        if (!(xValueScope > 0)) {
            xValueScope = 2;
        }
        // Y的取值范围
        float yValueScope;

        if (mTypeCoordinateY == TYPE_DATE) { // Y轴取值范围由具体点数据决定
            // When all values are equal the scope becomes 2, and every point lands on the bottom
            // line.
            yValueScope = (mMaxY - mMinY > 0 ? (mMaxY - mMinY) : 2);
        } else {
            // Y values are expected in 0..100; nothing clamps values outside that range.
            yValueScope = 100; // 百分比最大值100
        }
        // 路线平滑路线点
        final List<PointF> mPointFs;
        // 路线
        mPath.reset();
        mPointFs = new ArrayList<>(valuesNum);
        for (final PointF p : mValues) {
            // 转换坐标系，并换算成实际物理坐标
            float x = coordinateSystemW * (p.x - minX) / xValueScope + mCoordinateTxtSpaceX;
            // Screen y grows downward. The axis base (mMinY, or 0 for percent) lands on the bottom
            // line (coordinateSystemH + mBorder), and base + scope lands on mBorder.
            float y = coordinateSystemH - (coordinateSystemH * (p.y - (mTypeCoordinateY == TYPE_DATE ? mMinY : 0)) / yValueScope) + mBorder;
            final PointF point = new PointF(x, y);
            mPointFs.add(point);
        }

        // 坐标线颜色等
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(mCoordinateLineWidth);

        mTxtPaint.setTextSize(getResources().getDimension(R.dimen.font_12));
        // Grid lines go from the top down as i grows, while labels go from the bottom up. Both are
        // evenly spaced, so each label still sits on a line. In TYPE_DATE, mMinY −3 with scope 12
        // gives labels −3, 0, 3, 6, 9.
        for (int i = 0; i < COORDIANTE_Y_NUM; i++) {
            canvas.drawLine(mCoordinateTxtSpaceX, (int) (coordinateSystemH * i / (COORDIANTE_Y_NUM - 1) + mBorder),
                    mCoordinateTxtSpaceX + coordinateSystemW, (int) (coordinateSystemH * i / (COORDIANTE_Y_NUM - 1) + mBorder), mPaint);
            String assit;
            if (mTypeCoordinateY == TYPE_RATE) {
                assit = i * (100 / (COORDIANTE_Y_NUM - 1)) + "%";
            } else {
                assit = String.valueOf((int) (mMinY + Math.abs(yValueScope * i / (COORDIANTE_Y_NUM - 1))));
            }
            mTxtPaint.getTextBounds(assit, 0, assit.length(), bounds);
            // Centres the label horizontally in the left margin and moves its baseline down half
            // its height, so it is vertically centred on its grid line.
            canvas.drawText(assit, (mCoordinateTxtSpaceX - bounds.width()) / 2, (int) (coordinateSystemH - coordinateSystemH * i / (COORDIANTE_Y_NUM - 1) + bounds.height() / 2.0f + mBorder), mTxtPaint);
        }

        // X轴坐标值显示
        if (mTypeCoordinateY == TYPE_RATE) { // 百分比时从0开始显示六个
            for (int i = 0; i < 6; i++) {
                String assit = String.valueOf(i);
                mTxtPaint.getTextBounds(assit, 0, assit.length(), bounds);
                canvas.drawText(assit, (int) (mCoordinateTxtSpaceX + coordinateSystemW * i / 5 - bounds.width() / 2.0f), coordinateSystemH + mCoordinateTxtSpaceY + mBorder, mTxtPaint);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                String assit = String.valueOf((i + 1));
                mTxtPaint.getTextBounds(assit, 0, assit.length(), bounds);
                canvas.drawText(assit, (int) (mCoordinateTxtSpaceX + coordinateSystemW * (i) / (COORDIANTE_Y_NUM - 1) - bounds.width() / 2.0f), coordinateSystemH + mCoordinateTxtSpaceY + mBorder, mTxtPaint);
            }
        }

        // **************************   以下绘制曲线 ************************
        mPaint.setStrokeWidth(mStrokeSize);
        // prevSecondX/Y start at zero, so the first curve's first control point sits on the first
        // point.
        mPath.moveTo(((PointF) mPointFs.get(0)).x, ((PointF) mPointFs.get(0)).y);
        float prevSecondX = 0;
        float prevSecondY = 0;
        for (int i = 1; i < valuesNum; i++) {
            final PointF current = mPointFs.get(i);
            final PointF previous = mPointFs.get(i - 1);
            // 如果当前点与前一点高度差不大，那么直接连线
            if (Math.abs(previous.y - current.y) <= 1e-6) {
                mPath.lineTo(current.x, current.y);
            } else {
                // Holds the straight-line length of the segment from previous to current.
                float gapX = (float) Math.sqrt(Math.pow(current.x - previous.x, 2) + Math.pow(current.y - previous.y, 2));

                // secondDiffX/Y become the tangent at current. The cubic uses the previous tangent
                // for its first control point and this tangent, reversed, for its second, each
                // scaled by the segment length. Control x values are clamped at the segment's
                // midpoint, so they never cross and the curve cannot fold back in x.
                float secondDiffX;
                float secondDiffY;
                // 最后一个点以自身作为下一个点
                final PointF next = i < valuesNum - 1 ? mPointFs.get(i + 1) : current;
                // The tangent is the unit direction from previous to next, times SMOOTHNESS.
                // Example: previous (0,0) and next (30,40) give length 50 and tangent (0.18,
                // 0.24). The last point uses itself as next.
                float gapX2 = (float) (Math.sqrt(Math.pow(next.x - previous.x, 2) + Math.pow(next.y - previous.y, 2)));
                secondDiffX = (next.x - previous.x) / gapX2 * SMOOTHNESS;
                secondDiffY = (next.y - previous.y) / gapX2 * SMOOTHNESS;

                // 点的平滑
                mPath.cubicTo(Math.min(previous.x + prevSecondX * gapX, (previous.x + current.x) / 2),
                        previous.y + prevSecondY * gapX, (float) (Math.max(current.x - secondDiffX * gapX, (previous.x + current.x) / 2)),
                        current.y - gapX * secondDiffY, current.x, current.y);

                prevSecondX = secondDiffX;
                prevSecondY = secondDiffY;
            }
        }

        // The curve is stroked before the same path is extended for the fill, so the added bottom
        // edges are never stroked.
        mPaint.setColor(pathColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        // 区域颜色
        if (valuesNum > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(areaColor);
            // Drops to the bottom line under the last point, runs back under the first point and
            // closes, so the fill covers only the area under the curve.
            mPath.lineTo(((PointF) mPointFs.get(valuesNum - 1)).x, coordinateSystemH + mBorder);
            mPath.lineTo(((PointF) mPointFs.get(0)).x, coordinateSystemH + mBorder);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }

        // 点
        mPaint.setColor(pathColor);
        mPaint.setStyle(Paint.Style.STROKE);
        for (PointF p : mPointFs) {
            canvas.drawCircle(p.x, p.y, mCircleSize / 2, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        for (PointF p : mPointFs) {
            canvas.drawCircle(p.x, p.y, (mCircleSize - mStrokeSize) / 2, mPaint);
        }
    }
}
