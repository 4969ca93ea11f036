/*
 * Backs the month grid of the history calendar and marks which days hold band data. The
 * constructor loads every record from HandBandDB once, builds a 42-cell grid for the given month,
 * and then runs database(). database() records which dates have steps, builds a newest-first list
 * of every day from today back to the oldest record with the gaps filled, and writes that list and
 * the daily calorie and step totals to SharedPreferences. getView then styles each cell by month,
 * weekend, today, the stored selection and whether that date has steps. The static data_date
 * string and several preference files carry this state to other code and to later adapters.
 */
package com.welvanex.handband.UI.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.getCalorieDB;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Day chosen through setCurrentDay; null means no day gets the selected background in getView.
     */
    private Calendar mCurrentDay;

    private Calendar mCurrentMonth;
    /**
     * Midnight of today, compared by equals against each cell's date in getView.
     */
    private Calendar mToday;
    private SharedPreferences date_equals;
    /**
     * Always 42 cells once refreshDays has run, which is the count getView serves.
     */
    private DayCell[] days;
    private String first_day;
    private String second_day;
    private int gap_day;
    int index;
    private String str;
    HandBandDB mHandBandDB;
    ArrayList<HandBandData> hand;
    private SimpleDateFormat Sidate;
    private SimpleDateFormat formatter;
    private String src;
    private String sign;
    private String mmslee;
    private String mmc;
    private String mmst;
    private ArrayList<String> finalDabs;
    private ArrayList<String> finalDate;
    private int CalorieNumber, SleepNumber, StepNumber;
    TextView dayViewTextView;
    ArrayList<Integer> Calor;
    ArrayList<Integer> step;
    private HandBandData mHand;
    private int calendar_number;
    private String currDate;
    public String date_record;
    String date_src = "";
    String strDate = "";
    String[] databaseDates = null;
    public String week;
    /**
     * Static, so every adapter shares it. It starts as "0" and database() rebuilds it as
     * comma-joined dates whenever at least one record exists.
     */
    public static String data_date = "0";
    private String userDate;
    private String date_year_months;


    /**
     * Maps a yyyy-MM-dd date to 1 when its record has a non-zero total step count, or 0 otherwise;
     * getView turns the 1 entries black.
     */
    private HashMap<String, Integer> Datebases;

    public CalendarAdapter(Context context, Calendar monthCalendar) {
        mHandBandDB = HandBandDB.getInstance(context);
        hand = (ArrayList<HandBandData>) mHandBandDB.queryAllHandBandData();
        CalorieNumber = 0;
        StepNumber = 0;
        SleepNumber = 0;
        mmc = "";
        mmst = "";
        mToday = DateHelper.createCurrentBeginDayCalendar();
        //记录当前月份
        mCurrentMonth = (Calendar) monthCalendar.clone();

        mContext = context;

        mCurrentMonth.set(Calendar.DAY_OF_MONTH, 1);
        Log.i("CalendarAdapter","CalendarAdapter");
        // database() reads mContext, so it must run after the assignment above. str and
        // date_year_months, which getView compares, are only filled after it.
        refreshDays();
        database();

        // Obtain the current time
        Sidate = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());
        str = Sidate.format(curDate);
        // With the default "0" this never equals str. So the month highlight for today stays off
        // and today's cell is hidden instead.
        date_year_months = mContext.getSharedPreferences("date_year_month",
                Context.MODE_PRIVATE).getString("year_month_key", "0");
        LogUtil.e("date00", date_year_months);

        SharedPreferences number = mContext.getSharedPreferences(
                "click_number", Context.MODE_PRIVATE);
        // getView resumes its 1 to 7 cycle from this stored value.
        calendar_number = number.getInt("number", 0);
    }

    /**
     * Exact string match on mDatetime, with no date normalising as in GetIndex, so both sides must
     * be written the same way.
     */
    public boolean HasDatabaseDateTime(String time) {
        for (int i = 0; i < hand.size(); i++) {
            HandBandData obj = hand.get(i);
            if (time.equals(obj.mDatetime)) {
                //数据库中有这一天的数据
                return true;
            }
        }
        return false;
    }

    /*
     * Loads the stored days and caches their dates, calories and steps
     */
    private void database() {

        ArrayList<ArrayList<Integer>> DateStep = getStepDB.getStepDays(hand);//每一天的步数
        ArrayList<ArrayList<Integer>> dateCalor = getCalorieDB
                .getCalorieDays(hand);// 每天卡路里的数
        System.out.println("**********----  " + dateCalor.size());

        //获取到那些天中存在数据，把每一天的日期按照一定的顺序添加到数据中


        date_equals = mContext.getSharedPreferences("date_equals",
                Context.MODE_PRIVATE);

        for (int i = 0; i < hand.size(); i++) {

            date_record = hand.get(i).mDatetime;

            String mDetailCalorie = hand.get(i).mDetailCalorie;


            // The first record wipes whatever an earlier adapter left in the shared string.
            if (i == 0) {
                data_date = "";
            }
            // Each date is put in front, so the string reverses record order. For example, records
            // A, B and C give "C,B,A," with a trailing comma.
            data_date = date_record + "," + data_date;


        }


        // split drops the trailing empty piece, so "C,B,A," yields three dates. With no records
        // the loop above doesn't run, and data_date keeps its earlier value, which starts as "0".
        if (data_date != null && !data_date.equals("")) {
            databaseDates = data_date.split(",");
        }


        Datebases = new HashMap<String, Integer>();

        for (int i = 0; i < databaseDates.length; i++) {

            mHand = HandBandDB.getInstance(mContext).queryOneTimeData(
                    databaseDates[i]);
            if (mHand != null) {
                SleepNumber = mHand.getSleepTime();
                StepNumber = mHand.getTotalStep();

            }


            // StepNumber is a field, so when the query finds no record the value from the previous
            // date is what is tested here.
            if (StepNumber != 0) {

                Datebases.put(databaseDates[i], 1);
            } else {
                Datebases.put(databaseDates[i], 0);
            }
        }

        LogUtil.e("1212121", Datebases + "");

        // 对于数据库中没有的日期进行补充一个日期
        ArrayList<String> date_gathers = new ArrayList<String>();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date_new = formatter.format(curDate);
        // This check compares with "0" only; an empty string still reaches split. The list starts
        // at today, as the step and calorie lists do, so one index means one day in all three.
        if (!data_date.equals("0") && data_date != null) {
            String[] str = data_date.split(",");
            // Today goes first and its own stored entry is skipped below, so today appears once
            // even when it has a record.
            date_gathers.add(date_new);
            for (String s : str) {
                if (!s.equals(date_new)) {
                    date_gathers.add(s);
                }
            }

        }


        // Offset in days from second_day for the next filled-in date. It climbs during one gap and
        // is set back to 1 after it.
        int sign = 1;
        // size() is read on every pass, so dates inserted below are walked too. Each pair after a
        // filled gap is then one day apart.
        for (int i = 0; i < date_gathers.size() - 1; i++) {

            first_day = date_gathers.get(i);  //大的时间

            second_day = date_gathers.get(i + 1);  //小的时间

            // Equal neighbours are skipped, so duplicate adjacent dates never produce a gap.
            if (first_day.equals(second_day)) {
                continue;
            }

            try {
                gap_day = daysBetween(first_day, second_day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The list must run newest to oldest for the gap to be positive. For example, with day
            // 10 then day 6 the gap is 4, and days 7, 8 and 9 are each inserted at i+1, leaving
            // 10, 9, 8, 7, 6.
            if (gap_day > 1) {

                for (int j = 1; j < gap_day; j++) {//开始添加时间
                    // FROM String TO java.util.Date
                    Date date = null;
                    try {
                        date = formatter.parse(second_day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, sign);
                    date = calendar.getTime();

                    String dates = formatter.format(date);
                    date_gathers.add(i + 1, dates);
                    ++sign;
                }

                // After gap-1 insertions sign equals gap, so this returns it to 1.
                sign = sign - gap_day + 1;
            }


        }


        for (String s : date_gathers) {
            // Produces the same newest-first dates with a trailing comma, for example "10,9,8,".
            date_src = date_src + s + ",";
        }


        if (date_src != null && !date_src.equals("") && date_equals != null
                && !date_equals.equals("")) {
            date_equals.edit().putString("data_date_calendar", date_src)
                    .commit();
        }


        // Each inner list is summed into one total per day, in the order the getStepDB and
        // getCalorieDB helpers returned them.
        Calor = getdaysvalues(dateCalor);//每天的消耗的卡路里
        step = getdaysvalues(DateStep);//每天的走的步数


        //将得到的卡路里和步数的数据提交到本地中去

        String data_Calor = "";
        // ArrayList.toString gives text such as "[120, 0, 35]", so the stored value is that text
        // followed by a comma.
        data_Calor = Calor + "," + data_Calor;

        String data_step = "";
        data_step = step + "," + data_step;

        SharedPreferences sp_calories = mContext.getSharedPreferences("calor_step",
                Context.MODE_PRIVATE);
        sp_calories.edit().putString("calor", data_Calor).commit();
        sp_calories.edit().putString("step", data_step).commit();


    }


    /**
     * 对比数据库中返回来的date（任意格式）
     *
     * @throws ParseException
     */
    public int GetIndex(String data) throws ParseException {
        // Both sides are normalised to yyyy-MM-dd before comparing. The result is 0 both for the
        // first entry and when nothing matches, and a date that fails to parse throws.
        if (data_date != null) {
            String[] arr = data_date.split(",");
            for (int i = 0; i < arr.length; ++i) {
                if (GetFormatDate(arr[i]).equals(GetFormatDate(data))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 根据日期的index获取消耗卡路里
     */
    public int GetCalor(int index) {
        // The loop serves as a bounds check: an index outside the list, or a zero total, returns 0
        // instead of throwing.
        for (int i = 0; i < Calor.size(); ++i) {
            if (Calor.get(i) != 0 && i == index) {
                return Calor.get(i);
            }
        }

        return 0;
    }


    /**
     * 根据日期的index获取走的步数
     */
    public int GetStep(int index) {
        // Same rule as GetCalor: an out-of-range index or a zero count returns 0.
        for (int i = 0; i < step.size(); ++i) {
            if (step.get(i) != 0 && i == index) {
                return step.get(i);
            }
        }

        return 0;
    }


    public String GetDatabaseDate(Calendar cdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = cdate.getTime();
        return sdf.format(date);
    }

    /**
     * Parsing and then formatting again turns equal dates written differently, such as a one-digit
     * month, into the same padded text.
     */
    public String GetFormatDate(String strDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(strDate);
        return sdf.format(date);
    }

    //得到每天的数值，采集的消耗的卡路里集合中
    public ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days) {

        ArrayList<Integer> days_cal = new ArrayList<Integer>();
        for (int i = 0; i < days.size(); ++i) {
            int values = 0;//每一天的卡路里的数值
            for (int j = 0; j < days.get(i).size(); ++j) {
                values += days.get(i).get(j);
            }
            days_cal.add(values);
        }
        return days_cal;
    }

    public void setCurrentDay(Calendar currentDay) {
        mCurrentDay = currentDay;
    }

    public final void setMonth(Calendar month) {
        // The grid is not rebuilt here; refreshDays reads mCurrentMonth, so it has to run
        // afterwards for the cells to follow.
        mCurrentMonth = (Calendar) month.clone();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View is being recycled. The recycle mechanism still works as normal
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Holds calendar_number in 1 to 7: it is set to 0 on reaching 7 and then incremented.
        if (calendar_number == 7)
            calendar_number = 0;
        ++calendar_number;
        View currentView = convertView;
        DayCell dayCell = days[position];

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentView = inflater.inflate(R.layout.history_calendar_item, null);
        }

        dayViewTextView = (TextView) currentView.findViewById(R.id.date);

        // Whether in current month
        boolean isCurrentMonth = dayCell.mDate.get(Calendar.MONTH) == mCurrentMonth.get(Calendar.MONTH);
        // Cells from the neighbouring months lose their click listener; current-month text starts
        // as gainsboro.
        if (!isCurrentMonth) {
            dayViewTextView.setOnClickListener(null);
        } else {
            dayViewTextView.setTextColor(mContext.getResources().getColor(
                    R.color.gainsboro));
        }

        // If Weekend
        if (DateHelper.isWeekendDay(dayCell.mDate)) {
            if (isCurrentMonth) {
                dayViewTextView.setTextColor(mContext.getResources().getColor(
                        R.color.gainsboro));
            } else {
                dayViewTextView.setTextColor(mContext.getResources().getColor(
                        R.color.calendar_secondary_weekend_font_color));
            }
        }

        // today or selected
        if (mToday.equals(dayCell.mDate)) {
            // The today background is only shown when the stored year-month equals the real
            // current one. Otherwise the cell is made invisible (View.INVISIBLE) and unclickable.
            if (str.equals(date_year_months)) {
                currentView.setBackgroundResource(R.drawable.current_day);
            } else {
                currentView.setVisibility(4);
                currentView.setOnClickListener(null);
            }
        } else if (mCurrentDay != null
                && DateHelper.equalsIgnoreTime(mCurrentDay.getTime(),
                dayCell.mDate.getTime())) {
            currentView
                    .setBackgroundResource(R.drawable.calendar_item_background_current);
        } else {
            // Cells outside the shown month that are neither today nor the chosen day are hidden
            // the same way.
            if (isCurrentMonth) {
                currentView.setBackgroundResource(R.drawable.list_item_background);
            } else {
                currentView.setVisibility(4);
                currentView.setOnClickListener(null);
            }
        }

        // chosen_day
        SharedPreferences sps = mContext.getSharedPreferences("SharPresent",
                Context.MODE_PRIVATE);
        String datess = sps.getString("key2", "0");

        LogUtil.e("000000000ddd", datess);
        int Present = sps.getInt("key3", 0);
        // The key3 value read just above is replaced by the position stored under "key".
        Present = getSharedPosition();
        if (datess != null && !datess.equals("0")) {

            // Only the first two dash-separated parts are kept, giving year-month text to compare
            // with date_year_months.
            String[] dates = datess.split("-");
            datess = dates[0] + "-" + dates[1];

            LogUtil.e("000000000aaa", "" + datess);

            // This runs after the backgrounds above, so a stored selection overrides the today and
            // chosen-day backgrounds.
            if (position == Present && datess.equals(date_year_months)) {
                currentView.setBackgroundResource(R.drawable.selected_day);
            }
        }
        currDate = GetDatabaseDate(dayCell.mDate);

        LogUtil.e("1212121", Datebases.get(currDate) + "::"
                + currDate);

        // 将那些有步数数据的日期设置为黑色的字体
        if (Datebases.get(currDate) != null
                && Datebases.get(currDate).intValue() == 1) {
            dayViewTextView.setTextColor(mContext.getResources().getColor(
                    R.color.black));

        }

        dayCell.getDescr();

        dayViewTextView.setText(dayCell.getDescr());


        String date = dayCell.getDescr();

        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = ""
                + (mCurrentMonth.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // The tag is replaced on every bind, so a recycled view always carries the cell it
        // currently shows.
        currentView.setTag(dayCell);

        return currentView;
    }

    private void chuli() {


        String date_dats[] = date_src.split(",");

        String cal;
        String st;

        for (String s : date_dats) {

            try {
                index = CalendarMonthView.GetDateIndex(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            cal = CalendarMonthView.GetCalor(index);
            st = CalendarMonthView.GetStep(index);

            if (cal.equals("0")) {
                if (st.equals("0")) {
                }
                continue;
            }

        }

    }

    public final void refreshDays() {

        // A cloned copy is used, so moving back to the week start never changes mCurrentMonth.
        Calendar currentDate = DateHelper.fromDateToCalendar(DateHelper
                .clearTime(((Calendar) mCurrentMonth.clone()).getTime()));
        currentDate.set(Calendar.DAY_OF_MONTH, 1);

        int firstDay = currentDate
                .get(Calendar.DAY_OF_WEEK);
        int dayShift;
        // dayShift is how many days the grid starts before the 1st. For example, if the 1st is a
        // Wednesday (DAY_OF_WEEK 4) and weeks start on Monday, the shift is 4 - 2 = 2, so the grid
        // opens on the Monday before.
        if (DateHelper.isMondayFirst()) {
            if (firstDay == Calendar.SUNDAY) {
                dayShift = 6;
            } else {
                dayShift = firstDay - 2;
            }
        } else {
            dayShift = firstDay - Calendar.SUNDAY;
        }
        currentDate.add(Calendar.DAY_OF_MONTH, -dayShift);

        // Six rows of seven days cover any month whatever weekday it starts on.
        days = new DayCell[42];
        for (int i = 0; i < days.length; i++) {

            // DayCell clones the calendar, so moving currentDate forward leaves cells already
            // built unchanged.
            days[i] = new DayCell(currentDate, (currentDate
                    .get(Calendar.DAY_OF_MONTH) + ""));
            DateHelper.increment(currentDate);



        }

    }

    public class DayCell {

        private String mDescription;

        private Calendar mDate;

        public DayCell(Calendar currentDate, String text) {
            this.mDescription = text;
            // Cloned so that later changes to the caller's calendar don't shift this cell.
            mDate = (Calendar) currentDate.clone();
        }

        public final String getDescr() {
            return mDescription;
        }


        public final Calendar getDate() {
            return mDate;
        }

        @Override
        public final int hashCode() {
            final int result = super.hashCode();
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            boolean result = true;
            if (this != other) {
                if (!(other instanceof DayCell)) {
                    result = false;
                } else {
                    DayCell otherA = (DayCell) other;
                    if (!mDate.equals(otherA.mDate)
                            || (mDate == null ? otherA.mDate != null : !mDate.equals(otherA.mDate))) {
                        result = false;
                    }
                }
            }
            return result;
        }

    }

    public void setDate(String mDate) {
        System.out.println("Now time:" + mDate);

    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @return smdate 减去 bdate 的天数
     * @throws ParseException
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time1 - time2) / (1000 * 3600 * 24);

        // The long result goes through its text form to an int; a value outside the int range
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }


    public int getSharedPosition() {
        SharedPreferences sp = mContext.getSharedPreferences("SharPresent",
                Context.MODE_PRIVATE);
        // Defaults to 0, so with nothing stored the first grid position is treated as selected
        // whenever the stored month matches.
        int Present = sp.getInt("key", 0);
        LogUtil.e("000000", "" + Present);
        return Present;
    }

}
