/*
 * Turns each day row's detailsleep heads into the night's 30 half-hour samples, and from them
 * works out the hours of each sleep kind, the night's rating, its start and end clock times, and
 * the upload lists. The per-day lists the charts use go through getSleeDaysData, which pads days
 * that have no row. The upload lists go through getRowNights and keep one entry per row, in the
 * order given. addSleepAlarm fills a row's alarm before getSleepAlarmDatas or getOntimesleepData
 * read it back, and rows without one are read as both alarms off.
 */
package com.welvanex.handband.UI.sleep;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import JsonData.JsondateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 睡眠数据库数据处理: each row's detailsleep holds "head-times" per 15-minute slot, counted from 00:00
 * of the row's day on into the next morning (slot 96 is 00:00 of the next day). The head is the
 * slot's sleep value: 0 no sleep, 1-10 deep, 11-70 light, above 70 awake, the thresholds
 * SleepActivity reads. A night is shown as 30 half-hour samples from 20:00 to 11:00, each the
 * higher of its two slots.
 */
public class getSleepDBT {

	/** 20:00 is slot 80; 30 half hours reach 11:00 the next morning. */
	public static final int NIGHT_START = 80;
	public static final int NIGHT_SAMPLES = 30;

	/**
	 * 每天的睡眠采样, newest first, one entry per day up to today (empty days filled in), in step
	 * with getSleepCycleDB.getWakeSIndex.
	 */
	public static ArrayList<ArrayList<Integer>> getSleeDaysData(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> nights = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> rows = new ArrayList<Integer>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		// A null list gives no rows, and each day of the padding returned by the cycle helpers is
		// still turned into an empty night.
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				// Rows are numbered from 1 so the padding's 0 can never be taken for the first
				// row; the loop below maps each number back with row - 1.
				rows.add(i + 1);
				mdate.add(Utils.getDate(hbdataList.get(i).mDatetime));
			}
		}
		// the same padding as the cycle lists: 0 is a day without a row
		ArrayList<Integer> days = getSleepCycleDB.synchronousdays(getSleepCycleDB.getIntAllweeksdata(rows),
				getSleepCycleDB.sortDateArr(mdate));
		// A padded day becomes an empty night, which getHours counts as 0 hours; a real day
		// becomes its 30 samples.
		for (int row : days) {
			nights.add(row == 0 ? new ArrayList<Integer>() : getNight(hbdataList.get(row - 1)));
		}
		return nights;
	}

	/** 每天睡眠小时数, in the same order and length as getSleeDaysData. */
	public static ArrayList<Float> getDaysSleep(List<HandBandData> hbdataList) {
		ArrayList<Float> hours = new ArrayList<Float>();
		for (ArrayList<Integer> night : getSleeDaysData(hbdataList)) {
			hours.add(getHours(night, 1, Integer.MAX_VALUE));
		}
		return hours;
	}

	private static ArrayList<Integer> getNight(HandBandData data) {
		// A null detailsleep is parsed as an empty string, so the parser never receives null.
		return getNightSamples(parseSleepStrdata(data.mDetailSleep == null ? "" : data.mDetailSleep));
	}

	/** The night's 30 half-hour samples from the heads of one day. */
	public static ArrayList<Integer> getNightSamples(ArrayList<Integer> heads) {
		ArrayList<Integer> samples = new ArrayList<Integer>();
		for (int j = 0; j < NIGHT_SAMPLES; j++) {
			// Sample j covers slots 80+2j and 81+2j: j = 0 is 20:00-20:30, and j = 29 is slots 138
			// and 139, 10:30-11:00 the next morning. Slots past the end of heads count as 0, so a
			// short list still gives 30 samples, and the higher value lets an awake quarter (above
			// 70) outweigh a deep one in the same half hour.
			int first = NIGHT_START + 2 * j;
			samples.add(Math.max(first < heads.size() ? heads.get(first) : 0,
					first + 1 < heads.size() ? heads.get(first + 1) : 0));
		}
		return samples;
	}

	/** Hours of the samples from min to max, half an hour each. */
	public static float getHours(ArrayList<Integer> night, int min, int max) {
		float hours = 0;
		for (int sample : night) {
			// Each sample in range adds half an hour, so 5 deep samples give 2.5 h; with min 1,
			// the 0 samples of no sleep are never counted.
			if (sample >= min && sample <= max) {
				hours += 0.5f;
			}
		}
		return hours;
	}

	/**
	 * 初步解析头部数据
	 */
	public static ArrayList<Integer> parseSleepStrdata(String datastr) {
		return getSleepCycleDB.parseSleepStrdata(datastr);
	}

	/**
	 * The night's rating from a day's heads: good with 2 h or more of deep sleep, ordinary above
	 * 0.5 h, very bad with less or with sleep but no deep sleep, otherwise no state.
	 */
	public static String getSleepRating(ArrayList<Integer> heads) {
		ArrayList<Integer> night = getNightSamples(heads);
		float deep = getHours(night, 1, 10);
		int id = R.string.sleep_nostate;
		// Checked in order: 2.0 h of deep sleep is good and 1.0 h is ordinary. Exactly 0.5 h falls
		// through to very bad because it is not above 0.5, and a night with only light or awake
		// samples is very bad too.
		if (deep >= 2) {
			id = R.string.mainband_good;
		} else if (deep > 0.5) {
			id = R.string.mainband_ordinary;
		} else if (deep > 0 || getHours(night, 1, Integer.MAX_VALUE) > 0) {
			id = R.string.mainband_verybad;
		}
		return ThisApp.getContext().getResources().getString(id);
	}

	/**
	 * 增加闹钟时间: the bedtime and wake alarms set on the sleep-alarm page for the row's weekday, as
	 * {"bed":"HH:MM","wake":"HH:MM"}, "0" for an alarm that is off that day.
	 */
	public static void addSleepAlarm(Context context, HandBandData data) {
		Calendar c = Calendar.getInstance();
		c.setTime(Utils.getDate(data.mDatetime));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 picks the
		// matching DAY_KEYS entry.
		String day = DAY_KEYS[c.get(Calendar.DAY_OF_WEEK) - 1];
		SharedPreferences sleep = context.getSharedPreferences("SLeepsAralmData", Context.MODE_PRIVATE);
		SharedPreferences wake = context.getSharedPreferences("WakesAralmData", Context.MODE_PRIVATE);
		// The alarm hour and minute are shared by all days; the per-day key (1 for on) only
		// decides whether the day gets the time or "0". For example, bed on at 22:05 and wake off
		// give {"bed":"22:05","wake":"0"}.
		String bed = sleep.getInt("sleep_alarm_" + day + "_key", 0) == 1
				? String.format("%02d:%02d", sleep.getInt("sleepHour", 0), sleep.getInt("sleepminute", 0)) : "0";
		String up = wake.getInt("wake_alarm_" + day + "_key", 0) == 1
				? String.format("%02d:%02d", wake.getInt("wakeHour", 0), wake.getInt("wakeminute", 0)) : "0";
		// Only the row object is changed; storing it is left to the caller.
		data.mSleepAlarmTime = "{\"bed\":\"" + bed + "\",\"wake\":\"" + up + "\"}";
	}

	/**
	 * The entries follow Calendar's Sunday-first order and are spelled as the preference keys are
	 * built.
	 */
	private static final String[] DAY_KEYS = {"sun", "mon", "tues", "wed", "thurs", "fry", "sat"};

	// per row, in the order given (the upload lists)
	private static ArrayList<ArrayList<Integer>> getRowNights(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> nights = new ArrayList<ArrayList<Integer>>();
		// A null list gives an empty list, and nothing is padded here, so entry i always belongs
		// to row i.
		if (hbdataList != null) {
			for (HandBandData data : hbdataList) {
				nights.add(getNight(data));
			}
		}
		return nights;
	}

	private static ArrayList<String> getRowHours(List<HandBandData> hbdataList, int min, int max) {
		ArrayList<String> hours = new ArrayList<String>();
		for (ArrayList<Integer> night : getRowNights(hbdataList)) {
			// Hours are sent as float text, so 7.5 hours becomes "7.5".
			hours.add(String.valueOf(getHours(night, min, max)));
		}
		return hours;
	}

	public static ArrayList<Float> getallDaySleep(List<HandBandData> hbdataList) {
		ArrayList<Float> hours = new ArrayList<Float>();
		for (ArrayList<Integer> night : getRowNights(hbdataList)) {
			hours.add(getHours(night, 1, Integer.MAX_VALUE));
		}
		return hours;
	}

	public static ArrayList<String> getallDayToatalSleep(List<HandBandData> hbdataList) {
		// The ranges here and below match the head thresholds: deep 1-10, light 11-70, awake above
		// 70, and total is everything from 1 up.
		return getRowHours(hbdataList, 1, Integer.MAX_VALUE);
	}

	public static ArrayList<String> getallDayToatalDeepSleep(List<HandBandData> hbdataList) {
		return getRowHours(hbdataList, 1, 10);
	}

	public static ArrayList<String> getallDayToatalLightSleep(List<HandBandData> hbdataList) {
		return getRowHours(hbdataList, 11, 70);
	}

	public static ArrayList<String> getallDayToatalAwakeSleep(List<HandBandData> hbdataList) {
		return getRowHours(hbdataList, 71, Integer.MAX_VALUE);
	}

	/** "HH:MM" where the night's sleep starts, "0" without sleep. */
	public static ArrayList<String> getallDayStartSleepTime(List<HandBandData> hbdataList) {
		return getRowTimes(hbdataList, true);
	}

	/** "HH:MM" where the night's sleep ends, "0" without sleep. */
	public static ArrayList<String> getallDayEndSleepTime(List<HandBandData> hbdataList) {
		return getRowTimes(hbdataList, false);
	}

	private static ArrayList<String> getRowTimes(List<HandBandData> hbdataList, boolean start) {
		ArrayList<String> times = new ArrayList<String>();
		for (ArrayList<Integer> night : getRowNights(hbdataList)) {
			// For the start, found is set only at the first non-zero sample. For the end, it moves
			// on at every non-zero sample to the half hour after it, so gaps inside the night
			// don't matter.
			int found = -1;
			for (int j = 0; j < night.size(); j++) {
				if (night.get(j) > 0 && (found < 0 || !start)) {
					found = start ? j : j + 1;
				}
			}
			// Index k is 20:00 plus k half hours, wrapping past midnight. A first sleep sample at
			// 5 gives "22:30"; a last one at 19 gives found 20, and (20 + 10) % 24 = 6 gives
			// "06:00".
			times.add(found < 0 ? "0" : String.format("%02d:%02d", (20 + found / 2) % 24, found % 2 * 30));
		}
		return times;
	}

	public static ArrayList<String> getSleepAlarmDatas(List<HandBandData> hbdataList) {
		ArrayList<String> alarms = new ArrayList<String>();
		if (hbdataList != null) {
			for (HandBandData data : hbdataList) {
				// Rows with no stored alarm are sent as both alarms off.
				alarms.add(data.mSleepAlarmTime == null || data.mSleepAlarmTime.equals("")
						? "{\"bed\":\"0\",\"wake\":\"0\"}" : data.mSleepAlarmTime);
			}
		}
		return alarms;
	}

	/** 按时睡觉/按时起床 per row as JsondateUtil.Ontime: 1 when the day's state is 2 (on time). */
	public static ArrayList<String> getOntimesleepData(List<HandBandData> hbdataList) {
		ArrayList<String> ontimes = new ArrayList<String>();
		if (hbdataList != null) {
			for (HandBandData data : hbdataList) {
				String detail = data.mDetailSleep == null ? "" : data.mDetailSleep;
				// Field 0 of the stored alarm is the bedtime and field 1 the wake time; a null
				// time from getAlarmTime is passed on to getIndex as it is.
				int sleepstate = getSleepCycleDB.getHavesleep(parseSleepStrdata(detail),
						getSleepCycleDB.getIndex(getAlarmTime(data.mSleepAlarmTime, 0)));
				int wakestate = getAwakeCycleDB.getHavesleep(getAwakeCycleDB.parseSleepStrdata(detail),
						getAwakeCycleDB.parseSleeptimesdata(detail), getAwakeCycleDB.getIndex(getAlarmTime(data.mSleepAlarmTime, 1)));
				// Only state 2 counts as on time; every other state is sent as 0.
				ontimes.add(JsondateUtil.Ontime(sleepstate == 2 ? 1 : 0, wakestate == 2 ? 1 : 0));
			}
		}
		return ontimes;
	}

	// "HH:MM" of field 0 (bed) or 1 (wake) of {"bed":"HH:MM","wake":"HH:MM"}, null when off
	private static String getAlarmTime(String alarm, int field) {
		String[] fields = alarm == null ? new String[0] : alarm.split(",");
		// Splitting on the comma leaves {"bed":"HH:MM" and "wake":"HH:MM"}. Each key with its
		// quotes and colon takes 8 characters, so characters 8 to 12 are the time. An off alarm
		// ("0") leaves a field too short for the length check, a null or unsplit string fails the
		// field count, and a field holding "-" is also read as off.
		if (fields.length > 1 && fields[field].length() > 13 && !fields[field].contains("-")) {
			return fields[field].substring(8, 13);
		}
		return null;
	}
}
