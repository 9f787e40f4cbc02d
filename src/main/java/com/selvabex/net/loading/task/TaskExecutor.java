package com.selvabex.net.loading.task;

import android.os.Handler;
import android.os.Looper;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

/**
 * 执行wcf请求: 显示dialog, 在后台线程执行task.call(), 结束后在主线程回调onSuccess/onError
 * 多个请求可以同时进行
 */
public class TaskExecutor {

	/**
	 * 请求结果的接收者
	 */
	public interface Callback {
		/**
		 * @return true:返回的数据为空, 指示器显示空数据提示
		 */
		boolean onSuccess(String result, WcfTask task);

		void onError(WcfTask task);
	}

	public static void execute(final WcfTask task, final Callback callback) {
		final Dialog dialog = task.getDialog();
		if (dialog != null) {
			dialog.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = task.call();
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				final String r = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onFinish(task, dialog, r, callback);
					}
				});
			}
		}).start();
	}

	/**
	 * 主线程: 关闭dialog, 分发结果
	 */
	private static void onFinish(WcfTask task, Dialog dialog, String result, Callback callback) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (result == null || result.equals(ParamsTask.WCF_ERROR)) {
			callback.onError(task);
			if (dialog instanceof Indicator) {
				((Indicator) dialog).onFalse();
			}
		} else {
			task.setResult(result);
			boolean empty = callback.onSuccess(result, task);
			if (empty && dialog instanceof Indicator) {
				((Indicator) dialog).onEmpty();
			}
		}
	}
}
