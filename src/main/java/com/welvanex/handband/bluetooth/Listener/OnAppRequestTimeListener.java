package com.welvanex.handband.bluetooth.Listener;

/**
 * Invoked by BluetoothApi.GetDeviceTime; carries no arguments, only the request.
 */
public interface OnAppRequestTimeListener {
	/**
	 *  For request device time
	 * **/
	void OnRequestTimeListener();
}
