/*
 * Turns a list of HandBandData rows into per-day sleep values for display. Each row's sleep-alarm
 * string yields a clock time; that time is mapped to a slot index in the detailed sleep data (to
 * get a 0/1/2 state per day) or to a pixel position (for the wake marker), or kept as text. The
 * per-row results and their dates are reversed, gaps between dates (and up to today) are filled
 * with 0 or null placeholders, and the daily state series is split into seven-day pages. The value
 * list and date list stay index-aligned through every step, because each filler inserts into both
 * at the same position.
 */
package com.welvanex.handband.UI.sleep;

import android.text.format.Time;

import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static and keep no shared state; each public entry point builds its own lists
 * from the rows it is given.
 */
public class getSleepCycleDB {

    /**
     * 获得数据库睡眠详细数据
     *
     * @param hbdataList 需要从数据库获得数据
     * @return
     */
    public static ArrayList<ArrayList<Integer>> getweeksSleepCycleData(List<HandBandData> hbdataList, int screenwindth) {
        // Stays null when hbdataList is null, so callers get null rather than an empty list in
        // that case.
        ArrayList<ArrayList<Integer>> sleepOntime = null;
        ArrayList<Integer> oneDaytimesleep = new ArrayList<Integer>();
        ArrayList<Date> mdate = new ArrayList<Date>();
        if (hbdataList != null) {
            for (int i = 0; i < hbdataList.size(); i++) {
                //data 是HandBand表里的一条数据
                HandBandData data = hbdataList.get(i);
                //DetailSleep是一天睡眠的数据
                String oneDayStr = data.getDetailSleep();

                // Slot values parsed from the detail string; getHavesleep later reads slot indexs
                // and the slots from 81 onward.
                ArrayList<Integer> totalData = parseSleepStrdata(oneDayStr);
                int Mhead = 0;
                //提取mdatetime数据
                String mDatetime = data.mDatetime;
                String sleepalarm = data.mSleepAlarmTime;
                // A missing alarm string or one with fewer than two comma parts leaves Mhead at 0,
                // so the day still gets an entry and its date stays aligned.
                if (sleepalarm == null) {
                    //data.mSleepAlarmTime.=null,mhead=0;
                    Mhead = 0;

                } else {
                    //data.mSleepAlarmTime不为空
                    String[] onedaystr = sleepalarm.split(",");
                    if (onedaystr.length > 1) {
                        String sleepstr = onedaystr[0];
                        // Short first parts are not parsed for a time; the day state then depends
                        // only on whether any slot from 81 on is positive.
                        if (sleepstr.length() <= 13) {
                            Mhead = getHavesleep(totalData, 0);

                        } else {
                            String all = null;
                            if (sleepstr.contains("-")) {
                                String[] sleepstr2 = sleepstr.split("-");
                                if (sleepstr2.length > 2) {
                                    String alls = sleepstr2[2];
                                    if (alls.length() > 1) {
                                        // The last two characters of the third dash-separated part
                                        // are dropped, and the rest is used only if more than
                                        // three characters remain.
                                        String trimmed = alls.substring(0, alls.length() - 2);
                                        if (trimmed.length() > 3) {
                                            all = trimmed;
                                        }
                                    } else {
                                        getHavesleep(totalData, 0);
                                    }

                                } else {
                                    getHavesleep(totalData, 0);
                                }
                            } else {
                                // Without a dash, characters 8 to 12 (five characters) are taken
                                // as the time text.
                                all = sleepstr.substring(8, 13);
                            }
                            // If all is still null here, getIndex returns 0 and getHavesleep takes
                            // its index-less branch.
                            int indexs = getIndex(all);
                            Mhead = getHavesleep(totalData, indexs);
                        }
                    }

                }

                mdate.add(Utils.getDate(data.mDatetime));
                oneDaytimesleep.add(Mhead);

            }
            ArrayList<Integer> alldays = getIntAllweeksdata(oneDaytimesleep);
            ArrayList<Date> date = sortDateArr(mdate);
            ArrayList<Integer> synallweeks = synchronousdays(alldays, date);
            // getweekdata adds leading zeros to synallweeks and then pages it into weeks.
            sleepOntime = getweekdata(synallweeks);
            return sleepOntime;
        }
        return sleepOntime;
    }

