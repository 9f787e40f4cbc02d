/*
 * Horizontal row of indicator dots centered in the layout, with at most maxNum dots. The dot at
 * the selected index uses the selected drawable and all others use the unselected one. setDotNum
 * rebuilds the row and then reapplies the selection.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvabex.hepin.R;

/**
 * 轮播图的圆点指示器，圆点数不超过 maxNum，当前页的圆点高亮
 */
public class DotPointerLayout extends LinearLayout {

	private int selectedId;
	private int unSelectedId;
	private int maxNum;
	private int spacing;
	private int dotWidth;
	private int dotHeight;
	private int selectedItem = 0;

	public DotPointerLayout(Context context) {
		this(context, null);
	}

	public DotPointerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotPointerLayout);
		selectedId = ta.getResourceId(R.styleable.DotPointerLayout_selectedId, R.drawable.shape_dot_sel);
		unSelectedId = ta.getResourceId(R.styleable.DotPointerLayout_unSelectedId, R.drawable.shape_dot_unsel);
		// The default of Integer.MAX_VALUE means no cap unless maxNum is set in XML.
		maxNum = ta.getInt(R.styleable.DotPointerLayout_maxNum, Integer.MAX_VALUE);
		spacing = ta.getDimensionPixelSize(R.styleable.DotPointerLayout_horizonalSpacing, 0);
		dotWidth = ta.getDimensionPixelSize(R.styleable.DotPointerLayout_dotWidth, LayoutParams.WRAP_CONTENT);
		dotHeight = ta.getDimensionPixelSize(R.styleable.DotPointerLayout_dotHeight, LayoutParams.WRAP_CONTENT);
		int dotNum = ta.getInt(R.styleable.DotPointerLayout_dotNum, 0);
		ta.recycle();
		setDotNum(dotNum);
	}

	/**
	 * 重建圆点，超过 maxNum 的部分不显示
	 */
	public void setDotNum(int num) {
		removeAllViews();
		// For example, num 8 with maxNum 5 gives 5 dots, and num 0 or a negative num gives none.
		int count = Math.min(num, maxNum);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(dotWidth, dotHeight);
			// Spacing goes only between dots, so the first dot has no left margin.
			if (i > 0) {
				params.leftMargin = spacing;
			}
			addView(dot, params);
		}
		// A selection beyond the new dot count resets to the first dot. With zero dots, the value
		// becomes 0 and no child is highlighted.
		if (selectedItem >= count) {
			selectedItem = 0;
		}
		setSelectedItem(selectedItem);
	}

	/**
	 * position is stored without a range check. An index outside 0..count-1 leaves every dot
	 * unselected.
	 */
	public void setSelectedItem(int position) {
		selectedItem = position;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? selectedId : unSelectedId);
		}
	}
}
