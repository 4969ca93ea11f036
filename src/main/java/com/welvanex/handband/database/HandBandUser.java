/*
 * Keeps one user's profile and step bookkeeping as 21 Strings plus an optional Bitmap icon. A
 * profile can start empty, from fixed defaults plus an email, password, name or token, or from a
 * String array read in the column order of Provider.UserColumns. The icon is set only by the
 * array-plus-Bitmap constructor or setUserIcon. Getters and setters read and write fields with no
 * parsing or checks, so numbers such as weight and height stay text.
 */
package com.welvanex.handband.database;

import android.graphics.Bitmap;

public class HandBandUser {
	private String mName;
	private String mPassword;
	private String mEmail;
	private String mToken;
	private String mBirthday;// yyyy 年份
	private String mSex;
	private String mAge;
	private String mWeight;
	private String mHeight;
	private String mFirstdaysteps;// 第一天步数
	private String mSeconddaysteps;// 第二天步数
	private String mThirddaysteps;
	private String mAvgsteps;
	private String mStartup;
	private String mGoal;
	private String mCurrentDay;
	private String mHistoryMaxDay;
	private String mDbVersion;
	private String mLastUpdate;
	private String mStride;
	private String mUserBaseInfo;

	private Bitmap mUserIcon;

	/**
	 * Always 21, taken from Provider.UserColumns.STRING_DATA_COUNT, whichever constructor ran. It
	 * counts the String fields above, not how many are filled in, and the icon is not part of it.
	 */
	private int mDataCount = Provider.UserColumns.STRING_DATA_COUNT;

	/**
	 * Leaves every field null; only mDataCount is set.
	 */
	public HandBandUser() {

	}

	/**
	 * Takes email and password from the arguments and fills the rest with fixed placeholder
	 * values, such as name "UserName", token "Token", birthday "1985" and height "1.72". Step and
	 * flag fields start at "0".
	 */
	public HandBandUser(String email, String password) {
		mName = "UserName";
		mPassword = password;
		mEmail = email;
		mToken = "Token";
		mBirthday = "1985";
		mSex = "1";
		mAge = "29";
		mWeight = "60";
		mHeight = "1.72";
		mFirstdaysteps = "0";
		mSeconddaysteps = "0";
		mThirddaysteps = "0";
		mAvgsteps = "0";
		mStartup = "0";
		mGoal = "0";
		mCurrentDay = "0";
		mHistoryMaxDay = "0";
		mDbVersion = "1.0";
		mLastUpdate = "0";
		mStride = "0";
		mUserBaseInfo = "0";
		mUserIcon = null;
	}

	/**
	 * Same defaults as the email-and-password constructor, but the first String is the name. The
	 * argument order differs from that constructor, and both take only Strings, so a mixed-up call
	 * still compiles.
	 */
	public HandBandUser(String name, String password, String email) {
		mName = name;
		mPassword = password;
		mEmail = email;
		mToken = "Token";
		mBirthday = "1985";
		mSex = "1";
		mAge = "29";
		mWeight = "60";
		mHeight = "1.72";
		mFirstdaysteps = "0";
		mSeconddaysteps = "0";
		mThirddaysteps = "0";
		mAvgsteps = "0";
		mStartup = "0";
		mGoal = "0";
		mCurrentDay = "0";
		mHistoryMaxDay = "0";
		mDbVersion = "1.0";
		mLastUpdate = "0";
		mStride = "0";
		mUserBaseInfo = "0";
		mUserIcon = null;
	}

