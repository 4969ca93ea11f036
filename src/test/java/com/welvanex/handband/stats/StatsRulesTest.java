/*
 * Checks the rules under the stats screens directly on the helper classes. These cover the running
 * threshold per quarter hour, meeting a goal, sleep levels and rating, how nights line up with
 * days, where a bedtime lands on the chart and what goes up per night. Most tests build rows with
 * the StatsDays and SleepActivityTest helpers and no database. Those that open an activity call
 * StatsDays.setUp first, and everyTabDraws only requires that laying out and drawing every tab
 * throws nothing.
 */
package com.welvanex.handband.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.sleep.SleepActivity;
import com.welvanex.handband.UI.sleep.getAwakeCycleDB;
import com.welvanex.handband.UI.sleep.getSleepCycleDB;
import com.welvanex.handband.UI.sleep.getSleepDBT;
import com.welvanex.handband.UI.step.StepActivity;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the figures rest on. */
@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {

	@Test
	public void aQuarterHourOverTwoThousandTwoHundredFiftyStepsIsRunning() {
		int[] st = StatsDays.slots(96);
		// 2251 is just over the threshold and counts as running; 2250 and 1 both count as walking,
		// so walking also totals 2251.
		st[10] = 2251;
		st[11] = 2250;
		st[12] = 1;
		List<HandBandData> rows = Arrays.asList(StatsDays.day(StatsDays.daysAgo(0), st, StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(12), new int[0], 5000, 2000));
		assertEquals(2251, (int) getStepDB.getRunSteps(rows).get(0));
		assertEquals(2251, (int) getStepDB.getWalkSteps(rows).get(0));
		// Time counts 15 minutes per slot: one running slot and two walking ones.
		assertEquals(15, (int) getStepDB.getRunStepTime(rows).get(0));
		assertEquals(30, (int) getStepDB.getwalkingStepTime(rows).get(0));
	}

	@Test
	public void aDayMeetsItsGoalAtTheGoal() {
		StatsDays.setUp();
		// getmonthStandarDays is an instance method, so a StepActivity is first built over a
		// logged-in database.
		StepActivity a = Robolectric.buildActivity(StepActivity.class).setup().get();
		ArrayList<Integer> goals = new ArrayList<Integer>(Arrays.asList(5000, 5000, 5000));
		// A goal reached exactly counts and one step short does not: 5000 of 5000 meets it, while
		// 4999 and 0 do not, giving 1.
		assertEquals(1, a.getmonthStandarDays(new ArrayList<Integer>(Arrays.asList(5000, 4999, 0)), goals));
	}

	@Test
	public void sleepLevelsAreDeepLightAndAwake() {
		// half hours from 22:00: 10 is deep, 11 and 70 light, 71 awake, 0 no sleep
		ArrayList<Integer> n = getSleepDBT.getNightSamples(getSleepDBT.parseSleepStrdata(StatsDays.join(SleepActivityTest.night(10, 1, 11, 1, 70, 1, 71, 1, 0, 1))));
		assertEquals(0.5f, getSleepDBT.getHours(n, 1, 10), 0);
		assertEquals(1.0f, getSleepDBT.getHours(n, 11, 70), 0);
		assertEquals(0.5f, getSleepDBT.getHours(n, 71, Integer.MAX_VALUE), 0);
		// From 1 upward every sleeping and awake half hour counts, giving 2.0 h, while the level-0
		// half hour counts nowhere.
		assertEquals(2.0f, getSleepDBT.getHours(n, 1, Integer.MAX_VALUE), 0);
	}

	@Test
	public void theNightIsRatedByItsDeepSleep() {
		// Two hours of deep sleep rate good, one hour ordinary, half an hour or none very bad, and
		// an all-zero night gets no state.
		assertEquals(rating(R.string.mainband_good), rate(5, 4, 30, 4));
		assertEquals(rating(R.string.mainband_ordinary), rate(5, 2, 30, 6));
		assertEquals(rating(R.string.mainband_verybad), rate(5, 1, 30, 6));
		assertEquals(rating(R.string.mainband_verybad), rate(30, 8));
		assertEquals(rating(R.string.sleep_nostate), rate());
	}

	private static String rate(int... runs) {
		// With no runs, night gives 140 zeros, which are still a non-empty string once joined.
		return getSleepDBT.getSleepRating(getSleepDBT.parseSleepStrdata(StatsDays.join(SleepActivityTest.night(runs))));
	}

	private static String rating(int id) {
		return ThisApp.getContext().getString(id);
	}

	@Test
	public void nightsLineUpWithTheDaysUpToToday() {
		// Rows five and two days back; nothing is stored for the days between or for today.
		List<HandBandData> rows = Arrays.asList(
				SleepActivityTest.sleep(StatsDays.daysAgo(5), SleepActivityTest.night(30, 12), ""),
				SleepActivityTest.sleep(StatsDays.daysAgo(2), SleepActivityTest.night(30, 16), ""));
		// One figure per day from today back to the oldest row, newest first, with 0 for days with
		// none: 8 h two days ago and 6 h five days ago.
		assertEquals(Arrays.asList(0f, 0f, 8f, 0f, 0f, 6f), getSleepDBT.getDaysSleep(rows));
		// The wake indexes and the per-day sleep data run over the same days.
		assertEquals(getSleepCycleDB.getWakeSIndex(rows, 330).size(), getSleepDBT.getSleeDaysData(rows).size());
	}

	@Test
	public void aBedtimeAtTenInTheMorningIsPlacedOnTheChart() {
		assertEquals(29 * 10 + 10, getSleepCycleDB.getStringIndex("10:30", 330));
		// half past midnight stands in the slot of hour 24, for bedtime and wake time alike
		assertEquals(100, getSleepCycleDB.getStringIndex("00:30", 330));
		assertEquals(100, getAwakeCycleDB.getStringIndex("00:30", 330));
		// Opening the screen with such a bedtime on today's row must not fail, and both month
		// buttons keep the deepblue text color.
		HandBandDB db = StatsDays.setUp();
		db.addHandBandData(SleepActivityTest.sleep(StatsDays.daysAgo(0), SleepActivityTest.night(30, 4), "{\"bed\":\"10:30\",\"wake\":\"0\"}"));
		Activity a = Robolectric.buildActivity(SleepActivity.class).setup().get();
		int blue = a.getResources().getColor(R.color.deepblue);
		assertEquals(blue, ((Button) a.findViewById(R.id.sleep_month_standardButton)).getCurrentTextColor());
		assertEquals(blue, ((Button) a.findViewById(R.id.sleep_month_not_standardButton)).getCurrentTextColor());
	}

	@Test
	public void nightsGoUpWithTheirTimesAndOnTimeFlags() {
		List<HandBandData> rows = Arrays.asList(SleepActivityTest.sleep(StatsDays.daysAgo(1), SleepActivityTest.NIGHT, "{\"bed\":\"22:00\",\"wake\":\"06:00\"}"),
				SleepActivityTest.sleep(StatsDays.daysAgo(0), new int[0], null));
		// Times per row as strings: 7.5 h for the stored night and 0.0 for today's empty row.
		assertEquals(Arrays.asList("7.5", "0.0"), getSleepDBT.getallDayToatalSleep(rows));
		assertEquals("2.0", getSleepDBT.getallDayToatalDeepSleep(rows).get(0));
		assertEquals("5.0", getSleepDBT.getallDayToatalLightSleep(rows).get(0));
		assertEquals("0.5", getSleepDBT.getallDayToatalAwakeSleep(rows).get(0));
		assertEquals(Arrays.asList("22:00", "0"), getSleepDBT.getallDayStartSleepTime(rows));
		// Sleep ends at 05:30, when the 7.5 h of NIGHT from 22:00 are over.
		assertEquals("05:30", getSleepDBT.getallDayEndSleepTime(rows).get(0));
		// NIGHT began at the 22:00 bedtime and ended before the 06:00 wake time, so both flags are
		// 1. A null alarm gives 0_0 and, on the next line, the default JSON.
		assertEquals(Arrays.asList("1_1", "0_0"), getSleepDBT.getOntimesleepData(rows));
		assertEquals("{\"bed\":\"0\",\"wake\":\"0\"}", getSleepDBT.getSleepAlarmDatas(rows).get(1));
	}

	@Test
	public void aNewDayKeepsTheAlarmsSetForItsWeekday() {
		HandBandData day = SleepActivityTest.sleep(StatsDays.daysAgo(0), new int[0], null);
		// Preference keys are built from today's weekday with the app's own spellings.
		String key = new String[] {"sun", "mon", "tues", "wed", "thurs", "fry", "sat"}[StatsDays.daysAgo(0).get(java.util.Calendar.DAY_OF_WEEK) - 1];
		// The bed alarm at 22:30 is on for today, while the wake alarm is off for today, so wake
		// stays 0.
		ThisApp.getContext().getSharedPreferences("SLeepsAralmData", 0).edit().putInt("sleepHour", 22).putInt("sleepminute", 30)
				.putInt("sleep_alarm_" + key + "_key", 1).commit();
		ThisApp.getContext().getSharedPreferences("WakesAralmData", 0).edit().putInt("wakeHour", 6).putInt("wake_alarm_" + key + "_key", 0).commit();
		getSleepDBT.addSleepAlarm(ThisApp.getContext(), day);
		assertEquals("{\"bed\":\"22:30\",\"wake\":\"0\"}", day.mSleepAlarmTime);
	}

	@Test
	public void everyTabDraws() {
		// One row with a night and one with calories, so every tab has some data to lay out.
		HandBandDB db = StatsDays.setUp();
		db.addHandBandData(SleepActivityTest.sleep(StatsDays.daysAgo(3), SleepActivityTest.NIGHT, "{\"bed\":\"22:00\",\"wake\":\"06:00\"}"));
		db.addHandBandData(CalorieActivityTest.burn(StatsDays.daysAgo(0), 300));
		for (Class<? extends Activity> c : Arrays.asList(StepActivity.class, com.welvanex.handband.UI.Calorie.CalorieActivity.class, SleepActivity.class)) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			android.widget.TabHost tabs = (android.widget.TabHost) a.findViewById(R.id.myTabHost);
			// Each of the four tabs is shown in turn, then the whole window is measured and laid
			// out at 720 by 1280 before drawing, since draw needs sizes. Any exception fails the
			// test.
			for (int t = 0; t < 4; t++) {
				tabs.setCurrentTab(t);
				android.view.View root = a.getWindow().getDecorView();
				root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
						android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 720, 1280);
				root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
			}
		}
	}
}
