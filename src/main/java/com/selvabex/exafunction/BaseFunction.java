/*
 * Base for optional page features. Its lifecycle hooks do nothing by default, and isLeagal reports
 * true unless a subclass overrides it.
 */
package com.selvabex.exafunction;

/**
 * 附加功能基类, 随页面的生命周期调用
 */
public abstract class BaseFunction {

	public BaseFunction() {
	}

	/**
	 * 页面开始时调用
	 */
	public void onStart() {
	}

	/**
	 * 页面销毁时调用
	 */
	public void onDestroy() {
	}

	/**
	 * 功能是否可用
	 */
	public boolean isLeagal() {
		return true;
	}
}
