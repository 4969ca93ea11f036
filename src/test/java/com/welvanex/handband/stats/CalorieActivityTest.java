/*
 * Fills the database with days built by burn, opens CalorieActivity and pages its day, week, month
 * and year tabs to check the rings and texts. The expected totals add REST_DAY of resting energy
 * for each day counted to the active calories stored. REST_DAY works out as (66 + 822 + 850 -
 * 197.2) / 24 = 64.2, truncated to 64, times 24 = 1536, not the 1540 of the day's own sum. Page 0
 * of each pager is the current period and page 1 the one before. So each test stores a today row
 * and puts the row under test in the period before.
 */
package com.welvanex.handband.stats;

import static com.welvanex.handband.stats.StepActivityTest.page;
import static com.welvanex.handband.stats.StepActivityTest.ring;
import static com.welvanex.handband.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.CalorieActivity;
import com.welvanex.handband.UI.Calorie.FirstActivityCalorie;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The calorie screen: active + resting = total on each tab. The user is a 29-year-old man, 170 cm, 60 kg. */
@RunWith(RobolectricTestRunner.class)
public class CalorieActivityTest {

	/** Harris-Benedict for him, per hour and truncated: (66 + 13.7*60 + 5*170 - 6.8*29) / 24 = 64. */
	static final int REST_DAY = 64 * 24;

	/**
	 * Opened fresh before each test, with the logged-in user of StatsDays.setUp.
	 */
	private HandBandDB db;

	@Before
	public void setUp() {
		db = StatsDays.setUp();
	}

	/**
	 * Takes the activity through setup(), so its views are filled from the rows stored before the
	 * call.
	 */
	private Activity open() {
		return Robolectric.buildActivity(CalorieActivity.class).setup().get();
	}

	/** A day with a running quarter hour (3000 steps) and a walking one (1000), burning cal and cal/3. */
	static HandBandData burn(Calendar c, int cal) {
		// Slots 32 and 33 are 08:00 and 08:15. 3000 steps in a quarter hour counts as running and
		// 1000 as walking, by the 2250-step rule in StatsRulesTest.
		int[] st = StatsDays.slots(96), kc = StatsDays.slots(96);
		st[32] = 3000;
		st[33] = 1000;
		// Splitting as cal - cal/3 and cal/3 keeps the sum at exactly cal: 200 gives 134 and 66.
		kc[32] = cal - cal / 3;
		kc[33] = cal / 3;
		// Goals are 5000 steps and 2000 calories, with no active or sleep data.
		return StatsDays.day(c, st, kc, StatsDays.slots(96), StatsDays.slots(12), new int[0], 5000, 2000);
	}

	@Test
	public void dayTabAddsRestingToActive() {
		db.addHandBandData(burn(StatsDays.daysAgo(1), 200));
		db.addHandBandData(burn(StatsDays.daysAgo(0), 30));
		Activity a = open();
		assertEquals("30", ring(a, R.id.cal_roundProgressBar1).getText());
		page(a, R.id.cal_day_pager, 1);
		assertEquals("200", ring(a, R.id.cal_roundProgressBar1).getText());
		assertEquals(String.valueOf(REST_DAY), ring(a, R.id.cal_roundProgressBar2).getText());
		assertEquals(String.valueOf(REST_DAY + 200), ring(a, R.id.cal_roundProgressBar3).getText());
		// (1536 + 200) * 100 / 2000 = 86 percent of the calorie goal.
		assertEquals((REST_DAY + 200) * 100 / 2000, ring(a, R.id.cal_roundProgressBar3).getProgress());
		// three quarters of the steps were running
		assertEquals("150", text(a, R.id.cal_run_text));
		// The run and walk figures split the 200 by steps (3000 of 4000), not by the 134 and 66
		// stored per slot.
		assertEquals("50", text(a, R.id.cal_walk_text));
		// 25 is the walking share, 50 of 200.
		assertEquals(25, ((RectangularProgressBar) a.findViewById(R.id.cal_rectangleprogressBar)).getProgress());
	}

