/*
 * Robolectric tests of the step screen: each test stores days in HandBandDB through the StatsDays
 * helpers, opens StepActivity and checks the rings and text views of its day, week, month and year
 * tabs. Each test writes its data before open(), so the activity built there has it to show.
 * page() turns a tab's ViewPager. The expected numbers show page 0 as the current period and page
 * 1 as the one before: today and yesterday, or this and the last week, month or year. The last
 * test checks that only the first start opens FirstActivityStep.
 */
package com.welvanex.handband.stats;

import static com.welvanex.handband.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.UI.RoundProgressBar;
import com.welvanex.handband.UI.step.FirstActivityStep;
import com.welvanex.handband.UI.step.StepActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The step screen's four tabs against days stored the way the sync stores them. */
@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {

	private HandBandDB db;

	@Before
	public void setUp() {
		// JUnit runs this before every test, so each test starts from the database StatsDays.setUp
		// gives back.
		db = StatsDays.setUp();
	}

	private Activity open() {
		// setup() takes the activity through create, start and resume, so the test gets it already
		// on screen.
		return Robolectric.buildActivity(StepActivity.class).setup().get();
	}

	static RoundProgressBar ring(Activity a, int id) {
		return (RoundProgressBar) a.findViewById(id);
	}

	/**
	 * Switching without smooth scrolling makes the new page current at once, so the assertions
	 * right after it read that page.
	 */
	static void page(Activity a, int pager, int page) {
		((ViewPager) a.findViewById(pager)).setCurrentItem(page, false);
	}

	@Test
	public void dayTabShowsTheDayAgainstItsGoal() {
		// 96 slots of 15 minutes a day for steps, calories and distance, and 12 for active time.
		int[] st = StatsDays.slots(96), cal = StatsDays.slots(96), dist = StatsDays.slots(96), act = StatsDays.slots(12);
		st[32] = 3000; // 08:00, over 2250 a quarter hour: running
		st[33] = 1000; // walking
		st[60] = 500;  // 15:00, walking
		cal[32] = 150;
		cal[33] = 50;
		dist[32] = 250;
		dist[33] = 80;
		// 45 active minutes in all, which the day page splits between running and walking.
		act[4] = 30;
		act[10] = 15;
		db.addHandBandData(StatsDays.day(StatsDays.daysAgo(1), st, cal, dist, act, new int[0], 4000, 2000));
		StatsDays.steps(db, 0, 40, 1000, 4000);
		Activity a = open();
		// Page 0 is today with its 1000 steps; the expected 25 is 1000 out of 4000.
		assertEquals("1000", ring(a, R.id.roundProgressBar1).getText());
		assertEquals(25, ring(a, R.id.roundProgressBar1).getProgress());

		page(a, R.id.day_pager, 1);
		// Yesterday's slots 32, 33 and 60: 3000 + 1000 + 500.
		assertEquals("4500", ring(a, R.id.roundProgressBar1).getText());
		assertEquals(100, ring(a, R.id.roundProgressBar1).getProgress()); // 112 % of the goal
		// The distance slots hold hundredths of the shown value: 250 + 80 = 330 gives 3.3.
		assertEquals("3.3", ring(a, R.id.roundProgressBar2).getText());
		assertEquals("200", ring(a, R.id.roundProgressBar3).getText());
		assertEquals(40, ring(a, R.id.roundProgressBar3).getProgress());
		// 45 minutes is 0.75 hours, shown with one decimal as 0.8.
		assertEquals("0.8", text(a, R.id.totalactivity_time_num));
		// one running and two walking quarter hours share the 45 active minutes
		assertEquals("0.3", text(a, R.id.daystep_run_text));
		// The two walking quarter hours get two thirds of the 45 minutes, 30 minutes or 0.5 hours;
		// the running one gets 15 minutes, 0.25, shown as 0.3.
		assertEquals("0.5", text(a, R.id.step_walk_text));
		assertEquals(62, ((RectangularProgressBar) a.findViewById(R.id.rectangleprogressBar)).getProgress());
		assertEquals("15:15-22:30", text(a, R.id.step_freetime_number));
		// Slot n starts at n × 15 minutes, so slots 32 and 33 cover 8:00 to 8:30.
		assertEquals("8:00-8:30", text(a, R.id.step_activitytime_number));
	}

	@Test
	public void weekTabSumsSundayToSaturday() {
		int[] st = StatsDays.slots(96);
		st[40] = 3000;
		st[41] = 1200;
		// Seven days ago is today's weekday, so it is never in the current Sunday-to-Saturday
		// week; page 0 holds only today's 100.
		db.addHandBandData(StatsDays.day(StatsDays.daysAgo(7), st, StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(12), new int[0], 5000, 2000));
		StatsDays.steps(db, 8, 40, 800, 5000); // the same week unless that is a Saturday
		StatsDays.steps(db, 0, 40, 100, 5000);
		Activity a = open();
		assertEquals("100", ring(a, R.id.week_step_roundProgressBar).getText());
		page(a, R.id.week_pager, 1);
		// When seven days ago is a Sunday, eight days ago is the Saturday of the week before: walk
		// is then 1200, otherwise 1200 + 800 = 2000 with a total of 5000.
		boolean sameWeek = StatsDays.daysAgo(7).get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
		int walk = 1200 + (sameWeek ? 800 : 0);
		assertEquals(String.valueOf(3000 + walk), ring(a, R.id.week_step_roundProgressBar).getText());
		assertEquals("3000", text(a, R.id.week_step_runningnum));
		assertEquals(String.valueOf(walk), text(a, R.id.week_step_walkingnum));
	}

	@Test
	public void monthTabCountsTheDaysThatMetTheGoal() {
		Calendar last = StatsDays.daysAgo(0);
		last.set(Calendar.DAY_OF_MONTH, 1);
		last.add(Calendar.DAY_OF_MONTH, -1); // the last day of the month before
		// last is cloned before the change, so it keeps the month's end; no month is one day long,
		// so the two days always differ.
		Calendar first = (Calendar) last.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int[] st = StatsDays.slots(96), dist = StatsDays.slots(96);
		st[40] = 6000;
		dist[40] = 400;
		db.addHandBandData(StatsDays.day(last, st, StatsDays.slots(96), dist, StatsDays.slots(12), new int[0], 5000, 2000));
		int[] st2 = StatsDays.slots(96);
		st2[50] = 2000;
		db.addHandBandData(StatsDays.day(first, st2, StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(12), new int[0], 5000, 2000));
		// Today's 10 steps fall in the current month, outside page 1's totals, and only the
		// 6000-step day meets the 5000 goal.
		StatsDays.steps(db, 0, 40, 10, 5000);
		Activity a = open();
		page(a, R.id.month_pager, 1);
		assertEquals("8000", ring(a, R.id.month_step_roundProgressBar).getText());
		assertEquals("6000", text(a, R.id.month_runningsteps_num));
		assertEquals("2000", text(a, R.id.month_walkingsteps_num));
		assertEquals("4.0", ring(a, R.id.month_distant_roundProgressBar).getText());
		assertEquals(75, ring(a, R.id.month_distant_roundProgressBar).getProgress());
		// The 4.0 distance is split by step share: 6000 of 8000 gives 3.0, 2000 of 8000 gives 1.0.
		assertEquals("3.0", text(a, R.id.stepmonth_runningdistance_num));
		assertEquals("1.0", text(a, R.id.stepmonth_walkingdistance_num));
		assertEquals("1", text(a, R.id.month_step_standard_days_num));
	}

	@Test
	public void yearTabShowsMostAndLeastActiveMonthsAndSeasons() {
		int year = StatsDays.daysAgo(0).get(Calendar.YEAR) - 1;
		db.addHandBandData(onDay(year, Calendar.FEBRUARY, 10, 9000));
		db.addHandBandData(onDay(year, Calendar.JULY, 4, 3000));
		StatsDays.steps(db, 0, 40, 10, 5000);
		Activity a = open();
		page(a, R.id.year_pager, 1);
		assertEquals("9000", text(a, R.id.step_year_max_activtermonth));
		assertEquals("3000", text(a, R.id.step_min_activtermonth));
		// The expected seasons are the quarters of the year, with February in spring and July in
		// autumn; February's 9000 meets the 5000 goal and July's 3000 does not.
		assertEquals("9000", text(a, R.id.step_year_springsteps_number));
		assertEquals("1", text(a, R.id.step_year_springstandardnumber));
		assertEquals("0", text(a, R.id.step_year_summer_steps_number));
		assertEquals("3000", text(a, R.id.step_year_autumn_steps_number));
		assertEquals("0", text(a, R.id.step_year_autumn_standard_number));
	}

	static HandBandData onDay(int year, int month, int day, int steps) {
		Calendar c = Calendar.getInstance();
		// Only year, month and day are set, so the time of day stays the current one.
		c.set(year, month, day);
		int[] st = StatsDays.slots(96);
		st[40] = steps;
		return StatsDays.day(c, st, StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(12), new int[0], 5000, 2000);
	}

	@Test
	public void firstRunOpensTheGuideOnce() {
		StatsDays.steps(db, 0, 40, 10, 5000);
		Activity a = open();
		assertEquals(FirstActivityStep.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(FirstActivityStep.class).setup();
		// Once the guide has been set up, a new StepActivity is expected to start no activity.
		assertEquals(null, shadowOf(open()).getNextStartedActivity());
	}
}
