/*
 * Checks the star road's activities: the start screen with its count and intro, the road list and
 * its tap targets, the daily table, the postcard album and share flow, the consolation and
 * checkpoint dialogs, and the hidden goal editor reached through help. Each test logs in and
 * writes a run of days through RoadDays before building the activities. The helpers read started
 * intents and dialog text, and loaded() waits for a road cell's background bitmap decoding before
 * the cell is drawn or touched.
 */
package com.welvanex.handband.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.ShareViewActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.UI.star21.ActivityRoadGoal;
import com.welvanex.handband.UI.star21.ActivityRoadHelp;
import com.welvanex.handband.UI.star21.ActivityRoadPostCard;
import com.welvanex.handband.UI.star21.ActivityRoadStart;
import com.welvanex.handband.UI.star21.FirstActivityRoad;
import com.welvanex.handband.UI.star21.RoadCell;
import com.welvanex.handband.UI.star21.RoadView;
import com.welvanex.handband.database.HandBandDB;

/** The star road's jobs: start, the road, dialogs, postcards and sharing, help and the goal editor. */
@RunWith(RobolectricTestRunner.class)
public class RoadJobsTest {

	/**
	 * Returns and removes the next intent the activity started, so successive calls see successive
	 * starts.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The road cell of a row once its own thread has decoded the cell's pictures. */
	private static RoadView loaded(View row) {
		RoadView cell = (RoadView) row.findViewById(R.id.roadCell);
		Harness.waitFor(() -> {
			RoadCell c = ReflectionHelpers.getField(cell, "roadCell");
			return ready(ReflectionHelpers.getField(cell, "widgetBMP2"))
					&& (c.listBauble == null || c.listBauble.stream().allMatch(b -> ready(b.bitmap)));
		});
		return cell;
	}

	private static boolean ready(Bitmap b) {
		return b != null && !b.isRecycled();
	}

	private static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void startCountsDownThenStartsTheRoad() {
		// Two days give a count of "2".
		HandBandDB db = RoadDays.login();
		RoadDays.days(db, false, 5000, 6000);
		ActivityRoadStart start = Robolectric.buildActivity(ActivityRoadStart.class).setup().get();
		assertEquals("2", ((TextView) start.findViewById(R.id.star_count_number_text)).getText().toString());
		// the intro, once, in the layout of the locale
		Intent intro = next(start);
		assertEquals(FirstActivityRoad.class.getName(), intro.getComponent().getClassName());
		FirstActivityRoad first = Robolectric.buildActivity(FirstActivityRoad.class, intro).setup().get();
		// Under zh-rTW the intro background comes from the Traditional Chinese help image.
		assertEquals(R.drawable.ic_road_help_tw, shadowOf(((View) first.findViewById(R.id.wizard_close).getParent())
				.getBackground()).getCreatedFromResId());

		// Two more 5000-step days, 3 and 4 days ago, make the start screen show a goal of "4700".
		RoadDays.day(db, 3, 5000);
		RoadDays.day(db, 4, 5000);
		start = Robolectric.buildActivity(ActivityRoadStart.class).setup().get();
		assertEquals("4700", ((TextView) start.findViewById(R.id.star_up_number_text)).getText().toString());
		((Button) start.findViewById(R.id.startup_btn)).performClick();
		assertEquals(ActivityRoad.class.getName(), next(start).getComponent().getClassName());
		assertTrue(start.isFinishing());
		// Starting the road stores a startup flag of "1" on the user.
		assertEquals("1", RoadDays.user(db).getStartupFlag());
	}

