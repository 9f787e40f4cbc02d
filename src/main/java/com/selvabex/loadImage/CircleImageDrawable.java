/*
 * Draws a bitmap clipped to a circle through a BitmapShader. onBoundsChange sets the shader matrix
 * that scales and centres the bitmap over the bounds, and draw fills a circle with that shader.
 * Until bounds are set, the shader has no local matrix.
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
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把图片画成圆形：图片居中铺满边界，再按边界的短边裁成圆
 */
public class CircleImageDrawable extends Drawable {

	private Bitmap mBitmap;
	private Paint mPaint;
	private BitmapShader mShader;

	public CircleImageDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setShader(mShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// 等比缩放到刚好铺满边界，多出的部分居中裁掉
		float scale = Math.max((float) bounds.width() / mBitmap.getWidth(),
				(float) bounds.height() / mBitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// The offset centres the scaled bitmap and is negative when it overflows. A 200x100 bitmap
		// in 100x100 bounds: the ratios are 0.5 and 1.0, scale is 1.0, and x shifts by (100 - 200)
		// / 2 = -50, so the middle 100 pixels show.
		matrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2,
				bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2);
		mShader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// In non-square bounds the circle fits the shorter side and sits at the centre.
		float radius = Math.min(bounds.width(), bounds.height()) / 2f;
		canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is a square of the bitmap's shorter side, matching the circle it
		// draws.
		return Math.min(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.min(mBitmap.getWidth(), mBitmap.getHeight());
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
		// Translucent because pixels outside the circle are left undrawn.
		return PixelFormat.TRANSLUCENT;
	}
}
