/*
 * Receives BluetoothApi's connect, disconnect and RSSI-read requests.
 */
package com.welvanex.handband.bluetooth.Listener;

public interface OnAppRequestConnectListener {
	
	void OnRequestConnectListener(String address);
	
	void OnRequestUnConnectListener();

	boolean OnReadRssiValueListener();
}