    /**
     * 提取下索引（按15分钟一格换算时间）
     *
     * @param sleepOntimeStr
     * @return
     */
    public static int getIndex(String sleepOntimeStr) {
        // Returns 0 for null or empty input or when the text splits into more than two parts.
        int sleep = 0;
        if (sleepOntimeStr != null) {
            if (!sleepOntimeStr.equals("")) {
                String[] spiltstr = sleepOntimeStr.split(":");
                if (spiltstr.length > 0) {
                    if (spiltstr.length <= 2) {
                        int hourtime = Integer.parseInt(spiltstr[0]);
                        String min = spiltstr[1];
                        // A minute part of three or more characters loses its last character, so
                        // "30x" parses as 30.
                        if (min.length() > 2) {
                            min = min.substring(0, min.length() - 1);
                        }
                        int minute = Integer.parseInt(min);
                        // Hours after noon map to hour*4 + minute/15: "22:30" gives 88 + 2 = 90.
                        // Hours up to 12 are shifted by 95 to follow them: "01:15" gives 4 + 1 +
                        // 95 = 100.
                        if (hourtime > 12) {
                            sleep = hourtime * 4 + minute / 15;
                        } else {
                            sleep = hourtime * 4 + minute / 15 + 95;
                        }
                    }
                }
            }
        }
        return sleep;
    }

