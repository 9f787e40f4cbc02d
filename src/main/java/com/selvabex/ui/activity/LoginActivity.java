package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.UserInfo;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DbManager;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.dialog.AbstractDialog;
import com.selvabex.ui.dialog.LoadingDialog;
import com.selvabex.ui.dialog.MyDialog;

/**
 * 登录界面
 * 登录成功后保存登录信息和用户信息,再获取用户管理的新闻栏目,然后通知首页更新头像并关闭
 */
public class LoginActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = LoginActivity.class.getSimpleName();

	/** 用户类型  0:学生 1:老师 */
	private static final String STUDENT = "0";
	private static final String TEACHER = "1";

	private TextView head_title, type_tv;
	private EditText account_et, passwor_et;

	//登录类型选择框
	private MyDialog typeDialog;
	private LoadingDialog loadingDialog;

	private String account = "";
	private String password = "";
	private String usertype = STUDENT;

	private final String login = "login";
	private final String getadminmenu = "getadminmenu";

	private ParamsTask loginTask, menuTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initAll();
	}

	private void initAll() {
		initViews();
		initDialog();
		initData();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		type_tv = (TextView) findViewById(R.id.right_tv);
		account_et = (EditText) findViewById(R.id.account_et);
		passwor_et = (EditText) findViewById(R.id.passwor_et);

		head_title.setVisibility(View.VISIBLE);
		head_title.setText("登录");
		type_tv.setVisibility(View.VISIBLE);

		setOnClickListener(this, new int[]{R.id.left_image, R.id.right_tv, R.id.login});
	}

	private void initDialog() {
		loadingDialog = new LoadingDialog(this);
		typeDialog = new MyDialog(this, R.layout.layout_login_type_dialog,
				new int[]{R.id.student_tv, R.id.teacher_tv}, new int[]{R.id.student_tv, R.id.teacher_tv});
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	/**
	 * 用上次保存的登录信息填写输入框
	 */
	private void initData() {
		String[] loginInfo = LoginCache.getLoginInfo(this);
		account_et.setText(loginInfo[0]);
		passwor_et.setText(loginInfo[1]);
		setUserType(TEACHER.equals(loginInfo[2]) ? TEACHER : STUDENT);
	}

	private void setUserType(String type) {
		usertype = type;
		type_tv.setText(TEACHER.equals(type) ? "老师" : "学生");
	}

	/**
	 * 登录: 帐号和密码都不能为空
	 */
	private void login() {
		account = account_et.getText().toString().trim();
		password = passwor_et.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			toastShow("请输入帐号");
		} else if (TextUtils.isEmpty(password)) {
			toastShow("请输入密码");
		} else {
			Object[] params = {account, password, usertype};
			loginTask = new ParamsTask(params, login, "loginTask", loadingDialog);
			execute(loginTask);
		}
	}

	/**
	 * 获取当前用户管理的新闻栏目,上传新闻页面直接读取
	 */
	private void loadAdminMenu() {
		Object[] params = {Variables.userInfo.getSession_key()};
		menuTask = new ParamsTask(params, getadminmenu, "menuTask", loadingDialog);
		execute(menuTask);
	}

	/**
	 * 通知首页更新头像,关闭登录页
	 */
	private void loginFinish() {
		sendBroadcast(new Intent(HomeActivity.UPDATA_HEAD_PIC));
		toastShow("登录成功");
		finish();
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if (wcfTask.getName().equals("loginTask")) {
			UserInfo userInfo = JsonParser.getUserInfo(result);
			if (userInfo != null) {
				// 清掉上一个身份(游客)留下的缓存,例如isBoss
				Variables.clearAll(this);
				Variables.userInfo = userInfo;
				LoginCache.saveLoginInfo(this, new String[]{account, password, usertype});
				DbManager.getInstance(this).updateUserInfo(userInfo);
				loadAdminMenu();
			} else {
				toastShow(JsonParser.getErrorCode(result));
			}
		} else {
			Variables.adminSchoolMenuList = JsonParser.getAdminNewsMenuList(result);
			loginFinish();
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		if (wcfTask.getName().equals("loginTask")) {
			toastShow("网络异常,登录失败");
		} else {
			// 已经登录成功,栏目留空,上传新闻页面会提示网络异常
			loginFinish();
		}
	}

	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
				case R.id.student_tv:
					setUserType(STUDENT);
					break;
				case R.id.teacher_tv:
					setUserType(TEACHER);
					break;
			}
			myDialog.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				finish();
				break;
			case R.id.right_tv:
				typeDialog.showAtCenter();
				break;
			case R.id.login:
				login();
				break;
		}
	}
}
