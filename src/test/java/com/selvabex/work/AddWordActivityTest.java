package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.HomeWork;
import com.selvabex.beans.SchoolClass;
import com.selvabex.hepin.R;
import com.selvabex.ui.activity.AlbumOneActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding homework: classes, subject, text and photos, sent to the stand-in and then listed for that day. */
@RunWith(RobolectricTestRunner.class)
public class AddWordActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ShadowToast.reset();
		Variables.subject = "";
		TestSupport.login("teacher", "1");
	}

	static byte[] png() throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.head_back);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}

	/** Writes a small PNG picture at the path, as the camera or the gallery would. */
	static void write(String path) throws Exception {
		new java.io.File(path).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(png());
		}
	}

	/** Clicks a view and returns the activity it starts for a result. */
	static Intent clickFor(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Taps the add tile, then the given button of the popup; returns what that starts. */
	static Intent addPhoto(AddWordActivity a, int button) {
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void teacherSendsHomeworkWithPhotosAndTheListShowsIt() throws Exception {
		ActivityController<HomeworkListActivity> listCtl = Robolectric.buildActivity(HomeworkListActivity.class).setup();
		HomeworkListActivity list = listCtl.get();
		list.findViewById(R.id.right_image).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		listCtl.pause();
		AddWordActivity a = Robolectric.buildActivity(AddWordActivity.class, addIntent).setup().get();

		Intent pick = clickFor(a, R.id.word_classes_chooes);
		ClassSelectActivity cs = ClassSelectActivityTest.open(pick);
		ClassSelectActivityTest.cell(cs, 0, 2).performClick();
		ClassSelectActivityTest.cell(cs, 1, 0).performClick();
		cs.findViewById(R.id.right_tv).performClick();
		assertTrue(cs.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(cs).getResultCode(), null);
		assertEquals("已选2个", text(a, R.id.word_add_class));

		pick = clickFor(a, R.id.work_chooes_subject);
		final SubjectActivity sa = Robolectric.buildActivity(SubjectActivity.class, pick).setup().get();
		final ListView subjects = (ListView) sa.findViewById(R.id.work_subject_list);
		TestSupport.waitFor("subjects", () -> subjects.getAdapter().getCount() == 7);
		subjects.performItemClick(null, 4, 4);
		assertTrue(sa.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(sa).getResultCode(), null);
		assertEquals("音乐", text(a, R.id.word_title_name));
		((EditText) a.findViewById(R.id.word_edit_content_et)).setText("唱一首春天的歌。");

		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.png");
		Uri img = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (android.database.Cursor c = a.getContentResolver().query(img, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			write(c.getString(0));
		}
		pick = addPhoto(a, R.id.alnum);
		AlbumOneActivity album = Robolectric.buildActivity(AlbumOneActivity.class, pick).setup().get();
		((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		album.findViewById(R.id.right_tv).performClick();
		shadowOf(a).receiveResult(pick, shadowOf(album).getResultCode(), null);

		pick = addPhoto(a, R.id.take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
		Uri shot = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(shot.getPath());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		pick = shadowOf(a).getNextStartedActivityForResult().intent;
		BigPicShowActivity big = Robolectric.buildActivity(BigPicShowActivity.class, pick).setup().get();
		assertEquals("2/2", text(big, R.id.head_title));
		big.findViewById(R.id.right_rela).performClick();
		assertFalse(((com.selvabex.ui.view.CheckImageView) big.findViewById(R.id.right_check_iv)).isChecked());
		big.findViewById(R.id.left_rela).performClick();
		shadowOf(a).receiveResult(pick, shadowOf(big).getResultCode(), null);
		assertEquals(2, grid.getAdapter().getCount());

		a.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		listCtl.resume();
		TestSupport.waitFor("new homework listed", () -> HomeworkListActivityTest.rows(list).contains("音乐|一年级三班|permit")
				&& HomeworkListActivityTest.rows(list).contains("音乐|二年级一班|permit"));
		int row = HomeworkListActivityTest.rows(list).indexOf("音乐|二年级一班|permit");
		((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView().performItemClick(null, row + 1, 0);
		HomeWork hw = (HomeWork) shadowOf(list).getNextStartedActivity().getSerializableExtra("admin");
		assertEquals("唱一首春天的歌。", hw.getContent());
		assertEquals(1, hw.getPathList().size());
	}

	@Test
	public void sendIsRefusedWithoutSubjectOrClassesAndWithTheStandInsReason() throws Exception {
		AddWordActivity a = Robolectric.buildActivity(AddWordActivity.class).setup().get();
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		Intent pick = clickFor(a, R.id.work_chooes_subject);
		Variables.subject = "语文";
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

		pick = clickFor(a, R.id.word_classes_chooes);
		Variables.selectedClassList.add(new SchoolClass("c0101", "一班", "一年级"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		Variables.userInfo.setSession_key("expired");
		a.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("refusal", () -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