	@Test
	public void roadShowsPassedDaysAvatarAndTable() {
		HandBandDB db = RoadDays.login();
		RoadDays.days(db, false, 5000, 5000, 5000, 6000, 6000, 6000);
		ActivityRoad road = Robolectric.buildActivity(ActivityRoad.class).setup().get();
		ListView list = (ListView) road.findViewById(R.id.listRoad);
		// Six days give 7 rows in the road list; the bottom row has the walker at station 3, with
		// station 2 passed and station 3 not.
		assertEquals(7, list.getAdapter().getCount());
		RoadCell bottom = (RoadCell) list.getAdapter().getItem(6);
		assertEquals(3, bottom.manIndex);
		assertTrue(bottom.stations.get(2).checked);
		assertTrue(!bottom.stations.get(3).checked);
		// the top cell carries the next-stop flag with its text
		View top = list.getChildAt(0);
		loaded(top);
		top.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(top.getWidth(), top.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		// (a phone in touch mode opens at the user's stop; Robolectric is not in touch mode)
		list.setSelection(6);
		ShadowLooper.idleMainLooper();
		// the lit scenery of the first stop opens its postcard
		View cell = loaded(list.getChildAt(6 - list.getFirstVisiblePosition()));
		cell.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(cell.getWidth(), cell.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		// Positions are scaled from a 719-pixel-wide layout, so (339+100, 30+70) lands at the same
		// spot on the lit scenery at any cell width.
		float s = cell.getWidth() / 719f, x = (339 + 100) * s, y = (30 + 70) * s;
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		cell.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(0, next(road).getIntExtra("arg2", -1));
		// the daily table, newest first
		ListView table = (ListView) road.findViewById(R.id.alldaysdata);
		assertEquals(6, table.getAdapter().getCount());
		// The table has one row per day, and its first row reports "3".
		assertEquals("3", ((com.welvanex.handband.UI.star21.StarsAllData) table.getAdapter().getItem(0)).getDays());

		// the album from the second action-bar button: one card unlocked, it opens to share
		road.findViewById(R.id.actionbar_right_second_btn).performClick();
		Intent album = next(road);
		assertEquals(ActivityRoadPostCard.class.getName(), album.getComponent().getClassName());
		ActivityRoadPostCard cards = Robolectric.buildActivity(ActivityRoadPostCard.class, album).setup().get();
		GridView grid = (GridView) cards.findViewById(R.id.road_postcard_gridview);
		// Position 1 is still locked and starts nothing; position 0 opens its card with arg2 0.
		grid.performItemClick(null, 1, 0);
		assertEquals(null, next(cards));
		grid.performItemClick(null, 0, 0);
		assertEquals(0, next(cards).getIntExtra("arg2", -1));
	}

	@Test
	public void missedGoalConsolesAndCheckpointRaisesTarget() {
		HandBandDB db = RoadDays.login();
		// The days at 1000 steps miss the goal, so the road shows a consolation message.
		RoadDays.days(db, false, 5000, 5000, 5000, 6000, 1000, 6000, 6000, 1000, 1000);
		Robolectric.buildActivity(ActivityRoad.class).setup();
		String text = dialogText(R.id.testword);
		boolean known = false;
		// Accepts any of the 13 failure strings, read as consecutive resource ids from
		// star_failure1.
		for (int i = 0; i < 13; i++) {
			known |= text.equals(ThisApp.getContext().getString(R.string.star_failure1 + i));
		}
		assertTrue(text, known);

		// Logging in again starts a fresh database, so the ten passed days are the only records.
		db = RoadDays.login();
		RoadDays.days(db, false, 5000, 5000, 5000, 6000, 6000, 6000, 6000, 6000, 6000, 6000);
		Robolectric.buildActivity(ActivityRoad.class).setup();
		// day 7 is a checkpoint: the goal goes from 4700 to 5200
		assertTrue(dialogText(R.id.addtarget).contains("500"));

		// the milestone message for day 7 (home calls this)
		ActivityRoad.popStarsWinddow(7, Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(ThisApp.getContext().getString(R.string.testString4), dialogText(R.id.testword));
	}

	@Test
	public void reachedStopsPopTheirPostcardsOneAfterAnother() {
		HandBandDB db = RoadDays.login();
		// 10 pass days; the card of stop 1 was shown before, those of stops 5 and 9 are due
		RoadDays.days(db, false, 5000, 5000, 5000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000, 6000);
		// lastDays=1 records that the card of stop 1 was already shown, so only the later due
		// cards pop.
		ThisApp.getContext().getSharedPreferences("CardpassDays", Context.MODE_PRIVATE).edit().putInt("lastDays", 1)
				.commit();
		ActivityRoad road = Robolectric.buildActivity(ActivityRoad.class).setup().get();
		Intent card = Harness.next(road); // a second after the road opens, from its own thread
		assertEquals(ShareViewActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(1, card.getIntExtra("arg2", -1));

		ShareViewActivity share = Robolectric.buildActivity(ShareViewActivity.class, card).setup().get();
		String text = ((EditText) share.findViewById(R.id.ptexts)).getText().toString();
		// steps up to the day stop 5 was reached: 3 x 5000 + 5 x 6000
		assertTrue(text, text.contains("45000"));
		share.findViewById(R.id.share).performClick();
		Intent chooser = next(share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text sent through the chooser is exactly what the edit field showed.
		assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		share = Robolectric.buildActivity(ShareViewActivity.class, card).setup().get();
		share.findViewById(R.id.cancel).performClick();
		// Cancelling the first card makes the road pop the next due card, arg2 2.
		assertEquals(2, Harness.next(road).getIntExtra("arg2", -1));
	}

	@Test
	public void helpHidesTheGoalEditorThatSetsTodaysGoal() {
		HandBandDB db = RoadDays.login();
		RoadDays.days(db, false, 5000, 5000, 5000, 6000);
		ActivityRoad road = Robolectric.buildActivity(ActivityRoad.class).setup().get();
		road.findViewById(R.id.actionbar_right_btn).performClick();
		Intent help = next(road);
		ActivityRoadHelp helpScreen = Robolectric.buildActivity(ActivityRoadHelp.class, help).setup().get();
		View bar = helpScreen.findViewById(R.id.road_help_actionbar);
		View right = helpScreen.findViewById(R.id.actionbar_right_btn);
		// Ten taps on the help bar leave the right button hidden; the eleventh shows it.
		for (int i = 0; i < 10; i++) {
			bar.performClick();
		}
		assertEquals(View.GONE, right.getVisibility());
		bar.performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		Intent goal = next(helpScreen);
		assertEquals(ActivityRoadGoal.class.getName(), goal.getComponent().getClassName());
		ActivityRoadGoal editor = Robolectric.buildActivity(ActivityRoadGoal.class, goal).setup().get();
		((EditText) editor.findViewById(R.id.intgoal)).setText("12345");
		editor.findViewById(R.id.goalsave).performClick();
		// Saving writes the goal into today's stored record.
		assertEquals(12345, db.queryOneTimeData(Harness.date(0)).getmStepGoal());
		assertTrue(editor.isFinishing());
		ShadowLooper.idleMainLooper();
	}
}
