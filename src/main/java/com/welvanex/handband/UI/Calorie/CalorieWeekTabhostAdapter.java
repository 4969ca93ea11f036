/*
 * Builds the pages of a weekly calorie pager, each page one Sunday-to-Saturday week. Page 0 is the
 * current week, and later pages go back one week at a time. change stores the chart data and
 * shared target, then getweekdate derives each page's start date (the back lists) and end date
 * (the head lists). getdisplay must also run before the pager builds pages, and instantiateItem
 * sets rectangle_height before initdraw reads it.
 */
package com.welvanex.handband.UI.Calorie;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;

public class CalorieWeekTabhostAdapter extends PagerAdapter {
	private int width,height,target,rectangle_height;
	private ArrayList<Integer> mPaths;
	/**
	 * Parallel lists indexed by page: the head lists hold each week's Saturday and the back lists
	 * its Sunday.
	 */
	ArrayList<Integer> week_head,week_back,head_month,back_month,head_year,back_year;
	private Context mContext;
	ArrayList<ArrayList<Integer>> week_data;
	public CalorieWeekTabhostAdapter(Context cx){
		mContext=cx.getApplicationContext();
	}
    
    public CalorieWeekTabhostAdapter(){
		
	}
    public void change(ArrayList<Integer> weeks,ArrayList<ArrayList<Integer>> week_data,int target){
    	 mPaths= weeks;
    	 this.week_data = week_data;
    	 this.target = target;
    	 // Runs after week_data is assigned, because getweekdate loops over its size.
    	 this.getweekdate(week_data.size());
    }
    
    
    public void getdisplay(int tabwidth,int tabheight){
    	this.width = tabwidth;
    	this.height = tabheight;
    }
    
	public void  initdraw(LinearLayout group,ArrayList<Integer> week_date){
	     DrawCalorieView  cj= new DrawCalorieView(mContext,rectangle_height,width, 1,week_date,target);
		     cj.invalidate();
            group.addView(cj);
	}
	
