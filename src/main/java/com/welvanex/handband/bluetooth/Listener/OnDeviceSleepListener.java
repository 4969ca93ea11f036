package com.welvanex.handband.bluetooth.Listener;

import java.util.List;

/**
 * Receives the list and total exactly as passed to sendDeviceSleepToApp.
 */
public interface OnDeviceSleepListener {
	 /**
     * receives the sleep data list and the total sleep time
     * ***************/
	void OnSleepListener(List<String> ardata,int totalslepp);

}
