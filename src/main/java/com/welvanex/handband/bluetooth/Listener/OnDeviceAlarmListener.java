package com.welvanex.handband.bluetooth.Listener;

import com.welvanex.handband.util.AlarmTime;

import java.util.List;

/**
 * The list always holds three alarms parsed from a 14-byte device packet.
 */
public interface OnDeviceAlarmListener {
	/**
	 * receive Device Alarm Data (alarms, Alarm Off On, Time Interval)	 **/
	void OnAlarmListener(List<AlarmTime> devAlarmData,int alarmOnOff,int timeinterval);
}
