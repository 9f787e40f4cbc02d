/*
 * A base activity with two helpers that give one click listener to many views.
 */
package com.selvabex.base.activity;

import android.app.Activity;
import android.view.View;

/**
 * Activity基类, 提供批量设置点击监听
 */
public abstract class BaseActivity extends Activity {

	public BaseActivity() {
		super();
	}

	/**
	 * 给每个id对应的view设置点击监听
	 */
	public void setOnClickListener(View.OnClickListener l, int... ids) {
		for (int id : ids) {
			// Each id must exist in the current content view, so call this after setContentView; a
			// missing id makes findViewById return null, and this line throws.
			findViewById(id).setOnClickListener(l);
		}
	}

	/**
	 * 给每个view设置点击监听
	 */
	public void setOnClickListener(View.OnClickListener l, View... views) {
		for (View v : views) {
			v.setOnClickListener(l);
		}
	}
}
