package com.welvanex.handband.bluetooth.Listener;

import java.util.ArrayList;

/**
 * Both methods are fed by BluetoothApi; type, date string and list entries pass through unparsed.
 */
public interface OnDeviceDatasyncListener {

	 /**
     * receives the current step, calorie and distance values
	 * ***************/
	 void OnDatasyncListener(int step,int calories,int distance);
	 /**
	  * receives a history record of the given type for the given date
     * ***************/
	 void OnHistoryDatasyncListener(int type, String RTC, ArrayList<String> ardata, int step);


}
