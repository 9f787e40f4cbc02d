package com.selvabex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CalendarView;
import android.widget.TextView;

import com.selvabex.TestSupport;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calendar opened from the homework list: it opens on the list's day, refuses later days, and the day picked reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	static long millis(CustomDate d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(d.getYear(), d.getMonth() - 1, d.getDay(), 12, 0);
		return c.getTimeInMillis();
	}

	/** Taps the day's cell as a finger does; a day the calendar does not show is not tapped. */
	static void tap(CalendarView cv, CustomDate d) {
		Rect r = new Rect();
		try {
			if (!cv.getBoundsForDate(millis(d), r))
				return;
		} catch (NullPointerException notShown) {
			return;
		}
		long t = SystemClock.uptimeMillis();
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	@Test
	public void opensOnTheListsDayAndThePickedDayReloadsTheList() throws Exception {
		final HomeworkListActivity list = HomeworkListActivityTest.open("teacher", "1");
		final CustomDate twoDaysAgo = new CustomDate();
		twoDaysAgo.decreaseDay();
		twoDaysAgo.decreaseDay();
		HomeworkListActivityTest.click(list, R.id.btnPreMonth);
		TestSupport.waitFor("yesterday's homework", () -> HomeworkListActivityTest.rows(list).contains("科学|一年级一班|permit"));
		HomeworkListActivityTest.click(list, R.id.btnPreMonth);
		TestSupport.waitFor("homework of two days ago", () -> HomeworkListActivityTest.rows(list).toString().equals("[数学|一年级一班|permit]"));

		HomeworkListActivityTest.click(list, R.id.tvCurrentMonth);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(CalendarActivity.class.getName(), open.getComponent().getClassName());
		CalendarActivity cal = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CalendarView cv = (CalendarView) cal.findViewById(R.id.vp_calendar);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(cv.getDate());
		assertEquals(twoDaysAgo.toString(), new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).toString());
		assertTrue(((TextView) cal.findViewById(R.id.head_title)).getText().length() > 0);

		Calendar t = Calendar.getInstance();
		t.add(Calendar.DAY_OF_MONTH, 1);
		CustomDate tomorrow = new CustomDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH));
		tap(cv, tomorrow);
		assertFalse(cal.isFinishing());

		CustomDate yesterday = new CustomDate();
		yesterday.decreaseDay();
		tap(cv, yesterday);
		assertTrue(cal.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		Intent picked = shadowOf(cal).getResultIntent();
		assertEquals(yesterday.toString(), picked.getSerializableExtra("date").toString());

		shadowOf(list).receiveResult(open, Activity.RESULT_OK, picked);
		assertEquals(yesterday.toString(), HomeworkListActivityTest.date(list));
		TestSupport.waitFor("the picked day's homework", () -> HomeworkListActivityTest.rows(list).contains("科学|一年级一班|permit"));
	}
}
