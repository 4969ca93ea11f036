/*
 * Turns each day's band records into wake information: a 0/1/2 wake-up code grouped into week
 * pages, a pixel offset on a 20:00 to 10:00 time axis, or the wake time text itself. Every public
 * entry point reads the second comma-separated field of mSleepAlarmTime in the same way and
 * collects one value and one date per record. It then reverses both lists and passes them to
 * synchronousdays or synchroStrsays, which insert placeholders for days that have no record, based
 * on Utils date gaps. getweeksWakeCycleData also uses the parsed detail-sleep data, and it pages
 * the result by calendar week through getweekdata. The fill and paging helpers change the lists
 * passed to them in place.
 */
package com.welvanex.handband.UI.sleep;

import android.text.format.Time;

import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 具体业务:这个类通过每天的睡眠数据获取每天的清醒时间
 */
public class getAwakeCycleDB {
	
	//获取7天数据
	public static ArrayList<ArrayList<Integer>> getweeksWakeCycleData(List<HandBandData> hbdataList,int screenwindth){
		 // Returns null when hbdataList is null. Otherwise each record yields a code: 0 means no
		 // sleep, 1 means sleep with a calm wake slot and 2 means a restless or empty wake slot.
		 // The codes then go through reversal, gap filling and weekly paging.
		 ArrayList<ArrayList<Integer>> sleepOntime = null;
		 ArrayList<Integer> oneDaytimesleep = new ArrayList<Integer>();
		 ArrayList<Date> mdate = new ArrayList<Date>();	
		 if(hbdataList!=null){
			for(int i=0;i < hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				String oneDayStr = data.getDetailSleep();
				int day = 0;
				// Both lists are built from the same comma fields, so a position normally names
				// one slot in each list.
				ArrayList<Integer> totalData = parseSleepStrdata(oneDayStr);
				ArrayList<Integer> sleeptimes = parseSleeptimesdata(oneDayStr);
				
				String mDatetime= data.mDatetime;
				String sleepalarm = data.mSleepAlarmTime;
				String sleepOntimeStr = null;
				// A record with no alarm string still adds a date and a 0, so the day stays in the
				// sequence.
				if(sleepalarm==null){				
					day= 0;
				}else{
					String[] onedaystr = sleepalarm.split(",");     //22:50:00,07:25:00
					if(onedaystr.length>1){
						String wakestr = onedaystr[1];              //清醒时间
						// A short wake field holds no wake time, so the code only records whether
						// any head from index 81 onward is positive.
						if(wakestr.length()<=13){
							day = getHavesleep(totalData);
						}else{
							// In the dashed form, the time is the third dash part with its last
							// two characters dropped, and it is kept only if more than three
							// characters remain.
							if(wakestr.contains("-")){
								String[] sleepstr2 = wakestr.split("-");          // 清醒时间，睡眠质量
								if(sleepstr2.length>2){
									String alls = sleepstr2[2];
									if(alls.length()>1){
										String all = alls.substring(0, alls.length()-2);
										if(all.length()>3){
											sleepOntimeStr = all;
										}
									}else{
										getHavesleep(totalData);
									}
								}else{
									getHavesleep(totalData);
								}
							}else{
								//获取唤醒时间
								sleepOntimeStr = wakestr.substring(8, 13);
							}
							
                            // If sleepOntimeStr stayed null, getIndex returns 0, and the
                            // three-argument getHavesleep then returns 0.
                            int indexs = getIndex(sleepOntimeStr);
                            day = getHavesleep(totalData,sleeptimes,indexs);
						}
					}
				}
				mdate.add(Utils.getDate(data.mDatetime));
				oneDaytimesleep.add(day);               //存储7天睡眠的情况
			}
			// Values and dates are reversed together, so position k in one list still matches
			// position k in the other.
			ArrayList<Integer> alldays = getIntAllweeksdata(oneDaytimesleep);
			ArrayList<Date> date = sortDateArr(mdate);
			ArrayList<Integer> synallweeks = synchronousdays(alldays, date);
			sleepOntime = getweekdata(synallweeks);       //存储7天睡眠的情况
		 }
		return sleepOntime;
	}
	
	
	/**
	 * Returns 1 at the first positive head past index 81, and 0 if the list has 81 or fewer
	 * entries.
	 */
	public static  int getHavesleep( ArrayList<Integer> datahead){
		int sleepdays =0;
		 if( datahead.size()>81){
		for(int i=81;i<datahead.size();i++){
			if(datahead.get(i)>0){
				return 1;
			}
		}
		 }
		return sleepdays;
	}

