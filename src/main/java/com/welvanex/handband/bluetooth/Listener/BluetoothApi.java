/*
 * Static hub between the app's screens and the Bluetooth layer, holding one listener of each kind
 * in static fields. Data from the band comes in through the send...ToApp methods, which forward it
 * to their listener or do nothing when none is set. Requests go the other way: the device request
 * methods, sendCommandToDevice and the set... frame builders hand a byte array to the one
 * OnAppRequestListener. Connect, disconnect and RSSI reads go to OnAppRequestConnectListener
 * instead. Connection state, address and RSSI live in static fields that every caller shares.
 */
package com.welvanex.handband.bluetooth.Listener;

import android.util.Log;

import com.welvanex.handband.util.AlarmTime;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handband Service Api.
 */
public class BluetoothApi {
	
	/** bluetooth connection state  **/
	public static final int BLE_STATE_DISCONNECTED = 0; 
	public static final int BLE_STATE_CONNECTING = 1;
	/**
	 * BluetoothConnection.connectBlutooth binds only while the stored state differs from this
	 * value, so a device that is still connecting can be bound again.
	 */
	public static final int BLE_STATE_CONNECTED = 2;

	/**
	 * Each setter replaces the one stored listener of its kind. Passing null turns that dispatch
	 * off, because every send method checks for null first.
	 */
	public static void setDeviceStepListener(OnDeviceStepListener deviceStepListener) {
		mDeviceStepListener = deviceStepListener;
	}
	public static void setAppDeviceCalorieListener(OnDeviceCalorieListener deviceCalorieListener) {
		mDeviceCalorieListener = deviceCalorieListener;
	}
	public static void setDeviceDistanceListener(OnDeviceDistanceListener deviceDistanceListener) {
		mDeviceDistanceListener = deviceDistanceListener;
	}
	public static void setDeviceTimeListener(OnDeviceTimeListener mdevicetimelistener) {
		mDeviceTimeListener = mdevicetimelistener;
	}
	public static void setDevicePowerListener(OnDevicePowerListener devicePowerListener) {
		mDevicePowerListener = devicePowerListener;
	}
	public static void setDeviceAlarmListener(OnDeviceAlarmListener deviceAlarmListener) {
		mDeviceAlarmListener = deviceAlarmListener;
	}
	public static void setDeviceSleepListener(OnDeviceSleepListener deviceSleepListener) {
		mDeviceSleepListener = deviceSleepListener;
	}
	public static void setDeviceInfomationListener(OnDeviceInfomationListener deviceInfoListener) {
		mDeviceInfoListener = deviceInfoListener;
	}
	public static void setDeviceUserInfoListener(OnDeviceUserInfoListener deviceUserInfoListener) {
		mDeviceUserInfoListener = deviceUserInfoListener;
	}
	public static void setDeviceConnectStateListener(OnDeviceConnectStateListener deviceConnectStateListener) {
		mDeviceConnectStateListener = deviceConnectStateListener;
	}
	public static void setDeviceDatasyncListener(OnDeviceDatasyncListener deviceDatasyncListener) {
		mDeviceDatasyncListener = deviceDatasyncListener;
	}
	public static void setDeviceActiveTimeListener(OnDeviceActiveTimeListener mDeviceActiveTimeListener) {
		BluetoothApi.mDeviceActiveTimeListener = mDeviceActiveTimeListener;
	}
	public static void setAppRequestListener(OnAppRequestListener appRequestListener) {
		mAppRequestListener = appRequestListener;
	}
	public static void setAppRequestConnectListener(OnAppRequestConnectListener appRequestConnectListener) {
		mAppRequestConnectListener = appRequestConnectListener;
	}
	/**
	 * Does nothing unless mAppRequestTimeListener has been assigned.
	 */
	public static void GetDeviceTime()
	{
		if (mAppRequestTimeListener != null)
			mAppRequestTimeListener.OnRequestTimeListener();
	}
	public static void sendDeviceTimeToApp(int year,int month,int day,int week,int hour,int minutes, int second){
		if(mDeviceTimeListener != null){
			mDeviceTimeListener.OnTimeListener(year,month,day,week,hour,minutes,second);
		}
	}
	public static void sendDevicePowerToApp(int power) {
		if(mDevicePowerListener != null){
			mDevicePowerListener.OnPowerListener(power);
		}
	}

