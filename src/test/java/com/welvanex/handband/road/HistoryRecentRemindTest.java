/*
 * Checks the history calendar, the recent-activity list, the milestone and 10 pm notifications,
 * and the share-level setting. The tests log in through RoadDays, which also writes the day
 * records the screens read. Results are read back from the app's shared preferences, list
 * adapters, posted notifications and started intents.
 */
package com.welvanex.handband.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.StarNotifyFication;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.UserShareActivity;
import com.welvanex.handband.UI.history.CalendarAdapter;
import com.welvanex.handband.UI.history.HistoryActivity;
import com.welvanex.handband.UI.recentinfo.RecentInfoActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.login.SplashScreen;
import org.robolectric.util.ReflectionHelpers;

/** History calendar, the recent list, the two reminders and the share level. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecentRemindTest {

	/**
	 * Opens the named preferences through the app's own context, the same ones the screens write.
	 */
	private static SharedPreferences prefs(String name) {
		return ThisApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void pickedPastDayGoesToHome() {
		HandBandDB db = RoadDays.login();
		// no record today: yesterday and three days ago
		RoadDays.day(db, 3, 4100);
		RoadDays.day(db, 1, 7300);
		// the calendar opens the database itself
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		Calendar target = Calendar.getInstance();
		target.add(Calendar.DAY_OF_MONTH, -1);
		// If yesterday falls in the previous month, for example when today is the 1st, the
		// calendar goes back a month first.
		if (target.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			history.findViewById(R.id.image_left).performClick();
			ShadowLooper.idleMainLooper();
		}
		View month = history.findViewById(R.id.data_month_view);
		// The month view is drawn once onto a small bitmap before its day cells are read.
		month.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		GridView grid = (GridView) history.findViewById(R.id.calendar_days_gridview);
		int pos = -1;
		// Finds the cell for yesterday by month and day; if none matches, pos stays -1.
		for (int i = 0; i < grid.getChildCount(); i++) {
			CalendarAdapter.DayCell cell = (CalendarAdapter.DayCell) grid.getChildAt(i).getTag();
			if (cell.getDate().get(Calendar.MONTH) == target.get(Calendar.MONTH)
					&& cell.getDate().get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
				pos = i;
			}
		}
		grid.performItemClick(grid.getChildAt(pos), pos, 0);
		SharedPreferences home = prefs("data_step_calor");
		// Picking a day hands it to home through these preferences: flag_dabs is set to 1 and
		// yesterday's 7300 steps are stored as text.
		assertEquals(1, home.getInt("flag_dabs", 0));
		assertEquals("7300", home.getString("key_step2", ""));
		assertTrue(history.isFinishing());
	}

	@Test
	public void recentListsBoutsAndSleepNewestFirst() {
		HandBandDB db = RoadDays.login();
		RoadDays.day(db, 2, 4000);
		com.welvanex.handband.database.HandBandData d = RoadDays.day(db, 1, 2000);
		// asleep from 22:00 (slot 88) to 6:00 (slot 119), stored as the band's "state-value" items
		StringBuilder sleep = new StringBuilder();
		// Slots 88 to 119 are 32 quarter-hours, the 8 hours of the night; every item has the form
		// state-value.
		for (int i = 0; i < 140; i++) {
			sleep.append(i == 0 ? "" : ",").append(i >= 88 && i <= 119 ? 5 : 0).append("-0");
		}
		db.updateOneSleepData(d.mDatetime, sleep.toString());
		RecentInfoActivity recent = Robolectric.buildActivity(RecentInfoActivity.class).setup().get();
		ListView list = (ListView) recent.findViewById(R.id.recent_list);
		// The three entries are yesterday's bout, the night and the bout of two days ago, newest
		// first.
		assertEquals(3, list.getAdapter().getCount());
		RecentInfoActivity.RecentData bout = (RecentInfoActivity.RecentData) list.getAdapter().getItem(0);
		assertEquals(Harness.date(1), bout.getDate());
		// RoadDays puts all steps in slots 32 to 35, so the bout runs 8:00 to 9:00, with 4 × 10 =
		// 40 kcal and 4 × 100 = 400 distance shown as "4".
		assertEquals("8:00--9:00", bout.getTime());
		assertEquals("2000", bout.getStep());
		assertEquals("40", bout.getCaloire());
		assertEquals("4", bout.getMdistance());
		RecentInfoActivity.RecentData night = (RecentInfoActivity.RecentData) list.getAdapter().getItem(1);
		assertEquals("22:00--6:00", night.getTime());
		assertNotNull(night.getSleep());
		assertEquals(Harness.date(2), ((RecentInfoActivity.RecentData) list.getAdapter().getItem(2)).getDate());
	}

	private static void assertOpensApp(Notification n) {
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void milestoneNotificationPostsAndOpensTheApp() {
		HandBandDB db = RoadDays.login();
		// Four days ending today at 5000, 5000, 5000 and 6000 steps.
		RoadDays.days(db, false, 5000, 5000, 5000, 6000);
		// A value of 1 turns the notification switch on, which starNotify needs before it posts.
		prefs("MSGNotificationID").edit().putInt("SwitchButtonisCheck", 1).commit();
		StarNotifyFication.starNotify(ThisApp.getContext());
		NotificationManager nm = (NotificationManager) ThisApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertOpensApp(shadowOf(nm).getAllNotifications().get(0));
	}

	@Test
	@Config(instrumentedPackages = "com.welvanex.handband.UI")
	public void tenPmReminderPostsAndOpensTheApp() throws Exception {
		// The clock is set to tomorrow at 22:00 so the fired alarm falls at the reminder time.
		Calendar ten = Calendar.getInstance();
		ten.add(Calendar.DAY_OF_MONTH, 1);
		ten.set(Calendar.HOUR_OF_DAY, 22);
		ten.set(Calendar.MINUTE, 0);
		SystemClock.setCurrentTimeMillis(ten.getTimeInMillis());
		// the alarm Setting schedules, as it fires
		PendingIntent.getBroadcast(ThisApp.getContext(), 0, new Intent("com.welvanex.handband.action"),
				PendingIntent.FLAG_CANCEL_CURRENT).send();
		// Runs the main looper so the sent broadcast is delivered and its notification posted.
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) ThisApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertOpensApp(shadowOf(nm).getAllNotifications().get(0));
	}

	@Test
	public void shareLevelIsSavedAsSettingReadsIt() {
		UserShareActivity share = Robolectric.buildActivity(UserShareActivity.class).setup().get();
		// nothing saved yet: Setting shows "private"
		assertEquals(R.id.rb_private, ((RadioGroup) share.findViewById(R.id.rg_setting_user_share)).getCheckedRadioButtonId());
		((RadioGroup) share.findViewById(R.id.rg_setting_user_share)).check(R.id.rb_public);
		share.findViewById(R.id.bt_setting_save).performClick();
		// Setting reads 0 = private, 1 = friend, 2 = public
		assertEquals(2, ThisApp.getContext().getSharedPreferences("SHARED_USER_SHARE", Context.MODE_PRIVATE)
				.getInt("USER_SHARE", -1));
		assertTrue(share.isFinishing());
	}
}
