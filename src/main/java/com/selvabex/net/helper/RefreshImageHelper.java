/*
 * Drives a pull-to-refresh image. While the user drags, translateView moves the ImageView and
 * rotateView spins its drawable through an image matrix. refresh starts an endless spin and sets a
 * flag that makes both drag methods do nothing until onComplete clears it and plays a slide-back
 * animation.
 */
package com.selvabex.net.helper;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.selvabex.tools.ViewUtils;

public class RefreshImageHelper {
	static final int ROTATION_ANIMATION_DURATION = 1200;

	private ImageView refresh_iv;
	private Matrix rotateMatrix;
	private float scaleX, scaleY, centerX, centerY;
	private int maxOffY;
	private boolean isRefreshing;

	private static final float FRACTION = 1f;
	private final Animation mRotateAnimation;
	private final Animation mTransAnimation;

	public RefreshImageHelper(ImageView refresh_iv, int maxOffY) {
		this.refresh_iv = refresh_iv;
		this.maxOffY = maxOffY;

		// Two full turns per 1200 ms cycle at constant speed, pivoting on the view's centre and
		// repeating without end.
		mRotateAnimation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		int top = ((ViewGroup.MarginLayoutParams) refresh_iv.getLayoutParams()).topMargin;
		// Slides from maxOffY below the top margin back to the margin in 700 ms; starting it
		// replaces the running spin.
		mTransAnimation = new TranslateAnimation(0, 0, maxOffY + top, top);
		mTransAnimation.setDuration(700);

		initSize();
	}

	/**
	 * The scale factors map the drawable's intrinsic size onto the view size; rotateMatrix is
	 * created only when a drawable exists.
	 */
	private void initSize() {
		if (refresh_iv != null) {
			Drawable mDrawable = refresh_iv.getDrawable();
			if (mDrawable != null) {
				rotateMatrix = new Matrix();
				int dtWidth = mDrawable.getIntrinsicWidth();
				int dtHeight = mDrawable.getIntrinsicHeight();
				int ivWidth = ViewUtils.getViewWidth(refresh_iv, 0);
				int ivHeight = ViewUtils.getViewHeight(refresh_iv, 0);

				centerX = (ivWidth / 2f);
				centerY = (ivHeight / 2f);
				scaleX = (float) ivWidth / dtWidth;
				scaleY = (float) ivHeight / dtHeight;
			}
		}
	}

	public void rotateView(int offY) {
		if (isRefreshing)
			return;
		rotateMatrix.reset();

		// Drag distance wraps every third of maxOffY: with maxOffY 300, mod is 100 and offY 250
		// becomes 50, giving 180 degrees.
		int mod = maxOffY / 3;
		offY %= mod;
		float degrees = (float) (360 * offY) / mod;

		// Scaling about the origin comes first and rotation about the view centre second, so the
		// fitted image spins in place.
		rotateMatrix.preScale(scaleX, scaleY, 0.0f, 0.0f);
		rotateMatrix.postRotate(degrees, centerX, centerY);
		refresh_iv.setImageMatrix(rotateMatrix);
	}

	public void translateView(int offY) {
		if (isRefreshing)// 当前处于刷新状态,不处理
			return;
		// Negates the offset, so -120 becomes 120; only results within 0..maxOffY move the view.
		offY = -(int) (FRACTION * offY);
		int bottom = refresh_iv.getBottom();
		if (offY > maxOffY || offY < 0)// 溢出上下限
			return;
		// Shifts the view so its bottom lands at offY: bottom 40 and offY 120 give a shift of 80.
		refresh_iv.offsetTopAndBottom(-bottom + offY);
	}

	public void refresh() {
		if (isRefreshing)
			return;
		// Setting the flag also blocks rotateView and translateView until onComplete.
		isRefreshing = true;
		refresh_iv.startAnimation(mRotateAnimation);
	}

	public void onComplete() {
		isRefreshing = false;
		refresh_iv.startAnimation(mTransAnimation);
	}
}
