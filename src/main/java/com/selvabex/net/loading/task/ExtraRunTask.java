/*
 * Wraps a ParamsTask. call first lets the optional ExtraRunnable replace the wrapped task's
 * parameters, then runs the wrapped request on the same thread, so the extra work adds to that
 * call's duration. All other methods forward to the wrapped task, so the name, dialog, indicator,
 * result and parameters are all its own.
 */
package com.selvabex.net.loading.task;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

/**
 * 在请求前先执行额外的工作(后台线程), 如压缩图片, 再执行内部的请求
 */
public class ExtraRunTask implements WcfTask {

	private ParamsTask task;
	private ExtraRunnable extraRunnable;

	public ExtraRunTask(ParamsTask task) {
		this.task = task;
	}

	public void setExtraRunnable(ExtraRunnable extraRunnable) {
		this.extraRunnable = extraRunnable;
	}

	@Override
	public String call() throws Exception {
		if (extraRunnable != null) {
			// The returned array replaces the wrapped task's parameters for good, so a second call
			// runs the extra work again on parameters it has already processed.
			task.setParams(extraRunnable.onExecute(task.getParams()));
		}
		// Without a runnable this is just the plain request.
		return task.call();
	}

	@Override
	public String getName() {
		return task.getName();
	}

	@Override
	public int getId() {
		return task.getId();
	}

	@Override
	public Dialog getDialog() {
		return task.getDialog();
	}

	@Override
	public Indicator getIndicator() {
		return task.getIndicator();
	}

	@Override
	public String getResult() {
		return task.getResult();
	}

	@Override
	public void setResult(String result) {
		task.setResult(result);
	}

	@Override
	public Object[] getParams() {
		return task.getParams();
	}

	/**
	 * 额外的工作, 返回新的参数
	 */
	public interface ExtraRunnable {
		Object[] onExecute(Object[] params);
	}
}