    // 将清醒时间换算为以15分钟为单位的游标，12点及以前的时间再加95
	public static int getIndex(String sleepOntimeStr){
		if(sleepOntimeStr!=null && !sleepOntimeStr.equals("")){
			String[] spiltstr = sleepOntimeStr.split(":");
			if(spiltstr.length>1){
				int hourtime = Integer.parseInt(spiltstr[0]);
				String min = spiltstr[1];
				// A minute part longer than two characters loses its last character before it is
				// parsed.
				if(min.length()>2){
					min = min.substring(0, min.length()-1);
				}
				int minute = Integer.parseInt(min);
				// Example: "23:30" gives 23*4+30/15 = 94. "07:25" gives 28+1+95 = 124, which
				// places morning slots after the evening ones.
				if(hourtime>12){
					int sleep = hourtime*4+minute/15;    //睡眠多少个游标，
					return sleep;
				}else{
					int sleep = hourtime*4+minute/15+95;
					return sleep;
				}
			}
		}
		return 0;
	}

	// 获取清醒时间在时间轴(20点到10点)上的位置，按屏幕宽度分成33格
	public static int getStringIndex(String time,int screenwindth){
		int index = 0;
		// With a width of 1080, minwidth is 32, and each hour of the axis spans two such cells.
		int minwidth = screenwindth/33;
		int[] hourtime = {20,21,22,23,24,1,2,3,4,5,6,7,8,9,10}; 
	    ArrayList<Integer> arrs = new ArrayList<Integer>();
	    // Only the even j from 2 to 30 are kept, which gives 15 values (2i+3)*minwidth, one for
	    // each entry of hourtime.
	    for(int j=0;j<33;j++){
	    	if(j>0&&j<=30&&j%2==0){
	    	arrs.add((j+1)*minwidth);}
	    }
		if(time!=null && !time.equals(null)&&!time.equals("")){
			String[] spiltstr = time.split(":");
			if(spiltstr.length>1){
				int hours = Integer.parseInt(spiltstr[0]);
				String min = spiltstr[1];
				if(min.length()>2){
					min = min.substring(0, min.length()-1);
				}
				int minutes = Integer.parseInt(min);
				for(int i=0;i<hourtime.length;i++){
					// Hour 24 compares as 0, so an input of "00:15" matches slot 4 (the entry 24).
					if(hours%24==hourtime[i]%24){
						int index1 = i;
						
						int index2 = (int) (minutes/30f*minwidth);
						// Position = hour cell start (arrs[i] - 2*minwidth) plus a minute offset
						// of minutes/30 cells, e.g. 21:30 with minwidth 32 gives 160-64+32 = 128.
						// An hour not in hourtime (11 to 19) leaves index at 0; 0 is hour 24.
						index = arrs.get(index1)-2*minwidth+index2;
					}
				}
			}
		}
		return index;
	}
	
    //获取所有数据中7天清醒时间精确到分钟如：11:11
	public static ArrayList<String> getWakeDaysString(List<HandBandData> hbdataList){
		// Produces one time string per day, or null where no wake time was found. Missing days are
		// filled with null instead of 0.
		ArrayList<String> sleepDays = new  ArrayList<String>();
		 ArrayList<Date> mdate = new ArrayList<Date>();	
		 ArrayList<String>totalDaysData = new ArrayList<String>();
		 ArrayList<Integer>weeksDatas = new ArrayList<Integer>();
		 if(hbdataList!=null){
				for(int i=0;i < hbdataList.size();i++){
					HandBandData data = hbdataList.get(i);
					String sleepstr = null;
					String mDatetime= data.mDatetime;
					String sleepalarm = data.mSleepAlarmTime;
					if(sleepalarm==null){				
						sleepstr = null;
					}else{
						String[] onedaystr = sleepalarm.split(",");
						if(onedaystr.length>1){
							String wakestr = onedaystr[1];
							// Short wake fields and malformed dashed fields both end as null,
							// which is the empty marker for this list.
							if(wakestr.length()<=13){
								sleepstr = null;
							}else{
								if(wakestr.contains("-")){
									String[] sleepstr2 = wakestr.split("-");
									if(sleepstr2.length>2){
										String alls = sleepstr2[2];
										if(alls.length()>1){
											String all = alls.substring(0, alls.length()-2);
											if(all.length()>3){
												sleepstr = all;
											}
										}else{
											sleepstr = null;
										}
									}else{
										sleepstr = null;
									}
								}else{
									//获取唤醒时间
									String str = wakestr.substring(8, 13);
									// Only the five characters at positions 8 to 12 are kept and
									// passed on as HH:MM text.
									sleepstr = str;
								}
							}
						}
					}
					mdate.add(Utils.getDate(data.mDatetime));
					totalDaysData.add(sleepstr);
				}
				ArrayList<String> paitotalDaysData = getStringAllweeksdata(totalDaysData);
				ArrayList<Date> date = sortDateArr(mdate);
				// The result is not split into weeks, unlike the result of getweeksWakeCycleData.
				sleepDays= synchroStrsays(paitotalDaysData, date); 
			 
		 }
		return sleepDays;
	}
	
