/*
 * Pager adapter that shows one page of sleep data per month. change stores the per-month chart
 * lists, parallel year and month lists, and a target value, all supplied by the caller. getdisplay
 * supplies the page size. instantiateItem builds a year-month heading above a DrawSleepView in
 * month mode. It uses the page layout as the key for isViewFromObject and destroyItem. change and
 * getdisplay must both run before the pager asks for pages.
 */
package com.welvanex.handband.UI.sleep;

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

public class SleepMonthTabhostAdapter extends PagerAdapter {

    private ArrayList<ArrayList<Float>> mPaths;//画布数据
    private ArrayList<String> days = new ArrayList<String>();//日期
    private Context mContext;
    private int[] arr = new int[3];
    private int rectangle_height;//矩形高度
    private int width;
    private int height;

    /**
     * Caller-supplied year and month for each page; index i must line up with mPaths index i.
     */
    ArrayList<Integer> year_arrm;
    ArrayList<Integer> month_arrm;
    /**
     * Passed unchanged to every DrawSleepView that initdraw builds.
     */
    private int target;
    public int stepnum_progress;
    public int distance_progress;
    public int calorie_progress;

    public SleepMonthTabhostAdapter() {
        super();
    }

    public SleepMonthTabhostAdapter(Context c) {
        this.mContext = c.getApplicationContext();


    }

    /**
     * All lists are kept by reference and no dates are derived here. getCount throws
     * NullPointerException until this has been called.
     */
    public void change(ArrayList<ArrayList<Float>> mPaths, ArrayList<Integer> year, ArrayList<Integer> month, int target) {
        this.mPaths = mPaths;
        this.year_arrm = year;
        this.month_arrm = month;
        this.target = target;
    }



    public void getdisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Relies on the rectangle_height that instantiateItem sets just before this call.
     */
    public void initdraw(LinearLayout l, ArrayList<Float> juhe_arr) {
        DrawSleepView ds = new DrawSleepView(mContext, rectangle_height, width, DrawSleepView.monthtype, target, juhe_arr);
        ds.invalidate();
        l.addView(ds);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Gives a random integer from 1 to 100: Math.random() is in [0, 1), times 100 stays below
        // 100, and adding 1 then truncating gives 1..100. It is written to the three public
        // progress fields every time a page is built.
        int result = (int) (1 + Math.random() * (100 - 1 + 1));
        stepnum_progress = result;
        distance_progress = result;
        calorie_progress = result;


        //主要内容布局
        LinearLayout juxing_layout = new LinearLayout(mContext);
        LinearLayout layout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layout.setLayoutParams(layout_params);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView day = new TextView(mContext);
        // Year and month are joined without padding and parsed with the yyyy-MM pattern.
        String hean_date = String.valueOf(year_arrm.get(position)) + "-" + String.valueOf(month_arrm.get(position));

        String dateformat = mContext.getResources().getString(R.string.mainband_date_two);
        String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
        day.setText(start_date);
        day.setTextSize(18);
        day.setTextColor(mContext.getResources().getColorStateList(android.R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 22;
        params.gravity = Gravity.CENTER;
        day.setLayoutParams(params);

        //测量textview高度
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        day.measure(w, h);
        int day_height = day.getMeasuredHeight();
        // The chart height is whatever remains after the measured heading and its 22-pixel top
        // margin; for example, 600 - 50 - 22 = 528.
        rectangle_height = height - day_height - 22;
        LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
        juxing_layout.setLayoutParams(juxing_LinearLayoutparams);


        initdraw(juxing_layout, mPaths.get(position));

        layout.addView(day);
        layout.addView(juxing_layout);
        ((ViewPager) container).addView(layout, 0);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
