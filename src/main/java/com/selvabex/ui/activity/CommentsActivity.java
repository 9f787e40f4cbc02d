/*
 * Shows the comments of one article in a pull-to-refresh list and lets a logged-in user post a new
 * one. Page 0 is fetched on creation and on pull-down, and later pages on pull-up. Every request
 * is a ParamsTask run through execute. The task's name ("refreshTask", "loadMoreTask" or
 * "commentTask") is how onSuccess and onError tell the replies apart. The page counter and
 * newsCommentList are shared by these callbacks, so loadMore only asks for the right page after a
 * refresh has set page to 0.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.impl.CommentsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.NewsComment;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.view.EditDialog;
import com.selvabex.ui.view.EditDialog.OnEditDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CommentsActivity
 * @Description: 文章评论界面
 */
public class CommentsActivity extends WcfActivity implements OnClickListener{

	private static final String TAG = CommentsActivity.class.getSimpleName();

	//头部标题
	private TextView headtitle;

	//下拉刷新控件
	private PullToRefreshListView refresh_lv;

	//文章评论
	private List<NewsComment> newsCommentList = new ArrayList<NewsComment>();
	//文章Id
	private String newsId;

	/**
	 * Holds the text of the most recent comment submitted; sendComment overwrites it each time.
	 */
	private String content;

	//评论对话框
	private EditDialog editDialog;

	//当前页
	private int page = 0;

	//每页加载数量
	private final int size = 10;

	//获取评论接口
	private String getnewsrep = "getnewsrep";
	//发表评论接口
	private String sendrep = "sendrep";

	/**
	 * These stay empty unless a user is logged in when initTask runs; they are sent with each new
	 * comment.
	 */
	private String userid = "";
	private String userType = "";
	private String userName = "";

	//适配器
	private CommentsAdapter adapter;

	//异步任务类
	private WcfTask refreshTask;
	private WcfTask loadMoreTask;
	private WcfTask commentTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		initAll();
	}

	/**
	 * getData must run before initListView, because initListView starts the first refresh, which
	 * sends newsId.
	 */
	private void initAll(){
		getData();
		initViews();
		initListView();
		initDialog();
		initTask();
	}

	/**
	 * 获取上个页面数据
	 */
	private void getData() {
		// The starting Intent must carry extras with a "newsId" string; it keys every load and
		// post request.
		newsId = getIntent().getExtras().getString("newsId");
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		headtitle = (TextView) findViewById(R.id.head_title);
		headtitle.setVisibility(View.VISIBLE);

		headtitle.setText("查看评论");
		setOnClickListener(this, new int[]{R.id.left_image , R.id.write_comment_iv});
	}

	/**
	 * 初始化任务相关信息
	 */
	private void initTask() {
		//获取用户信息
		if(Variables.userInfo != null){
			userid = Variables.userInfo.getId();
			userType = Variables.userInfo.getUserType();
			userName = Variables.userInfo.getName();
		}
	}

	/*******************************  任务方法 ***************************************/

	private void refresh(){
		page = 0;
		// The order newsId, page, size is the argument order passed to the getnewsrep method, and
		// loadMore uses the same order.
		Object[] params = {newsId , page , size};
		refreshTask = new ParamsTask(params, getnewsrep
				, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore(){
		// The page is incremented before the request so the next page is asked for; after page 0
		// and one pull-up, page 1 is requested.
		page++;
		Object[] params = {newsId , page , size};
		loadMoreTask = new ParamsTask(params, getnewsrep
				, "loadMoreTask");
		execute(loadMoreTask);
	}

	/*******************************  初始化 ***************************************/

	private void initDialog() {
		editDialog = new EditDialog(this);
		editDialog.setOnEditDialogListener(listener);
	}

	/**
	 * 初始化LisetView相关设置
	 */
	private void initListView() {
		refresh_lv = (PullToRefreshListView) this.findViewById(R.id.refresh_lv);
		//设置刷新适配器
		adapter = new CommentsAdapter(this, newsCommentList);
		refresh_lv.setAdapter(adapter);
		//设置刷新监听器
		refresh_lv.setOnRefreshListener(onRefreshListener2);
		//一进入就开始刷新
		refresh_lv.onRefreshComplete();
		// The refresh animation only shows the indicator; refresh() loads page 0 as soon as
		// the screen opens.
		refresh_lv.setRefreshing();
		refresh();
	}

	/**
	 * @Description: 评论窗口点击事件监听器
	 */
	private OnEditDialogListener listener = new OnEditDialogListener() {

		@Override
		public void OnClick(View v) {

			switch (v.getId()) {

				case R.id.popu_ok:

					sendComment();

					break;

			}

		}
	};

	/**
	 * 发表评论
	 */
	private void sendComment() {
		content = editDialog.getEditContent();
		if(!TextUtils.isEmpty(content)){
			// The order newsId, content, userid, userType, userName is what sendrep receives; the
			// user fields come from initTask.
			Object[] params = {newsId , content , userid , userType , userName};
			commentTask = new ParamsTask(params, sendrep , "commentTask");
			execute(commentTask);
		}else{
			toastShow("请输入评论内容");
		}
	}

	@Override
	public boolean onSuccess(String result , WcfTask wcfTask) {
		Log.e(TAG, result);

		// This stops the pull indicator for every reply, comment posts included, before the task
		// name is checked.
		refresh_lv.onRefreshComplete();

		String taskName = wcfTask.getName();
		if(!taskName.equals("commentTask")){

			List<NewsComment> comments = JsonParser.getNewsCommentList(result);
			// With size 10, a page of 7 leaves only pull-down. A full page of 10 enables both
			// directions, so another page can still be tried even if it comes back empty.
			if(comments.size() < size){
				refresh_lv.setMode(Mode.PULL_FROM_START);
			}else{
				refresh_lv.setMode(Mode.BOTH);
			}
			if (taskName.equals("refreshTask")){

				// A refresh replaces the list object rather than clearing it. Later load-more
				// calls append to this new list, and the adapter is handed the new reference
				// below.
				newsCommentList = comments;
				if (comments.size() == 0 ){
					toastShow("暂无评论");
				}
			}
			else if(taskName.equals("loadMoreTask")){

				newsCommentList.addAll(comments);

				if(comments.size() < size ){
					toastShow("全部加载完成");
				}
			}
			adapter.notifyDataSetChanged(newsCommentList);

		}else{

			// When isSuccess reports failure nothing is shown, and the dialog stays open with its
			// text.
			if(JsonParser.isSuccess(result)){
				toastShow("评论成功,请等待审核");
				editDialog.dismiss();
			}
		}

		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		if (wcfTask.getName().equals("loadMoreTask")){
			// This undoes loadMore's increment, so the next pull-up asks for the same page again.
			page--;
			toastShow("网络异常，加载评论失败");
		}else if (wcfTask.getName().equals("refreshTask")){
			toastShow("网络异常，加载评论失败");
		}else{
			toastShow("网络异常，评论失败");
		}
	}

	/**
	 * @Description: 刷新监听器
	 */
	private OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_image:
				finish();
				break;

			case R.id.write_comment_iv:

				if(Variables.userInfo != null){
					// The dialog opens only while a user is logged in.
					editDialog.showAtBottom();
				}else{
					toastShow("登录后才能发表评论");
				}

				break;
		}
	}
}
