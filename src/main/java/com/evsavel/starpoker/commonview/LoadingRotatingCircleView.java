/*
 * Draws a looping loading animation of three coloured dots that travel along a horizontal track. A
 * six-step State timeline maps any elapsed time to a track fraction and a radius scale. Each
 * MovingCircle reads that timeline with its own start offset, so the dots sit a third of a cycle
 * apart. onDraw passes the elapsed clock time to every circle, paints the returning dot first so
 * the others cover it, and schedules the next frame. onLayout must set the track ends and centre
 * line before the dots land in the right place.
 */
package com.evsavel.starpoker.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * 小圆点移动加载动画
 */
public class LoadingRotatingCircleView extends View {

	/**
	 * Timeline of one dot's cycle: each constant holds a duration in milliseconds, a draw
	 * priority, and start and end values for the radius scale and the track position (0 is the
	 * left end, 1 the right). Declaration order is the play order, because both lookups below walk
	 * values() in sequence.
	 */
	private enum State {
		LeftStop(STOP_TIME, PRIORITY_NORMAL, SMALL_SIZE,
				SMALL_SIZE, LEFT_POS, LEFT_POS), LeftToMiddle(
				MOVE_TIME, PRIORITY_NORMAL, SMALL_SIZE,
				BIG_SIZE, LEFT_POS, MIDDLE_POS), MiddleStop(
				STOP_TIME, PRIORITY_NORMAL, BIG_SIZE,
				BIG_SIZE, MIDDLE_POS, MIDDLE_POS), MiddleToRight(
				MOVE_TIME, PRIORITY_NORMAL, BIG_SIZE,
				SMALL_SIZE, MIDDLE_POS, RIGHT_POS), RightStop(
				STOP_TIME, PRIORITY_NORMAL, SMALL_SIZE,
				SMALL_SIZE, RIGHT_POS, RIGHT_POS), RightToLeft(
				MOVE_TIME, PRIORITY_BACKGROUND, SMALL_SIZE,
				SMALL_SIZE, RIGHT_POS, LEFT_POS);

		public int getPriority() {
			return priority;
		}

		private long time;
		private int priority;
		private float startSize;
		private float endSize;
		private float startPos;
		private float endPos;
		/**
		 * Sum of all six durations, 6 × 300 = 1800 ms with the current constants. The static block
		 * below fills it in after every constant exists.
		 */
		private static long totalTime = 0;
		static {
			State[] values = values();
			for (State s : values) {
				totalTime += s.time;
			}
		}

		State(long time, int priority, float startSize, float endSize,
				float startPos, float endPos) {
			this.time = time;
			this.priority = priority;
			this.startSize = startSize;
			this.endSize = endSize;
			this.startPos = startPos;
			this.endPos = endPos;
		}

		/**
		 * Reusable result of getStateAt: the active state, the time already spent in it, and the
		 * interpolated position and radius scale.
		 */
		public static class SubState {
			State state;
			float pos;
			float size;
			long timeOffset;
		};

		/**
		 * 返回对应时间处的状态值
		 * 
		 * @param subState
		 *            要返回的结果对象，如果为null，将会自己new一个，频繁调用的话建议提供此参数
		 */
		public static SubState getStateAt(long time, SubState subState) {
			if (time < 0) {
				throw new InvalidParameterException("Invalid Time:" + time);
			}
			if (subState == null) {
				subState = new SubState();
			}

			// Wraps the time into one cycle, then subtracts each state's duration until the
			// remainder fits. For time 2250: 2250 % 1800 = 450, and LeftStop takes 300, leaving
			// 150 inside LeftToMiddle. So pos = 0.5 × 150 / 300 = 0.25 and size = 0.75 + 0.25 ×
			// 150 / 300 = 0.875.
			time = time % totalTime;
			for (State s : values()) {
				// The test is <=, so a time that lands exactly on a boundary resolves to the end
				// of the earlier state rather than the start of the next.
				if (time <= s.time) {
					subState.state = s;
					subState.timeOffset = time;
					subState.pos = s.startPos + (s.endPos - s.startPos) * time
							/ s.time;
					subState.size = s.startSize + (s.endSize - s.startSize)
							* (time) / s.time;
					return subState;
				} else {
					time -= s.time;
				}
			}
			// Not reached while the modulo keeps time below the sum of the durations walked.
			throw new RuntimeException("error time:" + time);
		}

		/**
		 * 获取改状态开始时间
		 */
		public long getTimeStart() {
			// The start of this state inside the cycle is the sum of the durations before it:
			// LeftStop 0, MiddleStop 600, RightStop 1200.
			long result = 0;
			for (State s : values()) {
				if (s == this) {
					return result;
				} else {
					result += s.time;
				}
			}
			return 0;
		}
	}

	/**
	 * One dot: its colour, base radius, phase offset into the shared timeline, and the track ends
	 * and centre line set during layout.
	 */
	private static class MovingCircle {
		private long timeStartOffset;
		private State.SubState curState;
		private int color;
		private float radius;
		private float leftCenterX;
		private float rightCenterX;
		private float centerY;

		public MovingCircle(long timeOffset, int color, float radius) {
			this.timeStartOffset = timeOffset;
			this.color = color;
			this.radius = radius;
		}

		/**
		 * 更新状态
		 */
		public void updateTime(long time) {
			// Passing the previous result lets getStateAt reuse it, so after the first call no
			// SubState is allocated per frame.
			curState = State.getStateAt(time + timeStartOffset, curState);
		}

		public void setCenterX(float leftX, float rightX) {
			leftCenterX = leftX;
			rightCenterX = rightX;
		}

		public void setCenterY(float centerY) {
			this.centerY = centerY;
		}

