/*
 * Stores wristband activity and user profiles in a local SQLite database through one shared
 * instance with two tables: "datas", where each row holds step, calorie, distance and sleep
 * figures and goals for a date, and "user", which holds profile rows with an optional PNG icon.
 * Each query or write method first calls open(), which reuses the connection held in the database
 * field or builds a new one through DatabaseHelper, so that field is state shared by all calls.
 * Most writers notify observers of the matching Provider URI through the content resolver. Rows
 * become HandBandData and HandBandUser objects by reading cursor columns at fixed positions.
 * checkColumnExist and insert_DeviceId add two columns to an older "datas" table while the app
 * runs.
 */
package com.welvanex.handband.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only the context and one connection, so every method of an instance works through the same
 * SQLiteDatabase object.
 */
public class HandBandDB
{
    private final static String TAG = "HandBandDB";
    
    /**
     * Used both to build the DatabaseHelper and to reach the content resolver for change
     * notifications.
     */
    private Context mContext;
    
    /**
     * Null until the first open(), and stays null if getConnection fails.
     */
    private SQLiteDatabase database;
    
    /**
     * Shared instance created lazily by getInstance.
     */
    private static HandBandDB handbanddb = null;
    
    /**
     * Public, so a caller can build a separate instance with its own connection field instead of
     * the shared one from getInstance.
     */
    public HandBandDB(Context context)
    {
        mContext = context;
    }
    
    /**
     * Keeps the context from the first call; contexts passed on later calls are ignored because
     * the instance already exists.
     */
    public static HandBandDB getInstance(Context context)
    {
        if (handbanddb == null)
        {
            handbanddb = new HandBandDB(context);
        }
        return handbanddb;
    }
    
    /**
     * Builds a connection only when none exists or the old one was closed. If getConnection
     * returns null the field stays null, and the user-table methods test for that after calling
     * open().
     */
    private void open() throws SQLException
    {
        if (database == null || ! database.isOpen())
        {
            database = getConnection();
        }
    }
    
    /**
     * Creates a new DatabaseHelper on each call and asks it for a writable database. Any exception
     * is caught and dropped, so a failure shows up only as a null return, never as a thrown
     * SQLException.
     */
    private SQLiteDatabase getConnection()
    {
        SQLiteDatabase sqliteDatabase = null;
        try
        {
            final DatabaseHelper helper = new DatabaseHelper(mContext);
            sqliteDatabase = helper.getWritableDatabase();
        }
        catch (Exception ex)
        {
        }
        
        return sqliteDatabase;
    }
    
