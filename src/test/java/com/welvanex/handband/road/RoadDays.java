/*
 * Creates test data for the road, history and reminder tests. login() gives a fresh database with
 * a logged-in user, and day() stores one day whose steps, calories and distance all fall in the
 * 8:00 to 9:00 hour, with a stored goal of 4000. days() writes a run of consecutive days through
 * day(), and user() reads the logged-in user back by email.
 */
package com.welvanex.handband.road;

import com.welvanex.handband.Harness;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;

/** Test data: a logged-in user and band days stored the way the sync stores them. */
final class RoadDays {
	static final String EMAIL = "walker@example.com";

	/** A fresh database with the logged-in default user (29, male, 1.72 m, 60 kg). */
	static HandBandDB login() {
		// Harness.login returns the database the user was stored in, and the tests pass it on to
		// day() and days().
		return Harness.login(new HandBandUser(EMAIL, "pw"));
	}

	/** 96 quarter-hour slots: value v in slots from..to, 0 elsewhere. */
	static String slots(int from, int to, int v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 96; i++) {
			b.append(i == 0 ? "" : ",").append(i >= from && i <= to ? v : 0);
		}
		return b.toString();
	}

	/** One day record: all steps in the 8:00-9:00 hour, band goal 4000. */
	static HandBandData day(HandBandDB db, int daysAgo, int steps) {
		HandBandData d = new HandBandData();
		d.mDatetime = Harness.date(daysAgo);
		d.mTotalStep = steps;
		// Steps are spread evenly over the four slots; integer division drops any remainder, so
		// only multiples of 4 sum back to mTotalStep.
		d.mDetailStep = slots(32, 35, steps / 4);
		d.mDetailCalorie = slots(32, 35, 10);
		d.mDetailDistance = slots(32, 35, 100);
		d.mStepGoal = 4000;
		// The sync time is now minus whole 24-hour days, kept as a long so the product cannot
		// overflow int.
		d.mLastUpdate = String.valueOf(System.currentTimeMillis() - daysAgo * 86400000L);
		db.addHandBandData(d);
		return d;
	}

	/** Consecutive days ending today (or yesterday when skipToday), oldest first. */
	static void days(HandBandDB db, boolean skipToday, int... steps) {
		for (int i = 0; i < steps.length; i++) {
			// For three values the days are 2, 1 and 0 days ago; skipToday shifts them to 3, 2 and
			// 1, so the last value always lands on the newest day.
			day(db, steps.length - 1 - i + (skipToday ? 1 : 0), steps[i]);
		}
	}

	static HandBandUser user(HandBandDB db) {
		return db.queryOneUserDataByEmail(EMAIL);
	}
}