	/*
	 * 获取每页时间数据
	 */
	public void getweekdate(int weeks){
		// Rebuilds all six lists from scratch, so a repeated change call does not append to old
		// dates.
		week_head=new ArrayList<Integer>();
		week_back=new ArrayList<Integer>();
		head_month=new ArrayList<Integer>();
		back_month=new ArrayList<Integer>();
		head_year=new ArrayList<Integer>();
		back_year=new ArrayList<Integer>();
    	int year,month,day,head=0,back=0,next_month_days;
    	 Time time = new Time();
         time.setToNow();
     	year = time.year;	
		month = time.month + 1;
	   day = time.monthDay;
	   // Time.weekDay counts from 0 for Sunday to 6 for Saturday, so each case adds 6 - weekDay
	   // days to reach this week's Saturday.
	   int weekDay = time.weekDay;
	   int day_count = Utils.getmonth_days(month, year);
	   switch(weekDay){
	  case 0 :
		  // If that Saturday falls past the month's end, the month rolls forward (the year too, in
		  // December) and head becomes the overflow. For example, Wednesday the 30th of a 31-day
		  // month gives 30 + 3 - 31 = 2 in the next month.
		  if(day+6 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
			      month = month +1;
			  }
			  head =  6- (day_count - day);
		  }else{
			 head = day + 6; 
		  }
		  break;


	  case 1 :
		  if(day+5 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
				  month = month +1;
			  }
			  head =  5 - (day_count - day);
		  }else{
			 head = day + 5; 
		  }
		  break;
	  case 2 :
		  if(day+4 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
				  month = month +1;
			  }
			  head =  4 - (day_count - day);
		  }else{
			 head = day + 4; 
		  }
		  break;
	  case 3 :
		  if(day+3 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
				  month = month +1;
			  }
			  head =  3 - (day_count - day);
		  }else{
			 head = day + 3; 
		  }
		  break;
	  case 4:
		  if(day+2 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
			      month = month +1;
			  }
			  head =  2 - (day_count - day);
		  }else{
			 head = day + 2; 
		  }
		  break;
	  case 5:
		  if(day+1 > day_count){
			  if(month == 12){
				  month = 1;
				  year ++;
			  }else{
			      month = month +1;
			  }
			  head =  1 - (day_count - day);
		  }else{
			 head = day + 1; 
		  }
		  break;
	  case 6:
		  // On a Saturday the current day is already the week's end.
		  head = day;
		  break;
	   }
	   for(int i = 0;i< week_data.size();i++){
		   week_head.add(head);
		   head_month.add(month);
		   head_year.add(year);
		   // When Saturday is the 7th or later, the Sunday six days earlier lies in the same
		   // month; for example, head 20 gives back 14.
		   if(head>=7){
			   back = head - 6;
		   	   week_back.add(back);
			   back_month.add(month);
			   back_year.add(year);
		   }else{
			   // Otherwise the week began in the previous month, and back = that month's length -
			   // (6 - head). For example, head 2 after a 31-day month gives 27, and 27 to 31 plus
			   // 1 and 2 make seven days. The month stays decremented for the next week.
			   month--;
			   if(month == 0){
			   month = 12;
			   year--;
		       day_count = Utils.getmonth_days(month, year);
			   back = day_count -(6-head);
			   week_back.add(back);
			   back_month.add(month);
			   back_year.add(year);
			   }else{
			   day_count = Utils.getmonth_days(month, year);
			   back = day_count -(6-head);
			   week_back.add(back);
			   back_month.add(month);
			   back_year.add(year);
		   }
		   }
		   // The next week ends the day before this Sunday. If this Sunday was the 1st, that is
		   // the previous month's last day, with December rollover.
		   if(back==1){
			  month--;
			  if(month == 0){ month = 12; year--; }
			  next_month_days=Utils.getmonth_days(month, year);
			  head=next_month_days;
		   }else{
		   head=back-1;
		   }
	   }
	}
	
	@Override
	public int getCount() {
		return week_data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == ((View) obj);
	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		int t=(int)(Math.random()*100+1);
		LinearLayout rectangle_LinearLayout = new LinearLayout(mContext);
		LinearLayout day_LinearLayout = new LinearLayout(mContext);
		 LinearLayout.LayoutParams day_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		 day_LinearLayout.setLayoutParams(day_LinearLayoutparams);
		 day_LinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView daystext = new TextView(mContext);
		// The start text comes from the back lists with the commonality_day string appended, and
		// the end text from the head lists. The label therefore reads earliest date first.
		String hean_date = String.valueOf(back_year.get(position))+"-"+String.valueOf(back_month.get(position))+"-"+String.valueOf(week_back.get(position))+mContext.getResources().getString(R.string.commonality_day);
		String back_date = String.valueOf(head_year.get(position))+"-"+String.valueOf(head_month.get(position))+"-"+String.valueOf(week_head.get(position));
		String dateformat = mContext.getResources().getString(R.string.mainband_date_whole);
		String start_date =Utils.setDate(Utils.getDate(hean_date, "yyyy-MM-dd") , dateformat);
		String end_date =Utils.setDate(Utils.getDate(back_date, "yyyy-MM-dd"), dateformat);
		daystext.setText(start_date+"--"+end_date);
		daystext.setTextSize(18.0F);
		daystext.setTextColor(mContext.getResources().getColorStateList(android.R.color.white));
		LinearLayout.LayoutParams days_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		days_params.topMargin=22;
		days_params.gravity=Gravity.CENTER;
		daystext.setLayoutParams(days_params);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		daystext.measure(w, h);
		int days_height = daystext.getMeasuredHeight();
		// The chart fills the page height minus the measured label and its 22-pixel top margin.
		rectangle_height = height - days_height-22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, week_data.get(position));
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) view).addView(day_LinearLayout, 0);
		
		return day_LinearLayout;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	
	

	
}
