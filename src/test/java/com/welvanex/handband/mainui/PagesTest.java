/*
 * Drives the main screen's pages, the goal picker dialogs and the two goal intro screens under
 * Robolectric. Each test starts from the logged-in application that the @Before step stores in
 * app. Pages are reached with show on an activity from open. Values are read back through views,
 * shared preferences, the HandBandDB singleton, or private fields fetched by reflection. Several
 * tests build a second activity after changing something, to check that the change survives a
 * restart, so they rely on state the first activity wrote to the database or preferences.
 */
package com.welvanex.handband.mainui;

import static com.welvanex.handband.mainui.LoggedIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.CalorieActivity;
import com.welvanex.handband.UI.DialogActivity;
import com.welvanex.handband.UI.Dialog_target;
import com.welvanex.handband.UI.FirstActivityGoal;
import com.welvanex.handband.UI.FirstActivityTaget;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.step.StepActivity;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.util.Utils;

/** The profile, goals, sleep alarm and device pages, and the goal dialogs and intro screens. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * Set before every test from user(). Strings, colours and shared preferences are all read from
	 * it.
	 */
	Application app;

	@Before
	public void loggedIn() {
		app = user();
	}

	/** taps a digit picker's up button n times, as a user does. */
	static void up(Activity a, int picker, int n) {
		for (int i = 0; i < n; i++)
			((ViewGroup) a.findViewById(picker)).getChildAt(0).performClick();
	}

	@Test
	public void profileShowsNameStartDateDaysUsedAndTotals() {
		HandBandData first = day(1, 10, 1, 200, 22, 0);
		day(0, 20, 2, 100, 9, 5);
		View p = show(open().get(), 1);
		assertEquals("Ann", text(p, R.id.profile_name));
		assertNotNull(((ImageView) p.findViewById(R.id.profile_circleimage)).getDrawable());
		// The since date is rebuilt from the first three dash-separated parts of whatever
		// mDatetime day() stored, so the check holds whichever date that was.
		String[] d = first.mDatetime.split("-");
		// Two days were recorded above, so the count reads 2 days.
		assertEquals(String.format("Since %s-%s-%s, 2 days", d[0], d[1], d[2]), text(p, R.id.profile_infomation));
		assertEquals("2880", text(p, R.id.profile_step_data));
		assertEquals("288", text(p, R.id.profile_calorie_data));
		assertEquals("288", text(p, R.id.profile_distance_data));
	}

	@Test
	public void suggestedStepGoalBeforeThePlanShowsItsHint() {
		FragmentMainActivity a = open().get();
		View t = show(a, 2);
		t.findViewById(R.id.target_step).performClick();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.target_shiyongsant), shadowOf(hint).getMessage().toString());
		// A second goal tap while the hint is up must neither open a new dialog nor start an
		// activity.
		t.findViewById(R.id.target_custom1).performClick();
		assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void customCalorieGoalBelowRestingBurnIsRefusedAndAGoodOneHoldsAcrossARestart() {
		FragmentMainActivity a = open().get();
		show(a, 2).findViewById(R.id.target_custom2).performClick();
		// The calorie goal is edited in a separate DialogActivity, which is then built from this
		// very intent so that it gets the same extras.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), i.getComponent().getClassName());

		DialogActivity d = Robolectric.buildActivity(DialogActivity.class, i).setup().get();
		// One tap on num1 gives a goal the dialog refuses, and the toast carries 1536, the figure
		// it compares against.
		up(d, R.id.num1, 1);
		d.findViewById(R.id.bt2).performClick();
		assertEquals(app.getString(R.string.taget_equivalent) + 1536, ShadowToast.getTextOfLatestToast());
		// the same body stored in centimetres and kilograms has the same resting burn
		HandBandDB db = HandBandDB.getInstance(app);
		HandBandUser ann = db.queryOneUserDataByEmail("ann@example.com");
		// The update must land before cm is built so that the new dialog sees the suffixed values.
		ann.setHeight("172cm");
		ann.setWeight("60kg");
		db.updateHandBandUser(ann);
		DialogActivity cm = Robolectric.buildActivity(DialogActivity.class, i).setup().get();
		up(cm, R.id.num1, 1);
		cm.findViewById(R.id.bt2).performClick();
		assertEquals(app.getString(R.string.taget_equivalent) + 1536, ShadowToast.getTextOfLatestToast());
		// Back in the first dialog, num1 has now been tapped twice and num2 five times, which the
		// checks below expect to save 2500 and close the dialog.
		up(d, R.id.num1, 1);
		up(d, R.id.num2, 5);
		d.findViewById(R.id.bt2).performClick();
		assertTrue(d.isFinishing());
		// Index 1 of the stored goal list holds the calorie goal just set.
		assertEquals(2500, getDistanceDB.getTarget(app).get(1).intValue());

		// A fresh main activity and a fresh CalorieActivity must both read 2500 back, the latter
		// from its private target field by reflection.
		View t = show(open().get(), 2);
		assertEquals("2500kcal", text(t, R.id.target_custom2));
		CalorieActivity cal = Robolectric.buildActivity(CalorieActivity.class).create().get();
		assertEquals(2500, ((Integer) ReflectionHelpers.getField(cal, "target")).intValue());
	}

	@Test
	public void customStepGoalDialogStoresTheGoalTheStepScreenUses() {
		Dialog_target d = Robolectric.buildActivity(Dialog_target.class).setup().get();
		// Nine taps on num1 and five on num2 are expected to store 9500, which a newly created
		// StepActivity then holds in its private target field.
		up(d, R.id.num1, 9);
		up(d, R.id.num2, 5);
		d.findViewById(R.id.bt2).performClick();
		assertTrue(d.isFinishing());
		StepActivity step = Robolectric.buildActivity(StepActivity.class).create().get();
		assertEquals(9500, ((Integer) ReflectionHelpers.getField(step, "target")).intValue());
	}

	@Test
	public void goalsFirstRunGuideShowsOnce() {
		View t = show(open().get(), 2);
		// The guide overlay ib starts visible and closing it hides it. A second main activity must
		// start with it hidden, so the closed state outlives the first activity.
		assertEquals(View.VISIBLE, t.findViewById(R.id.ib).getVisibility());
		t.findViewById(R.id.wizard_close).performClick();
		assertEquals(View.INVISIBLE, t.findViewById(R.id.ib).getVisibility());
		assertEquals(View.INVISIBLE, show(open().get(), 2).findViewById(R.id.ib).getVisibility());
	}

	@Test
	public void bedtimeSwitchTimeAndDaysHoldAcrossARestart() {
		View s = show(open().get(), 3);
		// Turning the bedtime alarm on shows the default 22:30.
		s.findViewById(R.id.sleepalarm_switch).performClick();
		assertEquals("22:30", text(s, R.id.sleep_time));
		s.findViewById(R.id.sleep_time).performClick();
		TimePickerDialog pick = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time is set on the picker dialog itself and confirmed with its positive button;
		// settle() runs before the day taps.
		pick.updateTime(21, 15);
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		s.findViewById(R.id.sleepalarm_sun_linear).performClick();
		s.findViewById(R.id.sleepalarm_mon_linear).performClick();
		// Tapping Sunday stores 1 under its key in SLeepsAralmData; -1 is only the fallback when
		// the key is missing.
		assertEquals(1, app.getSharedPreferences("SLeepsAralmData", 0).getInt("sleep_alarm_sun_key", -1));

		// After a restart, the time and day colours come back from storage: tapped Sunday shows
		// blue, tapped Monday grey, and untouched Tuesday blue.
		s = show(open().get(), 3);
		assertEquals("21:15", text(s, R.id.sleep_time));
		int blue = app.getResources().getColor(R.color.inblue), grey = app.getResources().getColor(R.color.mid_grey);
		assertEquals(blue, ((TextView) s.findViewById(R.id.sleepalarm_sun_text)).getCurrentTextColor());
		assertEquals(grey, ((TextView) s.findViewById(R.id.sleepalarm_mon_text)).getCurrentTextColor());
		assertEquals(blue, ((TextView) s.findViewById(R.id.sleepalarm_tues_text)).getCurrentTextColor());
	}

	@Test
	public void alarmsTheBandSendsAfterTheMainScreenClosedReachNoPage() throws Exception {
		ActivityController<FragmentMainActivity> c = open();
		show(c.get(), 3);
		// The main activity is taken through pause, stop and destroy before the band alarm
		// arrives. The test passes if sendDeviceAlarmToApp returns without throwing once the page
		// is gone.
		c.pause().stop().destroy();
		BluetoothApi.sendDeviceAlarmToApp(new byte[14]);
	}

	@Test
	public void wakeTimeOutsideTheHealthyRangeAsksFirst() {
		View s = show(open().get(), 3);
		s.findViewById(R.id.wakealarm_switch).performClick();
		assertEquals("06:30", text(s, R.id.wake_time));
		s.findViewById(R.id.wake_time).performClick();
		TimePickerDialog pick = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 11:00 lies outside the range the page treats as healthy, so confirming it raises a
		// prompt first.
		pick.updateTime(11, 0);
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.clock_set_helthy_time), shadowOf(prompt).getMessage().toString());
		// Only after the prompt's positive button is the new time shown and written as wakeHour 11
		// to WakesAralmData.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("11:00", text(s, R.id.wake_time));
		assertEquals(11, app.getSharedPreferences("WakesAralmData", 0).getInt("wakeHour", -1));
	}

	@Test
	public void aBedtimeDayKeepsItsValueInTheBedtimePrefs() {
		// The bedtime alarm is switched on through Utils beforehand, so a single tap on Wednesday
		// is enough.
		Utils.setshareprefrence(app, "sleep_alarm_switch", "sleep_alarm_open");
		View s = show(open().get(), 3);
		s.findViewById(R.id.sleepalarm_wed_linear).performClick();
		// The tap writes 0 to the bedtime prefs and leaves the wake prefs without that key, so the
		// day is saved only where the bedtime page reads it.
		assertEquals(0, app.getSharedPreferences("SLeepsAralmData", 0).getInt("sleep_alarm_wed_key", -1));
		assertEquals(-1, app.getSharedPreferences("WakesAralmData", 0).getInt("sleep_alarm_wed_key", -1));
	}

	@Test
	public void devicePageShowsFirmwareLastSyncAndBatteryAsStored() {
		HandBandData d = day(0, 1, 1, 1, 8, 30);
		// Firmware and battery are stored as strings and must appear unchanged.
		Utils.setshareprefrence(app, "FirmwareVersion", "1.32");
		Utils.setshareprefrence(app, "Power", "80");
		View v = show(open().get(), 4);
		assertEquals("1.32", text(v, R.id.device_hardware_version));
		assertEquals("80", text(v, R.id.device_power_info));
		// The last sync is the day's mLastUpdate read as milliseconds and formatted in the default
		// time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(d.mLastUpdate))),
				text(v, R.id.device_recentsyn_time));
	}

	@Test
	public void goalIntroClosesAndIsRemembered() {
		FirstActivityGoal g = Robolectric.buildActivity(FirstActivityGoal.class).setup().get();
		// The close button's parent carries goal_en as its background, checked through the
		// shadow's source resource id.
		assertEquals(R.drawable.goal_en, shadowOf(((View) g.findViewById(R.id.Goal_wizard_close).getParent()).getBackground()).getCreatedFromResId());
		g.findViewById(R.id.Goal_wizard_close).performClick();
		assertTrue(g.isFinishing());
		// Closing finishes the screen and sets flag to "1" in first_Taget; "0" is only the
		// fallback.
		assertEquals("1", app.getSharedPreferences("first_Taget", 0).getString("flag", "0"));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void goalIntroForChinaClosesAndIsRemembered() {
		FirstActivityTaget g = Robolectric.buildActivity(FirstActivityTaget.class).setup().get();
		g.findViewById(R.id.bt_taget).performClick();
		assertTrue(g.isFinishing());
		assertEquals("1", app.getSharedPreferences("first_Taget", 0).getString("flag", "0"));
	}
}
