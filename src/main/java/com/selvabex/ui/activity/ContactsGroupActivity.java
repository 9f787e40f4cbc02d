/*
 * Lets the user pick contacts from either the teacher or the student directory, shown as groups in
 * a pull-to-refresh expandable list. The "type" extra chooses the server method, the titles, and
 * which static list in Variables serves as a cache. A cached list is shown directly; otherwise the
 * list is fetched with the session key and stored there after success. The selection lives in
 * ContactsAdapter: confirming copies it into Variables and returns RESULT_OK, while the back
 * button clears it. A search screen can be opened with the same type, and the list is redrawn when
 * it returns.
 */
package com.selvabex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selvabex.adapter.impl.ContactsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.ContactGroup;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactsGroupActivity
 * @Description: 联系人分组选择
 */
public class ContactsGroupActivity extends WcfActivity implements OnClickListener {

	private static final String TAG = ContactsGroupActivity.class.getSimpleName();

	//联系人列表适配器
	private ContactsAdapter adapter;

	//显示联系人列表
	private PullToRefreshExpandableListView ex_refresh_lv;
	private ExpandableListView ex_lv;

	//联系人组
	private List<ContactGroup> contactGroupList;

	//联系人异步任务
	private ParamsTask contactTask;

	//类型
	private String type;

	//帅选后组别类型
	private TextView groupTitle;

	//标题
	private TextView head_title;
	/**
	 * This is read when the activity object is constructed, so Variables.userInfo must already be
	 * set before this screen is started.
	 */
	private String session_key = Variables.userInfo.getSession_key();

	//方法名
	private String method = "get_contacts_tea";

	//确定
	private TextView ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_group);
		initAll();

	}

	/**
	 * The order matters: addHeader inside initAbsListView sets groupTitle, and initViews sets
	 * head_title, and getData writes to both.
	 */
	private void initAll(){
		initAbsListView();
		initViews();
		getData();

		//将返回保存的集合赋值显示
		if (type.equals("teacher") && Variables.teaContactList != null){
			contactGroupList = Variables.teaContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		}else if (type.equals("student") && Variables.stuContactList != null){
			contactGroupList = Variables.stuContactList;
			adapter.notifyDataSetChanged(contactGroupList);
		}else {
			refresh();
		}
	}

	/*******************************  初始化LisetView相关设置 ***************************************/

	private void initAbsListView() {
		//PullToRefresh方式
		ex_refresh_lv = (PullToRefreshExpandableListView) findViewById(R.id.ex_refresh_lv);
		// ex_lv is the inner ExpandableListView that actually receives the search header and the
		// adapter.
		ex_lv = ex_refresh_lv.getRefreshableView();

		//设置刷新监听器
		ex_refresh_lv.setOnRefreshListener(onRefreshListener);
		addHeader();

		//设置刷新适配器
		contactGroupList = new ArrayList<>(); //初始化集合
		adapter = new ContactsAdapter(this, contactGroupList);
		ex_lv.setAdapter(adapter);
	}

	/**
	 * 获取上个页面传入的数据
	 */
	private void getData() {
		type = getIntent().getExtras().getString("type");
		// Any type other than "teacher" is treated as the student directory here and when caching
		// in onSuccess.
		if (type.equals("teacher")){

			method = "get_contacts_tea";
			groupTitle.setText("部门");
			head_title.setText("学校教师");

		}else {

			method = "get_contacts_stu";
			head_title.setText("学生");
			groupTitle.setText("班级");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);

		//确定控件
		ok = (TextView) findViewById(R.id.right_tv);
		ok.setText("确定");
		ok.setVisibility(View.VISIBLE);

		setOnClickListener(this, new View[]{ok});
		setOnClickListener(this, new int[]{R.id.left_image, R.id.search_tv});
	}

	/**
	 * 添加SearchView头部
	 */
	@SuppressLint("InflateParams")
	private void addHeader() {

		View view = LayoutInflater.from(this).inflate(R.layout.include_seach, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		ex_lv.addHeaderView(view);

		//帅选后组别类型
		groupTitle = (TextView) view.findViewById(R.id.group_type);
	}

	public void autoRefresh(){

		// Any running indicator is completed before a new one is forced, and the data is then
		// fetched directly rather than through the listener.
		ex_refresh_lv.onRefreshComplete();
		ex_refresh_lv.setRefreshing();
		refresh();
	}

	/**
	 * 刷新列表
	 */
	private void refresh(){
		Object[] params = {session_key};
		// No task name is given. onSuccess and onError treat every reply as this request's, since
		// it is the only one this screen sends.
		contactTask = new ParamsTask(params, method);
		execute(contactTask);
	}

	@Override
	public boolean onSuccess(String result , WcfTask wcfTask) {
		toastShow("获取列表成功");

		ex_refresh_lv.onRefreshComplete();
		// The shown list is replaced with the parsed groups and then cached, so reopening this
		// screen with the same type skips the network.
		contactGroupList = JsonParser.getContactGroupList(result);
		adapter.notifyDataSetChanged(contactGroupList);

		//将获取的集合保存
		if (type.equals("teacher")){
			Variables.teaContactList = contactGroupList;
		}else {
			Variables.stuContactList = contactGroupList;
		}

		return false;
	}

	//搜索重新获取选中的人
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are not checked; any return from the search screen simply
		// redraws the groups.
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onError(WcfTask wcfTask) {
		ex_refresh_lv.onRefreshComplete();
		toastShow("网络异常,获取联系人失败 ");
	}

	/**
	 * @Description: 刷新监听器
	 */
	private OnRefreshListener<ExpandableListView> onRefreshListener = new OnRefreshListener<ExpandableListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshList) {
			refresh();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:

				// Leaving without confirming drops the selection kept in the adapter.
				adapter.clearSelect();
				finish();
				break;

			case R.id.right_tv:

				if (type.equals("teacher")) {
					// The caller reads these static lists after RESULT_OK; teacher and student
					// selections are kept in separate fields.
					Variables.teaSelectedList = adapter.getSelectedMembers();
					Log.e(TAG, Variables.teaSelectedList.size() + "");
				} else {
					Variables.stuSelectedList = adapter.getSelectedMembers();
					Log.e(TAG, Variables.stuSelectedList.size() + "");
				}

				setResult(RESULT_OK);
				finish();
				break;

			case R.id.search_tv:

				Intent intent = new Intent(ContactsGroupActivity.this,
						ContactsSearchActivity.class);
				Bundle b = new Bundle();
				b.putString("type", type);
				intent.putExtras(b);

				// The search screen reads the same cached groups for this type from Variables.
				startActivityForResult(intent, 0);

				break;

		}
	}
}