	//获取每天清醒时间在时间轴上的位置
	public static ArrayList<Integer> getWakeSIndex(List<HandBandData> hbdataList,int screenwindth){
		 // Same parsing as getWakeDaysString, but each found time is turned into a pixel offset by
		 // getStringIndex, and 0 marks a day without one.
		 ArrayList<Integer> sleepOntime = null;
		 ArrayList<Integer> oneDaytimesleep = new ArrayList<Integer>();
		 ArrayList<Date> mdate = new ArrayList<Date>();	
		 if(hbdataList!=null){
			for(int i=0;i < hbdataList.size();i++){
				HandBandData data = hbdataList.get(i);
				data.getDetailSleep();
				int day = 0;
				String sleepalarmtime = data.mSleepAlarmTime;
				if(sleepalarmtime==null){				
					day= 0;
				}else{
					String[] onedaystr = sleepalarmtime.split(",");
					if(onedaystr.length>1){
						String wakestr = onedaystr[1];
						if(wakestr.length()<=13){
							day = 0;
						}else{
							if(wakestr.contains("-")){
								String[] sleepstr2 = wakestr.split("-");
								if(sleepstr2.length>2){
									String alls = sleepstr2[2];
									if(alls.length()>1){
										String all = alls.substring(0, alls.length()-2);
										if(all.length()>3){
											day = getStringIndex(all, screenwindth);
										}
									}else{
										day = 0;
									}
								}else{
									day = 0;
								}
							}else{
								//获取唤醒时间
								String sleepstr = wakestr.substring(8, 13);
								day = getStringIndex(sleepstr, screenwindth);
							}
						}
					}
				}
				mdate.add(Utils.getDate(data.mDatetime));
				oneDaytimesleep.add(day);
			}
			ArrayList<Integer> alldays = getIntAllweeksdata(oneDaytimesleep);
			ArrayList<Date> date = sortDateArr(mdate);
			// Returns null when hbdataList is null.
			sleepOntime = synchronousdays(alldays, date);
		 }
		return sleepOntime;
	}
	
