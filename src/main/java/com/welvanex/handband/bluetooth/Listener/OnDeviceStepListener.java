package com.welvanex.handband.bluetooth.Listener;

/**
 *  For Device Step
 * **/
public interface OnDeviceStepListener {
	  /**
	   * Receives the value given to sendStepDataToApp, with no conversion.
	   */
	  void OnStepListener(int step);
}
