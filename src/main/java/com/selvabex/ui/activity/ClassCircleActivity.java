/*
 * Shows a paged list of class-circle posts from the news service and opens a detail screen for a
 * tapped post. The first load starts once from initViews through outRefresh; later loads come from
 * pull-down and pull-up, each passing a ParamsTask to execute and returning to onSuccess or
 * onError. The page counter and schoolNewsList are shared between the requests and these
 * callbacks, and the two tasks are told apart by their names.
 */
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
import com.selvabex.adapter.impl.ClassCircleAdapter;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleActivity extends WcfActivity implements View.OnClickListener{
    private static final String TAG = ClassCircleActivity.class.getSimpleName();
    private TextView head_title;
    private ClassCircleAdapter listAdapter;
    private PullToRefreshListView refresh_lv;
    private List<SchoolNews> schoolNewsList = new ArrayList<>();
    private ParamsTask refreshTask, loadMoreTask;
    
    private final String getnewslist = "getnewslist";
    /**
     * Sent first in every request to pick which posts the service returns.
     */
    private final String programa_id = "0208";  //班级圈介绍类型编号
    /**
     * Reset by refresh, raised by loadMore, lowered again when a load-more fails.
     */
    private  int page = 0;
    private final int size=10;
    
    /**
     * Sent as the last request parameter; nothing here changes it, so every request carries its
     * initial value.
     */
    private String search = "";  //搜索字段
    

    /**
     * 创建时调用
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initAll();
    }

    /**
     * 初始化所有
     */
    private void initAll() {
        // The list view must exist before initViews, because initViews ends by starting the first
        // refresh on it.
        initListView();
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);

        head_title.setVisibility(View.VISIBLE);
        head_title.setText("班级圈");
       setOnClickListener(this, new int[]{R.id.left_image});

       // The list loads once here; there is no reload in onResume, so coming back to the screen
       // keeps the old list.
       outRefresh();
    }


    /**
     * 初始化ListView
     */
    private void initListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        listAdapter = new ClassCircleAdapter(this, schoolNewsList);
        refresh_lv.setAdapter(listAdapter);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
    }

    public void outRefresh(){
         // Any refresh still in progress is ended first; setRefreshing only shows the indicator,
         // so the refresh is started here.
         refresh_lv.onRefreshComplete();
         refresh_lv.setRefreshing();
         refresh();
    }
    
    /**
     * 下拉刷新
     */
    private void refresh() {
    	page = 0;
        Object[] params = new Object[]{programa_id,  page,size,search };
        refreshTask = new ParamsTask(params, getnewslist,"refreshTask");
        execute(refreshTask);
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
    	// From page 0, the first pull-up asks for page 1.
    	page = page+1;
          Object[] params1 = new Object[]{programa_id,  page,size,search };
          loadMoreTask = new ParamsTask(params1,getnewslist,"loadMoreTask");
          execute(loadMoreTask);
    }

    /**
     * onSuccess
     */
    @Override
    public boolean onSuccess(String json, WcfTask wcfTask) {
    	Log.e(TAG, json);
    	refresh_lv.onRefreshComplete();
    	 // Both reply kinds use the same list format, so the list is parsed before the task name
    	 // is checked.
    	 List<SchoolNews>  list = JsonParser.getSchoolNewsList(json);
        // A shorter page is taken as the last one and turns off pull-up.
        if (list.size() < size)
            refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
       
        // Any task not named refreshTask is treated as a load-more.
        if (wcfTask.getName().equals("refreshTask")) {
        	// The refresh result replaces the list object, so the adapter is handed the current
        	// list on every update.
        	schoolNewsList = list;
        	if(list.size()==0) toastShow("暂无班级博文");
        } else {
        	  schoolNewsList.addAll(list);
        	  if (list.size() < size) toastShow("全部加载完毕");
        }
        listAdapter.notifyDataSetChanged(schoolNewsList);
        return false;
    }

    /**
     * onError
     */
    @Override
    public void onError(WcfTask wcfTask) {
    	refresh_lv.onRefreshComplete();
    	if (wcfTask.getName().equals("refreshTask")) {
            toastShow("网络异常,刷新失败");
        } else {
        	 // Any failure other than a refresh undoes loadMore's increment: if page 2 fails, page
        	 // goes back to 1, and the next pull-up asks for 2 again.
        	 page--;
            toastShow("网络异常,加载更多失败");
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
     * listView点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions run one ahead of list indexes; a position one past the last post (11 with
            // 10 posts) has no post to open and is ignored.
            if (position - 1 != schoolNewsList.size()) {
                Intent intent = new Intent(ClassCircleActivity.this, NewsDetailActivity.class);
                Bundle b = new Bundle();
                // The post id and its detail URL are passed in a bundle together with a fixed
                // title.
                b.putString("newsId", schoolNewsList.get(position - 1).getNews_id());
                b.putString("newsUrl",  schoolNewsList.get(position - 1).getNews_info_detailed());
                b.putString("title", "详情");
                intent.putExtras(b);
                startActivity(intent);
            }
          
        }
    };
}
