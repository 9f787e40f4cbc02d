/*
 * Shows the signed-in user's mailbox letters in a pull-to-refresh list and lets the user reply to,
 * publish, forbid or delete each letter through remote calls. Every request is a ParamsTask run by
 * execute, and its outcome comes back to onSuccess or onError, which branch on the task's name
 * string. The isRefreshing flag keeps to one running request at a time, and curPosition records
 * which letter an action targets so the response handler can update that entry. The page and size
 * fields drive paging of the getwords call, and a failed load-more rolls page back.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.impl.ManageBoxAdapter;
import com.selvabex.animation.ViewExpandAnimation;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.view.EditDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 信箱管理
 */
public class ManageBoxActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = ManageBoxActivity.class.getSimpleName(); 
	private EditDialog editDialog;
	/**
	 * Rows shown by the adapter; a refresh replaces this reference with the parsed list, so the
	 * adapter is handed the current list on every notify.
	 */
	private List<BoxLetter> boxLetterList = new ArrayList<BoxLetter>();
	private ManageBoxAdapter adapter;
	private TextView head_title;
	//发布请求
	private WcfTask releaseTask;
	//禁止请求
	private WcfTask forbidTask;
	//删除请求
	private WcfTask deleteTask;
	//回复请求
	private WcfTask replayTask;
	//刷新，加载更多请求
	private WcfTask refreshTask, loadMoreTask;
	//正在刷新
	private boolean isRefreshing;
	private PullToRefreshListView refresh_lv;
	//用户session密钥
	private String session_key = Variables.userInfo.getSession_key();
	//当前页
	private int page = 0;
	//每页条数
	private final int size = 10;
	//方法名getwords
	private final String getwords = "getwords";
	//方法名installCommentStatus
	private final String installCommentStatus = "installCommentStatus";
	//方法名reply_words
	private final String reply_words = "reply_words";
	/**
	 * Index into boxLetterList of the letter that a reply, publish, forbid or delete targets; it
	 * is read back when the response arrives.
	 */
	private int curPosition;
	private String reply;
	/**
	 * Holder of the row whose menu was animated last, so the next item click can animate that
	 * row's menu before opening another.
	 */
	private AbstractAdapter<BoxLetter>.DataViewHolder holderTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_box);
		initAll();
	}
	/**
	 * 初始化赋值
	 */
	private void initAll() {
		initViews();
		initListViews();
		initDialog();
		autoRefreshing();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		head_title = (TextView)findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("信箱管理");
		
		setOnClickListener(this, new int[]{R.id.left_image});
	}
	
	/**
	 * 初始化列表
	 */
	private void initListViews() {
		refresh_lv = (PullToRefreshListView)findViewById(R.id.refresh_lv);
		adapter = new ManageBoxAdapter(this, boxLetterList);
		refresh_lv.setAdapter(adapter);
		//接口回调
		adapter.setOnAdapterListenner(onAdapterListenner);
		//刷新监听
		refresh_lv.setOnRefreshListener(onRefreshListener);
		//项目点击监听
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * 自动刷新
	 */
	private void autoRefreshing() {
		// Ending any refresh state first lets setRefreshing show the header again; the
		// isRefreshing checks in refresh and in the pull listener keep this to one getwords
		// request if the header also reports a pull.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		if (!isRefreshing) refresh();
	}
	
	private void initDialog() {
		editDialog = new EditDialog(this);
		editDialog.setOnEditDialogListener(listener);
	}
	
	/**
	 * 回复点击监听
	 */
	private EditDialog.OnEditDialogListener listener = new EditDialog.OnEditDialogListener() {
		@Override
		public void OnClick(View v) {
			switch (v.getId()) {
			case R.id.popu_ok://确定
				//回复消息
				reply();
				break;
			}
		}
	};
	
	
	
	/**
	 * 项目点击监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions from the pull-to-refresh list count its header row, so one is subtracted
			// to match the adapter's index.
			adapter.setPosition(position - 1);
			if (holderTag!=null) {
				LinearLayout layout = holderTag.getView(LinearLayout.class, R.id.pull_menu);
				if (layout!=null) {
					// Only a menu that is not GONE gets the animation, so a row whose menu is
					// hidden is left alone.
					if (layout.getVisibility()!=View.GONE) {
						layout.startAnimation(new ViewExpandAnimation(layout));
					} 
				}
			} 
			holderTag = (AbstractAdapter.DataViewHolder) view.getTag();
			LinearLayout layout1 = holderTag.getView(LinearLayout.class, R.id.pull_menu);
			ViewExpandAnimation expandAnimation = new ViewExpandAnimation(layout1);
			
			layout1.startAnimation(expandAnimation);
		}
	};
	
	/**
	 * adapter接口回调
	 */
	private AbstractAdapter.OnAdapterListenner<BoxLetter> onAdapterListenner = new AbstractAdapter.OnAdapterListenner<BoxLetter>() {
		@Override
		public void onAdapterClick(View v, int position, List<BoxLetter> list, AbstractAdapter<BoxLetter> adapter, AbstractAdapter<BoxLetter>.DataViewHolder holder) {
			BoxLetter boxLetter = list.get(position);
			switch (v.getId()) {
			case R.id.reply_tv://回复按钮
				// The dialog only opens when no request is running, since reply itself sets
				// isRefreshing without checking it.
				if (!isRefreshing) {
					curPosition = position;
					editDialog.showAtBottom();
				}
				break;
			case R.id.release_tv://发布消息
				// Status "0" means unpublished: release sends "1" to publish it, and any other
				// status leads forbid to send "0".
				if (boxLetter.getStatus().equals("0")) {//未发布
					release(boxLetter, position);
				} else {//已发布
					forbid(boxLetter, position);
				}
				break;
			case R.id.delete_tv://删除消息
				delete(boxLetter, position);
				break;
			}
		}
	};

	/**
	 * 回复消息
	 */
	private void reply() {
		isRefreshing = true;
		reply = editDialog.getEditContent();
		// Replies to the letter remembered in curPosition when the reply button was tapped, with
		// the text typed in the dialog; reply is kept so that a success can store it on that
		// letter.
		Object[] params = {session_key, boxLetterList.get(curPosition).getId(), reply};
		replayTask = new ParamsTask(params, reply_words, "replayTask");
		execute(replayTask);
	}

	/**
	 * 发布消息
	 */
	private void release(BoxLetter boxLetter, int position) {
		if (!isRefreshing) {
			curPosition = position;
			isRefreshing = true;
			Object[] params = {session_key, boxLetter.getId(), "1"};
			releaseTask = new ParamsTask(params, installCommentStatus, "releaseTask");
			execute(releaseTask);
		}
	}

	/**
	 * 禁止消息
	 */
	private void forbid(BoxLetter boxLetter, int position) {
		if (!isRefreshing) {
			curPosition = position;
			isRefreshing = true;
			Object[] params = {session_key, boxLetter.getId(), "0"};
			forbidTask = new ParamsTask(params, installCommentStatus, "forbidTask");
			execute(forbidTask);
		}
	}
	
	/**
	 * 删除消息
	 */
	private void delete(BoxLetter boxLetter, int position) {
		if (!isRefreshing) {
			curPosition = position;
			isRefreshing = true;
			Object[] params = {session_key, boxLetter.getId(), "2"};
			// Deletion uses the same installCommentStatus call as publish and forbid, with status
			// "2".
			deleteTask = new ParamsTask(params, installCommentStatus, "deleteTask");
			execute(deleteTask);
		}
	}
	
	/**
	 * 刷新监听
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {  
        @Override  
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        	if (!isRefreshing) {
        		refresh();
			}
        }  
  
        @Override  
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { 
        	if (!isRefreshing) {
        		loadMore();
			}
        }
    };  
	
	/**
	 * 刷新
	 */
	private void refresh() {
		if (!isRefreshing) {
			//刷新当前页置为0
			page = 0;
			isRefreshing = true;
			Object[] params = {session_key, page, size};
			refreshTask = new ParamsTask(params, this.getwords, "refreshTask");
			execute(refreshTask);
		}
	}
	
	/**
	 * 加载更多
	 */
	private void loadMore() {
		if (!isRefreshing) {
			//当前页加一
			page ++;
			isRefreshing = true;
			Object[] params = {session_key, page, size};
			loadMoreTask = new ParamsTask(params, this.getwords, "loadMoreTask");
			execute(loadMoreTask);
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
		String taskName = wcfTask.getName();
		//刷新或者加载更多
		if (taskName.equals("refreshTask") || taskName.equals("loadMoreTask")) {
			List<BoxLetter> temp = JsonParser.getBoxLetterList(result);
			// Fewer than size results means no further page: with size 10, a reply of 7 letters
			// switches the list to pull-down only, while 10 letters keep pull-up load-more
			// enabled.
			if (temp.size()<size) {
				refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (taskName.equals("refreshTask")) {
				// A refresh replaces the list, which also drops any rows added by earlier
				// load-more pages.
				boxLetterList = temp;
				if (boxLetterList.size()==0) {
					toastShow("暂无留言");
				}
			} else {
				boxLetterList.addAll(temp);
				if (temp.size() < size) {
					toastShow("留言全部加载完毕");
				}
			}
		} else if (taskName.equals("releaseTask")) {//发布
			if (result.equals("true")) {//发布成功
				boxLetterList.get(curPosition).setStatus("1");
			} else {//发布失败
				toastShow("发布失败");
			}
		} else if (taskName.equals("forbidTask")) {//禁止
			if (result.equals("true")) {//禁止成功
				boxLetterList.get(curPosition).setStatus("0");
			} else {//禁止失败
				toastShow("禁止失败");
			}
		} else if (taskName.equals("deleteTask")) {//删除
			if (result.equals("true")) {//删除成功
				boxLetterList.remove(curPosition);
				// The selected row is cleared with -1 because its index now belongs to the next
				// letter or to none.
				adapter.setPosition(-1);
			} else {//删除失败
				toastShow("删除留言失败");
			}
		} else if (taskName.equals("replayTask")) {//回复
			// Reply results are judged by JsonParser.isSuccess, whereas the status calls compare
			// the raw result to "true".
			if (JsonParser.isSuccess(result)) {//回复成功
				boxLetterList.get(curPosition).setReply_content(reply);
				toastShow("回复成功");
				editDialog.dismiss();
			} else {//回复失败
				toastShow("回复失败");
			}
		}
		// Reached for every task name, so after any successful call the list header is reset, the
		// single-request flag is released and the rows are redrawn.
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		adapter.notifyDataSetChanged(boxLetterList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		String taskName = wcfTask.getName();
		if (taskName.equals("loadMoreTask")) {//加载更多失败
			// Undoes the increment made by loadMore: a failed page 3 returns to 2, so the next
			// pull-up asks for page 3 again.
			page --;
			toastShow("网络异常,加载更多失败");
		} else if (taskName.equals("refreshTask")) {//刷新失败
			toastShow("网络异常，刷新列表失败");
		} else if (taskName.equals("releaseTask")) {//发布失败
			toastShow("网络异常，发布失败");
		} else if (taskName.equals("forbidTask")) {//禁止失败
			toastShow("网络异常，禁止失败");
		} else if (taskName.equals("deleteTask")) {//删除失败
			toastShow("网络异常，删除失败");
		} else if (taskName.equals("replayTask")) {//回复失败
			toastShow("网络异常，回复失败");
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
