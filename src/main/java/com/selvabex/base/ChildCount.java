/*
 * Lets a group report its child count and return a child by index.
 */
package com.selvabex.base;

public interface ChildCount {
	/** 获取组元素的数量 */
	int getChildCount();
	/** 根据组索引获取组元素对象 */
	Object getChild(int position);
}
