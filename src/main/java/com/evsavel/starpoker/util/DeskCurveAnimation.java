/*
 * Moves a view along a path through grid-like points: a leg becomes a straight line when it shares
 * an x or y with the previous point, and otherwise a quadratic curve whose control point is a
 * corner of the box spanned by the two points. The corner is picked with the side-of-line test in
 * direction. Frames are produced as in a path-following animation: sample the path by time
 * fraction and translate relative to the first point.
 */
package com.evsavel.starpoker.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
* @ClassName: DeskCurveAnimation
* @Description: 带有曲线的动画
*/
public class DeskCurveAnimation extends Animation{
	/**PathMeasure用来benzier曲线*/
	PathMeasure pathMeasure = new PathMeasure();
    /**matrix用来控制动画*/
    Matrix matrix = new Matrix();
    /**ptStart:记录动画的开始位置*/
    Point ptStart = new Point();
    /**tmpValues是用于记录pathMeat返回矩阵的数组*/
	float tmpValues[] = new float[9];
	
	public DeskCurveAnimation(final Point[] pts) {
    	Path path = new Path();
    	ptStart = pts[0];
    	Point curPoint = pts[0];
    	path.moveTo(pts[0].x, pts[0].y);

    	// The last point is used only as nextPoint, so the path ends at pts[length-2]; with two
    	// points the loop does not run and the path has length 0.
    	for (int i = 1; i < pts.length - 1; i++) {
			Point preFourPoint = curPoint;
			curPoint = pts[i];
			Point nextPoint = pts[i + 1];
			// Two points on one horizontal or vertical line need no curve.
			if ((preFourPoint.x == curPoint.x)
					|| (preFourPoint.y == curPoint.y)) {
				path.lineTo(curPoint.x, curPoint.y);
			} else {
				int tPointX;
				int tPointY;
				// 以拐角点为控制点的二阶贝塞尔曲线，控制点取在与下个点不同的一侧
				if ((float) direction(preFourPoint, curPoint, nextPoint) * 
						direction(preFourPoint, curPoint,
						new Point(preFourPoint.x, curPoint.y)) > 0) {
					tPointX = curPoint.x;
					tPointY = preFourPoint.y;
				} else {
					tPointX = preFourPoint.x;
					tPointY = curPoint.y;
				}
				path.quadTo(tPointX, tPointY, curPoint.x, curPoint.y);
			}
		}

    	pathMeasure.setPath(path, false);// 在初始化的时候，确定path不闭合
    }
    /**
     * 判断点位于直线的哪一侧
     * @param lineStart 直线的起点
     * @param lineEnd 直线的终点
     * @param point 要判断的点
     * @return 方向值，符号表示所在的一侧
     */
    private int direction(Point lineStart, Point lineEnd, Point point) {
        // 2D cross product of (lineEnd - lineStart) and (point - lineStart): its sign gives the
        // side of the line and 0 means the point is on it.
        return (lineEnd.x - lineStart.x) * (point.y - lineStart.y)
                - (point.x - lineStart.x) * (lineEnd.y - lineStart.y);
    }
    /**
     * 根据移动时间设置矩阵
     * @param interpolatedTime 移动时间比例
     * @param t 动画控制矩阵
     */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		pathMeasure.getMatrix(interpolatedTime * pathMeasure.getLength(), matrix, 1);
		matrix.getValues(tmpValues);
		t.getMatrix().setTranslate(tmpValues[2] - ptStart.x, tmpValues[5] - ptStart.y);
	}
}
