/*
 * Modal loading dialog in the app dialog style, with this layout set in onCreate. Back and outside
 * touches do not close it, so whoever shows it must dismiss it.
 */
package com.selvabex.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.selvabex.hepin.R;

/**
 * 提交/上传时的模态加载框
 */
public class LoadingDialog extends android.app.Dialog implements com.selvabex.net.loading.interf.Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyles);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_dialog);
	}
}
