/*
 * Opens a teacher's homework list, steps it back two days with btnPreMonth and opens the calendar
 * from the date label. A tap on tomorrow must be refused, while a tap on yesterday finishes the
 * calendar with that date. The date is then handed back, and the list must show that day's rows.
 */
package com.selvabex.work;

import static com.selvabex.work.HomeworkListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CalendarView;

import com.selvabex.TestSupport;
import com.selvabex.hepin.R;

import java.time.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Calendar: opens on the list's day, no later day; the pick reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	// midnight of today + offset days
	static long day(int offset) {
		// Epoch millis of the day's start in the system zone, the form CalendarView.getDate
		// reports.
		return LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String name(int offset) {
		// Turns the ISO form yyyy-MM-dd into yyyy/MM/dd, the form the list label and the picked
		// date use.
		return LocalDate.now().plusDays(offset).toString().replace('-', '/');
	}

	// taps the day as a finger does (turning to next month if asked); no tap if not shown
	static void tap(CalendarView cv, long day, boolean turn) {
		var r = new Rect();
		// A time one hour into the day is looked up; when turn is set and that day has no bounds
		// on the shown month, the next button is clicked and two seconds of looper time let the
		// month change.
		if (turn && !cv.getBoundsForDate(day + 3600000, r)) {
			// The next button has a framework id, so it is looked up by name among the system
			// resources.
			cv.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		}
		// The tap is a down then an up at the day cell's centre; a day that still has no bounds
		// gets no touch at all.
		if (cv.getBoundsForDate(day + 3600000, r))
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
	}

	@Test
	public void pickedDayReloadsList() throws Exception {
		var list = open("teacher", "1");
		click(list, R.id.btnPreMonth, "科学|一年级一班|permit");
		click(list, R.id.btnPreMonth, "数学|一年级一班|permit");
		list.findViewById(R.id.tvCurrentMonth).performClick();
		var open = shadowOf(list).getNextStartedActivityForResult().intent;
		var cal = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
		var cv = (CalendarView) cal.findViewById(R.id.vp_calendar);
		// Two btnPreMonth clicks moved the list back two days, and the calendar opens on that day.
		assertEquals(day(-2), cv.getDate());

		// Tomorrow is on the shown month, or not shown at all, and either way the calendar must
		// stay open; yesterday may fall on the next month, hence turn is true.
		tap(cv, day(1), false);
		assertFalse(cal.isFinishing());
		tap(cv, day(-1), true);
		assertTrue(cal.isFinishing());
		var picked = shadowOf(cal).getResultIntent();
		assertEquals(name(-1), picked.getSerializableExtra("date").toString());

		// The picked date goes back as the calendar's own result, and the list label and rows must
		// follow it.
		shadowOf(list).receiveResult(open, shadowOf(cal).getResultCode(), picked);
		assertEquals(name(-1), text(list, R.id.tvCurrentMonth));
		TestSupport.waitFor("reply", () -> rows(list).contains("科学|一年级一班|permit"));
	}
}
