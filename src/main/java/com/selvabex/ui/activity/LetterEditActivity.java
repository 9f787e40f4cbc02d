package com.selvabex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.dialog.LoadingDialog;

/**
 * 给校长写信
 * 新留言要等校长发布后才出现在校长信箱列表里
 */
public class LetterEditActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = LetterEditActivity.class.getSimpleName();
	private TextView head_title, send_tv;
	private EditText name_et, mail_et, contact_way_et, content_et;
	private LoadingDialog loadingDialog;

	private final String method = "send_words";
	private String session_key = "";
	private ParamsTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_edit);
		initData();
		initViews();
	}

	private void initData() {
		if (Variables.userInfo != null) {
			session_key = Variables.userInfo.getSession_key();
		} else {
			// 未登录以游客身份留言
			session_key = "gus0";
		}
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		send_tv = (TextView) findViewById(R.id.right_tv);
		name_et = (EditText) findViewById(R.id.name_et);
		mail_et = (EditText) findViewById(R.id.mail_et);
		contact_way_et = (EditText) findViewById(R.id.contact_way_et);
		content_et = (EditText) findViewById(R.id.content_et);

		head_title.setVisibility(View.VISIBLE);
		head_title.setText("写信");
		send_tv.setVisibility(View.VISIBLE);
		send_tv.setText("发送");
		loadingDialog = new LoadingDialog(this);

		setOnClickListener(this, new int[]{R.id.left_image, R.id.right_tv});
	}

	/**
	 * 发送留言,内容不能为空
	 */
	private void send() {
		String content = content_et.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			toastShow("请输入留言内容");
			return;
		}
		Object[] params = {session_key,
				name_et.getText().toString().trim(),
				mail_et.getText().toString().trim(),
				contact_way_et.getText().toString().trim(),
				content};
		sendTask = new ParamsTask(params, method, "sendTask", loadingDialog);
		execute(sendTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if (JsonParser.isSuccess(result)) {
			toastShow("发送成功,请等待校长审核");
			finish();
		} else {
			toastShow(JsonParser.getErrorCode(result));
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络异常,发送失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.right_tv:
				send();
				break;
			default:
				break;
		}
	}
}
