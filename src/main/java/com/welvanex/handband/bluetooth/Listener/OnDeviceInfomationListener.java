package com.welvanex.handband.bluetooth.Listener;

/**
 * Receives both strings exactly as passed to sendDeviceInfomationToApp.
 */
public interface OnDeviceInfomationListener {

	 /**
     * receives the device information and version strings
     * ***************/
	 void OnInfomationListener(String sysInfo,String devVerInfo);

}
