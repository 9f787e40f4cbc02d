/*
 * A ListView that adds a header and a footer inflated from layout resources named in its XML
 * attributes. The constructors that take an AttributeSet read the ids, and onFinishInflate then
 * attaches the views at full width and 100 pixels high. The Context-only constructor reads
 * nothing, so both ids stay -1 and no header or footer is added.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selvabex.hepin.R;

public class HeaderListView extends ListView {
	private static final String TAG = HeaderListView.class.getSimpleName(); 
	
	/**
	 * The value -1 marks that no layout was set, and addHF skips that part.
	 */
	private int headerResId = -1;
	private int footerResId = -1;
	private LayoutInflater inflater;
	
	public HeaderListView(Context context) {
		super(context);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs);
	}

	public HeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttr(context, attrs);
	}

	private void initAttr(Context context, AttributeSet attrs) {
		inflater = LayoutInflater.from(context);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderListView);
		// -1 means none was given.
		headerResId = ta.getResourceId(R.styleable.HeaderListView_headerId, -1);
		footerResId = ta.getResourceId(R.styleable.HeaderListView_footerId, -1);
		Log.e(TAG, headerResId+"");
		ta.recycle();
	}

	/**
	 * Runs after XML inflation, by which time the constructor has already read the resource ids.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addHF();
	}

	/**
	 * Each call inflates and adds a new header and footer, so calling it after onFinishInflate
	 * adds another copy of each.
	 */
	public void addHF() {
		if (headerResId != -1) {
			View view = inflater.inflate(headerResId, null);
			view.setLayoutParams(getHFLayoutParams());
			addHeaderView(view);
		}
		if (footerResId != -1) {
			View view = inflater.inflate(footerResId, null);
			view.setLayoutParams(getHFLayoutParams());
			addFooterView(view);
		}
	}

	private AbsListView.LayoutParams getHFLayoutParams() {
		// Every header and footer gets this same size: full width and a fixed height of 100
		// pixels.
		return new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 100);
	}
}
