/*
 * Walks a teacher through adding homework. Classes come from ClassSelectActivity and a subject
 * from SubjectActivity, then the text, an album photo and a camera photo are added; one photo is
 * removed in BigPicShowActivity before sending. The new rows must then appear in
 * HomeworkListActivity. A second send without photos must carry no path from the first. refusals
 * checks the title, class and expired-session cases in turn.
 */
package com.selvabex.work;

import static com.selvabex.work.HomeworkListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.*;

import com.selvabex.TestSupport;
import com.selvabex.base.Variables;
import com.selvabex.beans.*;
import com.selvabex.hepin.R;
import com.selvabex.ui.activity.AlbumOneActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Adding homework: classes, subject, text, photos; sent, then listed for the day. */
@RunWith(RobolectricTestRunner.class)
public class AddWordActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ShadowToast.reset();
		// Variables.subject is static, so it is emptied for each test; refusals relies on starting
		// with no subject to get the title refusal first.
		Variables.subject = "";
		TestSupport.login("teacher", "1");
	}

	// a small PNG at the path, as the camera or the gallery leaves it
	static void picture(Activity a, String path) throws Exception {
		var f = new File(path);
		f.getParentFile().mkdirs();
		// The old file is deleted first because Files.copy without REPLACE_EXISTING fails when the
		// target already exists.
		f.delete();
		Files.copy(a.getResources().openRawResource(R.drawable.head_back), f.toPath());
	}

	// clicks the view (or the add tile, then the popup's button); returns what it starts
	static Intent clickFor(Activity a, int id, int popupButton) {
		var v = a.findViewById(id);
		// popupButton 0 means a plain click; otherwise the last grid cell, the add tile, is
		// clicked, then the given button of the dialog it opens.
		if (popupButton == 0)
			v.performClick();
		else {
			((GridView) v).performItemClick(null, ((GridView) v).getCount() - 1, 0);
			ShadowDialog.getLatestDialog().findViewById(popupButton).performClick();
		}
		// Only activities started for a result are taken, so the returned intent can be matched by
		// receiveResult.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	static void returnTo(Activity a, Intent started, Activity from) {
		// The picking screen must have finished itself before its result code is handed back; no
		// result intent is passed.
		assertTrue(from.isFinishing());
		shadowOf(a).receiveResult(started, shadowOf(from).getResultCode(), null);
	}

	@Test
	public void sendsHomeworkListedThatDay() throws Exception {
		var listCtl = Robolectric.buildActivity(HomeworkListActivity.class).setup();
		var list = listCtl.get();
		list.findViewById(R.id.right_image).performClick();
		var aCtl = Robolectric.buildActivity(AddWordActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		var a = aCtl.get();
		// The list is paused while the homework is added and resumed after it is sent, and only
		// then are its new rows awaited.
		listCtl.pause();

		var pick = clickFor(a, R.id.word_classes_chooes, 0);
		var cs = ClassSelectActivityTest.open(pick);
		// Two cells are chosen, so the label must read 已选2个.
		ClassSelectActivityTest.cell(cs, 0, 2).performClick();
		ClassSelectActivityTest.cell(cs, 1, 0).performClick();
		cs.findViewById(R.id.right_tv).performClick();
		returnTo(a, pick, cs);
		assertEquals("已选2个", text(a, R.id.word_add_class));

		pick = clickFor(a, R.id.work_chooes_subject, 0);
		var sa = Robolectric.buildActivity(SubjectActivity.class, pick).setup().get();
		var subjects = (ListView) sa.findViewById(R.id.work_subject_list);
		// The subject list fills from a reply, so the test waits for all 7 entries before clicking
		// position 4.
		TestSupport.waitFor("reply", () -> subjects.getAdapter().getCount() == 7);
		subjects.performItemClick(null, 4, 4);
		returnTo(a, pick, sa);
		assertEquals("音乐", text(a, R.id.word_title_name));
		((EditText) a.findViewById(R.id.word_edit_content_et)).setText("唱一首春天的歌。");

		var v = new ContentValues();
		v.put(Media.RELATIVE_PATH, "DCIM/Camera");
		v.put(Media.DISPLAY_NAME, "IMG_1.png");
		// The new media row's DATA path is where the PNG is written, so the album has a real photo
		// to show.
		Uri img = a.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
		try (var c = a.getContentResolver().query(img, new String[] { Media.DATA }, null, null, null)) {
			c.moveToFirst();
			picture(a, c.getString(0));
		}
		pick = clickFor(a, R.id.gridView, R.id.alnum);
		var album = Robolectric.buildActivity(AlbumOneActivity.class, pick).setup().get();
		((GridView) album.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		album.findViewById(R.id.right_tv).performClick();
		returnTo(a, pick, album);

		pick = clickFor(a, R.id.gridView, R.id.take_photo);
		picture(a, ((Uri) pick.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		var grid = (GridView) a.findViewById(R.id.gridView);
		// Two photos plus the add tile make three cells.
		assertEquals(3, grid.getCount());

		// Cell 1 is the second photo, so the viewer's title is 2/2; after right_rela then
		// left_rela the grid has one cell fewer.
		grid.performItemClick(null, 1, 1);
		pick = shadowOf(a).getNextStartedActivityForResult().intent;
		var big = Robolectric.buildActivity(BigPicShowActivity.class, pick).setup().get();
		assertEquals("2/2", text(big, R.id.head_title));
		big.findViewById(R.id.right_rela).performClick();
		big.findViewById(R.id.left_rela).performClick();
		returnTo(a, pick, big);
		assertEquals(2, grid.getCount());

		a.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("reply", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		listCtl.resume();
		// Rows read subject|class|status, one per selected class, so both chosen classes must
		// appear under the new subject.
		TestSupport.waitFor("reply", () -> rows(list).contains("音乐|一年级三班|permit") && rows(list).contains("音乐|二年级一班|permit"));
		var hw = (HomeWork) tapRow(list, "音乐|二年级一班|permit").getSerializableExtra("admin");
		assertEquals("唱一首春天的歌。", hw.getContent());
		// Only one photo was left after the removal, so the homework carries one path.
		assertEquals(1, hw.getPathList().size());

		// a second homework in the same run, without photos, keeps none of the first one's
		aCtl.destroy();
		listCtl.pause();
		// RESULT_OK is returned without opening ClassSelectActivity, so the classes still selected
		// from the first homework are used, as the row for 二年级一班 then shows.
		var b = Robolectric.buildActivity(AddWordActivity.class).setup().get();
		shadowOf(b).receiveResult(clickFor(b, R.id.word_classes_chooes, 0), Activity.RESULT_OK, null);
		pick = clickFor(b, R.id.work_chooes_subject, 0);
		// The subject is placed in Variables before the result, as SubjectActivity leaves it
		// there.
		Variables.subject = "语文";
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, null);
		((EditText) b.findViewById(R.id.word_edit_content_et)).setText("读课文。");
		b.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("reply", b::isFinishing);
		listCtl.resume();
		TestSupport.waitFor("reply", () -> rows(list).contains("语文|二年级一班|permit"));
		hw = (HomeWork) tapRow(list, "语文|二年级一班|permit").getSerializableExtra("admin");
		assertEquals(0, hw.getPathList().size());
	}

	@Test
	public void refusals() throws Exception {
		var a = Robolectric.buildActivity(AddWordActivity.class).setup().get();
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

		var pick = clickFor(a, R.id.work_chooes_subject, 0);
		Variables.subject = "语文";
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		a.findViewById(R.id.right_tv).performClick();
		assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

		pick = clickFor(a, R.id.word_classes_chooes, 0);
		Variables.selectedClassList.add(new SchoolClass("c0101", "一班", "一年级"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		// A session key the server rejects must bring the re-login toast, and the screen stays
		// open.
		Variables.userInfo.setSession_key("expired");
		a.findViewById(R.id.right_tv).performClick();
		TestSupport.waitFor("reply", () -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
