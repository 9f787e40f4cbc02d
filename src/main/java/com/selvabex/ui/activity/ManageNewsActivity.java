/*
 * Shows the columns the signed-in user may manage as a left-hand list and hosts a
 * ManageNewsFragment that displays the news of the chosen column. The column list is cached in the
 * shared Variables.adminSchoolMenuList, where null means it has not been fetched; only then is the
 * getadminmenu request run with the session key. When a list is first loaded or reloaded and is
 * non-empty, the first entry's programa_id goes to the fragment, while an empty list shows the
 * no-permission text over the content. After a failed request the loading area becomes clickable,
 * and tapping it calls loadSchool to try again.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.adapter.impl.ManageNewsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragmentActivity;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.impl.TipsLoadingView;
import com.selvabex.net.loading.interf.AsycnDialog;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.fragment.ManageNewsFragment;
import com.selvabex.ui.view.LoadingView;

import java.util.ArrayList;

/**
 * 新闻管理
 * 查询当前用户管理的栏目
 * 长度>0  左边框列表 指定栏目
 * =0 显示当前用户没有管理权限
 */
public class ManageNewsActivity extends WcfFragmentActivity implements View.OnClickListener {

	private static final String TAG = ManageNewsActivity.class.getSimpleName(); 
	private TextView head_title;
	private ListView menu_list;
	private ManageNewsAdapter adapter;
	private LoadingView large_loadingView, loadingView;
	//wcf相关字段
	private RelativeLayout loading_rela;
	private TextView loading_tv;
	/**
	 * dialog wraps the small loading view and is exposed through getAsycnDialog; dialog2 wraps the
	 * full-area tips view and is attached to schoolTask.
	 */
	private AsycnDialog dialog, dialog2;
	private WcfTask schoolTask;
	private final String method = "getadminmenu";
	private ManageNewsFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_news);
		initAll();
	}

	/**
	 * 初始化赋值
	 */
	private void initAll() {
		initViews();
		// initWcf and initListView run before initFragment because it may execute schoolTask and
		// notify the adapter.
		initWcf();
		initListView();
		initFragment();
	}
	
	public Dialog getAsycnDialog() {
		return dialog;
	}
	
	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		menu_list = (ListView) findViewById(R.id.menu_list);
		
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		large_loadingView = (LoadingView) findViewById(R.id.large_loadingView);
		loading_rela = (RelativeLayout) findViewById(R.id.loading_rela);
		loading_tv = (TextView) findViewById(R.id.loading_tv);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("新闻管理");
		
		loading_rela.setOnClickListener(this);
		setOnClickListener(this, new int[]{R.id.left_image});
	}
	
	private void initListView() {
		adapter = new ManageNewsAdapter(this, new ArrayList<>());
		menu_list.setAdapter(adapter);
		menu_list.setOnItemClickListener(onitemClickListener);
	}
	
	private AdapterView.OnItemClickListener onitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.setSelected(position);
			// The plain ListView has no header row, so position indexes the cached menu list
			// directly.
			fragment.setChange(Variables.adminSchoolMenuList.get(position).getPrograma_id(), true);
		}
	};

	private void initWcf() {
		// The tips view takes over the large loading view, its text and the clickable area, with
		// texts for the empty, failed and loading states.
		TipsLoadingView tipsLoadingView = new TipsLoadingView(large_loadingView, loading_tv, loading_rela);
		tipsLoadingView.buildTipText().emptyText("您没有管理此栏目的权限")
				.falseText("点击屏幕中心,重新加载").loadingText("正在加载,请稍后...");
		dialog = new AsycnDialog(loadingView);//设置dialog
		dialog2 = new AsycnDialog(tipsLoadingView);//设置dialog2
		Object[] params = {Variables.userInfo.getSession_key()};
		schoolTask = new ParamsTask(params, this.method, "schoolTask", dialog2);
	}
	
	private void initFragment() {
		fragment = new ManageNewsFragment();
		Bundle b = new Bundle();
		if (Variables.adminSchoolMenuList!=null) {
			if (Variables.adminSchoolMenuList.size()>0) {//长度大于0
				loading_rela.setVisibility(View.GONE);
				//初始新闻列表
				b.putString("programa_id", Variables.adminSchoolMenuList.get(0).getPrograma_id());
				fragment.setArguments(b);
				// With a cached list the fragment starts with the first column's id as its
				// programa_id argument.
				getSupportFragmentManager().beginTransaction().replace(R.id.replace_frala, fragment).commit();
			} else {//否则
				loading_rela.setVisibility(View.VISIBLE);
				loading_tv.setText("您没有管理此栏目的权限");
			}
			adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);
		} else {
			// Without a cache the fragment starts with an empty bundle and gets its column later
			// through setChange in onSuccess.
			fragment.setArguments(b);
			getSupportFragmentManager().beginTransaction().replace(R.id.replace_frala, fragment).commit();
			// Taps on the loading area are disabled while the request runs; onError enables them
			// again.
			loading_rela.setClickable(false);
			execute(schoolTask);
		}
	}
	
	/**
	 * 调用请求
	 */
	private void loadSchool() {
		if (Variables.adminSchoolMenuList==null) {
			//wcf请求
			loading_rela.setClickable(false);
			execute(schoolTask);
		} else {//已初始化过
			adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);
			if (Variables.adminSchoolMenuList.size()>0) {//长度大于0
				loading_rela.setVisibility(View.GONE);
				fragment.setChange(Variables.adminSchoolMenuList.get(0).getPrograma_id(), true);
			} else {
				loading_rela.setVisibility(View.VISIBLE);
				loading_tv.setText("您没有管理此栏目的权限");
			}
		}
	}
	
	/**
	 * 请求完成,处理返回JSON
	 * @param result:返回字符串
	 * @param wcfTask:请求任务
	 */
	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		// The parsed list becomes the shared cache, so a later loadSchool or a new instance of
		// this activity skips the request.
		Variables.adminSchoolMenuList = JsonParser.getAdminNewsMenuList(result);
		adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);
		boolean isHide = false;
		if (Variables.adminSchoolMenuList.size()>0) {
			fragment.setChange(Variables.adminSchoolMenuList.get(0).getPrograma_id(), true);
			isHide = false;
		} else {
			isHide = true;
		}
		// True only when the user manages no column.
		return isHide;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		loading_rela.setClickable(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loading_rela:
			loading_rela.setClickable(false);
			loadSchool();
			break;
		case R.id.left_image:
			finish();
			break;

		default:
			break;
		}
	}

}
