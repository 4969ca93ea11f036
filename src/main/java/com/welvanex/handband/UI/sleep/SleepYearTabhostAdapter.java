/*
 * Pager adapter that shows one page of sleep data per year: position 0 is the current year and
 * each later position is one year earlier. change stores the chart lists and the target, then
 * calls getyeardate to build the matching year list. getdisplay supplies the page size.
 * instantiateItem shows a year heading above a DrawSleepView in year mode. It uses the page layout
 * as the key for isViewFromObject and destroyItem.
 */
package com.welvanex.handband.UI.sleep;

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

public class SleepYearTabhostAdapter extends PagerAdapter {

    private ArrayList<ArrayList<Float>> mPaths;//画布数据
    private ArrayList<String> days = new ArrayList<String>();//日期
    private Context mContext;
    private int[] arr = new int[3];
    private int rectangle_height;//矩形高度
    private int width;
    private int height;


    /**
     * The year shown on each page, built by getyeardate; index i is i years before the current
     * year.
     */
    ArrayList<Integer> years;
    private int target;

    public int stepnum_progress;
    public int distance_progress;
    public int calorie_progress;

    public SleepYearTabhostAdapter() {
        super();
    }

    public SleepYearTabhostAdapter(Context c) {
        this.mContext = c.getApplicationContext();


    }

    public void change(ArrayList<ArrayList<Float>> mPaths,  int target) {
        this.mPaths = mPaths;
        this.target = target;
        // The year list is rebuilt from the current clock on each call, so it follows
        // mPaths.size(). getCount throws NullPointerException until this has run.
        getyeardate(mPaths.size());

    }

    /**
     * Counts down from the current year: size 3 in year Y gives Y, Y-1, Y-2. Values of 0 or less
     * are skipped, so the list is shorter than size only when size exceeds the current year.
     */
    public void getyeardate(int size) {
        years = new ArrayList<Integer>();

        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        for (int i = 0; i < size; i++) {
            int new_year = year - i;
            if (new_year > 0) {
                years.add(new_year);
            }

        }


    }



    public void getdisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }


    public void initdraw(LinearLayout l, ArrayList<Float> year_point) {

        // target and the year's points go to DrawSleepView. rectangle_height must already be set
        // by instantiateItem for this page.
        DrawSleepView ds = new DrawSleepView(mContext, rectangle_height, width, DrawSleepView.yeartype, target,year_point);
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
        // Gives a random integer from 1 to 100: Math.random() in [0, 1) is scaled below 100,
        // shifted by 1 and truncated. It is stored in all three public progress fields on each
        // page build.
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
        // Only the year number is parsed, using the yyyy pattern, and then reformatted with the
        // mainband_date_one pattern.
        String hean_date = String.valueOf(years.get(position));

        String dateformat = mContext.getResources().getString(R.string.mainband_date_one);
        String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy"), dateformat);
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
        // The chart height is the page height minus the measured heading and the 22-pixel top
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
