/*
 * Builds one ViewPager page per year of step data: change() supplies the per-page step lists and
 * the matching years, and instantiateItem() places a year header above a DrawStepView chart in
 * year mode, which takes no goal. getdisplay() must be called before pages are created, and
 * change() before getCount() reads year_data.
 */
package com.welvanex.handband.UI.step;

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

public class StepYearTabhostAdapter extends PagerAdapter {

	private Context mContext;
	private int width, height;
	private int rectangle_height = 0;
	/**
	 * Per-page step lists; years, and the list stored in mPaths, must have an entry at every page
	 * position, since instantiateItem() reads both by position.
	 */
	ArrayList<ArrayList<Integer>> year_data;
	ArrayList<Integer> years;
	private ArrayList<Integer> mPaths;

	public StepYearTabhostAdapter(Context cx) {
		this.mContext = cx.getApplicationContext();
	};

	public StepYearTabhostAdapter() {
	};

	public void change(ArrayList<Integer> weeks,
			ArrayList<ArrayList<Integer>> year_data, ArrayList<Integer> years) {
		mPaths = weeks;
		this.year_data = year_data;
		this.years = years;
	}

	// 指定显示区域的宽度和高度
	public void getdisplay(int tabwidth, int tabheight) {
		this.width = tabwidth;
		this.height = tabheight;
	}

	// 创建步数图表视图并加入布局
	public void initdraw(LinearLayout layout, ArrayList<Integer> yeararr) {

		// The layout passed in from instantiateItem() is new, so the chart is added without
		// clearing.
		DrawStepView mDrawStepView = new DrawStepView(mContext,
				rectangle_height, width, DrawStepView.yeartype, yeararr);
		mDrawStepView.invalidate();
		layout.addView(mDrawStepView);

	}

	@Override
	public int getCount() {
		return year_data.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by their root view, which instantiateItem() returns.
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
		mPaths.get(position).intValue();
		// The year alone, e.g. "2024", parsed with "yyyy" and shown in the mainband_date_one
		// format.
		String hean_date = String.valueOf(years.get(position));
		String dateformat = mContext.getResources().getString(
				R.string.mainband_date_one);
		String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy"),
				dateformat);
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

		// The chart gets the pager height minus the measured header and its 22 px top margin, e.g.
		// 400 - 48 - 22 = 330; initdraw() reads this field, so it is set first.
		rectangle_height = height - days_height - 22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, year_data.get(position));
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) container).addView(day_LinearLayout, 0);
		return day_LinearLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the root view that instantiateItem() added and returned as the key.
		container.removeView((View) object);
	}

}
