/*
 * A request-issuing base for activities that host support fragments, where execute passes each
 * task to TaskExecutor with this activity as the callback. It extends FragmentActivity rather than
 * BaseActivity, so it repeats the toast and click-listener helpers itself.
 */
package com.selvabex.base.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.TaskExecutor;

/**
 * 带wcf请求的FragmentActivity, 与WcfActivity相同的请求流程
 */
public abstract class WcfFragmentActivity extends FragmentActivity implements TaskExecutor.Callback {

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

	/**
	 * 给每个id对应的view设置点击监听
	 */
	public void setOnClickListener(View.OnClickListener l, int... ids) {
		for (int id : ids) {
			// Call after setContentView; an id not in the layout makes findViewById return null,
			// and this line throws.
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
