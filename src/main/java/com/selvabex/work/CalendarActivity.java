/*
 * Lets the user pick a day on a CalendarView and hands it back to the caller. onCreate reads the
 * CustomDate from the "date" extra before initViews, which caps the calendar at the current moment
 * and scrolls to that day. The date-change listener then converts the picked day and either shows
 * a toast or sends it back and finishes. The back area closes the screen without setting a result.
 */
package com.selvabex.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.calendar.CustomDate;
import com.selvabex.hepin.R;

import java.util.Calendar;

/**
 * 选择作业日期：打开在传入的日期上，选中某天后以"date"返回，今天以后的日期不可选
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	private CalendarView calendarView;
	private CustomDate customDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		// initViews reads the year, month and day from this value, so it must be set first and the
		// caller must pass the extra.
		customDate = (CustomDate) getIntent().getSerializableExtra("date");
		initViews();
	}

	private void initViews() {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("选择日期");
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_rela);

		calendarView = (CalendarView) findViewById(R.id.vp_calendar);
		// 今天以后的日期不可选
		calendarView.setMaxDate(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time-of-day fields, so the millis point at midnight of that day
		// rather than carrying the current clock time.
		c.clear();
		// CustomDate months start at 1 and Calendar months start at 0: a CustomDate month of 3
		// sets Calendar.MARCH, which is 2.
		c.set(customDate.getYear(), customDate.getMonth() - 1, customDate.getDay());
		// Jumps without animation and centres the day in view.
		calendarView.setDate(c.getTimeInMillis(), false, true);
		calendarView.setOnDateChangeListener(onDateChangeListener);
	}

	private CalendarView.OnDateChangeListener onDateChangeListener = new CalendarView.OnDateChangeListener() {
		@Override
		public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
			// CalendarView的月份从0开始，CustomDate从1开始
			CustomDate date = new CustomDate(year, month + 1, dayOfMonth);
			// isCurrentDay对今天及以后为true，排除今天即为以后的日期
			if (date.isCurrentDay() && !date.toString().equals(new CustomDate().toString())) {
				Toast.makeText(CalendarActivity.this, "不能选择今天以后的日期", Toast.LENGTH_SHORT).show();
				return;
			}
			// The CustomDate goes back as a Serializable extra under the same key onCreate reads,
			// so the caller can pass the result back in next time.
			Intent data = new Intent();
			data.putExtra("date", date);
			setResult(RESULT_OK, data);
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		// Only left_rela is registered with this listener in initViews, so it is the only id
		// handled.
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		}
	}
}
