/*
 * Callback through which BluetoothApi.sendDeviceCalorieToApp passes a calorie count.
 */
package com.welvanex.handband.bluetooth.Listener;

/**
 *  For Device Calorie
 * **/

public interface OnDeviceCalorieListener {
	void OnCalorieListener(int calories);
}
