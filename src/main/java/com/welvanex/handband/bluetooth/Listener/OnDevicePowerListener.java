package com.welvanex.handband.bluetooth.Listener;

/**
 *  For Device Power
 * **/
public interface OnDevicePowerListener {
   /**
    * Receives the value given to sendDevicePowerToApp, with no conversion.
    */
   void OnPowerListener(int power);
}
