/*
 * Pairs a home-grid label with the drawable id of its icon.
 */
package com.selvabex.beans;

/**
 * 首页功能格子
 */
public class Function {

	private String name; /* 功能名 */
	private int resId; /* 图标 drawable */

	public Function(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}

	@Override
	public String toString() {
		return "Function [name=" + name + ", resId=" + resId + "]";
	}
}
