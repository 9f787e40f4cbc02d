/*
 * Shows one homework item, passed in the intent under "admin", as a read-only detail page. The
 * page lists the subject, class, teacher, time and content, and adds a gallery of pictures when
 * the item has any. Tapping a picture opens a full-screen viewer at that index. The delete button
 * is wired to a "del_homework" request, but initSQToolbar hides it. Replies from request tasks are
 * told apart by task name, CHANGE or DELETE, in onSuccess and onError.
 */
package com.selvabex.work;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.HomeWork;
import com.selvabex.hepin.R;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.dialog.LoadingDialog;
import com.selvabex.work.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditorWorkActivity extends WcfActivity implements View.OnClickListener {
	/**
	 * Task names; onSuccess and onError compare getName() against them to pick the message.
	 */
	private final static String CHANGE = "changeTask";
	private final static String DELETE = "deleteTask";
	private LoadingDialog loadingDialog;
	private final String delete = "del_homework";
	private final String changeState = "set_homework";
	private HomeWork homework;
	private TextView delete_btn, work_subject, work_time, work_class,
			work_teacher, work_details;
	private ParamsTask delTask;
	private ParamsTask changeTask;
	TextView menu;
	private GalleryAdapter adapter;
	private Gallery image;
	private List<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_auditor_work);
		// Must be read before initview and initSQToolbar, which both dereference homework.
		homework = getHomework();
		initview();
		initSQToolbar();
	}

	private void initview() {
		work_subject = (TextView) findViewById(R.id.work_subject);
		work_class = (TextView) findViewById(R.id.work_class);
		work_teacher = (TextView) findViewById(R.id.work_teacher);
		work_time = (TextView) findViewById(R.id.work_time);
		work_details = (TextView) findViewById(R.id.work_details);
		delete_btn = (TextView) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delete(homework.getId());

			}
		});

		image = (Gallery) findViewById(R.id.notice_icon_gallery);
		// Hidden by default; initImage shows it only when the homework has at least one picture
		// url.
		image.setVisibility(View.GONE);
		initImage();

	}

	private void initImage() {
		urls = homework.getPathList();
		if (urls.size() != 0) {
			image.setVisibility(View.VISIBLE);
			Log.e("zxx", urls.get(0) + "-----" + urls.size());
			adapter = new GalleryAdapter(AuditorWorkActivity.this, urls);
			image.setAdapter(adapter);
			image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					if (urls.size() != 0) {
						// The urls are copied into an ArrayList because putStringArrayListExtra
						// takes that type.
						ArrayList<String> urlList = new ArrayList<String>();
						urlList.addAll(urls);
						Intent intent = new Intent(AuditorWorkActivity.this,
								BigPicUrlShowActivity.class);
						Bundle b = new Bundle();
						// The viewer gets the tapped index and the full url list, so it opens on
						// that picture and can page through the rest.
						intent.putExtra("index", position);
						intent.putStringArrayListExtra("urls", urlList);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			});
		}
	}

	public HomeWork getHomework() {
		return (HomeWork) getIntent().getSerializableExtra("admin");
	}

	private void initSQToolbar() {
		((TextView) findViewById(R.id.head_title)).setText("");
		setOnClickListener(this, new int[] { R.id.left_rela });

		// The delete button stays hidden on this screen, so its click listener is not reachable
		// here.
		delete_btn.setVisibility(View.GONE);
		work_details.setText(homework.getContent());
		// A class name that is the literal string "null" is shown as empty text.
		work_class.setText(homework.getClassname().equals("null") ? "" : homework
				.getClassname());
		work_time.setText(homework.getTime());
		work_subject.setText(homework.getTitle());
		work_teacher.setText(homework.getRealname());
	}

	private void changeState(HomeWork homework) {
		String is = homework.getIssumbit();
		is = is.equals("是") ? "否" : "是";
		Object[] params = {
				homework.getId(), is
		};
		changeTask = new ParamsTask(params, changeState, CHANGE, loadingDialog);
		execute(changeTask);
	}

	private void delete(String HomeWorkId) {
		Object[] params = {
				HomeWorkId
		};
		delTask = new ParamsTask(params, delete, DELETE, loadingDialog);
		execute(delTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		if (taskName.equals(CHANGE)) {
			toastShow(homework.getIssumbit().equals("是") ? "成功切换" : "已通过");
		} else if (taskName.equals(DELETE)) {
			// Deleting only shows a toast; the screen stays open and no result is set.
			toastShow("已删除");
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		if (taskName.equals(CHANGE)) {
			toastShow("网络异常，切换状态失败");
		} else if (taskName.equals(DELETE)) {
			toastShow("网络异常，删除作业失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_rela:
				finish();
				break;
		}
	}
}
