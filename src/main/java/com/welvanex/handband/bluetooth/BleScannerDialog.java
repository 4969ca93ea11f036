/*
 * Activity shown as a dialog that runs a Bluetooth LE scan for ten seconds at a time and lists
 * each device once with its latest signal strength. A tap stores the device and hands it to
 * BluetoothConnection before the screen closes. The scan starts when the screen resumes with
 * Bluetooth on, and stops on pause, on a pick, or when mStopScan fires; the button toggles it by
 * the mScanning flag. Scan results arrive off the main thread and are moved onto it before the
 * lists change.
 */
package com.welvanex.handband.bluetooth;

import java.util.ArrayList;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvanex.handband.R;

/**
 * Lists the bands found by a 10-s scan; the one picked is saved in prefs "zzhAutomaticallyConnect"
 * as the band to reconnect, then connected through BluetoothConnection.
 */
public class BleScannerDialog extends Activity {

	private static final long SCAN_PERIOD = 10000L;

	private BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler = new Handler();
	private boolean mScanning;
	/**
	 * mDevices and mRssis are parallel lists: index i of both describes the same device, and the
	 * adapter and the item click rely on that.
	 */
	private ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private ArrayList<Integer> mRssis = new ArrayList<Integer>();
	private DeviceAdapter mAdapter = new DeviceAdapter();
	private Button mScanButton;
	private ProgressBar mProgress;

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// BluetoothDevice equality goes by address, so a device seen again only has
					// its rssi updated instead of gaining a new row.
					int i = mDevices.indexOf(device);
					if (i < 0) {
						mDevices.add(device);
						mRssis.add(rssi);
					} else {
						mRssis.set(i, rssi);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Posted SCAN_PERIOD after a scan starts, to end it.
	 */
	private Runnable mStopScan = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ble_scanner_dialog);
		mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		mProgress = (ProgressBar) findViewById(R.id.ble_progress);
		mScanButton = (Button) findViewById(R.id.ble_sacnner);
		mScanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scanLeDevice(!mScanning);
			}
		});
		findViewById(R.id.ble_blacks).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.ble_list);
		// The empty view shows while no device is listed.
		list.setEmptyView(findViewById(android.R.id.empty));
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				connect(mDevices.get(position), mRssis.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No scan starts on resume when the adapter is missing or Bluetooth is off.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
			scanLeDevice(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops scanning when the screen leaves the foreground.
		scanLeDevice(false);
	}

	private void scanLeDevice(boolean enable) {
		if (mBluetoothAdapter == null)
			return;
		// A stop posted by an earlier scan is removed first, so a restarted scan gets its full ten
		// seconds and a manual stop leaves nothing pending.
		mHandler.removeCallbacks(mStopScan);
		if (enable) {
			// Each new scan starts from an empty list.
			mDevices.clear();
			mRssis.clear();
			mAdapter.notifyDataSetChanged();
			mHandler.postDelayed(mStopScan, SCAN_PERIOD);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		mScanning = enable;
		mProgress.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		mScanButton.setText(enable ? R.string.menu_stop : R.string.menu_scan);
	}

	/** Saves the band as the one to reconnect and connects it; the binding outlives this screen. */
	private void connect(BluetoothDevice device, int rssi) {
		// The scan stops first so no late result changes the lists while the screen closes.
		scanLeDevice(false);
		SharedPreferences.Editor editor = getSharedPreferences("zzhAutomaticallyConnect", MODE_PRIVATE).edit();
		editor.putString("zzhBluetoothConnectName", device.getName() == null ? "" : device.getName());
		editor.putString("zzhBluetoothConnectAddress", device.getAddress());
		editor.putInt("zzhBluetoothConnectrssiValue", rssi);
		// commit writes synchronously, so the saved band is in place before the connection starts.
		editor.commit();
		// The application context is passed because this activity finishes right after.
		new BluetoothConnection(getApplicationContext()).connectBlutooth(device, rssi);
		finish();
	}

	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when there is none.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_ble_list, parent, false);
			BluetoothDevice device = mDevices.get(position);
			String name = device.getName();
			((TextView) convertView.findViewById(R.id.ble_title))
					.setText(name == null || name.length() == 0 ? getString(R.string.dfu_unknown_name) : name);
			((TextView) convertView.findViewById(R.id.ble_address)).setText(device.getAddress());
			((TextView) convertView.findViewById(R.id.ble_rsi)).setText(mRssis.get(position) + " dBm");
			return convertView;
		}
	}
}