    /**
     * Inserts one day's row under SQLite's REPLACE rule, so a row that breaks a uniqueness
     * constraint is deleted and the new one is written in its place. Missing detail strings get
     * placeholder values, so read-back never yields null for those columns. Returns the new row
     * id, or -1 when the insert fails.
     */
    public synchronized long addHandBandData(HandBandData data)
    {
        // -1 matches the error value from insertWithOnConflict, so callers get the same value
        // whether the insert fails or throws before it runs.
        long rowID = -1;
        open();
        LogUtil.d(TAG,
            "addHandBandData " + data.mDatetime + "|mTotalStep " + data.mTotalStep + "|mTotalCalorie "
                + data.mTotalCalorie + "|mTotalDistance " + data.mTotalDistance + "|mDetailStep " + data.mDetailStep
                + "|mDetailCalorie " + data.mDetailCalorie + "|mDetailDistance " + data.mDetailDistance);
        try
        {
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("date", data.mDatetime);
            cv.put("totalstep", data.mTotalStep);
            cv.put("totalcalorie", data.mTotalCalorie);
            cv.put("totaldistance", data.mTotalDistance);
            cv.put("sleeptime", data.mSleepTime);
            
            // Null and empty strings are both stored as "0,0", so readers always get a
            // comma-separated pair.
            if (data.mDetailStep != null && ! data.mDetailStep.equals(""))
                cv.put("detailstep", data.mDetailStep);
            else
                cv.put("detailstep", "0,0");
            
            if (data.mDetailCalorie != null && ! data.mDetailCalorie.equals(""))
                cv.put("detailcalorie", data.mDetailCalorie);
            else
                cv.put("detailcalorie", "0,0");
            
            if (data.mDetailDistance != null && ! data.mDetailDistance.equals(""))
                cv.put("detaildistance", data.mDetailDistance);
            else
                cv.put("detaildistance", "0,0");
            
            // Only null is replaced here. An empty detailsleep or detailactive string is stored as
            // given, unlike the three detail fields above.
            if (data.mDetailSleep == null)
            {
                cv.put("detailsleep", "0-0");
            }
            else
            {
                cv.put("detailsleep", data.mDetailSleep);
            }
            
            if (data.mDetailActive == null)
            {
                cv.put("detailactive", "0");
            }
            else
            {
                cv.put("detailactive", data.mDetailActive);
            }
            
            cv.put("caloriegoal", data.mCalorieGoal);
            
            cv.put("stepgoal", data.mStepGoal);
            
            cv.put("sleepgoal", data.mSleepGoal);
            
            // Stamps the row with the current epoch milliseconds as a string when the caller gives
            // none. queryUploadHandBandData later selects rows by this value.
            if (data.mLastUpdate == null)
                cv.put("lastupdate", String.valueOf(System.currentTimeMillis()));
            else
                cv.put("lastupdate", data.mLastUpdate);
            
            cv.put("user_id", data.mUserId);
            // Null alarm time and device id become empty strings, so these columns are never null
            // for rows inserted here.
            if(data.mSleepAlarmTime==null){
            	cv.put("msleepalarmtime", "");
            }else{
            	cv.put("msleepalarmtime", data.mSleepAlarmTime);
            }
            if(data.mdeviceId==null){
            	cv.put("deviceid", "");
            }else{
            	cv.put("deviceid", data.mdeviceId);
            }

            // CONFLICT_REPLACE makes the insert work as an upsert for whatever unique constraint
            // the table defines.
            rowID = database.insertWithOnConflict("datas",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE);
            // Sent inside the transaction, before it is marked successful and committed by
            // endTransaction.
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            // endTransaction commits only if setTransactionSuccessful was reached. If the insert
            // or notify throws, the row is rolled back and the exception still reaches the caller.
            if (database != null)
            {
                database.endTransaction();
            }
        }
        return rowID;
    }
    
    /**
     * Deletes every row whose date equals the argument, without a transaction. Returns the count
     * removed, which is 0 when no row matches.
     */
    public synchronized int deleteHandBandData(String datatime)
    {
        open();
        int numRow = database.delete("datas",
            "date=?",
            new String[] { String.valueOf(datatime) });
        mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
        return numRow;
    }
    
    /**
     * Clears the whole "datas" table with raw SQL. It returns nothing and sends no change
     * notification.
     */
    public synchronized void deleteAllHandBandData()
    {
        open();
        database.execSQL("delete from datas");
    }
    
