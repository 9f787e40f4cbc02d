/*
 * Draws a bitmap as a rounded rectangle. onBoundsChange copies the bounds and sets a shader matrix
 * that stretches the bitmap to them. draw fills a rounded rectangle with that shader, using
 * mRadius for both corner radii.
 */
package com.selvabex.loadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片：图片拉伸到边界大小，四角按 radius 像素画成圆角
 */
public class RoundImageDrawable extends Drawable {

	private Bitmap mBitmap;
	private Paint mPaint;
	private BitmapShader mShader;
	/**
	 * A float copy of the bounds for drawRoundRect; it stays empty until bounds are set, so
	 * nothing shows before then.
	 */
	private RectF mRect = new RectF();
	private int mRadius;

	public RoundImageDrawable(Bitmap bitmap, int radius) {
		mBitmap = bitmap;
		mRadius = radius;
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(mShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mRect.set(bounds);
		Matrix matrix = new Matrix();
		// The x and y scales are independent, so the aspect ratio is not kept: a 200x100 bitmap in
		// 100x100 bounds gets 0.5 and 1.0 and is squeezed horizontally.
		matrix.setScale((float) bounds.width() / mBitmap.getWidth(),
				(float) bounds.height() / mBitmap.getHeight());
		// Applied after the scale, so the scaled image's origin lands on the bounds' top-left
		// corner.
		matrix.postTranslate(bounds.left, bounds.top);
		mShader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// The radii are in pixels and do not change with the bounds, so small bounds can turn into
		// a full pill or circle shape.
		canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
