/*
 * Screen for composing and publishing a news item: the title and body are edited in
 * EditTextActivity and come back through onActivityResult, while photos are added by camera or
 * album through the embedded UploadNewsFragment. Publishing first validates the inputs in
 * isCanUpload, then shows a dialog that browses the admin menu tree; picking a leaf sets classId
 * and calls upLoad. upLoad builds a seven-slot parameter array, and extraRunnable fills its two
 * empty slots with the zipped photo title and Base64 data from Variables.selectedPhotoList. The
 * outcome is reported in onSuccess or onError. The header button toggles an edit mode that
 * collapses the button bar and tells the fragment to open its items.
 */
package com.selvabex.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.selvabex.adapter.impl.UploadPopupAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragmentActivity;
import com.selvabex.beans.NewsMenu;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.tools.Base64Utils;
import com.selvabex.ui.dialog.AbstractDialog;
import com.selvabex.ui.dialog.LoadingDialog;
import com.selvabex.ui.dialog.MyDialog;
import com.selvabex.ui.fragment.UploadNewsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadNewsActivity extends WcfFragmentActivity implements View.OnClickListener {

    private static final String TAG = UploadNewsActivity.class.getSimpleName();
    /**
     * Request codes for the two EditTextActivity launches, matched again in onActivityResult to
     * decide which text view receives the returned text.
     */
    public final static int TITLE = 3, CONTENT = 4;
    /**
     * session_key and username are read from Variables.userInfo once, when the activity instance
     * is constructed, so userInfo must be set before this screen opens, and later changes are not
     * seen here; title and content are assigned only by isCanUpload.
     */
    private String add_news = "add_news", session_key = Variables.userInfo.getSession_key(), username = Variables.userInfo.getName(),
            title, content;//上传id，编辑标题，内容，上传文件
    /**
     * path1 is rebuilt for each camera shot as path plus the current millisecond clock plus
     * ".jpg", giving each capture its own file name, and is kept in a public static field.
     */
    public static String path = Environment.getExternalStorageDirectory().toString() + "/longjianglu/", path1;//声明图片路径和文件
    /**
     * Set only when a leaf menu entry is picked; it becomes slot 0 of the request and is also
     * passed to getZipTitle.
     */
    private String classId;                   //上传位置ID
    private TextView head_title, right_tv;
    private UploadNewsFragment fragment;
    private FragmentManager manager;
    private ExtraRunTask uploadTask;
    private LinearLayout anim_lila, bottom_lila;
    /**
     * True means edit mode is on: the button bar is collapsed, the bottom bar hidden and the
     * header button reads "完成".
     */
    private boolean isExpand; //展开收缩，初始为收缩状态
    /**
     * Stays 0 until the first layout pass has measured the bar, so a toggle before then animates
     * between 0 and 0.
     */
    private int animLilaHeight;//项目按钮横栏的高度
    private TextView title_edit_bt, content_edit_bt;//编辑按钮
    private ScrollView scrollView;
    private LoadingDialog loadingDialog;
    private MyDialog dialog;
    private ListView listview;
    private UploadPopupAdapter adapter;
    private MyDialog typeDialog;
    private ValueAnimator valueAnimator;

    /**
     * One listener serves both dialogs; clicks are routed by view id, so the ids used in the two
     * dialog layouts must not overlap.
     */
    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.cancle:
                    dialog.dismiss();
                    break;
                case R.id.cancle2:
                    typeDialog.dismiss();
                    break;
                case R.id.alnum:
                    myDialog.dismiss();
                    Intent intent2 = new Intent(UploadNewsActivity.this, AlbumOneActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("position", 0); // 打开相册获取位置
                    intent2.putExtras(bundle2);
                    // Both the album and camera requests are started from the fragment, so their
                    // results (ALBUM and CAMERE) go to the fragment rather than to this activity's
                    // TITLE and CONTENT handling. CAMERE has the same value as TITLE, and starting
                    // these from the activity would make them clash.
                    fragment.startActivityForResult(intent2, UploadNewsFragment.ALBUM);
                    break;
                case R.id.take_photo:
                    myDialog.dismiss();
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  // 照相
                    path1 = path + System.currentTimeMillis() + ".jpg";
                    File file = new File(path1); // 指定文件名及路径
                    Uri mOutPutFileUri = Uri.fromFile(file); // 辅助uri
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri); // 设置辅助uri
                    fragment.startActivityForResult(intent1, UploadNewsFragment.CAMERE); // 启动相机
                    break;
            }
        }

        // Only the location dialog is wired up here; for typeDialog this method does nothing,
        // since its buttons are handled in onClick above.
        @Override
        public void init(AbstractDialog myDialog) {
            if (myDialog == dialog) {
                listview = dialog.getView(ListView.class, R.id.listview);
                adapter = new UploadPopupAdapter(UploadNewsActivity.this, newsMenuList);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(onItemClickListener);
                dialog.setOnShowListener(onShowListener);
                // Only shows a warning; the dialog still opens even when the menu list is missing
                // or empty.
                initListView();
            }
        }
    };

    /**
     * Runs each time the location dialog appears and resets the shown list to the root of the menu
     * tree, so an earlier descent into sub-menus does not carry over; if the shared list is null,
     * the previous list stays.
     */
    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (Variables.adminSchoolMenuList != null) {
                newsMenuList = Variables.adminSchoolMenuList;
                adapter.notifyDataSetChanged(newsMenuList);
            }
        }
    };

