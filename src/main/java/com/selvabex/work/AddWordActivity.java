/*
 * Lets the user compose homework and send it through the "send_homework" web call. The class,
 * subject and pictures are each picked in another activity started for a result. Those screens
 * leave their picks in shared Variables lists, and onActivityResult reads them back here. Pictures
 * come from the camera, which writes to a timestamped file under path, or from the album. The
 * grid's last cell reopens the picker. Sending first runs isSend, which validates the input and
 * fills the title, content and time fields; the request is then wrapped so its photo slots can be
 * replaced with encoded data.
 */
package com.selvabex.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.beans.Photo;
import com.selvabex.beans.UserInfo;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.DateUtils;
import com.selvabex.tools.FileUtils;
import com.selvabex.tools.StringUtils;
import com.selvabex.ui.activity.AlbumOneActivity;
import com.selvabex.ui.dialog.AbstractDialog;
import com.selvabex.ui.dialog.LoadingDialog;
import com.selvabex.ui.dialog.MyDialog;
import com.selvabex.work.adapter.NoticePicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWordActivity extends WcfActivity {
    private final static String TAG = AddWordActivity.class.getSimpleName();
    /**
     * Name of the remote method the send request invokes; it is passed to ParamsTask.
     */
    private static final String method = "send_homework";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * shared value or label to reload.
     */
    private static final int RECEIVER = 2;
    private static final int CAMERE = 3;
    private static final int ALBUM = 4;
    private static final int SUBJECT = 5;
    private static final int SHOW_PIC = 6;

    private ParamsTask sendTask;

    /**
     * Folder on external storage where camera shots are written; each shot is named with a
     * millisecond timestamp.
     */
    public static String path = Environment.getExternalStorageDirectory()
            .toString()
            + "/notice/";

    /**
     * Full path of the latest camera shot. It is set just before the camera starts and read back
     * in the CAMERE result, because the capture result does not carry the path itself.
     */
    public static String path1;
    private TextView selected_num;
    private String class_id;

    private NoticePicAdapter adapter;
    /**
     * Starts as its own empty list, but after any camera, album or preview result it points at
     * Variables.selectedPhotoList, so later changes there show up here too.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private GridView gridView;
    private MyDialog typeDialog;
    private EditText wordcontent;
    private String content;
    private ExtraRunTask wrapTask;
    private LoadingDialog loadingDialog;
    private UserInfo userInfo;
    private String time;
    private TextView subject;
    private String title;
    private String isvoice = ""; // 是否有语音，传空
private TextView record_tv,head_title,right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_add);
        userInfo = Variables.userInfo;
        initAbsListView();
        initDialog();
        initSQToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picked photos are shared static state; clear them so the next homework starts empty.
        Variables.clearPhotoList();
    }

    private void initSQToolbar() {
        selected_num = (TextView) findViewById(R.id.word_add_class);
        subject = (TextView) findViewById(R.id.word_title_name);
        wordcontent = (EditText) findViewById(R.id.word_edit_content_et); // 作业内容
        RelativeLayout word_classes_chooes = (RelativeLayout) findViewById(R.id.word_classes_chooes);
        LinearLayout word_edit_news_add_icon = (LinearLayout) findViewById(R.id.word_edit_news_add_icon);
        LinearLayout work_chooes_subject = (LinearLayout) findViewById(R.id.work_chooes_subject);
        word_classes_chooes.setOnClickListener(l);
        word_edit_news_add_icon.setOnClickListener(l);
        work_chooes_subject.setOnClickListener(l);

		ImageView back = (ImageView) findViewById(R.id.left_image);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView head = (TextView) findViewById(R.id.head_title);
		head.setText("编辑作业");
		head.setVisibility(View.VISIBLE);
		TextView add = (TextView) findViewById(R.id.right_tv);
		add.setText("发送");
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				send();
			}
		});
		
    }

    @SuppressWarnings("deprecation")
    private void initAbsListView() {
        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter starts on the same list object as photoList; after each result,
        // notifyDataSetChanged(photoList) gives it the shared list instead.
        adapter = new NoticePicAdapter(this, photoList);
        gridView.setAdapter(adapter);
        adapter.initItemSize(gridView);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initDialog() {
        // Picker popup with camera, album and cancel buttons; the same three ids fill both arrays.
        typeDialog = new MyDialog(this,
                R.layout.layout_getpic_type_popup, new int[] {
                R.id.take_photo, R.id.alnum, R.id.cancle2
        }, new int[] {
                R.id.take_photo, R.id.alnum, R.id.cancle2
        });
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
        loadingDialog = new LoadingDialog(this);
        typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i;
            switch (v.getId()) {
                case R.id.word_classes_chooes:
                    i = new Intent(AddWordActivity.this, ClassSelectActivity.class);
                    startActivityForResult(i, RECEIVER);
                    break;
                case R.id.work_chooes_subject:
                    i = new Intent(AddWordActivity.this, SubjectActivity.class);
                    startActivityForResult(i, SUBJECT);
                    break;
                case R.id.word_edit_news_add_icon:
                    typeDialog.showAtBottom();
                    break;
            }
        }
    };

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog dialog) {
            switch (v.getId()) {
                case R.id.take_photo:
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    // The empty file is created first and its file Uri is passed as EXTRA_OUTPUT,
                    // so the full-size image lands at path1 instead of coming back in the result
                    // intent.
                    FileUtils.createFile(path1);
                    File file = new File(path1);
                    Uri mOutPutFileUri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                    startActivityForResult(intent, CAMERE);
                    break;
                case R.id.alnum:
                    intent = new Intent(AddWordActivity.this, AlbumOneActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("position", 0);
                    intent.putExtras(b);
                    startActivityForResult(intent, ALBUM);
                    break;
            }
            // Every button dismisses the popup; cancel matches no case, so it only dismisses.
            dialog.dismiss();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The last grid cell acts as the add-picture cell and reopens the picker. Any other
            // cell opens the preview at that index: with a count of 4, positions 0 to 2 preview
            // and 3 opens the picker.
            if (position == adapter.getCount() - 1) {
                typeDialog.showAtBottom();
            } else {
                Intent intent = new Intent(AddWordActivity.this,
                        BigPicShowActivity.class);
                Bundle b = new Bundle();
                b.putInt("position", position);
                intent.putExtras(b);
                // The preview reads Variables.selectedPhotoList itself; only the index travels in
                // the intent.
                startActivityForResult(intent, SHOW_PIC);
            }
        }
    };

    private void send() {
        // isSend both validates and fills title, content and time, so it must run before params is
        // built.
        if (isSend()) {
            // Slots 6 and 7 start as photoList and are overwritten by extraRunnable with the
            // encoded pictures and their titles.
            Object[] params = {
                    userInfo.getSession_key(),
                    userInfo.getName(),
                    class_id,
                    title,
                    content,
                    time,
                    photoList,
                    photoList,
                    "",
                    isvoice
            };
            sendTask = new ParamsTask(params, method, "", loadingDialog);
            // ExtraRunTask wraps the request so that extraRunnable can rewrite the params array.
            wrapTask = new ExtraRunTask(sendTask);
            wrapTask.setExtraRunnable(extraRunnable);
            execute(wrapTask);
        }
    }

    private boolean isSend() {
        boolean flag = false;
        // Checks run in order: title, then class, then photo size. The first failure shows its
        // toast and leaves flag false, so nothing is sent.
        title = subject.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            toastShow("标题不能为空");
        } else if (TextUtils.isEmpty(class_id)) {
            toastShow("请选择班级");
        } else {
            content = wordcontent.getText().toString().trim();
            // The selected photos are checked as a whole for whether they can be encoded for
            // upload; the toast asks for fewer pictures when they cannot.
            if (Base64Utils.canUpload(photoList)) {
                // The send date is a slash-separated year/month/day string, taken at validation
                // time.
                time = DateUtils.getDateTime("yyyy/MM/dd");
                flag = true;
            } else {
                toastShow("内存不足,请减少图片");
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing, because every branch needs RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RECEIVER: // 选择班级
                    // class_id is rebuilt from the whole shared selection rather than appended to,
                    // and the label shows the count, e.g. 已选3个 for three classes.
                    class_id = StringUtils.subClassIdStr(Variables.selectedClassList);
                    selected_num.setText("已选" + Variables.selectedClassList.size()
                            + "个");
                    selected_num.setVisibility(View.VISIBLE);
                    break;
                case CAMERE:
                    // The file size is read after the camera has written path1. The photo is
                    // marked selected and appended to the shared list that the preview screen also
                    // uses.
                    Photo photo = new Photo("", path1, "", FileUtils
                            .getFileSize(path1), false);
                    photo.setSelected(true);
                    Variables.selectedPhotoList.add(photo);
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case ALBUM:
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case SHOW_PIC:
                    // The preview may have removed photos from the shared list, so the grid is
                    // reloaded from it.
                    photoList = Variables.selectedPhotoList;
                    adapter.notifyDataSetChanged(photoList);
                    break;
                case SUBJECT:
                    Log.e("zxx", "--" + Variables.subject);
                    // The subject screen leaves its choice in Variables.subject; the text shown
                    // here is also the title that isSend validates.
                    subject.setText(Variables.subject);
                    subject.setVisibility(View.VISIBLE);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
        @Override
        public Object[] onExecute(Object[] params) {
            // Encoding reads Variables.selectedPhotoList directly; after any photo result, that is
            // the same list as photoList.
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
            if (params[8] == null) {
                params[8] = "";
                params[9] = "false";
            }
            return params;
        }
    };

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // Only a success reply closes the screen with RESULT_OK. Otherwise the server's error code
        // is shown and the draft stays open.
        if (JsonParser.isSuccess(result)) {
            toastShow("发送成功");
            setResult(RESULT_OK);
            finish();
        } else {
            toastShow(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,发送作业失败");
    }
}
