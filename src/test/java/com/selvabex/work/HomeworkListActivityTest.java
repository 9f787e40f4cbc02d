package com.selvabex.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Homework list: the user's homework of a day, day arrows, add button, row detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ShadowToast.reset();
	}

	static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	// rows as shown: "title|class[|permit]"
	static List<String> rows(Activity a) {
		var lv = lv(a);
		var out = new ArrayList<String>();
		for (int i = 1; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			var row = lv.getAdapter().getView(i, null, lv);
			out.add(text(row, R.id.course_name) + "|" + text(row, R.id.admin_name)
					+ (row.findViewById(R.id.permit_iv).getVisibility() == View.VISIBLE ? "|permit" : ""));
		}
		return out;
	}

	static String text(Object in, int id) {
		var v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static HomeworkListActivity open(String account, String type) throws Exception {
		TestSupport.login(account, type);
		var a = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
		TestSupport.waitFor("reply", () -> !rows(a).isEmpty());
		return a;
	}

	static Intent tapRow(Activity a, String row) {
		lv(a).performItemClick(null, rows(a).indexOf(row) + 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	// clicks, then waits for the given row
	static void click(Activity a, int id, String shows) {
		a.findViewById(id).performClick();
		if (shows != null)
			TestSupport.waitFor(shows, () -> rows(a).contains(shows));
	}

	static void assertDay(Activity a, String day, int arrow) {
		assertEquals(day, text(a, R.id.tvCurrentMonth));
		assertEquals(arrow, shadowOf(((ImageView) a.findViewById(R.id.btnNextMonth)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void teacherListOpensHomework() throws Exception {
		var a = open("teacher", "1");
		assertDay(a, new CustomDate().toString(), R.drawable.calendar_gray_right_month);
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_image).getVisibility());
		assertTrue(rows(a).contains("英语|一年级二班"));

		var next = tapRow(a, "语文|一年级一班|permit");
		assertEquals(AuditorWorkActivity.class.getName(), next.getComponent().getClassName());

		a.findViewById(R.id.right_image).performClick();
		assertEquals(AddWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void studentListHasNoAddButton() throws Exception {
		var a = open("student", "0");
		assertEquals(View.GONE, a.findViewById(R.id.right_image).getVisibility());
		assertEquals("[语文|一年级一班|permit, 数学|一年级一班|permit]", rows(a).toString());
	}

	@Test
	public void nextDayStopsAtTodayEmptyDayToasts() throws Exception {
		var a = open("teacher", "1");
		var day = new CustomDate();
		click(a, R.id.btnNextMonth, null);
		assertDay(a, day.toString(), R.drawable.calendar_gray_right_month);

		click(a, R.id.btnPreMonth, "科学|一年级一班|permit");
		day.decreaseDay();
		assertDay(a, day.toString(), R.drawable.calendar_right_month);
		click(a, R.id.btnNextMonth, "英语|一年级二班");
		assertDay(a, new CustomDate().toString(), R.drawable.calendar_gray_right_month);

		click(a, R.id.btnPreMonth, "科学|一年级一班|permit");
		click(a, R.id.btnPreMonth, "数学|一年级一班|permit");
		click(a, R.id.btnPreMonth, null);
		TestSupport.waitFor("reply", () -> "当前没有数据".equals(ShadowToast.getTextOfLatestToast()) && rows(a).isEmpty());
	}
}
