/*
 * Holds static helpers for the Robolectric tests, so the class is never instantiated. login resets
 * and fills the database and the login preferences before a test builds any screen. home builds
 * the main activity and stops the static timers its home page starts, and show, drag and text then
 * act on the resulting screens. waitFor turns the main looper and sleeps in real time together,
 * and next builds on it to wait for an activity started later from a worker thread.
 */
package com.welvanex.handband;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.FragmentMainband;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.stubserver.SyncServer;

/**
 * What the test packages share: a user logged in the way LoginActivity stores one (with the replacement server
 * running, so that no test reaches the server addresses the code names), waiting for the app's worker threads,
 * and the main screen's menu.
 */
public final class Harness {
	/** The main screen's menu buttons, Home, Profile, Target, Sleep alarm, Device, Setting, About. */
	public static final int[] MENU = { R.id.btn_mainband, R.id.btn_profile, R.id.btn_target, R.id.btn_sleep_alarm,
			R.id.btn_device, R.id.btn_setting, R.id.btn_about };

	/**
	 * Only static members, so instances are not allowed.
	 */
	private Harness() {
	}

	/** A fresh database holding user, who is the logged-in user; the first-start help counts as seen. */
	public static HandBandDB login(HandBandUser user) {
		// The server must be running before anything the app does on login reaches it.
		SyncServer.start();
		// Clearing the cached instance makes getInstance build a new one bound to this test's
		// application.
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		Application app = RuntimeEnvironment.getApplication();
		HandBandDB db = HandBandDB.getInstance(app);
		db.addHandBandUser(user);
		SignUpProvider p = new SignUpProvider(app);
		p.setCurrentUserName(user.getName());
		p.setCurrentUserEmail(user.getEmail());
		// The login status "1" is what makes the app treat the user as logged in; times is set to
		// "1" as well.
		p.setCurrentUserTimes("1");
		p.setCurrentUserLoginStatus("1");
		// Marks the first-start help as seen, so screens built afterwards do not open it.
		app.getSharedPreferences("first_app", 0).edit().putString("flag", "1").commit();
		return db;
	}

	/** Runs the main looper (and its clock) while the app's threads, the band and the server work, until done holds (at most a minute). */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is in real time, not looper time: one minute from the first call.
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Each turn advances the looper clock by 50 ms while the real sleep lets background
			// threads run.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity a started, waiting for it (the app starts some from worker threads). */
	public static Intent next(Activity a) {
		// A one-element array lets the lambda hand the found intent out.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The main screen as the app opens it after login. Its home page's 3-minute sync timer is stopped: it would
	 * outlive the test and start a sync inside a later one.
	 */
	public static ActivityController<FragmentMainActivity> home() {
		ActivityController<FragmentMainActivity> c = Robolectric.buildActivity(FragmentMainActivity.class).setup();
		// The timers are stopped right after setup, before the test idles the looper long enough
		// for them to fire.
		stopSyncTimer();
		return c;
	}

	/** Stops the timers that the latest home page made. */
	public static void stopSyncTimer() {
		// The timers are static fields, so only those of the most recent home page are stopped.
		FragmentMainband.timer.cancel();
		FragmentMainband.timerConn.cancel();
	}

	/** Shows page index (0 Home … 6 About) from the menu, as a user does. */
	public static void show(FragmentMainActivity a, int index) {
		// The menu is opened first, as a user would, before its button is clicked.
		a.getSlidingMenu().showMenu();
		a.findViewById(MENU[index]).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A finger drawn across v from (x0, y0) to (x1, y1) in ten moves. */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		// The down event comes at t, ten moves follow 20 ms apart with positions interpolated
		// linearly, and the up event arrives 220 ms after the down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The text of a TextView on a's screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The day daysAgo days before today as the day records key it (yyyy-MM-dd). */
	public static String date(int daysAgo) {
		Calendar c = Calendar.getInstance();
		// A negative daysAgo gives a future day.
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}
}
