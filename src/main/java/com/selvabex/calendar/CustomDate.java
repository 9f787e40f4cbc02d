/*
 * A date made of year, month and day fields, stepped one day at a time through java.util.Calendar,
 * which carries the arithmetic across month and year ends. increaseDay refuses to step once the
 * date reaches today, so forward steps stop at the current day.
 */
package com.selvabex.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * 精确到天的日期, toString为"yyyy/MM/dd"
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private int year;
	/**
	 * One-based, while Calendar.MONTH is zero-based; set adds 1 and toCalendar subtracts 1.
	 */
	private int month; // 1-12
	private int day;

	/**
	 * 今天
	 */
	public CustomDate() {
		this(Calendar.getInstance());
	}

	/**
	 * @param month 1-12
	 */
	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	private CustomDate(Calendar c) {
		set(c);
	}

	private void set(Calendar c) {
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	private Calendar toCalendar() {
		Calendar c = Calendar.getInstance();
		// clear drops the time-of-day fields left from getInstance, so only the date is set.
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	/**
	 * 前一天
	 */
	public void decreaseDay() {
		Calendar c = toCalendar();
		// Calendar rolls over month ends: decreasing the first day of a month gives the last day
		// of the previous month.
		c.add(Calendar.DAY_OF_MONTH, -1);
		set(c);
	}

	/**
	 * 后一天; 不能超过今天, 超过则不变并返回false
	 */
	public boolean increaseDay() {
		// Compares against a fresh "today" on each call, so a date one day before today can still
		// step forward once.
		if (isCurrentDay()) {
			return false;
		}
		Calendar c = toCalendar();
		c.add(Calendar.DAY_OF_MONTH, 1);
		set(c);
		return true;
	}

	/**
	 * 是否今天(或以后)
	 */
	public boolean isCurrentDay() {
		CustomDate today = new CustomDate();
		return compare(today) >= 0;
	}

	/**
	 * Positive when this date is later. The year decides first, then the month, then the day.
	 */
	private int compare(CustomDate other) {
		if (year != other.year) {
			return year - other.year;
		}
		if (month != other.month) {
			return month - other.month;
		}
		return day - other.day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	@Override
	public String toString() {
		// Locale.US keeps ASCII digits whatever the device locale is, and the zero padding keeps a
		// fixed width.
		return String.format(Locale.US, "%04d/%02d/%02d", year, month, day);
	}
}
