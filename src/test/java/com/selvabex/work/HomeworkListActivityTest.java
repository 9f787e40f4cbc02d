package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.TestSupport;
import com.selvabex.beans.HomeWork;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The homework list: today's homework of the user, the day arrows, the add button, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ShadowToast.reset();
	}

	/** Rows as shown: "title|class" plus "|permit" when the permit mark shows. */
	static List<String> rows(HomeworkListActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			View row = ad.getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.course_name)).getText() + "|" + ((TextView) row.findViewById(R.id.admin_name)).getText()
					+ (row.findViewById(R.id.permit_iv).getVisibility() == View.VISIBLE ? "|permit" : ""));
		}
		return out;
	}

	static HomeworkListActivity open(String account, String type) throws Exception {
		TestSupport.login(account, type);
		final HomeworkListActivity a = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
		TestSupport.waitFor("today's homework", () -> !rows(a).isEmpty());
		return a;
	}

	static void click(HomeworkListActivity a, int id) {
		a.findViewById(id).performClick();
	}

	static int arrow(HomeworkListActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.btnNextMonth)).getDrawable()).getCreatedFromResId();
	}

	static String date(HomeworkListActivity a) {
		return ((TextView) a.findViewById(R.id.tvCurrentMonth)).getText().toString();
	}

	@Test
	public void teacherSeesTodaysHomeworkSentAndOpensOne() throws Exception {
		HomeworkListActivity a = open("teacher", "1");
		assertEquals(new CustomDate().toString(), date(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_image).getVisibility());
		List<String> rows = rows(a);
		assertTrue(rows.toString(), rows.contains("语文|一年级一班|permit"));
		assertTrue(rows.toString(), rows.contains("英语|一年级二班"));

		int i = rows.indexOf("语文|一年级一班|permit");
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
		lv.performItemClick(null, i + 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AuditorWorkActivity.class.getName(), next.getComponent().getClassName());
		HomeWork hw = (HomeWork) next.getSerializableExtra("admin");
		assertEquals("语文", hw.getTitle());
		assertEquals(2, hw.getPathList().size());

		click(a, R.id.right_image);
		assertEquals(AddWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void studentSeesPublishedHomeworkOfOwnClassWithoutAddButton() throws Exception {
		HomeworkListActivity a = open("student", "0");
		assertEquals(View.GONE, a.findViewById(R.id.right_image).getVisibility());
		assertEquals("[语文|一年级一班|permit, 数学|一年级一班|permit]", rows(a).toString());
	}

	@Test
	public void nextDayArrowStopsAtTodayAndEmptyDayToasts() throws Exception {
		final HomeworkListActivity a = open("teacher", "1");
		final String today = date(a);
		assertEquals(R.drawable.calendar_gray_right_month, arrow(a));
		click(a, R.id.btnNextMonth);
		assertEquals(today, date(a));

		click(a, R.id.btnPreMonth);
		final CustomDate day = new CustomDate();
		day.decreaseDay();
		assertEquals(day.toString(), date(a));
		assertEquals(R.drawable.calendar_right_month, arrow(a));
		TestSupport.waitFor("yesterday's homework", () -> rows(a).contains("科学|一年级一班|permit"));

		click(a, R.id.btnNextMonth);
		assertEquals(today, date(a));
		assertEquals(R.drawable.calendar_gray_right_month, arrow(a));
		TestSupport.waitFor("today's homework again", () -> rows(a).contains("英语|一年级二班"));

		click(a, R.id.btnPreMonth);
		TestSupport.waitFor("yesterday's homework again", () -> rows(a).contains("科学|一年级一班|permit"));
		click(a, R.id.btnPreMonth);
		TestSupport.waitFor("homework of two days ago", () -> rows(a).toString().equals("[数学|一年级一班|permit]"));
		click(a, R.id.btnPreMonth);
		TestSupport.waitFor("empty day", () -> "当前没有数据".equals(ShadowToast.getTextOfLatestToast()) && rows(a).isEmpty());
	}
}
