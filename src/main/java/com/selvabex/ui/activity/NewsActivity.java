/*
 * Shows a paged list of school news in a pull-to-refresh list, with a swipeable cover pager of
 * pictured items in a list header. The first load from onCreate and every pull-down call refresh,
 * which requests page 0, while pull-up calls loadMore for the next page. Both send a task through
 * execute, and onSuccess or onError tell them apart by the task's name. onSuccess replaces or
 * extends schoolNewsList, gathers pictured items into coverNewsList, and shows the header only
 * once at least four are found. Tapping a row or a cover page opens NewsDetailActivity with that
 * item's id and detail URL.
 */
package com.selvabex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.adapter.impl.FlipPagerAdapter;
import com.selvabex.adapter.impl.NewsListAdapter2;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.view.DotPointerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园资讯
 */
public class NewsActivity extends WcfActivity implements View.OnClickListener{

    private final static String TAG = NewsActivity.class.getSimpleName();
    private TextView news_cover_title;
    private TextView head_title;

    private View headerView;
    private ListView listView;
    private ViewPager news_cover_viewpager;
    private DotPointerLayout dotPointerLayout;

    private PullToRefreshListView refresh_lv;
    private FlipPagerAdapter pagerAdapter;
    private NewsListAdapter2 listAdapter;

    /**
     * A refresh replaces this reference with the newly parsed list, which is why onSuccess hands
     * the field to listAdapter again each time.
     */
    private List<SchoolNews> schoolNewsList = new ArrayList<SchoolNews>();
    /**
     * Pictured items taken from schoolNewsList; emptied on every refresh and given to the cover
     * pager only once it holds four or more.
     */
    private List<SchoolNews> coverNewsList = new ArrayList<SchoolNews>();

    /**
     * Operation name used by every ParamsTask here; its parameters always go in the order
     * programa_id, page, size, search.
     */
    private final String getnewslist = "getnewslist";
    private final String programa_id = "02";
    /**
     * Index of the last page requested: refresh resets it to 0, loadMore raises it before asking,
     * and a failed load-more lowers it again.
     */
    private int page = 0;
    /**
     * Page size.
     */
    private final int size = 10;
    private String search = "";

