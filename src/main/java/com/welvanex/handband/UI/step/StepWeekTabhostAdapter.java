/*
 * Builds one ViewPager page per week of step data, newest first, with weeks running Sunday to
 * Saturday. change() stores the per-week step lists and goals and calls getweekdate(), which finds
 * the Saturday ending the current week and walks backwards, filling parallel lists with each
 * week's first and last day, month and year. instantiateItem() turns those into a "start--end"
 * header above a DrawStepView chart in week mode. getdisplay() must run before pages are created.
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

public class StepWeekTabhostAdapter extends PagerAdapter {

	private Context mContext;
	private int width, height;
	private int rectangle_height = 0;
	private int target;
	ArrayList<ArrayList<Integer>> weektarget;
	ArrayList<ArrayList<Integer>> week_data;
	private ArrayList<Integer> mPaths;
	/**
	 * Parallel per-page lists: the head lists give each week's last day (Saturday) and the back
	 * lists give its first day (Sunday).
	 */
	ArrayList<Integer> week_head;
	ArrayList<Integer> week_back;
	ArrayList<Integer> head_month;
	ArrayList<Integer> back_month;
	ArrayList<Integer> head_year;
	ArrayList<Integer> back_year;

	public StepWeekTabhostAdapter(Context cx) {
		this.mContext = cx.getApplicationContext();
	};

	public StepWeekTabhostAdapter() {
	};

	public void change(ArrayList<Integer> weeks,
			ArrayList<ArrayList<Integer>> week_data, int target,
			ArrayList<ArrayList<Integer>> weekstargrt) {
		mPaths = weeks;
		this.target = target;
		this.week_data = week_data;
		weektarget = weekstargrt;
		getweekdate(week_data.size());
	}

	// 指定显示区域的宽度和高度
	public void getdisplay(int tabwidth, int tabheight) {
		this.width = tabwidth;
		this.height = tabheight;
	}

	public void getweekdate(int days) {
		week_head = new ArrayList<Integer>();
		week_back = new ArrayList<Integer>();
		head_month = new ArrayList<Integer>();
		back_month = new ArrayList<Integer>();
		head_year = new ArrayList<Integer>();
		back_year = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;// month variable range from 0 to 11
		int day = time.monthDay;
		int week = time.weekDay;// 0:Sunday 1:Monday 2:Tuesday 3:Wednesday
								// 4:Thursday 5:Friday 6:Saturday
		int head = 0;
		// Day count of the current month, taken before month may be advanced; it tells whether
		// this week's Saturday spills into the next month.
		int current = Utils.getmonth_days(month, year);
		// Each case adds the days left until Saturday (6 minus weekday) to today; if that passes
		// the month end, the month rolls forward and head becomes the overflow. E.g. Thursday the
		// 30th of a 31-day month: 30 + 2 = 32 > 31, so head = 2 - (31 - 30) = 1, the 1st of next
		// month.
		switch (week) {
		case 0:
			if ((day + 6) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 6 - (current - day);
			} else {
				head = day + 6;
			}
			break;
		case 1:
			if ((day + 5) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 5 - (current - day);
			} else {
				head = day + 5;
			}
			break;
		case 2:
			if ((day + 4) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 4 - (current - day);
			} else {
				head = day + 4;
			}
			break;
		case 3:
			if ((day + 3) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 3 - (current - day);
			} else {
				head = day + 3;
			}
			break;
		case 4:
			if ((day + 2) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 2 - (current - day);
			} else {
				head = day + 2;
			}
			break;
		case 5:
			if ((day + 1) > current) {
				if (month == 12) {
					month = 1;
					year++;
				} else
				month++;
				head = 1 - (current - day);
			} else {
				head = day + 1;
			}
			break;
		case 6:
			// Saturday already ends the week, so today is the week's last day.
			head = day;
			break;
		}
		for (int i = 0; i < week_data.size(); i++) {
			week_head.add(head);
			head_month.add(month);
			head_year.add(year);
			int back = 0;
			// A Saturday on the 7th or later has its Sunday six days earlier in the same month,
			// e.g. head 10 gives back 4.
			if (head >= 7) {
				back = (head - 6);
				week_back.add(back);
				back_month.add(month);
				back_year.add(year);
			} else {
				// Otherwise the Sunday falls in the previous month: with head 3 and a 31-day
				// previous month, back = 31 - (6 - 3) = 28, covering the 28th to the 31st and the
				// 1st to the 3rd. month stays decremented, so the next week is counted in that
				// month.
				month--;
				if (month == 0) {
					month = 12;
					year--;
					back = Utils.getmonth_days(month, year) - (6 - head);
					week_back.add(back);
					back_month.add(month);
					back_year.add(year);
				} else {
					back = Utils.getmonth_days(month, year) - (6 - head);
					week_back.add(back);
					back_month.add(month);
					back_year.add(year);
				}
			}
			// The previous Saturday is the day before this Sunday: if the Sunday was the 1st, that
			// is the last day of the month before (wrapping to December of the prior year),
			// otherwise back - 1.
			if (back == 1) {
				month--;
				if (month == 0) { month = 12; year--; }
				head = Utils.getmonth_days(month, year);
			} else {
				head = back - 1;
			}
		}
	}

	// 创建步数图表视图并加入布局
	public void initdraw(LinearLayout layout, ArrayList<Integer> weeks,
			int position) {

		int drawtarget;
		// The current week (position 0) draws against target; older weeks use their stored goal,
		// so weektarget must hold a non-empty list at each such position.
		if (position == 0) {
			drawtarget = target;
		} else {
			drawtarget = weektarget.get(position).get(0).intValue();
		}

		DrawStepView mDrawStepView = new DrawStepView(mContext,
				rectangle_height, width, DrawStepView.weektype, weeks, drawtarget);
		mDrawStepView.invalidate();
		layout.addView(mDrawStepView);
	}

	@Override
	public int getCount() {
		return week_data.size();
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
		// hean_date holds the week's first day from the back lists, with the commonality_day
		// resource appended, and back_date holds its last day from the head lists; both are shown
		// in the mainband_date_whole format, joined by "--".
		String hean_date = String.valueOf(back_year.get(position)) + "-"
				+ String.valueOf(back_month.get(position)) + "-"
				+ String.valueOf(week_back.get(position))
				+ mContext.getResources().getString(R.string.commonality_day);
		String back_date = String.valueOf(head_year.get(position)) + "-"
				+ String.valueOf(head_month.get(position)) + "-"
				+ String.valueOf(week_head.get(position));
		String dateformat = mContext.getResources().getString(
				R.string.mainband_date_whole);
		String start_date = Utils.setDate(
				Utils.getDate(hean_date, "yyyy-MM-dd"), dateformat);
		String end_date = Utils.setDate(Utils.getDate(back_date, "yyyy-MM-dd"),
				dateformat);
		daystext.setText(start_date + "--" + end_date);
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

		// Chart height is the pager height less the measured header and its 22 px top margin, set
		// before initdraw() below reads it.
		rectangle_height = height - days_height - 22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, week_data.get(position), position);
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
