/*
 * Creates and maintains the app's local SQLite database through Android's SQLiteOpenHelper. The
 * helper calls onCreate when the database file does not exist yet, and onUpgrade when the stored
 * version is lower than the declared one. onCreate builds a user table of text columns plus an
 * optional blob, and a datas table of per-date totals and detail text. onUpgrade drops both tables
 * and rebuilds them, so a version change loses all stored rows.
 */
package com.welvanex.handband.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "database_handband.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which here erases all data.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every user column except icon is NOT NULL, so each insert must supply all of them,
        // including numeric-looking values such as age and weight, which are stored as TEXT.
        sqLiteDatabase.execSQL("CREATE TABLE user " +
                "(_id INTEGER PRIMARY KEY autoincrement," +	//用户表
                "name TEXT NOT NULL," +
                "password TEXT NOT NULL," +
                "email TEXT NOT NULL," +
                "token TEXT NOT NULL," +
                "birthday TEXT NOT NULL," +
                "sex TEXT NOT NULL," +
                "age TEXT NOT NULL," +
                "weight TEXT NOT NULL," +
                "height TEXT NOT NULL," +
                "firstdaysteps TEXT NOT NULL," +
                "seconddaysteps TEXT NOT NULL," +
                "thirddaysteps TEXT NOT NULL," +
                "averagesteps TEXT NOT NULL," +
                "starupflag TEXT NOT NULL," +
                "goal TEXT NOT NULL," +
                "currentday TEXT NOT NULL," +
                "historymaxday TEXT NOT NULL," +
                "databaseversion TEXT NOT NULL," +
                "lastupdate TEXT NOT NULL," +
                "stride TEXT NOT NULL," +
                "baseinfo TEXT NOT NULL," +
                "icon BLOB" +		//图标二进制数据
                ");");
        // Because date is UNIQUE, the table holds at most one row per date, and a second plain
        // insert for the same date fails.
        sqLiteDatabase.execSQL("CREATE TABLE datas " +
                "(_id INTEGER PRIMARY KEY autoincrement," +	//所有计步数据表定义
                "date TEXT UNIQUE NOT NULL," +
                "totalstep INTEGER DEFAULT 0," +
                "totalcalorie INTEGER DEFAULT 0," +
                "totaldistance INTEGER DEFAULT 0," +
                "sleeptime INTEGER DEFAULT 0," +
                "detailstep TEXT NOT NULL," +
                "detailcalorie TEXT NOT NULL," +
                "detaildistance TEXT NOT NULL," +
                "detailsleep TEXT NOT NULL," +
                "detailactive TEXT NOT NULL," +
                "caloriegoal INTEGER DEFAULT 0," +
                "stepgoal INTEGER DEFAULT 0," +
                "sleepgoal INTEGER DEFAULT 0," +
                "lastupdate TEXT NOT NULL," +
                "user_id INTEGER DEFAULT 0," +
                "msleepalarmtime TEXT," +
                "deviceid TEXT DEFAULT \"\"" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even when a table is absent; the onCreate call below
        // then recreates both tables empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS datas");

        this.onCreate(sqLiteDatabase);
    }
}
