/*
 * Holds one record of band activity: step, calorie and distance totals, sleep time, per-metric
 * detail strings, the three goals, a last-update stamp, a user id, a sleep alarm time and a device
 * id. The 17 fields line up one for one with the 17 column names in Provider.DataColumns. Values
 * are set through the positional constructor, the public fields or the setters. clear() returns an
 * instance to the same state the no-argument constructor gives, so one object can be refilled.
 */
package com.welvanex.handband.database;

public class HandBandData {
	/**
	 * Totals are ints while each detail field is a String, and nothing here parses or checks that
	 * a detail string agrees with its total.
	 */
	public String mDatetime;
	public int mTotalStep;
	public int mTotalCalorie;
	public int mTotalDistance;
	public int mSleepTime;
	public String mDetailStep;
	public String mDetailCalorie;
	public String mDetailDistance;
	public String mDetailSleep;
	public String mDetailActive;
	public int mCalorieGoal;
	public int mStepGoal;
	public int mSleepGoal;
	public String mLastUpdate;
	public int mUserId;
	public String mSleepAlarmTime;
	public String mdeviceId;

	/**
	 * Arguments are assigned in field declaration order. Several neighbours share a type: the five
	 * detail Strings, the three goal ints, and the last two Strings. Swapping two of them compiles
	 * and silently stores values in the wrong fields.
	 */
	public HandBandData(String time, int totalstep, int totalcalorie,
			int totaldistance, int sleeptime, String detailstep,
			String detailcalorie, String detailDistance, String detailsleep,String detailactive,
			int caloriegoal, int stepgoal, int sleepgoal, String lastupdate,
			int userid, String sleepAlarmTime,String deviceId) {
		mDatetime = time;
		mTotalStep = totalstep;
		mTotalCalorie = totalcalorie;
		mTotalDistance = totaldistance;
		mSleepTime = sleeptime;
		mDetailStep = detailstep;
		mDetailCalorie = detailcalorie;
		mDetailDistance = detailDistance;
		mDetailSleep = detailsleep;
		mDetailActive = detailactive;
		mCalorieGoal = caloriegoal;
		mStepGoal = stepgoal;
		mSleepGoal = sleepgoal;
		mLastUpdate = lastupdate;
		mUserId = userid;
		mSleepAlarmTime = sleepAlarmTime;
		mdeviceId = deviceId;
	}

	/**
	 * All Strings start null except mSleepAlarmTime and mdeviceId, which start as empty strings,
	 * so code reading those two on a fresh object needs no null check. All ints start at 0.
	 */
	public HandBandData() {
		mDatetime = null;
		mTotalStep = 0;
		mTotalCalorie = 0;
		mTotalDistance = 0;
		mSleepTime = 0;
		mDetailStep = null;
		mDetailCalorie = null;
		mDetailDistance = null;
		mDetailSleep = null;
		mDetailActive = null;
		mCalorieGoal = 0;
		mStepGoal = 0;
		mSleepGoal = 0;
		mLastUpdate = null;
		mUserId = 0;
		mSleepAlarmTime = "";
		mdeviceId = "";
	}
	/**
	 * Mirrors the no-argument constructor field for field. When a field is added, both places need
	 * the same default, or a cleared object will differ from a new one.
	 */
	public void clear(){
		mDatetime = null;
		mTotalStep = 0;
		mTotalCalorie = 0;
		mTotalDistance = 0;
		mSleepTime = 0;
		mDetailStep = null;
		mDetailCalorie = null;
		mDetailDistance = null;
		mDetailSleep = null;
		mDetailActive = null;
		mCalorieGoal = 0;
		mStepGoal = 0;
		mSleepGoal = 0;
		mLastUpdate = null;
		mUserId = 0;
		mSleepAlarmTime = "";
		mdeviceId = "";
	}

	public String getMdeviceId() {
		return mdeviceId;
	}

	public void setMdeviceId(String mdeviceId) {
		this.mdeviceId = mdeviceId;
	}

	public String getmSleepAlarmTime() {
		return mSleepAlarmTime;
	}

	public void setmSleepAlarmTime(String mSleepAlarmTime) {
		this.mSleepAlarmTime = mSleepAlarmTime;
	}

	public String getDateTime() {
		return mDatetime;
	}

	public void setDateTime(String time) {
		this.mDatetime = time;
	}

	public int getTotalStep() {
		return mTotalStep;
	}

	public void setTotalStep(int step) {
		this.mTotalStep = step;
	}

	public void setDetailCalorie(String mDetailCalorie) {
		this.mDetailCalorie = mDetailCalorie;
	}

	public String getDetailCalorie() {
		return mDetailCalorie;
	}

	public String getDetailStep() {
		return mDetailStep;
	}

	public void setDetailStep(String DetailStep) {
		this.mDetailStep = DetailStep;
	}

	public String getDetailSleep() {
		return mDetailSleep;
	}

	public void setDetailSleep(String DetailSleep) {
		this.mDetailSleep = DetailSleep;
	}
	public String getmDetailActive() {
		return mDetailActive;
	}

	public void setmDetailActive(String DetailActive) {
		this.mDetailActive = DetailActive;
	}
	public String getDetailDistance() {
		return mDetailDistance;
	}

	public void setDetailDistance(String DetailDistance) {
		this.mDetailDistance = DetailDistance;
	}

	public int getTotalCalorie() {
		return mTotalCalorie;
	}

	public void setTotalCalorie(int val) {
		this.mTotalCalorie = val;
	}

	public int getTotalDistance() {
		return mTotalDistance;
	}

	public void setTotalDistance(int d) {
		this.mTotalDistance = d;
	}

	public String getLastUpdate() {
		return mLastUpdate;
	}

	public void setLastUpdate(String lastupdate) {
		this.mLastUpdate = lastupdate;
	}

	public int getUserId() {
		return mUserId;
	}

	public void setUserId(int d) {
		this.mUserId = d;
	}


	public int getSleepTime() {
		return mSleepTime;
	}

	public int getmCalorieGoal() {
		return mCalorieGoal;
	}

	public void setmCalorieGoal(int mCalorieGoal) {
		this.mCalorieGoal = mCalorieGoal;
	}

	public int getmStepGoal() {
		return mStepGoal;
	}

	public void setmStepGoal(int mStepGoal) {
		this.mStepGoal = mStepGoal;
	}

	public int getmSleepGoal() {
		return mSleepGoal;
	}

	public void setmSleepGoal(int mSleepGoal) {
		this.mSleepGoal = mSleepGoal;
	}

	public void setSleepTime(int d) {
		this.mSleepTime = d;
	}

}