    /**
     * 提取索引
     *
     * @param time
     * @return
     */
    public static int getStringIndex(String time, int screenwindth) {
        int index = 0;
        // One hour spans two minwidth units across 33 columns; a 330-pixel width gives minwidth
        // 10.
        int minwidth = screenwindth / 33;
        // Fifteen hours from 20:00 through 10:00; hour 24 matches 0 through the % 24 comparison.
        int[] hourtime = {20, 21, 22, 23, 24, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        ArrayList<Integer> arrs = new ArrayList<Integer>();
        // Collects (j+1)*minwidth for even j from 2 to 30, one entry an hour: 3, 5, ... 31
        // columns.
        for (int j = 0; j < 33; j++) {
            if (j > 0 && j <= 30) {
                if (j % 2 == 0) {
                    arrs.add((j + 1) * minwidth);
                }
            }
        }
        // Any hour not in hourtime leaves index at 0.
        if (time != null) {
            if (!time.equals(null)) {
                if (!time.equals("")) {
                    String[] spiltstr = time.split(":");
                    if (spiltstr.length > 1) {
                        int hours = Integer.parseInt(spiltstr[0]);
                        String min = spiltstr[1];
                        if (min.length() > 2) {
                            min = min.substring(0, min.length() - 1);
                        }
                        int minutes = Integer.parseInt(min);
                        for (int i = 0; i < hourtime.length; i++) {
                            if (hours % 24 == hourtime[i] % 24) {
                                int index1 = i;
                                // Minutes scale to half-hour widths, truncated: 45 minutes with
                                // minwidth 10 gives (int)(1.5 * 10) = 15.
                                int index2 = (int) (minutes / 30F * minwidth);
                                // Worked case with minwidth 10 and "22:45": i is 2, arrs[2] is 70,
                                // so index = 70 - 20 + 15 = 65.
                                index = arrs.get(index1) - minwidth * 2 + index2;
                            }
                        }
                    }
                }
            }
        }
        return index;
    }

    /**
     * 获得数据库清醒时间
     *
     * @param hbdataList 需要从数据库获得数据
     * @return
     */
    public static ArrayList<String> getWakeDaysString(List<HandBandData> hbdataList) {
        ArrayList<String> sleepDays = new ArrayList<String>();
        ArrayList<Date> mdate = new ArrayList<Date>();
        // One entry per row, null where no time could be extracted, so positions match mdate.
        ArrayList<String> totalDaysData = new ArrayList<String>();
        ArrayList<Integer> detailtotalData = new ArrayList<Integer>();
        if (hbdataList != null) {
            for (int i = 0; i < hbdataList.size(); i++) {
                //data 是HandBand表里的一条数据
                HandBandData data = hbdataList.get(i);
                //提取mdatetime数据
                String mDatetime = data.mDatetime;
                String sleepalarm = data.mSleepAlarmTime;
                String all = null;
                // Rows without a usable alarm time still add a null so dates and values stay
                // paired.
                if (sleepalarm == null) {
                    //data.mSleepAlarmTime.=null
                } else {
                    //data.mSleepAlarmTime不为空
                    String[] onedaystr = sleepalarm.split(",");
                    if (onedaystr.length > 1) {
                        String sleepstr = onedaystr[0];
                        if (sleepstr.length() <= 13) {

                        } else {
                            if (sleepstr.contains("-")) {
                                String[] sleepstr2 = sleepstr.split("-");
                                if (sleepstr2.length > 2) {
                                    String alls = sleepstr2[2];
                                    if (alls.length() > 1) {
                                        String trimmed = alls.substring(0, alls.length() - 2);
                                        if (trimmed.length() > 3) {
                                            all = trimmed;
                                        }
                                    } else {

                                    }

                                } else {
                                }
                            } else {
                                // Same five-character slice as in getweeksSleepCycleData; this
                                // method keeps the text instead of converting it.
                                all = sleepstr.substring(8, 13);
                            }

                        }
                    }
                }
                mdate.add(Utils.getDate(data.mDatetime));
                totalDaysData.add(all);
            }
            //倒序排列
            ArrayList<String> paitotalDaysData = getStringAllweeksdata(totalDaysData);
            ArrayList<Date> date = sortDateArr(mdate);
            //进行二 次补0；
            sleepDays = synchroStrsays(paitotalDaysData, date);
            return sleepDays;
        }
        return sleepDays;
    }

    /**
     * 获得数据库睡眠的索引详细数据
     *
     * @param hbdataList 需要从数据库获得数据
     * @return
     */
    public static ArrayList<Integer> getWakeSIndex(List<HandBandData> hbdataList, int screenwindth) {
        // Returned as null when hbdataList is null, unlike getWakeDaysString, which returns an
        // empty list.
        ArrayList<Integer> sleepOntime = null;
        ArrayList<Integer> oneDaytimesleep = new ArrayList<Integer>();
        ArrayList<Date> mdate = new ArrayList<Date>();
        if (hbdataList != null) {
            for (int i = 0; i < hbdataList.size(); i++) {
                //data 是HandBand表里的一条数据
                HandBandData data = hbdataList.get(i);
                //DetailSleep是一天睡眠的数据
                String oneDayStr = data.getDetailSleep();

                int Mhead = 0;
                String sleepalarm = data.mSleepAlarmTime;
                String all = null;
                if (sleepalarm == null) {
                    //data.mSleepAlarmTime.=null
                    Mhead = 0;

                } else {
                    //data.mSleepAlarmTime不为空
                    String[] onedaystr = sleepalarm.split(",");
                    if (onedaystr.length > 1) {
                        String sleepstr = onedaystr[0];
                        if (sleepstr.length() <= 13) {
                            Mhead = 0;
                        } else {
                            if (sleepstr.contains("-")) {
                                String[] sleepstr2 = sleepstr.split("-");
                                if (sleepstr2.length > 2) {
                                    String alls = sleepstr2[2];
                                    if (alls.length() > 1) {
                                        // When the trimmed text is three characters or fewer,
                                        // Mhead keeps its 0 instead of getting a position.
                                        all = alls.substring(0, alls.length() - 2);
                                        if (all.length() > 3) {
                                            // Converts the time to a pixel offset with
                                            // getStringIndex, not a slot index, so the result fits
                                            // the chart width passed in.
                                            int indexs = getStringIndex(all, screenwindth);
                                            Mhead = indexs;
                                        }
                                    } else {
                                        Mhead = 0;
                                    }

                                } else {
                                    Mhead = 0;
                                }
                            } else {
                                all = sleepstr.substring(8, 13);
                                int indexs = getStringIndex(all, screenwindth);
                                Mhead = indexs;
                            }


                        }
                    }
                }
                mdate.add(Utils.getDate(data.mDatetime));
                oneDaytimesleep.add(Mhead);

            }
            ArrayList<Integer> alldays = getIntAllweeksdata(oneDaytimesleep);
            ArrayList<Date> date = sortDateArr(mdate);
            // Unlike getweeksSleepCycleData, the filled series is returned flat, without week
            // paging.
            sleepOntime = synchronousdays(alldays, date);
            return sleepOntime;
        }
        return sleepOntime;
    }

    /**
     * 将数据倒序排列
     *
     * @param initweeksdata
     * @return
     */
    public static ArrayList<String> getStringAllweeksdata(ArrayList<String> initweeksdata) {
        ArrayList<String> days = new ArrayList<String>();
        // Returns a new list; the input is not changed. The row list is read as oldest-first, so
        // the result is newest-first.
        for (int j = initweeksdata.size() - 1; j >= 0; j--) {
            days.add(initweeksdata.get(j));
        }
        return days;
    }


    /**
     * 与上次更改日期差值补位置
     *
     * @param synchronousdays
     * @return
     */
    public static ArrayList<String> synchroStrsays(ArrayList<String> synchronousdays, ArrayList<Date> mdate) {
        // A fixed 86,400,000 ms step is used to build each filler date.
        long oneDayTime = 24 * 60 * 60 * 1000;
        // An empty list gets a single null and is returned without reading mdate.
        if (synchronousdays.size() > 0) {
            String currentDaystr = Utils.getDateStr();
            // Today's date is rebuilt from its formatted string, so it matches the dates produced
            // by Utils.getDate.
            Date currentDay = Utils.getDate(currentDaystr);
            int tianshu = 0;
            for (int i = 0; i < mdate.size(); i++) {
                if (i == 0) {
                    // Before the first comparison, the days between today and the newest date are
                    // filled at the front; each new date is one day after the current front date,
                    // so the newest filler is first.
                    int difdays = Utils.getGapCount(currentDay, mdate.get(i));
                    if (difdays >= 1) {
                        for (int j = 0; j < difdays; j++) {
                            synchronousdays.add(0, null);
                            Date nowTime = new Date(mdate.get(0).getTime() + oneDayTime);
                            mdate.add(0, nowTime);
                        }
                    }
                }
                // tianshu is only recomputed when a next date exists; otherwise it keeps the value
                // from the previous iteration.
                if (mdate.size() - 1 >= i + 1) {
                    tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
                }

                // A gap of 3 days between positions i and i+1 inserts 2 fillers. Each one is dated
                // a day after the entry now at i+1, so dates still run newest to oldest.
                if (tianshu > 1) {
                    for (int j = 0; j < tianshu - 1; j++) {
                        // The value list and mdate both grow here and are changed in place, so the
                        // loop also visits the inserted dates, whose gaps are 1.
                        synchronousdays.add(i + 1, null);
                        Date nowTime = new Date(mdate.get(i + 1).getTime() + oneDayTime);
                        mdate.add(i + 1, nowTime);
                    }
                }


            }
            return synchronousdays;

        } else {
            synchronousdays.add(null);
            return synchronousdays;
        }


    }

    /**
     * 将日期倒序排列
     *
     * @param date
     */
    public static ArrayList<Date> sortDateArr(ArrayList<Date> date) {
        // Same reversal as getIntAllweeksdata, applied to dates so they line up with the reversed
        // values.
        ArrayList<Date> mdate = new ArrayList<Date>();
        for (int j = date.size() - 1; j >= 0; j--) {
            mdate.add(date.get(j));
        }
        return mdate;
    }

    /**
     * 初步解析头部数据
     *
     * @param datastr
     */
    public static ArrayList<Integer> parseSleepStrdata(String datastr) {
        ArrayList<Integer> mhead = new ArrayList<Integer>();
        // Keeps the leading number of each comma-separated token. "5-3,-2-1,,7" yields [5, 2, 7]:
        // a leading '-' is stripped before splitting, and empty tokens are skipped.
        String[] onedaystr = datastr.split(",");
        for (int z = 0; z < onedaystr.length; z++) {
            String mes1 = onedaystr[z];
            // An empty token leaves s as '\0', so mess stays empty and nothing is added.
            char s = '\0';
            if (mes1.length() > 0) {
                s = mes1.charAt(0);
            }
            String mess;
            if (s == '-') {
                mess = mes1.substring(1, mes1.length());
            } else {
                mess = mes1;
            }
            String[] messall = mess.split("-");
            String messhead = messall[0];
            if (messhead != null && !messhead.equals("")) {
                // A non-numeric head throws NumberFormatException from parseInt.
                int heads = Integer.parseInt(messhead);
                mhead.add(heads);
            }
        }
        return mhead;
    }

    /**
     * 判断当天的睡眠状态（0、1或2）
     *
     * @param datahead
     */
    public static int getHavesleep(ArrayList<Integer> datahead, int indexs) {
        // Returns 2 when the slot at indexs is positive, 1 when any slot from 81 on is positive,
        // and 0 otherwise.
        int sleepdays = 0;
        //datahead  是我们得到的当天清醒入睡数据
        if (datahead.size() > 81 && datahead.size() > indexs && indexs > 0) {
            // Each pass repeats the same test on the same slot, so the loop count does not change
            // the result.
            for (int j = 0; j < datahead.size(); j++) {
                // Example: indexs 90 holding 3 gives 2. If it holds 0 but slot 85 holds 1, the
                // result is 1.
                if (datahead.get(indexs) <= 0) {

                    for (int i = 81; i < datahead.size(); i++) {
                        if (datahead.get(i) > 0) {
                            sleepdays = 1;
                            break;
                        }
                    }
                } else {
                    sleepdays = 2;
                }
            }
            return sleepdays;
        } else {
            if (datahead.size() > 81) {
                for (int i = 81; i < datahead.size(); i++) {
                    if (datahead.get(i) > 0) {
                        sleepdays = 1;
                        return sleepdays;
                    }
                }
            } else {
                return sleepdays;
            }
        }
        return sleepdays;
    }

    /**
     * 排列日期
     *
     * @param mPaths
     * @return
     */

    public static ArrayList<ArrayList<Integer>> getweekdata(ArrayList<Integer> mPaths) {
        ArrayList<ArrayList<Integer>> week_arr = new ArrayList<ArrayList<Integer>>();
        // Time.weekDay runs from 0 (Sunday) to 6 (Saturday).
        Time time = new Time();
        time.setToNow();
        int weeks = time.weekDay;
        switch (weeks) {
            // 6 - weekDay zeros are added at the front of mPaths, changing the caller's list. Once
            // each week is reversed, today lands on its own weekday position and later weekdays
            // show 0.
            case 0: {
                for (int i = 0; i < 6; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }
            case 1: {
                for (int i = 0; i < 5; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }
            case 2: {
                for (int i = 0; i < 4; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }

            case 3: {
                for (int i = 0; i < 3; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }

            case 4: {
                for (int i = 0; i < 2; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }

            case 5: {
                for (int i = 0; i < 1; i++) {
                    mPaths.add(0, 0);
                }

                break;
            }

            case 6: {
                break;
            }
            default:
                break;

        }
        int cout = 0;
        int pagenum;
        // Rounds the page count up: 13 entries give 2 pages.
        if ((mPaths.size() % 7) == 0) {
            pagenum = (mPaths.size() / 7);
        } else {
            pagenum = (mPaths.size() / 7) + 1;
        }
        // Worked case for Wednesday (3) with 10 values v0..v9, newest first: after 3 zeros are
        // added, page one is [v3, v2, v1, v0, 0, 0, 0] and page two is [0, v9, ..., v4].
        for (int i = 0; i < pagenum; i++) {
            ArrayList<Integer> week = new ArrayList<Integer>();
            ArrayList<Integer> p_week = new ArrayList<Integer>();
            for (int j = 0; j < 7; j++) {
                if (cout < mPaths.size()) {
                    week.add(mPaths.get(cout));
                    cout++;
                } else {
                    // A short last page is padded with zeros before reversal, so those zeros end
                    // up at the Sunday end.
                    week.add(0);
                }

            }
            // Reversing each seven-entry page puts the oldest day first and Sunday at index 0.
            for (int j = 6; j >= 0; j--) {
                p_week.add(week.get(j));
            }
            week_arr.add(p_week);
        }
        return week_arr;
    }


    /**
     * 将数据倒序排列
     *
     * @param initweeksdata
     * @return
     */
    public static ArrayList<Integer> getIntAllweeksdata(ArrayList<Integer> initweeksdata) {
        ArrayList<Integer> days = new ArrayList<Integer>();
        // Read as oldest-first, so the result is newest-first, matching the date order from
        // sortDateArr.
        for (int j = initweeksdata.size() - 1; j >= 0; j--) {
            days.add(initweeksdata.get(j));
        }
        return days;
    }


    /**
     * 与上次更改日期差值补位置
     *
     * @param synchronousdays
     * @return
     */
    public static ArrayList<Integer> synchronousdays(ArrayList<Integer> synchronousdays, ArrayList<Date> mdate) {
        // Same gap filling as synchroStrsays, but placeholders are 0 so the result can feed
        // getweekdata or a chart directly.
        long oneDayTime = 24 * 60 * 60 * 1000;
        if (synchronousdays.size() > 0) {
            String currentDaystr = Utils.getDateStr();
            Date currentDay = Utils.getDate(currentDaystr);
            int tianshu = 0;
            for (int i = 0; i < mdate.size(); i++) {
                if (i == 0) {
                    // The same value returned here sets how many leading days are added before
                    // today's entry; the result is used as a count, so fewer than one adds
                    // nothing.
                    int difdays = Utils.getGapCount(currentDay, mdate.get(i));
                    if (difdays >= 1) {
                        for (int j = 0; j < difdays; j++) {
                            synchronousdays.add(0, 0);
                            //添加日期
                            Date nowTime = new Date(mdate.get(0).getTime() + oneDayTime);
                            mdate.add(0, nowTime);
                        }
                    }
                }
                if (mdate.size() - 1 >= i + 1) {
                    tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
                }

                if (tianshu > 1) {
                    for (int j = 0; j < tianshu - 1; j++) {
                        // Inserting at i+1 keeps values and dates paired, since mdate gets its
                        // matching date at the same index.
                        synchronousdays.add(i + 1, 0);
                        Date nowTime = new Date(mdate.get(i + 1).getTime() + oneDayTime);
                        mdate.add(i + 1, nowTime);
                    }
                }


            }
            return synchronousdays;

        } else {
            // An empty series becomes a single 0, so getweekdata still produces one week.
            synchronousdays.add(0);
            return synchronousdays;
        }


    }

}
