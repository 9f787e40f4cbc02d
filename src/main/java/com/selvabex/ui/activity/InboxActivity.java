/*
 * Shows the logged-in user's inbox as a pull-to-refresh list fetched ten mails at a time with the
 * session key. A pull-down or every resume requests page 0 and replaces the list; a pull-up
 * requests the next page and appends it. The outcome of each request switches pull-up on or off
 * depending on whether a full page came back. The page counter is shared by both requests:
 * responses to load-mores sent before a later refresh are dropped, and failures roll the counter
 * back to the last page that loaded.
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
import com.selvabex.adapter.impl.ReceiveBoxAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Mail;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件箱
 */

public class InboxActivity extends WcfActivity implements View.OnClickListener
{
    private static final String TAG = InboxActivity.class.getSimpleName();

    private TextView head_title;
    private PullToRefreshListView refresh_lv;
    private List<Mail> mailList = new ArrayList<>();
    private ReceiveBoxAdapter adapter;

    private static final String LOAD_MORE = "loadmore";
    private static final String REFRESH = "refresh";

    private ParamsTask loadMoreTask, refreshTask;

    /**
     * Read from Variables.userInfo in initViews, which must already be set; HomeActivity opens
     * this screen only after isCanEnter().
     */
    private String session_key;

    private int page = 0;
    private final int size = 10;
    private final String receive_list = "getmail";

    /**
     * Page number of the last successful response; onError restores page to it, so a failed page
     * is asked for again.
     */
    private int oldPage = page;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing on every resume brings the list up to date after returning from a mail's
        // detail screen.
        autoRefresh();
    }

    private void initViews()
    {
        session_key = Variables.userInfo.getSession_key();
        head_title = ((TextView) findViewById(R.id.head_title));
        head_title.setVisibility(View.VISIBLE);
        head_title.setText("收件箱");

        refresh_lv = ((PullToRefreshListView) findViewById(R.id.refresh_lv));
        adapter = new ReceiveBoxAdapter(InboxActivity.this, mailList);
        refresh_lv.setAdapter(adapter);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        refresh_lv.setOnRefreshListener(onRefreshListener);

        setOnClickListener(InboxActivity.this, new int[]{R.id.left_image});
    }

    /**
     * 自动刷新
     */
    private void autoRefresh()
    {
        // Pull-up is turned off until the refresh result shows whether more pages exist; the
        // header is then shown as refreshing while refresh() runs.
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private void refresh()
    {
        page = 0;
        Object[] params = {session_key, page, size};
        refreshTask = new ParamsTask(params, receive_list, REFRESH);
        execute(refreshTask);
    }

    private void loadMore()
    {
        page++;
        Object[] params = {session_key, page, size};
        loadMoreTask = new ParamsTask(params, receive_list, LOAD_MORE);
        execute(loadMoreTask);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The pull-to-refresh list counts its header row as position 0, so tapping the first
            // mail gives position 1 and index 0.
            int factPos = position - 1;

            Intent intent = new Intent(InboxActivity.this, MailDetailActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("mail", mailList.get(factPos));
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            loadMore();
        }
    };

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask)
    {
        Log.e(TAG, result);
        refresh_lv.onRefreshComplete();

        String taskName = wcfTask.getName();
        if (isStale(wcfTask))
            return false;
        // The task's second parameter is the page it asked for.
        oldPage = ((Integer) wcfTask.getParams()[1]);

        List<Mail> list = JsonParser.getMailList(result);

        if (taskName.equals(REFRESH))
        {
            mailList = list;

            // Fewer mails than one page means nothing more to load, so only pull-down stays on; 7
            // mails leaves pull-down only, 10 turns on both directions.
            if (list.size() < size)
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            if (list.size() == 0)
                toastShow("暂无邮件");
        }
        else
        {
            // Appended after the mails already shown, in the order the server returned them.
            mailList.addAll(list);

            if (list.size() < size)
            {
                toastShow("全部加载完毕");
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            else
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
        }

        adapter.notifyDataSetChanged(mailList);

        return false;

    }

    @Override
    public void onError(WcfTask wcfTask)
    {
        refresh_lv.onRefreshComplete();

        String taskName = wcfTask.getName();
        if (isStale(wcfTask))
            return;
        // Example: page 1 loaded, so oldPage is 1; a load-more for page 2 fails, page goes back to
        // 1, and the next pull-up asks for page 2 again.
        page = oldPage;

        if (taskName.equals(REFRESH))
            toastShow("网络异常,刷新失败");
        else
            toastShow("网络异常,加载更多失败");
    }

    /**
     * A load-more sent before the latest refresh is stale: its page no longer follows the list.
     */
    private boolean isStale(WcfTask wcfTask)
    {
        // Example: a load-more is sent for page 2, then a pull-down resets page to 0; when the
        // load-more answers, 2 != 0, so both onSuccess and onError ignore it. Refresh results are
        // never dropped.
        return !wcfTask.getName().equals(REFRESH) && (Integer) wcfTask.getParams()[1] != page;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_image:
                finish();
                break;
        }
    }
}
