/*
 * Static helpers built on the default-zone, default-locale Calendar: clearTime drops the time of
 * day, and the other methods compare, convert and step dates with it.
 */
package com.welvanex.handband.UI.history;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers for the history month grid. Every Calendar comes from Calendar.getInstance(),
 * so cells and today compare equal with Calendar.equals once their time is cleared.
 */
public class DateHelper {

	/** Today at 00:00:00.000. */
	public static Calendar createCurrentBeginDayCalendar() {
		return fromDateToCalendar(clearTime(new Date()));
	}

	/** Whether the week starts on Monday in the current locale. */
	public static boolean isMondayFirst() {
		return Calendar.getInstance().getFirstDayOfWeek() == Calendar.MONDAY;
	}

	public static boolean isWeekendDay(Calendar c) {
		int d = c.get(Calendar.DAY_OF_WEEK);
		return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
	}

	public static boolean equalsIgnoreTime(Date a, Date b) {
		// Compares midnights in the default time zone: 09:00 and 23:59 on the same day are equal,
		// while 23:59 and 00:01 on the next day are not.
		return clearTime(a).equals(clearTime(b));
	}

	public static Calendar fromDateToCalendar(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	public static Date clearTime(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** Adds one day in place. */
	public static void increment(Calendar c) {
		// Adding to DAY_OF_MONTH rolls over months and years, so 31 January becomes 1 February.
		c.add(Calendar.DAY_OF_MONTH, 1);
	}
}
