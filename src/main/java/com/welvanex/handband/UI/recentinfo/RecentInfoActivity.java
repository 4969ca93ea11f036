/*
 * Builds a list of activity runs and sleep spans from every stored band record and shows it in a
 * list view whose action bar has a back button. onCreate wires the views and then calls init,
 * which reads all records from the database, last to first, and passes each one to
 * analyseDetailData. That method splits the record's comma-separated 15-minute slot values into
 * runs of nonzero steps. Through parseSleepStrdata2 and getsleeps it also finds sleep spans. Each
 * run or span becomes a RecentData row appended to the shared list field, which a
 * RecentListAdapter renders.
 */
package com.welvanex.handband.UI.recentinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentInfoActivity extends Activity {
    private static final String TAG = "RecentInfoActivity";
    private ListView listview;
    /**
     * Shared result list that analyseDetailData appends to, so it must be created before that
     * method runs; init creates it.
     */
    ArrayList<RecentData> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_info);
        listview = (ListView) super.findViewById(R.id.recent_list);
        ActionbarView actionbar = (ActionbarView) findViewById(R.id.recent_actionbar);
        actionbar.setTitle(R.string.jinkuang);
        actionbar.setLeftbunttonImage(R.drawable.back_press);
        actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
        actionbar.setTitleSize(24);
        // init uses listview, so it must run after setContentView and the findViewById calls
        // above.
        init();
    }

    /**
     * 解析每天的明细数据
     * 
     * @param date
     *            日期
     * @param detailstep
     *            能量步数
     * @param detailcalorie
     *            卡路里数据
     * @param distance
     *            行走距离
     * @param sleeps
     *            睡眠时间
     */
    public void analyseDetailData(String date, String detailstep, String detailcalorie, String distance, String sleeps){
        // Totals for the run currently open; they are reset each time a row is emitted.
        int stepTotal=0;
        int calorieTotal=0;
        float disTotal=0;
        DecimalFormat df=new DecimalFormat("#.##");
        // Holds the end-minute offsets of the open run's step slots, latest first, so get(0) is
        // the run's end; firstidex holds their indices and is only read for its size.
        ArrayList<Integer> firsttimes=new ArrayList<Integer>();
        ArrayList<Integer> firstidex=new ArrayList<Integer>();
        String stepbuf[]=detailstep.split(",");
        String caloriebuf[]=detailcalorie.split(",");
        String distancebuf[]=distance.split(",");
        // 每个数据点对应15分钟，从后往前遍历
        for(int i=stepbuf.length-1;i>=0;i--) {
            int disValue = 0;
            int stepValue = 0;
            int caloireValue=0;
            // A shorter calorie or distance array counts as 0 for the missing slots. A non-numeric
            // element, such as the empty string from splitting an empty field, makes
            // Integer.parseInt throw NumberFormatException.
            if(distancebuf.length-1>=i){
            	disValue=Integer.parseInt(distancebuf[i]);
            }
            if(stepbuf.length-1>=i){
            	stepValue=Integer.parseInt(stepbuf[i]);
            }
            if(caloriebuf.length-1>=i){
            	caloireValue=Integer.parseInt(caloriebuf[i]);
            }
            
            if(stepValue>0){
                stepTotal+=stepValue;
            }
            // Calories and distance are added for any positive slot. Values from step-free slots
            // seen while no run is open are therefore carried into the next run found.
            if(caloireValue>0){
                calorieTotal+=caloireValue;
            }
            if(disValue>0){
            	disTotal+=disValue;
            }
        	// Slot i is part of a run, so its end is recorded as (i+1)*15 minutes; for example,
        	// i=39 gives 600, which is 10:00.
        	if (stepTotal > 0&&stepValue>0 ) {
        		int time0=(i+1)*15;
        		firsttimes.add(time0);
        		firstidex.add(i);
        		// A run that reaches slot 0 has no zero slot below it to close it, so it is
        		// emitted here, with both ends taken from recorded slot ends.
        		if(i==0){
           		   int times2=firsttimes.get(firstidex.size()-1);
        		   int times1=firsttimes.get(0);
        		   int hour1 = times1/ 60;
                   int minute1 = times1 % 60;
                   int hour2 = times2/ 60;
                   int minute2 = times2%60;
                   // Zero minutes render as "00"; any other minute value is 15, 30 or 45, since
                   // every time is a multiple of 15.
                   String m1="00";
                   String m2="00";
                    if(minute2!=0){
                          m2=String.valueOf(minute2);
                    }
                    if(minute1!=0){
                          m1=String.valueOf(minute1);
                    }
                   String times=String.valueOf(hour2)+":"+m2+"--"+hour1+":"+m1;
                   // The distance total is divided by 100 and formatted with at most two decimals,
                   // so 1234 gives "12.34". A null sleep value marks this as an activity row for
                   // the adapter.
                   RecentData redata=new RecentData(date, times,String.valueOf(stepTotal),String.valueOf(calorieTotal),String.valueOf(df.format(disTotal/100)), null);
       		         list.add(redata);
       		        firsttimes.clear();
       		        firstidex.clear();
       		        stepTotal=0;
        	      	calorieTotal=0;
                    disTotal=0;
        		}
        	}
        	// A zero-step slot after a run closes it, and the run's start is this slot's end. For
        	// example, a run over slots 39..36 closed at i=35 gives 540 minutes and the label
        	// "9:00--10:00".
        	if(stepTotal > 0&&stepValue==0){
        	    int times;
      		    // Indices from 96 on wrap into the next day: i=100 gives (100-95)*15=75, which is
      		    // 1:15.
      		    if(i<96){
      		     times=(i+1)*15;
      		    }else {
      		        times=(i-95)*15;
      		     }
        		int hour2 = times/ 60;
                int minute2 = times % 60;
                int times1=firsttimes.get(0);
                int hour1 = times1/ 60;
                int minute1 = times1%60;
                String m1="00";
                String m2="00";
                String h1=String.valueOf(hour1);
                String h2=String.valueOf(hour2);
                if(minute1!=0){
                    m1=String.valueOf(minute1);
              }
                if(minute2!=0){
                    m2=String.valueOf(minute2);
              }
                String timess=String.valueOf(h2)+":"+m2+"--"+h1+":"+m1;
                RecentData redata=new RecentData(date, timess,String.valueOf(stepTotal),String.valueOf(calorieTotal),String.valueOf(df.format(disTotal/100)), null);
       		    list.add(redata);
          		firsttimes.clear();
       		  firstidex.clear();
       		    stepTotal=0;
    	      	calorieTotal=0;
              disTotal=0;
        	}
        }
        Map<String,String> sleep2 = new HashMap<String, String>();
     //睡眠数据的解析
        ArrayList<Integer> sleepdata = parseSleepStrdata2(sleeps);
        // getsleeps returns a HashMap, so sleep rows are appended in the hash order of their
        // labels rather than by time, and two spans with the same label keep only the last one.
        sleep2=getsleeps(sleepdata);
        for(String key : sleep2.keySet()){
        	// Sleep rows carry null step, calorie and distance, which the adapter uses to pick the
        	// sleep layout.
        	RecentData redata=new RecentData(date, key,null,null,null,sleep2.get(key));
        	 list.add(redata);
        }
    }


    /**
     * 初始化所有的数据
     */
    private void init() {
       list= new ArrayList<RecentData>();
       ArrayList<String> list_date = new ArrayList<String>();
       // A null result leaves the list view with no adapter, so the screen stays empty.
       List<HandBandData> hbdataList = HandBandDB.getInstance(this).queryAllHandBandData();
       if(hbdataList!=null){
    	   // Walks the records from last to first, appending each record's rows to the shared
    	   // list.
    	   for(int i=hbdataList.size()-1;i>=0;i--){
    		   HandBandData data =  hbdataList.get(i);
    		   analyseDetailData(data.mDatetime, data.mDetailStep, data.mDetailCalorie, data.mDetailDistance, data.mDetailSleep);
    		    // A new adapter over the same list is set after each record; the one set last
    		    // shows all rows.
    		    RecentListAdapter adapter = new RecentListAdapter(this, list);
                listview.setAdapter(adapter);
    	   }
       }

    }


    /**
     * 对睡眠数据字符串进行分割
     * @param datastr
     * @return sleepMass 每一段数据开头的数值；数据不足时只含一个0
     */
    public static ArrayList<Integer> parseSleepStrdata2(String datastr) {
        ArrayList<Integer> sleepMass = new ArrayList<Integer>();
        String onedaystr[]=datastr.split(",");
        // Two or fewer elements yield the single value 0, which getsleeps ignores because it needs
        // more than 81 values.
        if(onedaystr.length>2){
             for(int z=0;z<onedaystr.length;z++){
                 String mess;
                 String mes1=onedaystr[z];
                 char s = 0;
                 if(mes1.length()>0){
                    s=mes1.charAt(0);
                 }
                 // One leading '-' is dropped before splitting on '-', so "-12-3" yields 12. Empty
                 // elements are skipped, which shifts every later value down one index.
                 if(s=='-'){
                      mess=mes1.substring(1,mes1.length());
                 }else {
                     mess=mes1;
                 }
                 String messall[]=mess.split("-");
                 String messhead=messall[0];
               if(!messhead.equals("")&&messhead!= null){//防止数据传过来是空值格式
                   int heads=Integer.parseInt(messhead);
                   sleepMass.add(heads);
               }
           }
             return sleepMass;
           }
       sleepMass.add(0);
 	  return sleepMass;
    }

    /**
     * Turns per-slot sleep values into a map from "h:mm--h:mm" spans to rounded hours. Only
     * indices from 81 upward are scanned, last first. Index i ends at (i+1)*15 minutes below 96
     * and at (i-95)*15 from 96 on, so index 81 ends at 20:30 and index 100 at 1:15. A list of 81
     * values or fewer gives an empty map.
     */
    public static Map<String, String> getsleeps(ArrayList<Integer> sleepdata) {
            int sleepvalues=0;
            int times=0;
            ArrayList<Integer> firsttimes=new ArrayList<Integer>();
            ArrayList<Integer> firstidex=new ArrayList<Integer>();
            Map<String,String> sleepvs=new HashMap<String,String>();
            if(sleepdata.size()>137){
            // With more than 137 values the scan starts at 137, so values past that index are not
            // read.
            for(int i=137;i>=81;i--){
                int values=sleepdata.get(i);
                if(values>0){
                    sleepvalues+=values;
                }
            	if (sleepvalues > 0&&values>0 ) {
            		if(i<96){
            		 times=(i+1)*15;
            		}else {
                         times=(i-95)*15;
            		}
            		firsttimes.add(times);
            		firstidex.add(i);
            		// A span still open at index 81 is closed here with both ends taken from
            		// recorded slot ends.
            		if(i==81){
               		   int times2=firsttimes.get(firstidex.size()-1);
            		   int times1=firsttimes.get(0);
            		   int hour1 = times1/ 60;
                       int minute1 = times1 % 60;
                       int hour2 = times2/ 60;
                       int minute2 = times % 60;
                       String m1="00";
                       String m2="00";
                        if(minute2!=0){
                              m2=String.valueOf(minute2);
                        }
                        if(minute1!=0){
                              m1=String.valueOf(minute1);
                        }
                       String times3=String.valueOf(hour2)+":"+m2+"--"+hour1+":"+m1;
                       float sleephour;
                       // An end hour above the start hour and past 12 means the span crosses
                       // midnight, so the result is the hours left before midnight plus the hours
                       // after it.
                       if(hour2>hour1&&hour2>12){
                    	   float n2 = 24 - (hour2 + minute2 / 60f);
                           sleephour =hour1 + minute1 / 60f + n2;
                           // Rounds up to a half hour: a fraction up to .5 becomes .5 and a larger
                           // one becomes the next whole hour. For example, 7.25 and 7.0 both give
                           // 7.5, and 7.75 gives 8.0.
                           if(sleephour+0.5<=(int)sleephour+1){
                               sleephour=(float) ((int)sleephour+0.5);
                           }else{
                               sleephour=(int)sleephour+1;
                           }
                       }else {
                     	  sleephour=hour1 + minute1 / 60f-(hour2 + minute2 / 60f);
                     	 if(sleephour+0.5<=(int)sleephour+1){
                             sleephour=(float) ((int)sleephour+0.5);
                         }else{
                             sleephour=(int)sleephour+1;
                         }

                       }
           	           // String.valueOf of a float always shows a decimal part, so 4 is stored as
           	           // "4.0".
           	           sleepvs.put(times3, String.valueOf(sleephour));
            		   firsttimes.clear();
            		   firstidex.clear();
    		           sleepvalues=0;
            		}
            	}
            	// A zero value after a span closes it. Span 100..86 closed at 85 gives 21:30 to
            	// 1:15; the hours are 24-21.5=2.5 plus 1.25, which is 3.75, stored as "4.0".
            	if (sleepvalues > 0 && values == 0) {
            		if(i<96){
                   		 times=(i+1)*15;
                    }else {
                      times=(i-95)*15;
                    }
            		int hour2 = times/ 60;
                    int minute2 = times % 60;
                    int times1=firsttimes.get(0);
                    int hour1 = times1/ 60;
                    int minute1 = times1%60;
                    String m1="00";
                    String m2="00";
                    String h1=String.valueOf(hour1);
                    String h2=String.valueOf(hour2);
                    if(minute1!=0){
                        m1=String.valueOf(minute1);
                  }
                    if(minute2!=0){
                        m2=String.valueOf(minute2);
                  }
                    String timess=String.valueOf(h2)+":"+m2+"--"+h1+":"+m1;
                    float sleephour;
                    if(hour2>hour1&&hour2>12){
                    	 float n2 = 24 - (hour2 + minute2 / 60f);
                         sleephour =hour1 + minute1 / 60f + n2;
                         if(sleephour+0.5<=(int)sleephour+1){
                             sleephour=(float) ((int)sleephour+0.5);
                         }else{
                             sleephour=(int)sleephour+1;
                         }
                    }else {
                  	  sleephour=hour1 + minute1 / 60f-(hour2 + minute2 / 60f);
                  	if(sleephour+0.5<=(int)sleephour+1){
                        sleephour=(float) ((int)sleephour+0.5);
                    }else{
                        sleephour=(int)sleephour+1;
                    }
                    }
                    sleepvs.put(timess, String.valueOf(sleephour));
           		    firsttimes.clear();
           		    firstidex.clear();
    		        sleepvalues=0;
            	}
            }
            }else if(sleepdata.size()>81&&sleepdata.size()<=137){
            	for(int i=(sleepdata.size()-1);i>=81;i--){
                    int values=sleepdata.get(i);
                    if(values>0){
                        sleepvalues+=values;
                    }
                	if (sleepvalues > 0&&values>0) {
                		if(i<96){
                		 times=(i+1)*15;
                		}else {
                          times=(i-95)*15;
                		}
                		firsttimes.add(times);
                		firstidex.add(i);
                		if(i==81){
                   		   int times2=firsttimes.get(firstidex.size()-1);
                		   int times1=firsttimes.get(0);
                		   int hour1 = times1/ 60;
                           int minute1 = times1 % 60;
                           int hour2 = times2/ 60;
                           int minute2 = times % 60;
                           String m1="00";
                           String m2="00";
                            if(minute2!=0){
                                  m2=String.valueOf(minute2);
                            }
                            if(minute1!=0){
                                  m1=String.valueOf(minute1);
                            }
                           String times3=String.valueOf(hour2)+":"+m2+"--"+hour1+":"+m1;
                           float sleephour;
                           if(hour2>hour1&&hour2>12){
                        	   float n2 = 24 - (hour2 + minute2 / 60f);
                               sleephour =hour1 + minute1 / 60f + n2;
                               if(sleephour+0.5<=(int)sleephour+1){
                                   sleephour=(float) ((int)sleephour+0.5);
                               }else{
                                   sleephour=(int)sleephour+1;
                               }
                           }else {
                         	  sleephour=hour1 + minute1 / 60f-(hour2 + minute2 / 60f);
                         	 if(sleephour+0.5<=(int)sleephour+1){
                                 sleephour=(float) ((int)sleephour+0.5);
                             }else{
                                 sleephour=(int)sleephour+1;
                             }
                           }
               	           sleepvs.put(times3, String.valueOf(sleephour));
                		   firsttimes.clear();
                		   firstidex.clear();
        		           sleepvalues=0;
                		}
                	}
                	if (sleepvalues > 0 && values == 0) {
                		if(i<96){
                		 times=(i+1)*15;
                		}else {
                          times=(i-95)*15;
                		}
                		int hour2 = times / 60;
                        int minute2 = times % 60;
                        int times1 = firsttimes.get(0);
                        int hour1 = times1 / 60;
                        int minute1 = times1 % 60;
                        String m1 = "00";
                        String m2 = "00";
                        String h1 = String.valueOf(hour1);
                        String h2 = String.valueOf(hour2);
                        if (minute1 != 0) {
                            m1 = String.valueOf(minute1);
                        }
                        if (minute2 != 0) {
                            m2 = String.valueOf(minute2);
                        }
                        String timess = String.valueOf(h2) + ":" + m2 + "--" + h1 + ":" + m1;
                        float sleephour;
                        if (hour2 > hour1 && hour2 > 12) {
                            float n2 = 24 - (hour2 + minute2 / 60f);
                            sleephour = hour1 + minute1 / 60f + n2;
                            if (sleephour + 0.5 <= (int) sleephour + 1) {
                                sleephour = (float) ((int) sleephour + 0.5);
                            } else {
                                sleephour = (int) sleephour + 1;
                            }
                        } else {
                            sleephour = hour1 + minute1 / 60f - (hour2 + minute2 / 60f);
                            if (sleephour + 0.5 <= (int) sleephour + 1) {
                                sleephour = (float) ((int) sleephour + 0.5);
                            } else {
                                sleephour = (int) sleephour + 1;
                            }
                        }
                        sleepvs.put(timess, String.valueOf(sleephour));
                        firsttimes.clear();
                        firstidex.clear();
                        sleepvalues = 0;
                    }
                }
            }
        return sleepvs;
}

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * The back button finishes the activity; the two right buttons do nothing.
     */
    ActionbarView.OnActionBtnClickListener onActionBtnClickListener=
    		 new ActionbarView.OnActionBtnClickListener(){

				@Override
				public void onLeftBtnClick(View view) {
					finish();
				}

				@Override
				public void onRightBtnClick(View view) {

				}

				@Override
				public void onRightSecondBtnClick(View view) {

				}
	   };

	    /**
	     * One list row holding preformatted strings. Activity rows have a null sleep value; sleep
	     * rows have null step, calorie and distance.
	     */
	    public class RecentData {
	        String mDate;
	        String mTime;
	        String mStep;
	        String mSleep;
	        String mCaloire;
	        String mdistance;
	        RecentData(String date,String time,String step,String caloire,String distance,String sleep){
	            this.mDate=date;
	        	this.mTime=time;
	            this.mStep=step;
	            this.mSleep=sleep;
	            this.mCaloire=caloire;
	            this.mdistance=distance;
	        }
	        public String getMdistance(){
	        	return mdistance;
	        }
	        public String getDate(){
	            return this.mDate;
	        }
	        public String getTime() {
	            return this.mTime;
	        }
	        public String getStep() {
	            return this.mStep;
	        }
	        public String getCaloire() {
	            return this.mCaloire;
	        }
	        public String getSleep() {
	            return this.mSleep;
	        }

	    }
}
