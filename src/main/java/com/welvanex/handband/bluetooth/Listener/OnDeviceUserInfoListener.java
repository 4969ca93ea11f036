/*
 * Receives the nine user-profile values passed through by BluetoothApi.sendDeviceUserToApp.
 */
package com.welvanex.handband.bluetooth.Listener;

public interface OnDeviceUserInfoListener {
	  void OnUserInfoListener(int age, int height, int weight,int actime,int steptarget, int calorietarget,int distancetarget,int sex, int stride);
}
