/*
 * Turns a list of wristband records into per-day activity series for display and upload. Each
 * record's comma-separated activity string is parsed into integers. Blank fields are read as zero,
 * and days with fewer than twelve values are padded with zeros. For display, the days and their
 * dates are reversed together. Gaps before today and between neighbouring days are then filled
 * with all-zero days of 96 values, which keeps the day list and the date list aligned index by
 * index. The other helpers return raw strings, dates, update times or per-day sums in input order,
 * and each returns an empty list for a null input.
 */
package com.welvanex.handband.UI.step;

import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class getActivityTimeDB {
	/**
	 * Both the days and the dates are reversed, so index i in each list still refers to the same
	 * record. A null or empty input ends up as a single zero day.
	 */
	public static ArrayList<ArrayList<Integer>> getAxtivityTimeDays(List<HandBandData> hbdataList) {

		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();

		ArrayList<String[]> allDaysStr = new ArrayList<String[]>();//查询的原始数据
		ArrayList<Date> mdate = new ArrayList<Date>();
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData hbdata = hbdataList.get(i);
				String[] splitStr = hbdata.getmDetailActive().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(hbdata.mDatetime));
			}
		}

		initialdays = getIntAlldaysdata(allDaysStr);//初始化的原始数据

		initialdays = sortDays(initialdays);

		mdate = sortDateArr(mdate);

		initialdays = synchronousdays(initialdays, mdate,96);//同步数据

		return initialdays;
	}

	/**
	 * Unlike the display path, keeps input order and inserts no filler days, so the result has
	 * exactly one list per record.
	 */
	public static ArrayList<ArrayList<Integer>> getUploadActTimeDays(List<HandBandData> hbdataList) {

		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();

		ArrayList<String[]> allDaysStr = new ArrayList<String[]>();//查询的原始数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData hbdata = hbdataList.get(i);
				String[] splitStr = hbdata.getmDetailActive().split(",");
				allDaysStr.add(splitStr);
			}
		}
		initialdays = getIntAlldaysdata(allDaysStr);//初始化的原始数据

		return initialdays;
	}

	public static ArrayList<String> getLastUpdateTime(List<HandBandData> hbdataList) {

		ArrayList<String> LastUpdateTime=new ArrayList<String>();

		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData hbdata = hbdataList.get(i);
				LastUpdateTime.add(hbdata.getLastUpdate());
			}
		}

		return LastUpdateTime;
	}

	public static ArrayList<String> getDate(List<HandBandData> hbdataList) {

		ArrayList<String> mdate=new ArrayList<String>();

		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData hbdata = hbdataList.get(i);
				mdate.add(hbdata.mDatetime);
			}

		}

		return mdate;
	}

	public static ArrayList<Integer> getActivitytimeDaysValues(List<HandBandData> hbdataList){

		// Example: the activity string "3,,5" parses to 3, 0, 5 plus nine padding zeros, which
		// sums to 8.
		ArrayList<ArrayList<Integer>> days = getUploadActTimeDays(hbdataList);

		ArrayList<Integer> days_cal = new ArrayList<Integer>();

		for (int i =  0; i < days.size(); i++) {
			int values=0;

			for(int j= 0;j<days.get(i).size();j++){

				values=values+days.get(i).get(j);
			}
			days_cal.add(values);
		}
		return days_cal;
	}

	public static ArrayList<String> getOriginalAxtivityTimeData(List<HandBandData> hbdataList) {

		ArrayList<String> allDaysStr = new ArrayList<String>();//查询的原始数据
		if (hbdataList != null) {
			for (int i = 0; i < hbdataList.size(); i++) {
				HandBandData hbdata = hbdataList.get(i);
				String splitSt = hbdata.getmDetailActive();
				allDaysStr.add(splitSt);
			}
		}

		return allDaysStr;
	}

	/**
	 * Returns a new list in reverse order and leaves the argument unchanged.
	 */
	public static ArrayList<Date> sortDateArr(ArrayList<Date> date) {
		ArrayList<Date> mdate = new ArrayList<Date>();

		for (int j = date.size() - 1; j >= 0; j--) {
			mdate.add(date.get(j));
		}
		return mdate;
	}

	/**
	 * Same reversal as for the dates. The inner day lists are added by reference, not rebuilt.
	 */
	public static ArrayList<ArrayList<Integer>> sortDays(ArrayList<ArrayList<Integer>> days) {
		ArrayList<ArrayList<Integer>> sortday = new ArrayList<ArrayList<Integer>>();

		for (int i = days.size() - 1; i >= 0; i--) {
			sortday.add(days.get(i));
		}
		return sortday;
	}

	public static ArrayList<ArrayList<Integer>> getIntAlldaysdata(ArrayList<String[]> data) {

		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < data.size(); i++) {
			ArrayList<Integer> onedaysint = new ArrayList<Integer>();
			for (int j = 0; j < data.get(i).length; j++) {

				int values=0;
				// Empty fields from adjacent commas become zero. Any other non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				if(!data.get(i)[j].equals("")&&data.get(i)[j]!=null){

					values = Integer.valueOf(data.get(i)[j]);
				}
				onedaysint.add(values);
			}

			// Pads short days up to twelve entries. Longer days keep their length.
			if (onedaysint.size() < 12) {
				int defectHour = 12 - onedaysint.size();
				for (int k = 0; k < defectHour; k++) {
					onedaysint.add(0);
				}
			}

			initialdays.add(onedaysint);

		}

		return initialdays;

	}

	// Fills days missing before the newest record and between records with empty data
	public static ArrayList<ArrayList<Integer>> synchronousdays(ArrayList<ArrayList<Integer>> synchronousdays,ArrayList<Date> mdate,int unit) {

		// One zero list is built, and this same instance is inserted for every filled day.
		ArrayList<Integer> nulldatedays = new ArrayList<Integer>();
		for (int i = 0; i < unit; i++) {
			nulldatedays.add(0);
		}

		long oneDayTime = 1 * 24 * 60 * 60 * 1000;

		if (synchronousdays.size() > 0) {

			String currentDaystr= Utils.getDateStr();

			Date currentDay=Utils.getDate(currentDaystr);

			int tianshu = 0;
			for (int i = 0; i < mdate.size(); i++) {

				if (i == 0) {
					// Only for the newest record: if getGapCount reports 2 days up to today, two
					// zero days go in front, dated one and then two days after that record.
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));
					if (difdays >= 1) {
						for (int j = 0; j < difdays; j++) {
							synchronousdays.add(0, nulldatedays);

							Date nowTime=new Date(mdate.get(0).getTime()+oneDayTime);
							mdate.add(0, nowTime);
						}
					}
				}
				// Reads the gap to the next, older date only when one exists.
				if (mdate.size() - 1 >= i + 1) {
					tianshu = Utils.getGapCount(mdate.get(i),mdate.get(i+1));
				}
				// A gap count of 3 between neighbours inserts two zero days, each dated one day
				// after the entry currently at i+1, so the new dates climb upward from the older
				// day. The loop bound is re-read on each pass, so inserted entries are visited
				// too.
				if (tianshu > 1) {
					for (int N = 0; N < tianshu - 1; N++) {
						synchronousdays.add(i+1, nulldatedays);

						Date nowTime=new Date(mdate.get(i+1).getTime()+oneDayTime);
						mdate.add(i+1, nowTime);
					}
				}

			}

		} else {
			synchronousdays.add(nulldatedays);
		}
		return synchronousdays;
	}
}
