/*
 * Callback through which BluetoothApi.sendDevideDistanceToApp passes a distance value.
 */
package com.welvanex.handband.bluetooth.Listener;

/**
 *  For Device Distance
 * **/

public interface OnDeviceDistanceListener {
	void OnDistanceListener(int distance);
}
