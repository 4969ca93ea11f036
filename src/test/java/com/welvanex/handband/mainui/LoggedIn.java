/*
 * Builds the shared state for the main-screen tests. user() takes the app offline, turns Bluetooth
 * on and logs a user in through Harness. day() writes a synced day into the database. open() and
 * show() bring up the main activity and its pages, and both call settle() so background work
 * finishes before the tests assert. The tests call user() in their @Before, write days with day(),
 * then open the screen; text() and tile() read what the views display.
 */
package com.welvanex.handband.mainui;

import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;

/** A user logged in the way LoginActivity stores one, days stored the way the sync stores them, and the main screen. */
final class LoggedIn {
	static final int[] MENU = Harness.MENU;

	private LoggedIn() {
	}

	static Application user() {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network makes the app see no connection, so nothing tries to reach the
		// network while the screen opens.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		HandBandUser user = new HandBandUser("Ann", "secret99", "ann@example.com");
		user.setToken("t0k3n");
		Harness.login(user);
		return app;
	}

	/** one day as DataBaseSaveThread adds it: 96 quarter-hour slots, synced at the given time of that day. */
	static HandBandData day(int daysAgo, int stepsPerSlot, int calPerSlot, int distPerSlot, int hour, int minute) {
		// The calendar starts at the current instant and moves back daysAgo days, then hour and
		// minute are set; seconds and milliseconds keep their current values.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		HandBandData d = new HandBandData();
		// %tF formats the date as year-month-day, the key the day is stored under.
		d.mDatetime = String.format("%tF", c);
		// Totals are 96 times the per-slot value, so they always agree with the detail strings;
		// for example, 45 steps per slot gives 4320.
		d.mTotalStep = 96 * stepsPerSlot;
		d.mTotalCalorie = 96 * calPerSlot;
		d.mTotalDistance = 96 * distPerSlot;
		d.mDetailStep = slots(stepsPerSlot);
		d.mDetailCalorie = slots(calPerSlot);
		d.mDetailDistance = slots(distPerSlot);
		d.mDetailSleep = "0-0";
		// The sync time in epoch milliseconds for that day at hour:minute, which the device page
		// and clock tile display.
		d.mLastUpdate = String.valueOf(c.getTimeInMillis());
		HandBandDB.getInstance(RuntimeEnvironment.getApplication()).addHandBandData(d);
		return d;
	}

	/**
	 * Produces 96 comma-separated copies of v with no leading comma; for example, v=2 gives
	 * "2,2,...,2".
	 */
	private static String slots(int v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 96; i++)
			b.append(i == 0 ? "" : ",").append(v);
		return b.toString();
	}

	static ActivityController<FragmentMainActivity> open() {
		ActivityController<FragmentMainActivity> c = Harness.home();
		settle();
		return c;
	}

	/** lets the pages' worker threads and delayed messages run. */
	static void settle() {
		// Each of the 8 rounds sleeps 25 ms of real time so worker threads can post, then advances
		// the main looper 300 ms so their delayed messages run, 2.4 s of looper time in all; an
		// interruption only cuts a sleep short.
		for (int i = 0; i < 8; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * The array index is the menu index: 0 home, 1 profile, 2 goals, 3 sleep alarm, 4 device, 5
	 * settings, 6 about.
	 */
	static Fragment[] pages(FragmentMainActivity a) {
		return new Fragment[] { a.getMyFragmentMainband(), a.getMyFragmentProfile(), a.getMyFragmentTarget(),
				a.getMyFragmentSleepAlarm(), a.getMyFragmentDevice(), a.getMyFragmentSetting(), a.getMyFragmentAbout() };
	}

	/** taps the menu entry of page index, as a user with the menu open. */
	static View show(FragmentMainActivity a, int index) {
		Harness.show(a, index);
		settle();
		return pages(a)[index].getView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Joins a tile's value and name as "value|name", for example "4320|Steps", so one assertion
	 * checks both.
	 */
	static String tile(View home, int id) {
		View t = home.findViewById(id);
		return text(t, R.id.module_value) + "|" + text(t, R.id.module_name);
	}
}
