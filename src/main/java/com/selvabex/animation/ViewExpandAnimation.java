/*
 * Slides a view open or closed by animating its bottom margin between minus its height and zero.
 * The constructor reads the current visibility to choose the direction. When opening, it makes the
 * view visible at the full negative margin before the first frame. The view's layout params must
 * be LinearLayout.LayoutParams, or the cast in the constructor fails.
 */
package com.selvabex.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开/收起菜单: 通过改变bottomMargin实现
 * 隐藏(GONE, bottomMargin = -高) -> 显示, margin动画到0; 显示 -> margin动画到 -高, 结束后GONE
 */
public class ViewExpandAnimation extends Animation {

	private View mAnimatedView;
	private LinearLayout.LayoutParams mViewLayoutParams;
	private int mMarginStart, mMarginEnd;
	private boolean mIsVisibleAtStart;
	private boolean mWasEndedAlready = false;

	public ViewExpandAnimation(View view) {
		setDuration(300);
		mAnimatedView = view;
		mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mIsVisibleAtStart = (view.getVisibility() == View.VISIBLE);
		// A hidden view's height is taken from its negative margin, so bottomMargin -120 gives
		// 120.
		int height = mIsVisibleAtStart ? view.getHeight() : -mViewLayoutParams.bottomMargin;
		if (height <= 0) {
			// 还没有布局过, 按父布局的宽测量菜单的高
			View parent = (View) view.getParent();
			int width = parent != null ? parent.getWidth() : 0;
			// With a known parent width, the view is measured at exactly that width so wrapped
			// content gets its real height; otherwise the width is left unconstrained.
			view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (mIsVisibleAtStart) {
			mMarginStart = mViewLayoutParams.bottomMargin;
			mMarginEnd = -height;
		} else {
			mMarginStart = -height;
			mMarginEnd = 0;
			mViewLayoutParams.bottomMargin = mMarginStart;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			// For example, opening from -120 to 0 gives a margin of -120 + 60 = -60 at time 0.5.
			mViewLayoutParams.bottomMargin = mMarginStart
					+ (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			mAnimatedView.requestLayout();
		} else if (!mWasEndedAlready) {
			mViewLayoutParams.bottomMargin = mMarginEnd;
			mAnimatedView.requestLayout();
			if (mIsVisibleAtStart) {
				mAnimatedView.setVisibility(View.GONE);
			}
			mWasEndedAlready = true;
		}
	}
}
