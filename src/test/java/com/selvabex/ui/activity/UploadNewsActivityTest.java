/*
 * Drives the news upload screen as a logged-in teacher. Title and content are typed through
 * EditTextActivity, and photos come from AlbumOneActivity or a camera file the test writes. A
 * column is then picked in a drill-down dialog before the upload. Results are checked by calling
 * server methods through ParamsTask. After each test every item titled TITLE in columns "02" and
 * "03" is sent status "2". Helpers hand results back with receiveResult and advance the main
 * looper with frames, so posted work and animations run.
 */
package com.selvabex.ui.activity;

import static com.selvabex.TestSupport.waitFor;
import static com.selvabex.hepin.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.task.ParamsTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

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

/** Upload news: title, content, photos, then a last column of the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class UploadNewsActivityTest {

	/**
	 * Every item the tests create uses this title, so the server queries and removeTestNews can
	 * find exactly these items by it.
	 */
	private static final String TITLE = "上传测试新闻";
	private ActivityController<UploadNewsActivity> controller;
	private UploadNewsActivity a;
	private ListView photos;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login("teacher", "1");
		// as LoginActivity loads it
		Variables.adminSchoolMenuList = JsonParser.getAdminNewsMenuList(call("getadminmenu", sk()));
		// setup runs create, start and resume; the controller is kept so the first test can later
		// pause, stop and destroy the same activity.
		controller = Robolectric.buildActivity(UploadNewsActivity.class).setup();
		a = controller.get();
		photos = (ListView) a.findViewById(pic_listview);
	}

	@After
	public void removeTestNews() throws Exception {
		// Queries up to 50 items per column, filtered by TITLE, and sends status "2" for each one
		// found; an empty result leaves nothing to do.
		for (String column : new String[] { "02", "03" })
			for (AdminNews n : JsonParser.getAdminNewsList(call("getAdmNews", sk(), column, 0, 50, TITLE)))
				call("installNewsStatu", sk(), n.getId(), "2");
	}

	@Test
	public void uploadsTitleContentAndPhotosToALastColumn() throws Exception {
		edit(title_edit_bt, TITLE);
		edit(content_edit_bt, "运动会正文");
		byte[] album = "album-photo".getBytes("UTF-8");
		// The album screen reads the media store, so the photo is inserted there first; its bytes
		// are later compared with the list image the server keeps.
		addToMediaStore("campus.png", album);
		pickFromAlbum(1);
		String camera = takePhoto();
		// One album photo and one camera photo give two rows.
		assertEquals(2, photos.getCount());
		// Tapping the second row opens EditTextActivity for that photo's description, answered on
		// the next line.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		answerEdit("相机照片");
		assertEquals("相机照片", text(photos.getChildAt(1).findViewById(pic_desp)));

		a.findViewById(upload_news).performClick();
		// The first dialog level shows top columns; tapping row 0 replaces the list with that
		// column's children, and tapping row 0 again, now "校园动态", starts the upload.
		ListView columns = columnList();
		assertEquals("校园资讯", text(columns.getChildAt(0).findViewById(news_item_tv)));
		tap(columns, 0);
		assertEquals("校园动态", text(columns.getChildAt(0).findViewById(news_item_tv)));
		tap(columns, 0);
		waitFor("发布成功", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		// The two taps at index 0 posted to column "0201"; the item's list image must equal the
		// album bytes, as that was the first photo added.
		SchoolNews listed = JsonParser.getSchoolNewsList(call("getnewslist", "0201", 0, 10, TITLE)).get(0);
		assertArrayEquals(album, get(listed.getNewslist_image()));
		String page = new String(get(listed.getNews_info_detailed()), "UTF-8");
		// Splitting on "<img" yields three parts when there are two images, so the page must carry
		// both photos besides the content text and the camera photo's description.
		assertTrue(page, page.contains("运动会正文") && page.contains("相机照片") && page.split("<img").length == 3);
		assertEquals(1, JsonParser.getAdminNewsList(call("getAdmNews", sk(), "0201", 0, 9, TITLE)).size());

		// leaving clears the photos and deletes the camera file
		controller.pause().stop().destroy();
		assertTrue(Variables.selectedPhotoList.isEmpty());
		assertFalse(new File(camera).exists());
	}

	@Test
	public void refusesWithoutTitleOrText() throws Exception {
		a.findViewById(upload_news).performClick();
		assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());
		edit(title_edit_bt, TITLE);
		a.findViewById(upload_news).performClick();
		assertEquals("请添加正文或图片", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusesTooManyBigPhotosUntilOneIsDeleted() throws Exception {
		edit(title_edit_bt, TITLE);
		// Enough files of UPLOAD_LIMIT bytes to pass TOTAL_UPLOAD_LIMIT: with a total of 10 and a
		// per-file limit of 3, 10 / 3 is 3, plus one gives 4 files of 12 bytes in all.
		int n = (int) (Constants.TOTAL_UPLOAD_LIMIT / Constants.UPLOAD_LIMIT) + 1;
		for (int k = 0; k < n; k++)
			addToMediaStore("big" + k + ".jpg", new byte[Constants.UPLOAD_LIMIT]);
		pickFromAlbum(n);
		a.findViewById(upload_news).performClick();
		assertEquals("内存不足,请减少图片", ShadowToast.getTextOfLatestToast());

		// 编辑: bars give way, a row slides open, its photo goes; 完成 brings the bars back
		a.findViewById(right_tv).performClick();
		// 400 ms of looper time lets the bar animation finish before visibility and height are
		// read.
		frames(400);
		assertEquals("完成", text(a.findViewById(right_tv)));
		assertEquals(View.GONE, a.findViewById(bottom_lila).getVisibility());
		assertEquals(0, a.findViewById(anim_lila).getHeight());
		View row = photos.getChildAt(0);
		// reduce_iv opens the row's delete control; the parent of delete_pic must be visible
		// before delete_pic is tapped.
		row.findViewById(reduce_iv).performClick();
		assertEquals(View.VISIBLE, ((View) row.findViewById(delete_pic).getParent()).getVisibility());
		row.findViewById(delete_pic).performClick();
		frames(50);
		assertEquals(n - 1, photos.getCount());
		// 完成 brings the bottom bar back, and after the next 400 ms the animated bar has height
		// again.
		a.findViewById(right_tv).performClick();
		frames(400);
		assertEquals(View.VISIBLE, a.findViewById(bottom_lila).getVisibility());
		assertTrue(a.findViewById(anim_lila).getHeight() > 0);
		// With one photo removed the total fits, so instead of the memory toast the column dialog
		// opens at its two top entries.
		a.findViewById(upload_news).performClick();
		assertEquals(2, columnList().getCount());
	}

	@Test
	public void columnDialogDrillsDownAndStartsAgainAtTheTop() throws Exception {
		edit(title_edit_bt, TITLE);
		edit(content_edit_bt, "班级圈正文");
		a.findViewById(upload_news).performClick();
		ListView columns = columnList();
		// The arrow marks a column that has children; the single child below shows it INVISIBLE,
		// keeping its space while having no deeper level.
		assertEquals(View.VISIBLE, columns.getChildAt(1).findViewById(enter_arrow).getVisibility());
		tap(columns, 1);
		assertEquals(1, columns.getCount());
		assertEquals("班级圈", text(columns.getChildAt(0).findViewById(news_item_tv)));
		assertEquals(View.INVISIBLE, columns.getChildAt(0).findViewById(enter_arrow).getVisibility());
		// Cancelling closes the dialog; opening it again must show the top level, not the child
		// list that was left open.
		ShadowDialog.getLatestDialog().findViewById(cancle).performClick();
		frames(50);

		a.findViewById(upload_news).performClick();
		columns = columnList();
		assertEquals("班级空间", text(columns.getChildAt(1).findViewById(news_item_tv)));
		// The second top column, then its first child, posts to "0208", which the server query
		// below checks.
		tap(columns, 1);
		tap(columns, 0);
		waitFor("发布成功", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, JsonParser.getSchoolNewsList(call("getnewslist", "0208", 0, 10, TITLE)).size());
	}

	// ---- helpers ----

	/** Taps the button, answers the EditTextActivity. */
	private void edit(int button, String value) {
		a.findViewById(button).performClick();
		answerEdit(value);
	}

	private void answerEdit(String value) {
		// The click started EditTextActivity; that intent is built into a real activity so its
		// result code and intent can be handed back with receiveResult.
		Intent i = shadowOf(a).getNextStartedActivity();
		EditTextActivity e = Robolectric.buildActivity(EditTextActivity.class, i).setup().get();
		((EditText) e.findViewById(edt_content)).setText(value);
		e.findViewById(right_tv).performClick();
		shadowOf(a).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		// 50 ms of looper time lets the screen apply the returned text before the caller reads it.
		frames(50);
	}

	private static void addToMediaStore(String name, byte[] bytes) throws Exception {
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Campus/");
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		Uri u = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		// The new row's DATA column gives the file path, and the bytes are written there so the
		// album finds a real file.
		try (Cursor c = r.query(u, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			write(new File(c.getString(0)), bytes);
		}
	}

	/** add_pic, album, the first n photos, 完成. */
	private void pickFromAlbum(int n) {
		Intent i = pictureSource(alnum);
		AlbumOneActivity album = Robolectric.buildActivity(AlbumOneActivity.class, i).setup().get();
		GridView grid = (GridView) album.findViewById(gridView);
		// Items are clicked by position with no view; positions 0 to n - 1 pick the first n photos
		// in grid order.
		for (int k = 0; k < n; k++)
			grid.performItemClick(null, k, k);
		album.findViewById(right_tv).performClick();
		// Only the album's result code is handed back; no result intent is passed.
		shadowOf(a).receiveResult(i, shadowOf(album).getResultCode(), null);
		frames(50);
	}

	/** add_pic, camera, which writes the file the app names. */
	private String takePhoto() throws Exception {
		Intent i = pictureSource(take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT; the test writes that file
		// itself before reporting RESULT_OK and returns the path so the first test can check it is
		// deleted.
		String path = ((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		write(new File(path), "camera-photo".getBytes("UTF-8"));
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		frames(50);
		return path;
	}

	private Intent pictureSource(int choice) {
		a.findViewById(add_pic).performClick();
		// add_pic opens a chooser dialog; choice is the id of its album (alnum) or camera
		// (take_photo) button.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static ListView columnList() {
		frames(50);
		// The looper is idled first so the dialog is showing and its list has laid out its rows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return (ListView) ShadowDialog.getLatestDialog().findViewById(listview);
	}

	private static void tap(ListView lv, int i) {
		// Clicks row i with its view, position and id, then idles 50 ms so the list can change
		// level.
		lv.performItemClick(lv.getChildAt(i), i, i);
		frames(50);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void write(File f, byte[] bytes) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String sk() {
		return Variables.userInfo.getSession_key();
	}

	private static String call(String method, Object... params) throws Exception {
		// Calls the server method on the calling thread through ParamsTask.call, with params in
		// the order that method takes them.
		return new ParamsTask(params, method).call();
	}

	private static void frames(long ms) {
		// Moves the main looper's clock on by ms, running whatever posted work and animation
		// frames fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
