/*
 * Receives the seven time fields that BluetoothApi.sendDeviceTimeToApp forwards unchanged.
 */
package com.welvanex.handband.bluetooth.Listener;

/**
 *  For Device time
 * **/

public interface OnDeviceTimeListener {
	void OnTimeListener(int year,int month,int day,int week,int hour,int minutes, int second);
}
