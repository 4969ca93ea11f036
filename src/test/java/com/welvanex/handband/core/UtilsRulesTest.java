/*
 * Pins the Utils helpers that other code builds on: month lengths and their 0 for out-of-range
 * months, day gaps across clock changes, lenient date parsing, unset preferences read as "null",
 * which history slots are asked for again, and the three-byte request frame. Each test calls Utils
 * directly; only the time zone test and the history test change shared state, and each sets it up
 * itself.
 */
package com.welvanex.handband.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

/** The Utils rules that the date paging, day filling, caches and band packets rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

	@Test
	public void monthLengths() {
		assertEquals(29, Utils.getmonth_days(2, 2024));
		assertEquals(28, Utils.getmonth_days(2, 2100));
		assertEquals(31, Utils.getmonth_days(12, 2023));
		// A month outside 1 to 12 gives 0 rather than an error.
		assertEquals(0, Utils.getmonth_days(0, 2024)); // the day pagers' year wrap needs 0
		assertEquals(0, Utils.getmonth_days(13, 2024));
	}

	@Test
	public void dayGapsAcrossSummerTime() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// This span covers the spring clock change, a 23-hour day, and still counts 2; the
			// next line spans the 25-hour autumn day and counts 1.
			assertEquals(2, Utils.getGapCount(Utils.getDate("2024-04-01"), Utils.getDate("2024-3-30")));
			assertEquals(1, Utils.getGapCount(Utils.getDate("2024-10-28"), Utils.getDate("2024-10-27")));
			// The gap is the first date minus the second, so it is negative when the first date is
			// earlier.
			assertEquals(-1, Utils.getGapCount(Utils.getDate("2024-01-01"), Utils.getDate("2024-01-02")));
		} finally {
			// The default zone is restored in finally so it does not leak into other tests.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void datesParseLeniently() {
		// The trailing " day" is ignored and the single-digit month and day parse.
		assertEquals("03-07", Utils.setDate(Utils.getDate("3-7 day", "MM-dd"), "MM-dd"));
		assertEquals("2024-03", Utils.setDate(Utils.getDate("2024-3", "yyyy-MM"), "yyyy-MM"));
		assertTrue(Utils.IsDateFormat("2024-2-29"));
		// 2023 is not a leap year, so its February 29 is rejected.
		assertFalse(Utils.IsDateFormat("2023-02-29"));
		assertFalse(Utils.IsDateFormat("2024-00-10"));
	}

	@Test
	public void unsetPreferencesReadAsTheTextNull() {
		// An unset key reads as the four-letter text "null", not as a null reference.
		assertEquals("null", Utils.getshareprefrence(ThisApp.getContext(), "Power"));
		Utils.setshareprefrence(ThisApp.getContext(), "Power", "75%");
		assertEquals("75%", Utils.getshareprefrence(ThisApp.getContext(), "Power"));
		assertEquals("false", Utils.getuploaddata()); // nothing downloaded yet
	}

	@Test
	public void historySlotsAskAgainForDaysNotSavedWhole() {
		// Clearing the singleton gives this test a fresh database instance.
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		HandBandDB db = HandBandDB.getInstance(ThisApp.getContext());
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 3; i++) { // today, yesterday (saved now), two days ago (saved that noon)
			HandBandData d = new HandBandData();
			d.mDatetime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
			// The hour is set after the date is formatted, so for i == 2 the stored time is noon
			// of that same day.
			c.set(Calendar.HOUR_OF_DAY, 12);
			d.mLastUpdate = i == 2 ? String.valueOf(c.getTimeInMillis()) : null;
			db.addHandBandData(d);
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		// Only yesterday's slot holds 1; today, the day saved at noon and the days not in the
		// database give 0.
		assertEquals(Arrays.asList(0, 1, 0, 0, 0, 0, 0), Utils.getHistory(ThisApp.getContext()));
	}

	@Test
	public void aRequestIsCommandFlagsAndNoPayload() {
		// the frame the band reads (command, flags 0x81, payload length); the stand-in band reads the command only
		assertArrayEquals(new byte[] { 9, (byte) 0x81, 0 }, Utils.intToByte(9));
	}
}