//装图片

    private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {

        // Fills the two placeholder slots of the array built in upLoad: slot 4 gets the zip title
        // built from the selected photos and classId, slot 6 the Base64 text of the zipped photos;
        // other slots pass through unchanged, so the indexes must match upLoad.
        @Override
        public Object[] onExecute(Object[] params) {
            params[4] = Base64Utils.getZipTitle(Variables.selectedPhotoList, classId);
            params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
            return params;
        }
    };
    /**
     * The list currently shown in the dialog; navigation replaces the reference with a child list
     * rather than changing its contents.
     */
    private List<NewsMenu> newsMenuList = new ArrayList<NewsMenu>();

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Log.e(TAG, "进入OnItemClickListener");
            NewsMenu newsMenu = newsMenuList.get(position);
            // Any islast value other than exactly "true" is treated as a branch. Example: tapping
            // a root entry with islast "false" shows its children; tapping a child with islast
            // "true" closes the dialog and uploads under that child's programa_id.
            if (!newsMenu.getIslast().equals("true")) {
                newsMenuList = newsMenu.getNewsMenuList();
                adapter.notifyDataSetChanged(newsMenuList);
            } else {
                dialog.dismiss();
                classId = newsMenu.getPrograma_id();
                Log.e(TAG, "classId=" + classId);
                upLoad();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_news);
        initAll();
    }

    private void initAll() {
        initViews();
        initFragment();
        initAnimation();
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns the page to the top each time the screen resumes, including after coming back
        // from the text editor.
        scrollView.smoothScrollTo(0, 0);//让ScrollView初始方向移动
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared photo selection so the next upload screen starts with no photos.
        Variables.clearPhotoList();
    }

    /**
     * A single animator is reused for both directions; onClick only changes its endpoints before
     * each start.
     */
    private void initAnimation() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                // Each frame sets new layout params with full width and the animated height, which
                // is what shrinks or grows the bar.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                anim_lila.setLayoutParams(params);
            }
        });
    }

    private void initViews() {
        head_title = (TextView) findViewById(R.id.head_title);
        right_tv = (TextView) findViewById(R.id.right_tv);
        title_edit_bt = (TextView) findViewById(R.id.title_edit_bt);
        content_edit_bt = (TextView) findViewById(R.id.content_edit_bt);
        anim_lila = (LinearLayout) findViewById(R.id.anim_lila);//包裹项目按钮的linearLayout
        bottom_lila = (LinearLayout) findViewById(R.id.bottom_lila);//底部选择规格栏
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        title_edit_bt.setOnClickListener(this);
        content_edit_bt.setOnClickListener(this);
        right_tv.setOnClickListener(this);

        setOnClickListener(this, title_edit_bt, content_edit_bt);
        setOnClickListener(this, R.id.left_image, R.id.upload_news, R.id.add_pic);

        head_title.setVisibility(View.VISIBLE);
        head_title.setText("发布新闻");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("编辑");


        // The height is read after the first layout pass, because getHeight returns 0 before then;
        // removing the listener keeps later layouts, such as one after the bar has collapsed to 0,
        // from overwriting the measured height.
        ViewTreeObserver observer = anim_lila.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anim_lila.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animLilaHeight = anim_lila.getHeight();
            }
        });

    }

    /**
     * replace leaves the container holding only this fragment, which the camera and album results
     * are routed to.
     */
    private void initFragment() { // 主要是将fragment显示出来
        manager = getSupportFragmentManager();
        fragment = new UploadNewsFragment();
        manager.beginTransaction().replace(R.id.replace_frala, fragment).commit();
    }

    //对列表进行初始化，列表为空时提示没有权限，未取到列表时显示网络异常
    private void initListView() {
        // A null list means the menu was never fetched and is reported as a network error; an
        // empty list means the user has no publishing permission.
        if (Variables.adminSchoolMenuList != null) {
            if (Variables.adminSchoolMenuList.size() == 0) {
                toastShow("您没有上传新闻的权限");
            }
        } else {
            Toast.makeText(this, "网络异常 ,请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    public void initDialog() {
        loadingDialog = new LoadingDialog(this);
        dialog = new MyDialog(this, R.layout.layout_upload_news_popu, new int[]{R.id.listview, R.id.cancle}, new int[]{R.id.cancle});
        typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup, new int[]{R.id.take_photo, R.id.alnum, R.id.cancle2}
                , new int[]{R.id.take_photo, R.id.alnum, R.id.cancle2});
        dialog.setOnCustomDialogListener(onCustomDialogListener);
        typeDialog.setOnCustomDialogListener(onCustomDialogListener);
    }


    /* 判断是否进行文件上传 */
    private boolean isCanUpload() {
        // Checks run in order and stop at the first failure with a toast: a title is required,
        // then either content or at least one photo, then Base64Utils.canUpload over the photos.
        // Only when all pass are the trimmed title and content stored for upLoad; for example,
        // empty content with two photos passes the second check.
        boolean flag = false;
        if (TextUtils.isEmpty(title_edit_bt.getText())) {
            toastShow("请添加标题");
        } else if (TextUtils.isEmpty(content_edit_bt.getText())
                && Variables.selectedPhotoList.size() == 0) {
            toastShow("请添加正文或图片");
        } else if (!Base64Utils.canUpload(Variables.selectedPhotoList)) {
            toastShow("内存不足,请减少图片");
        } else {
            title = title_edit_bt.getText().toString().trim();
            content = content_edit_bt.getText().toString().trim();
            flag = true;
        }
        return flag;
    }

    // 文件上传用到的方法
    private void upLoad() {
        // Slot order is fixed: 0 classId, 1 session_key, 2 content, 3 title, 4 placeholder for the
        // zip title, 5 username, 6 placeholder for the Base64 data; extraRunnable writes slots 4
        // and 6.
        Object[] objs = new Object[]{classId, session_key, content, title, "", username, ""};
        ParamsTask task = new ParamsTask(objs, add_news, "", loadingDialog);
        // The ExtraRunTask wraps the ParamsTask and is given extraRunnable, whose onExecute
        // returns the array with the photo data filled in.
        uploadTask = new ExtraRunTask(task);
        uploadTask.setExtraRunnable(extraRunnable);
        execute(uploadTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // Success is judged only by JsonParser.isSuccess on the raw result; in either case the
        // user stays on this screen.
        if (JsonParser.isSuccess(result)) {
            // 上传成功回调
            toastShow("发布成功");
        } else {
            toastShow("发布失败");
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,发布新闻失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//标题的编辑
            case R.id.title_edit_bt:
                Intent intent = new Intent(this, EditTextActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "标题");
                bundle.putString("content", title_edit_bt.getText().toString());
                bundle.putString("hint", "请输入新闻标题");
                intent.putExtras(bundle);
                // The current text is passed so the editor opens prefilled; the edited text
                // returns under request code TITLE.
                startActivityForResult(intent, TITLE);
                break;
// 点击弹出对话框 选择要上传的位置
            case R.id.upload_news:
                // The location dialog opens only after validation passes, so classId is never
                // chosen for an invalid draft.
                if (isCanUpload()) {
                    dialog.showAtBottom();
                }
                break;
            case R.id.add_pic:
                typeDialog.showAtBottom();
                break;
//内容的编辑
            case R.id.content_edit_bt:
                Intent intent1 = new Intent(this, EditTextActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "内容");
                bundle1.putString("content", content_edit_bt.getText().toString());
                bundle1.putString("hint", "请输入新闻内容");
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, CONTENT);
                break;
//左箭头返回
            case R.id.left_image:
                finish();
                break;
//编辑按钮
            case R.id.right_tv:
                // Leaving edit mode: the fragment closes any open item, the bar grows from 0 back
                // to its measured height and the bottom bar reappears.
                if (isExpand) { // 收缩
                    fragment.open(false);
                    fragment.closeOpenItem(); // 关闭已打开的垂直动画
                    valueAnimator.setIntValues(0, animLilaHeight);
                    valueAnimator.start();
                    bottom_lila.setVisibility(View.VISIBLE);
                    right_tv.setText("编辑");
                    isExpand = false;
                } else { // 展开
                    // Entering edit mode: the bar shrinks from its measured height to 0 and the
                    // bottom bar is hidden.
                    fragment.open(true);
                    valueAnimator.setIntValues(animLilaHeight, 0);
                    valueAnimator.start();
                    bottom_lila.setVisibility(View.GONE);
                    right_tv.setText("完成");
                    isExpand = true;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the existing title or content text is kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == TITLE) {
                title_edit_bt.setText(data.getExtras().getString("content"));
            } else if (requestCode == CONTENT) {
                content_edit_bt.setText(data.getExtras().getString("content"));
            }
        }
        // super is called for every result so that FragmentActivity can pass the results of
        // requests started by the fragment on to it.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
