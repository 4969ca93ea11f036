/*
 * Pager adapter that shows one page of sleep data per calendar week, counting back from the
 * current week; each week runs Sunday to Saturday. change stores the chart lists and the target,
 * then calls getweekdate. getweekdate finds this week's Saturday and steps back seven days per
 * entry. It fills parallel lists with each week's last day and first day, together with their
 * months and years. instantiateItem labels a page "first day--last day" above a DrawSleepView in
 * week mode. change and getdisplay must both run before the pager asks for pages.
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

public class SleepWeekTabhostAdapter extends PagerAdapter {

    private ArrayList<ArrayList<Float>> mPaths;//画布数据
    private ArrayList<String> days = new ArrayList<String>();//日期
    private Context mContext;
    private int[] arr = new int[3];
    private int rectangle_height;//矩形高度
    private int width;
    private int height;
    /**
     * week_head, head_month and head_year hold each week's last day; week_back, back_month and
     * back_year hold its first day. Index i is the week i weeks before the current one.
     */
    ArrayList<Integer> week_head;
    ArrayList<Integer> week_back;
    ArrayList<Integer> head_year;
    ArrayList<Integer> head_month;
    ArrayList<Integer> back_year;
    ArrayList<Integer> back_month;
    private int target;


    public int stepnum_progress;
    public int distance_progress;
    public int calorie_progress;

    public SleepWeekTabhostAdapter() {
        super();
    }

    public SleepWeekTabhostAdapter(Context c) {
        this.mContext = c.getApplicationContext();


    }

    /**
     * Rebuilds all six week lists on each call, so their length matches mPaths.
     */
    public void change(ArrayList<ArrayList<Float>> mPaths,  int target) {
        this.mPaths = mPaths;
        this.target = target;
        getweekdate(mPaths.size());
    }

    /**
     * Relies on Time.weekDay counting 0 for Sunday through 6 for Saturday.
     */
    public void getweekdate(int size) {
        week_head = new ArrayList<Integer>();
        week_back = new ArrayList<Integer>();
        head_month = new ArrayList<Integer>();
        back_month = new ArrayList<Integer>();
        head_year = new ArrayList<Integer>();
        back_year = new ArrayList<Integer>();


        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1;//month 0--11
        int day = t.monthDay;
        int weekdate = t.weekDay;


        // last day (Saturday) of the current week
        int date = 0;
        // Upper bound for the current month, taken from Utils.getmonth_days. It is used to detect
        // when Saturday falls in the next month.
        int month_days = Utils.getmonth_days(month, year);

        // Each case adds 6 - weekDay to today. Example: on Wednesday (3) the 29th with month_days
        // 30, 29 + 3 = 32 > 30. So the month moves forward (December wraps to January of the next
        // year) and date = 3 - (30 - 29) = 2.
        switch (weekdate) {
            case 0:
                if ((day + 6) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 6 - (month_days - day);

                } else {
                    date = day + 6;
                }
                break;
            case 1:
                if ((day + 5) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 5 - (month_days - day);

                } else {
                    date = day + 5;
                }
                break;
            case 2:
                if ((day + 4) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 4 - (month_days - day);

                } else {
                    date = day + 4;
                }
                break;
            case 3:
                if ((day + 3) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 3 - (month_days - day);

                } else {
                    date = day + 3;
                }
                break;
            case 4:
                if ((day + 2) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 2 - (month_days - day);

                } else {
                    date = day + 2;
                }
                break;
            case 5:
                if ((day + 1) > month_days) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    date = 1 - (month_days - day);

                } else {
                    date = day + 1;
                }
                break;
            // On Saturday, today is already the week's last day.
            case 6:
                date = day;
                break;
        }
        // Each pass records a week ending on nextdate and derives its first day. month and year
        // carry over between passes, so when a week reaches back into the previous month they
        // already name that month for the next week's last day.
        int nextdate = date;
        int tmpval = 0;
        int m_days;
        for (int i = 0; i < size; i++) {
            week_head.add(nextdate);
            head_month.add(month);
            head_year.add(year);
            // A last day of 7 or more keeps the first day in the same month: for example, 20 gives
            // 14.
            if (nextdate >= 7) {
                tmpval = nextdate - 6;
                week_back.add(tmpval);
                back_month.add(month);
                back_year.add(year);
            } else {
                // Otherwise the first day falls in the previous month. For example, nextdate 3
                // with a previous-month bound of 31 gives 31 - (6 - 3) = 28. Month 0 wraps to
                // December of the previous year.
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                    m_days = Utils.getmonth_days(month, year);
                    tmpval = m_days - (6 - nextdate);
                    week_back.add(tmpval);
                    back_month.add(month);
                    back_year.add(year);
                } else {
                    m_days = Utils.getmonth_days(month, year);
                    tmpval = m_days - (6 - nextdate);
                    week_back.add(tmpval);
                    back_month.add(month);
                    back_year.add(year);
                }
            }
            // The next week ends the day before this one began: a first day of 14 gives 13. When
            // this week began on the 1st, the month steps back (wrapping at January) and the next
            // week ends on that month's bound.
            if (tmpval == 1) {
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }
                m_days = Utils.getmonth_days(month, year);
                nextdate = m_days;
            } else {
                nextdate = tmpval - 1;
            }

        }
    }


    public void getdisplay(int width, int height) {
        this.width = width;
        this.height = height;
    }


    public void initdraw(LinearLayout l, ArrayList<Float> juhe_arr) {
        DrawSleepView ds = new DrawSleepView(mContext, rectangle_height, width, DrawSleepView.weektype,target, juhe_arr);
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
        //主要内容布局
        LinearLayout juxing_layout = new LinearLayout(mContext);
        LinearLayout layout = new LinearLayout(mContext);

        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        layout.setLayoutParams(layout_params);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView day = new TextView(mContext);
        // The first-day text gets the commonality_day string appended before it is parsed with
        // yyyy-MM-dd; the last-day text is parsed as is.
        String hean_date = String.valueOf(back_year.get(position)) + "-" + String.valueOf(back_month.get(position)) + "-" + String.valueOf(week_back.get(position)) + mContext.getResources().getString(R.string.commonality_day);
        String back_date = String.valueOf(head_year.get(position)) + "-" + String.valueOf(head_month.get(position)) + "-" + String.valueOf(week_head.get(position));

        String dateformat = mContext.getResources().getString(R.string.mainband_date_whole);
        String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM-dd"), dateformat);
        String end_date = Utils.setDate(Utils.getDate(back_date, "yyyy-MM-dd"), dateformat);
        // The label puts the week's first day (the back lists) before its last day (the head
        // lists).
        day.setText(start_date + "--" + end_date);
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
        // The chart height is the page height minus the measured label and its 22-pixel top
        // margin.
        rectangle_height = height - day_height - 22;
        LinearLayout.LayoutParams juxing_LinearLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rectangle_height);
        juxing_layout.setLayoutParams(juxing_LinearLayoutparams);


        initdraw(juxing_layout,mPaths.get(position));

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
