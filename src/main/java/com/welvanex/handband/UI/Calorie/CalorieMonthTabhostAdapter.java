/*
 * Builds the pages of a monthly calorie pager, one page per entry in the chart list given to
 * change. change stores the prebuilt chart data, year and month lists that label each page, and
 * one target shared by all pages. getdisplay supplies the page size, and both calls must happen
 * before the pager builds pages. instantiateItem computes rectangle_height from the label's
 * measured height, and initdraw then uses it to size the chart.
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

public class CalorieMonthTabhostAdapter extends PagerAdapter {
	private int width,height,target,rectangle_height;
	private ArrayList<Integer> mPaths;
	ArrayList<Integer> month_arr,year_arr;
	private Context mContext;
	/**
	 * Chart data per page; its size is the page count, so year_arr and month_arr need at least as
	 * many entries.
	 */
	ArrayList<ArrayList<Integer>> months;
	private ArrayList<String> days = new  ArrayList<String>();
	
	public CalorieMonthTabhostAdapter(){
		Time time = new Time();
		time.setToNow();
	}
	/**
	 * Pages are built with this application context; an instance from the no-argument constructor
	 * has none.
	 */
	public CalorieMonthTabhostAdapter (Context cx){
		mContext=cx.getApplicationContext();
	}

    public void change(ArrayList<Integer> month,ArrayList<ArrayList<Integer>> months,ArrayList<Integer> year_arr,ArrayList<Integer> month_arr,int target){
    	 mPaths= month;
    	 this.months = months;
    	 this.year_arr = year_arr;
    	 this.month_arr = month_arr;
    	 this.target = target;
    }
    
    
    public void getdisplay(int tabwidth,int tabheight){
    	this.width = tabwidth;
    	this.height = tabheight;
    }
    
	/**
	 * Adds the chart without clearing the group, because instantiateItem passes in a new, empty
	 * layout each time.
	 */
	public void  initdraw(LinearLayout group,ArrayList<Integer> month_arr){
	     DrawCalorieView  cj= new DrawCalorieView(mContext,rectangle_height,width, 2,month_arr,target);
		     cj.invalidate();
            group.addView(cj);
	}
	
	@Override
	public int getCount() {
		return months.size();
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
		// The label shows only year and month, parsed with "yyyy-MM" and reformatted with the
		// pattern in mainband_date_two.
		String hean_date = String.valueOf(year_arr.get(position))+"-"+String.valueOf(month_arr.get(position));
		String dateformat = mContext.getResources().getString(R.string.mainband_date_two);
		String start_date =Utils.setDate(Utils.getDate(hean_date, "yyyy-MM") , dateformat);
		daystext.setText(start_date);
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
		// A page height of 600 and a 50-pixel label give a 528-pixel chart; the 22 matches the
		// label's top margin.
		rectangle_height = height - days_height-22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, months.get(position));
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) view).addView(day_LinearLayout, 0);
		
		// The returned layout is the page key: isViewFromObject matches it by identity and
		// destroyItem removes it.
		return day_LinearLayout;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	
	

	
}