	/**
	 * The send methods that declare throws Exception pass any exception from the listener on to
	 * their caller.
	 */
	public static void sendStepDataToApp(int steps) throws Exception {
		if (mDeviceStepListener != null) {
			mDeviceStepListener.OnStepListener(steps);
		}
	}
	public static void sendDeviceCalorieToApp(int clories) throws Exception {
		if(mDeviceCalorieListener != null){
			mDeviceCalorieListener.OnCalorieListener(clories);
		}
	}
	public static void sendDevideDistanceToApp(int distance) throws Exception {
		if(mDeviceDistanceListener != null){
			mDeviceDistanceListener.OnDistanceListener(distance);
		}
	}
	public static void sendDeviceAlarmToApp(byte[] devAlarmData) throws Exception {
		// Only a 14-byte alarm frame is parsed. A frame of any other length, or a missing
		// listener, is dropped without error.
		if(mDeviceAlarmListener != null && devAlarmData.length==14)
		{
			List<AlarmTime> almlist= new ArrayList<AlarmTime>();
			int alarmOnOff=0;
			int timeinterval=0;
			// Bytes 3 to 11 hold three 3-byte slots: hour, minute, then a day mask using the same
			// bits setDeviceAlarm writes. Each day is passed as the masked value, not as 0 or 1; a
			// mask of 0x82 yields arguments 0x80 and 0x02 and zero for the other five.
			AlarmTime alarm = new AlarmTime(devAlarmData[3],devAlarmData[4],devAlarmData[5]&0x80,devAlarmData[5]&0x02,devAlarmData[5]&0x04,devAlarmData[5]&0x08,devAlarmData[5]&0x10,devAlarmData[5]&0x20,devAlarmData[5]&0x40);
			almlist.add(alarm);
			alarm = new AlarmTime(devAlarmData[6],devAlarmData[7],devAlarmData[8]&0x80,devAlarmData[8]&0x02,devAlarmData[8]&0x04,devAlarmData[8]&0x08,devAlarmData[8]&0x10,devAlarmData[8]&0x20,devAlarmData[8]&0x40);
			almlist.add(alarm);
			alarm = new AlarmTime(devAlarmData[9],devAlarmData[10],devAlarmData[11]&0x80,devAlarmData[11]&0x02,devAlarmData[11]&0x04,devAlarmData[11]&0x08,devAlarmData[11]&0x10,devAlarmData[11]&0x20,devAlarmData[11]&0x40);
			almlist.add(alarm);
			// Bytes 12 and 13 are signed bytes widened to int, so a value above 0x7F arrives
			// negative.
			alarmOnOff = devAlarmData[12];
			timeinterval = devAlarmData[13];
			mDeviceAlarmListener.OnAlarmListener(almlist,alarmOnOff,timeinterval);
		}
	}

	public static void sendDeviceUserToApp(int age, int height, int weight, int actime,int steptarget, int calorietarget,int distancetarget,int sex, int stride) throws Exception {
		if(mDeviceUserInfoListener != null){
			mDeviceUserInfoListener.OnUserInfoListener(age, height, weight,actime,steptarget, calorietarget,distancetarget,sex,stride);
		}
	}
	public static void sendDeviceSleepToApp(List<String> sleepday,int totalsleeptime) throws Exception{
		if(mDeviceSleepListener != null){
			mDeviceSleepListener.OnSleepListener(sleepday,totalsleeptime);
		}	
	}

	public static void sendDeviceCurrentStepTotalDataToApp() {
	}

	public static void sendDeviceInfomationToApp(String deviceInfo,String version) throws Exception{
		if(mDeviceInfoListener != null){
			mDeviceInfoListener.OnInfomationListener(deviceInfo,version);
		}	
	}
	public static void sendDeviceDatasyncToApp(int step,int calories,int distance) throws Exception{
		if(mDeviceDatasyncListener != null){
			mDeviceDatasyncListener.OnDatasyncListener(step,calories, distance);
		}	
	}
	public static void sendHistoryDatasyncToApp(int type,String date,ArrayList<String> steplist,int totalstep) throws Exception{
		if(mDeviceDatasyncListener != null){
			mDeviceDatasyncListener.OnHistoryDatasyncListener(type,date,steplist,totalstep);
		}	
	}
	/**
	 * The active-time bytes are forwarded as received, without parsing.
	 */
	public static void sendDeviceActiveTimeToApp(byte[] activetimelist) throws Exception{
		if(mDeviceActiveTimeListener != null){
			mDeviceActiveTimeListener.OnActiveTimeListener(activetimelist);
		}	
	}