	//同步填补清醒数据
	public static ArrayList<String> synchroStrsays(ArrayList<String> synchronousdays,ArrayList<Date> mdate){
		// Mirrors synchronousdays, but fills with null. An empty input returns a list holding a
		// single null.
		long oneDayTime = 1000*60*60*24;
		if(synchronousdays.size()>0){
			String currentDaystr = Utils.getDateStr();        //获取当前的时间
			Date currentDay = Utils.getDate(currentDaystr);
			int tianshu= 0;
			for(int i=0;i<mdate.size();i++){
				if(i==0){
									
					// Days between today and the front date are inserted at the front. Each
					// inserted date is one day after the current front, so index 0 is treated as
					// the latest day.
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));  //比较距离当前时间有几天
                   
					if(difdays>=1){
						for(int j=0;j<difdays;j++){           //将数组补齐
						   synchronousdays.add(0, null);                                
						   Date nowTime=new Date(mdate.get(0).getTime()+oneDayTime);//一天24小时，按毫秒计算下一天的时间    
						   mdate.add(0, nowTime);                                
						}
					}
				}
				
				if(mdate.size()-1>=i+1){
				 tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i+1));         //有差几天
				} 
				// tianshu keeps its last value when there is no i+1 pair to compare.
				if(tianshu>1){                     //说明日期不连续
					for(int j=0;j<tianshu-1;j++){
						 synchronousdays.add(i+1, null);                               
						   Date nowTime=new Date(mdate.get(i+1).getTime()+oneDayTime);    
						   mdate.add(i+1, nowTime);  
					}
				}
			}
			return synchronousdays;
		}else{
			synchronousdays.add(null);
			return synchronousdays;
		}
	}
	
	//将清醒时间存为字符串格式数组
	public static ArrayList<String> getStringAllweeksdata(ArrayList<String> initweeksdata){
		  // Returns a new list in reverse order and leaves the argument unchanged.
		  ArrayList<String> days = new ArrayList<String>();
		  for(int j= initweeksdata.size()-1;j>=0;j--){
		    days.add(initweeksdata.get(j));          //保持日期从小到大
		  }
		  return days;
	}
   

	//数据时间排序如几月几号到几月几号
	public static ArrayList<Date> sortDateArr(ArrayList<Date> date){
		// Reverses the dates the same way the value lists are reversed, so the pairs stay aligned.
		ArrayList<Date> mdate = new ArrayList<Date>(); 
		for(int j= date.size()-1;j>=0;j--){
			mdate.add(date.get(j));          //保持日期从小到大
		  }
		return mdate;
	}
	
	//解析数据提取头部信息
	public static ArrayList<Integer> parseSleepStrdata(String datastr){
		 // Takes the number before the first dash in each comma field. A leading dash is removed
		 // first, so "-12-40" gives 12. With two or fewer fields the list comes back empty.
		 ArrayList<Integer> mhead = new ArrayList<Integer>(); 
		 String[] onedaystr = datastr.split(",");
		   if(onedaystr.length>2){
			 for(int z=0;z<onedaystr.length;z++){
				String mes1 = onedaystr[z];
				char s = 0;                           //如果是字符串为空时
					if(mes1.length()>0){
						s= mes1.charAt(0);
					}
				String mess ;
				
					if(s=='-'){
						mess = mes1.substring(1, mes1.length());
					}else{
						mess = mes1;
					}
				
				
				String[] messall = mess.split("-");
				String messhead = messall[0];
				// Empty fields add nothing here, while parseSleeptimesdata adds 0 for them. The
				// two lists can therefore differ in length.
				if(messhead !=null && !messhead.equals("")){
				int heads = Integer.parseInt(messhead);  //头部
				mhead.add(heads);
				}
			 }
			 return  mhead;
		 }else{
			 return  mhead;
		 }
	}
	/**
	 * Takes the number after the first dash in each field. A field with no dash adds 0, and a
	 * field with two or fewer entries in total adds one 0 per field.
	 */
	public static ArrayList<Integer> parseSleeptimesdata(String datastr){
		 ArrayList<Integer> mhead = new ArrayList<Integer>(); 
		 String[] onedaystr = datastr.split(",");
		   if(onedaystr.length>2){
			 for(int z=0;z<onedaystr.length;z++){
				String mes1 = onedaystr[z];
				char s = 0;
					if(mes1.length()>0){
						s= mes1.charAt(0);
					}
				String mess ;
					if(s=='-'){
						mess = mes1.substring(1, mes1.length());
					}else{
						mess = mes1;
					}
	
				String[] messall = mess.split("-");
				if(messall.length>1){
				String messhead = messall[1];
				if(messhead !=null && !messhead.equals("")){
				int heads = Integer.parseInt(messhead);
				mhead.add(heads);
			      }
				}else{
					mhead.add(0);
				}
			 }			 
			 return  mhead;
		 }else{
			 for(int z=0;z<onedaystr.length;z++){
				 mhead.add(0);
			  } 
			 return  mhead;
		 }
	}
	//有没有睡眠判断
	public static  int getHavesleep( ArrayList<Integer> datahead,ArrayList<Integer> sleeptimes,int indexs){
		 // Requires more than 81 heads and 0 < indexs < datahead.size(). In every other case the
		 // result is 0.
		 int sleepdays =0;
		 boolean fag = false;
		 if( datahead.size()>81&&datahead.size()>indexs&&indexs>0){
		for(int i=81;i<datahead.size();i++){
			if(datahead.get(i)!= 0){
				fag = true;
			}
		}
		// Each pass makes the same choice, so the result depends only on fag and the slot at
		// indexs.
		for(int j=0;j<datahead.size();j++){  //判断质量如果有唤醒时间时继续判断
		if(fag){				
			if(datahead.get(indexs)==0){
			sleepdays = 2;
			}else{
			// If the sleep-time value at the wake slot is above 70, the day is coded 2, the same
			// as an empty head.
			if(sleeptimes.get(indexs)>70){   
				sleepdays = 2;
			 }else{
			    sleepdays = 1;
		     }
			}
		}else{
			sleepdays =0;            
		}
		}
		return sleepdays;
		 }
		return 0;
	}
	
	 //获取7天同步数据	
	public static ArrayList<Integer> getIntAllweeksdata(ArrayList<Integer> initweeksdata){
		  // Integer version of getStringAllweeksdata: it returns a reversed copy.
		  ArrayList<Integer> days = new ArrayList<Integer>();
		  for(int j= initweeksdata.size()-1;j>=0;j--){
		    days.add(initweeksdata.get(j));          //保持日期从小到大
		  }
		  return days;
	}
	
	//获取一周列表数据
	public static ArrayList<ArrayList<Integer>> getweekdata(ArrayList<Integer> mPaths){
		// Android Time.weekDay runs from 0 (Sunday) to 6 (Saturday). Zeros are added to the front
		// of mPaths (6 on Sunday, down to none on Saturday), so that the week boundaries line up.
		ArrayList<ArrayList<Integer>> week_arr = new ArrayList<ArrayList<Integer>>();
		Time time =new Time(); 
		time.setToNow();
		int weeks = time.weekDay;
		switch (weeks) {
		case 0:                   //周日
			for (int i = 0; i < 6; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 1:
			for (int i = 0; i <5; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 2:
			for (int i = 0; i <4; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 3:
			for (int i = 0; i <3; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 4:
			for (int i = 0; i <2; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 5:
			for (int i = 0; i <1; i++) {
				mPaths.add(0, 0);
			}
			break;
		default:
			break;
		}
		 int cout = 0;              //用来记录list.size
		 int pagenum;       //总共多少页
		 // Example: 10 entries on a Wednesday get 3 zeros, making 13. pagenum is then 2, and the
		 // second page is filled up to 7 with a trailing 0.
		 if(mPaths.size()%7==0){
			 pagenum = mPaths.size()/7;
		 }else{
			 pagenum = mPaths.size()/7+1;
		 }
		 for(int i=0;i<pagenum;i++){
			 ArrayList<Integer> week = new ArrayList<Integer>();
			 ArrayList<Integer> p_week = new ArrayList<Integer>();
			    for(int j=0;j<7;j++){
				if(cout<mPaths.size()){	//控制总行，到达总数据下标时停止		
					    week.add(mPaths.get(cout));  
					    cout++;
				}else{
					week.add(0);
				}			
			    }
			    // Each page of 7 is stored in reverse order, so any filler 0 ends up first.
			    for(int j=6;j>=0;j--){
			    	p_week.add(week.get(j)); 
			     }
			    week_arr.add(p_week);
		 }
		  return week_arr;	
	}   
	
	//同步填补数据
	public static ArrayList<Integer> synchronousdays(ArrayList<Integer> synchronousdays,ArrayList<Date> mdate){
		// Inserts 0 for every day missing between today and the newest date, and between
		// neighbouring dates. It changes both lists in place. An empty input returns a list
		// holding a single 0.
		long oneDayTime = 1000*60*60*24;
		if(synchronousdays.size()>0){
			String currentDaystr = Utils.getDateStr();        //获取当前的时间
			Date currentDay = Utils.getDate(currentDaystr);
			int tianshu= 0;
			for(int i=0;i<mdate.size();i++){
				if(i==0){
									
					int difdays = Utils.getGapCount(currentDay, mdate.get(i));  //比较距离当前时间有几天
                   
					if(difdays>=1){
						for(int j=0;j<difdays;j++){           //将数组补齐
						   synchronousdays.add(0, 0);                                
						   Date nowTime=new Date(mdate.get(0).getTime()+oneDayTime);//一天24小时，按毫秒计算下一天的时间    
						   mdate.add(0, nowTime);                                
						}
					}
				}
				
				if(mdate.size()-1>=i+1){
				 tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i+1));         //有差几天
				} 
				// Example: dates [Jun 10, Jun 7] with a gap of 3 insert two zeros. Jun 8 goes in
				// at index 1, and then Jun 9 (one day after Jun 8) goes in at index 1, giving [10,
				// 9, 8, 7].
				if(tianshu>1){                     //说明日期不连续
					for(int j=0;j<tianshu-1;j++){
						 synchronousdays.add(i+1, 0);                               
						   Date nowTime=new Date(mdate.get(i+1).getTime()+oneDayTime);    
						   mdate.add(i+1, nowTime);  
					}
				}
			}
			return synchronousdays;
		}else{
			// mdate is left as it is here, so the single 0 has no date paired with it.
			synchronousdays.add(0);
			return synchronousdays;
		}
	}

}
