/*
 * ImageView that switches between a checked and an unchecked drawable, both read from XML
 * attributes. It starts unchecked. It handles no clicks itself, so callers must call setChecked to
 * toggle it.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvabex.hepin.R;

/**
 * 可选中的图片：选中时显示 checked_drawable，未选中时显示 un_checked_drawable
 */
public class CheckImageView extends ImageView {

	private Drawable checkedDrawable;
	private Drawable unCheckedDrawable;
	private boolean checked = false;

	public CheckImageView(Context context) {
		this(context, null);
	}

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
		checkedDrawable = ta.getDrawable(R.styleable.CheckImageView_checked_drawable);
		unCheckedDrawable = ta.getDrawable(R.styleable.CheckImageView_un_checked_drawable);
		ta.recycle();
		// The unchecked drawable is shown at construction to match checked = false. If the
		// attribute is absent, the view starts with no image.
		setImageDrawable(unCheckedDrawable);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		setImageDrawable(checked ? checkedDrawable : unCheckedDrawable);
	}
}
