/*
 * Adapter hooks to select or unselect the item at a position in its view, plus holdProperty and
 * setViewTag.
 */
package com.selvabex.base.adapter;

import android.view.View;

/**
 * adapter基类
 */
public interface ViewAdapter {

	public void selectItem(int position, View contentView);
	
	public void unSelectItem(int position, View contentView);
	
	public void holdProperty(int position, View view);
	
	public void setViewTag(View contentView);
}
