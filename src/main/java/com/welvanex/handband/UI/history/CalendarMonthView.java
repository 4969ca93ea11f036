/*
 * Shows a month grid with weekday captions and ties each day cell to per-day history (sleep,
 * calories, steps) kept in SharedPreferences. createTest parses the stored bracketed lists into
 * static lists and fills date_temp with the stored dates (through DateEquals). Values for a date
 * are found by its position in date_temp. Its click handler turns a grid position into a
 * yyyy-MM-dd date, highlights past days, and for a stored date with nonzero steps writes that
 * day's values to preferences and finishes the hosting Activity. Until createTest runs, the click
 * handler set in onFinishInflate passes the clicked cell's tag to a registered CalendarDatePick
 * observer.
 */
package com.welvanex.handband.UI.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welvanex.handband.R;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CalendarMonthView extends LinearLayout {
    
    public static String DATE_BROADCAST = "date_broadcast";
    
    private CalendarDatePick mObserver;
    
    /**
     * Static and set by every constructor, so all instances and the static getWeekOfDate use the
     * context of the most recently built view.
     */
    private static Context mContext;
    
    private CalendarAdapter mDaysAdapter;
    
    @SuppressWarnings("unused")
    private Calendar calendar = Calendar.getInstance();
    
    private GridView gridview;
    
    /**
     * Starts as the current month in onFinishInflate and is replaced by createTest and setMonth;
     * getMonth and getDataCaption read it.
     */
    private Calendar mInitialMonth;
    
    private SimpleDateFormat formatter;
    
    private String str_date;
    
    private String date_yerar_months;
    
    private String date_month;
    
    private Date date;
    
    /**
     * Day of month derived from the last clicked grid position; createTest saves it to the
     * "user_day" preferences when it renders, before any new click.
     */
    public int user_day;
    
    /**
     * Position offset reread from the "click_number" preferences on every draw and subtracted from
     * clicked positions.
     */
    private int calendar_number;
    
    int flag = 1;
    
    int key = 0;
    
    /**
     * Static last clicked date, built as "<year_month_key>-<day>", and returned by setData.
     */
    public static String date_user;
    
    @SuppressWarnings("static-access")
    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater li = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.history_calendar, this, true);
    }
    
    /**
     * Calor, Step and the two sleep lists are read by index, and index i is meant to match entry i
     * of date_temp.
     */
    static List<String> Calor = new ArrayList<String>();
    
    static List<String> Step = new ArrayList<String>();
    
    static List<String> date_heveSleep = new ArrayList<String>();
    
    static List<String> date_deepSleep = new ArrayList<String>();
    
    /**
     * Calors1, deepSleep, heveSleep and steps cache the last in-range value returned by their
     * getters.
     */
    static String Calors1;
    
    static String deepSleep;
    
    static String heveSleep;
    
    String calor;
    
    String step;
    
    String Calors[];
    
    String Steps[];
    
    /**
     * Loads the stored history lists, builds a new adapter for the given month, and replaces the
     * click handler set in onFinishInflate, so the date-pick observer is no longer called
     * afterwards.
     */
    public @SuppressLint("NewApi")
    void createTest(Calendar calendar) {
        // The lists are refilled from the stored values on every render.
        Calor.clear();
        Step.clear();
        date_heveSleep.clear();
        date_deepSleep.clear();
        // The sleep keys default to "0", so a missing key still adds a single "0" entry to each
        // sleep list.
        SharedPreferences spf = mContext.getSharedPreferences("date_sleeps", Context.MODE_PRIVATE);
        String deepSleep = spf.getString("deepSleep", "0");
        String heveSleep = spf.getString("haveSleeptime", "0");
        
        if (deepSleep != null && deepSleep != "") {
            // Values are stored as a bracketed comma list: "[7.5, 6.0]" loses its brackets, splits
            // into "7.5" and " 6.0", and trims to "7.5" and "6.0".
            deepSleep = deepSleep.replace("[", "").replace("]", "");
            String deepSleeps[] = deepSleep.split(",");
            for (String sm : deepSleeps) {
                String smp = sm.trim().trim();
                if (smp.length() > 0 && !smp.equals("")) {
                    date_deepSleep.add(smp);
                }
            }
        }
        if (heveSleep != null && heveSleep != "") {
            heveSleep = heveSleep.replace("[", "").replace("]", "");
            String heveSleeps[] = heveSleep.split(",");
            for (String sm : heveSleeps) {
                String smp = sm.trim().trim();
                if (smp.length() > 0) {
                    date_heveSleep.add(smp);
                }
            }
        }
        SharedPreferences sp = mContext.getSharedPreferences("calor_step",
                Context.MODE_PRIVATE);
        
        // These default to "", so a missing key leaves Calor or Step empty, and the getters then
        // return "0".
        calor = sp.getString("calor", "");
        step = sp.getString("step", "");
        
        if (calor != null && calor != "") {
            calor = calor.replace("[", "").replace("]", "");
            Calors = calor.split(",");
            for (String sm : Calors) {
                String smp = sm.trim().trim();
                if (smp.length() > 0) {
                    // A given index refers to the same position in date_temp.
                    Calor.add(smp);
                }
            }
        }
        if (step != null && step != "") {
            step = step.replace("[", "").replace("]", "");
            Steps = step.split(",");
            for (String sm : Steps) {
                String smp = sm.trim().trim();
                if (smp.length() > 0) {
                    Step.add(smp);
                }
            }
        }
        LogUtil.e("step-------view---------st", step + "：：：" + step.length());
        LogUtil.e("Calor---------view--------cal", calor + "::::" + calor.length());
        
        mInitialMonth = calendar;
        mDaysAdapter = new CalendarAdapter(mContext, mInitialMonth);
        gridview = (GridView)findViewById(R.id.calendar_days_gridview);
        
        gridview = (GridView)findViewById(R.id.calendar_days_gridview);
        gridview.setAdapter(mDaysAdapter);
        
        // year_month_key becomes the prefix of the clicked date; month_key becomes the month part
        // of the displayed month-day label.
        SharedPreferences date_yerar_month = mContext.getSharedPreferences("date_year_month",
                mContext.MODE_PRIVATE);
        date_yerar_months = date_yerar_month.getString("year_month_key", "0");
        date_month = date_yerar_month.getString("month_key", "0");
        
        initDayCaptions(mContext);
        
        // Today's date in the same yyyy-MM-dd form as date_user, for the past-or-future check on
        // click.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        str_date = formatter.format(curDate);
        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            
            protected String month_day;
            
            protected String month_days;
            
            private int present, last;
            
            int key = 0;
            
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Example: with calendar_number 3, position 10 gives day 7; with calendar_number
                // 6, position 10 gives 4 + 7 = 11.
                present = position;
                user_day = position - calendar_number;
                if (calendar_number >= 6) {
                    user_day = user_day + 7;
                    
                }
                // Single-digit days are not zero-padded; the yyyy-MM-dd parsers below accept "-7"
                // as well as "-07".
                date_user = date_yerar_months + "-" + user_day;
                SharedPreferences spss = mContext.getSharedPreferences("keysss",
                        mContext.MODE_PRIVATE);
                // Grid position saved by the previous click, even one made before this render, so
                // that cell can be cleared.
                int lasts = spss.getInt("key", 0);
                // Counts clicks handled by this listener; the position, date and count are saved
                // through getSharPresent.
                key++;
                getSharPresent(present, date_user, key);
                Date d1;
                try {
                    d1 = formatter.parse(str_date);
                    Date d2 = formatter.parse(date_user);
                    // Only when the clicked day is today or earlier are both earlier selections
                    // reset to white and the clicked cell marked selected; a click on a future day
                    // leaves the highlight as it was.
                    long l = d1.getTime() - d2.getTime();
                    if ((d1.getTime() - d2.getTime()) >= 0) {
                        gridview.getChildAt(lasts).setBackgroundResource(R.color.white);
                        gridview.getChildAt(last).setBackgroundResource(R.color.white);
                        v.setBackgroundResource(R.drawable.selected_day);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                
                // Builds a "month-day" string, parses it as MM-dd and reformats it with the
                // localized pattern from resources for display.
                month_day = date_month + "-" + user_day;
                
                String dateformat = getResources().getString(R.string.mainband_date_mmdd);
                month_days = Utils.setDate(
                        Utils.getDate(month_day, "MM-dd"), dateformat);
                
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = sdf.parse(date_user);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Besides returning the name, getWeekOfDate sets the static week, which is the
                // value stored under key_week below.
                String weekNum = getWeekOfDate(date);
                setData();
                
                try {
                    String cal;
                    String st;
                    // GetDateIndex gives 0 both for a match at position 0 and for no match, and
                    // the getters give "0" for an index past the end of their list.
                    int i = GetDateIndex(date_user);
                    cal = GetCalor(i);
                    st = GetStep(i);
                    String DeepSleep = GetdeepSleep(i);
                    String haveSleep = GetHaveSleep(i);
                    float deep = Float.parseFloat(DeepSleep);
                    float have = Float.parseFloat(DeepSleep);
                    // HasDatabase confirms the date is really stored, so values at index 0 are not
                    // passed on for a date that GetDateIndex failed to find.
                    if (!st.equals("0") && HasDatabase(date_user)) {
                        
                        // Each value is committed on its own; afterwards the context is cast to
                        // Activity and finished, so this view must live in an Activity.
                        SharedPreferences getsp = mContext.getSharedPreferences("data_step_calor",
                                mContext.MODE_PRIVATE);
                        getsp.edit().putInt("flag_dabs", 1).commit();
                        getsp.edit().putString("key_calor1", cal).commit();
                        getsp.edit().putString("key_step2", st).commit();
                        getsp.edit().putString("key_week", week).commit();
                        getsp.edit().putString("key_date", date_user).commit();
                        getsp.edit().putString("key_month_day", month_days).commit();
                        getsp.edit().putString("key_DeepSleep", DeepSleep).commit();
                        getsp.edit().putString("key_HeveStep", haveSleep).commit();
                        
                        ((Activity)mContext).finish();
                    }
                    
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The position is kept both in the field and in the "keysss" preferences, so the
                // next click can clear this cell even after a re-render.
                last = position; // 点击最后一次的值
                SharedPreferences spsss = mContext.getSharedPreferences("keysss",
                        mContext.MODE_PRIVATE);
                spsss.edit().putInt("key", last).commit();
                
            }
        });
        
        SharedPreferences shanr = mContext.getSharedPreferences("user_day",
                mContext.MODE_PRIVATE);
        shanr.edit().putInt("user_click_day", user_day).commit();
        
        // Fills date_temp, which HasDatabase and GetDateIndex need when a day is clicked.
        DateEquals();// 日期对比
        
    }
    
    protected static String setData() {
        return date_user;
    }
    
    @SuppressWarnings("null")
    public void DateEquals() {
        SharedPreferences date_equals = mContext.getSharedPreferences("date_equals",
                mContext.MODE_PRIVATE);
        String date_equalsa = date_equals.getString("data_date_calendar", "");
        
        if (!date_equalsa.equals("") && date_equalsa != null) {
            date_temp = date_equalsa.split(",");
            String sss = "";
            for (int i = 0; i < date_temp.length; i++) {
                sss = (sss + date_temp[i] + ",");
                String date_get = date_user;
                if (date_get == date_temp[i]) {
                    
                }
                LogUtil.e("sss==-------view----====sss", sss + "---");
            }
        }
    }
    
    /**
     * Static, so every instance shares the date list last loaded by DateEquals.
     */
    private static String[] date_temp;
    
    /**
     * Compares normalized yyyy-MM-dd forms, so "-7" matches a stored "-07"; an entry checked
     * before a match that will not parse throws ParseException.
     */
    public boolean HasDatabase(String date) throws ParseException {
        boolean mFlag = false;
        if (date_temp == null || date_temp.length <= 0) {
            return mFlag;
        }
        for (String strDate : date_temp) {
            if (GetFormatDate(strDate).equals(GetFormatDate(date))) {
                mFlag = true;
                break;
            }
        }
        return mFlag;
    }
    
    /**
     * Returns the first matching index; with no match, or with date_temp null or empty, it returns
     * 0.
     */
    public static int GetDateIndex(String date) throws ParseException {
        int mFlag = 0;
        if (date_temp == null || date_temp.length <= 0) {
            return mFlag;
        }
        for (int i = 0; i < date_temp.length; i++) {
            if (GetFormatDate(date_temp[i]).equals(GetFormatDate(date))) {
                mFlag = i;
                return mFlag;
            }
        }
        return mFlag;
    }
    
    static String steps;
    
    /**
     * size - 1 >= index means index < size: with 3 entries, index 2 returns the third entry and
     * index 3 returns "0".
     */
    private static String GetHaveSleep(int index) {
        if ((date_heveSleep.size() - 1) >= index) {
            if (date_heveSleep.size() > 0) {
                heveSleep = date_heveSleep.get(index);
            }
            return heveSleep;
        } else {
            return "0";
        }
    }
    
    /**
     * This uses the same bounds rule as GetHaveSleep: "0" past the end, else the entry.
     */
    private static String GetdeepSleep(int index) {
        if ((date_deepSleep.size() - 1) >= index) {
            if (date_deepSleep.size() > 0) {
                deepSleep = date_deepSleep.get(index);
            }
            return deepSleep;
        } else {
            return "0";
        }
    }
    
    /**
     * Same in-range rule as the sleep getters, applied to the calorie list.
     */
    public static String GetCalor(int index) {
        if ((Calor.size() - 1) >= index) {
            if (Calor.size() > 0) {
                Calors1 = Calor.get(index);
            }
            return Calors1;
        } else {
            return "0";
        }
    }
    
    /**
     * Same in-range rule, applied to the step list; a "0" result makes the click handler skip the
     * hand-off.
     */
    public static String GetStep(int index) {
        if ((Step.size() - 1) >= index) {
            if (Step.size() > 0) {
                steps = Step.get(index);
            }
            return steps;
        } else {
            return "0";
        }
    }
    
    private static String week;
    
    /**
     * Parsing and reformatting normalizes a date string to zero-padded form; with the default
     * lenient parsing, day 32 moves into the next month.
     */
    public static String GetFormatDate(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(strDate);
        return sdf.format(date);
    }
    
    /**
     * Default setup for the current month; clicks on cells with no tag are ignored, and clicks on
     * tagged cells pass the DayCell tag to the observer if one is registered.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInitialMonth = Calendar.getInstance();
        mDaysAdapter = new CalendarAdapter(mContext, mInitialMonth);
        
        GridView gridview = (GridView)findViewById(R.id.calendar_days_gridview);
        gridview.setAdapter(mDaysAdapter);
        
        initDayCaptions(mContext);
        
        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v.getTag() != null) {
                    if (mObserver != null) {
                        mObserver.onDatePicked((CalendarAdapter.DayCell)v.getTag());
                    }
                }
            }
        });
    }
    
    /**
     * Both setters rely on mDaysAdapter, which is set in onFinishInflate or createTest.
     */
    public final void setCurrentDay(Calendar currentDay) {
        mDaysAdapter.setCurrentDay(currentDay);
        refreshCalendar();
    }
    
    /**
     * Updates mInitialMonth as well, so getMonth and getDataCaption follow the month shown.
     */
    public final void setMonth(Calendar month) {
        mInitialMonth = month;
        mDaysAdapter.setMonth(month);
        refreshCalendar();
    }
    
    public final Calendar getMonth() {
        return mInitialMonth;
    }
    
    /**
     * Formats the held calendar as yyyy-MM-dd, so the day part is whatever day that calendar
     * holds.
     */
    public String getDataCaption() {
        String datastr = DateFormat.format("yyyy-MM-dd", mInitialMonth).toString();
        return datastr;
    }
    
    /**
     * Builds seven short weekday names, starting on Monday or Sunday as DateHelper.isMondayFirst
     * says and moving weekDay forward with DateHelper.increment after each one.
     */
    private void initDayCaptions(Context context) {
        String[] mDayCaptions = new String[7];
        SimpleDateFormat mWeekDateFormat = new SimpleDateFormat("EE");
        
        Calendar weekDay = DateHelper.createCurrentBeginDayCalendar();
        if (DateHelper.isMondayFirst()) {
            weekDay.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else {
            weekDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        for (int idx = 0; idx < 7; idx++) {
            mDayCaptions[idx] = mWeekDateFormat.format(weekDay.getTime());
            DateHelper.increment(weekDay);
        }
        
        GridView captionsGridView = (GridView)findViewById(R.id.calendar_captions_gridview);
        captionsGridView.setAdapter(new ArrayAdapter<String>(context,
                R.layout.history_calendar_caption_item, R.id.calendar_caption_date, mDayCaptions));
    }
    
    /**
     * Rebuilds the adapter's days first, then tells the grid to redraw with them.
     */
    public final void refreshCalendar() {
        mDaysAdapter.refreshDays();
        mDaysAdapter.notifyDataSetChanged();
    }
    
    public final void registerCalendarDatePickObserver(CalendarDatePick observer) {
        mObserver = observer;
    }
    
    public final void unregisterCalendarDatePickObserver() {
        mObserver = null;
    }
    
    /**
     * Rereading the offset on every draw means the next click uses the value currently stored.
     */
    @SuppressWarnings("static-access")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        
        SharedPreferences click_Number = mContext.getSharedPreferences("click_number",
                mContext.MODE_PRIVATE);
        calendar_number = click_Number.getInt("number", 0);
        
    }
    
    /**
     * On any intent it receives, it asks the day grid to redraw with the adapter's current data.
     */
    class DateCast extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            mDaysAdapter.notifyDataSetChanged();
        }
    }
    
    public void setDate(String date_user) {
        
    }
    
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
     * Sunday-first array: Wednesday, 4, gives index 3, calendar_Wed. It needs mContext set by a
     * constructor, and it also stores the result in the static week.
     */
    @SuppressWarnings("static-access")
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {
                mContext.getResources().getString(R.string.calendar_Sun),
                mContext.getResources().getString(R.string.calendar_Mon),
                mContext.getResources().getString(R.string.calendar_Tue),
                mContext.getResources().getString(R.string.calendar_Wed),
                mContext.getResources().getString(R.string.calendar_Thu),
                mContext.getResources().getString(R.string.calendar_Fri),
                mContext.getResources().getString(R.string.calendar_Sat)
        };
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        week = weekDays[w];
        return week;
    }
    
    /**
     * Writes the clicked position, the date and the click count under "SharPresent", committing
     * each value separately.
     */
    public void getSharPresent(int key, String key2, int key3) {
        SharedPreferences sp = mContext.getSharedPreferences("SharPresent", mContext.MODE_PRIVATE);
        sp.edit().putInt("key", key).commit();
        sp.edit().putString("key2", key2).commit();
        sp.edit().putInt("key3", key3).commit();
        
        LogUtil.e("000000", key + "");
    }
}
