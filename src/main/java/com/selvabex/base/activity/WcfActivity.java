/*
 * Base for activities that issue requests. execute hands the task to TaskExecutor with this
 * activity as the callback, which then gets the result through onSuccess or onError. Subclasses
 * supply those two callbacks, and toastShow shows a short message.
 */
package com.selvabex.base.activity;

import android.widget.Toast;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.TaskExecutor;

/**
 * 带wcf请求的Activity
 * execute: 显示dialog, 在后台线程执行task.call(), 结束后在主线程回调onSuccess/onError
 */
public abstract class WcfActivity extends BaseActivity implements TaskExecutor.Callback {

	/**
	 * 请求成功
	 * @return true:返回的数据为空, 指示器显示空数据提示
	 */
	public abstract boolean onSuccess(String result, WcfTask task);

	/**
	 * 请求失败
	 */
	public abstract void onError(WcfTask task);

	/**
	 * 执行请求, 多个请求可以同时进行
	 */
	public void execute(WcfTask task) {
		TaskExecutor.execute(task, this);
	}

	public void toastShow(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
