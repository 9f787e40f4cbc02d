/*
 * Bottom-anchored input dialog whose layout and buttons are wired in the constructor. Both the OK
 * and cancel buttons are forwarded to the listener, and cancel also dismisses first. Every dismiss
 * clears the field, so the caller must read getEditContent before dismissing after OK.
 */
package com.selvabex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.selvabex.hepin.R;

/**
 * 底部弹出的输入框(评论, 回复)
 * 确定不会自动关闭, 由调用者在提交成功后dismiss; 取消则直接关闭
 */
public class EditDialog extends Dialog implements View.OnClickListener {

	private EditText popu_edit;
	private OnEditDialogListener listener;

	public EditDialog(Context context) {
		super(context, R.style.MyDialogStyles);
		setContentView(R.layout.layout_edittext_popu);
		popu_edit = (EditText) findViewById(R.id.popu_edit);
		findViewById(R.id.popu_ok).setOnClickListener(this);
		findViewById(R.id.popu_cancel).setOnClickListener(this);
		Window window = getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		// The keyboard opens with the dialog, and the window resizes so the input stays above the
		// keyboard.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void setOnEditDialogListener(OnEditDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 输入的内容
	 */
	public String getEditContent() {
		// Surrounding whitespace is trimmed, so input of only spaces returns an empty string.
		return popu_edit.getText().toString().trim();
	}

	/**
	 * 在屏幕底部全宽显示
	 */
	public void showAtBottom() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		show();
	}

	/**
	 * 关闭时清空输入, 下次打开是新的内容
	 */
	@Override
	public void dismiss() {
		// The text is cleared before the window closes, so the next show starts empty.
		popu_edit.setText("");
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// On cancel the dismiss happens before the listener call, so the listener sees an already
		// empty field.
		if (v.getId() == R.id.popu_cancel) {
			dismiss();
		}
		if (listener != null) {
			listener.OnClick(v);
		}
	}

	public interface OnEditDialogListener {
		void OnClick(View v);
	}
}
