/*
 * Turns stored wristband day records into chart and upload data. Each record's comma-separated
 * detail calorie string is parsed into 96 integers, four per hour and zero-padded. These are then
 * summed into 24 hourly totals or hourly goal percentages, and the rows are reversed so they line
 * up with the reversed date list. synchronousdays then inserts all-zero days where the date list
 * shows gaps before today or between records. Other helpers pull one value per record (total,
 * goal, raw detail text) in input order and return an empty list for null input.
 */
package com.welvanex.handband.UI.Calorie;

import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class getCalorieDB {
	/**
	 * Rows in the result line up with the dates in synchronousdays, newest first with gaps filled
	 * by zero rows; null or empty input yields a single row of 24 zeros.
	 */
	public static  ArrayList<ArrayList<Integer>> getCalorieDays(List<HandBandData> hbdataList){
		ArrayList<ArrayList<Integer>> days = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				// A non-numeric field makes Integer.valueOf in getIntAlldaysdata throw
				// NumberFormatException; this includes an empty detail string, which splits to one
				// empty field.
				String [] splitStr = data.getDetailCalorie().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<ArrayList<Integer>> days1 = getCalorieDB.getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> days2= getCalorieDB.getgetIntAlldaysdata(days1);
		// Reversing the dates matches the reversal of the day rows, so row i and date i describe
		// the same record.
		ArrayList<Date> date = getCalorieDB.sortDateArr(mdate);//已排好序日期的顺序
		ArrayList<ArrayList<Integer>> days3 = getCalorieDB.synchronousdays(days2,date,24);//同步服务器数据后的本地数据
		return days3;
	}
	/**
	 * One total per record in input order, without the reversal or gap filling used for the hourly
	 * rows.
	 */
	public static ArrayList<Integer> getCalDaysValues(List<HandBandData> hbdataList){
		ArrayList<Integer> daycalvalues = new ArrayList<Integer>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				daycalvalues.add(data.getTotalCalorie());
			}
			return daycalvalues;
		}else{
			return daycalvalues;
		}
	}
	public static ArrayList<Integer> getgetCaltaget(List<HandBandData> hbdataList){
		ArrayList<Integer> daycalvalues = new ArrayList<Integer>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				daycalvalues.add(data.getmCalorieGoal());
			}
			return daycalvalues;
		}else{
			return daycalvalues;
		}
	}
	//获取转化为服务器数据格式的上传数据
	public static ArrayList<String> getUploadCaldata(List<HandBandData> hbdataList){
		ArrayList<ArrayList<Integer>> days = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				String [] splitStr = data.getDetailCalorie().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<ArrayList<Integer>> days1 = getCalorieDB.getIntAlldaysdata(allDaysStr);
		// Upload rows keep the parsed 96-point days in record order; they are not summed into
		// hours, reversed or gap-filled before the getStepDB conversions.
		ArrayList<ArrayList<Integer>> days2 =getStepDB.gedaysuploaddata(days1);
		ArrayList<String> strdays =getStepDB.uploaddatastr(days2);
		return strdays;
	}
	//获取原始的文字上传数据
	public static ArrayList<String> getOriginalUploadCaldata(List<HandBandData> hbdataList){
		ArrayList<String> allDaysStr = new ArrayList<String>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				String splitStr = data.getDetailCalorie();
				allDaysStr.add(splitStr);
			}
			return allDaysStr;
		}else{
			return allDaysStr;
		}
	}
	//获取原始的文字上传数据
	public static ArrayList<String> getOriginalUploadSleepdata(List<HandBandData> hbdataList){
		ArrayList<String> allDaysStr = new ArrayList<String>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				String splitStr = data.getDetailSleep();
				allDaysStr.add(splitStr);
			}
			return allDaysStr;
		}else{
			return allDaysStr;
		}
	}
	//input 原始数据，用户的目标值
	public static  ArrayList<ArrayList<Integer>> getCalorieDaysprecent(List<HandBandData> hbdataList,int target){
		ArrayList<ArrayList<Integer>> days = new ArrayList<ArrayList<Integer>>();
		ArrayList<String[]> allDaysStr = new ArrayList<String[]>();
		ArrayList<Date> mdate = new ArrayList<Date>();
		if(hbdataList!=null){
			for(int i=0; i<hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				String [] splitStr = data.getDetailCalorie().split(",");
				allDaysStr.add(splitStr);
				mdate.add(Utils.getDate(data.mDatetime));
			}
		}
		ArrayList<ArrayList<Integer>> days1 = getCalorieDB.getIntAlldaysdata(allDaysStr);
		ArrayList<ArrayList<Integer>> days2= getCalorieDB.getgetIntAlldaysdataprecent(days1, target);
		ArrayList<Date> date = getCalorieDB.sortDateArr(mdate);//已排好序日期的顺序
		ArrayList<ArrayList<Integer>> days3 = getCalorieDB.synchronousdays(days2,date,24);//同步服务器数据后的本地数据
		return days3;
	}
	/**
	 * Builds a new reversed list and leaves the input unchanged.
	 */
	public static ArrayList<Date> sortDateArr(ArrayList<Date> date){
		ArrayList<Date> mdate = new ArrayList<Date>();
		for(int j = date.size()-1;j>=0;j--){
			mdate.add(date.get(j));
		}
		return mdate;
	}
	//将收到的数据变成int
	public static ArrayList<ArrayList<Integer>> getIntAlldaysdata(ArrayList<String[]> data){
		ArrayList<ArrayList<Integer>> initialdays = new ArrayList<ArrayList<Integer>>();
		for (int i = 0; i < data.size(); i++) {
				int values = 0;
				ArrayList<Integer> onedaysint = new ArrayList<Integer>();
				for (int j = 0; j < data.get(i).length; j++) {
					values = Integer.valueOf(data.get(i)[j]);
					onedaysint.add(values);
				}
				// Short days are padded to 96 so the hourly sums can read indexes 0 to 95. Longer
				// rows are kept whole, but points past 95 are never summed.
				if(onedaysint.size()<96){
					int defectHour = 96 - onedaysint.size();
					for(int k=0;k<defectHour;k++){
						onedaysint.add(0);
					}
				}
			initialdays.add(onedaysint);
		}
		
		return initialdays;
	}
	//固定24个小时，每小时4个数据点
	public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdata(ArrayList<ArrayList<Integer>> initialdata){
		ArrayList<ArrayList<Integer>> days =new ArrayList<ArrayList<Integer>>(); 
		ArrayList<ArrayList<Integer>> pai_days =new ArrayList<ArrayList<Integer>>(); //倒序前的数据
		int dayvalues = 0;
		for (int i = 0; i < initialdata.size(); i++) {
			int count =0;
			ArrayList<Integer> onedays = new ArrayList<Integer>();
			ArrayList<Integer> onedaysint = new ArrayList<Integer>();
			// Hour j sums points 4j to 4j+3, so points 3, 5, 0, 2 give 10.
			for(int j=0;j<24;j++){
				dayvalues = 0;
				for(int k=0;k<4;k++){
					int tota = initialdata.get(i).get(count);
					dayvalues = dayvalues+tota;
					count++;
				}
				onedays.add(dayvalues);
			}
			
			pai_days.add(onedays);
		}
		for (int j=pai_days.size()-1;j>=0;j--){
			days.add(pai_days.get(j));
		}
		return days;
	}
	//百分比转换
	//固定24个小时，每小时4个数据点
	public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdataprecent(ArrayList<ArrayList<Integer>> initialdata,int target){
		ArrayList<ArrayList<Integer>> alldaysIntprecent =new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> pai_alldaysIntprecent =new ArrayList<ArrayList<Integer>>();//倒序前的数据
		int dayvalues = 0;
		for (int i = 0; i < initialdata.size(); i++) {
			int count =0;
			ArrayList<Integer> onedaysprcent = new ArrayList<Integer>();
			for(int j=0;j<24;j++){
				dayvalues = 0;
				for(int k=0;k<4;k++){
					int tota = initialdata.get(i).get(count);
					dayvalues = dayvalues+tota;
					count++;
				}
				// Rounded up: 10 against a target of 40 gives 25, and 10 against 30 gives
				// ceil(33.33) = 34. Float division means a target of 0 does not throw. A positive
				// sum then becomes Infinity, which casts to Integer.MAX_VALUE, and a zero sum
				// becomes NaN, which casts to 0.
				dayvalues = (int)Math.ceil(dayvalues/(float)target*100);
				onedaysprcent.add(dayvalues);
			}
			pai_alldaysIntprecent.add(onedaysprcent);
		}
		for (int j=pai_alldaysIntprecent.size()-1;j>=0;j--){
			alldaysIntprecent.add(pai_alldaysIntprecent.get(j));
		}
		return alldaysIntprecent;
	}
	//统计同步天数的数据,固定24个小时点
	public static ArrayList<ArrayList<Integer>> synchronousdays(ArrayList<ArrayList<Integer>> synchronousdays,ArrayList<Date> mdate,int unit){
		int nulldays = 0;
		ArrayList<Integer> nulldatedays = new ArrayList<Integer>();
		for(int i=0;i<unit;i++){
			nulldatedays.add(nulldays);
		}
		String currentDaystr = Utils.getDateStr();
		int tianshu = 0;
		//同步天数
		long oneDayTime = 86400000;
		if(synchronousdays.size()>0){
			Date currentDay =Utils.getDate(currentDaystr);
			for(int i=0;i<mdate.size();i++){
				if(i==0){
					// Adds one zero row at the front for each day of the gap between today and the
					// newest record; each new date is one day after the current front date.
					int difdays = Utils.getGapCount(currentDay,mdate.get(i));
					if(difdays>=1){
						for(int j=0;j<difdays;j++){
							synchronousdays.add(0,nulldatedays);
							Date nowTime = new Date(mdate.get(0).getTime() + oneDayTime);   //插入新的时间 
							mdate.add(0,nowTime);//按时间来排序的，新data添加在最前。
						}
					}
				}
				// The bound re-reads mdate.size(), so dates inserted below are visited as well.
				if(mdate.size()-1>=i+1){
					tianshu = Utils.getGapCount(mdate.get(i),mdate.get(i+1));
				}
				if(tianshu >1){
					for(int j=0;j<tianshu-1;j++){
						// Each insert at i+1 is one day after the date now at i+1, so the gap
						// fills in descending order. If the gap from day 10 to day 7 is 3, day 8
						// is inserted and then day 9 ahead of it, which leaves two zero rows.
						synchronousdays.add(i+1,nulldatedays);
						Date nowTime = new Date(mdate.get(i+1).getTime() + oneDayTime);   //插入新的时间 
						mdate.add(i+1,nowTime);
					}
				}
			}
		}else{
			// With no rows, one zero day is returned, so the result is never empty.
			synchronousdays.add(nulldatedays);
		}			
		return synchronousdays;		
	}
}
