/*
 * Loading spinner that either rotates a drawable or draws perCount bars in a ring whose brightness
 * trails the current step. A self-reposting runnable advances step every intervalTime ms and
 * invalidates the view. start, stop and hide control the running flag and the runnable. Detaching
 * removes the runnable, and attaching reposts it when running is still set, so the spinner resumes
 * after reattachment.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selvabex.hepin.R;

/**
 * 加载指示器
 * 没有sourceId时画perCount根围成一圈的条(bar_width x bar_height), 亮条每intervalTime毫秒转一格;
 * 有sourceId时把该图片每intervalTime毫秒旋转 360/perCount 度
 */
public class LoadingView extends View {

	private Drawable source;
	private int perCount;
	private int intervalTime;
	private int barWidth;
	private int barHeight;

	/**
	 * step always stays in 0..perCount-1 and selects the bright bar or the rotation angle.
	 */
	private int step = 0;
	private boolean running = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Runnable stepRunnable = new Runnable() {
		@Override
		public void run() {
			step = (step + 1) % perCount;
			invalidate();
			// The runnable reposts itself; only removeCallbacks ends the loop.
			postDelayed(this, intervalTime);
		}
	};

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
		int sourceId = a.getResourceId(R.styleable.LoadingView_sourceId, 0);
		// perCount and intervalTime are clamped to at least 1, so the modulo, the 360/perCount
		// division and the repost delay stay valid.
		perCount = Math.max(1, a.getInt(R.styleable.LoadingView_perCount, 12));
		intervalTime = Math.max(1, a.getInt(R.styleable.LoadingView_intervalTime, 100));
		// The defaults are 3dp by 8dp. At density 2 that is 6px by 16px.
		barWidth = a.getDimensionPixelSize(R.styleable.LoadingView_bar_width, (int) (3 * density));
		barHeight = a.getDimensionPixelSize(R.styleable.LoadingView_bar_height, (int) (8 * density));
		a.recycle();
		if (sourceId != 0) {
			source = context.getResources().getDrawable(sourceId);
		}
		paint.setColor(Color.rgb(0x33, 0x99, 0xdd));
		paint.setStrokeWidth(barWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * 显示并开始转动
	 */
	public void start() {
		setVisibility(View.VISIBLE);
		// The guard keeps repeated start calls from posting the runnable twice, which would double
		// the speed.
		if (!running) {
			running = true;
			postDelayed(stepRunnable, intervalTime);
		}
	}

	/**
	 * 停止转动, 仍然显示
	 */
	public void stop() {
		running = false;
		removeCallbacks(stepRunnable);
	}

	/**
	 * 停止转动并隐藏
	 */
	public void hide() {
		stop();
		setVisibility(View.GONE);
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			// The existing post is removed first so reattaching cannot leave two runnables
			// running.
			removeCallbacks(stepRunnable);
			postDelayed(stepRunnable, intervalTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(stepRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w, h;
		if (source != null) {
			w = source.getIntrinsicWidth();
			h = source.getIntrinsicHeight();
		} else {
			// Without a source image, the content is a square of 4 bar heights plus 1 bar width.
			// For example, 16px bars 6px wide give 70px.
			w = h = barHeight * 4 + barWidth;
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ch = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + cw / 2f;
		float cy = getPaddingTop() + ch / 2f;
		float degree = 360f / perCount;
		canvas.save();
		if (source != null) {
			// With the default 12 steps, each step turns the image 30 degrees.
			canvas.rotate(step * degree, cx, cy);
			source.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cw, getPaddingTop() + ch);
			source.draw(canvas);
		} else {
			// Half a bar width is subtracted so the round caps stay inside the view. For example,
			// a 70px content area and 6px bars give outer 32 and inner 16.
			float outer = Math.min(cw, ch) / 2f - barWidth / 2f;
			float inner = outer - barHeight;
			for (int i = 0; i < perCount; i++) {
				// 当前格最亮, 之前的逐渐变淡
				int age = (step - i + perCount) % perCount;
				paint.setAlpha(255 - age * 200 / perCount);
				canvas.drawLine(cx, cy - inner, cx, cy - outer, paint);
				// Each bar is drawn straight up and the canvas is then turned one slot, so the
				// rotations add up. canvas.restore below undoes them.
				canvas.rotate(degree, cx, cy);
			}
		}
		canvas.restore();
	}
}
