/*
 * The same request flow as WcfActivity for fragments: execute passes the task to TaskExecutor with
 * this fragment as the callback, and subclasses implement onSuccess and onError.
 */
package com.selvabex.base.fragment;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.TaskExecutor;

/**
 * 带wcf请求的Fragment, 与WcfActivity相同的请求流程
 */
public abstract class WcfFragment extends BaseFragment implements TaskExecutor.Callback {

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
}
