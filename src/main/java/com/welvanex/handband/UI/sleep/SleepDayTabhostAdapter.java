/*
 * Pager adapter that shows one page of sleep data per day, counting back from today: position 0 is
 * today, position 1 yesterday, and so on. change stores the per-day chart lists and the sleep and
 * awake values. It also builds day, month and year lists of the same length. getdisplay supplies
 * the page size. instantiateItem reads every list at one position and builds a date heading above
 * a DrawSleepView in day mode. It returns the page layout as its key, so isViewFromObject and
 * destroyItem can match and remove it. change and getdisplay must both run before the pager asks
 * for pages.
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

public class SleepDayTabhostAdapter extends PagerAdapter {

    private ArrayList<ArrayList<Integer>> mPaths;//画布数据
    private ArrayList<String> days = new ArrayList<String>();//日期
    private Context mContext;
    private int[] arr = new int[3];
    /**
     * Shared between instantiateItem and initdraw; it is recomputed for every page before initdraw
     * reads it.
     */
    private int rectangle_height;//矩形高度
    private int width;
    private int height;

    /**
     * Parallel date lists filled by getdayarray; index i holds the date i days before today,
     * matching mPaths index i.
     */
    ArrayList<Integer> day_arr;
    ArrayList<Integer> month_arr;
    ArrayList<Integer> year_arr;
    /**
     * These values go straight to DrawSleepView. Each list must have at least as many entries as
     * mPaths, since instantiateItem reads all of them at the same position.
     */
    ArrayList<Integer> sleepOntimeI = null;
    ArrayList<Integer> awakeOntimeI = null;
    ArrayList<String> sleepOntimeS = null;
    ArrayList<String> awakeOntimeS = null;

    int months;
    int years;
    public int stepnum_progress;
    public int distance_progress;
    public int calorie_progress;

    public SleepDayTabhostAdapter() {
        super();
    }

    public SleepDayTabhostAdapter(Context c) {
        this.mContext = c.getApplicationContext();


    }

    /**
     * The lists passed in are kept by reference. The date lists are rebuilt from the current clock
     * on each call, so their length always follows mPaths.size().
     */
    public void change(ArrayList<ArrayList<Integer>> mPaths, ArrayList<Integer> sleepOntimeI, ArrayList<Integer> awakeOntimeI, ArrayList<String> sleepOntimeS, ArrayList<String> awakeOntimeS) {
        this.mPaths = mPaths;
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1;//month 0--11

        years = year;
        months = month;

        getdayarray(mPaths.size());
        this.sleepOntimeI = sleepOntimeI;
        this.awakeOntimeI = awakeOntimeI;
        this.sleepOntimeS = sleepOntimeS;
        this.awakeOntimeS = awakeOntimeS;

    }

    /**
     * Walks back one day per entry, starting today. Example: starting on the 2nd gives 2, then 1.
     * The next decrement reaches 0, so the month steps back and day becomes the value
     * Utils.getmonth_days returns for that month and year.
     */
    public void getdayarray(int size) {
        //获取今天的年月日，每次滑动日期减1
        day_arr = new ArrayList<Integer>();
        month_arr = new ArrayList<Integer>();
        year_arr = new ArrayList<Integer>();
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1;//month 0--11
        int day = t.monthDay;
        for (int i = 0; i < size; i++) {
            day_arr.add(day);
            month_arr.add(month);
            year_arr.add(year);
            day--;
            if (day == 0) {
                month--;
                day = Utils.getmonth_days(month, year);
            }
            // Moves to December of the previous year only when the month has reached 0 and the
            // lookup above returned 0.
            if (day == 0 && month == 0) {
                month = 12;
                year--;
                day = Utils.getmonth_days(month, year);
            }
        }
    }


    /**
     * Must be called before pages are built: width goes to each DrawSleepView, and height bounds
     * each page.
     */
    public void getdisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * Reads the current rectangle_height, so it has to run after instantiateItem has set that
     * field for the page.
     */
    public void initdraw(LinearLayout l, ArrayList<Integer> juhe_arr, int val_first, int val_end, String val_first_time, String val_end_time) {
        DrawSleepView ds = new DrawSleepView(mContext, rectangle_height, width, DrawSleepView.daytype, juhe_arr, val_first, val_end, val_first_time, val_end_time);
        ds.invalidate();
        l.addView(ds);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException until change has supplied mPaths.
        return mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout juxing_layout = new LinearLayout(mContext);
        LinearLayout layout = new LinearLayout(mContext);


        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layout.setLayoutParams(layout_params);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView day = new TextView(mContext);
        // Year, month and day are joined without zero padding. The string is then parsed with the
        // yyyy-MM-dd pattern and reformatted with the mainband_date_whole pattern.
        String hean_date = String.valueOf(year_arr.get(position)) + "-" + String.valueOf(month_arr.get(position)) + "-" + String.valueOf(day_arr.get(position));

        String dateformat = mContext.getResources().getString(R.string.mainband_date_whole);
        String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM-dd"), dateformat);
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
        // The chart gets what is left of the page: for example, height 600 with a 50-pixel heading
        // and the 22-pixel top margin gives 528.
        rectangle_height = height - day_height - 22;
        LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
        juxing_layout.setLayoutParams(juxing_LinearLayoutparams);


        initdraw(juxing_layout, mPaths.get(position), sleepOntimeI.get(position), awakeOntimeI.get(position), sleepOntimeS.get(position), awakeOntimeS.get(position));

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
