/*
 * Shows one column's admin news in a pull-to-refresh list and lets the user preview, release,
 * forbid or delete an item. setChange stores the column id, reset rebuilds the first-page request,
 * and autoRefresh triggers the pull-down that runs it; pulling up asks for the next page. Tapping
 * a row expands its menu, whose buttons start status or delete requests. All requests share the
 * isRefreshing flag, so only one runs at a time. onSuccess and onError clear that flag after each
 * reply, merge results into adminNewsList and push that list back into the adapter.
 */
package com.selvabex.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.impl.FramentManageNewsAdapter;
import com.selvabex.animation.ViewExpandAnimation;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragment;
import com.selvabex.beans.AdminNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.activity.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻管理界面：发布、禁止、删除与预览新闻
 */
public class ManageNewsFragment extends WcfFragment {
	private static final String TAG = ManageNewsFragment.class.getSimpleName();

	private PullToRefreshListView refresh_lv;
	private View view;

	private WcfTask refreshTask;
	private WcfTask loadMoreTask;
	private WcfTask releaseTask;
	private WcfTask forbidTask;
	private WcfTask deleteTask;

	private FramentManageNewsAdapter adapter;
	private boolean isRefreshing;
	private List<AdminNews> adminNewsList = new ArrayList<AdminNews>();

	/**
	 * Items requested per page; a reply shorter than this is taken as the last page.
	 */
	private final int size = 10;
	/**
	 * Read once when the fragment object is created, and sent first in every request.
	 */
	private String session_key = Variables.userInfo.getSession_key();
	/**
	 * Column id sent with list requests; set by setChange.
	 */
	private String no = "";
	private final String search = "";
	private final String schoolMethod = "getAdmNews";
	private final String manageMethod = "installNewsStatu";

