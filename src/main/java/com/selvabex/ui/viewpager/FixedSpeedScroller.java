/*
 * Scroller that ignores any duration it is asked for and always scrolls for the duration given at
 * construction. changeSpeedScroll installs one, with a decelerating curve, into ViewPager's
 * private mScroller field by reflection, so every page change takes that fixed time.
 */
package com.selvabex.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定时长的Scroller，替换ViewPager内部的mScroller以控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {

	private static final String TAG = FixedSpeedScroller.class.getSimpleName();
	private int mDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is discarded in favor of mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * 让ViewPager每次翻页都用 duration 毫秒
	 */
	public static void changeSpeedScroll(ViewPager viewPager, int duration) {
		try {
			// This depends on the support ViewPager having a declared field named mScroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedSpeedScroller(viewPager.getContext(),
					new DecelerateInterpolator(), duration));
		} catch (Exception e) {
			// If the field cannot be found or set, the failure is only logged and the pager keeps
			// its own scroller.
			Log.e(TAG, "change scroller failed", e);
		}
	}
}
