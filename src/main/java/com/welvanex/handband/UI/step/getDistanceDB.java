/*
 * Turns per-day band records from the local database into chart series, upload strings and goal
 * values. Each record's comma-separated detail string is parsed into 96 quarter-hour integers
 * (zero-padded), summed into 24 hourly values, reversed together with the record dates, then
 * padded by synchronousdays with all-zero rows for calendar days that have no record. Goal methods
 * read the current user's profile and the "database" shared preferences ("step", "calorie") to
 * pick step and calorie targets, and saveTargetToDevice sends them to the band over Bluetooth.
 * calculateCurrentPassday replays the stored records to recompute and save the user's pass-day
 * count.
 */
package com.welvanex.handband.UI.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.sleep.getSleepDBT;
import com.welvanex.handband.UI.star21.HBBMIController;
import com.welvanex.handband.UI.star21.RoadConfig;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static helpers with no shared state, so each method works from its arguments, the
 * database and shared preferences.
 */
public class getDistanceDB {

    /**
     * Gives one 24-value hourly distance row per record, in reversed record order, with zero rows
     * for missing days; a null list still yields a single zero row from synchronousdays.
     */
    public static ArrayList<ArrayList<Integer>> getDistanceDays(List<HandBandData> hbdataList) {
        ArrayList<ArrayList<Integer>> initialdays = new ArrayList<>();
        ArrayList<String[]> allDaysStr = new ArrayList<>();
        ArrayList<Date> mdate = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                // Every token must be an integer string, or getIntAlldaysdata throws
                // NumberFormatException; tokens past the 96th are kept but never read by the
                // hourly grouping.
                String[] splitStr = data.getDetailDistance().split(",");
                allDaysStr.add(splitStr);
                // Dates are collected in the same order as the rows so that, once both are
                // reversed, index i of each still refers to the same record.
                mdate.add(Utils.getDate(data.mDatetime));
            }
        }
        initialdays = getIntAlldaysdata(allDaysStr);
        ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdata(initialdays);
        ArrayList<Date> date = sortDateArr(mdate);
        // synchronousdays inserts into both days and date in place and returns the same days list.
        days = synchronousdays(days, date, 24);
        return days;
    }

    /**
     * Same pipeline as getDistanceDays but only over the first passdays records, so passdays must
     * not exceed the list size or get(i) throws IndexOutOfBoundsException.
     */
    public static ArrayList<ArrayList<Integer>> getDistanceDays2(List<HandBandData> hbdataList, int passdays) {
        ArrayList<ArrayList<Integer>> initialdays = new ArrayList<>();
        ArrayList<String[]> allDaysStr = new ArrayList<>();
        ArrayList<Date> mdate = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < passdays; i++) {
                HandBandData data = hbdataList.get(i);
                String[] splitStr = data.getDetailDistance().split(",");
                allDaysStr.add(splitStr);
                mdate.add(Utils.getDate(data.mDatetime));
            }
        }
        initialdays = getIntAlldaysdata(allDaysStr);
        ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdata(initialdays);
        ArrayList<Date> date = sortDateArr(mdate);
        days = synchronousdays(days, date, 24);
        return days;
    }

    /**
     * Returns [stepTarget, calorieTarget], or an empty list when there is no database instance or
     * no user row for the signed-in email.
     */
    public static ArrayList<Integer> getTarget(Context mContext) {
        ArrayList<Integer> targetARR = new ArrayList<>();
        HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
        if (mHandBandDB != null) {
            HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail(mContext));
            Log.i("info", mHandBandUser + "");
            if (null != mHandBandUser) {
                float userheight = 170;
                float userweight = 60;
                String mheight = mHandBandUser.getHeight();
                String mweight = mHandBandUser.getWeight();
                // When the height contains "cm", the last two characters are cut from both height
                // and weight and height becomes metres, e.g. "175cm" gives 1.75; otherwise both
                // strings are parsed as stored, with no conversion.
                if (mheight.indexOf("cm") != -1) {
                    userheight = Float.parseFloat(mheight.substring(0, mheight.length() - 2)) / 100;
                    userweight = Float.parseFloat(mweight.substring(0, mweight.length() - 2));
                } else {
                    userheight = Float.parseFloat(mHandBandUser.getHeight());
                    userweight = Float.parseFloat(mHandBandUser.getWeight());
                }
                // Age, sex, pass days and average steps must be integer strings, otherwise
                // Integer.valueOf throws NumberFormatException.
                int userage = Integer.valueOf(mHandBandUser.getAge()).intValue();
                int usersex = Integer.valueOf(mHandBandUser.getSex()).intValue();
                int days = Integer.valueOf(mHandBandUser.getCurrentPassDays()).intValue();
                int avg = Integer.valueOf(mHandBandUser.getAvgSteps()).intValue();
                HBBMIController mHBBMIController = new HBBMIController(userheight, userweight, userage, usersex, days, avg);
                String startup_flag = mHandBandUser.getStartupFlag();
                Log.e("+++++++++startup_flag", startup_flag);
                int steps;
                steps = mHBBMIController.getSuggestGoalSteps();
                ArrayList<ArrayList<Integer>> days_steps = new ArrayList<>();
                // Records are counted through the application context, not mContext; the count
                // decides whether the early-days default applies.
                List<HandBandData> hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryAllHandBandData();
                SharedPreferences sp1 = ThisApp.getContext().getSharedPreferences("database",
                        Context.MODE_PRIVATE);
                int CustomSteps = sp1.getInt("step", 0);//步数目标
                int steptarget;
                // With fewer than 3 stored records the target is fixed at 8000, even if the user
                // saved a custom step value.
                if (hbdataList.size() < 3) {
                    steptarget = 8000;
                } else {
                    if (CustomSteps > 0) {//用户设置过计划，取用户设置的值
                        steptarget = CustomSteps;
                    } else {//否则计算步数目标
                        steptarget = steps;
                    }
                }
                //计算热量目标
                SharedPreferences spcal = mContext.getSharedPreferences("database",
                        Context.MODE_PRIVATE);
                // Calorie target comes from the same "database" preferences file; 0 means it was
                // never set.
                int cal_target = spcal.getInt("calorie", 0);
                if (cal_target == 0) {
                    cal_target = 2000;
                }
                LogUtil.e("steptarget   ", "   @@@@@@@  passday  " + days + "---goal-" + steptarget);
                // Order matters: saveTargetToDevice reads index 0 as steps and index 1 as
                // calories.
                targetARR.add(steptarget);
                targetARR.add(cal_target);
            }
        }
        return targetARR;
    }

    /**
     * 从第四天起遍历运动数据，达标则通关天数加一（不超过最大天数），
     * 未达标且当前天数不是关卡节点则减一，最后把目标和天数保存到用户
     */
    public static void calculateCurrentPassday(Context mContext) {
        // days starts at 0 on every call, so the count is rebuilt from the full history rather
        // than adjusted from the stored value.
        int days = 0;
        int goal = 0;
        HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
        if (mHandBandDB != null) {
            // getCurrentUserName returns the signed-in email, the same key getTarget uses.
            HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
            if (mHandBandUser != null) {
                List<HandBandData> mHandBandDataList = mHandBandDB.queryAllHandBandData();
                // With 3 or fewer records nothing is written to the user.
                if (mHandBandDataList != null && mHandBandDataList.size() > 3) {
                    for (int i = 3; i < mHandBandDataList.size(); i++) {
                        int steps = mHandBandDataList.get(i).getTotalStep();
                        // goal is overwritten for every record, so after the loop it holds the
                        // last record's goal, which is what gets saved.
                        goal = mHandBandDataList.get(i).getmStepGoal();
                        // For the last record a shortfall never lowers days and the last-update
                        // day is set only when the goal is met. Example: later records met, met,
                        // missed, met give 1, 2, then 1 if 2 is not in ROAD_CUSTOMS_PASS2 (else
                        // 2), then one more.
                        if (i + 1 == mHandBandDataList.size()) {
                            //最后一天
                            if (steps >= goal) {
                                if (days < RoadConfig.ROAD_MAX_PASSDAYS) {
                                    //达到最大通关天数后不再累计
                                    days++;
                                }
                                mHandBandUser.setLastUpdateDay(mHandBandDataList.get(i).mLastUpdate);
                            }
                        } else {
                            if (steps >= goal) {
                                if (days < RoadConfig.ROAD_MAX_PASSDAYS) {
                                    //达到最大通关天数后不再累计
                                    days++;
                                }
                            } else if (days > 0) {
                                // Linear search of the checkpoint array; j reaches the array
                                // length only when days matches no entry.
                                int j = 0;
                                for (; j < RoadConfig.ROAD_CUSTOMS_PASS2.length; j++) {
                                    if (RoadConfig.ROAD_CUSTOMS_PASS2[j] == days) {
                                        //是关卡节点则跳出
                                        break;
                                    }
                                }
                                //等于数组长度，则表示没有跳出，不是系数，那么减一
                                if (j == RoadConfig.ROAD_CUSTOMS_PASS2.length) {
                                    days--;
                                }
                            }
                            // For non-last records the last-update day advances whether or not the
                            // goal was met.
                            mHandBandUser.setLastUpdateDay(mHandBandDataList.get(i).mLastUpdate);
                        }
                    }
                    mHandBandUser.setGoalSteps(String.valueOf(goal));
                    mHandBandUser.setCurrentDays(String.valueOf(days));
                    // Persists goal and days in one update; getTarget later reads the pass days
                    // back through getCurrentPassDays.
                    mHandBandDB.updateHandBandUser(mHandBandUser);
                }
            }
        }
    }


    /**
     * Same lookup as getCurrentUserEmail but always with the application context.
     */
    private static String getCurrentUserName() {
        SignUpProvider mSignUpProvider = new SignUpProvider(ThisApp.getContext());
        return mSignUpProvider.getCurrentUserEmail();
    }

    /**
     * 保存目标值到设备中
     */
    public static void saveTargetToDevice() {
        // Unlike getTarget, the database instance is used without a null check.
        HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
        HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail(ThisApp.getContext()));
        if (mHandBandUser == null) {
            return;
        }
        float userheight = 170;
        float userweight = 60;
        String mheight = mHandBandUser.getHeight();
        String mweight = mHandBandUser.getWeight();
        if (mheight.indexOf("cm") != -1) {
            userheight = Float.parseFloat(mheight.substring(0, mheight.length() - 2)) / 100;
            userweight = Float.parseFloat(mweight.substring(0, mweight.length() - 2));
        } else {
            userheight = Float.parseFloat(mHandBandUser.getHeight());
            userweight = Float.parseFloat(mHandBandUser.getWeight());
        }
        int userage = Integer.valueOf(mHandBandUser.getAge()).intValue();
        int usersex = Integer.valueOf(mHandBandUser.getSex()).intValue();
        // getTarget reloads the same user; an empty result keeps the 4500/2000 defaults, and a
        // zero entry is also replaced by its default.
        ArrayList<Integer> target = getTarget(ThisApp.getContext());
        int steptar = 4500;
        int caltar = 2000;
        if (target.size() >= 2) {
            steptar = target.get(0) ==0?4500:target.get(0);
            caltar = target.get(1) ==0?2000:target.get(1);
        }
        // Height in metres times 100 gives whole centimetres, e.g. 1.75 becomes 175; weight is
        // truncated to an int.
        int stheight = (int) (userheight * 100);
        int stweight = (int) userweight;
        // A full day of resting consumption is subtracted so the band gets only the active part.
        // Example: male, 70 kg, 175 cm, age 30 gives 1696/24 = 70 per hour, 1680 a day, so 2000 -
        // 1680 = 320; the result can go negative.
        int mresume = getRestconsume(24, stheight, stweight, userage, usersex);
        int mcaltar = caltar - mresume;
        // Targets are sent only while connected; otherwise a toast is shown and nothing is queued
        // or retried.
        if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
            BluetoothApi.setDeviceUserInfo(userage, stheight, stweight, 0, steptar, 0, mcaltar, 0, 0);
        } else {
            Toast toast = Toast.makeText(ThisApp.getContext(), ThisApp.getContext().getResources().getString(R.string.target_savetarget), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Divides each record's total distance by 100, e.g. 1234 becomes 12.34; order follows the
     * input, with no reversal or gap filling.
     */
    public static ArrayList<Float> getdistanceDaysValues(List<HandBandData> hbdataList) {
        float TotalDistanceValue;
        ArrayList<Float> daydistancevalues = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                TotalDistanceValue = 1.0f * data.getTotalDistance() / 100;
                daydistancevalues.add(TotalDistanceValue);
            }
        }
        return daydistancevalues;
    }

    /**
     * Hourly sums in input order, without reversal or missing-day padding; a null list gives an
     * empty result.
     */
    public static ArrayList<ArrayList<Integer>> mDistanceDays(List<HandBandData> hbdataList) {
        ArrayList<ArrayList<Integer>> initialdays = new ArrayList<>();
        ArrayList<String[]> allDaysStr = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                String[] splitStr = data.getDetailDistance().split(",");
                allDaysStr.add(splitStr);
            }
        }
        initialdays = getIntAlldaysdata(allDaysStr);
        ArrayList<ArrayList<Integer>> days = getinitaldata(initialdays);
        return days;
    }

    //上传用的睡眠数据
    public static ArrayList<String> getUploadSleeDaysData(List<HandBandData> hbdataList) {
        // Each record's sleep detail is parsed by getSleepDBT and the resulting lists are
        // formatted for upload by getStepDB.uploaddatastr, keeping input order.
        ArrayList<ArrayList<Integer>> totalDaysData = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                String oneDayStr = data.getDetailSleep();
                ArrayList<Integer> totalData = getSleepDBT.parseSleepStrdata(oneDayStr);
                int aa = totalData.size();
                totalDaysData.add(totalData);
            }
        }
        ArrayList<String> originalSleepdata = getStepDB.uploaddatastr(totalDaysData);
        return originalSleepdata;
    }

    /**
     * Returns the raw distance detail strings unchanged, one per record, in input order.
     */
    public static ArrayList<String> getOriginalDistancedata(List<HandBandData> hbdataList) {
        ArrayList<String> allDaysStr = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                String splitStr = data.getDetailDistance();
                allDaysStr.add(splitStr);
            }
        }
        return allDaysStr;
    }

    /**
     * Run distance is the running share of steps times total distance, e.g. 2000 of 8000 steps
     * over 4.0 gives 1.0. The three lists must be index-aligned; a zero total uses float division,
     * giving NaN or Infinity instead of throwing.
     */
    public static ArrayList<Float> getRunDistancedata(ArrayList<Integer> totalSteps, ArrayList<Integer> runningSteps, ArrayList<Float> totaldiatance) {
        ArrayList<Float> rundistance = new ArrayList<>();
        float rundistancevalues;
        for (int i = 0; i < totalSteps.size(); i++) {
            rundistancevalues = 1.0f * runningSteps.get(i) / totalSteps.get(i) * totaldiatance.get(i);
            rundistance.add(rundistancevalues);
        }
        return rundistance;
    }

    /**
     * Walk distance is what remains of the total after the run part, index by index, so both lists
     * must be aligned and run must be at least as long as total.
     */
    public static ArrayList<Float> getWalkDistancedata(ArrayList<Float> totaldiatance, ArrayList<Float> rundiatance) {
        ArrayList<Float> walkdistance = new ArrayList<>();
        float walkdistancevalues;
        for (int i = 0; i < totaldiatance.size(); i++) {
            walkdistancevalues = totaldiatance.get(i) - rundiatance.get(i);
            walkdistance.add(walkdistancevalues);
        }
        return walkdistance;
    }


    /**
     * Sums every row into one value per row; an empty row gives 0.
     */
    public static ArrayList<Integer> totalSteps(ArrayList<ArrayList<Integer>> Days) {
        ArrayList<Integer> days_cal = new ArrayList<>();
        int values;
        for (int i = 0; i < Days.size(); i++) {
            values = 0;
            for (int j = 0; j < Days.get(i).size(); j++) {
                values += Days.get(i).get(j);
            }
            days_cal.add(values);
        }
        return days_cal;
    }

    /**
     * Per-day estimate from weight, height, age and sex, divided by 24 and truncated before
     * multiplying by time, so the result is always a multiple of time. Sex 1 uses the first
     * formula and any other value uses the second.
     */
    public static int getRestconsume(int time, float height, float weight, int age, int sex) {// 静息代谢率
        int rest_consume;
        if (sex == 1)// man
            rest_consume = ((int) ((66 + (13.7 * weight) + (5 * height) - (6.8 * age)) / 24)) * time;
        else
            rest_consume = ((int) ((655 + (9.6 * weight) + (1.7 * height) - (4.7 * age)) / 24)) * time;
        return rest_consume;
    }

    public static String getCurrentUserEmail(Context mContext) {
        SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
        String mUserEmail = mSignUpProvider.getCurrentUserEmail();
        return mUserEmail;
    }

    /**
     * Builds a new reversed copy and leaves the input list untouched.
     */
    public static ArrayList<Date> sortDateArr(ArrayList<Date> date) {
        ArrayList<Date> mdate = new ArrayList<Date>();
        for (int j = date.size() - 1; j >= 0; j--) {
            mdate.add(date.get(j));
        }
        return mdate;
    }

    /**
     * Builds hourly step percentages of target, with missing days filled in. The dates are reversed
     * to match the reversed rows.
     */
    public static ArrayList<ArrayList<Integer>> getDistanceDaysprecent(List<HandBandData> hbdataList, int target) {
        ArrayList<ArrayList<Integer>> initialdays = new ArrayList<>();
        ArrayList<String[]> allDaysStr = new ArrayList<>();
        ArrayList<Date> mdate = new ArrayList<>();
        if (null != hbdataList) {
            for (int i = 0; i < hbdataList.size(); i++) {
                HandBandData data = hbdataList.get(i);
                String[] splitStr = data.getDetailStep().split(",");
                allDaysStr.add(splitStr);
                mdate.add(Utils.getDate(data.mDatetime));
            }
        }
        initialdays = getIntAlldaysdata(allDaysStr);
        ArrayList<ArrayList<Integer>> days = getgetIntAlldaysdataprecent(initialdays, target);
        days = synchronousdays(days, sortDateArr(mdate), 24);
        return days;
    }

    /**
     * Each row keeps every parsed token; only rows shorter than 96 are zero-filled, so the 96-slot
     * grouping below can never run out of entries.
     */
    public static ArrayList<ArrayList<Integer>> getIntAlldaysdata(ArrayList<String[]> data) {
        ArrayList<ArrayList<Integer>> initialdays = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Integer> onedaysint = new ArrayList<>();
            for (int j = 0; j < data.get(i).length; j++) {
                int values = Integer.valueOf(data.get(i)[j]);
                onedaysint.add(values);
            }
            //不足96个时段则补零
            if (onedaysint.size() < 96) {
                int defectHour = 96 - onedaysint.size();
                for (int k = 0; k < defectHour; k++) {
                    onedaysint.add(0);
                }
            }
            initialdays.add(onedaysint);
        }
        return initialdays;
    }

    //每4个时段合成1小时，并倒序排列
    public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdata(ArrayList<ArrayList<Integer>> initialdata) {
        ArrayList<ArrayList<Integer>> days = new ArrayList<>();
        ArrayList<ArrayList<Integer>> pai_days = new ArrayList<>();
        // Reads indices 0 to 95 of each row in fours, e.g. quarter values 10, 20, 0, 5 become 35
        // for hour 0.
        for (int i = 0; i < initialdata.size(); i++) {
            ArrayList<Integer> onedays = new ArrayList<>();
            int count = 0;
            for (int j = 0; j < 24; j++) {
                int dayvalues = 0;
                for (int k = 0; k < 4; k++) {
                    int tota = initialdata.get(i).get(count);
                    dayvalues += tota;
                    count++;
                }
                onedays.add(dayvalues);
            }
            pai_days.add(onedays);
        }
        // Reversal mirrors sortDateArr, keeping rows and dates aligned for synchronousdays.
        for (int j = pai_days.size() - 1; j >= 0; j--) {
            days.add(pai_days.get(j));
        }
        return days;
    }

    //每4个时段合成1小时
    public static ArrayList<ArrayList<Integer>> getinitaldata(ArrayList<ArrayList<Integer>> initialdata) {
        // Same four-slot grouping as getgetIntAlldaysdata, but rows keep the input order.
        ArrayList<ArrayList<Integer>> pai_days = new ArrayList<>();
        for (int i = 0; i < initialdata.size(); i++) {
            ArrayList<Integer> onedays = new ArrayList<>();
            int count = 0;
            for (int j = 0; j < 24; j++) {
                int dayvalues = 0;
                for (int k = 0; k < 4; k++) {
                    int tota = initialdata.get(i).get(count);
                    dayvalues += tota;
                    count++;
                }
                onedays.add(dayvalues);
            }
            pai_days.add(onedays);
        }
        return pai_days;
    }

    //每小时数值占目标的百分比，并倒序排列
    public static ArrayList<ArrayList<Integer>> getgetIntAlldaysdataprecent(ArrayList<ArrayList<Integer>> initialdata, int target) {
        ArrayList<ArrayList<Integer>> alldaysIntprecent = new ArrayList<>();
        ArrayList<ArrayList<Integer>> pai_alldaysIntprecent = new ArrayList<>();
        for (int i = 0; i < initialdata.size(); i++) {
            ArrayList<Integer> onedaysprcent = new ArrayList<>();
            int count = 0;
            for (int j = 0; j < 24; j++) {
                int dayvalues = 0;
                for (int k = 0; k < 4; k++) {
                    int tota = initialdata.get(i).get(count);
                    dayvalues += tota;
                    count++;
                }
                // Rounds up, e.g. 333 steps of a 1000 target is 33.3, stored as 34. A zero target
                // makes the float division give Infinity, cast to Integer.MAX_VALUE, or NaN, cast
                // to 0.
                onedaysprcent.add((int) Math.ceil((float) dayvalues / target * 100.0F));
            }
            pai_alldaysIntprecent.add(onedaysprcent);
        }
        for (int j = pai_alldaysIntprecent.size() - 1; j >= 0; j--) {
            alldaysIntprecent.add(pai_alldaysIntprecent.get(j));
            Log.e("pai_alldaysIntprecent++++++++++++++++++++++++++++pai_alldaysIntprecent:",
                    String.valueOf(pai_alldaysIntprecent.get(j)));
        }
        return alldaysIntprecent;
    }

    /**
     * Expects one date per row, index-aligned, newest first. Each zero row is inserted together
     * with its date, so indices stay aligned, and the loop re-reads mdate.size(), so inserted
     * dates are visited too.
     */
    public static ArrayList<ArrayList<Integer>> synchronousdays(ArrayList<ArrayList<Integer>> synchronousdays, ArrayList<Date> mdate, int unit) {
        ArrayList<Integer> nulldatedays = new ArrayList<>();
        // 86,400,000 milliseconds fits in an int, so the int product does not overflow before
        // widening.
        long oneDayTime = 1000 * 60 * 60 * 24;
        // One zero-row instance is shared by every padded day, so changing one padded row would
        // change them all.
        for (int i = 0; i < unit; i++) {
            nulldatedays.add(0);
        }
        if (synchronousdays.size() > 0) {
            int difdays = 0;
            int tianshu = 0;
            String currentDaystr = Utils.getDateStr();
            Date currentDay = Utils.getDate(currentDaystr);
            for (int i = 0; i < mdate.size(); i++) {
                if (i == 0) {
                    // Inserts difdays zero rows at the front, each dated one day after the current
                    // front date, so the front ends difdays days after the newest record.
                    difdays = Utils.getGapCount(currentDay, mdate.get(i));
                    if (difdays >= 1) {//最近一天到今天之间缺的天数补空数据
                        for (int j = 0; j < difdays; j++) {
                            synchronousdays.add(0, nulldatedays);
                            Date nowTime = new Date(mdate.get(0).getTime() + oneDayTime);
                            mdate.add(0, nowTime);
                        }
                    }
                }
                // The gap is recomputed only when a next date exists; otherwise tianshu keeps its
                // previous value.
                if (mdate.size() - 1 >= i + 1) {//相邻两天相差的天数
                    tianshu = Utils.getGapCount(mdate.get(i), mdate.get(i + 1));
                }
                // Example: dates day 10 then day 7 give a gap of 3, so day 8 and then day 9 are
                // inserted at i + 1, leaving 10, 9, 8, 7 with two zero rows.
                if (tianshu > 1) {
                    for (int j = 0; j < tianshu - 1; j++) {
                        synchronousdays.add(i + 1, nulldatedays);
                        Date nowTime = new Date(mdate.get(i + 1).getTime() + oneDayTime);
                        mdate.add(i + 1, nowTime);
                    }
                }
            }
        } else {
            // An empty row list yields one zero row, and mdate is ignored.
            synchronousdays.add(nulldatedays);
        }
        return synchronousdays;
    }

}
