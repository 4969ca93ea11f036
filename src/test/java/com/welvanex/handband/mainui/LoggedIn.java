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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;

/** A user logged in the way LoginActivity stores one, days stored the way the sync stores them, and the main screen. */
final class LoggedIn {
	static final int[] MENU = { R.id.btn_mainband, R.id.btn_profile, R.id.btn_target, R.id.btn_sleep_alarm,
			R.id.btn_device, R.id.btn_setting, R.id.btn_about };

	private LoggedIn() {
	}

	static Application user() {
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		HandBandUser user = new HandBandUser("Ann", "secret99", "ann@example.com");
		user.setToken("t0k3n");
		HandBandDB.getInstance(app).addHandBandUser(user);
		SignUpProvider p = new SignUpProvider(app);
		p.setCurrentUserName("Ann");
		p.setCurrentUserEmail("ann@example.com");
		p.setCurrentUserTimes("1");
		p.setCurrentUserLoginStatus("1");
		app.getSharedPreferences("first_app", 0).edit().putString("flag", "1").commit();
		return app;
	}

	/** one day as DataBaseSaveThread adds it: 96 quarter-hour slots, synced at the given time of that day. */
	static HandBandData day(int daysAgo, int stepsPerSlot, int calPerSlot, int distPerSlot, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		HandBandData d = new HandBandData();
		d.mDatetime = String.format("%tF", c);
		d.mTotalStep = 96 * stepsPerSlot;
		d.mTotalCalorie = 96 * calPerSlot;
		d.mTotalDistance = 96 * distPerSlot;
		d.mDetailStep = slots(stepsPerSlot);
		d.mDetailCalorie = slots(calPerSlot);
		d.mDetailDistance = slots(distPerSlot);
		d.mDetailSleep = "0-0";
		d.mLastUpdate = String.valueOf(c.getTimeInMillis());
		HandBandDB.getInstance(RuntimeEnvironment.getApplication()).addHandBandData(d);
		return d;
	}

	private static String slots(int v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 96; i++)
			b.append(i == 0 ? "" : ",").append(v);
		return b.toString();
	}

	static ActivityController<FragmentMainActivity> open() {
		ActivityController<FragmentMainActivity> c = Robolectric.buildActivity(FragmentMainActivity.class).setup();
		settle();
		return c;
	}

	/** lets the pages' worker threads and delayed messages run. */
	static void settle() {
		settle(200);
	}

	/** as settle(), for about ms of real time (the home page's workers wait a second). */
	static void settle(int ms) {
		for (int i = 0; i < ms / 25; i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		}
	}

	static Fragment[] pages(FragmentMainActivity a) {
		return new Fragment[] { a.getMyFragmentMainband(), a.getMyFragmentProfile(), a.getMyFragmentTarget(),
				a.getMyFragmentSleepAlarm(), a.getMyFragmentDevice(), a.getMyFragmentSetting(), a.getMyFragmentAbout() };
	}

	/** taps the menu entry of page index, as a user with the menu open. */
	static View show(FragmentMainActivity a, int index) {
		a.getSlidingMenu().showMenu();
		a.findViewById(MENU[index]).performClick();
		settle();
		return pages(a)[index].getView();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String tile(View home, int id) {
		View t = home.findViewById(id);
		return text(t, R.id.module_value) + "|" + text(t, R.id.module_name);
	}
}
