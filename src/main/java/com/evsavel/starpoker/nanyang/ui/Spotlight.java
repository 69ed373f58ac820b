/*
 * Draws a translucent spotlight beam: a filled triangle from the view's centre to the two tangent
 * points of a circle drawn around a target rectangle. onSizeChanged records the centre, so
 * setRectCircle only gives correct points after layout. setRectCircle finds the tangent points
 * through circleCutOffPoints and passes them to setPoints, which rebuilds the path and gradient
 * and requests a redraw.
 */
package com.evsavel.starpoker.nanyang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.nanyang.texaspoker.R;

/**
 * @Description : 聚光灯
 */
public class Spotlight extends View implements ILights {

    private Paint paint;
    /**
     * Set in onSizeChanged and zero before the first layout; used as the apex of the beam.
     */
    private int centerX, centerY;//当前view的中心点
    private LinearGradient mShaderColor;
    private int defaultColor = 0xAA000000;
    private int colorStart = 0xAA000000;
    private int colorEnd = 0xAA000000;
    private Path mPath = new Path();

    public Spotlight(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.Spotlight);
        // Styleable index 1 gives the start colour and index 0 the end colour, each falling back
        // to defaultColor when the attribute is absent.
        colorStart = typedArray.getColor(1, defaultColor);
        colorEnd = typedArray.getColor(0, defaultColor);
        paint.setColor(colorStart);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mShaderColor = new LinearGradient(0, 0, w, h,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * @param rect 需要定位的聚光范围
     */
    public void setRectCircle(Rect rect) {
        //计算正方形中心点
        PointF pointFCenter = new PointF(rect.centerX(), rect.centerY());
        PointF pointFStart = new PointF(centerX, centerY);
        // Half the larger side in integer division, so a 60x100 rect gives radius 50.
        float radius = rect.width() > rect.height() ? rect.width() / 2 : rect.height() / 2;
        PointF[] pointFS = circleCutOffPoints(pointFCenter, pointFStart, radius);
        if (null != pointFS && pointFS.length > 0) {
            setPoints(pointFS[0].x, pointFS[0].y, pointFS[1].x, pointFS[1].y);
        }
    }

    /**
     * 过圆外一点且与圆相切的两条切线的切点
     *
     * @param cirPoi :圆心
     * @param extPoi :圆外一点
     * @param r      :半径，为正数
     * @return PointF[] two poi. poi[0] 在圆心的x顺时针，poi[1]在逆时针
     */
    public PointF[] circleCutOffPoints(PointF cirPoi, PointF extPoi, double r) {
        PointF disPoi = new PointF();
        PointF ncon, re1, re2;
        ncon = new PointF();
        re1 = new PointF();
        disPoi.x = extPoi.x - cirPoi.x;
        disPoi.y = extPoi.y - cirPoi.y;
        // div is r over the distance to the outer point, the cosine of the angle between that line
        // and each tangent radius. Example: centre (0,0), point (2,0), r 1 gives div 0.5, ncon
        // (1,0), cita 60°, so re1 (0.5, 0.866) and re2 (0.5, -0.866). If the point lies inside the
        // circle, div exceeds 1 and acos yields NaN.
        double div = r / Math.sqrt(disPoi.x * disPoi.x + disPoi.y * disPoi.y);
        ncon.x = (float) (disPoi.x * div);
        ncon.y = (float) (disPoi.y * div);
        double cita = Math.acos(div);
        // 逆时针旋转cita角
        re1.x = (float) (ncon.x * Math.cos(cita) + ncon.y * -Math.sin(cita));
        re1.y = (float) (ncon.x * Math.sin(cita) + ncon.y * Math.cos(cita));
        re1.x += cirPoi.x;
        re1.y += cirPoi.y;
        re2 = new PointF();
        cita = -Math.acos(div);
        // 顺时针旋转cita角
        re2.x = (float) (ncon.x * Math.cos(cita) + ncon.y * -Math.sin(cita));
        re2.y = (float) (ncon.x * Math.sin(cita) + ncon.y * Math.cos(cita));
        re2.x += cirPoi.x;
        re2.y += cirPoi.y;
        PointF[] re = new PointF[2];
        re[0] = re1;
        re[1] = re2;
        return re;
    }

    /**
     * @param x1 第一个点x位置
     * @param y1 第一个点y位置
     * @param x2 第二个点x位置
     * @param y2 第二个点y位置
     */
    public void setPoints(float x1, float y1, float x2, float y2) {
        // The gradient runs from the apex to the midpoint of the two far corners and is clamped
        // past it, so the beam fades along its axis; postInvalidate lets this run off the UI
        // thread.
        mShaderColor = new LinearGradient(centerX, centerY, (x1 + x2) / 2, (y1 + y2) / 2,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        mPath = new Path();
        mPath.moveTo(centerX, centerY);
        mPath.lineTo(x1, y1);
        mPath.lineTo(x2, y2);
        mPath.close();

        paint.setShader(mShaderColor);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, paint);
    }

    @Override
    public void openLight() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLight() {
        // GONE also removes the view from layout, unlike INVISIBLE.
        this.setVisibility(View.GONE);
    }

    @Override
    public void rotateLight() {
    }

}
