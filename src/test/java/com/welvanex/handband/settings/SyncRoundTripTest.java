package com.welvanex.handband.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Environment;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.stubserver.SyncServer;

import JsonData.ServiceDataExchange;

@RunWith(RobolectricTestRunner.class)
public class SyncRoundTripTest {
	private final String email = UUID.randomUUID().toString().substring(0, 8) + "@mail.example";

	@Before
	public void setUp() {
		SyncServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
	}

	@Test
	public void dayAndProfileComeBack() {
		Application app = RuntimeEnvironment.getApplication();
		String token = HttpServerProvider.userSignUp(email, "secret99");
		HandBandUser user = new HandBandUser("Ann", "secret99", email);
		user.setToken(token);
		user.setStride("72");
		user.setWeight("58.5");
		user.setHeight("1.66");
		HandBandDB db = HandBandDB.getInstance(app);
		db.addHandBandUser(user);
		new SignUpProvider(app).setCurrentUserEmail(email);
		HandBandData day = new HandBandData();
		day.mDatetime = "2026-01-05";
		day.mTotalStep = 96 * 50;
		day.mTotalCalorie = 96 * 3;
		day.mTotalDistance = 12345;
		day.mSleepTime = 10;
		day.mDetailStep = slots(50);
		day.mDetailCalorie = slots(3);
		day.mDetailDistance = slots(1);
		day.mDetailSleep = sleep();
		day.mStepGoal = 8000;
		day.mCalorieGoal = 2500;
		day.mLastUpdate = "1767600000000";
		db.addHandBandData(day);
		ServiceDataExchange.UploadData();

		// a fresh install logging in with the same account
		app.deleteDatabase("database_handband.db");
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		db = HandBandDB.getInstance(app);
		HandBandUser fresh = new HandBandUser(email, "secret99");
		fresh.setToken(token);
		db.addHandBandUser(fresh);
		ServiceDataExchange.getLoaddata();
		ServiceDataExchange.getLoadInfodata();

		List<HandBandData> days = db.queryAllHandBandData();
		assertEquals(1, days.size());
		HandBandData back = days.get(0);
		assertEquals(day.mDatetime, back.mDatetime);
		assertEquals(day.mTotalStep, back.mTotalStep);
		assertEquals(day.mTotalCalorie, back.mTotalCalorie);
		assertEquals(day.mTotalDistance, back.mTotalDistance);
		assertEquals(day.mDetailStep, back.mDetailStep);
		assertEquals(day.mDetailCalorie, back.mDetailCalorie);
		assertEquals(day.mStepGoal, back.mStepGoal);
		assertEquals(day.mCalorieGoal, back.mCalorieGoal);
		assertEquals(day.mSleepGoal, back.mSleepGoal);
		assertEquals(day.mSleepTime, back.mSleepTime);
		assertEquals(day.mDetailSleep, back.mDetailSleep);
		assertEquals(day.mLastUpdate, back.mLastUpdate);
		HandBandUser u = db.queryOneUserDataByEmail(email);
		assertEquals("Ann", u.getName());
		assertEquals("72", u.getStride());
		assertEquals("58.5", u.getWeight());
		assertEquals("1.66", u.getHeight());
	}

	/** 20:00 to 06:00 of deep sleep, in the band's "head-value" slots. */
	private static String sleep() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 120; i++)
			b.append(i == 0 ? "" : ",").append(i < 80 ? "0-0" : "5-100");
		return b.toString();
	}

	private static String slots(int v) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 96; i++)
			b.append(i == 0 ? "" : ",").append(v);
		return b.toString();
	}
}
