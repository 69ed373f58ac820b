/*
 * Builds a smooth path through a list of points by chaining cubic Bézier segments and moves a view
 * along it as an Animation. The constructor asks GetCurveControlPoints for two control points per
 * segment; that method solves the same tridiagonal system twice through GetFirstControlPoints,
 * once for x and once for y. The finished path is given to pathMeasure. On each frame
 * applyTransformation samples the path at the fraction of its length given by the interpolated
 * time and translates relative to pts[0], so the view should start laid out at the first point.
 */
package com.evsavel.starpoker.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
* @ClassName: CurveAnimation
* @Description: 带有曲线的动画，点阵圆滑曲线插值算法（三阶贝塞尔曲线）
*/
public class CurveAnimation extends Animation{
	/**
	 * Parallel arrays indexed by segment: segment i runs from knot i to knot i+1 using
	 * firstControlPoints[i] and secondControlPoints[i].
	 */
	public static class CurveControlPoints//曲线控制点，包含每段曲线的第一和第二贝塞尔控制点
    {
        PointF[] firstControlPoints;
        PointF[] secondControlPoints;
    }
	/**PathMeasure用来benzier曲线*/
	PathMeasure pathMeasure = new PathMeasure();
    /**matrix用来控制动画*/
    Matrix matrix = new Matrix();
    /**ptStart:记录动画的开始位置*/
    Point ptStart = new Point();
    /**tmpValues是用于记录pathMeat返回矩阵的数组*/
	float tmpValues[] = new float[9];
	
    public CurveAnimation(final Point[] pts) { 
    	Path path = new Path();
    	// pts needs at least two points; with one point n is 0 and GetCurveControlPoints writes
    	// into a zero-length array and throws.
    	ptStart = pts[0];
    	final CurveControlPoints ctrlPts = GetCurveControlPoints(pts);
    	path.moveTo(pts[0].x, pts[0].y);
    	// One cubic segment per pair of neighbouring points, so n points give n-1 segments.
    	for (int i = 0; i < pts.length - 1; i++) {
    		final Point curPoint = pts[i + 1];
			path.cubicTo(
					ctrlPts.firstControlPoints[i].x,
					ctrlPts.firstControlPoints[i].y,
					ctrlPts.secondControlPoints[i].x,
					ctrlPts.secondControlPoints[i].y,
					curPoint.x, curPoint.y);
		}
    	// With forceClosed false, getLength covers only the open curve from the first to the last
    	// knot, which is what applyTransformation scales by.
    	pathMeasure.setPath(path, false);// 在初始化的时候，确定path不闭合
    }
    /**
     * 计算经过各节点的三阶贝塞尔曲线的控制点
     * @param knots 曲线节点
     */
    public static CurveControlPoints GetCurveControlPoints(Point[] knots)
    {
        final CurveControlPoints cps = new CurveControlPoints();
        final int n = knots.length - 1;
        // Knots are int Points, so these divisions truncate; for knots (0,0) and (4,0) the first
        // control x is (0+4)/3 = 1 and the second is 2*1-0 = 2, giving points on the straight line
        // between them.
        if (n == 1)//曲线只有起点和终点时，控制点简化为三等分点
        {
        	final PointF[] controlPoints = new PointF[1];
        	controlPoints[0] = new PointF( (2 * knots[0].x + knots[1].x) / 3, (2 * knots[0].y + knots[1].y) / 3);
            cps.firstControlPoints = controlPoints;
            
            final PointF[] secondControlPoints = new PointF[1];
            secondControlPoints[0] = new PointF(
            		2 * controlPoints[0].x - knots[0].x, 
            		2 * controlPoints[0].y - knots[0].y);
            cps.secondControlPoints = secondControlPoints;
            
            return cps;
        }

        final float[] rhs = new float[n];

        // Interior rows of the system use 4*K[i] + 2*K[i+1]; the first and last rows use the
        // boundary forms set just below, matching the 2/4/3.5 diagonal in GetFirstControlPoints.
        for (int i = 1; i < n - 1; i++)
            rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;

        rhs[0] = knots[0].x + 2 * knots[1].x;
        rhs[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2.0f;

        // a holds the x of each first control point; rhs is then overwritten for y, so a must be
        // taken before the reuse.
        float[] a = GetFirstControlPoints(rhs);

        for (int j = 1; j < n - 1; j++)
            rhs[j] = 4 * knots[j].y + 2 * knots[j + 1].y;

        rhs[0] = knots[0].y + 2 * knots[1].y;
        rhs[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2.0f;
        float[] b = GetFirstControlPoints(rhs);

        final PointF[] firstControlPoints = new PointF[n];
        final PointF[] secondControlPoints = new PointF[n];

        for (int k = 0; k < n; k++)
        {
            firstControlPoints[k] = new PointF(a[k], b[k]);
            // Each second control point mirrors the next segment's first control point across the
            // shared knot, keeping the tangent continuous; the last segment has no next one and
            // uses the midpoint of the end knot and its own first control point.
            if (k < n - 1)
                secondControlPoints[k] = new PointF(
                		2 * knots[k + 1].x - a[k + 1],
                		2 * knots[k + 1].y - b[k + 1]);
            else
                secondControlPoints[k] = new PointF(
                		(knots[n].x + a[n - 1]) / 2,
                		(knots[n].y + b[n - 1]) / 2);
        }

        cps.firstControlPoints = firstControlPoints;
        cps.secondControlPoints = secondControlPoints;
        return cps;
    }
    /**
     * 计算第一控制点（求解三对角方程组）
     * @param rhs 方程组右侧的值
     */
    private static float[] GetFirstControlPoints(float[] rhs)
    {
        // Thomas algorithm for a tridiagonal matrix with off-diagonals 1 and diagonal 2 in the
        // first row, 4 in interior rows and 3.5 in the last; tmp keeps the 1/b factor of each row
        // for the back pass.
        final float[] x = new float[rhs.length];
        final float[] tmp = new float[rhs.length];

        float b = 2.0f;
        x[0] = rhs[0] / b;

        for (int i = 1; i < rhs.length; i++) // Decomposition and forward substitution.
        {
            tmp[i] = 1 / b;
            b = (i < rhs.length - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }

        // Back substitution from the second-to-last row up to row 0, using each row's saved factor
        // and the already solved row below it.
        for (int i = 1; i < rhs.length; i++)
            x[rhs.length - i - 1] -= tmp[rhs.length - i] * x[rhs.length - i];

        return x;
    }
    /**
     * 根据移动时间设置矩阵
     * @param interpolatedTime 移动时间比例
     * @param t 动画控制矩阵
     */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Flag 1 is PathMeasure.POSITION_MATRIX_FLAG, so only translation is filled; indices 2 and
		// 5 of the value array are the x and y translation, and subtracting ptStart makes the
		// offset zero at time 0.
		pathMeasure.getMatrix(interpolatedTime * pathMeasure.getLength(), matrix, 1);
		matrix.getValues(tmpValues);
		t.getMatrix().setTranslate(tmpValues[2] - ptStart.x, tmpValues[5] - ptStart.y);
	}
}
