/*
 * Shows a paged list of letters from a remote service, opens a dialog with a letter and its reply
 * when a row is tapped, and shows the manage-box link only to the boss user. Each list load starts
 * from autoRefreshing in onResume or from the pull listener, goes through refresh or loadMore into
 * execute, and comes back to onSuccess or onError, which tell requests apart by task name. The
 * page counter, the letter list and curPosition are shared between these callbacks and the dialog
 * listeners. The dialog's init callback must fill the text views before onShow reads them.
 */
package com.selvabex.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.impl.BossBoxAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.BoxLetter;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.dialog.AbstractDialog;
import com.selvabex.ui.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 校长信箱  页面
 */
public class BossBoxActivity extends WcfActivity implements View.OnClickListener{
    private static final String TAG = BossBoxActivity.class.getSimpleName();
    private TextView head_title,manageBox;
    private TextView letter_tv,reply_tv;  //留言，回复
    private List<BoxLetter> boxLetterList = new ArrayList<>();
    private BossBoxAdapter adapter;
    private PullToRefreshListView refresh_lv;
    
    private ParamsTask getListTask;
    private ParamsTask  loadMoreTask;
    private ParamsTask isBossTask;
    /**
     * Service method shared by refresh and loadMore; only the page number differs between the two
     * requests.
     */
    private String method = "getpagewords";  	//获取校长信箱列表
    private String isboss = "isBoss";
    /**
     * Set in initData before any request is built, so every task sends the key that was current
     * when the task was created.
     */
    private String session_key = "";
    /**
     * Reset to 0 by refresh, raised by loadMore, and lowered again in onError when a load-more
     * fails, so the same page is asked for next time.
     */
    private int page = 0;       //当前页码
    private final int size = 10; //每页条数
    
    private MyDialog detailDialog;
    /**
     * Index into boxLetterList of the tapped row; the item listener sets it just before showing
     * the dialog, and onShow reads it.
     */
    private int curPosition = -1;  //当前选中Item
    /**
     * 创建时调用
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_box);
        initAll();

    }
    /**
     * 可见时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, including after LetterEditActivity closes, so
        // a newly written letter is loaded; the first load after onCreate also starts here.
        autoRefreshing();
    }
    
    /**
     * 自动刷新
     */
    private void autoRefreshing(){
        // Any refresh still in progress is ended first; setRefreshing only shows the indicator,
        // so the refresh is started here.
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }
    /**
     * 全部初始化
     */
    private void initAll() {
        // initData comes first so session_key is set before initWcf builds its request, and the
        // dialog exists before any row can be tapped.
        initData();
        initListView();
        initViews();
        initDialog();
        initWcf();
    }
    /**
     * 初始化数据
     */
    private void initData() {
    	if(Variables.userInfo != null ){
    		 session_key = Variables.userInfo.getSession_key();
    	}else{
    		 // Without a logged-in user, a fixed key is sent instead.
    		 session_key = "gus0";
    	}
    }
    

