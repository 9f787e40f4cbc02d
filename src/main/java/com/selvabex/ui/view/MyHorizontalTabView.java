/*
 * A HorizontalTabView that colours the checked tab's text red and the other tabs' text black. Its
 * resource and text-view setup hooks do nothing.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class MyHorizontalTabView extends HorizontalTabView {
	
	public MyHorizontalTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRes(context);
	}

	private void initRes(Context context) {
	}
	
	@Override
	protected void initTextViews(TextView view, List<String> data) {

	}
	@Override
	protected void itemChecked(TextView view, boolean isChecked) {
		if (isChecked) {
			view.setTextColor(Color.RED);
		} else {
			view.setTextColor(Color.BLACK);
		}
	}
}
