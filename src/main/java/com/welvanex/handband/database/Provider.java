package com.welvanex.handband.database;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * From the ContentResolver base types, the item MIME type works out to
 * vnd.android.cursor.item/vnd.handband and the list type to vnd.android.cursor.dir/vnd.handband.
 */
public class Provider {

	/** 内容URI的schema */
	public static final String AUTHORITY = "com.welvanex.handband.database";
	/** 单条记录的MIME */
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.handband";
	/** 多条记录的MIME */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.handband";

	/** 数据表定义 */
	public static final class DataColumns implements BaseColumns {

		/** 表名定义 */
		public static final String TABLE_NAME = "datas";
		/** 本应用的数据集URI */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);

		/** 时间 */
		public static final String DATA_TIME = "date";
		/** 步行步数 */
		public static final String DATA_STEP = "totalstep";
		/** 消耗卡路里 */
		public static final String DATA_CALORIE = "totalcalorie";
		/**
		 * The string values, not the constant names, are the column names; for example,
		 * DATA_DISTANCE names the column totaldistance.
		 */
		public static final String DATA_DISTANCE = "totaldistance";
		public static final String DATA_SLEEPTIME = "sleeptime";
		public static final String DATA_DETAIL_STEP = "detailstep";
		public static final String DATA_DETAIL_CALORIE = "detailcalorie";
		public static final String DATA_DETAIL_DISTANCE = "detaildistance";
		public static final String DATA_DETAIL_SLEEP = "detailsleep";
		public static final String DATA_DETAIL_ACTIVE = "detailactive";
		public static final String DATA_CALORIEGOAL = "caloriegoal";
		public static final String DATA_STEPGOAL = "stepgoal";
		public static final String DATA_SLEEPGOAL = "sleepgoal";
		public static final String DATA_LASTUPDATE = "lastupdate";
		/**
		 * USER_ID is a column of the data table; it is declared in DataColumns, not in
		 * UserColumns.
		 */
		public static final String USER_ID = "user_id";
		public static final String DATA_SLEEPALARMTIME = "msleepalarmtime";
		public static final String DEVICE_ID = "deviceid";

	}

	/** 数据表定义 */
	public static final class UserColumns implements BaseColumns {
		/**
		 * Equals the number of String columns below, USER_NAME through USER_BASEINFO, in the same
		 * order that HandBandUser's String[] constructors read them. Adding a String column means
		 * raising this count.
		 */
		public static final int STRING_DATA_COUNT = 21;
		/**
		 * Counts the single Bitmap column, USER_BITMAP_ICON, which is kept apart from the String
		 * count.
		 */
		public static final int BITMAP_DATA_COUNT = 1;

		/** 表名定义 */
		public static final String TABLE_NAME = "user";
		/** 本应用的数据集URI */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);

		public static final String USER_NAME = "name";
		public static final String USER_PASSWORD = "password";
		public static final String USER_EMAIL = "email";
		public static final String USER_TOKEN = "token";
		public static final String USER_BIRTHDAY = "birthday";// yyyy 年份
		public static final String USER_SEX = "sex";
		public static final String USER_AGE = "age";
		public static final String USER_WEIGHT = "weight";
		public static final String USER_HEIGHT = "height";
		public static final String USER_FIRSTDAYSTEPS = "firstdaysteps";// 第一天步数
		public static final String USER_SECONDDAYSTEPS = "seconddaysteps";// 第二天步数
		public static final String USER_THIRDDAYSTEPS = "thirddaysteps";
		public static final String USER_AVERAGESTEPS = "averagesteps";
		public static final String USER_STARTUPFLAG = "starupflag";
		public static final String USER_GOAL = "goal";
		public static final String USER_CURRENTDAY = "currentday";
		public static final String USER_HISTORYMAXDAY = "historymaxday";
		public static final String USER_DADABASEVERSION = "databaseversion";
		/**
		 * Same string as DataColumns.DATA_LASTUPDATE; the two name columns in different tables.
		 */
		public static final String USER_LASTUPDATE = "lastupdate";
		public static final String USER_STRIDE = "stride";
		public static final String USER_BASEINFO = "baseinfo";

		public static final String USER_BITMAP_ICON = "icon";
	}
}