    /**
     * 初始化listview
     */
    private void initListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        adapter = new BossBoxAdapter(this, boxLetterList);
        refresh_lv.setAdapter(adapter);

    }

    /**
     * 初始化View
     */
    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);
        manageBox = (TextView) findViewById(R.id.right_tv);

        head_title.setVisibility(View.VISIBLE);
        head_title.setText("校长信箱");
        
        manageBox.setText("管理信箱");
        // This visibility comes from the stored user profile; initWcf or the boss-check reply may
        // turn the link on later.
        if(Variables.userInfo != null && Variables.userInfo.getIsBoss() == 1){
        	 manageBox.setVisibility(View.VISIBLE);
        }else{
        	 manageBox.setVisibility(View.GONE);
        }
        
        manageBox.setOnClickListener(this);
        
        setOnClickListener(this, new int[]{R.id.left_image,R.id.letter_edit_tv});

    }

    /**
     * 初始化Wcf
     */
    private void initWcf() {
    	// The server is asked only while Variables.isBoss is still null; the reply is cached there
    	// as the string "true" or "false", and later creations reuse it.
    	if ( Variables.isBoss == null) {
    		Object[] params1 = new Object[]{session_key};
			isBossTask = new ParamsTask(params1, isboss, "isBossTask");
			execute(isBossTask);
		} else {
			if(Variables.isBoss.equals("true")){
				manageBox.setVisibility(View.VISIBLE);
			}
		} 
    }
    
    
    /**
     * 初始化Dialog
     */
    private void initDialog(){
         detailDialog = new MyDialog(this,
                R.layout.layout_letter_detail_dialog, new int[]{R.id.letter_tv,R.id.reply_tv,
                R.id.ok},new int[]{R.id.ok});
        // onShow reads curPosition, so the dialog is meant to be shown only after an item tap has
        // set it.
        detailDialog.setOnShowListener(onShowListener);
        detailDialog.setOnCustomDialogListener( onCustomDialogListener);
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
    	// A pull-down always restarts from page 0, whatever page loadMore had reached.
    	page = 0;
		Object[] params2 = new Object[]{ session_key, page, size };
		getListTask = new ParamsTask(params2, method,"getListTask");
		execute(getListTask);
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
    	// The page is raised before the request and lowered in onError if the request fails; from
    	// page 0, the first pull-up asks for page 1.
    	page++;
    	Object[] params1 = new Object[]{ session_key, page, size };
     	loadMoreTask = new ParamsTask(params1, method, "loadMoreTask");
     	execute(loadMoreTask);
    }

    /**
     * onSuccess
     */
    @Override
    public boolean onSuccess(String json, WcfTask wcfTask) {
    	Log.e(TAG, json);
        // The refresh indicator is stopped for every reply, including the boss check.
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        // All requests share this callback and are told apart by the name given to their
        // ParamsTask.
        if(taskName.equals("isBossTask")){
        	if(JsonParser.isSuccess(json)){
        		Variables.isBoss = "true";
        		manageBox.setVisibility(View.VISIBLE);
        	}else{
        		Variables.isBoss = "false";
        	}
        }else{
        	List<BoxLetter> list = JsonParser.getBoxLetterList(json);
            if (taskName.equals("getListTask")) {
                // A refresh replaces the list object itself, so the adapter is handed the current
                // list below.
                boxLetterList = list;
                if (list.size() == 0)
                	toastShow("暂无留言");
            } else if (taskName.equals("loadMoreTask")) {
            	 // Load-more appends to whichever list the last refresh installed.
            	 boxLetterList.addAll(list);
                 if (list.size() < size)
                	 toastShow("全部留言加载完成");
            }
            
            // A page shorter than size is taken as the last one, so pull-up is turned off.
            // With size 10, a reply of 7 items leaves only pull-down.
            if (list.size() < size)
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);

            adapter.notifyDataSetChanged( boxLetterList);
        }
        
        
        return false;
    }

    /**
     * onError
     */
    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        String taskName = wcfTask.getName();
        if (taskName.equals("getListTask")) {
            toastShow("网络异常，刷新失败");
        } else if (taskName.equals("loadMoreTask")) {
            toastShow("网络异常，加载更多失败");
            // Undoing loadMore's increment keeps page on the last page that arrived, so the next
            // pull-up retries the failed one; a failed refresh needs no change because refresh
            // already set page to 0.
            page--;
        }
    }

    /**
     * 监听控件的点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_tv:
            	// Opens the management screen, reachable only while the link is visible.
            	Intent intent = new Intent(this, ManageBoxActivity.class);
            	startActivity(intent);
            	break;
            case R.id.letter_edit_tv:
    		  startActivity(new Intent(this,LetterEditActivity.class));
            	break;
            default:
                break;
        }
    }

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener(){
        @Override
        public void onShow(DialogInterface dialog) {
        	// curPosition was set by onItemClick just before showAtCenter, so this reads the
        	// tapped letter.
        	BoxLetter theBoxLetter = boxLetterList.get(curPosition);
        	// Both views scroll, so they are reset to the top; otherwise a reopened dialog would
        	// keep the scroll offset of the previous letter.
        	letter_tv.scrollTo(0, 0);
        	reply_tv.scrollTo(0, 0);
        	letter_tv.setText(theBoxLetter.getWords_content());  //留言
        	reply_tv.setText(theBoxLetter.getReply_content()); //回复
        }
    };

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            // Any click reported by the dialog just closes it.
            myDialog.dismiss();
        }

        @Override
        public void init(AbstractDialog myDialog) {
            // letter_tv and reply_tv are assigned only here, so onShow depends on this having run
            // before the first show.
            if (myDialog == detailDialog
                    || myDialog.equals(detailDialog)) {
            	letter_tv = detailDialog.getView(TextView.class, R.id.letter_tv);
            	reply_tv = detailDialog.getView(TextView.class, R.id.reply_tv);
            	letter_tv.setMovementMethod(new ScrollingMovementMethod());
            	reply_tv.setMovementMethod(new ScrollingMovementMethod());
            }
        }
    };


    private  AdapterView.OnItemClickListener onItemClickListener  = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions run one ahead of list indexes: position 1 maps to boxLetterList index 0.
            curPosition = position - 1;
            detailDialog.showAtCenter();
        }
    };

    /**
     * Pull-up is only reachable while onSuccess has left the mode at BOTH.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>(){
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    };


}
