/*
 * Turns stored wristband day records into per-day series for charts and upload. Each record's
 * comma-separated detail string of 15-minute step counts is parsed into 96 integers. Those are
 * summed into 24 hourly values, turned into hourly percentages of a goal, or split into run and
 * walk minutes and step totals at 2250 steps per slot. Chart paths reverse both the day rows and
 * their dates so the two lists stay index-aligned, then synchronousdays inserts zero days for
 * missing dates and for days between the newest record and today. Upload paths skip the reversal
 * and gap filling, and goal series are gap-filled with fixed values.
 */
package com.welvanex.handband.UI.step;

import android.util.Log;

import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no fields and every method is static, but synchronousdays, synchronousvalues and
 * synchronousCalTarget modify the lists passed to them, so callers hand them the new lists made by
 * the reverse helpers.
 */
public class getStepDB {

	/**
	 * A null or empty list yields a single row of 24 zeros: nothing is parsed, and synchronousdays
	 * adds one zero row of the unit length.
	 */
	public static ArrayList<ArrayList<Integer>> getStepDays(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				// Each detail string holds one day of comma-separated 15-minute counts;
				// String.split drops trailing empty fields, and getIntAlldaysdata pads short days
				// with zeros.
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				// Dates are collected in the same order as the split strings, so after both lists
				// are reversed, index i of each still refers to the same record.
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		Utils.getDeviceAdress();
		initialdays = getIntAlldaysdata(allDaysStr);
		// getgetIntAlldaysdata also reverses the row order, and sortDateArr on the next line
		// reverses the dates the same way, so synchronousdays receives matching rows and dates.
		ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdata(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(days, date, 24);
		return synchronousdays;
	}

	/**
	 * Same pipeline as getStepDays, but it reads only the first passday records, so passday must
	 * not exceed the list size or get throws IndexOutOfBoundsException; a passday of zero or less
	 * reads nothing.
	 */
	public static ArrayList<ArrayList<Integer>> getStepDays2(List<HandBandData> hbdataList, int passday) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < passday; i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdata(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(days, date, 24);
		return synchronousdays;
	}

	/**
	 * Returns the detail strings unparsed and in list order; a null list gives an empty list.
	 */
	public static ArrayList<String> getOriginalStepdata(List<HandBandData> hbdataList) {
		ArrayList<String> allDaysStr = new ArrayList<String>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr = data.getDetailStep();
				allDaysStr.add(splitStr);
			}
		}
		return allDaysStr;
	}

	/**
	 * Device ids in list order, one per record, with no de-duplication.
	 */
	public static ArrayList<String> getOriginalDeviceIddata(List<HandBandData> hbdataList) {
		ArrayList<String> allDaysStr = new ArrayList<String>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr = data.getMdeviceId();
				allDaysStr.add(splitStr);
			}
		}
		return allDaysStr;
	}

	/**
	 * Appends ",0,0,0" to every comma-separated value and rejoins them with commas, so each input
	 * value becomes a group of four: "5,7" becomes "5,0,0,0,7,0,0,0".
	 */
	public static String getOriginalcal(String str) {
		ArrayList<String> allDaysStr = new ArrayList<String>();
		ArrayList<String> allDays = new ArrayList<String>();
		// Because split drops trailing empty fields, "5,7," gives the same two groups as "5,7"; a
		// null str throws NullPointerException here.
		String[] splitStr = str.split(",");
		for (int i = 0; i < splitStr.length; i++) {
			allDaysStr.add(splitStr[i]);
		}
		for (int i = 0; i < allDaysStr.size(); i++) {
			String calstr;
			// Only the last group gets no trailing comma, so the joined string does not end with a
			// separator.
			if (i == allDaysStr.size() - 1) {
				calstr = allDaysStr.get(i) + ",0,0,0";
			} else {
				calstr = allDaysStr.get(i) + ",0,0,0" + ",";
			}

			allDays.add(calstr);
		}
		String detailcals = "";
		for (int i = 0; i < allDays.size(); i++) {
			detailcals += allDays.get(i);
		}
		// trim removes only leading and trailing whitespace; spaces inside values are kept.
		return detailcals.trim();
	}

	/**
	 * Calorie goals in list order, with no reversal or gap filling.
	 */
	public static ArrayList<Integer> gecalorietarget(List<HandBandData> hbdataList) {
		ArrayList<Integer> allDaysStr = new ArrayList<Integer>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				int caltargetstr = data.getmCalorieGoal();
				allDaysStr.add(caltargetstr);
			}
		}
		return allDaysStr;
	}

	/**
	 * Step goals in list order, with no reversal or gap filling, unlike getarget.
	 */
	public static ArrayList<Integer> getorignaltarget(List<HandBandData> hbdataList) {
		ArrayList<Integer> allDaysStr = new ArrayList<Integer>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				int splitStr = data.getmStepGoal();
				allDaysStr.add(splitStr);
			}
		}
		return allDaysStr;
	}

	/**
	 * Step goals aligned with the chart rows: values and dates are both reversed, then
	 * synchronousvalues inserts 4300 for each day without a record, including days between the
	 * newest record and today. A null or empty list yields [4300].
	 */
	public static ArrayList<Integer> getarget(List<HandBandData> hbdataList) {
		ArrayList<Integer> allDaysStr = new ArrayList<Integer>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				int splitStr = data.getmStepGoal();
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<Integer> target = sortvalues(allDaysStr);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<Integer> steptargetDays = synchronousvalues(target, date);
		return steptargetDays;
	}

	/**
	 * Same as getarget for calorie goals, with 2000 as the fill value; each goal is also written
	 * to the error log.
	 */
	public static ArrayList<Integer> getarCalget(List<HandBandData> hbdataList) {
		ArrayList<Integer> allDaysStr = new ArrayList<Integer>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				int splitStr = data.getmCalorieGoal();
				LogUtil.e("0000000000000000000", splitStr + "");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<Integer> target = sortvalues(allDaysStr);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<Integer> steptargetDays = synchronousCalTarget(target, date);
		return steptargetDays;
	}

	/**
	 * Raw date strings from the records, in list order and unparsed.
	 */
	public static ArrayList<String> getdate(List<HandBandData> hbdataList) {
		ArrayList<String> allDaysStr = new ArrayList<String>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr = data.getDateTime();
				allDaysStr.add(splitStr);
			}
		}
		return allDaysStr;
	}

	/**
	 * Daily totals as stored in each record, in list order; they are not recomputed from the
	 * detail string.
	 */
	public static ArrayList<Integer> getStepDaysValues(List<HandBandData> hbdataList) {
		ArrayList<Integer> stepdaysvalues = new ArrayList<Integer>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				stepdaysvalues.add(data.getTotalStep());
			}
		}
		return stepdaysvalues;
	}

	/**
	 * @param hbdataList
	 * @return
	 * @function 上传服务器的数据
	 */
	public static ArrayList<String> getStepUploadData(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		// Upload rows keep the records' own order: gedaysuploaddata sums each day into 24 hours
		// without reversing, and no gap days are inserted. uploaddatastr then joins each day as
		// "h0,h1,...,h23". A null or empty list gives an empty list.
		ArrayList<ArrayList<Integer>> days = gedaysuploaddata(initialdays);
		ArrayList<String> strdays = uploaddatastr(days);
		return strdays;
	}

	public static ArrayList<ArrayList<Integer>> getStepDaysprecent(List<HandBandData> hbdataList, int target) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		// Each hour becomes ceil(hourSum / target * 100), so 500 steps against a target of 8000
		// gives 6.25, which rounds up to 7; hours above the target exceed 100.
		ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdataprecent(initialdays, target);
		ArrayList<Date> date = sortDateArr(mdate);
		// With an empty input this returns one row of 24 zeros, the same as getStepDays.
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(days, date, 24);

		return synchronousdays;
	}

	/**
	 * Rows here stay at 96 slots: sortDays reverses them to match sortDateArr, and the gap fill
	 * uses 96-entry zero rows. initrunstep then counts 15 minutes for every slot above 2250 steps,
	 * and an empty list gives [0].
	 */
	public static ArrayList<Integer> getRunStepTime(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);

		// The unit must be 96 here because these rows are not grouped into hours; with 24, filled
		// days would be shorter than the real ones.
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		return initrunstep(synchronousdays);

	}

	/**
	 * @param hbdataList
	 * @return
	 * @function 获取走路的时间
	 */
	public static ArrayList<Integer> getwalkingStepTime(List<HandBandData> hbdataList) {
		// Same preparation as getRunStepTime, but it counts 15 minutes for each slot with 1 to
		// 2250 steps.
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);

		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		return initwalkingstep(synchronousdays);

	}

	/**
	 * Sums the steps of slots above 2250 for each day, after the same reversal and 96-slot gap
	 * fill.
	 */
	public static ArrayList<Integer> getRunSteps(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		return initrunstepnums(synchronousdays);
	}

	/**
	 * Upload variant of getRunSteps: no reversal and no gap days, so results follow the list order
	 * and a null or empty list gives an empty list.
	 */
	public static ArrayList<Integer> getuploadRunSteps(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		return initrunstepnums(initialdays);
	}

	/**
	 * Sums the steps of slots at or below 2250 for each day, after reversal and the 96-slot gap
	 * fill.
	 */
	public static ArrayList<Integer> getWalkSteps(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		return initwalkstepnums(synchronousdays);
	}

	/**
	 * Upload variant of getWalkSteps, in list order with no gap days.
	 */
	public static ArrayList<Integer> getuploadWalkSteps(List<HandBandData> hbdataList) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);
		return initwalkstepnums(initialdays);
	}

	/**
	 * Finds the longest run of zero-step slots per day inside the daytime window and formats it as
	 * a clock range. Rows are reversed and gap-filled first, so row 0 is the row getChangeFreeTime
	 * masks by the current time.
	 */
	public static ArrayList<String> getFreeTime(List<HandBandData> hbdataList, String sleeptime) {
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}

		ArrayList<ArrayList<Integer>> initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		ArrayList<String> allfreetimes = getChangeFreeTime(synchronousdays, "sleeptime");
		return allfreetimes;
	}

	/**
	 * Finds the longest run of slots with nonzero steps per day, after the same preparation; no
	 * daytime window or current-time masking is applied.
	 */
	public static ArrayList<String> getActivityTime(List<HandBandData> hbdataList, String sleeptime) {
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<ArrayList<Integer>> initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		ArrayList<String> allfreetimes = ChangeActivityFreeTime(synchronousdays, "sleeptime");
		return allfreetimes;
	}

	/**
	 * Active minutes per quarter of the day, computed on reversed, gap-filled 96-slot rows.
	 */
	public static ArrayList<ArrayList<Integer>> getAvgDayActivityTime(List<HandBandData> hbdataList) {
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>(); // 取出来的存储的字符串型的天的数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData data = hbdataList.get(i);
				String splitStr[] = data.getDetailStep().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<ArrayList<Integer>> initialdays = getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> sortday = sortDays(initialdays);
		ArrayList<Date> date = sortDateArr(mdate);
		ArrayList<ArrayList<Integer>> synchronousdays = synchronousdays(sortday, date, 96);
		ArrayList<ArrayList<Integer>> avgdaytime = countAvgDayActivityTime(synchronousdays);
		return avgdaytime;
	}

	/**
	 * Returns four lists, not one per day. Index 0 holds each day's active minutes in slots 0–23
	 * (00:00–06:00), index 1 slots 24–47, index 2 slots 48–71 and index 3 slots 72–95. Each slot
	 * with a positive count adds 15, so a day active only in slots 30 and 31 contributes 0, 30, 0,
	 * 0. Slots past 95 are ignored, and an empty input gives four empty lists.
	 */
	public static ArrayList<ArrayList<Integer>> countAvgDayActivityTime(ArrayList<ArrayList<Integer>> days) {
		ArrayList<ArrayList<Integer>> countavgDayActivitytime = new ArrayList<ArrayList<Integer>>();

		ArrayList<Integer> daybreaklist = new ArrayList<Integer>();
		ArrayList<Integer> morninglist = new ArrayList<Integer>();
		ArrayList<Integer> afternoonlist = new ArrayList<Integer>();
		ArrayList<Integer> nightlist = new ArrayList<Integer>();

		for (int i = 0; i < days.size(); i++) {
			int daybreak = 0;
			int morning = 0;
			int afternoon = 0;
			int night = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				if (j < 24) {
					if (days.get(i).get(j) > 0) {
						daybreak = daybreak + 15;
					}
				} else if (j < 48) {
					if (days.get(i).get(j) > 0) {
						morning = morning + 15;
					}
				} else if (j < 72) {
					if (days.get(i).get(j) > 0) {
						afternoon = afternoon + 15;
					}

				} else if (j < 96) {
					if (days.get(i).get(j) > 0) {
						night = night + 15;
					}
				}
			}

			daybreaklist.add(daybreak);
			morninglist.add(morning);
			afternoonlist.add(afternoon);
			nightlist.add(night);
			Log.e("countavgDayActivitytime+++++++++++++++", daybreak + "," + morning + "," + afternoon + "," + ","
					+ night);
		}
		countavgDayActivitytime.add(daybreaklist);
		countavgDayActivitytime.add(morninglist);
		countavgDayActivitytime.add(afternoonlist);
		countavgDayActivitytime.add(nightlist);
		return countavgDayActivitytime;
	}

	public static ArrayList<String> getChangeFreeTime(ArrayList<ArrayList<Integer>> days, String sleeptime) {
		// Slot 90 is 22:30 and endfreetime's slot 26 is 6:30; only slots strictly between them, 27
		// to 89 (6:45 through the slot starting 22:15), keep their counts.
		int startsleeptime = 22 * 4 + 2;
		int currenttimeHour = Utils.getCurrentTime();
		int currenttimeMinute = Utils.getCurrentTimeMinute();
		// Stays 96, past the last slot, so nothing is masked when Utils returns a negative hour or
		// minute; otherwise 14:40 gives 14*4 + 40/15 = 58.
		int currenttime = 24 * 4;
		if (currenttimeHour >= 0 && currenttimeMinute >= 0) {
			currenttime = currenttimeHour * 4 + currenttimeMinute / 15;
		}

		int endfreetime = 6 * 4 + 2;

		ArrayList<ArrayList<Integer>> changedays = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < days.size(); i++) {
			ArrayList<Integer> hour = new ArrayList<Integer>();
			for (int j = 0; j < days.get(i).size(); j++) {
				// Row 0 is treated as today: its slots from the current slot onward are masked as
				// well, so time that has not happened yet is not reported as free.
				if (i == 0) {
					// 当前时间之后的数据替换成15
					if (j >= currenttime) {
						// 15 is nonzero, so every masked slot breaks a run of zeros and can never
						// be part of a free stretch.
						hour.add(15);
					} else {
						if (j < startsleeptime && j > endfreetime) {
							hour.add(days.get(i).get(j));
						} else {
							hour.add(15);
						}
					}

				} else {
					if (j < startsleeptime && j > endfreetime) {
						hour.add(days.get(i).get(j));
					} else {
						hour.add(15);
					}
				}
			}
			changedays.add(hour);
		}
		ArrayList<String> allfreetimes = new ArrayList<String>();

		for (int i = 0; i < changedays.size(); i++) {
			int max = 0;
			int count = 0;
			int index = 0;
			for (int j = 0; j < changedays.get(i).size(); j++) {
				if (changedays.get(i).get(j) == 0) {
					count = count + 1;
				} else {
					count = 0;
				}
				// The strict comparison keeps the earliest of equally long runs, and index is the
				// run's first slot. With zeros at slots 40–47 and no longer run, max is 8 and
				// index 40, giving "10:00-12:00". A day with no zero slot gives max 0 and index 0,
				// or "0:00-0:00".
				if (max < count) {
					max = count;
					index = j + 1 - max;
				}
			}

			String strfreetime = changeString(index, max);
			allfreetimes.add(strfreetime);
		}

		return allfreetimes;
	}

	public static ArrayList<String> ChangeActivityFreeTime(ArrayList<ArrayList<Integer>> days, String sleeptime) {

		ArrayList<String> allfreetimes = new ArrayList<String>();

		for (int i = 0; i < days.size(); i++) {
			int max = 0;
			int count = 0;
			int index = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				// Counts consecutive nonzero slots instead of zeros, and scans the whole row, so a
				// run may start at slot 0 or end at slot 95.
				if (days.get(i).get(j) != 0) {
					count = count + 1;
				} else {
					count = 0;
				}
				if (max < count) {
					max = count;
					index = j + 1 - max;
				}
			}

			String strfreetime = changeString(index, max);
			allfreetimes.add(strfreetime);
		}

		return allfreetimes;
	}

	/**
	 * index and max are counted in 15-minute slots. Minutes are index*15%60, which can only be 0,
	 * 15, 30 or 45, so only 0 needs padding to "00"; hours are not padded. For index 37 and max 3:
	 * 555/60 = 9 and 555%60 = 15 give "9:15", then 600 minutes gives "10:00". A run ending at slot
	 * 95 ends at "24:00".
	 */
	public static String changeString(int index, int max) {

		int hour = index * 15 / 60;
		int mimute = index * 15 % 60;
		String startfreetime = "";
		if (mimute == 0) {
			startfreetime = hour + ":" + "00";
		} else {
			startfreetime = hour + ":" + mimute;
		}

		int endhour = (index + max) * 15 / 60;
		int endmimute = (index + max) * 15 % 60;
		String endfreetime = "";
		if (endmimute == 0) {
			endfreetime = endhour + ":" + "00";
		} else {
			endfreetime = endhour + ":" + endmimute;
		}

		return startfreetime + "-" + endfreetime;
	}

	/**
	 * [将日期重新排序] Description:
	 * 
	 * @param date
	 * @return
	 */
	public static ArrayList<Date> sortDateArr(ArrayList<Date> date) {
		// Builds a new list in reverse order; the Date objects are shared and the input list is
		// not changed.
		ArrayList<Date> mdate = new ArrayList<Date>();
		for (int j = date.size() - 1; j >= 0; j--) {
			mdate.add(date.get(j));
		}
		return mdate;
	}

	/**
	 * @param days
	 * @return
	 * @function 排序
	 */
	public static ArrayList<ArrayList<Integer>> sortDays(ArrayList<ArrayList<Integer>> days) {
		// Reverses the day order into a new list; the row lists themselves are shared, not copied,
		// so changing a row changes it in both lists.
		ArrayList<ArrayList<Integer>> sortday = new ArrayList<ArrayList<Integer>>();
		for (int i = days.size() - 1; i >= 0; i--) {
			sortday.add(days.get(i));
		}
		return sortday;
	}

	/**
	 * Reverses a list of single values into a new list; the input is not changed.
	 */
	public static ArrayList<Integer> sortvalues(ArrayList<Integer> days) {
		ArrayList<Integer> sortday = new ArrayList<Integer>();
		for (int i = days.size() - 1; i >= 0; i--) {
			sortday.add(days.get(i));
		}
		return sortday;
	}

	/**
	 * @param initialdays
	 * @return
	 * @function 计算每天的跑步时长（每15分钟步数>2250记15分钟）
	 */
	public static ArrayList<Integer> initrunstep(ArrayList<ArrayList<Integer>> initialdays) {

		// Each slot above 2250 steps adds 15 minutes: slots of 3000, 2250 and 2500 give 30,
		// because 2250 is not above the threshold.
		ArrayList<Integer> runtime = new ArrayList<Integer>();
		for (int i = 0; i < initialdays.size(); i++) {
			int runsteps = 0;
			for (int j = 0; j < initialdays.get(i).size(); j++) {
				if (initialdays.get(i).get(j) > 2250) {
					runsteps += 15;
				}
			}
			runtime.add(runsteps);
		}
		return runtime;

	}

	/**
	 * @param initialdays
	 * @return
	 * @function 计算每天的走路时长（每15分钟步数在1到2250之间记15分钟）
	 */
	public static ArrayList<Integer> initwalkingstep(ArrayList<ArrayList<Integer>> initialdays) {

		// Counts only slots from 1 to 2250, so zero slots and running slots add nothing; slots of
		// 0, 800 and 3000 give 15.
		ArrayList<Integer> runtime = new ArrayList<Integer>();
		for (int i = 0; i < initialdays.size(); i++) {
			int runsteps = 0;
			for (int j = 0; j < initialdays.get(i).size(); j++) {
				if (initialdays.get(i).get(j) <= 2250 && initialdays.get(i).get(j) > 0) {
					runsteps += 15;
				}
			}
			runtime.add(runsteps);
		}
		return runtime;

	}

	/**
	 * Sums the slot values above 2250: slots of 3000, 2250 and 2500 give 5500.
	 */
	public static ArrayList<Integer> initrunstepnums(ArrayList<ArrayList<Integer>> initialdays) {

		ArrayList<Integer> runtime = new ArrayList<Integer>();
		for (int i = 0; i < initialdays.size(); i++) {
			int runsteps = 0;
			for (int j = 0; j < initialdays.get(i).size(); j++) {
				if (initialdays.get(i).get(j) > 2250) {
					runsteps += initialdays.get(i).get(j);
				}
			}
			runtime.add(runsteps);
		}
		return runtime;

	}

	/**
	 * Sums every slot at or below 2250, zeros included, so with non-negative counts the run and
	 * walk totals of a day add up to its full step count; slots of 3000, 2250 and 2500 give 2250.
	 */
	public static ArrayList<Integer> initwalkstepnums(ArrayList<ArrayList<Integer>> initialdays) {

		ArrayList<Integer> runtime = new ArrayList<Integer>();
		for (int i = 0; i < initialdays.size(); i++) {
			int runsteps = 0;
			for (int j = 0; j < initialdays.get(i).size(); j++) {
				if (initialdays.get(i).get(j) <= 2250) {
					runsteps += initialdays.get(i).get(j);
				}
			}
			runtime.add(runsteps);
		}
		return runtime;

	}

	/**
	 * Empty fields become 0; any other field must be a plain decimal integer, because
	 * Integer.valueOf throws NumberFormatException on text such as " 5".
	 */
	public static ArrayList<ArrayList<Integer>> getIntAlldaysdata(ArrayList<String[]> data) {
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < data.size(); i++) {
			ArrayList<Integer> onedaysint = new ArrayList<Integer>();
			for (int j = 0; j < data.get(i).length; j++) {
				int values;
				if (data.get(i)[j].equals("")) {
					values = 0;
				} else {
					values = Integer.valueOf(data.get(i)[j]);
				}
				onedaysint.add(values);
			}
			// Short days are padded to 96 entries, which the hourly groupers need because they
			// read indices 0 to 95; longer days are kept whole, and the extra entries are never
			// grouped.
			if (onedaysint.size() < 24 * 4) {
				int defectHour = 24 * 4 - onedaysint.size();
				for (int k = 0; k < defectHour; k++) {
					onedaysint.add(0);
				}
			}
			initialdays.add(onedaysint);
		}
		return initialdays;
	}

	/**
	 * 转成一天24个数据
	 * 
	 * @param initialdata
	 * @return
	 */
	public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdata(ArrayList<ArrayList<Integer>> initialdata) {
		// Sums slots 4k to 4k+3 into hour k for 24 hours, so slots of 100, 0, 50 and 25 make hour
		// 0 equal 175. Each day must already hold at least 96 slots.
		ArrayList<ArrayList<Integer>> days = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> pai_days = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < initialdata.size(); i++) {
			ArrayList<Integer> onedays = new ArrayList<Integer>();
			ArrayList<Integer> oneday15 = new ArrayList<Integer>();
			int count = 0;
			for (int j = 0; j < 24; j++) {
				int dayvalues = 0;
				int tota;
				for (int k = 0; k < 4; k++) {
					tota = initialdata.get(i).get(count);
					dayvalues += tota;
					count++;
				}
				onedays.add(dayvalues);
			}
			pai_days.add(onedays);
		}

		for (int j = pai_days.size() - 1; j >= 0; j--) { // 倒是，最近的天，头。
			days.add(pai_days.get(j));
		}

		return days;

	}

	/**
	 * 转成一天24个数据
	 * 
	 * @param initialdata
	 * @return
	 */
	public static ArrayList<ArrayList<Integer>> gedaysuploaddata(ArrayList<ArrayList<Integer>> initialdata) {
		// Same hourly sums as getgetIntAlldaysdata, but it returns the days in input order for
		// upload.
		ArrayList<ArrayList<Integer>> days = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> pai_days = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < initialdata.size(); i++) {
			ArrayList<Integer> onedays = new ArrayList<Integer>();
			int count = 0;
			for (int j = 0; j < 24; j++) {
				int dayvalues = 0;
				int tota;
				for (int k = 0; k < 4; k++) {
					tota = initialdata.get(i).get(count);
					dayvalues += tota;
					count++;
				}
				onedays.add(dayvalues);
			}
			pai_days.add(onedays);
		}
		return pai_days;

	}

	/**
	 * Joins each day's values with commas and no spaces, so hours 5, 0 and 12 give "5,0,12"; an
	 * empty row gives "".
	 */
	public static ArrayList<String> uploaddatastr(ArrayList<ArrayList<Integer>> arr) {
		ArrayList<String> strdarasarr = new ArrayList<String>();
		for (int i = 0; i < arr.size(); i++) {
			String datastr = "";
			for (int j = 0; j < arr.get(i).size(); j++) {
				String data = "";
				if (j == 0) {
					data = String.valueOf(arr.get(i).get(j));
				} else {
					data = "," + String.valueOf(arr.get(i).get(j));
				}
				datastr += data;

			}
			strdarasarr.add(datastr);
		}
		return strdarasarr;
	}

	// 按目标值得出每小时的百分比

	/**
	 * 转成一天24个数据
	 * 
	 * @param initialdata
	 * @return
	 */
	public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdataprecent(ArrayList<ArrayList<Integer>> initialdata,
			int target) {
		ArrayList<ArrayList<Integer>> alldaysIntprecent = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> pai_alldaysIntprecent = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < initialdata.size(); i++) {
			ArrayList<Integer> onedaysprcent = new ArrayList<Integer>();
			int count = 0;
			for (int j = 0; j < 24; j++) {
				int dayvalues = 0;
				int tota;
				for (int k = 0; k < 4; k++) {
					tota = initialdata.get(i).get(count);
					dayvalues += tota;
					count++;
				}
				// A target of 0 uses float division: a positive sum gives Infinity, which the int
				// cast turns into Integer.MAX_VALUE, while a zero sum gives NaN, which becomes 0.
				onedaysprcent.add((int) Math.ceil((float) dayvalues / target * 100));
			}
			pai_alldaysIntprecent.add(onedaysprcent);

		}
		for (int j = pai_alldaysIntprecent.size() - 1; j >= 0; j--) { // 倒是，最近的天，头。
			alldaysIntprecent.add(pai_alldaysIntprecent.get(j));
		}

		return alldaysIntprecent;

	}

	/**
	 * [往数据集中插入缺省天的数据] Description:
	 * 
	 * @param synchronousdays
	 *            最终的返回的数据集
	 * @param mdate
	 *            存放所有天的时间的集合
	 * @param unit
	 *            此处是24小时，96 15分钟
	 * @return 往数据集中插入缺省天的数据
	 */
	public static ArrayList<ArrayList<Integer>> synchronousdays(ArrayList<ArrayList<Integer>> synchronousdays,
			ArrayList<Date> mdate, int unit) {
		// The zero row used for every filled day, with unit entries: 24 for hourly rows and 96 for
		// 15-minute rows.
		ArrayList<Integer> nulldatedays = new ArrayList<Integer>();
		long oneDayTime = 24L * 60L * 60L * 1000L;
		for (int i = 0; i < unit; i++) {
			nulldatedays.add(0);
		}
		// With no rows there is no date to anchor on, so the method returns one zero row instead.
		if (synchronousdays.size() > 0) {
			String currentDaystr = Utils.getDateStr();
			Date currentDay = Utils.getDate(currentDaystr);
			int tianshu = 0;
			Date nowTime;
			for (int i = 0; i < mdate.size(); i++) {
				if (i == 0) {
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));
					// If getGapCount reports 2 between today and the first date, two zero rows go
					// at the front. Each is dated one day after the current front date, so the
					// dates become d+2, d+1, d and row 0 lines up with today.
					if (difdays >= 1) {
						for (int j = 0; j < difdays; j++) {
							// Every filled row is the same nulldatedays instance, so changing one
							// filled row in place changes all of them.
							synchronousdays.add(0, nulldatedays);
							nowTime = new Date(mdate.get(0).getTime() + oneDayTime);
							mdate.add(0, nowTime);
						}
					}
				}
				// Guards the read of mdate.get(i + 1) on the last index.
				if (mdate.size() - 1 >= i + 1) {
					tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
				}
				if (tianshu > 1) {
					// If getGapCount reports 3 between dates 10 and 7, two rows go in after index
					// i. The first is dated 8 (7 plus one day) and the second 9, giving 10, 9, 8,
					// 7; the loop then moves through the inserted dates, whose gaps are 1.
					for (int j = 0; j < tianshu - 1; j++) {
						synchronousdays.add(i + 1, nulldatedays);
						nowTime = new Date(mdate.get(i + 1).getTime() + oneDayTime);
						mdate.add(i + 1, nowTime);
					}
				}
			}
			return synchronousdays;
		}
		synchronousdays.add(nulldatedays);
		return synchronousdays;
	}

	/**
	 * 目标值得插补
	 * 
	 * @param synchronousdays
	 * @param mdate
	 * @return
	 */
	public static ArrayList<Integer> synchronousvalues(ArrayList<Integer> synchronousdays, ArrayList<Date> mdate) {
		// Uses the same gap-filling steps as synchronousdays on one value per day, inserting 4300
		// where a day is missing; an empty list becomes [4300].
		long oneDayTime = 24L * 60L * 60L * 1000L;
		if (synchronousdays.size() > 0) {
			String currentDaystr = Utils.getDateStr();
			Date currentDay = Utils.getDate(currentDaystr);
			int tianshu = 0;
			Date nowTime;
			for (int i = 0; i < mdate.size(); i++) {
				if (i == 0) {
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));
					if (difdays >= 1) {
						for (int j = 0; j < difdays; j++) {
							synchronousdays.add(0, 4300);
							// 需要添加个日期
							nowTime = new java.util.Date(mdate.get(0).getTime() + oneDayTime);
							mdate.add(0, nowTime);
						}
					}
				}
				if (mdate.size() - 1 >= i + 1) {
					tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
				}
				if (tianshu > 1) {
					for (int j = 0; j < tianshu - 1; j++) {
						synchronousdays.add(i + 1, 4300);
						nowTime = new java.util.Date(mdate.get(i + 1).getTime() + oneDayTime);
						mdate.add(i + 1, nowTime);
					}
				}
			}
			return synchronousdays;
		}
		synchronousdays.add(4300);
		return synchronousdays;
	}

	/**
	 * Uses the same gap-filling steps as synchronousvalues, with 2000 as the inserted value; an
	 * empty list becomes [2000].
	 */
	public static ArrayList<Integer> synchronousCalTarget(ArrayList<Integer> synchronousdays, ArrayList<Date> mdate) {
		long oneDayTime = 24L * 60L * 60L * 1000L;
		if (synchronousdays.size() > 0) {
			String currentDaystr = Utils.getDateStr();
			Date currentDay = Utils.getDate(currentDaystr);
			int tianshu = 0;
			Date nowTime;
			for (int i = 0; i < mdate.size(); i++) {
				if (i == 0) {
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));
					if (difdays >= 1) {
						for (int j = 0; j < difdays; j++) {
							synchronousdays.add(0, 2000);
							// 需要添加个日期
							nowTime = new java.util.Date(mdate.get(0).getTime() + oneDayTime);
							mdate.add(0, nowTime);
						}
					}
				}
				if (mdate.size() - 1 >= i + 1) {
					tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
				}
				if (tianshu > 1) {
					for (int j = 0; j < tianshu - 1; j++) {
						synchronousdays.add(i + 1, 2000);
						nowTime = new java.util.Date(mdate.get(i + 1).getTime() + oneDayTime);
						mdate.add(i + 1, nowTime);
					}
				}
			}
			return synchronousdays;
		}
		synchronousdays.add(2000);
		return synchronousdays;
	}

}