    /**
     * Partial update of the row chosen by getDateTime(): only non-null strings and non-zero
     * numbers are written. A real zero cannot be stored here, so a totalstep of 0 leaves the old
     * step count in place. lastupdate is always refreshed. Returns the number of rows changed.
     */
    public synchronized int updateHandBandData(HandBandData data)
    {
        open();
        LogUtil.d(TAG, "-------------updateHandBandData");
        int numRow = 0;
        try
        {
            database.beginTransaction();
            final ContentValues values = new ContentValues();
            // date itself can be rewritten, because the WHERE clause uses getDateTime() rather
            // than the new values.
            if (data.mDatetime != null)
                values.put("date", data.mDatetime);
            if (data.mTotalStep != 0)
                values.put("totalstep", data.mTotalStep);
            if (data.mTotalCalorie != 0)
                values.put("totalcalorie", data.mTotalCalorie);
            if (data.mTotalDistance != 0)
                values.put("totaldistance", data.mTotalDistance);
            if (data.mSleepTime != 0)
                values.put("sleeptime", data.mSleepTime);
            if (data.mDetailStep != null)
                values.put("detailstep", data.mDetailStep);
            if (data.mDetailCalorie != null)
                values.put("detailcalorie", data.mDetailCalorie);
            if (data.mDetailDistance != null)
                values.put("detaildistance", data.mDetailDistance);
            if (data.mDetailSleep != null)
                values.put("detailsleep", data.mDetailSleep);
            if (data.mDetailActive != null)
                values.put("detailactive", data.mDetailActive);
            
            if (data.mCalorieGoal != 0)
                values.put("caloriegoal", data.mCalorieGoal);
            
            if (data.mStepGoal != 0)
                values.put("stepgoal", data.mStepGoal);
            
            if (data.mSleepGoal != 0)
                values.put("sleepgoal", data.mSleepGoal);
            
            values.put("lastupdate", String.valueOf(System.currentTimeMillis()));
            if (data.mUserId != 0)
                values.put("user_id", data.mUserId);
            
            // Empty strings are skipped for these two columns, while empty detail strings above
            // are still written.
            if (data.mSleepAlarmTime != null&&!data.mSleepAlarmTime.equals(""))
                values.put("msleepalarmtime", data.mSleepAlarmTime);
            if (data.mdeviceId != null&&!data.mdeviceId.equals(""))
                values.put("deviceid", data.mdeviceId);
            
            numRow = database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(data.getDateTime()) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
        return numRow;
    }
    
    /**
     * Writes one arbitrary column, named by the caller, on the row matching time, and stamps
     * lastupdate. The column name goes into ContentValues unchecked, so a name that is not in the
     * table makes the update throw inside the transaction, which then rolls back.
     */
    public synchronized int updateOneData(String datacolumn, String datainfo, String time)
    {
        open();
        int numRow = 0;
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(datacolumn, datainfo);
            values.put("lastupdate", String.valueOf(System.currentTimeMillis()));
            numRow = database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(time) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
        return numRow;
    }
    
    /**
     * Same effect as updateOneData("detailstep", detailStep, time). Returns the number of rows
     * changed.
     */
    public synchronized int updateDetailStep(String time, String detailStep)
    {
        open();
        int numRow = 0;
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("detailstep", detailStep);
            values.put("lastupdate", String.valueOf(System.currentTimeMillis()));
            numRow = database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(time) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
        return numRow;
    }
    
    /**
     * Writes the string value into stepgoal on the row for the given date. lastupdate is not
     * touched, so this change is not picked up by the timestamp filter in queryUploadHandBandData.
     */
    public synchronized void updateOneStarsTarget(String dates, String StarsTargets)
    {
        open();
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("stepgoal", StarsTargets);
            database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(dates) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
    }
    
    /**
     * Replaces detailsleep for the given date without refreshing lastupdate, so it is left out of
     * upload queries that filter on that stamp.
     */
    public synchronized void updateOneSleepData(String dates, String Sleeps)
    {
        open();
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("detailsleep", Sleeps);
            database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(dates) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
    }
    
    /**
     * Stores a calorie goal for one date. Like the other goal setters, it notifies observers but
     * keeps the old lastupdate.
     */
    public synchronized void CustomCalTargets(String dates, String CalorieTargets)
    {
        open();
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("caloriegoal", CalorieTargets);
            database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(dates) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
    }
    
    /**
     * Has the same effect as updateOneStarsTarget: it writes stepgoal for the date and leaves
     * lastupdate alone.
     */
    public synchronized void CustomStepTargets(String dates, String StepTargets)
    {
        open();
        try
        {
            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("stepgoal", StepTargets);
            database.update("datas",
                values,
                "date=?",
                new String[] { String.valueOf(dates) });
            mContext.getContentResolver().notifyChange(Provider.DataColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
    }
    
    /**
     * Returns the first row whose date equals time, or null when none matches. The object is built
     * from the cursor before the finally block closes it, so the result holds no link to the
     * cursor.
     */
    public synchronized HandBandData queryOneTimeData(String time)
    {
        open();
        Cursor cur = null;
        HandBandData hbdata = null;
        try
        {
            database.beginTransaction();
            cur = database.query("datas",
                null,
                "date=?",
                new String[] { String.valueOf(time) },
                null,
                null,
                null);
            // moveToFirst returns false on an empty result, which leaves hbdata null.
            if (cur != null && cur.moveToFirst())
            {
                hbdata = createHandBandData(cur);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
            if (database != null && cur != null)
            {
                cur.close();
            }
        }
        return hbdata;
    }
    
    /**
     * Returns a live cursor over all rows, ordered by date. The caller owns it and must close it;
     * this method does not.
     */
    public synchronized Cursor queryHandBandData()
    {
        open();
        return database.query("datas", null, null, null, null, null, "date");
    }
    
    /**
     * Reads positions 1 to 17 and never column 0, so the table's column order must match the
     * constructor's argument order. For example, position 2 is read as an int and passed second.
     * Reordering the table columns or querying a projection other than all columns would shift
     * every value.
     */
    public synchronized HandBandData createHandBandData(Cursor cur)
    {
        HandBandData data = new HandBandData(cur.getString(1),
            cur.getInt(2),
            cur.getInt(3),
            cur.getInt(4),
            cur.getInt(5),
            cur.getString(6),
            cur.getString(7),
            cur.getString(8),
            cur.getString(9),
            cur.getString(10),
            cur.getInt(11),
            cur.getInt(12),
            cur.getInt(13),
            cur.getString(14),
            cur.getInt(15),
            cur.getString(16),
            cur.getString(17));
        return data;
    }
    
    /**
     * Returns every row dated on or before today, oldest first, as an empty list rather than null
     * when nothing matches.
     */
    public synchronized List<HandBandData> queryAllHandBandData()
    {
        LogUtil.d(TAG, "-------------queryAllHandBandData");
		ThisApp.getContext().getResources().getString(R.string.mainband_date_whole);
		// Today is formatted as yyyy-MM-dd and compared with date, so when dates are stored in
		// that same text pattern, rows dated after today are left out.
		String currentdate = Utils.getNowDate("yyyy-MM-dd");
        List<HandBandData> list = new ArrayList<HandBandData>();
        open();
        final String sql = "select * from 'datas' where date <= '" + currentdate + "' order by date asc" ;
        Cursor cur = null;
        try
        {
            database.beginTransaction();          
            cur = database.rawQuery(sql, null);
            // The new cursor starts before the first row, so moveToNext visits each row in turn,
            // including the first.
            while (cur.moveToNext())
            {
                HandBandData data = createHandBandData(cur);
                list.add(data);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
            if (database != null && cur != null)
            {
                cur.close();
            }
        }
        return list;
    }
    
    /**
     * Returns rows dated up to today whose lastupdate is at least the argument, oldest first. This
     * class writes lastupdate as epoch milliseconds in string form, so the argument is expected in
     * that form even though its name is date. The method logs the same tag text as
     * queryAllHandBandData.
     */
    public synchronized List<HandBandData> queryUploadHandBandData(String date)
    {
        LogUtil.d(TAG, "-------------queryAllHandBandData");
        List<HandBandData> list = new ArrayList<HandBandData>();
        open();
        Cursor cur = null;
        ThisApp.getContext().getResources().getString(R.string.mainband_date_whole);
		String currentdate = Utils.getNowDate("yyyy-MM-dd");
        
        // The date bound is built into the SQL text, while the lastupdate bound is passed as a
        // bind argument.
        final String sql = "select * from 'datas' where date <= '" + currentdate + "' and lastupdate>= ? order by date asc" ;
        try
        {
            database.beginTransaction();
            
            cur = database.rawQuery(sql, new String[] { String.valueOf(date) });
            while (cur.moveToNext())
            {
                HandBandData data = createHandBandData(cur);
                list.add(data);
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
            if (database != null && cur != null)
            {
                cur.close();
            }
        }
        return list;
    }
    
    /**
     * True when at least one row has exactly this date. It fetches all columns, but only tests
     * whether a first row exists.
     */
    public synchronized boolean checkHandBandDateExist(String time)
    {
        open();
        Cursor cur = null;
        boolean flag = false;
        try
        {
            database.beginTransaction();
            cur = database.query("datas",
                null,
                "date=?",
                new String[] { String.valueOf(time) },
                null,
                null,
                null);
            if (cur != null && cur.moveToFirst())
            {
                flag = true;
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
            if (database != null && cur != null)
            {
                cur.close();
            }
        }
        return flag;
    }
    
    /**
     * Returns the row with the latest date not after today by sorting descending and taking the
     * first row, or null when the table holds no such row.
     */
    public synchronized HandBandData getLastHandBandData()
    {
        open();
        Cursor cur = null;
        HandBandData hbdata = null;
        String currentdate = Utils.getNowDate("yyyy-MM-dd");
        String sql = "select * from 'datas' where date <= '" + currentdate + "' order by date desc" ;
        try
        {
            database.beginTransaction();
            cur = database.rawQuery(sql, null);
            if (cur != null && cur.moveToFirst())
            {
                hbdata = createHandBandData(cur);
            }
             database.setTransactionSuccessful();
        }
        finally
        {
            // The isOpen test keeps endTransaction and the cursor close from running when the
            // connection is already closed.
            if (database != null && database.isOpen())
            {
                 database.endTransaction();
            }
            if (database != null && database.isOpen() && cur != null)
            {
                cur.close();
            }
        }
        return hbdata;
    }
    
    /**
     * Inserts a profile row without a transaction, and returns 0 when no connection could be
     * opened. Under CONFLICT_IGNORE a row that breaks a constraint leaves the existing row
     * unchanged instead of replacing it, and the result is whatever insertWithOnConflict returns.
     */
    public synchronized long addHandBandUser(HandBandUser user)
    {
        long rowID = 0;
        open();
        if (database == null)
            return rowID;
        
        final ContentValues values = new ContentValues();
        values.put("name", user.getName());
        values.put("password", user.getPassword());
        values.put("email", user.getEmail());
        values.put("token", user.getToken());
        values.put("birthday", user.getBirthday());
        values.put("sex", user.getSex());
        values.put("age", user.getAge());
        values.put("weight", user.getWeight());
        values.put("height", user.getHeight());
       values.put("firstdaysteps", user.getFirstDaySteps());
        values.put("seconddaysteps", user.getSecondDaySteps());
        values.put("thirddaysteps", user.getThirdDaySteps());
        values.put("averagesteps", user.getAvgSteps());
        values.put("starupflag", user.getStartupFlag());
        values.put("goal", user.getGoalSteps());
        values.put("currentday", user.getCurrentPassDays());
        values.put("historymaxday", user.getHistoryMaxDays());
        values.put("databaseversion", user.getDatabaseVersion());
        values.put("lastupdate", user.getLastUpdateDate());
        values.put("stride", user.getStride());
        values.put("baseinfo", user.getUserBaseInfoFlag());
        // The icon column is set only when a bitmap exists. It is stored as PNG bytes, and PNG is
        // lossless, so the quality value 100 has no effect on the output.
        Bitmap btm = user.getUserIcon();
        if (btm != null)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            btm.compress(Bitmap.CompressFormat.PNG, 100, os);
            values.put("icon", os.toByteArray());
        }
        rowID = database.insertWithOnConflict("user",
            null,
            values,
            SQLiteDatabase.CONFLICT_IGNORE);
        mContext.getContentResolver().notifyChange(Provider.UserColumns.CONTENT_URI, null);
        return rowID;
    }
    
    /**
     * Deletes profile rows by name and returns the count, or 0 when there is no connection.
     */
    public synchronized int deleteHandBandUser(String userName)
    {
        open();
        if (database == null)
            return 0;
        int numRow = database.delete("user", "name=?", new String[] { String.valueOf(userName) });
        mContext.getContentResolver().notifyChange(Provider.UserColumns.CONTENT_URI, null);
        return numRow;
    }
    
    /**
     * Partial update of the profile row matched by email. Only non-null getter values are written,
     * so a field cannot be cleared to null through this method. The email both sets the column and
     * picks the row.
     */
    public synchronized int updateHandBandUser(HandBandUser user)
    {
        open();
        if (database == null)
            return 0;
        int numRow = 0;
        // The transaction starts before the try, so the finally block only ends a transaction that
        // actually began.
        database.beginTransaction();
        try
        {
            
            final ContentValues values = new ContentValues();
            if (user.getName() != null)
                values.put("name", user.getName());
            if (user.getPassword() != null)
                values.put("password", user.getPassword());
            if (user.getEmail() != null)
                values.put("email", user.getEmail());
            if (user.getToken() != null)
                values.put("token", user.getToken());
            if (user.getBirthday() != null)
                values.put("birthday", user.getBirthday());
            if (user.getSex() != null)
                values.put("sex", user.getSex());
            if (user.getAge() != null)
                values.put("age", user.getAge());
            if (user.getWeight() != null)
                values.put("weight", user.getWeight());
            if (user.getHeight() != null)
                values.put("height", user.getHeight());
           if (user.getFirstDaySteps() != null)
                values.put("firstdaysteps", user.getFirstDaySteps());
            if (user.getSecondDaySteps() != null)
                values.put("seconddaysteps", user.getSecondDaySteps());
            if (user.getThirdDaySteps() != null)
                values.put("thirddaysteps", user.getThirdDaySteps());
            if (user.getAvgSteps() != null)
                values.put("averagesteps", user.getAvgSteps());
            if (user.getStartupFlag() != null)
                values.put("starupflag", user.getStartupFlag());
            if (user.getGoalSteps() != null)
                values.put("goal", user.getGoalSteps());
            if (user.getCurrentPassDays() != null)
                values.put("currentday", user.getCurrentPassDays());
            if (user.getHistoryMaxDays() != null)
                values.put("historymaxday", user.getHistoryMaxDays());
            if (user.getDatabaseVersion() != null)
                values.put("databaseversion", user.getDatabaseVersion());
            if (user.getLastUpdateDate() != null)
                values.put("lastupdate", user.getLastUpdateDate());
            if (user.getStride() != null)
                values.put("stride", user.getStride());
            if (user.getUserBaseInfoFlag() != null)
                values.put("baseinfo", user.getUserBaseInfoFlag());
            Bitmap btm = user.getUserIcon();
            if (btm != null)
            {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                btm.compress(Bitmap.CompressFormat.PNG, 100, os);
                values.put("icon", os.toByteArray());
            }
            numRow = database.update("user",
                values,
                "email=?",
                new String[] { String.valueOf(user.getEmail()) });
            mContext.getContentResolver().notifyChange(Provider.UserColumns.CONTENT_URI, null);
            database.setTransactionSuccessful();
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }
        }
        return numRow;
    }
    
    /**
     * Replaces the stored icon of the profile matched by email and returns the number of rows
     * changed. No change notification is sent, and nothing else in the row is touched.
     */
    public synchronized int updataBtmap(Bitmap btm, String email)
    {
        open();
        final ContentValues values = new ContentValues();
        if (btm != null)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            btm.compress(Bitmap.CompressFormat.PNG, 100, os);
            values.put("icon", os.toByteArray());
        }
        int numRow = database.update("user", values, "email=?", new String[] { String.valueOf(email) });
        return numRow;
    }
    
    /**
     * Copies columns 1 to 21 as strings into a 21-slot array, shifted by one, so column 1 goes to
     * userStr[0] and column 21 to userStr[20]. Column 0 is skipped. The icon is found by name, so
     * its position does not matter. A missing or empty blob builds the user without a bitmap. If
     * decodeByteArray cannot decode the bytes it returns null, and that null is passed in.
     */
    public HandBandUser createHandBandUser(Cursor cur)
    {
        String[] userStr = new String[21];
        
        for (int i = 1; i <= 21; i++)
        {
            userStr[i - 1] = cur.getString(i);
        }
        
        HandBandUser user;
        if (cur.getBlob(cur.getColumnIndex("icon")) != null)
        {
            byte[] in = cur.getBlob(cur.getColumnIndex("icon"));
            if (in.length > 0)
            {
                Bitmap bmp = BitmapFactory.decodeByteArray(in, 0, in.length);
                user = new HandBandUser(userStr, bmp);
            }
            else
            {
                user = new HandBandUser(userStr);
            }
        }
        else
        {
            user = new HandBandUser(userStr);
        }
        return user;
    }
    
    /**
     * Returns null when no connection could be opened, and an empty list when the table has no
     * rows, so callers can tell the two cases apart.
     */
    public synchronized List<HandBandUser> queryAllHandBandUser()
    {
        List<HandBandUser> list = null;
        open();
        if (database == null)
            return list;
        
        list = new ArrayList<HandBandUser>();
        Cursor cur = database.query("user", null, null, null, null, null, null);
        while (cur.moveToNext())
        {
            HandBandUser user = createHandBandUser(cur);
            list.add(user);
        }
        if (cur != null)
        {
            cur.close();
        }
        return list;
    }
    
    /**
     * Returns a user built from the first row with this name, or null when there is no connection
     * or no match.
     */
    public synchronized HandBandUser queryOneUserData(String name)
    {
        open();
        if (database == null)
            return null;
        Cursor cur = null;
        HandBandUser user = null;
        cur = database.query("user",
            null,
            "name=?",
            new String[] { String.valueOf(name) },
            null,
            null,
            null);
        if (cur != null && cur.moveToFirst())
        {
            user = createHandBandUser(cur);
        }
        else
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return user;
    }
    
    /**
     * Same lookup as queryOneUserData, keyed on email instead of name.
     */
    public synchronized HandBandUser queryOneUserDataByEmail(String email)
    {
        open();
        if (database == null)
            return null;
        Cursor cur = null;
        HandBandUser user = null;
        cur = database.query("user",
            null,
            "email=?",
            new String[] { String.valueOf(email) },
            null,
            null,
            null);
        if (cur != null && cur.moveToFirst())
        {
            user = createHandBandUser(cur);
        }
        else
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return user;
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text into a Date and returns null when parsing fails, after
     * printing the stack trace. A new formatter is built on each call.
     */
    @SuppressLint("SimpleDateFormat")
    private Date getDate(String dateStr)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try
        {
            date = dateFormat.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * Only drops the reference to an open connection without calling its close(). The next open()
     * then sees null and builds a fresh connection through getConnection.
     */
    public void close()
    {
        if (database != null && database.isOpen())
            database = null;
    }
    
    /**
     * Adds the msleepalarmtime column when an existing "datas" table lacks it. addHandBandData
     * always writes that column, so this must run before inserts on such a table. Errors are
     * logged, not thrown.
     */
    public synchronized void checkColumnExist()
    {
        
        open();
        if (database != null)
        {
            
            Cursor cursor = null;
            try
            {
                boolean flag_exist = false;
                // LIMIT 0 returns no rows but still exposes the column names, so getColumnIndex
                // can test whether a column exists without reading data.
                cursor = database.rawQuery("SELECT * FROM datas LIMIT 0", null);
                
                if (null != cursor && cursor.getColumnIndex("msleepalarmtime") != -1)
                
                    flag_exist = true;
                
                System.out.println("result----------------   " + flag_exist);
                if(!flag_exist){
                	// SQLite accepts the varchar2 type name and, because it contains CHAR, gives
                	// the column text affinity. Existing rows get NULL in the new column.
                	database.execSQL("ALTER table datas ADD msleepalarmtime varchar2(50) ");
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "checkColumnExists1..." + e.getMessage());
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * Same check-then-ALTER pattern as checkColumnExist, here for the deviceid column, which
     * addHandBandData and updateHandBandData write. It must run before those on a table that lacks
     * the column.
     */
    public synchronized void insert_DeviceId()
    {   
        open();
        if (database != null)
        {        
            Cursor cursor = null;
            try
            {
                boolean flag_exist = false;
                cursor = database.rawQuery("SELECT * FROM datas LIMIT 0", null);
                
                if (null != cursor && cursor.getColumnIndex("deviceid") != -1)
                
                    flag_exist = true;
                
                if(!flag_exist){
                	database.execSQL("ALTER table datas ADD deviceid varchar2(100) ");
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "checkColumnExists1..." + e.getMessage());
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
    }
}
