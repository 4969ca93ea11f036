/*
 * Checks the upload and download of days and the user profile through ServiceDataExchange against
 * HttpServerProvider, queried by the session token, plus two parsing cases of SetJsondateUtil.
 * Each test gets a new Session, whose app, email, token and user() describe the logged-in account.
 * day() saves a day into HandBandDB before an upload. The round-trip test then wipes the local
 * database, its cached singleton and the handband_utils preferences, adds the same account back,
 * and waits until home() has pulled everything down.
 */
package com.welvanex.handband.settings;

import static com.welvanex.handband.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.Harness;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.util.Utils;

import JsonData.ServiceDataExchange;
import JsonData.SetJsondateUtil;

/** Data sync: days and the profile go up through ServiceDataExchange and come back to a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class SyncRoundTripTest {
	/**
	 * Fresh for each test.
	 */
	private Session s;

	@Before
	public void setUp() {
		s = new Session();
	}

	/** A day as the band sync saves it: 96 quarter-hours, a night of deep sleep from 20:00, the goals of that day. */
	private HandBandData day(String date, long lastUpdate) {
		HandBandData day = new HandBandData();
		day.mDatetime = date;
		// The totals agree with the details: 96 slots of 50 steps give 4800, and 96 slots of 3
		// give 288.
		day.mTotalStep = 96 * 50;
		day.mTotalCalorie = 96 * 3;
		day.mTotalDistance = 12345;
		day.mSleepTime = 10;
		day.mDetailStep = slots("50");
		day.mDetailCalorie = slots("3");
		day.mDetailDistance = slots("1");
		// Each "0-0," is 4 characters, so 4*80 keeps 80 entries ending in a comma. Each "5-100,"
		// is 6, so 6*40-1 keeps 40 entries and drops the last comma, giving one list of 120
		// entries.
		day.mDetailSleep = slots("0-0").substring(0, 4 * 80) + slots("5-100").substring(0, 6 * 40 - 1);
		day.mStepGoal = 8000;
		day.mCalorieGoal = 2500;
		// Stored as milliseconds; uploads report it in seconds.
		day.mLastUpdate = String.valueOf(lastUpdate);
		HandBandDB.getInstance(s.app).addHandBandData(day);
		return day;
	}

	private static String slots(String v) {
		StringBuilder b = new StringBuilder();
		// A comma goes before every value but the first, so the result has 96 values and no
		// trailing comma.
		for (int i = 0; i < 96; i++)
			b.append(i == 0 ? "" : ",").append(v);
		return b.toString();
	}

	@Test
	public void downloadedDaysMissingATotalAreKept() {
		String detail = "\"detailSteps\":\"a_b_1,2_3_0-0\",\"totalDistance\":\"1\",\"sleepTime\":\"0\"";
		// The first day has step counts but no calories, and the second has only calories. Both
		// must survive, with the missing total read as 0.
		ArrayList<HandBandData> days = SetJsondateUtil.getDatainfo("[{\"date\":\"2026-01-05\",\"walkSteps\":\"10\",\"runSteps\":\"0\","
				+ detail + "},{\"date\":\"2026-01-06\",\"calories\":\"5\"," + detail + "}]");
		assertEquals(2, days.size());
		assertEquals(0, days.get(0).mTotalCalorie);
		assertEquals(5, days.get(1).mTotalCalorie);
	}

	@Test
	public void aProfileReplyThatFailsToParseIsRefused() {
		// A reply with only a name and a height yields null instead of a partial user.
		assertNull(SetJsondateUtil.getUserinfo("{\"username\":\"Ann\",\"height\":\"1.66\"}", new ArrayList<HandBandData>()));
	}

	@Test
	public void dayAndProfileComeBackToAFreshInstall() {
		HandBandUser user = s.user();
		user.setStride("72");
		user.setWeight("58.5");
		user.setHeight("1.66");
		HandBandDB.getInstance(s.app).updateHandBandUser(user);
		HandBandData day = day("2026-01-05", 1767600000000L);
		ServiceDataExchange.UploadData();

		// a fresh install logging in with the same account
		s.app.deleteDatabase("database_handband.db");
		// Clearing the static handbanddb field makes getInstance open a new database over the
		// deleted file instead of returning the old instance.
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		s.app.getSharedPreferences("handband_utils", 0).edit().clear().commit();
		HandBandDB db = HandBandDB.getInstance(s.app);
		HandBandUser fresh = new HandBandUser(s.email, "secret99");
		fresh.setToken(s.token);
		db.addHandBandUser(fresh);
		Harness.home();
		// waitFor polls until the profile's stride and exactly one day are back; every check below
		// relies on both having arrived.
		waitFor(() -> "72".equals(db.queryOneUserDataByEmail(s.email).getStride()) && db.queryAllHandBandData().size() == 1);

		HandBandData back = db.queryAllHandBandData().get(0);
		assertEquals(day.mDatetime, back.mDatetime);
		assertEquals(day.mTotalStep, back.mTotalStep);
		assertEquals(day.mTotalCalorie, back.mTotalCalorie);
		assertEquals(day.mTotalDistance, back.mTotalDistance);
		assertEquals(day.mSleepTime, back.mSleepTime);
		assertEquals(day.mDetailStep, back.mDetailStep);
		assertEquals(day.mDetailCalorie, back.mDetailCalorie);
		assertEquals(day.mDetailSleep, back.mDetailSleep);
		assertEquals(day.mStepGoal, back.mStepGoal);
		assertEquals(day.mCalorieGoal, back.mCalorieGoal);
		assertEquals(day.mSleepGoal, back.mSleepGoal);
		assertEquals(day.mLastUpdate, back.mLastUpdate);
		HandBandUser u = db.queryOneUserDataByEmail(s.email);
		assertEquals("Ann", u.getName());
		assertEquals("58.5", u.getWeight());
		assertEquals("1.66", u.getHeight());
		// The download also marks data as uploaded and restores the upload start value of 1 for
		// this email.
		assertEquals("true", Utils.getuploaddata());
		assertEquals(1, Utils.getUploadStart(s.email));
	}

	@Test
	public void daysSavedAfterTheLastUploadGoUpWithTheStartParameters() throws Exception {
		day("2026-01-05", 1767600000000L);
		ServiceDataExchange.UploadActivityData();
		// The server records the day's lastUpdate in seconds: 1767600000000 ms becomes 1767600000.
		assertEquals("1767600000", HttpServerProvider.getLastUploadTime(s.token));
		day("2026-01-06", 1767690000000L);
		// Only the day saved after the first upload is new. The server then holds both days, the
		// later one at index 1, and the app's own last time matches.
		ServiceDataExchange.UploadActivityData();
		assertEquals("1767690000", HttpServerProvider.getLastUploadTime(s.token));
		assertEquals("1767690000", ServiceDataExchange.getAPPlasttime());
		JSONArray days = new JSONArray(HttpServerProvider.getData(s.token, "all"));
		assertEquals(2, days.length());
		assertEquals("2026-01-06", days.getJSONObject(1).getString("date"));

		ServiceDataExchange.UploadUserData();
		HandBandUser user = s.user();
		user.setCurrentDays("9");
		HandBandDB.getInstance(s.app).updateHandBandUser(user);
		// currentDays and the upload start value are set just before UploadStartParameters, whose
		// profile info must then carry currentDay as "9".
		Utils.saveUploadStart(s.email, 1);
		ServiceDataExchange.UploadStartParameters();
		assertTrue(HttpServerProvider.getInfo(s.token).contains("\"currentDay\":\"9\""));
	}
}
