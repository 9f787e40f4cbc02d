package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;

/**
 * 编辑一段文字（标题、内容、图片描述）并返回给上个界面
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

	private EditText edt_content;
	private TextView head_title, right_tv;
	/**
	 * 图片描述时由上个界面传入，原样传回
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_edittext);
		initViews();
	}

	private void initViews() {
		Bundle b = getIntent().getExtras();
		head_title = (TextView) findViewById(R.id.head_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		edt_content = (EditText) findViewById(R.id.edt_content);

		head_title.setText(b.getString("title"));
		head_title.setVisibility(View.VISIBLE);
		right_tv.setText("完成");
		right_tv.setVisibility(View.VISIBLE);

		edt_content.setHint(b.getString("hint"));
		String content = b.getString("content");
		if (content != null) {
			edt_content.setText(content);
			edt_content.setSelection(content.length());
		}
		position = b.getInt("position");

		setOnClickListener(this, R.id.left_rela, R.id.right_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.right_tv:
			// 文字和位置一起传回，位置决定更新哪张图片的描述
			Intent data = new Intent();
			data.putExtra("content", edt_content.getText().toString());
			data.putExtra("position", position);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
