/*
 * Abstracts touch handling that reports drags, flings and scales to an OnGestureListener, and
 * tells whether a scale or drag is in progress.
 */
package com.selvabex.ui.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(final MotionEvent ev);

	public abstract boolean isScaling();

	public abstract boolean isDragging();

	public abstract void setOnGestureListener(
			OnGestureListener onGestureListener);
}
