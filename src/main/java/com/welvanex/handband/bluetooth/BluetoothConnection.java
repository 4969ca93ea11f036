/*
 * Scans for Bluetooth LE devices and, when one matches the address saved in shared preferences,
 * binds BluetoothLeService to connect to it. scanLeDevice starts a scan that a Handler stops after
 * SCAN_PERIOD, and each scan result reaches mLeScanCallback. On a match, the callback stops
 * scanning and calls connectBlutooth. connectBlutooth records the address in mDeviceAddress and
 * binds the service; the ServiceConnection later reads that field to initialize the service and
 * connect. Connection state and RSSI are shared through BluetoothApi's static fields.
 */
package com.welvanex.handband.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.welvanex.handband.bluetooth.Listener.BluetoothApi;

public class BluetoothConnection {

    /**
     * Scan length in milliseconds: 10000 ms ends each scan after ten seconds.
     */
    private static final long SCAN_PERIOD = 10000L;

    private Context thisContext;
    private BluetoothLeService mBluetoothLeService;
    private boolean mScanning;
    /**
     * Created while the object is constructed, so the constructing thread needs a Looper; the
     * delayed scan stop runs on that thread.
     */
    private Handler mHandler = new Handler();

    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Set by connectBlutooth before binding and read in onServiceConnected, so it must hold the
     * target address by the time the binding completes.
     */
    private String mDeviceAddress;
    // Code to manage Service lifecycle.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The binder is cast to the service's local binder, so this works only for a service
            // running in this process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // If initialization fails, an error is logged and no connect is attempted.
            if (!mBluetoothLeService.initialize()) {
                Log.e("BluetoothConnection", "Unable to initialize Bluetooth");
            } else {
                // Automatically connects to the device upon successful start-up
                // initialization.
                mBluetoothLeService.connect(mDeviceAddress);

                mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Drops the reference when the bound service is lost, so a new binding is needed
            // before it is used again.
            mBluetoothLeService = null;
        }
    };

    // Device scan callback.
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Called for every advertisement heard during a scan, so the same device can arrive here
        // many times.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {
            Log.e("connectBlutooth","connectBlutooth state:"+ BluetoothApi.getConnectState());

            SharedPreferences Blutoothdit= thisContext.getSharedPreferences("zzhAutomaticallyConnect",0);
            Blutoothdit.getString("zzhBluetoothConnectName","");
            // Only a scanned device whose address exactly equals this saved value leads to a
            // connect.
            String BluetoothAddress=Blutoothdit.getString("zzhBluetoothConnectAddress","");
            Blutoothdit.getInt("zzhBluetoothConnectrssiValue",0);


            Log.e("mLeScanCallback onLeScan", "Scanned device:"+device.getAddress());
            Log.e("mLeScanCallback onLeScan", "Saved Bluetooth Address:"+BluetoothAddress);

            //check to see if the saved Bluetooth address matches the value in scanned Bluetooth list
            //if it matches then connect

            if(BluetoothAddress.equals(device.getAddress())){
                Log.e("mLeScanCallback onLeScan"," connecting");
                // Stopping the scan first keeps later advertisements from the same device from
                // calling connectBlutooth again.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                connectBlutooth(device, rssi);
            }
        }
    };

    /**
     * Keeps the Context for preferences and service binding. getAdapter returns null on hardware
     * without Bluetooth; startLeScan then throws a NullPointerException, which scanLeDevice
     * catches and logs.
     */
    public BluetoothConnection(Context context) {
        thisContext=context;
        final BluetoothManager bluetoothManager = (BluetoothManager) thisContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * With true, starts a scan and posts a stop after SCAN_PERIOD; with false, stops at once. Each
     * call with true posts its own delayed stop, and earlier pending stops are not removed.
     */
    public void scanLeDevice(final boolean enable) {
        try {
            if (enable) {
                Log.e("FragmentMainActivity scanLeDevice", "scanLeDevice");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScanning = false;

                        // These checks matter because the runnable runs ten seconds later, outside
                        // the try block below.
                        if (mBluetoothAdapter != null && mLeScanCallback != null)
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);

                    }
                }, SCAN_PERIOD);

                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        } catch (Exception ex) {
            Log.e("FragmentMainActivity scanLeDevice", String.valueOf(ex.getMessage()));
        }

    }

    /**
     * Does nothing when BluetoothApi reports state 2 (connected); states 0 and 1 both go on to
     * bind.
     */
    public void connectBlutooth(final BluetoothDevice device, int rssi) {
        try {
            if (BluetoothApi.getConnectState()!= BluetoothApi.BLE_STATE_CONNECTED) {
                Intent gattServiceIntent = new Intent(thisContext,
                        BluetoothLeService.class);
                gattServiceIntent.putExtra("DEVICE_NAME", device.getName());
                gattServiceIntent.putExtra("DEVICE_ADDRESS", device.getAddress());
                // Must be assigned before bindService, because onServiceConnected connects to this
                // address.
                mDeviceAddress = device.getAddress();
                // Bound to the application, so the band stays connected when this screen closes.
                thisContext.getApplicationContext().bindService(gattServiceIntent, mServiceConnection,
                        Context.BIND_AUTO_CREATE);

                // Stores the scan RSSI so that callers of BluetoothApi.getRssi can read it.
                BluetoothApi.setRssi(rssi);
            }
        } catch (Exception ex) {
            Log.e("FragmentMainActivity connectBlutooth", ex.getMessage());
        }
    }
}
