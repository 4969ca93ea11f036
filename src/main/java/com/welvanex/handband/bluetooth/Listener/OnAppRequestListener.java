/*
 * Receives every command byte array that BluetoothApi builds for the band.
 */
package com.welvanex.handband.bluetooth.Listener;

public interface OnAppRequestListener {
	
	void OnRequestListener(byte[] command);
}
