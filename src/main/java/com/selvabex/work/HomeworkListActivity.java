/*
 * Shows a day's homework list and lets the user step the date back or forward one day, or pick a
 * date from a calendar screen. onCreate reads the user type to choose the server method and
 * whether the add button appears, then wires up the toolbar and the pull-to-refresh list. Every
 * date change and every onResume go through autoRefreshing, which sends a ParamsTask built from
 * the session key and the date. The reply reaches onSuccess or onError, and both end the refresh
 * indicator; onSuccess parses the reply into HomeWork items for the adapter, and tapping a row
 * opens AuditorWorkActivity with that item.
 */
package com.selvabex.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.HomeWork;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.work.adapter.HomeworkListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeworkListActivity extends WcfActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private static final String TAG = HomeworkListActivity.class.getSimpleName();

    /**
     * Stays true until getParams first runs, so the first request sends today's date instead of
     * customDate.
     */
    private boolean fisrt = true;
    private static final String REFRESH = "1";
    private static final String STU_METHOD = "homework_stu_info";
    private static final String TEA_METHOD = "homework_tea_info";
    private PullToRefreshListView refresh_lv;

    private List<HomeWork> homeworkList = new ArrayList<HomeWork>();
    private HomeworkListAdapter adapter;
    /**
     * Set by initData to STU_METHOD or TEA_METHOD; getParams also uses it to choose the parameter
     * layout.
     */
    private String method = "";
    private String issh = "";

    private ImageButton btnPreMonth;
    private ImageButton btnNextMonth;
    private TextView date_tv;
    private CustomDate customDate;
    /**
     * Stays -1 until initData sets 0 for students, 1 for teachers and 2 for any other type; only
     * the value 0 is tested, to hide the add button.
     */
    int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_home_list);
        initAll();
    }

    private void initAll() {
        // initData must come first because initSQToolbar reads status; initSQToolbar must come
        // before initViews because it looks up refresh_lv and date_tv, which initViews uses.
        initData();
        initSQToolbar();
        initViews();
    }

    private void initSQToolbar() {
        btnPreMonth = (ImageButton) this.findViewById(R.id.btnPreMonth);
        date_tv = (TextView) this.findViewById(R.id.tvCurrentMonth);
        btnNextMonth = (ImageButton) this.findViewById(R.id.btnNextMonth);
        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);

        // 监听所有点击事件
        date_tv.setOnClickListener(listener);
        btnNextMonth.setOnClickListener(listener);
        btnPreMonth.setOnClickListener(listener);
        ImageView back = (ImageView) findViewById(R.id.left_image);
        back.setImageResource(R.drawable.head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView head = (TextView) findViewById(R.id.head_title);
        head.setText("作业");
        head.setVisibility(View.VISIBLE);
        ImageView add = (ImageView) findViewById(R.id.right_image);
        // Students (status 0) get no add button; the click listener below is still attached, but
        // the view is gone.
        if (status == 0) {
            add.setVisibility(View.GONE);
        }
        add.setImageResource(R.drawable.app_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeworkListActivity.this, AddWordActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and each time the screen returns to the front, for example after
        // AddWordActivity closes, so the list is reloaded every time.
        autoRefreshing();
    }

    private void initData() {
        String type = Variables.userInfo.getUserType();
        Log.e("zxx", "work_type:" + type);
        if (type.equals("0")) {//学生
            status = 0;
            method = STU_METHOD;
        } else if (type.equals("1")) {//教师
            status = 1;
            method = TEA_METHOD;
        } else {
            status = 2;
            method = TEA_METHOD;
        }
    }

    private void initViews() {
        customDate = new CustomDate();
        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_lv.setOnRefreshListener(this);
        // 添加footer，不然onItemClick（）监听不到位置
        View footer = new View(this);
        refresh_lv.getRefreshableView().addFooterView(footer);
        refresh_lv.setOnItemClickListener(this);
        adapter = new HomeworkListAdapter(this, homeworkList);
        refresh_lv.setAdapter(adapter);
        // The label starts as today's date from getNewTime to match the first request, not as
        // customDate.toString().
        date_tv.setText(getNewTime());
        judgeCanNext();
    }

    private void autoRefreshing() {
        // Ends any refresh still in progress before starting a new one. setRefreshing only
        // shows the indicator, so the request is sent here.
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private void refresh() {
        // Each call builds a new ParamsTask from the current customDate, so the date shown in
        // date_tv is the one requested, except for the very first request (see getParams).
        ParamsTask task = new ParamsTask(getParams(Variables.userInfo.getSession_key(), issh, customDate), method, REFRESH);
        execute(task);
    }

    private Object[] getParams(String session_key, String issh, CustomDate customDate) {
        Object[] params = null;

        String time = customDate.toString();
        // 首次请求使用当天日期
        if (fisrt) {
            time = getNewTime();
            fisrt = false;
        }
        // Students send {session_key, time}; all others send {session_key, issh, time}. For
        // example, a teacher's second request sends the key, issh, then customDate.toString().
        if (method.equals(STU_METHOD)) {
            params = new Object[]{session_key, time};
        } else {
            params = new Object[]{session_key, issh, time};
        }

        return params;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // The indicator is ended before parsing so it stops even when the reply holds no items.
        refresh_lv.onRefreshComplete();
        // The parsed list replaces the field, so onItemClick indexes the latest result, and the
        // adapter gets the same list below. An empty result shows a "no data" toast but still
        // clears the rows.
        homeworkList = JsonParser.getHomeWorkList(result);
        if (homeworkList.size() == 0) {
            toastShow("当前没有数据");
        }
        adapter.notifyDataSetChanged(homeworkList);
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete();
        toastShow("网络异常,获取失败");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row position counts one leading row before the items, so tapping the first homework
        // gives position 1 and index 0.
        HomeWork homeWork = homeworkList.get(position - 1);
        Intent intent = new Intent(this, AuditorWorkActivity.class);
        intent.putExtra("admin", homeWork);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from CalendarActivity is read for its "date" extra; any other
        // result leaves the date unchanged.
        if (resultCode == RESULT_OK) {
            customDate = (CustomDate) data.getSerializableExtra("date");
            date_tv.setText(customDate.toString());
            autoRefreshing();
            judgeCanNext();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnPreMonth:
                    // The previous button goes back one day with no limit. The next button acts
                    // only when increaseDay returns true; otherwise the label and the list stay as
                    // they were.
                    customDate.decreaseDay();
                    date_tv.setText(customDate.toString());
                    autoRefreshing();
                    judgeCanNext();
                    break;
                case R.id.btnNextMonth:
                    if (customDate.increaseDay()) {
                        date_tv.setText(customDate.toString());
                        autoRefreshing();
                        judgeCanNext();
                    }
                    break;
                case R.id.tvCurrentMonth:
                    // The current date is sent so the calendar can open on it; the chosen date
                    // comes back in onActivityResult under request code 0.
                    Intent intent = new Intent(HomeworkListActivity.this, CalendarActivity.class);
                    intent.putExtra("date", customDate);
                    startActivityForResult(intent, 0);
                    break;
            }
        }
    };


    /**
     * Grays the next button when customDate is the current day and restores the normal icon
     * otherwise; it runs after every date change.
     */
    private void judgeCanNext() {
        if (customDate.isCurrentDay()) {
            btnNextMonth.setImageResource(R.drawable.calendar_gray_right_month);
        } else {
            btnNextMonth.setImageResource(R.drawable.calendar_right_month);
        }
    }

    /**
     * Formats the device's current time as year/month/day separated by slashes, with a four-digit
     * year and a two-digit month and day.
     */
    public String getNewTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return sDateFormat.format(System.currentTimeMillis());
    }
}
