/*
 * Builds one ViewPager page per month of step data: change() supplies the per-page step lists
 * together with parallel year and month lists. instantiateItem() places a year-month header above
 * a DrawStepView chart drawn in month mode, which takes no goal value. getdisplay() must be called
 * before pages are created, and change() before getCount(), which reads the months list.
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

public class StepMonthTabhostAdapter extends PagerAdapter {

	private Context mContext;
	private int width, height;
	private int rectangle_height = 0;
	/**
	 * Per-page step lists; year_arr and month_arr must have at least as many entries, since each
	 * page indexes all three by position.
	 */
	ArrayList<ArrayList<Integer>> months;
	ArrayList<Integer> year_arr;
	ArrayList<Integer> month_arr;
	private ArrayList<Integer> mPaths;
	private ArrayList<String> days = new ArrayList<String>();

	public int stepnum_progress, calorie_progress, distance_progress;

	public StepMonthTabhostAdapter(Context cx) {
		this.mContext = cx.getApplicationContext();
	};

	public StepMonthTabhostAdapter() {
	};

	public void change(ArrayList<Integer> weeks,
			ArrayList<ArrayList<Integer>> months, ArrayList<Integer> year_arr,
			ArrayList<Integer> month_arr) {
		mPaths = weeks;
		this.months = months;
		this.year_arr = year_arr;
		this.month_arr = month_arr;
	}

	// 指定显示区域的宽度和高度
	public void getdisplay(int tabwidth, int tabheight) {
		this.width = tabwidth;
		this.height = tabheight;
	}

	// 创建步数图表视图并加入布局
	public void initdraw(LinearLayout layout, ArrayList<Integer> month) {

		// Month charts get no goal argument; the layout passed in from instantiateItem() is newly
		// created, so nothing is cleared first.
		DrawStepView mDrawStepView = new DrawStepView(mContext,
				rectangle_height, width, DrawStepView.monthtype, month);
		mDrawStepView.invalidate();
		layout.addView(mDrawStepView);

	}

	@Override
	public int getCount() {
		// Page count comes from months, not from the weeks list stored in mPaths.
		return months.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity with the root view returned from instantiateItem().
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
		// Builds an unpadded year-month string such as "2024-3", parsed with "yyyy-MM" and shown
		// in the mainband_date_two format.
		String hean_date = String.valueOf(year_arr.get(position)) + "-"
					+ String.valueOf(month_arr.get(position));
		String dateformat = mContext.getResources().getString(
				R.string.mainband_date_two);
		String start_date = Utils.setDate(
				Utils.getDate(hean_date, "yyyy-MM"), dateformat);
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

		// Chart height is what the header leaves, e.g. 600 - 48 - 22 = 530 px; initdraw() below
		// reads this field, so the order matters.
		rectangle_height = height - days_height - 22;
		LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
		rectangle_LinearLayout.setLayoutParams(juxing_LinearLayoutparams);
		initdraw(rectangle_LinearLayout, months.get(position));
		day_LinearLayout.addView(daystext);
		day_LinearLayout.addView(rectangle_LinearLayout);
		((ViewPager) container).addView(day_LinearLayout, 0);
		return day_LinearLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page's root view, which doubles as its key object.
		container.removeView((View) object);
	}

}
