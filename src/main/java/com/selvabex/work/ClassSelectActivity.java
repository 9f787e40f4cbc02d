/*
 * Lets the user pick classes from a list of grades and classes, shown above a grid of the classes
 * already picked; both views are backed by shared Variables lists. The grade list is reused from
 * Variables.userSchoolGradeList when present. Otherwise it is fetched with the "getbj" call, and
 * the reply is parsed and cached there. A click in either adapter refreshes the other view, and
 * the confirm button ends with RESULT_OK so the caller reads Variables.selectedClassList.
 */
package com.selvabex.work;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.SchoolClass;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.work.adapter.ClassSelectLvAdapter;
import com.selvabex.work.adapter.SelectedClassAdapter;

import java.util.List;

public class ClassSelectActivity extends WcfActivity implements
        AbstractAdapter.OnAdapterListenner<SchoolClass> {
    private GridView selected_grideView;
    private SelectedClassAdapter selected_adapter;
    private ListView listView;
    private ClassSelectLvAdapter lv_adapter;
    private final String method = "getbj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_class_select);
        initSQtoolbar();
        initAbsListViews();
    }

    private void initSQtoolbar() {
        ImageView back = (ImageView) findViewById(R.id.left_image);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView head = (TextView) findViewById(R.id.head_title);
        head.setText("选择班级");
        head.setVisibility(View.VISIBLE);
        TextView add = (TextView) findViewById(R.id.right_tv);
        add.setText("确定");
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm returns RESULT_OK. The top-left back image finishes without a
                // result, so the caller does not reload the class id.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
    }

    private void initAbsListViews() {
        listView = (ListView) findViewById(R.id.listView);
        selected_grideView = (GridView) findViewById(R.id.selected_gridView);
        // A cached list skips the network call, and the cache stays in Variables for later visits.
        if (Variables.userSchoolGradeList != null) {
            lv_adapter = new ClassSelectLvAdapter(ClassSelectActivity.this,
                    Variables.userSchoolGradeList);
            listView.setAdapter(lv_adapter);
        } else {
            getbj();
        }

        // Backed by the shared selection list, so the picks remain after this screen closes and
        // the caller reads them from there.
        selected_adapter = new SelectedClassAdapter(ClassSelectActivity.this,
                Variables.selectedClassList);
        selected_grideView.setAdapter(selected_adapter);
        selected_adapter.setOnAdapterListenner(this);
    }

    public void getbj() {
        // The request sends one empty string as its only parameter.
        Object[] params = {
                ""
        };
        ParamsTask getbj = new ParamsTask(params, method);
        execute(getbj);
    }

    @Override
    public void onAdapterClick(View v, int position,
                               List<SchoolClass> list, AbstractAdapter<SchoolClass> adapter,
                               AbstractAdapter<SchoolClass>.DataViewHolder holder) {
        // Whichever adapter was clicked, the other one is refreshed so the selected grid and the
        // list show the same picks.
        if (adapter.equals(selected_adapter)) {
            lv_adapter.notifyDataSetChanged();
        } else {
            selected_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // The parsed list replaces the cache. A new adapter is built here because lv_adapter was
        // never created when the fetch path ran.
        Variables.userSchoolGradeList = JsonParser.getSchoolGradeList(result);
        lv_adapter = new ClassSelectLvAdapter(ClassSelectActivity.this,
                Variables.userSchoolGradeList);
        listView.setAdapter(lv_adapter);
        lv_adapter.notifyDataSetChanged(Variables.userSchoolGradeList);
        toastShow("成功");
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,获取班级列表失败");
    }
}
