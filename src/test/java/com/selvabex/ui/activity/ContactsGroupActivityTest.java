/*
 * Tests picking contacts by group in ContactsGroupActivity for the "teacher" and "student" types,
 * as a logged-in teacher. Group rows read "name|selected/total|" and are found by text among the
 * rows currently laid out. tap expands a group so its member rows appear, and tick and tickGroup
 * click the member or group frame. The chosen members end up in Variables.teaSelectedList, and
 * ContactsSearchActivityTest reuses these helpers.
 */
package com.selvabex.ui.activity;

import static com.selvabex.ui.activity.BossBoxActivityTest.text;
import static com.selvabex.ui.activity.BossBoxActivityTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selvabex.TestSupport;
import com.selvabex.adapter.impl.ContactsAdapter;
import com.selvabex.asycn.AsycnImageLoad;
import com.selvabex.base.Variables;
import com.selvabex.hepin.R;
import com.selvabex.ui.view.CheckImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Picking contacts by group, and the group check rules. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// as HomeActivity does first: ImageLoaderPro needs this configuration
		AsycnImageLoad.getForCornerImageLoader(RuntimeEnvironment.getApplication());
		TestSupport.login("teacher", "1");
	}

	@Test
	public void teacherPicksAMemberAndConfirms() throws Exception {
		ContactsGroupActivity a = open("teacher");
		ExpandableListView lv = list(a);
		TestSupport.waitFor("groups", () -> lv.getExpandableListAdapter().getGroupCount() == 4);
		assertEquals("部门", text(a.findViewById(R.id.group_type)));
		// assertSame: the adapter holds the very list kept in Variables.teaContactList, not a
		// copy.
		assertSame(Variables.teaContactList, ((ContactsAdapter) lv.getExpandableListAdapter()).getList());

		tap(lv, "语文组");
		assertEquals("语文组|0/3|", texts(row(lv, "语文组")));
		// Waits until the member's head picture is loaded before ticking it.
		TestSupport.waitFor("head picture", () -> ((ImageView) row(lv, "陈老师").findViewById(R.id.head_pic)).getDrawable() != null);
		tick(lv, "陈老师");
		assertEquals("语文组|1/3|", texts(row(lv, "语文组")));

		// right_tv confirms: the screen finishes with RESULT_OK and the single pick lands in
		// teaSelectedList.
		a.findViewById(R.id.right_tv).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("陈老师", Variables.teaSelectedList.get(0).getMemberName());
		assertEquals(1, Variables.teaSelectedList.size());

		// opened again: the groups come from Variables, no request, the choice still ticked
		TestSupport.serviceDown();
		int toasts = ShadowToast.shownToastCount();
		ContactsGroupActivity again = open("teacher");
		ExpandableListView lv2 = list(again);
		// Gives any background work 300 ms before the toast count is compared.
		Thread.sleep(300);
		assertEquals("语文组|1/3|", texts(row(lv2, "语文组")));
		assertEquals(toasts, ShadowToast.shownToastCount());
		tap(lv2, "数学组");
		tick(lv2, "赵老师");
		again.findViewById(R.id.left_image).performClick();
		assertTrue(again.isFinishing());
		// After backing out with left_image, the adapter is expected to report no selected
		// members.
		assertEquals(0, ((ContactsAdapter) lv2.getExpandableListAdapter()).getSelectedMembers().size());
	}

	@Test
	public void groupCheckFollowsItsMembers() throws Exception {
		ContactsGroupActivity a = open("student");
		ExpandableListView lv = list(a);
		TestSupport.waitFor("groups", () -> lv.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("班级", text(a.findViewById(R.id.group_type)));
		assertNotNull(Variables.stuContactList);

		// Sequence: ticking the group picks all 6; unticking one member shows 5/6 and unchecks the
		// group; ticking the group again gives 6/6; once more clears it to 0/6.
		tickGroup(lv, "一年级一班");
		assertGroup(lv, "一年级一班|6/6|", true);
		tap(lv, "一年级一班");
		tick(lv, "王芳");
		assertGroup(lv, "一年级一班|5/6|", false);
		tickGroup(lv, "一年级一班");
		assertGroup(lv, "一年级一班|6/6|", true);
		tickGroup(lv, "一年级一班");
		assertGroup(lv, "一年级一班|0/6|", false);
		// Clearing the group also unchecks a member's own box.
		assertFalse(((CheckImageView) row(lv, "李明").findViewById(R.id.child_select_iv)).isChecked());
	}

	static ContactsGroupActivity open(String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContactsGroupActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(ContactsGroupActivity.class, i).setup().get();
	}

	static ExpandableListView list(Activity a) {
		return ((PullToRefreshExpandableListView) a.findViewById(R.id.ex_refresh_lv)).getRefreshableView();
	}

	/** The shown group or member row with that name. */
	static View row(ExpandableListView lv, String name) {
		// Idles first so the rows are laid out; the name + "|" prefix keeps "陈老师" from matching a
		// longer name that starts with it.
		BossBoxActivityTest.idle();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (texts(lv.getChildAt(i)).startsWith(name + "|"))
				return lv.getChildAt(i);
		throw new AssertionError("no row " + name + " shown");
	}

	static void tap(ExpandableListView lv, String group) {
		View row = row(lv, group);
		// getPositionForView gives the flat position over groups and members that performItemClick
		// expects.
		int pos = lv.getPositionForView(row);
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
	}

	static void tick(ExpandableListView lv, String member) {
		row(lv, member).findViewById(R.id.select_child_frame).performClick();
	}

	static void tickGroup(ExpandableListView lv, String group) {
		row(lv, group).findViewById(R.id.select_group_frame).performClick();
	}

	static void assertGroup(ExpandableListView lv, String shown, boolean checked) {
		// The group name is the text before the first "|", e.g. "一年级一班" from "一年级一班|6/6|".
		View row = row(lv, shown.substring(0, shown.indexOf('|')));
		assertEquals(shown, texts(row));
		assertEquals(checked, ((CheckImageView) row.findViewById(R.id.group_select_iv)).isChecked());
	}
}
