/*
 * Builds the pages of a day-by-day calorie pager: one page per entry of the list given to change,
 * with page 0 for today and each later page one day earlier. change stores the per-day chart data
 * and per-day targets, then fills parallel day, month and year lists through getdayarray.
 * getdisplay supplies the page size. Both must run before the pager asks for pages, since getCount
 * and instantiateItem read these fields.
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

public class CalorieDayTabhostAdapter extends PagerAdapter {
	private int width,height,target,rectangle_height;
	private ArrayList<ArrayList<Integer>> mPaths;
	private ArrayList<Integer> mcalTargetArr;
	private Context mContext;
	/**
	 * Parallel lists filled by getdayarray; index i holds the calendar date shown on page i.
	 */
	ArrayList<Integer> day_arr,month_arr,year_arr,days;
	int months,years;
	
	public CalorieDayTabhostAdapter (Context cx){
		mContext=cx.getApplicationContext();
	}
    
    /**
     * Leaves mContext null, so only an instance made with the Context constructor can build pages.
     */
    public CalorieDayTabhostAdapter (){
		
	}
    public void change(ArrayList<ArrayList<Integer>> Days,int target,ArrayList<Integer> mcalTargetArr){
    	 mPaths= Days;
    	 Time time = new Time();
         time.setToNow();
         years = time.year;
         months = time.month + 1;
    	 // The date lists get exactly one entry per day of data, so every page index is valid in
    	 // instantiateItem.
    	 this.getdayarray(mPaths.size());
    	 this.target = target;
    	 this.mcalTargetArr=mcalTargetArr;
    }
    
    
    public void getdisplay(int tabwidth,int tabheight){
    	this.width = tabwidth;
    	this.height = tabheight;
    }
    
	/**
	 * Uses the target stored for this page's position rather than a shared one. It clears the
	 * group first so the group holds a single chart.
	 */
	public void  initdraw(LinearLayout group,ArrayList<Integer> hours,int position){
		int drawCalTarget = mcalTargetArr.get(position);
	     DrawCalorieView  cj= new DrawCalorieView(mContext,rectangle_height,width, 10,hours,drawCalTarget);
		     cj.invalidate();
		     group.removeAllViews();
            group.addView(cj);
              
	}
	
	 /**
	  * Walks backward from today, one date per page. When the day reaches 0, the month steps back
	  * and the day becomes that month's length from Utils.getmonth_days. For example, starting on
	  * March 2 gives March 2, March 1, then the last day of February.
	  */
	 public void getdayarray(int days){
    	day_arr=new ArrayList<Integer>();
		month_arr=new ArrayList<Integer>();
		year_arr=new ArrayList<Integer>();
    	 Time time = new Time();
         time.setToNow();
         int year = time.year;
         int month = time.month + 1;
         int day = time.monthDay;
         for(int i =0;i < days;i ++){
        	 day_arr.add(day);
        	 month_arr.add(month);
        	 year_arr.add(year);
        	 day--;
        	 if(day == 0){
        		 month --;
        		 day = Utils.getmonth_days(month, year);
        	 }
        	 // Covers the case where the month counter has reached 0 while the day is still 0,
        	 // moving to December of the previous year.
        	 if(day == 0 && month ==0){
        		 month =12;
        		 year --;
        		 day = Utils.getmonth_days(month, year);
        	 }
         }
    }
	
	@Override
	public int getCount() {
		return mPaths.size();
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
		// The year-month-day string is parsed with "yyyy-MM-dd" and reformatted with the pattern
		// held in mainband_date_whole.
		String hean_date = String.valueOf(year_arr.get(position))+"-"+String.valueOf(month_arr.get(position))+"-"+String.valueOf(day_arr.get(position));
		String dateformat = mContext.getResources().getString(R.string.mainband_date_whole);
		String start_date =Utils.setDate(Utils.getDate(hean_date, "yyyy-MM-dd") , dateformat);
		daystext.setText(start_date);
		daystext.setTextSize(18.0F);
		daystext.setTextColor(mContext.getResources().getColorStateList(android.R.color.white));
		LinearLayout.LayoutParams days_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		days_params.topMargin=22;
		days_params.gravity=Gravity.CENTER;
		daystext.setLayoutParams(days_params);
		// Measures the label with unspecified specs to get its natural height before layout. The
		// chart gets what is left after the label and its 22-pixel top margin: a page height of
		// 600 with a 50-pixel label gives 528.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		daystext.measure(w, h);
		int days_height = daystext.getMeasuredHeight();
		rectangle_height = height - days_height-22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		// Must come after rectangle_height is assigned, because initdraw reads that field to size
		// the chart.
		initdraw(rectangle_LinearLayout, mPaths.get(position),position);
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
