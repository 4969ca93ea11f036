/*
 * Checks the road's rules through the app's own static entry points. HBBMIController gives the
 * suggested goal for a body, a day and a step count. ActivityRoad.initPassDay counts pass days
 * over days written with RoadDays, and that run also stores the pass count, the highest lost count
 * and each day's goal. The last test sets the size of RoadManager's shared road to 21 days and
 * then to 91.
 */
package com.welvanex.handband.road;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.welvanex.handband.Harness;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.UI.star21.HBBMIController;
import com.welvanex.handband.UI.star21.RoadCell;
import com.welvanex.handband.UI.star21.RoadManager;
import com.welvanex.handband.database.HandBandDB;

/** The rules the road rests on: counting pass days and the suggested goal. */
@RunWith(RobolectricTestRunner.class)
public class RoadRulesTest {

	@Test
	public void suggestedGoalByDayActivityAndBody() {
		// 29-year-old man, BMI 20.3: 4500 for days 1-7, 5000 for days 8-14; +200 when active, -200 when not
		assertEquals(4700, new HBBMIController(1.72f, 60f, 29, 1, 0, 5000).getSuggestGoalSteps());
		// The fifth argument counts from 0. So 6 is still day 7, and 4500 − 200 for an inactive
		// 800 steps gives 4300. And 7 is day 8, so 5000 + 200 for an active day gives 5200.
		assertEquals(4300, new HBBMIController(1.72f, 60f, 29, 1, 6, 800).getSuggestGoalSteps());
		assertEquals(5200, new HBBMIController(1.72f, 60f, 29, 1, 7, 5000).getSuggestGoalSteps());
		// A height of 0 gives a goal of 0.
		assertEquals(0, new HBBMIController(0f, 60f, 29, 1, 0, 5000).getSuggestGoalSteps());
		// past day 90 the goal of day 90 holds
		assertEquals(10700, new HBBMIController(1.72f, 60f, 29, 1, 91, 5000).getSuggestGoalSteps());
	}

	@Test
	public void passDaysRiseFallAndHoldAtCheckpoints() {
		HandBandDB db = RoadDays.login();
		// three baseline days, then: met (1, a checkpoint), missed (held at 1), met, met (3),
		// missed (back to 2), and a missed last day that costs nothing
		RoadDays.days(db, false, 5000, 5000, 5000, 6000, 1000, 6000, 6000, 1000, 1000);
		// Traced over the six judged days: 1, 1, 2, 3, 2, and the last missed day leaves it at 2.
		assertEquals(2, ActivityRoad.initPassDay(1));
		assertEquals("2", RoadDays.user(db).getCurrentPassDays());
		// the highest count lost is kept for the consolation dialog
		assertEquals(3, ThisApp.getContext().getSharedPreferences("starfaileDay", Context.MODE_PRIVATE)
				.getInt("failedays", 0));
		// state 1 stores each day's goal: day 4 was judged against 4700
		assertEquals(4700, db.queryOneTimeData(Harness.date(5)).getmStepGoal());
	}

	@Test
	public void passDaysStopAt91AndTheRoadGrowsToAllCells() {
		HandBandDB db = RoadDays.login();
		// 98 days at 12000 steps is more than 91, so a count that stops at 91 shows the cap.
		int[] steps = new int[98];
		java.util.Arrays.fill(steps, 12000);
		RoadDays.days(db, false, steps);
		assertEquals(91, ActivityRoad.initPassDay(0));

		// a 21-day road, then the full road: the second one has every cell
		RoadManager.getInstance().preSetShowMaxDays(21);
		assertEquals(7, RoadManager.getInstance().getRoadCells().size());
		// These days are selected on the 21-day road, before it is switched to 91 days.
		RoadManager.getInstance().preSetSelectedDays(new int[] { 1, 2, 3 });
		RoadManager.getInstance().preSetShowMaxDays(91);
		java.util.List<RoadCell> cells = RoadManager.getInstance().getRoadCells();
		assertEquals(35, cells.size());
		// lit days of the earlier road are gone
		assertEquals(false, cells.get(34).stations.get(0).checked);
	}
}