	//set/get connect state
	static int connectstate = 0;
	/**
	 * Stores the state before notifying, so a listener that calls getConnectState sees the new
	 * value. The value is not checked against the three constants.
	 */
	public static void setConnectState(int state)
	{
		connectstate = state;
		if(mDeviceConnectStateListener != null){
			mDeviceConnectStateListener.OnConnectStateListener(state);
		}
	}	
	/**
	 * These request methods wrap a fixed command number with Utils.intToByte and send it through
	 * the request listener. With no listener, the request is lost without any error.
	 */
	public static void getDevicePower() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(2));
	}
	public static void getStepData() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(3));
	}
	public static void getDeviceCalorie() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(4));
	}
	public static void getDeviceDistance() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(5));
	}
	public static void getDeviceAlarm() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(6));
	}
	public static void getDeviceUserInfomation() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(8));
	}
	public static void getDeviceSleep() {
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(9));
	}
	public static void getDeviceInfomation()
	{
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(10));
	}
	public static void getDeviceDatasync()
	{
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(11));
	}
	/**
	 * Sends any command number the same way as the fixed requests above.
	 */
	public static void sendCommandToDevice(int cm)
	{
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(cm));
	}
	/**
	 * Passes a frame built by the caller through unchanged.
	 */
	public static void sendCommandToDevice(byte[] value)
	{
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(value);
	}

	public static void  getDeviceActiveTime()
	{
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(Utils.intToByte(15));
	}
	public static int getConnectState()
	{
		return connectstate;
	}

	static String mConnectAddress;
	public static void setConnectAddress(String adr)
	{
		mConnectAddress = adr;
	}
	public static String getConnectAddress()
	{
		return mConnectAddress;
	}

	/**
	 * Starts at 0 and is overwritten with the scan RSSI by BluetoothConnection.connectBlutooth.
	 */
	static int rssivalue =0;
	public static void setRssi(int r)
	{
		rssivalue = r;
	}
	public static int getRssi()
	{
		return rssivalue;
	}

	public static void connectDevice(String address)
	{
		if(mAppRequestConnectListener!=null)
			mAppRequestConnectListener.OnRequestConnectListener(address);
	}

	public static void unConnectDevice()
	{
		if (mAppRequestConnectListener != null)
			mAppRequestConnectListener.OnRequestUnConnectListener();
	}

	/**
	 * Returns the listener's answer, or false when no connect listener is registered.
	 */
	public static boolean getRssiValue()
	{
		if (mAppRequestConnectListener != null)
			return mAppRequestConnectListener.OnReadRssiValueListener();
		else
			return false;
	}

	/**
	 * These fields are package-private, so classes in this package can assign them directly as
	 * well as through the setters.
	 */
	static OnDeviceTimeListener mDeviceTimeListener;
	static OnDevicePowerListener mDevicePowerListener;
	static OnDeviceStepListener mDeviceStepListener;
	static OnDeviceCalorieListener mDeviceCalorieListener;
	static OnDeviceDistanceListener mDeviceDistanceListener;
	static OnDeviceAlarmListener mDeviceAlarmListener;
	static OnDeviceSleepListener mDeviceSleepListener;
	static OnDeviceUserInfoListener mDeviceUserInfoListener;
	static OnDeviceInfomationListener mDeviceInfoListener;
	static OnDeviceDatasyncListener mDeviceDatasyncListener;
	static OnDeviceConnectStateListener mDeviceConnectStateListener;
	static OnDeviceActiveTimeListener mDeviceActiveTimeListener;
	static OnAppRequestListener mAppRequestListener;
	static OnAppRequestConnectListener mAppRequestConnectListener;
	static OnAppRequestTimeListener mAppRequestTimeListener;



	/**
	 * Builds an 11-byte frame: three header bytes, then year, month, day, weekday, hour, minute
	 * and second. A weekday input of 1 is sent as 7 and any other n as n-1, so 3 becomes 2.
	 */
	public static void setDeviceTime(int year,int month,int day,int week,int hour,int minutes, int second)
	{
		byte[] timevalue = new byte[11];
		timevalue[0] =1;
		timevalue[1] =-127;
		timevalue[2] = 8;
		// The year is little-endian over bytes 3 and 4: year 0x0102 gives byte 3 = 0x02 and byte 4
		// = 0x01.
		timevalue[3] =(byte)((year) & 0xff);
		timevalue[4] =(byte)(((year) >>8) & 0xff);
		// Month, day and the time fields are cast to single bytes, so only their low 8 bits are
		// kept.
		timevalue[5] =(byte)(month);
		timevalue[6] =(byte)day;

		// device week runs Monday=1 .. Sunday=7
		if(week ==1)
			timevalue[7] =0x07;
		else
			timevalue[7] =(byte)(week-1);
		timevalue[8] =(byte)hour;
		timevalue[9] =(byte)minutes;
		timevalue[10] =(byte)second;
		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(timevalue);
	}

	/**
	 * Builds a 15-byte frame: three header bytes, then age, height, weight and stime as one byte
	 * each. The step goal follows as 4 little-endian bytes, then the distance and calorie goals as
	 * 2 little-endian bytes each. For example, stepgoal 10000 (0x2710) gives 0x10, 0x27, 0x00,
	 * 0x00, and values past a field's width keep only their low bits.
	 */
	public static void setDeviceUserInfo(int age, int height, int weight,int stime,int stepgoal, int distancegoal,int coloriegoal,int sex, int stride)
	{
		Log.e("++++++++++++++++++++++++++++++++++",""+age+","+height+"0,"+weight+","+stime+","+stepgoal+","+distancegoal+coloriegoal+","  );
		byte[] bytevalue={8,-127, 12, (byte)age, (byte)height,(byte)weight,(byte)stime,(byte)(stepgoal& 0x00ff),(byte)((stepgoal&0x00FF00)>>8 ),(byte)((stepgoal&0x00FF0000)>>16),(byte)((stepgoal&0xFF000000)>>24),(byte)(distancegoal&0x00ff),(byte)((distancegoal&0xff00)>>8), (byte)(coloriegoal&0x00ff),
				(byte)((coloriegoal&0xff00)>>8)
		};

		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(bytevalue);
	}

	/**
	 * Builds a 14-byte frame in the layout sendDeviceAlarmToApp parses. Slot i fills indexes 3i+3
	 * to 3i+5 with hour, minute and day mask, so the list may hold at most three alarms; slots
	 * with no alarm stay zero.
	 */
	public static void setDeviceAlarm(List<AlarmTime> list,int alarmOnOff,int timeinterval)
	{
		byte[] bytevalue={6,-127, 11, 0x00, 0x00, 0x00,0x00, 0x00,0x00, 0x00,0x00, 0x00,0x00, 0x00
		};

		for(int i=0;i<list.size();i++)
		{
			bytevalue[i*3+3] = (byte)list.get(i).mHour;
			bytevalue[i*3+4] = (byte)list.get(i).mMinute;
			// Any day value above zero sets that day's bit; Monday and Friday together give 0x02 |
			// 0x20 = 0x22.
			byte valsun =(byte)(list.get(i).mSunday >0 ? 0x80:0x00);
			byte valmonday =(byte)(list.get(i).mMonday >0 ? 0x02:0x00);
			byte valtuesday =(byte)(list.get(i).mTuesday >0 ? 0x04:0x00);
			byte valwednesday =(byte)(list.get(i).mWednesday >0 ? 0x08:0x00);
			byte valthursday =(byte)(list.get(i).mThursday >0 ? 0x10:0x00);
			byte valfriday =(byte)(list.get(i).mFriday >0 ?0x20:0x00);
			byte valsaturday =(byte)(list.get(i).mSaturday >0 ? 0x40:0x00);
			byte valtotal = (byte)((valsun |valmonday |valtuesday| valwednesday|valthursday| valfriday| valsaturday)&0xff);
			bytevalue[i*3+5] = valtotal;
		}
		// The on/off value and the interval always go in bytes 12 and 13, whatever the list size.
		bytevalue[12] = (byte)alarmOnOff;
		bytevalue[13] = (byte)timeinterval;

		if (mAppRequestListener != null)
			mAppRequestListener.OnRequestListener(bytevalue);
	}
}
