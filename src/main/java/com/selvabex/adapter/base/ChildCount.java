/*
 * Contract for an item that exposes an indexed collection of children.
 */
package com.selvabex.adapter.base;

public interface ChildCount {
	public int getChildCount();
	public Object getChild(int position);

}
