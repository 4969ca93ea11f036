/*
 * Checks the main activity's sliding menu, page switching, back handling and home page, all for
 * the user logged in by LoggedIn.user() before each test. The screen is opened through
 * LoggedIn.open() and pages are switched with show(), and both let the looper settle. The tests
 * set up preferences, caches or day records first, open the activity, and then read views, started
 * intents and shown dialogs.
 */
package com.welvanex.handband.mainui;

import static com.welvanex.handband.mainui.LoggedIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.FragmentMainband;
import com.welvanex.handband.UI.MainLauncherHelp;
import com.welvanex.handband.login.LoginSuccessActivity;
import com.welvanex.handband.login.SplashScreen;
import cn.sharesdk.tencent.qq.QQ;
import com.welvanex.handband.util.Utils;

/** The main screen with its menu, and the home page, as the app opens it after login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	Application app;

	@Before
	public void loggedIn() {
		app = user();
	}

	/**
	 * Passes only if the page at index is visible and every other menu page is not.
	 */
	static void assertShowing(FragmentMainActivity a, int index) {
		for (int i = 0; i < MENU.length; i++)
			assertEquals("page " + i, i == index, pages(a)[i].getView().getVisibility() == View.VISIBLE);
	}

	@Test
	public void eachMenuEntryShowsItsPageAndClosesTheMenu() {
		FragmentMainActivity a = open().get();
		assertShowing(a, 0);
		// Starting from the last index means every step changes the visible page, since page 0 is
		// showing at first.
		for (int i = MENU.length - 1; i >= 0; i--) {
			show(a, i);
			assertFalse(a.getSlidingMenu().isMenuShowing());
			assertShowing(a, i);
		}
	}

	@Test
	public void theLastPageComesBackAfterRecreation() {
		ActivityController<FragmentMainActivity> c = open();
		show(c.get(), 4);
		c.recreate();
		Harness.stopSyncTimer();
		settle();
		assertShowing(c.get(), 4);
	}

	@Test
	public void backFromTheMainScreenLeavesTheApp() {
		// With a logged-in user the splash forwards to the main activity and finishes, so nothing
		// is left behind it on the back stack.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(FragmentMainActivity.class.getName(), Harness.next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		FragmentMainActivity a = open().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void dragFromTheLeftEdgeOpensTheMenuAndADragLeftOnTheContentClosesIt() {
		FragmentMainActivity a = open().get();
		show(a, 4);
		View root = a.getWindow().getDecorView();
		// A drag that starts at x=200, away from the edge, must leave the menu closed; only the
		// one from x=5 opens it, and a leftward drag from near the right edge closes it again.
		Harness.drag(root, 200, 300, 400, 300);
		assertFalse(a.getSlidingMenu().isMenuShowing());
		Harness.drag(root, 5, 300, 300, 300);
		assertTrue(a.getSlidingMenu().isMenuShowing());
		Harness.drag(root, root.getWidth() - 10, 300, 100, 300);
		assertFalse(a.getSlidingMenu().isMenuShowing());
		assertShowing(a, 4);
	}

	@Test
	public void leftActionBarButtonTogglesTheMenuOnHomeTargetAndSleepAlarm() {
		FragmentMainActivity a = open().get();
		for (int i : new int[] { 0, 2, 3 }) {
			View page = show(a, i);
			page.findViewById(R.id.actionbar_left_btn).performClick();
			assertTrue("page " + i, a.getSlidingMenu().isMenuShowing());
			page.findViewById(R.id.actionbar_left_btn).performClick();
			assertFalse("page " + i, a.getSlidingMenu().isMenuShowing());
		}
	}

	@Test
	public void firstStartShowsTheLaunchHelpOnce() {
		// A flag of "0" marks a first start; once the help is closed, a second open() must start
		// no activity.
		app.getSharedPreferences("first_app", 0).edit().putString("flag", "0").commit();
		FragmentMainActivity a = open().get();
		Intent help = shadowOf(a).getNextStartedActivity();
		assertEquals(MainLauncherHelp.class.getName(), help.getComponent().getClassName());
		MainLauncherHelp h = Robolectric.buildActivity(MainLauncherHelp.class, help).setup().get();
		h.findViewById(R.id.mainlauncher_help_close).performClick();
		assertTrue(h.isFinishing());
		assertEquals(null, shadowOf(open().get()).getNextStartedActivity());
	}

	@Test
	public void homeTilesShowTodaysDataFromTheDatabaseAndCaches() {
		// Yesterday holds 10 steps per slot and today 45 per slot synced at 9:05, so the clock
		// tile shows "09:05" and today's 96 × 45 = 4320 steps.
		day(1, 10, 1, 50, 22, 0);
		day(0, 45, 2, 60, 9, 5);
		// The step and calorie caches, 4320 and 96 × 2 = 192, match today's record; the tiles read
		// them from the caches.
		Utils.SetMandbandCatchData(app, FragmentMainband.catchVale_Step, 4320);
		Utils.SetMandbandCatchData(app, FragmentMainband.catchVale_Cal, 192);
		Utils.SetMandbandCatchData(app, FragmentMainband.catchVale_Date,
				Utils.MandbandgetDate(app.getString(R.string.mainband_date_whole)));
		Utils.SetMandbandCatchData(app, FragmentMainband.catchVale_Sleep, app.getString(R.string.mainband_good));
		View home = open().get().getMyFragmentMainband().getView();
		// the home page reads the caches a second after it resumes, on its own thread
		Harness.waitFor(() -> tile(home, R.id.mainband_sleepview).equals("Good|Sleep"));

		assertEquals("4320|Steps", tile(home, R.id.mainband_stepview));
		assertEquals("192|Calories", tile(home, R.id.mainband_calview));
		assertEquals("Good|Sleep", tile(home, R.id.mainband_sleepview));
		assertEquals("0|21-star road", tile(home, R.id.mainband_tripview));
		assertEquals("09:05|4320 steps", tile(home, R.id.mainband_clockview));
		Date now = new Date();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 turns it into an index into the
		// weekday array.
		String weekday = app.getResources().getStringArray(R.array.weekday)[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(weekday + "|" + new SimpleDateFormat("MM-dd").format(now), tile(home, R.id.mainband_hisview));
		assertEquals(new SimpleDateFormat("MMMM d, yyyy").format(now), text(home, R.id.actionbar_title));
	}

	@Test
	public void eachHomeTileOpensItsScreen() {
		FragmentMainActivity a = open().get();
		View home = a.getMyFragmentMainband().getView();
		int[] tiles = { R.id.mainband_calview, R.id.mainband_sleepview, R.id.mainband_stepview, R.id.mainband_tripview,
				R.id.mainband_hisview, R.id.mainband_clockview };
		// Each screen name follows com.welvanex.handband.UI and lines up index for index with the
		// tile in tiles.
		String[] screens = { "Calorie.CalorieActivity", "sleep.SleepActivity", "step.StepActivity",
				"star21.ActivityRoadStart", "history.HistoryActivity", "recentinfo.RecentInfoActivity" };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals("com.welvanex.handband.UI." + screens[i],
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void openedFromQQHealthAsksToSignInWithThatQQAccount() {
		// This stored jump value makes the main screen open with the QQ sign-in question.
		app.getSharedPreferences("ISJUMP", 0).edit().putString("IsJump", "QQ0PENID").commit();
		FragmentMainActivity a = open().get();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.bunding_needcheck), text(shadowOf(ask).getView(), R.id.messages));
		shadowOf(ask).getView().findViewById(R.id.isqqlogin).performClick();
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("qq", next.getStringExtra("Sources"));
		// The started login carries the user ID that the QQ platform object has stored.
		assertEquals(new QQ(app).getDb().getUserId(), next.getStringExtra("openIDs"));
	}

	@Test
	public void actionBarButtonsWithoutImageStayHidden() {
		FragmentMainActivity a = open().get();
		// The profile and device pages leave the right button hidden, while the sleep alarm page
		// shows it but hides its second right button.
		assertEquals(View.GONE, show(a, 1).findViewById(R.id.actionbar_right_btn).getVisibility());
		assertEquals(View.GONE, show(a, 4).findViewById(R.id.actionbar_right_btn).getVisibility());
		assertEquals(View.VISIBLE, show(a, 3).findViewById(R.id.actionbar_right_btn).getVisibility());
		assertEquals(View.GONE, show(a, 3).findViewById(R.id.actionbar_right_second_btn).getVisibility());
	}

	@Test
	public void homeTilesTakeTouchesOnlyOnTheirDrawnPart() {
		View tile = open().get().findViewById(R.id.mainband_stepview);
		assertTrue(tile.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		// A touch at (1,1), outside the drawn shape, is refused, while one at the centre is taken.
		assertFalse(tile.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(tile.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tile.getWidth() / 2, tile.getHeight() / 2, 0)));
	}

	@Test
	public void androidOlderThan43GetsTheNotice() {
		String sdk = Build.VERSION.SDK;
		// The SDK string is faked as "17" only while the screen opens and is restored in finally,
		// so a failing open() cannot leak the fake value into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "17");
		try {
			open();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
		boolean shown = false;
		// Any shown AlertDialog whose message is the notice text counts, whatever other dialogs
		// were opened.
		for (Dialog d : ShadowDialog.getShownDialogs())
			shown |= d instanceof AlertDialog
					&& app.getString(R.string.mainband_alertDialog).equals(shadowOf((AlertDialog) d).getMessage().toString());
		assertTrue(shown);
	}
}
