package com.selvabex.base.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.Indicator;
import com.selvabex.net.loading.interf.WcfTask;

/**
 * 带wcf请求的FragmentActivity, 与WcfActivity相同的请求流程
 */
public abstract class WcfFragmentActivity extends FragmentActivity {

	private static final String WCF_ERROR = "wcf_error";

	private Handler handler = new Handler(Looper.getMainLooper());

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
	public void execute(final WcfTask task) {
		final Dialog dialog = task.getDialog();
		if (dialog != null) {
			dialog.show();
		}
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
						onFinish(task, dialog, r);
					}
				});
			}
		}).start();
	}

	/**
	 * 主线程: 关闭dialog, 分发结果
	 */
	private void onFinish(WcfTask task, Dialog dialog, String result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (result == null || result.equals(WCF_ERROR)) {
			onError(task);
			if (dialog instanceof Indicator) {
				((Indicator) dialog).onFalse();
			}
		} else {
			task.setResult(result);
			boolean empty = onSuccess(result, task);
			if (empty && dialog instanceof Indicator) {
				((Indicator) dialog).onEmpty();
			}
		}
	}

	public void toastShow(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 给每个id对应的view设置点击监听
	 */
	public void setOnClickListener(View.OnClickListener l, int... ids) {
		for (int id : ids) {
			findViewById(id).setOnClickListener(l);
		}
	}

	/**
	 * 给每个view设置点击监听
	 */
	public void setOnClickListener(View.OnClickListener l, View... views) {
		for (View v : views) {
			v.setOnClickListener(l);
		}
	}
}