	/**
	 * Page index of the last list request: 0 for a refresh, raised by loadMore and lowered again
	 * if that request fails.
	 */
	private int page = 0;
	private Dialog dialog;
	private AbstractAdapter<AdminNews>.DataViewHolder holderTag;
	/**
	 * Row of the pending release, forbid or delete request; because isRefreshing blocks a second
	 * request, it still points at the same row when onSuccess uses it.
	 */
	private int curPosition;
	private Object[] params;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_manage_news, null);
		initAll();
		return view;
	}

	private void initAll() {
		initViews();
		getData();
	}

	private void getData() {
		Bundle bl = getArguments();
		// The column comes from the fragment arguments; without a programa_id key, nothing is
		// loaded until setChange is called from outside.
		if (bl.containsKey("programa_id"))
			setChange(bl.getString("programa_id"), true);
	}

	/**
	 * 描述：初始化组件，创建后可见项初始化
	 */
	private void initViews() {
		refresh_lv = (PullToRefreshListView) view
				.findViewById(R.id.refresh_lv);
		adapter = new FramentManageNewsAdapter(getActivity(), adminNewsList);
		refresh_lv.setAdapter(adapter);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		adapter.setOnAdapterListenner(onAdapterListenner);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Maps the list's click position to the adapter's data index, which is one lower.
			adapter.setPosition(position - 1);
			// 收起上一个展开的菜单
			if (holderTag != null) {
				LinearLayout liLa = holderTag.getView(LinearLayout.class,
						R.id.pull_menu_lila);
				if (liLa != null && liLa.getVisibility() != View.GONE) {
					ViewExpandAnimation aExpandAnimation = new ViewExpandAnimation(
							liLa);
					liLa.startAnimation(aExpandAnimation);
				}
			}
			// Remembered so the next tap can fold this row's menu.
			holderTag = (AbstractAdapter.DataViewHolder) view.getTag();
			LinearLayout liLa = holderTag.getView(LinearLayout.class,
					R.id.pull_menu_lila);
			ViewExpandAnimation aExpandAnimation = new ViewExpandAnimation(liLa);
			liLa.startAnimation(aExpandAnimation);
		}
	};

	private AbstractAdapter.OnAdapterListenner<AdminNews> onAdapterListenner = new AbstractAdapter.OnAdapterListenner<AdminNews>() {

		@Override
		public void onAdapterClick(View v, int position,
				List<AdminNews> datas,
				AbstractAdapter<AdminNews> adapter,
				AbstractAdapter<AdminNews>.DataViewHolder holder) {
			AdminNews adminNews = datas.get(position);
			switch (v.getId()) {
			// Delete, release and forbid all call installNewsStatu with the news id and a target
			// status: 2 deletes, 1 releases, 0 forbids.
			case R.id.delete_tv:
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;
					Object[] params = new Object[] { session_key,
							adminNews.getId(), "2" };
					deleteTask = new ParamsTask(params, manageMethod,
							"deleteTask", dialog);
					execute(deleteTask);
				}
				break;
			case R.id.preview_tv:
				Intent i = new Intent(getActivity(), NewsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("newsId", adminNews.getId());
				b.putString("newsUrl", adminNews.getUrl());
				i.putExtras(b);
				startActivity(i);
				break;
			case R.id.forbid_tv:
				if (!isRefreshing) {
					curPosition = position;
					isRefreshing = true;
					// Status 0 means the item is forbidden, so the button releases it; any other
					// status forbids it. For example, an item with status 1 is sent 0, and
					// onSuccess sets it to 0 on a true reply.
					if (adminNews.getStatus().equals("0")) {
						Object[] params = new Object[] { session_key,
								adminNews.getId(), "1" };
						releaseTask = new ParamsTask(params, manageMethod,
								"releaseTask", dialog);
						execute(releaseTask);
					} else {
						Object[] params = new Object[] { session_key,
								adminNews.getId(), "0" };
						forbidTask = new ParamsTask(params, manageMethod,
								"forbidTask", dialog);
						execute(forbidTask);
					}
				}

				break;
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Both pull directions are ignored while another request is in flight.
			if (!isRefreshing)
				refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!isRefreshing)
				loadMore();
		}
	};

	/**
	 * 描述：改变页面显示的栏目并自动刷新
	 * 
	 * @param programa_id
	 *            栏目Id
	 * @param isSchool
	 *            未使用
	 */
	public void setChange(String programa_id, boolean isSchool) {
		// The column must be set before reset, because reset bakes no into refreshTask's
		// parameters.
		no = programa_id;
		reset();
		autoRefresh();
	}

	/**
	 * 描述：下拉刷新方法
	 */
	private void refresh() {
		// refreshTask already holds page 0 from reset, so clearing page here only keeps the
		// counter in step for the next loadMore.
		if (!isRefreshing) {
			page = 0;
			isRefreshing = true;
			execute(refreshTask);
		}
	}

	/**
	 * 描述：上拉加载更多方法
	 */
	private void loadMore() {
		if (!isRefreshing) {
			page++;
			isRefreshing = true;
			// A new task is built each time because the page number changes; for example, after a
			// refresh the first pull-up sends page 1 with 10 items per page.
			Object[] params = new Object[] { session_key, no, page,
					size, search };
			loadMoreTask = new ParamsTask(params, schoolMethod, "loadMoreTask");
			execute(loadMoreTask);
		}
	}

	/**
	 * 描述：初始化网络请求参数,初始page，new一个新的类成员数据集列表
	 */
	private void reset() {
		// 设置ListView滚动到顶部
		refresh_lv.getRefreshableView().setSelection(0);
		isRefreshing = false;
		page = 0;
		// A new empty list; the adapter keeps showing the old one until onSuccess passes the
		// refreshed list in.
		adminNewsList = new ArrayList<AdminNews>();
		adapter.setPosition(-1);
		params = new Object[] { session_key, no, page, size, search };
		refreshTask = new ParamsTask(params, schoolMethod, "refreshTask");
	}

	private void autoRefresh() {
		// Ends any refresh still shown; setRefreshing only shows a new pull-down, so
		// refreshTask is run here.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		if (!isRefreshing) refresh();
	}

	@Override
	public boolean onSuccess(String result, WcfTask task) {
		Log.e(TAG, result);
		// The indicator is stopped for every task, including status requests that never started
		// it.
		refresh_lv.onRefreshComplete();
		String taskName = task.getName();
		if (taskName.equals("loadMoreTask") || taskName.equals("refreshTask")) {
			List<AdminNews> list = JsonParser.getAdminNewsList(result);

			if (taskName.equals("refreshTask")) {
				// A refresh replaces the list object, which is why the adapter is handed
				// adminNewsList again at the end.
				adminNewsList = list;
				if (list.size() == 0)
					toastShow("此栏目暂无新闻");
			} else if (taskName.equals("loadMoreTask")) {
				adminNewsList.addAll(list);
				if (list.size() < size)
					toastShow("全部新闻加载完成");
			}

			// 判断加载更多是否全部加载
			if (list.size() < size)
				refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			else
				refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		} else if (taskName.equals("releaseTask")) {
			// Status and delete requests count as successful only when the reply text is exactly
			// true; the row is then changed locally instead of being reloaded.
			if (result.equals("true"))
				adminNewsList.get(curPosition).setStatus("1");
			else
				toastShow("发布新闻失败");
		} else if (taskName.equals("forbidTask")) {
			if (result.equals("true"))
				adminNewsList.get(curPosition).setStatus("0");
			else
				toastShow("禁止新闻失败");
		} else if (taskName.equals("deleteTask")) {
			if (result.equals("true")) {
				// Removing the row shifts later rows up, so the expanded-row position is cleared.
				adminNewsList.remove(curPosition);
				adapter.setPosition(-1);
			} else
				toastShow("删除新闻失败");
		}
		// Cleared after every reply so the next pull or menu action is accepted.
		isRefreshing = false;
		adapter.notifyDataSetChanged(adminNewsList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		toastShow("网络原因,获取新闻列表失败");
		// For example, if page went from 2 to 3 and that page failed, it returns to 2, so the
		// next pull-up asks for page 3 again.
		String taskName = wcfTask.getName();
		if (taskName.equals("loadMoreTask"))// 失败时，上个请求的page减一，保持page为请求数
			page--;
	}
}
