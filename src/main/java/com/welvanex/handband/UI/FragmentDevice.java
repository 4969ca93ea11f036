/*
 * Shows the band's firmware version, last sync time and battery level from stored data. update()
 * reads these from HandBandDB and the shared preferences and runs when the view is created.
 * onResume sends command 2 to the device and installs a power listener. That listener only writes
 * the reported value to the Power preference, so the label changes on the next update().
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDevicePowerListener;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentDevice extends Fragment{
	TextView device_power ;
	TextView lasttime ;
	TextView firmware;
    int mRecentTime;
    private Context mContext;
	public static FragmentDevice newInstance() {
		FragmentDevice fragment = new FragmentDevice();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_device, container, false);
		mContext = content.getContext();
		firmware = (TextView)content.findViewById(R.id.device_hardware_version);
		lasttime = (TextView)content.findViewById(R.id.device_recentsyn_time);
		device_power = (TextView)content.findViewById(R.id.device_power_info);
		// update() writes the three TextViews found above, so it must come after these lookups.
		update();
		initView(content);
		return content;
	}

	private void setBluetoothListener() {		

		BluetoothApi.setDevicePowerListener(new OnDevicePowerListener() {
			
			@Override
			public void OnPowerListener(int power) {
				System.out.println("power=================    * * * "+power);
				// Power is stored as the bare number, for example 80 becomes "80" with no percent
				// sign; only the default "0%" below has one.
				Utils.setshareprefrence(getActivity(), "Power", String.valueOf(power));
			}
		});
	}
	/** Shows the stored firmware, last sync and battery; MenuFragment calls it each time it shows the page. */
	public void update(){
		HandBandData hbdataList = HandBandDB.getInstance(getActivity()).getLastHandBandData();
		String lastime;
		if(hbdataList!=null){
			String ltime = hbdataList.getLastUpdate();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getLastUpdate is parsed as epoch milliseconds; a non-numeric string makes new Long
			// throw NumberFormatException.
			long n = new Long(ltime);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(n);
			lastime = formatter.format(c.getTime());
			lasttime.setText(lastime);
		}else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			long time = System.currentTimeMillis();  
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			lastime = formatter.format(c.getTime());
			lasttime.setText(lastime);
		}
		
		String p = Utils.getshareprefrence(getActivity(), "FirmwareVersion");
		if(p.equals("null") || p.isEmpty()){
			p = getResources().getString(R.string.unknown_device);
		}
		firmware.setText(p);
		
		p = Utils.getshareprefrence(getActivity(), "Power");
		// A missing power value, whether the text "null" or empty, is shown as 0%.
		if(p.equals("null") || p.isEmpty()){
			p = "0%";
		}
		device_power.setText(p);
	}
	private void initView(View content) {
		ActionbarView actionbar = (ActionbarView) content.findViewById(R.id.device_actionbar);
		actionbar.setTitle(R.string.menu_device);
		actionbar.setLeftbunttonImage(R.drawable.list_nor);
		actionbar.setTitleColor(content.getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sends command byte 2 to the band, then sets the listener that stores the reported power.
		BluetoothApi.sendCommandToDevice((byte)2);
		setBluetoothListener();
	}
}
