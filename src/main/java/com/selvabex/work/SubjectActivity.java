/*
 * Lets the user pick a homework subject from a list sent by the server. onCreate requests
 * get_homework_subject with the session key, and onSuccess parses the reply with Gson into Subject
 * items. A tap stores the chosen name in Variables.subject, returns RESULT_OK and closes the
 * screen. clearsub keeps the tick marks in line with Variables.subject, so the last choice is
 * shown ticked when the list loads again.
 */
package com.selvabex.work;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.hepin.R;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.work.adapter.SubjectAdapter;
import com.selvabex.work.beans.JsonRootBean;
import com.selvabex.work.beans.Subject;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends WcfActivity {
    private ListView listview;
    private List<Subject> subjects = new ArrayList<>();
    private SubjectAdapter adapter;
    private String method = "get_homework_subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_subject);
        refresh();
        initSQtoolbar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the current list back to the adapter each time the screen is shown.
        adapter.setSubjects(subjects);
    }

    private void refresh() {
        Log.e("zxx", "22");
        Object[] params = new Object[]{Variables.userInfo.getSession_key()};
        ParamsTask task = new ParamsTask(params, method);
        execute(task);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.work_subject_list);
        adapter = new SubjectAdapter(this, subjects);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is saved first so clearsub ticks every subject with that name and
                // unticks the rest; then the tapped subject is ticked explicitly.
                Variables.subject = subjects.get(i).getName();
                setResult(Activity.RESULT_OK);
                clearsub();
                subjects.get(i).setTick(true);
                finish();
            }
        });
    }

    private void initSQtoolbar() {
        ImageView back = (ImageView) findViewById(R.id.left_image);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Ticks each subject whose name equals Variables.subject and unticks all others; a null
     * Variables.subject unticks every one. Example: with Math and Art listed and "Art" saved, Art
     * is ticked and Math is not.
     */
    private void clearsub() {
        for (Subject sub :
                subjects) {
            if (sub.getName().equals(Variables.subject)) {
                sub.setTick(true);
            } else {
                sub.setTick(false);
            }
        }
    }

    @Override
    public void onError(WcfTask wcfTask) {

    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e("zxx", "22" + result);
        Gson gson = new Gson();
        JsonRootBean json = gson.fromJson(result, JsonRootBean.class);
        // The parsed list replaces the field, so later taps index into it; clearsub then restores
        // the previous choice before the adapter redraws.
        subjects = json.getSubject();
        clearsub();
        // The empty check protects the get(0) in the log line.
        if (!subjects.isEmpty()) {
            Log.e("zxx", "22" + subjects.get(0).getName());
        }
        adapter.setSubjects(subjects);
        return false;
    }
}