	/**
	 * Only email and token come from the arguments. Name and icon get the same fixed defaults as
	 * the other constructors, and the password is the four-character string "null", not a null
	 * reference.
	 */
	public HandBandUser(String email, String name, String token, Bitmap userIcon) {
		mName = "UserName";
		mPassword = "null";
		mEmail = email;
		mToken = token;
		mBirthday = "1985";
		mSex = "1";
		mAge = "29";
		mWeight = "60";
		mHeight = "1.72";
		mFirstdaysteps = "0";
		mSeconddaysteps = "0";
		mThirddaysteps = "0";
		mAvgsteps = "0";
		mStartup = "0";
		mGoal = "0";
		mCurrentDay = "0";
		mHistoryMaxDay = "0";
		mDbVersion = "1.0";
		mLastUpdate = "0";
		mStride = "0";
		mUserBaseInfo = "0";
		mUserIcon = null;
	}
	/**
	 * Reads s[0] to s[20] in field order, name first and the user base info flag last. An array
	 * shorter than 21 throws ArrayIndexOutOfBoundsException, extra entries are ignored, and null
	 * elements are stored as null.
	 */
	public HandBandUser(String[] s) {
		int i=0;
		mName = s[i++];
		mPassword = s[i++];
		mEmail = s[i++];
		mToken = s[i++];
		mBirthday = s[i++];
		mSex = s[i++];
		mAge = s[i++];
		mWeight = s[i++];
		mHeight = s[i++];
		mFirstdaysteps = s[i++];
		mSeconddaysteps = s[i++];
		mThirddaysteps = s[i++];
		mAvgsteps = s[i++];
		mStartup = s[i++];
		mGoal = s[i++];
		mCurrentDay = s[i++];
		mHistoryMaxDay = s[i++];
		mDbVersion = s[i++];
		mLastUpdate = s[i++];
		mStride = s[i++];
		mUserBaseInfo = s[i++];
		
		mUserIcon = null;
	}
	/**
	 * Uses the same 21-slot layout as the array-only constructor, then keeps the given Bitmap as
	 * the icon.
	 */
	public HandBandUser(String[] s,Bitmap bmp) {
		int i=0;
		mName = s[i++];
		mPassword = s[i++];
		mEmail = s[i++];
		mToken = s[i++];
		mBirthday = s[i++];
		mSex = s[i++];
		mAge = s[i++];
		mWeight = s[i++];
		mHeight = s[i++];
		mFirstdaysteps = s[i++];
		mSeconddaysteps = s[i++];
		mThirddaysteps = s[i++];
		mAvgsteps = s[i++];
		mStartup = s[i++];
		mGoal = s[i++];
		mCurrentDay = s[i++];
		mHistoryMaxDay = s[i++];
		mDbVersion = s[i++];
		mLastUpdate = s[i++];
		mStride = s[i++];
		mUserBaseInfo = s[i++];
		
		mUserIcon = bmp;
	}
	

	public void setName(String name) {
		mName = name;
	}

	public void setPassword(String ps) {
		mPassword = ps;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public void setBirthday(String day) {
		mBirthday = day;
	}

	public void setSex(String sex) {
		mSex = sex;
	}

	public void setAge(String age) {
		mAge = age;
	}

	public void setWeight(String w) {
		mWeight = w;
	}

	public void setHeight(String h) {
		mHeight = h;
	}

	public void setFirstDaySteps(String steps) {
		mFirstdaysteps = steps;
	}

	public void setSecondDaySteps(String steps) {
		mSeconddaysteps = steps;
	}

	public void setThirdDaySteps(String steps) {
		mThirddaysteps = steps;
	}

	public void setAverageSteps(String steps) {
		mAvgsteps = steps;
	}

	public void setStartupFlag(String flag) {
		mStartup = flag;
	}

	public void setGoalSteps(String goal) {
		mGoal = goal;
	}

	public void setCurrentDays(String cd) {
		mCurrentDay = cd;
	}

	public void setHistoryMaxDays(String days) {
		mHistoryMaxDay = days;
	}

	public void setDatabaseVersion(String v) {
		mDbVersion = v;
	}

	public void setLastUpdateDay(String day) {
		mLastUpdate = day;
	}

	public void setStride(String stride) {
		mStride = stride;
	}

	public void setUserBaseInfoFlag(String flag) {
		mUserBaseInfo = flag;
	}

	public void setUserIcon(Bitmap bmp) {
		mUserIcon = bmp;
	}

	/**
	 * Returns the fixed field count, which can size an array to pass to the String[] constructors.
	 */
	public int getDataCount() {
		return mDataCount;
	}

	public String getName() {
		return mName;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getToken() {
		return mToken;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getSex() {
		return mSex;
	}

	public String getAge() {
		return mAge;
	}

	public String getWeight() {
		return mWeight;
	}

	public String getHeight() {
		return mHeight;
	}

	public String getFirstDaySteps() {
		return mFirstdaysteps;
	}

	public String getSecondDaySteps() {
		return mSeconddaysteps;
	}

	public String getThirdDaySteps() {
		return mThirddaysteps;
	}

	public String getAvgSteps() {
		return mAvgsteps;
	}

	public String getStartupFlag() {
		return mStartup;
	}

	public String getGoalSteps() {
		return mGoal;
	}

	public String getHistoryMaxDays() {
		return mHistoryMaxDay;
	}

	/**
	 * Reads mCurrentDay, which setCurrentDays writes; the getter and setter names differ.
	 */
	public String getCurrentPassDays() {
		return mCurrentDay;
	}

	public String getDatabaseVersion() {
		return mDbVersion;
	}

	public String getLastUpdateDate() {
		return mLastUpdate;
	}

	public String getStride() {
		return mStride;
	}

	public String getUserBaseInfoFlag() {
		return mUserBaseInfo;
	}

	public Bitmap getUserIcon() {
		return mUserIcon;
	}

}
