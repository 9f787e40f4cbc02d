/*
 * Keeps the running Application in a static field so code without a Context can reach one; getApp
 * returns null until onCreate has run.
 */
package com.selvabex.base;

import android.app.Application;

/**
 * 应用入口, 保存全局的Application实例, 供偏好设置等处取得Context
 */
public class App extends Application {

	private static App app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static App getApp() {
		return app;
	}
}
