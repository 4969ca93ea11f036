/*
 * Receives the raw active-time bytes, which BluetoothApi forwards without parsing.
 */
package com.welvanex.handband.bluetooth.Listener;

public interface OnDeviceActiveTimeListener {
    void OnActiveTimeListener(byte[] activetime);
}