		public float getRadius() {
			return radius;
		}

		public void draw(Canvas canvas, Paint paint) {
			// If draw runs before any updateTime, this fills in the state at cycle time zero plus
			// the offset.
			if (curState == null) {
				updateTime(0);
			}
			// pos is a fraction of the track, so 0.25 on a track from 20 to 180 gives x = 20 + 160
			// × 0.25 = 60. The radius is then scaled by 0.75 or 1.
			float curX = leftCenterX + (rightCenterX - leftCenterX)
					* curState.pos;
			paint.setColor(color);
			canvas.drawCircle(curX, centerY, radius * curState.size, paint);
		}

	}

	private Paint paint;
	private ArrayList<MovingCircle> movingCircles;
	private long startMovingTime;
	/**
	 * Track positions, as fractions of the distance between the left and right centres.
	 */
	private static final float LEFT_POS = 0;
	private static final float MIDDLE_POS = 0.5f;
	private static final float RIGHT_POS = 1;
	/**
	 * Multipliers applied to CIRCLE_RADIUS.
	 */
	private static final float SMALL_SIZE = 0.75f;
	private static final float BIG_SIZE = 1;
	private static final long MOVE_TIME = 300;
	private static final long STOP_TIME = 300;
	/**
	 * Priority -1 dots are drawn before priority 0 dots, so the dot moving back from right to left
	 * passes underneath the others.
	 */
	private static final int PRIORITY_NORMAL = 0;
	private static final int PRIORITY_BACKGROUND = -1;
	/**
	 * Pause in milliseconds before the next redraw is requested, about 20 frames a second.
	 */
	private static final int FRAME_DELAY_TIME = 50;
	/**
	 * Radius in pixels, used both for drawing and for the wrap-content size.
	 */
	private static final int CIRCLE_RADIUS = 20;

	public LoadingRotatingCircleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		movingCircles = new ArrayList<LoadingRotatingCircleView.MovingCircle>();
		startMovingTime = 0;
		postConstruct();
	}

	public LoadingRotatingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		movingCircles = new ArrayList<LoadingRotatingCircleView.MovingCircle>();
		startMovingTime = 0;
		postConstruct();
	}

	public LoadingRotatingCircleView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		movingCircles = new ArrayList<LoadingRotatingCircleView.MovingCircle>();
		startMovingTime = 0;
		postConstruct();
	}

	/**
	 * Offsets 0, 600 and 1200 ms put the three dots at the left, middle and right positions at the
	 * same moment. Each dot is a third of the 1800 ms cycle ahead of the previous one.
	 */
	private void postConstruct() {
		movingCircles.add(new MovingCircle(State.LeftStop.getTimeStart(),
				0xffd8c78a, CIRCLE_RADIUS));
		movingCircles.add(new MovingCircle(State.MiddleStop.getTimeStart(),
				0xffe2c150, CIRCLE_RADIUS));
		movingCircles.add(new MovingCircle(State.RightStop.getTimeStart(),
				0xffdfb112, CIRCLE_RADIUS));
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = 0;
		int res = 0;
		switch (specMode) {
		case MeasureSpec.EXACTLY:// 明确指定了
			specSize = MeasureSpec.getSize(measureSpec);
			res = specSize;
			break;
		case MeasureSpec.AT_MOST:// 不能超过
			specSize = MeasureSpec.getSize(measureSpec);
			// The wrap-content width fits the dots side by side with one diameter of space between
			// each pair: (3 × 2 − 1) × 40 = 200 px, capped by the parent's limit.
			res = Math.min((movingCircles.size() * 2 - 1) * CIRCLE_RADIUS * 2,
					specSize);
			break;
		case MeasureSpec.UNSPECIFIED:// 不确定
			res = (movingCircles.size() * 2 - 1) * CIRCLE_RADIUS * 2;
			break;
		}
		return res;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = 0;
		int res = 0;
		switch (specMode) {
		case MeasureSpec.EXACTLY:// 明确指定了
			specSize = MeasureSpec.getSize(measureSpec);
			res = specSize;
			break;
		case MeasureSpec.AT_MOST:// 不能超过
			specSize = MeasureSpec.getSize(measureSpec);
			// One diameter, 40 px, capped by the parent's limit.
			res = Math.min((CIRCLE_RADIUS * 2), specSize);
			break;
		case MeasureSpec.UNSPECIFIED:// 不确定
			res = (CIRCLE_RADIUS * 2);
			break;
		}
		return res;
	}

	private void drawObjectWithPriority(Canvas canvas, int priority) {
		int size = movingCircles.size();
		for (int i = 0; i < size; i++) {
			MovingCircle c = movingCircles.get(i);
			// Reads curState without a null check, so every circle must have had updateTime called
			// first, as onDraw does.
			if (c.curState.state.getPriority() == priority) {
				c.draw(canvas, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (MovingCircle c : movingCircles) {
			float radius = c.getRadius();
			// Insets the track by one radius on each side so a dot at position 0 or 1 stays fully
			// inside the view.
			c.setCenterX(radius, right - left - radius);
			c.setCenterY(getHeight() / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long curTime = SystemClock.elapsedRealtime();
		// startMovingTime stays 0 in this class, so the elapsed value is the raw clock reading. It
		// is never negative, which getStateAt requires.
		long usedTime = curTime - startMovingTime;
		for (MovingCircle c : movingCircles) {
			c.updateTime(usedTime);
		}
		// Background priority goes first so the normal dots are painted over it.
		drawObjectWithPriority(canvas, -1);
		drawObjectWithPriority(canvas, 0);
		// Requests the next frame, which keeps the animation running for as long as the view keeps
		// being drawn.
		postInvalidateDelayed(FRAME_DELAY_TIME);
	}
}
