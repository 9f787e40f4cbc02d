/*
 * EditText with a fixed left icon and a right clear icon that is shown only while the field has
 * text. A TextWatcher shows or hides the clear icon on every change. onTouchEvent empties the
 * field when a finger is lifted over that icon's horizontal span.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.selvabex.hepin.R;

/**
 * 带左侧图标的输入框，有内容时右侧显示清除图标，点击清除图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable leftDrawable;
	private Drawable rightDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
		leftDrawable = getSizedDrawable(ta, R.styleable.ClearEditText_l_drawable,
				R.styleable.ClearEditText_l_Width, R.styleable.ClearEditText_l_Height);
		rightDrawable = getSizedDrawable(ta, R.styleable.ClearEditText_r_drawable,
				R.styleable.ClearEditText_r_Width, R.styleable.ClearEditText_r_Height);
		ta.recycle();
		// This call sets the initial state from any text given in XML, before the watcher exists.
		showClear(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** 读取图标，未给宽高时用图标自身大小 */
	private Drawable getSizedDrawable(TypedArray ta, int drawableIndex, int widthIndex, int heightIndex) {
		Drawable drawable = ta.getDrawable(drawableIndex);
		if (drawable != null) {
			// A missing size attribute falls back to the icon's own size. For example, a 24x24
			// icon with no l_Width or l_Height gets bounds 0,0,24,24.
			int width = ta.getDimensionPixelSize(widthIndex, drawable.getIntrinsicWidth());
			int height = ta.getDimensionPixelSize(heightIndex, drawable.getIntrinsicHeight());
			drawable.setBounds(0, 0, width, height);
		}
		return drawable;
	}

	private void showClear(boolean visible) {
		// setCompoundDrawables uses each drawable's existing bounds, which is why getSizedDrawable
		// must set them first.
		setCompoundDrawables(leftDrawable, null, visible ? rightDrawable : null, null);
	}

	/** 手指在右侧清除图标上抬起时清空内容 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 is the right drawable, and it is non-null only while the clear icon is showing,
		// so taps on an empty field are ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the icon width just inside the right padding. For example, width
			// 400, paddingRight 16 and icon width 24 accept x from 360 to 384. The y position is
			// not checked.
			int left = getWidth() - getPaddingRight() - rightDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event always reaches EditText, so focus and cursor handling still run after a clear.
		return super.onTouchEvent(event);
	}
}
