/*
 * Stores nights built by night and sleep, opens SleepActivity and checks what its day, week, month
 * and year tabs show. The night under test lies in the period before today's and is reached by
 * paging to 1, while today gets a row with no sleep. Expected figures follow from counting half
 * hours per level. Where the outcome depends on the weekday the test runs on, as in the week and
 * month tabs, the expectation is computed from the same calendar.
 */
package com.welvanex.handband.stats;

import static com.welvanex.handband.stats.StepActivityTest.page;
import static com.welvanex.handband.stats.StepActivityTest.ring;
import static com.welvanex.handband.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.UI.RoundProgressBar2;
import com.welvanex.handband.UI.sleep.SleepActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The sleep screen: nights stored as the band's quarter-hour heads (1-10 deep, 11-70 light, above 70 awake). */
@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

	private HandBandDB db;

	@Before
	public void setUp() {
		db = StatsDays.setUp();
	}

	/** From 22:00 (slot 88): the given half hours of each level in turn, as {level, half hours} pairs. */
	static int[] night(int... runs) {
		// Each half hour fills two quarter-hour slots, so NIGHT takes 30 slots, 88 to 117. 140
		// slots leave room for up to 26 half hours from slot 88 past midnight.
		int[] heads = new int[140];
		int slot = 88;
		for (int r = 0; r < runs.length; r += 2) {
			for (int k = 0; k < runs[r + 1] * 2; k++) {
				heads[slot++] = runs[r];
			}
		}
		return heads;
	}

	/**
	 * Only the sleep heads and the alarm JSON differ from StatsDays.day's defaults.
	 */
	static HandBandData sleep(Calendar c, int[] heads, String alarm) {
		HandBandData d = StatsDays.day(c, StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(96), StatsDays.slots(12), heads, 5000, 2000);
		d.mSleepAlarmTime = alarm;
		return d;
	}

	private Activity open() {
		return Robolectric.buildActivity(SleepActivity.class).setup().get();
	}

	/** 2 h deep, 4 h light, half an hour awake, 1 h light: 7.5 h, in bed at 22:00 and up before 06:00. */
	static final int[] NIGHT = night(5, 4, 30, 8, 80, 1, 30, 2);

	@Test
	public void dayTabShowsTheNight() {
		db.addHandBandData(sleep(StatsDays.daysAgo(1), NIGHT, "{\"bed\":\"22:00\",\"wake\":\"06:00\"}"));
		// Today has no heads, so the day tab opens on 0.0 and page 1 shows last night.
		db.addHandBandData(sleep(StatsDays.daysAgo(0), new int[0], "{\"bed\":\"0\",\"wake\":\"0\"}"));
		Activity a = open();
		assertEquals("0.0", ring(a, R.id.sleep_day_roundProgressBar1).getText());
		page(a, R.id.sleep_day_pager, 1);
		assertEquals("7.5", ring(a, R.id.sleep_day_roundProgressBar1).getText());
		assertEquals(93, ring(a, R.id.sleep_day_roundProgressBar1).getProgress());
		assertEquals("5", ring(a, R.id.sleep_day_roundProgressBar2).getText()); // cycles of 1.5 h
		// The single awakening is the half hour at level 80.
		assertEquals("1", ring(a, R.id.sleep_day_roundProgressBar3).getText()); // awakenings
		assertEquals("2.0", text(a, R.id.sleep_day_deepsleep_time));
		// Light sleep is both light runs, 4 h and 1 h; the awake half hour counts in neither
		// figure.
		assertEquals("5.0", text(a, R.id.sleep_day_lightsleep_time));
		// These are shares of the 7.5 h, truncated: 2 / 7.5 = 26.7 becomes 26 and 5 / 7.5 = 66.7
		// becomes 66.
		assertEquals(26, ((RectangularProgressBar) a.findViewById(R.id.sleep_day_rectangleprogressBar_deepsleep)).getProgress());
		assertEquals(66, ((RectangularProgressBar) a.findViewById(R.id.sleep_day_rectangleprogressBar_lightsleep)).getProgress());
	}

	@Test
	public void weekTabCountsOnTimeNightsAndRatesTheWeek() {
		db.addHandBandData(sleep(StatsDays.daysAgo(1), NIGHT, "{\"bed\":\"22:00\",\"wake\":\"06:00\"}"));
		db.addHandBandData(sleep(StatsDays.daysAgo(0), new int[0], "{\"bed\":\"0\",\"wake\":\"0\"}"));
		Activity a = open();
		Calendar night = StatsDays.daysAgo(1);
		// Weeks start on Sunday; if last night was a Saturday, today opens a new week and the
		// night is on page 1.
		page(a, R.id.sleep_week_pager, night.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 1 : 0);
		int column = night.get(Calendar.DAY_OF_WEEK) - 1; // Sunday first
		RoundProgressBar2 bed = (RoundProgressBar2) a.findViewById(R.id.sleep_week_step_roundProgressBar2);
		RoundProgressBar2 up = (RoundProgressBar2) a.findViewById(R.id.sleep_week_distant_roundProgressBar2);
		assertEquals("1", bed.getText());
		// getOneWeeks holds one value per weekday, and the night's column reads 2.
		assertEquals(2, (int) bed.getOneWeeks().get(column));
		assertEquals("1", up.getText());
		// 2 h of deep sleep on the one night of the week: good
		assertEquals(a.getString(R.string.mainband_good), text(a, R.id.sleep_quality_textthree));
		int[] icons = {R.id.sleep_quality_one, R.id.sleep_quality_two, R.id.sleep_quality_three, R.id.sleep_quality_four,
				R.id.sleep_quality_five, R.id.sleep_quality_six, R.id.sleep_quality_seven};
		assertEquals(R.drawable.goodsleep, shadowOf(((ImageView) a.findViewById(icons[column])).getDrawable()).getCreatedFromResId());
		// Three columns on is a day with no night stored, so it shows the empty icon.
		assertEquals(R.drawable.nullsleep, shadowOf(((ImageView) a.findViewById(icons[(column + 3) % 7])).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void monthTabAveragesWorkdaysAndWeekendsApart() {
		Calendar last = StatsDays.daysAgo(0);
		last.set(Calendar.DAY_OF_MONTH, 1);
		// last is the last day of last month and before is the day ahead of it; both lie in last
		// month, since any month has at least 28 days.
		last.add(Calendar.DAY_OF_MONTH, -1);
		Calendar before = (Calendar) last.clone();
		before.add(Calendar.DAY_OF_MONTH, -1);
		db.addHandBandData(sleep(before, night(30, 18), "")); // 9 h
		db.addHandBandData(sleep(last, night(30, 12), ""));   // 6 h
		db.addHandBandData(sleep(StatsDays.daysAgo(0), new int[0], ""));
		Activity a = open();
		page(a, R.id.sleep_month_pager, 1);
		// Which of the two nights falls on a weekend depends on when the test runs, so the
		// expected averages are summed here by weekday, and an empty group shows 0. If before is a
		// Friday and last a Saturday, workdays show 9.0 and weekends 6.0.
		float[] weekend = {0, 0}, workday = {0, 0};
		for (Object[] n : new Object[][] {{before, 9f}, {last, 6f}}) {
			int dow = ((Calendar) n[0]).get(Calendar.DAY_OF_WEEK);
			float[] sum = dow == Calendar.SUNDAY || dow == Calendar.SATURDAY ? weekend : workday;
			sum[0] += (Float) n[1];
			sum[1]++;
		}
		String h = a.getString(R.string.sleep_one_hours);
		assertEquals((weekend[1] == 0 ? 0f : weekend[0] / weekend[1]) + h, text(a, R.id.sleep_month_standardButton));
		assertEquals((workday[1] == 0 ? 0f : workday[0] / workday[1]) + h, text(a, R.id.sleep_month_not_standardButton));
		assertEquals("1", text(a, R.id.sleep_standard_dabiao)); // nights of 8 h or more
	}

	@Test
	public void yearTabAveragesTheNightsOfEachSeason() {
		int year = StatsDays.daysAgo(0).get(Calendar.YEAR) - 1;
		Calendar feb = Calendar.getInstance(), mar = Calendar.getInstance();
		feb.set(year, Calendar.FEBRUARY, 10);
		mar.set(year, Calendar.MARCH, 3);
		db.addHandBandData(sleep(feb, night(5, 4, 30, 14), ""));  // 9 h
		db.addHandBandData(sleep(mar, night(30, 14), ""));        // 7 h
		db.addHandBandData(sleep(StatsDays.daysAgo(0), new int[0], ""));
		Activity a = open();
		page(a, R.id.sleep_year_pager, 1);
		// Both nights are in the first quarter, so spring averages (9 + 7) / 2 = 8.0. Only the 9 h
		// night reaches 8 h, and summer, with no nights, shows 0.
		assertEquals("8.0", text(a, R.id.sleep_spring_hour_spring));
		assertEquals("1", text(a, R.id.sleep_spring_number_spring));
		assertEquals("0", text(a, R.id.sleep_summer_hour_summer));
	}

	@Test
	public void guideOverlayShowsOnTheFirstVisitOnly() {
		Activity a = open();
		// The overlay shows on the first open and closing it hides it; a later open keeps the
		// close control hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ib).getVisibility());
		a.findViewById(R.id.wizard_close).performClick();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ib).getVisibility());
		assertEquals(View.INVISIBLE, open().findViewById(R.id.wizard_close).getVisibility());
	}
}