	@Test
	public void pastWeekCountsSevenDaysOfResting() {
		// Seven days back always falls in the previous week, whatever today's weekday.
		db.addHandBandData(burn(StatsDays.daysAgo(7), 400));
		db.addHandBandData(burn(StatsDays.daysAgo(0), 30));
		Activity a = open();
		page(a, R.id.cal_week_pager, 1);
		assertEquals("400", text(a, R.id.cal_weekactivitycons_num));
		// All seven days of that week count their resting energy, 7 * 1536 = 10752, though only
		// one has a row.
		assertEquals(String.valueOf(7 * REST_DAY), text(a, R.id.cal_weekrestcons_num));
		assertEquals(String.valueOf(7 * REST_DAY + 400), ring(a, R.id.cal_week_roundProgressBar).getText());
		assertEquals("300", text(a, R.id.cal_week_run_text));
		assertEquals("100", text(a, R.id.cal_week_walk_text));
	}

	@Test
	public void pastMonthCountsItsOwnDaysOfResting() {
		Calendar last = StatsDays.daysAgo(0);
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.DAY_OF_MONTH, -1);
		// The length of last month, read from its last day.
		int days = last.get(Calendar.DAY_OF_MONTH);
		db.addHandBandData(burn(last, 900)); // 900 + a day's resting is over the 2000 goal
		db.addHandBandData(burn(StatsDays.daysAgo(0), 30));
		Activity a = open();
		page(a, R.id.cal_month_pager, 1);
		assertEquals("900", text(a, R.id.cal_month_activiter_cons));
		assertEquals(String.valueOf(days * REST_DAY), text(a, R.id.cal_month_rest_num));
		assertEquals(String.valueOf(days * REST_DAY + 900), ring(a, R.id.cal_month_roundProgressBar).getText());
		// Only the stored day reaches 2000; every other day of the month has only the 1536 of
		// resting energy.
		assertEquals("1", text(a, R.id.cal_standard_days_num));
	}

	@Test
	public void yearTabShowsTheMostActiveMonthAsTheMost() {
		int year = StatsDays.daysAgo(0).get(Calendar.YEAR) - 1;
		Calendar feb = Calendar.getInstance(), jul = Calendar.getInstance();
		feb.set(year, Calendar.FEBRUARY, 10);
		jul.set(year, Calendar.JULY, 4);
		db.addHandBandData(burn(feb, 900));
		db.addHandBandData(burn(jul, 3000));
		db.addHandBandData(burn(StatsDays.daysAgo(0), 30));
		Activity a = open();
		page(a, R.id.cal_year_pager, 1);
		int febDays = feb.getActualMaximum(Calendar.DAY_OF_MONTH) - 9; // the days kept start with the first one stored
		// every day since then burns its resting energy, so July (31 days and the most activity) leads and February trails
		assertEquals(String.valueOf(31 * REST_DAY + 3000), text(a, R.id.cal_year_max_activtermonth_num));
		assertEquals(String.valueOf(febDays * REST_DAY + 900), text(a, R.id.cal_year_min_activtermonth_num));
		// The seasons are calendar quarters. Spring holds February's kept days and all of March,
		// and no January days, since those come before the first stored one.
		assertEquals(String.valueOf((31 + febDays) * REST_DAY + 900), text(a, R.id.cal_spring_values));
		// July falls under autumn, so spring and autumn each have one day over the goal and summer
		// has none.
		assertEquals("1", text(a, R.id.spring_standard_number));
		assertEquals("1", text(a, R.id.autumn_standard_number));
		assertEquals("0", text(a, R.id.summer_standard_number));
	}

	@Test
	public void firstRunOpensTheGuideOnce() {
		Activity a = open();
		// The first open starts the guide; once FirstActivityCalorie has run, a new
		// CalorieActivity starts nothing.
		assertEquals(FirstActivityCalorie.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(FirstActivityCalorie.class).setup();
		assertEquals(null, shadowOf(open()).getNextStartedActivity());
	}
}
