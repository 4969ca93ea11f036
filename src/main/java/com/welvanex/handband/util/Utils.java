/*
 * Gathers static helpers used across the app. Most are stateless; the exceptions are the count-up
 * counters numberStep and numberCalor, which keep their value between calls, and the preferences
 * file that the get/set pairs share. Preference writes use commit, and every getter falls back to
 * a default ("null", 0, "false" or "") for a missing key. The date helpers format and parse with
 * fixed patterns, and getHistory combines them with HandBandDB's day records to decide which band
 * days still need fetching. The byte helpers build and read the band's frames, and showShare hands
 * text and a picture to OnekeyShare.
 */
package com.welvanex.handband.util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

/**
 * Static helpers shared by the whole app: dates, preferences, screen sizes, the band's byte
 * packing and the upload flags.
 */
public class Utils {

	/** The one preferences file behind get/setshareprefrence, the caches and the upload flags. */
	private static final String PREFS = "handband_utils";
	/**
	 * Progress of the two count-ups. They are static, so all callers share one running value per
	 * counter, and it persists until the count reaches its target.
	 */
	private static int numberStep, numberCalor;

	/** The file is app-wide, so a page already detached (null context) still reaches it. */
	private static SharedPreferences prefs(Context c) {
		return (c != null ? c : ThisApp.getContext()).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The stored text, or the text "null" when the key was never set. */
	public static String getshareprefrence(Context c, String key) {
		return prefs(c).getString(key, "null");
	}

	public static void setshareprefrence(Context c, String key, String value) {
		// commit returns only after the value is written, so the value is kept even if the process
		// ends right after the call.
		prefs(c).edit().putString(key, value).commit();
	}

	public static String GetMandbandCatchData(Context c, String key) {
		return getshareprefrence(c, key);
	}

	public static int INTGetMandbandCatchData(Context c, String key) {
		// Int and String entries are separate kinds in the file, so each key must be read with the
		// overload that wrote it.
		return prefs(c).getInt(key, 0);
	}

	public static void SetMandbandCatchData(Context c, String key, String value) {
		setshareprefrence(c, key, value);
	}

	public static void SetMandbandCatchData(Context c, String key, int value) {
		prefs(c).edit().putInt(key, value).commit();
	}

	/** The day the firmware prompt last ran, "null" when never. */
	public static String GetMandbandDfuDate(Context c, String key) {
		return getshareprefrence(c, key);
	}

	public static void SetMandbandDfuDate(Context c, String key, String value) {
		setshareprefrence(c, key, value);
	}

	/** "false" until the day records were downloaded from the server (and again after log-out). */
	public static String getuploaddata() {
		return prefs(ThisApp.getContext()).getString("upload", "false");
	}

	public static void saveupload(String flag) {
		prefs(ThisApp.getContext()).edit().putString("upload", flag).commit();
	}

	/** 1 once the server profile of this user was downloaded, else 0. */
	public static int getUploadStart(String email) {
		// The key carries the address, so each account on the phone has its own flag.
		return prefs(ThisApp.getContext()).getInt("uploadStart_" + email, 0);
	}

	public static void saveUploadStart(String email, int flag) {
		prefs(ThisApp.getContext()).edit().putInt("uploadStart_" + email, flag).commit();
	}

	/** The version part ("?..." of the URL) of the last user icon seen on the server. */
	public static String getUserIconTime() {
		return getshareprefrence(ThisApp.getContext(), "userIconTime");
	}

	public static void saveUserIconTime(String time) {
		setshareprefrence(ThisApp.getContext(), "userIconTime", time);
	}

	/** Name of the saved band, "" when none. */
	public static String getDeviceName() {
		// The saved band is read from its own preferences file, not the one behind prefs.
		return ThisApp.getContext().getSharedPreferences("zzhAutomaticallyConnect", 0)
				.getString("zzhBluetoothConnectName", "");
	}

	/** Address of the saved band, "" when none. */
	public static String getDeviceAdress() {
		return ThisApp.getContext().getSharedPreferences("zzhAutomaticallyConnect", 0)
				.getString("zzhBluetoothConnectAddress", "");
	}

	/**
	 * One flag per history slot of the band, slot i being the day i days ago: 1 when that day is
	 * stored from a save made after the day had ended (so it is complete), else 0 (fetch it).
	 */
	public static ArrayList<Integer> getHistory(Context c) {
		ArrayList<Integer> days = new ArrayList<Integer>();
		HandBandDB db = HandBandDB.getInstance(c);
		Calendar day = Calendar.getInstance();
		// Midnight at the start of today, got by formatting today and parsing it back. One day is
		// then added so the loop can step back from tomorrow's midnight.
		day.setTime(getDate(getDateStr()));
		day.add(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 7; i++) {
			// end is the midnight that closes the day about to be checked: tomorrow's midnight for
			// slot 0, today's for slot 1, and so on for all seven slots.
			long end = day.getTimeInMillis();
			day.add(Calendar.DAY_OF_MONTH, -1);
			HandBandData data = db.queryOneTimeData(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
			int saved = 0;
			try {
				// mLastUpdate is read as epoch milliseconds. Yesterday saved at 23:50 yesterday is
				// before today's midnight and gives 0, while a save at 08:00 today gives 1. A
				// missing record or text that is not a number also gives 0.
				saved = data != null && Long.parseLong(data.mLastUpdate) >= end ? 1 : 0;
			} catch (NumberFormatException e) {
			}
			days.add(saved);
		}
		return days;
	}

	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Today in the given pattern, e.g. "yyyy-MM-dd" as the day records are keyed. */
	public static String getNowDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** Today in a shown pattern (the localized mainband_date_* strings). */
	public static String MandbandgetDate(String pattern) {
		return setDate(new Date(), pattern);
	}

	/** Today as "yyyy-MM-dd", the form getDate(String) reads. */
	public static String getDateStr() {
		return getNowDate("yyyy-MM-dd");
	}

	/** A day record's date ("yyyy-MM-dd", also "yyyy-M-d"); null when unreadable. */
	public static Date getDate(String date) {
		return getDate(date, "yyyy-MM-dd");
	}

	/** Parses the start of text with the pattern; trailing text is ignored. Null when unreadable. */
	public static Date getDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String setDate(Date date, String pattern) {
		// Unlike the other formatters, this one uses the device's default locale, so month and
		// weekday names come out in the user's language.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** True for a real calendar date written as year-month-day. */
	public static boolean IsDateFormat(String date) {
		// The regex pins the shape first, so text with other separators or extra characters is
		// refused before any parsing.
		if (date == null || !date.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
			return false;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.US);
		// Non-lenient parsing refuses month 13 or February 30 instead of rolling them into a later
		// month.
		f.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// The parse must also consume every character, so a valid prefix alone does not pass.
		return f.parse(date, pos) != null && pos.getIndex() == date.length();
	}

	/** Whole days from older to newer (negative when older is later); safe across summer time. */
	public static int getGapCount(Date newer, Date older) {
		// Dividing by one day in milliseconds and rounding absorbs the hour a summer-time change
		// adds or removes: a 23-hour day gives about 0.96, which rounds to 1.
		return (int) Math.round((newer.getTime() - older.getTime()) / 86400000.0);
	}

	/** Days in month (1-12) of year; 0 for any other month. */
	public static int getmonth_days(int month, int year) {
		if (month < 1 || month > 12)
			return 0;
		Calendar cal = Calendar.getInstance();
		// clear leaves only the fields set below, and day 1 exists in every month, so nothing
		// rolls over before getActualMaximum reads it; February of a leap year gives 29.
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The current hour, 0-23. */
	public static int getCurrentTime() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentTimeMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getCurrentyear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Epoch milliseconds (as text, e.g. a QQ token's expiry) to "yyyy-MM-dd HH:mm:ss". */
	public static String getStrTime2(String msText) {
		// Long.parseLong throws on text that is not a number; there is no fallback here.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(msText)));
	}

	/** "yyyy-MM-dd HH:mm:ss" to a timestamp in seconds, as text; the text itself when unreadable. */
	public static String getTimecuo(String dateTime) {
		Date d = getDate(dateTime, "yyyy-MM-dd HH:mm:ss");
		// Seconds since the epoch, with the text read in the device's time zone.
		return d == null ? dateTime : String.valueOf(d.getTime() / 1000);
	}

	/** When the stored QQ login (prefs "QQInfo") has expired, forgets it. */
	public static void checkQQExpiresTime(Context c) {
		SharedPreferences qq = c.getSharedPreferences("QQInfo", 0);
		// A missing expiry becomes the text "null", which does not parse, so no stored time counts
		// as expired.
		Date expires = getDate(String.valueOf(qq.getString("QQExpiresTime", null)), "yyyy-MM-dd HH:mm:ss");
		if (expires == null || expires.before(new Date()))
			qq.edit().remove("QQInfo_name").remove("QQInfo_icon").remove("QQExpiresTime").commit();
	}

	/** The next value of a count-up to target (about 50 steps); it ends on target and restarts. */
	public static int getNumberStep(int target) {
		// Each call advances by one fiftieth of target, but by at least 1. For 1000 the values are
		// 20, 40, … 980, then 1000 on the 50th call; for 30 the step is 1, so it takes 30 calls.
		numberStep += Math.max(1, target / 50);
		if (numberStep < target)
			return numberStep;
		// Reaching or passing target resets the counter so the next call starts a new count-up. A
		// target of 0 or below is returned on the first call.
		numberStep = 0;
		return target;
	}

	/**
	 * Same count-up as getNumberStep but with its own counter, so the two animations can run side
	 * by side.
	 */
	public static int getNumberCalor(int target) {
		numberCalor += Math.max(1, target / 50);
		if (numberCalor < target)
			return numberCalor;
		numberCalor = 0;
		return target;
	}

	public static int getscreenwidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getscreenheight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp to pixels. */
	public static float getDisplayMetrics(Context c, int dp) {
		// For example, 10 dp at xhdpi density (factor 2) gives 20 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
	}

	/** The size a view wants, measured before layout. */
	public static int getWidgetWidth(View v) {
		// UNSPECIFIED lets the view take its preferred size with no parent limit. The result
		// replaces the view's measured size until the next layout.
		v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return v.getMeasuredWidth();
	}

	public static int getWidgetHeight(View v) {
		v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return v.getMeasuredHeight();
	}

	/**
	 * A request to the band: command, flags 0x81, payload length 0 (the frame of the set packets in
	 * BluetoothApi, with no payload).
	 */
	public static byte[] intToByte(int cmd) {
		// For example, command 0x05 gives the bytes 05 81 00.
		return new byte[] { (byte) cmd, (byte) 0x81, 0 };
	}

	/** The unsigned 32-bit little-endian number at b[off..off+3]. */
	public static int BytesToInt(byte[] b, int off) {
		// Each byte is masked with 0xff before shifting so sign extension does not spill into
		// higher bits. For example, 10 27 00 00 gives 10000. off+3 must lie inside b.
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	/** Hex dump for the logs, e.g. "0181"; null for null. */
	public static String bytesToHexString(byte[] b) {
		if (b == null)
			return null;
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x & 0xff));
		return s.toString();
	}

	/** Shares text and the picture shown by image (its background, else its drawable). */
	public static void showShare(Activity a, String text, ImageView image) {
		OnekeyShare oks = new OnekeyShare();
		oks.setText(text);
		// The background wins over the drawable, which covers an ImageView whose picture was set
		// as its background.
		Drawable d = image.getBackground() != null ? image.getBackground() : image.getDrawable();
		if (d != null) {
			try {
				// A drawable without its own size reports -1, so each side is forced to at least 1
				// pixel.
				Bitmap bm = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
						Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				d.setBounds(0, 0, bm.getWidth(), bm.getHeight());
				d.draw(new Canvas(bm));
				// Uses the external cache when there is one, else the internal cache; share.png is
				// overwritten on every share.
				File dir = a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir();
				File f = new File(dir, "share.png");
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				// The image path is set only after the file was written, so any failure above
				// leaves a text-only share.
				oks.setImagePath(f.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The share dialog opens in every case, with or without a picture.
		oks.show(a);
	}
}
