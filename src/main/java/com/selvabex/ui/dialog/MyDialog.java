/*
 * Generic dialog whose layout and view ids are fixed at construction but applied in onCreate.
 * There it inflates the layout, caches the initIds views in the base map and forwards clicks on
 * the listenerIds views to the listener. The listener's init runs last, so it can already use
 * getView. The listener must be set before the dialog is first created, or init is skipped.
 */
package com.selvabex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvabex.hepin.R;

/**
 * 通用dialog
 * initIds: 需要通过getView取得的view; listenerIds: 点击回调OnCustomDialogListener.onClick
 * 点击后不自动关闭, 由监听者决定
 */
public class MyDialog extends AbstractDialog {

	private int layoutId;
	private int[] initIds;
	private int[] listenerIds;
	private OnCustomDialogListener listener;

	public MyDialog(Context context, int layoutId, int[] initIds, int[] listenerIds) {
		super(context, R.style.MyDialogStyles);
		this.layoutId = layoutId;
		// Null id arrays become empty arrays, so the onCreate loops simply do nothing.
		this.initIds = initIds == null ? new int[0] : initIds;
		this.listenerIds = listenerIds == null ? new int[0] : listenerIds;
	}

	public void setOnCustomDialogListener(OnCustomDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		for (int id : initIds) {
			setView(id, findViewById(id));
		}
		for (int id : listenerIds) {
			// Each listenerIds id must exist in the layout. Otherwise findViewById returns null
			// and this call throws.
			findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after creation still receives
					// clicks, though its init hook has already been missed.
					if (listener != null) {
						listener.onClick(v, MyDialog.this);
					}
				}
			});
		}
		if (listener != null) {
			listener.init(this);
		}
	}

	/**
	 * 在屏幕中间显示
	 */
	public void showAtCenter() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// WRAP_CONTENT lets the dialog size itself to its layout while gravity keeps it centered.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		show();
	}

	/**
	 * 在屏幕底部全宽显示
	 */
	public void showAtBottom() {
		create(); // 第一次创建时窗口会被设回WRAP_CONTENT, 先创建再设宽度
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		show();
	}
}
