/*
 * TextView that places up to four compound drawables and sizes each from its own width and height
 * attributes, falling back to the drawable's intrinsic size. The per-side sizes stay in the widths
 * and heights arrays, so drawables swapped in later through setDrawableTop or setDrawableLeft get
 * the same sizing as the XML ones.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvabex.hepin.R;

/**
 * 可以指定四周图标大小的TextView，未指定大小时用图标自身大小
 */
public class DrawableTextView extends TextView {

	/**
	 * These indices match the left, top, right, bottom argument order of setCompoundDrawables.
	 */
	private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

	/** 顺序：左、上、右、下 */
	private Drawable[] drawables = new Drawable[4];
	private int[] widths = new int[4];
	private int[] heights = new int[4];

	public DrawableTextView(Context context) {
		this(context, null);
	}

	public DrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
		readSide(ta, LEFT, R.styleable.DrawableTextView_drawableLeft,
				R.styleable.DrawableTextView_lWidth, R.styleable.DrawableTextView_lHeight);
		readSide(ta, TOP, R.styleable.DrawableTextView_drawableTop,
				R.styleable.DrawableTextView_tWidth, R.styleable.DrawableTextView_tHeight);
		readSide(ta, RIGHT, R.styleable.DrawableTextView_drawableRight,
				R.styleable.DrawableTextView_rWidth, R.styleable.DrawableTextView_rHeight);
		readSide(ta, BOTTOM, R.styleable.DrawableTextView_drawableBottom,
				R.styleable.DrawableTextView_bWidth, R.styleable.DrawableTextView_bHeight);
		ta.recycle();
		applyDrawables();
	}

	private void readSide(TypedArray ta, int side, int drawableIndex, int widthIndex, int heightIndex) {
		// -1 marks a size left unset in XML. sized() replaces it with the intrinsic dimension.
		widths[side] = ta.getDimensionPixelSize(widthIndex, -1);
		heights[side] = ta.getDimensionPixelSize(heightIndex, -1);
		// The sizes must be stored before sized() runs, because sized() reads them. For example,
		// lWidth 20px with no lHeight and a 32x32 icon gives bounds 20x32, so the aspect ratio is
		// not kept.
		drawables[side] = sized(ta.getDrawable(drawableIndex), side);
	}

	private Drawable sized(Drawable drawable, int side) {
		if (drawable != null) {
			int width = widths[side] < 0 ? drawable.getIntrinsicWidth() : widths[side];
			int height = heights[side] < 0 ? drawable.getIntrinsicHeight() : heights[side];
			drawable.setBounds(0, 0, width, height);
		}
		return drawable;
	}

	private void applyDrawables() {
		setCompoundDrawables(drawables[LEFT], drawables[TOP], drawables[RIGHT], drawables[BOTTOM]);
	}

	private void setDrawable(int side, int resId) {
		// Only the given side is replaced. applyDrawables then resets all four sides from the
		// array, so the other sides are kept.
		drawables[side] = sized(getResources().getDrawable(resId), side);
		applyDrawables();
	}

	public void setDrawableTop(int resId) {
		setDrawable(TOP, resId);
	}

	public void setDrawableLeft(int resId) {
		setDrawable(LEFT, resId);
	}
}
