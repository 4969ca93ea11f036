/*
 * Holds one alarm's time and weekday flags as plain public fields, set once by the constructor and
 * afterwards read or changed directly.
 */
package com.welvanex.handband.util;

/**
 * One alarm of the band: hour, minute and a flag per weekday (non-zero = rings that day).
 */
public class AlarmTime {

	public int mHour;
	public int mMinute;
	public int mSunday;
	public int mMonday;
	public int mTuesday;
	public int mWednesday;
	public int mThursday;
	public int mFriday;
	public int mSaturday;

	/**
	 * Takes the weekdays Sunday first, in field order, and stores every value as given with no
	 * range check.
	 */
	public AlarmTime(int hour, int minute, int sun, int mon, int tue, int wed, int thu, int fri, int sat) {
		mHour = hour;
		mMinute = minute;
		mSunday = sun;
		mMonday = mon;
		mTuesday = tue;
		mWednesday = wed;
		mThursday = thu;
		mFriday = fri;
		mSaturday = sat;
	}
}
