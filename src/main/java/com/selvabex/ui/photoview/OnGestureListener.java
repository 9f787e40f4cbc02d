/*
 * Callbacks for a drag offset, a fling's start point and velocity, and a scale factor about a
 * focus point.
 */
package com.selvabex.ui.photoview;

public interface OnGestureListener {
	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
