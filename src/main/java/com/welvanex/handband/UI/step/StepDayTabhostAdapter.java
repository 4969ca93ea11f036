/*
 * Builds one ViewPager page per day of step data, newest first: change() stores the per-day step
 * lists and goals and derives a date for each position by counting back from today, and
 * instantiateItem() stacks a date header over a DrawStepView chart. getdisplay() must run before
 * pages are created, because page height and chart width come from it, and change() must run
 * before the pager calls getCount(). rectangle_height is shared state that instantiateItem() sets
 * just before initdraw() reads it.
 */
package com.welvanex.handband.UI.step;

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

public class StepDayTabhostAdapter extends PagerAdapter {

	private Context mContext;
	private int width, height;
	private int rectangle_height = 0;
	private int target;
	private ArrayList<ArrayList<Integer>> mPaths;
	/**
	 * Parallel per-page lists filled by getdayarray(): index i holds the date i days before today,
	 * with the month counted 1 to 12.
	 */
	ArrayList<Integer> day_arr;
	ArrayList<Integer> month_arr;
	ArrayList<Integer> year_arr;
	private int years, months;
	ArrayList<Integer> targetarr;
	// 构造函数
	public StepDayTabhostAdapter(Context cx) {
		this.mContext = cx.getApplicationContext();
	};

	public StepDayTabhostAdapter() {
	};

	/**
	 * targetarr needs an entry for every index of Days, since initdraw() reads the goal at the
	 * page's position.
	 */
	public void change(ArrayList<ArrayList<Integer>> Days, int target,ArrayList<Integer> targetarr) {
		mPaths = Days;
		this.target = target;
		this.targetarr = targetarr;
		Time time = new Time();
		time.setToNow();
		years = time.year;
		months = time.month + 1;
		getdayarray(mPaths.size());
	}

	// 指定显示区域的宽度和高度
	public void getdisplay(int tabwidth, int tabheight) {
		this.width = tabwidth;
		this.height = tabheight;
	}

	// 创建步数图表视图并加入布局
	public void initdraw(LinearLayout layout, ArrayList<Integer> day, int argo) {

		int drawtarget = targetarr.get(argo);
		DrawStepView mDrawStepView = new DrawStepView(mContext, rectangle_height,
				width, DrawStepView.daytype, day, drawtarget);
		mDrawStepView.invalidate();
		// Clearing first keeps the layout holding only this chart if it is drawn into again.
		layout.removeAllViews();
		layout.addView(mDrawStepView);

	}

	// 根据数目，反序产生时间
	public void getdayarray(int days) {
		day_arr = new ArrayList<Integer>();
		month_arr = new ArrayList<Integer>();
		year_arr = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		// Example: starting on 2 March, the entries are 2 March and then 1 March; then day reaches
		// 0, so month drops to 2 and day becomes Utils.getmonth_days(2, year).
		for (int i = 0; i < days; i++) {
			day_arr.add(day);
			month_arr.add(month);
			year_arr.add(year);
			day--;
			if (day == 0) {
				month--;
				day = Utils.getmonth_days(month, year);
			}
			// When both day and month are zero, the walk moves to December of the previous year.
			if (day == 0 && month == 0) {
				month = 12;
				year--;
				day = Utils.getmonth_days(month, year);
			}
		}
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout rectangle_LinearLayout = new LinearLayout(mContext);
		LinearLayout day_LinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams day_LinearLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		day_LinearLayout.setLayoutParams(day_LinearLayoutparams);
		day_LinearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView daystext = new TextView(mContext);
		// Builds an unpadded date such as "2024-3-5" from the parallel lists and reformats it with
		// the mainband_date_whole pattern for the header.
		String hean_date = String.valueOf(year_arr.get(position)) + "-"
				+ String.valueOf(month_arr.get(position)) + "-"
				+ String.valueOf(day_arr.get(position));
		String dateformat = mContext.getResources().getString(
				R.string.mainband_date_whole);
		String start_date = Utils.setDate(
				Utils.getDate(hean_date, "yyyy-MM-dd"), dateformat);
		daystext.setText(start_date);
		daystext.setTextSize(18);
		daystext.setTextColor(mContext.getResources().getColorStateList(
				android.R.color.white));
		LinearLayout.LayoutParams days_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		days_params.topMargin = 22;
		days_params.gravity = Gravity.CENTER;
		daystext.setLayoutParams(days_params);
		// 测量刚才创建的view
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		daystext.measure(w, h);
		int days_height = daystext.getMeasuredHeight();// 刚才创建的view的高度

		// The chart takes what the header leaves: pager height minus the measured text height
		// minus its 22 px top margin, e.g. 600 - 48 - 22 = 530.
		rectangle_height = height - days_height - 22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		// Must follow the line above, since initdraw() passes rectangle_height to DrawStepView.
		initdraw(rectangle_LinearLayout, mPaths.get(position), position);
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) container).addView(day_LinearLayout, 0);
		return day_LinearLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
