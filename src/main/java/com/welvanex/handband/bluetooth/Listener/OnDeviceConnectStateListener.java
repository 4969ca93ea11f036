package com.welvanex.handband.bluetooth.Listener;

/**
 * Called only after BluetoothApi has stored the new state.
 */
public interface OnDeviceConnectStateListener {
	 
	 /**bluetooth connection state 0 : disconnected, 1: connecting, 2: connected **/ 
	void OnConnectStateListener(int state);
}
