/*
 * Row of equal-width text tabs built from a list of strings, with exactly one tab checked once the
 * list is non-empty. Tapping a tab moves the check to it. Subclasses style each new tab in
 * initTextViews and apply the checked and unchecked looks in itemChecked.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横向文字标签栏，子类决定标签的样式和选中效果
 */
public abstract class HorizontalTabView extends LinearLayout {

	private int checkedIndex = -1;

	public HorizontalTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签文字，默认选中第一个
	 */
	public void setData(List<String> data) {
		removeAllViews();
		// The reset to -1 is needed so the setChecked(0) below is not skipped as unchanged after a
		// rebuild.
		checkedIndex = -1;
		for (int i = 0; i < data.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(data.get(i));
			tab.setGravity(Gravity.CENTER);
			initTextViews(tab, data);
			// Each tab is styled unchecked first, so only the tab passed to setChecked looks
			// selected.
			itemChecked(tab, false);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setChecked(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly; for example, three tabs each take a
			// third.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (!data.isEmpty()) {
			setChecked(0);
		}
	}

	private void setChecked(int index) {
		// Tapping the already checked tab does nothing, and itemChecked is not called again.
		if (index == checkedIndex) {
			return;
		}
		if (checkedIndex >= 0) {
			itemChecked((TextView) getChildAt(checkedIndex), false);
		}
		checkedIndex = index;
		itemChecked((TextView) getChildAt(index), true);
	}

	/** 每个标签创建时调用，可设置字号、内边距等 */
	protected abstract void initTextViews(TextView view, List<String> data);

	/** 标签选中状态改变时调用 */
	protected abstract void itemChecked(TextView view, boolean isChecked);
}
