package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.impl.AfficheAdapter;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */
public class AfficheActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = AfficheActivity.class.getSimpleName();
	private TextView head_title;
	private AfficheAdapter listAdapter;
	private PullToRefreshListView refresh_lv;
	private List<SchoolNews> afficheList = new ArrayList<SchoolNews>();

	private ParamsTask refreshTask, loadMoreTask;

	private final String getnewslist = "getnewslist";
	private final String programa_id = "01";  //公告栏目编号
	private int page = 0;
	private final int size = 10;
	private String search = "";  //搜索字段

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiche);
		initAll();
	}

	private void initAll() {
		initListView();
		initViews();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("公告");
		setOnClickListener(this, new int[]{R.id.left_image});

		outRefresh();
	}

	private void initListView() {
		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		listAdapter = new AfficheAdapter(this, afficheList);
		refresh_lv.setAdapter(listAdapter);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 进入页面即刷新
	 */
	public void outRefresh() {
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		// setRefreshing只显示刷新头,不会回调onPullDownToRefresh
		refresh();
	}

	/**
	 * 下拉刷新
	 */
	private void refresh() {
		page = 0;
		Object[] params = new Object[]{programa_id, page, size, search};
		refreshTask = new ParamsTask(params, getnewslist, "refreshTask");
		execute(refreshTask);
	}

	/**
	 * 上拉加载更多
	 */
	private void loadMore() {
		page++;
		Object[] params = new Object[]{programa_id, page, size, search};
		loadMoreTask = new ParamsTask(params, getnewslist, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public boolean onSuccess(String json, WcfTask wcfTask) {
		Log.e(TAG, json);
		refresh_lv.onRefreshComplete();
		List<SchoolNews> list = JsonParser.getSchoolNewsList(json);
		if (list.size() < size)
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);

		if (wcfTask.getName().equals("refreshTask")) {
			afficheList = list;
			if (list.size() == 0) toastShow("暂无公告");
		} else {
			afficheList.addAll(list);
			if (list.size() < size) toastShow("全部加载完毕");
		}
		listAdapter.notifyDataSetChanged(afficheList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		if (wcfTask.getName().equals("refreshTask")) {
			toastShow("网络异常,刷新失败");
		} else {
			page--;
			toastShow("网络异常,加载更多失败");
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

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	};

	/**
	 * 点击公告查看详情,列表头占了位置0
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int index = position - 1;
			if (index >= 0 && index < afficheList.size()) {
				SchoolNews news = afficheList.get(index);
				Intent intent = new Intent(AfficheActivity.this, NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("newsId", news.getNews_id());
				b.putString("newsUrl", news.getNews_info_detailed());
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};
}
