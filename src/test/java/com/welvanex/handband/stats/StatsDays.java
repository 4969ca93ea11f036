/*
 * Builds HandBandData rows in the form the sync stores and the stats screens read, and logs in the
 * user they belong to. setUp must run before rows are added, since it gives the database they go
 * into. day only builds a row, while steps also stores it.
 */
package com.welvanex.handband.stats;

import android.os.SystemClock;

import com.welvanex.handband.Harness;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** Test days stored the way the sync stores them (HandBandDB rows), and the logged-in user they belong to. */
class StatsDays {

	static final String EMAIL = "walker@example.com";

	/** A fresh database with a logged-in user; Android's clock set to the wall clock the app's dates use. */
	static HandBandDB setUp() {
		// Copies the wall clock into Robolectric's SystemClock, so the app's today is the same as
		// the today that daysAgo computes from Calendar.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		HandBandUser user = new HandBandUser(EMAIL, "secret");
		// Height and weight carry units as text; the calorie tests' resting figure uses the 170
		// and 60 given here.
		user.setHeight("170cm");
		user.setWeight("60kg");
		return Harness.login(user);
	}

	/**
	 * Calendar.add rolls over months and years, so daysAgo(1) on the first of a month gives the
	 * last day of the month before.
	 */
	static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -n);
		return c;
	}

	static String date(Calendar c) {
		// Locale.US keeps the digits and format fixed whatever the default locale.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	static int[] slots(int n) {
		return new int[n];
	}

	/**
	 * Joins with commas and no trailing comma; an empty array gives an empty string.
	 */
	static String join(int[] v) {
		StringBuilder s = new StringBuilder();
		for (int x : v) {
			s.append(s.length() == 0 ? "" : ",").append(x);
		}
		return s.toString();
	}

	/** One day's row: 96 quarter-hour steps, calories and distance, 12 active values, the sleep heads. */
	static HandBandData day(Calendar c, int[] steps, int[] cal, int[] dist, int[] active, int[] sleep, int stepGoal, int calGoal) {
		HandBandData d = new HandBandData();
		d.mDatetime = date(c);
		d.mDetailStep = join(steps);
		d.mDetailCalorie = join(cal);
		d.mDetailDistance = join(dist);
		d.mDetailActive = join(active);
		StringBuilder s = new StringBuilder();
		// Each head h is written as the pair "h-h".
		for (int h : sleep) {
			s.append(s.length() == 0 ? "" : ",").append(h).append("-").append(h);
		}
		// No heads still stores one "0-0" entry rather than an empty string.
		d.mDetailSleep = sleep.length == 0 ? "0-0" : s.toString();
		// Totals are summed from the slot arrays, so they always match the detail strings.
		d.mTotalStep = Arrays.stream(steps).sum();
		d.mTotalCalorie = Arrays.stream(cal).sum();
		d.mTotalDistance = Arrays.stream(dist).sum();
		d.mStepGoal = stepGoal;
		d.mCalorieGoal = calGoal;
		// Default alarm with no bed or wake time; SleepActivityTest.sleep replaces it.
		d.mSleepAlarmTime = "{\"bed\":\"0\",\"wake\":\"0\"}";
		return d;
	}

	/** A simple day: steps in the given quarter-hour slot only. */
	static HandBandData steps(HandBandDB db, int daysAgo, int slot, int count, int goal) {
		int[] st = slots(96);
		st[slot] = count;
		HandBandData d = day(daysAgo(daysAgo), st, slots(96), slots(96), slots(12), new int[0], goal, 2000);
		// Unlike day, this stores the row before returning it.
		db.addHandBandData(d);
		return d;
	}
}
