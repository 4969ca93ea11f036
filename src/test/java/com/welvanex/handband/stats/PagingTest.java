/*
 * Checks the date captions that the step, calorie and sleep week adapters put on their pages, with
 * the clock set just before or after a year's end. It also checks that StepActivity's month and
 * year pagers reach the days of the previous year. captions builds the three adapters with empty
 * data for the given number of pages and reads each page's first TextView. Page 0 is the current
 * week and each further page is a week earlier.
 */
package com.welvanex.handband.stats;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.CalorieWeekTabhostAdapter;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.sleep.SleepWeekTabhostAdapter;
import com.welvanex.handband.UI.step.StepActivity;
import com.welvanex.handband.UI.step.StepWeekTabhostAdapter;
import com.welvanex.handband.database.HandBandDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

/** Week, month and year pages across a year's end. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	/**
	 * m counts from 1, unlike Calendar's months, and the time is set to noon of that day.
	 */
	private static void now(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, 12, 0, 0);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	/**
	 * Returns n weeks of seven zeros, each a fresh list so no adapter shares another's.
	 */
	private static ArrayList<ArrayList<Integer>> weeks(int n) {
		ArrayList<ArrayList<Integer>> w = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < n; i++) {
			w.add(new ArrayList<Integer>(java.util.Arrays.asList(0, 0, 0, 0, 0, 0, 0)));
		}
		return w;
	}

	/**
	 * Builds the page into a throwaway ViewPager; the caption is the page's first child, a
	 * TextView.
	 */
	private static String caption(PagerAdapter adapter, int page) {
		ViewGroup pager = new ViewPager(ThisApp.getContext());
		LinearLayout item = (LinearLayout) adapter.instantiateItem(pager, page);
		return ((TextView) item.getChildAt(0)).getText().toString();
	}

	/**
	 * The result holds all step captions, then all calorie captions, then all sleep captions, with
	 * pages in order within each. getdisplay is given a size before any page is built.
	 */
	private static String[] captions(int pages) {
		StepWeekTabhostAdapter step = new StepWeekTabhostAdapter(ThisApp.getContext());
		step.change(new ArrayList<Integer>(), weeks(pages), 5000, weeks(pages));
		step.getdisplay(700, 400);
		CalorieWeekTabhostAdapter cal = new CalorieWeekTabhostAdapter(ThisApp.getContext());
		cal.change(new ArrayList<Integer>(), weeks(pages), 2000);
		cal.getdisplay(700, 400);
		SleepWeekTabhostAdapter sleep = new SleepWeekTabhostAdapter(ThisApp.getContext());
		ArrayList<ArrayList<Float>> nights = new ArrayList<ArrayList<Float>>();
		for (int i = 0; i < pages; i++) nights.add(new ArrayList<Float>());
		// One empty night list per page and a goal of 8.
		sleep.change(nights, 8);
		sleep.getdisplay(700, 400);
		String[] c = new String[pages * 3];
		for (int i = 0; i < pages; i++) {
			c[i] = caption(step, i);
			c[pages + i] = caption(cal, i);
			c[2 * pages + i] = caption(sleep, i);
		}
		return c;
	}

	@Test
	public void weekCaptionsCrossIntoJanuary() {
		now(2025, 12, 30); // a Tuesday: this week ends on Saturday 3 January
		for (String c : captions(1)) {
			assertEquals("December 28, 2025--January 3, 2026", c);
		}
	}

	@Test
	public void weekCaptionsPageBackFromAWeekStartingOnTheFirstOfJanuary() {
		now(2023, 1, 10); // 1 January 2023 was a Sunday
		// With three pages, c[3 * k + p] is page p of adapter k.
		String[] c = captions(3);
		for (int k = 0; k < 3; k++) {
			assertEquals("January 8, 2023--January 14, 2023", c[3 * k]);
			assertEquals("January 1, 2023--January 7, 2023", c[3 * k + 1]);
			// The third page back is the last week of the previous year.
			assertEquals("December 25, 2022--December 31, 2022", c[3 * k + 2]);
		}
	}

	@Test
	public void monthAndYearPagesReachBackAcrossTheYearsEnd() {
		HandBandDB db = StatsDays.setUp();
		Calendar today = StatsDays.daysAgo(0);
		int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH); // 0-11
		// The last day of last year and the first day of this one.
		db.addHandBandData(StepActivityTest.onDay(year - 1, Calendar.DECEMBER, 31, 7000));
		db.addHandBandData(StepActivityTest.onDay(year, Calendar.JANUARY, 1, 4000));
		Activity a = Robolectric.buildActivity(StepActivity.class).setup().get();
		// Page 0 is this month, so page month (0 to 11) is January of this year and the page after
		// it is December of last year.
		StepActivityTest.page(a, R.id.month_pager, month);
		assertEquals("4000", StepActivityTest.ring(a, R.id.month_step_roundProgressBar).getText());
		StepActivityTest.page(a, R.id.month_pager, month + 1);
		assertEquals("7000", StepActivityTest.ring(a, R.id.month_step_roundProgressBar).getText());
		// Year page 1 is last year, whose winter holds only its last day and counts that day as
		// meeting the goal.
		StepActivityTest.page(a, R.id.year_pager, 1);
		assertEquals("7000", Harness.text(a, R.id.step_year_winter_steps_number));
		assertEquals("1", Harness.text(a, R.id.step_year_winter_standard_number));
	}
}
