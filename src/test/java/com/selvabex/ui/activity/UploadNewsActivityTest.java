package com.selvabex.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.base.Constants;
import com.selvabex.base.Variables;
import com.selvabex.beans.AdminNews;
import com.selvabex.beans.SchoolNews;
import com.selvabex.hepin.R;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Upload news: title, content and photos, then a column picked from the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class UploadNewsActivityTest {

	private static final String TITLE = "上传测试新闻";
	private ActivityController<UploadNewsActivity> controller;
	private UploadNewsActivity a;
	private ListView photos;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login("teacher", "1");
		// as LoginActivity loads it after a login
		Variables.adminSchoolMenuList = JsonParser.getAdminNewsMenuList(
				new ParamsTask(new Object[] { Variables.userInfo.getSession_key() }, "getadminmenu").call());
		controller = Robolectric.buildActivity(UploadNewsActivity.class).setup();
		a = controller.get();
		photos = (ListView) a.findViewById(R.id.pic_listview);
	}

	@After
	public void removeTestNews() throws Exception {
		String sk = Variables.userInfo.getSession_key();
		for (String column : new String[] { "02", "03" })
			for (AdminNews n : JsonParser.getAdminNewsList(new ParamsTask(new Object[] { sk, column, 0, 50, TITLE },
					"getAdmNews").call()))
				new ParamsTask(new Object[] { sk, n.getId(), "2" }, "installNewsStatu").call();
	}

	@Test
	public void uploadsTitleContentAndPhotosToALastColumn() throws Exception {
		a.findViewById(R.id.title_edit_bt).performClick();
		edit(a, TITLE);
		a.findViewById(R.id.content_edit_bt).performClick();
		edit(a, "运动会正文");
		assertEquals(TITLE, text(a, R.id.title_edit_bt));
		assertEquals("运动会正文", text(a, R.id.content_edit_bt));

		byte[] album = "album-photo".getBytes("UTF-8");
		addToMediaStore("campus.png", album);
		pickFromAlbum(1);
		String camera = takePhoto("camera-photo".getBytes("UTF-8"));
		assertEquals(2, photos.getCount());

		// a row tap edits that photo's description
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		edit(a, "相机照片");
		frames(50);
		assertEquals("相机照片", ((TextView) photos.getChildAt(1).findViewById(R.id.pic_desp)).getText().toString());

		a.findViewById(R.id.upload_news).performClick();
		ListView columns = columnList();
		assertEquals("校园资讯", rowText(columns, 0));
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		frames(50);
		assertEquals("校园动态", rowText(columns, 0));
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		TestSupport.waitFor("发布成功", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		List<SchoolNews> listed = JsonParser.getSchoolNewsList(new ParamsTask(new Object[] { "0201", 0, 10, TITLE },
				"getnewslist").call());
		assertEquals(1, listed.size());
		assertArrayEquals(album, get(listed.get(0).getNewslist_image()));
		String page = new String(get(listed.get(0).getNews_info_detailed()), "UTF-8");
		assertTrue(page, page.contains("运动会正文") && page.contains("相机照片") && page.split("<img").length == 3);

		// leaving clears the chosen photos and deletes the camera file
		controller.pause().stop().destroy();
		assertTrue(Variables.selectedPhotoList.isEmpty());
		assertFalse(new File(camera).exists());
	}

	@Test
	public void refusesWithoutTitleOrText() throws Exception {
		a.findViewById(R.id.upload_news).performClick();
		assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.title_edit_bt).performClick();
		edit(a, TITLE);
		a.findViewById(R.id.upload_news).performClick();
		assertEquals("请添加正文或图片", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusesTooManyBigPhotosUntilOneIsDeleted() throws Exception {
		a.findViewById(R.id.title_edit_bt).performClick();
		edit(a, TITLE);
		int n = (int) (Constants.TOTAL_UPLOAD_LIMIT / Constants.UPLOAD_LIMIT) + 1;
		for (int k = 0; k < n; k++)
			addToMediaStore("big" + k + ".jpg", new byte[Constants.UPLOAD_LIMIT]);
		pickFromAlbum(n);
		a.findViewById(R.id.upload_news).performClick();
		assertEquals("内存不足,请减少图片", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 编辑: the bars give way, a row slides open, its photo is deleted; 完成 brings the bars back
		a.findViewById(R.id.right_tv).performClick();
		frames(400);
		assertEquals("完成", text(a, R.id.right_tv));
		assertEquals(View.GONE, a.findViewById(R.id.bottom_lila).getVisibility());
		assertEquals(0, a.findViewById(R.id.anim_lila).getHeight());
		View row = photos.getChildAt(0);
		row.findViewById(R.id.reduce_iv).performClick();
		assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.delete_pic).getParent()).getVisibility());
		row.findViewById(R.id.delete_pic).performClick();
		frames(50);
		assertEquals(n - 1, photos.getCount());
		a.findViewById(R.id.right_tv).performClick();
		frames(400);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_lila).getVisibility());
		assertTrue(a.findViewById(R.id.anim_lila).getHeight() > 0);
		a.findViewById(R.id.upload_news).performClick();
		assertEquals(2, columnList().getCount());
	}

	@Test
	public void columnDialogDrillsDownAndStartsAgainAtTheTop() throws Exception {
		a.findViewById(R.id.title_edit_bt).performClick();
		edit(a, TITLE);
		a.findViewById(R.id.content_edit_bt).performClick();
		edit(a, "班级圈正文");
		a.findViewById(R.id.upload_news).performClick();
		ListView columns = columnList();
		assertEquals(View.VISIBLE, columns.getChildAt(1).findViewById(R.id.enter_arrow).getVisibility());
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		frames(50);
		assertEquals(1, columns.getCount());
		assertEquals("班级圈", rowText(columns, 0));
		assertEquals(View.INVISIBLE, columns.getChildAt(0).findViewById(R.id.enter_arrow).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		frames(50);

		a.findViewById(R.id.upload_news).performClick();
		columns = columnList();
		assertEquals("班级空间", rowText(columns, 1));
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		frames(50);
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		TestSupport.waitFor("发布成功", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, JsonParser.getSchoolNewsList(new ParamsTask(new Object[] { "0208", 0, 10, TITLE },
				"getnewslist").call()).size());
	}

	// ---- helpers ----

	/** Answers the EditTextActivity just started with the given text. */
	private static void edit(Activity from, String value) {
		Intent i = shadowOf(from).getNextStartedActivity();
		EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, i).setup().get();
		((EditText) e.findViewById(R.id.edt_content)).setText(value);
		e.findViewById(R.id.right_tv).performClick();
		shadowOf(from).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		frames(50);
	}

	private static void addToMediaStore(String name, byte[] bytes) throws Exception {
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Campus/");
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		Uri u = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (Cursor c = r.query(u, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File f = new File(c.getString(0));
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), bytes);
		}
	}

	/** add_pic, album, the first n photos, 完成. */
	private void pickFromAlbum(int n) {
		a.findViewById(R.id.add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alnum).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		AlbumOneActivity album = Robolectric.buildActivity(AlbumOneActivity.class, i).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.gridView);
		for (int k = 0; k < n; k++)
			grid.performItemClick(null, k, k);
		album.findViewById(R.id.right_tv).performClick();
		shadowOf(a).receiveResult(i, shadowOf(album).getResultCode(), null);
		frames(50);
	}

	/** add_pic, camera; the camera writes the file the app names. */
	private String takePhoto(byte[] bytes) throws Exception {
		a.findViewById(R.id.add_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
		File f = new File(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		frames(50);
		return f.getPath();
	}

	private static ListView columnList() {
		frames(50);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return (ListView) d.findViewById(R.id.listview);
	}

	private static String rowText(ListView lv, int i) {
		return ((TextView) lv.getChildAt(i).findViewById(R.id.news_item_tv)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
