package com.selvabex.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.hepin.R;

/**
 * 关于我们: 显示应用版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView head_title, version_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		version_tv = (TextView) findViewById(R.id.version_tv);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("关于我们");
		version_tv.setText("版本号: " + getVersionName());
		setOnClickListener(this, new int[]{R.id.left_image});
	}

	/**
	 * 读取清单里的versionName
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			default:
				break;
		}
	}
}