    private ParamsTask loadMoreTask;
    private ParamsTask refreshTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            pagerAdapter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null)
            pagerAdapter.destory();
    }

    /**
     * Order matters: initListView sets listView, which addHeader inside initCover needs, and
     * initViews starts the first load only after both adapters exist.
     */
    private void initAll() {
        initListView();
        initCover();
        initViews();
    }

    private void initViews() {
        head_title = (TextView)findViewById(R.id.head_title);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("校园资讯");

        setOnClickListener(this, new int[]{R.id.left_image});

        outRefresh();
    }

    /**
     * setRefreshing shows the pull-down indicator; refresh() then loads the first page.
     */
    public void outRefresh() {
        // Any running indicator is completed before setRefreshing starts a new one.
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private void initListView() {
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        listAdapter = new NewsListAdapter2(this, schoolNewsList);
        refresh_lv.setAdapter(listAdapter);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);

        listView = refresh_lv.getRefreshableView();
    }

    @SuppressLint("InflateParams")
    private void addHeader() {
        // Inflated with no parent, so the header's layout params are set by hand below: full
        // width, height wrapping its content.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_newslist_header, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        listView.addHeaderView(headerView);

        news_cover_viewpager = (ViewPager) headerView
                .findViewById(R.id.news_cover_viewpager);
        dotPointerLayout = (DotPointerLayout) headerView
                .findViewById(R.id.dotPointerLayout);
        news_cover_title = (TextView) headerView
                .findViewById(R.id.news_cover_title);
        // Stays hidden until onSuccess has gathered at least four cover items.
        headerView.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initCover() {
        addHeader();
        pagerAdapter = new FlipPagerAdapter(this, schoolNewsList,
                news_cover_viewpager);
        pagerAdapter.setNum(4);
        news_cover_viewpager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(onExtraPageChangeListener);

        news_cover_viewpager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing list from intercepting this touch so horizontal swipes reach
                // the pager; returning false leaves the event for the ViewPager to handle.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void refresh() {
        page = 0;
        Object[] params = {programa_id, page, size, search};
        // The name "refreshTask" is what onSuccess and onError compare to tell a refresh from a
        // load-more.
        refreshTask = new ParamsTask(params, getnewslist, "refreshTask");
        execute(refreshTask);
    }

    private void loadMore() {
        // Raised before the request is built, so after a refresh of page 0 the first load-more
        // asks for page 1.
        page++;
        Object[] params = {programa_id, page, size, search};
        loadMoreTask = new ParamsTask(params, getnewslist, "loadMoreTask");
        execute(loadMoreTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {

        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();
        List<SchoolNews> list = JsonParser.getSchoolNewsList(result);

        // A short page (fewer than size) means no further pages, so pull-up is disabled. A full page
        // enables both directions.
        if(list.size() < size)
            refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);

        // A refresh replaces the data and, when empty, also hides the cover header; a load-more
        // appends.
        if (wcfTask.getName().equals("refreshTask")) {
            // Emptied here so covers are rebuilt from the new result only.
            coverNewsList.clear();
            schoolNewsList = list;
            if (list.size() == 0) {
                toastShow("暂无校园资讯");
                headerView.setVisibility(View.GONE);
            }
        } else {
            schoolNewsList.addAll(list);
            if (list.size() < size)
                toastShow("全部加载完毕");
        }
        // Rescans the whole list on every call; items already collected are skipped.
        addCoverList(schoolNewsList);
        // With fewer than four cover items, the next page is fetched automatically instead of
        // showing the header, unless this page was the last one.
        if (coverNewsList.size() >= 4) {
            headerView.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged(coverNewsList);
            // Jumps to pager position 1 without animation and shows that position's title; the
            // dots get one per cover item, so 5 covers give 5 dots.
            news_cover_viewpager.setCurrentItem(1,false);
            news_cover_title.setText(pagerAdapter.getCurrentTitle(1));
            dotPointerLayout.setDotNum(coverNewsList.size());
        } else if (list.size() == size) {
            // Example: a refresh returns 10 items with only 2 pictured, so page 1 is fetched; its
            // result comes back through this method and the chain goes on until four covers are
            // found or a short page arrives.
            loadMore();
        }

        for(SchoolNews schoolNews : list)
        {
            Log.e(TAG, schoolNews.getNewslist_image());
        }

        // Passed again because a refresh swapped the field's reference above.
        listAdapter.notifyDataSetChanged(schoolNewsList);

        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {

        refresh_lv.onRefreshComplete();

        if (wcfTask.getName().equals("refreshTask")) {
            toastShow("网络异常,刷新失败");
        } else {
            // Undoes loadMore's increment so the next pull-up retries the page that failed.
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
        }
    }

    private void addCoverList(List<SchoolNews> list) {
        // Once four covers exist nothing more is added; below four, every qualifying item in the
        // list is added, so the total can go past four.
        if (coverNewsList.size() < 4)
        {
            for (SchoolNews schoolNews : list) {
                // News whose image is the site's default logo has no picture of its own.
                if (!schoolNews.getNewslist_image().equals(SchoolNews.DEFAULT_LOGO)
                        && !coverNewsList.contains(schoolNews))
                    coverNewsList.add(schoolNews);
            }
        }
    }

    private FlipPagerAdapter.OnExtraPageChangeListener onExtraPageChangeListener = new FlipPagerAdapter.OnExtraPageChangeListener() {

        @Override
        public void onExtraPageSelected(int i) {
            // The title is looked up by pager position i, while the dot to select comes from
            // pagerAdapter.getFactPos(i).
            news_cover_title.setText(pagerAdapter.getCurrentTitle(i));
            dotPointerLayout.setSelectedItem(pagerAdapter.getFactPos(i));
        }

        @Override
        public void onExtraPageScrolled(int i, float v, int i2) {
            // Runs throughout a drag, keeping the list from taking over a swipe already in
            // progress.
            news_cover_viewpager.getParent().requestDisallowInterceptTouchEvent(
                    true);
        }

        @Override
        public void onClick(View v, int i, List<SchoolNews> data) {
            Intent intent = new Intent(NewsActivity.this,
                    NewsDetailActivity.class);
            Bundle b = new Bundle();
            // The detail screen gets the id and detail URL under newsId and newsUrl, the same keys
            // the list-row handler uses.
            b.putString("newsId", data.get(i).getNews_id());
            b.putString("newsUrl", data.get(i).getNews_info_detailed());
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Log.e(TAG, "已进入onItemClickListener,position=" + position);
            // Positions are treated as two rows ahead of the data, so position 2 opens the first
            // news item; the position just past the last item opens nothing.
            if (position - 2 != schoolNewsList.size()) {
                Intent intent = new Intent(NewsActivity.this,
                        NewsDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("newsId", schoolNewsList.get(position - 2).getNews_id());
                b.putString("newsUrl", schoolNewsList.get(position-2).getNews_info_detailed());
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always reloads from page 0.
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up is only possible when the last page was full, as onSuccess sets the mode.
            loadMore();
        }
    };
}
