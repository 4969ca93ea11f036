/*
 * Builds the pages of a yearly calorie pager: one page per entry of the chart data given to
 * change, each labelled with its year from the years list. change stores the data and one shared
 * target, and getdisplay stores the page size; both must run before the pager builds pages.
 * instantiateItem computes rectangle_height from the measured label, then calls initdraw, which
 * reads it.
 */
package com.welvanex.handband.UI.Calorie;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;

public class CalorieYearTabhostAdapter extends PagerAdapter {
	private int width,height,target,rectangle_height;
	private ArrayList<Integer> mPaths;
	/**
	 * Year per page. This list and the list held in mPaths both need at least as many entries as
	 * year_data, since instantiateItem reads them by position.
	 */
	ArrayList<Integer> years;
	private Context mContext;
	ArrayList<ArrayList<Integer>> year_data;
	public CalorieYearTabhostAdapter (Context cx){
		mContext=cx.getApplicationContext();
	}
    
    /**
     * Leaves mContext null, so only an instance made with the Context constructor can build pages.
     */
    public CalorieYearTabhostAdapter (){
		
	}
    public void change(ArrayList<Integer> weeks,ArrayList<ArrayList<Integer>> year_data,ArrayList<Integer> years,int target){
    	 mPaths= weeks;
    	 this.year_data = year_data;
    	 this.years = years;
    	 this.target =target;
    }
    
    
    public void getdisplay(int tabwidth,int tabheight){
    	this.width = tabwidth;
    	this.height = tabheight;
    }
    
	/**
	 * Adds the chart without clearing the group, because each page passes in a new, empty layout.
	 */
	public void  initdraw(LinearLayout group,ArrayList<Integer> year_arr){
	     DrawCalorieView  cj= new DrawCalorieView(mContext,rectangle_height,width, 3,year_arr,target);
		     cj.invalidate();
            group.addView(cj);
           
	}
	
	@Override
	public int getCount() {
		return year_data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == ((View) obj);
	}
	
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		LinearLayout rectangle_LinearLayout = new LinearLayout(mContext);
		LinearLayout day_LinearLayout = new LinearLayout(mContext);
		 LinearLayout.LayoutParams day_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		 day_LinearLayout.setLayoutParams(day_LinearLayoutparams);
		 day_LinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView daystext = new TextView(mContext);
		int list_count = mPaths.get(position);
		// Only the year is shown, parsed with "yyyy" and reformatted with the pattern in
		// mainband_date_one.
		String hean_date = String.valueOf(years.get(position));
		String dateformat = mContext.getResources().getString(R.string.mainband_date_one);
		String start_date =Utils.setDate(Utils.getDate(hean_date, "yyyy") , dateformat);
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
		// For example, a page height of 600 and a 50-pixel label leave 528 pixels for the chart.
		rectangle_height = height - days_height-22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, year_data.get(position));
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) view).addView(day_LinearLayout, 0);
		
		return day_LinearLayout;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing by the returned object pairs with isViewFromObject, which treats that layout as
		// the page key.
		container.removeView((View)object);
	}

	
	

	
}
