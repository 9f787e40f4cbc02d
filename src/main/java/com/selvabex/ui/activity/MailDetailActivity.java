/*
 * Shows one mail passed in the intent extra "mail": its subject, sender, time and body go into
 * text views, and its attachments fill a list backed by AttachmentAdapter. Tapping an attachment
 * that is already downloaded only toasts its save path. Tapping any other attachment starts a
 * DownLoadTask that shows the loading dialog created in initViews. When the task returns HTTP 200,
 * the attachment is flagged as downloaded and the adapter is told to redraw, so later taps on that
 * row take the toast branch.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvabex.adapter.impl.AttachmentAdapter;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.Attachment;
import com.selvabex.beans.Mail;
import com.selvabex.elapsed_task.DownLoadTask;
import com.selvabex.hepin.R;
import com.selvabex.ui.dialog.LoadingDialog;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 邮件详情：主题、发件人、时间、正文和附件，点击未下载的附件进行下载
 */
public class MailDetailActivity extends BaseActivity implements View.OnClickListener {

	private Mail mail;
	private List<Attachment> attachmentList;
	private AttachmentAdapter adapter;
	private ListView listView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_detail);
		// The starting intent must carry extras with a Mail under "mail". Without them getExtras()
		// returns null and this line throws before any view is filled.
		mail = (Mail) getIntent().getExtras().getSerializable("mail");
		// initViews must run before initListView, because it creates loadingDialog. Every download
		// task is handed that dialog.
		initViews();
		initListView();
	}

	private void initViews() {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("邮件详情");
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_rela);

		((TextView) findViewById(R.id.title)).setText(mail.getSubject());
		((TextView) findViewById(R.id.from)).setText("发件人：" + mail.getSender());
		((TextView) findViewById(R.id.time)).setText(mail.getTime());
		((TextView) findViewById(R.id.content)).setText(mail.getText());
		// One dialog instance is reused by every download started from this screen.
		loadingDialog = new LoadingDialog(this);
	}

	private void initListView() {
		attachmentList = mail.getAttachments();
		TextView attachment_count = (TextView) findViewById(R.id.attachment_count);
		// The header shows the size of the list returned by getAttachments, so that list must not
		// be null. For example, three attachments give "附件(3)".
		attachment_count.setText("附件(" + attachmentList.size() + ")");
		listView = (ListView) findViewById(R.id.listView);
		adapter = new AttachmentAdapter(this, attachmentList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Attachment attachment = attachmentList.get(position);
			if (attachment.isDownload()) {
				toastShow("已保存到" + attachment.getSavePath());
			} else {
				download(attachment);
			}
		}
	};

	/**
	 * 下载附件到它的保存路径，成功后标记为已下载
	 */
	private void download(final Attachment attachment) {
		DownLoadTask task = new DownLoadTask(new DownLoadTask.OnAsyncTaskListener() {
			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onPostExecute(int result) {
				// The result is either an HTTP status code or the task's TOO_LARGE marker. Any
				// other value, including other HTTP codes, falls through to the generic failure
				// toast.
				if (result == HttpURLConnection.HTTP_OK) {
					// The flag is set before notifyDataSetChanged so the redrawn row and the next
					// click both see the attachment as downloaded.
					attachment.setDownload(true);
					adapter.notifyDataSetChanged();
					toastShow("下载完成");
				} else if (result == DownLoadTask.TOO_LARGE) {
					toastShow("附件过大,无法下载");
				} else {
					toastShow("下载失败");
				}
			}
		}, loadingDialog);
		// A fresh task is built on every tap, and the attachment is passed as its single execute
		// argument.
		task.execute(attachment);
	}

	private void toastShow(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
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
