/*
 * Contract for adapters that tag row views and toggle a row's selected look by position.
 */
package com.selvabex.adapter.base;

import android.view.View;

public interface ViewAdapter {

	public void setViewTag(View v);
	
	public void holdProperty(int position, View convertView);

	public void unSelectItem(int position, View convertView);

	public void selectItem(int position, View convertView);
}
