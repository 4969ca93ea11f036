/*
 * Runs one Bluetooth LE GATT client connection to a band device as an Android service. In onCreate
 * it registers listeners with BluetoothApi, so app requests to connect, disconnect, read RSSI and
 * write bytes reach this instance. Frames arriving on the read characteristic, by notification or
 * by read, are buffered in mListReceiveByte until a final frame arrives. The buffered frames are
 * then decoded by command byte and the values are handed to BluetoothApi. Connection changes are
 * broadcast as intents and mirrored to BluetoothApi. initialize must succeed before connect, and
 * notifications are enabled only once services have been discovered.
 */
package com.welvanex.handband.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnAppRequestConnectListener;
import com.welvanex.handband.bluetooth.Listener.OnAppRequestListener;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;

/**
 * Suppresses lint's API-level check for the whole class, so calls to BLE APIs newer than the
 * minimum SDK are not flagged; they still need a device that supports them.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
	private final static String TAG = BluetoothLeService.class.getSimpleName();

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	/**
	 * Public and static, so the value is shared by every instance and readable from outside; it is
	 * changed only by connect and by the GATT callback, while disconnect and close report
	 * STATE_DISCONNECTED to BluetoothApi without touching it.
	 */
	public static int mConnectionState = STATE_DISCONNECTED;
	public final static String ACTION_GATT_CONNECTED = "com.welvanex.handband.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.welvanex.handband.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.welvanex.handband.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.welvanex.handband.ACTION_DATA_AVAILABLE";

	/**
	 * Descriptor that setCharacteristicNotification and setReadNotifyEnable write
	 * ENABLE_NOTIFICATION_VALUE or DISABLE_NOTIFICATION_VALUE to; the device only starts sending
	 * notifications after this write.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = new UUID(0x0000290200001000L, 0x800000805F9B34FBL);

	/**
	 * Parsed once when the class loads; a malformed string in SampleGattAttributes would make
	 * class initialization fail.
	 */
	public final static UUID UUID_HANDBAND_SERVER = UUID.fromString(SampleGattAttributes.HANDBAND_SERVER);
	public final static UUID UUID_HANDBAND_READ = UUID.fromString(SampleGattAttributes.HANDBAND_READ);

	public final static String ACTION_REQUEST_CONNECT = "com.welvanex.handband.ACTION_REQUEST_CONNECT";
	public final static String ACTION_REQUEST_UNCONNECT = "com.welvanex.handband.ACTION_REQUEST_UNCONNECT";
	public final static String EXTRA_ADDRESS = "com.welvanex.handband.EXTRA_ADDRESS";
	public final static String EXTRA_DATA = "com.welvanex.handband.EXTRA_DATA";
	
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set true by setCharacteristicNotification, set to the writeDescriptor result by
	 * setReadNotifyEnable, and cleared on disconnect; writeDataToDevice retries enabling while it
	 * is false.
	 */
	private boolean isEnableNotification = false;
	
	public final static String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public final static String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

	/**
	 * Holds the frames of the current multi-frame message, oldest first; it is created in
	 * initialize, so it stays null if initialize fails.
	 */
	private List<byte[]> mListReceiveByte;

	@Override
	public void onCreate() {
		LogUtil.d(TAG, "===========onCreate()==============");
		super.onCreate();
		// stopSelf only asks the system to stop the service; the listener registration below still
		// runs in that case.
		if (!initialize()) {
			BluetoothLeService.this.stopSelf();
		}

		// BluetoothApi keeps these listeners, so the most recently created service instance is the
		// one that receives connect, disconnect and RSSI requests.
		BluetoothApi.setAppRequestConnectListener(new OnAppRequestConnectListener() {

			@Override
			public void OnRequestConnectListener(String address) {
				connect(address);

			}

			@Override
			public void OnRequestUnConnectListener() {
				disconnect();
			}

			@Override
			public boolean OnReadRssiValueListener() {
				return getRssiVal();
			}

		});

		// Outgoing bytes from the app go through writeDataToDevice, which silently drops them
		// until a GATT connection exists.
		BluetoothApi.setAppRequestListener(new OnAppRequestListener() {

			@Override
			public void OnRequestListener(byte[] bt) {
				writeDataToDevice(bt);
			}
		});

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "=BluetoothLeService==========onDestroy()==============");
		// Releases the GATT client so the connection does not outlive the service.
		close();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		LogUtil.d(TAG, "===========onStartCommand()==============");
		// The catch absorbs any failure while reading the extras or connecting, including a null
		// intent; it only logs.
		try {
			final String devicename = intent.getStringExtra(EXTRAS_DEVICE_NAME);
			final String deviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
			LogUtil.d(TAG, "===========onStartCommand()==============" + deviceAddress + " devicename" + devicename);
			if (deviceAddress!=null) {
				connect(deviceAddress);
			}
		} catch (Exception e) {
			Log.e(TAG, "onStartCommand is not working");
		}
		
		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start intents are pending.
		return START_NOT_STICKY;
	}

	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * Each frame carries the command in byte 0, a sequence byte in byte 1 whose high bit marks the
	 * last frame, and a length in byte 2. The payload starts at byte 3. A frame shorter than the
	 * offsets a command reads throws ArrayIndexOutOfBoundsException, which sendListenerData
	 * catches.
	 */
	private void parserReceiveData(byte[] value) throws Exception {

		byte command = value[0];
		byte no = value[1];
		byte length = value[2];

		// The byte is sign-extended, so the mask yields either 0 or 128. For example, 0x02 gives 0
		// and the frame is buffered, while 0x83 gives 0x80 and the message is decoded.
		if ((no & 0x80) < 1) { // more data
			LogUtil.d(TAG, "More data");
			mListReceiveByte.add(value);
		} else {
			// The final frame is buffered too, so the multi-frame branches below can read every
			// frame of the message from the list.
			mListReceiveByte.add(value);
			if (command == 1) { // device time
				// Two-byte little-endian value; for example, bytes 0x34, 0x12 give 0x1234 = 4660.
				// The remaining fields are single signed bytes used as they are.
				int y = ((value[4] & 0xff) << 8) | (value[3] & 0xff);
				int m = value[5];
				int d = value[6];
				int w = value[7];
				int h = value[8];
				int mi = value[9];
				int s = value[10];
				String time = String.format("%d-%d-%d week%d %d:%d:%d", y, m, d, w, h, mi, s);
				LogUtil.d(TAG, "====================time=" + time);
				BluetoothApi.sendDeviceTimeToApp(y, m, d, w, h, mi, s);
			} else if (command == 2) { // device power
				byte battery = value[3];
				int powerval = 10;
				// A positive byte is scaled by 25, so 3 gives 75; zero or a negative byte gives
				// 10. The result is also stored in preferences with a percent sign, for example
				// "75%".
				if (battery > 0)
					powerval = (int) value[3] * 25;

				BluetoothApi.sendDevicePowerToApp(powerval);
				Utils.setshareprefrence(this, "Power", String.valueOf(powerval+"%"));

			} else if (command == 3) { // step
				// Only steps, from Utils.BytesToInt, is sent to the app. steps2 adds bytes 3 to 6
				// as signed values in little-endian order and is only logged.
				int steps = Utils.BytesToInt(value, 3);
				
				int bt1 = value[3];
				int bt2 = value[4];
				int bt3 = value[5];
				int bt4 = value[6];
				int steps2 = (bt1 + bt2*256 + bt3*256*256 + bt4*256*256*256);
				
				LogUtil.d(TAG, "====================steps1="+steps+"steps2="+steps2);
				BluetoothApi.sendStepDataToApp(steps);
				
			} else if (command == 4) { // calorie
				// Unsigned 16-bit little-endian value from bytes 3 and 4; the distance branch
				// below uses the same layout.
				int calorie = ((value[4] & 0xff) << 8) | (value[3] & 0xff);
				LogUtil.d(TAG, "====================calorie=" + calorie);
				BluetoothApi.sendDeviceCalorieToApp(calorie);
				
			} else if (command == 5) { // distance
				int distance = ((value[4] & 0xff) << 8) | (value[3] & 0xff);
				LogUtil.d(TAG, "=====================distance=" + distance);
				BluetoothApi.sendDevideDistanceToApp(distance);
			} else if (command == 6) { // device alarm
				// The named alarm and reminder fields read bytes 3 to 13, but the app receives the
				// whole raw frame, header bytes included.
				byte alarmbt[] = new byte[11];
				for (int i = 0; i < length; i++) {
					alarmbt[i] = value[i + 3];
				}
				byte alarm1_status = value[3];
				byte alarm1_hour = value[4];
				byte alarm1_minute = value[5];
				byte alarm2_status = value[6];
				byte alarm2_hour = value[7];
				byte alarm2_minute = value[8];
				byte alarm3_status = value[9];
				byte alarm3_hour = value[10];
				byte alarm3_minute = value[11];
				byte sedentary_remind_status = value[12];
				byte sedentary_remind_time = value[13];
				BluetoothApi.sendDeviceAlarmToApp(value);
			} else if (command == 8) { // user info
				int age = value[3];
				int height = value[4];
				int weight = value[5];
				int bnew_item = value[6];
				// 32-bit little-endian value from bytes 7 to 10. gender and stride are fixed at 0
				// and 80 rather than read from the frame, and the call passes target_calorie
				// before target_distance.
				int target_step = ((value[10] & 0xff) << 24) | ((value[9] & 0xff) << 16)
						| ((value[8] & 0xff) << 8) | (value[7] & 0xff);
				int target_distance = ((value[12] & 0xff) << 8) | (value[11] & 0xff);
				int target_calorie = ((value[14] & 0xff) << 8) | (value[13] & 0xff);
				int gender = 0;
				int stride = 80;
				String userinfo = String.format(
						"age%d,height%d,weight%d,alarmtime%d,step target%d,distance target%d,calorie target%d,gender%d,stride%d", age, height,
						weight, bnew_item, target_step, target_distance, target_calorie, gender, stride);
				LogUtil.d(TAG, "=====================userinfo=" + userinfo);
				BluetoothApi.sendDeviceUserToApp(age, height, weight,
						bnew_item, target_step, target_calorie, target_distance, gender, stride);

			} else if (command == 9) { // sleep

				// Walks every buffered frame and stops at the first one that has no payload. Each
				// payload byte pair forms a 12-bit value from the first byte plus the low nibble
				// of the second. For example, 0x10, 0x21 gives 0x110 = 272, and the item "33-272"
				// is recorded. Every pair whose second byte is positive adds 15 to total, and
				// total / 60 is sent after integer division.
				List<String> tList = new ArrayList<String>();
				int total = 0;
				for (int i = 0; i < mListReceiveByte.size(); i++) {
					byte[] tmpDate = mListReceiveByte.get(i);

					if (tmpDate.length <= 3)
						break;

					for (int j = 3; j < tmpDate.length; j += 2) {
						int data = ((tmpDate[j] & 0xff) | (tmpDate[j + 1] & 0x0f) << 8);
						String item = String.format("%d-%d", tmpDate[j + 1], data);
						tList.add(item);
						if (tmpDate[j + 1] > 0) {
							total += 15;
						}
					}
				}

				System.out.println("tList.size()        ---     " + tList.size());

				BluetoothApi.sendDeviceSleepToApp(tList, total / 60);
			} else if (command == 10) { // version / device infomation
				// Bytes 3 to 17 become a 15-character string in the platform default charset, and
				// bytes 18 and 19 become the version. For example, 1 and 5 give "1.5", which is
				// also stored in preferences.
				byte[] buf = new byte[15];
				for (int i = 3; i < 18; i++) {
					buf[i - 3] = value[i];
				}

				int major_version = value[18] & 0xff;
				int minor_version = value[19] & 0xff;
				String version = String.valueOf(major_version) + "." + String.valueOf(minor_version);
				String szdevice = new String(buf);

				LogUtil.d(TAG, "==============device :" + szdevice +"version:"+version);
				BluetoothApi.sendDeviceInfomationToApp(szdevice, String.valueOf(version));
				Utils.setshareprefrence(this, "FirmwareVersion", String.valueOf(version));

			} else if (command == 11) { // data sync 

				// Steps are 32-bit and calories and distance are 16-bit, all little-endian and
				// unsigned per byte.
				int steps = ((value[3] & 0xff) | ((value[4] & 0xff) << 8) | ((value[5] & 0xff) << 16) | ((value[6] & 0xff) << 24));
				int calories = ((value[7] & 0xff) | ((value[8] & 0xff) << 8));
				int distances = ((value[9] & 0xff) | ((value[10] & 0xff) << 8));
				LogUtil.d(TAG, "==============steps :" + steps + " calorie:" + calories +" distance"+distances);
				BluetoothApi.sendDeviceDatasyncToApp(steps, calories, distances);

			} else if ((command == 16) || (command == 19) || (command == 22) || (command == 25) || (command == 28) || (command == 31)
					|| (command == 34)) { // step history

				// Step-history commands come in steps of three, from 16 to 34. The first buffered
				// frame holds a little-endian year in bytes 3 and 4, the month in byte 5 and the
				// day in byte 6, so month 7 formats as "07". Its values start at byte 7, while
				// later frames' values start at byte 3. Each value is a 16-bit little-endian count
				// added to total.
				ArrayList<String> tList = new ArrayList<String>();

				// This return skips the shared clear at the end, so the buffer is cleared here;
				// the same applies in the two branches below.
				if (value.length <= 3) {
					mListReceiveByte.clear();
					return;
				}

				int total = 0;
				// Reads the first buffered frame, not the current one, because the date header is
				// carried only by the message's first frame.
				byte[] data1 = mListReceiveByte.get(0);
				int tmpval_y = ((data1[4] & 0xff) << 8) | (data1[3] & 0xff);
				int tmpval_m = (data1[5] & 0xff);
				int tmpval_d = (data1[6] & 0xff);
				String datetime = String.format("%d-%02d-%02d", tmpval_y, tmpval_m, tmpval_d);
				for (int i = 7; i < data1.length; i += 2) {
					int ds = (data1[i] & 0xff) | ((data1[i + 1] & 0xff) << 8);
					tList.add(String.valueOf(ds));
					total += ds;
				}

				if (mListReceiveByte.size() > 1) {
					for (int j = 1; j < mListReceiveByte.size(); j++) {
						byte[] tmpData = mListReceiveByte.get(j);

						if (tmpData.length <= 3)
							break;

						for (int i = 3; i < tmpData.length; i += 2) {
							int ds = ((tmpData[i] & 0xff) | (tmpData[i + 1] & 0xff) << 8);
							tList.add(String.valueOf(ds));
							total += ds;
						}
					}
				}

				BluetoothApi.sendHistoryDatasyncToApp(command, datetime, tList, total);

			} else if ((command == 17) || (command == 20) || (command == 23) || (command == 26) || (command == 29) || (command == 32)
					|| (command == 35)) { // calorie
				
				// Same header layout as step history, but each value is a single unsigned byte, so
				// a byte of 0xC8 adds 200.
				ArrayList<String> tList = new ArrayList<String>();

				if (value.length <= 3) {
					mListReceiveByte.clear();
					return;
				}

				int total = 0;
				byte[] data1 = mListReceiveByte.get(0);
				int tmpval_y = ((data1[4] & 0xff) << 8) | (data1[3] & 0xff);
				int tmpval_m = (data1[5] & 0xff);
				int tmpval_d = (data1[6] & 0xff);
				String datetime = String.format("%d-%02d-%02d", tmpval_y, tmpval_m, tmpval_d);
				Log.e("+++++++++++++++++++++++++++++++++++++=datetime", datetime);
				for (int i = 7; i < data1.length; i++) {
					int ds = (data1[i] & 0xff);
					tList.add(String.valueOf(ds));
					total += ds;
				}

				if (mListReceiveByte.size() > 1) {
					for (int j = 1; j < mListReceiveByte.size(); j++) {
						byte[] tmpData = mListReceiveByte.get(j);

						if (tmpData.length <= 3)
							break;

						for (int i = 3; i < tmpData.length; i++) {
							int ds = (tmpData[i] & 0xff);
							tList.add(String.valueOf(ds));
							total += ds;
						}
					}
				}
				BluetoothApi.sendHistoryDatasyncToApp(command, datetime, tList, total);

			} else if ((command == 18) || (command == 21) || (command == 24) || (command == 27) || (command == 30) || (command == 33)
					|| (command == 36)) { // distance
				
				// Same layout as the calorie history branch above: one unsigned byte per value,
				// starting at byte 7 of the first frame and byte 3 of later frames.
				ArrayList<String> tList = new ArrayList<String>();

				if (value.length <= 3) {
					mListReceiveByte.clear();
					return;
				}

				int total = 0;
				byte[] data1 = mListReceiveByte.get(0);
				int tmpval_y = ((data1[4] & 0xff) << 8) | (data1[3] & 0xff);
				int tmpval_m = (data1[5] & 0xff);
				int tmpval_d = (data1[6] & 0xff);
				String datetime = String.format("%d-%02d-%02d", tmpval_y, tmpval_m, tmpval_d);
				for (int i = 7; i < data1.length; i++) {
					int ds = (data1[i] & 0xff);
					tList.add(String.valueOf(ds));
					total += ds;
				}

				if (mListReceiveByte.size() > 1) {
					for (int j = 1; j < mListReceiveByte.size(); j++) {
						byte[] tmpData = mListReceiveByte.get(j);

						if (tmpData.length <= 3)
							break;

						for (int i = 3; i < tmpData.length; i++) {
							int ds = (tmpData[i] & 0xff);
							tList.add(String.valueOf(ds));
							total += ds;
						}
					}
				}
				BluetoothApi.sendHistoryDatasyncToApp(command, datetime, tList, total);

			} else if (command == 15) { // device active time

				// Copies the payload into a 12-byte buffer; bytes the frame does not supply stay
				// zero.
				byte[] atvtimebt = new byte[12];
				if (value.length > 3) {
					for (int i = 3; i < value.length; i++) {
						atvtimebt[i - 3] = value[i];
					}
				}
				BluetoothApi.sendDeviceActiveTimeToApp(atvtimebt);

			}
			// Runs after every final frame, whatever the command, so a command with no branch
			// simply discards its buffered frames.
			mListReceiveByte.clear();
		}
	}

	/**
	 * Both branches log the bytes as hex and pass them to the parser; the UUID check only changes
	 * the log text. Parsing exceptions are printed and not rethrown, so a malformed frame cannot
	 * end the GATT callback.
	 */
	private void sendListenerData(BluetoothGattCharacteristic characteristic) 
	{
		if (UUID_HANDBAND_READ.equals(characteristic.getUuid())) {
			int flag = characteristic.getProperties();
			LogUtil.d(TAG, "characteristic flag ="+ flag);
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				LogUtil.d(TAG, "Read characteristic " + stringBuilder.toString());
				try {
					parserReceiveData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				LogUtil.d(TAG, "not read " + stringBuilder.toString());
				try {
					parserReceiveData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Puts the value into EXTRA_DATA twice, once decoded in the platform charset and once as
	 * space-separated hex. Bit 0x01 of the properties only changes the log message.
	 */
	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
		
	    final Intent intent = new Intent(action);
	    LogUtil.d(TAG, "========broadcastUpdate===========");
		if (UUID_HANDBAND_SERVER.equals(characteristic.getUuid())) {
			int flag = characteristic.getProperties();
			if ((flag & 0x01) != 0) {
				LogUtil.d(TAG, "format UINT16.");
			} else {
				LogUtil.d(TAG, "format UINT8.");
			}

			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				LogUtil.d(TAG, "ppp" + stringBuilder.toString());
				intent.putExtra(EXTRA_DATA, String.valueOf(new String(data)) + "\n" + stringBuilder.toString());
			}
		} else {
			byte[] data = characteristic.getValue();
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));

				LogUtil.d(TAG, stringBuilder.toString());
				intent.putExtra(EXTRA_DATA, String.valueOf(new String(data)) + "\n" + stringBuilder.toString());
			}
		}
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			LogUtil.d(TAG, "=======status:" + status+"==="+newState);
			String intentAction;
			// Service discovery starts here, and notifications are enabled only once
			// onServicesDiscovered reports success.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = ACTION_GATT_CONNECTED;
				mConnectionState = STATE_CONNECTED;
				broadcastUpdate(intentAction);
				LogUtil.i(TAG, "Connected to GATT server. ==" + intentAction);
				
				// Attempts to discover services after successful connection.
				LogUtil.i(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				intentAction = ACTION_GATT_DISCONNECTED;
				mConnectionState = STATE_DISCONNECTED;
				LogUtil.i(TAG, "Disconnected from GATT server.");
				broadcastUpdate(intentAction);
				// Clearing the flag makes the next writeDataToDevice enable notifications again
				// after a reconnect.
				isEnableNotification = false;

			}

			// Runs for every newState; intermediate states leave mConnectionState unchanged and
			// report its last value again.
			BluetoothApi.setConnectState(mConnectionState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Notifications are enabled before the broadcast, so receivers reacting to
				// discovery can already send commands whose replies will arrive.
				setReadNotifyEnable();
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				LogUtil.e(TAG, "onServicesDiscovered received: " + status);
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.d(TAG, "-----------onCharacteristicRead------------");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				LogUtil.d(TAG, "onCharRead " + gatt.getDevice().getName() + " read " + characteristic.getUuid().toString()
						+ " -> " + Utils.bytesToHexString(characteristic.getValue()));
				// Read results go through the same parser as notifications, so a
				// readDataFromDevice reply is decoded like any pushed frame.
				sendListenerData(characteristic);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

			LogUtil.d(TAG, "onDescriptorWriteonDescriptorWrite = " + status + ", descriptor =" + descriptor.getUuid().toString());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

			LogUtil.d(TAG, "--------onCharacteristicChanged-----");
			if (characteristic.getValue() != null) {
				sendListenerData(characteristic);
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LogUtil.d(TAG, "rssi = " + rssi);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.d(TAG, "onCharWrite " + gatt.getDevice().getName() + " write " + characteristic.getUuid().toString()
					+ " -> " + Utils.bytesToHexString(characteristic.getValue()));
			LogUtil.d(TAG, "--------write  status:" + status);
		}

	};

	/**
	 * Returns the service instance itself, so binding works only within the same process.
	 */
	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing on unbind drops the GATT connection even if the service was also started with
		// startService.
		close();
		return super.onUnbind(intent);
	}

	private final IBinder mBinder = new LocalBinder();

	/**
	 * The manager is looked up only once, but the adapter is fetched again on every call. A
	 * successful call also replaces the receive buffer, which drops any partly received message.
	 */
	public boolean initialize() {
		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				LogUtil.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			LogUtil.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		mListReceiveByte = new ArrayList<byte[]>();

		return true;
	}

	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			// Reusing the existing client for the same address avoids creating a second GATT
			// client; when connect() cannot start, no state is changed.
			if (mBluetoothGatt.connect()) {
				mConnectionState = STATE_CONNECTING;
				BluetoothApi.setConnectState(mConnectionState);
				return true;
			} else {
				return false;
			}
		}

		// getRemoteDevice throws IllegalArgumentException for an address that is not a valid
		// Bluetooth address.
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			LogUtil.e(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.

		if (mBluetoothGatt != null) {
			// The old client is closed before a new one is made, so at most one GATT client is
			// held at a time.
			mBluetoothGatt.close();
		}
		mBluetoothGatt = null;
		// autoConnect false asks for a direct connection attempt now, rather than waiting for the
		// device to appear.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		LogUtil.d(TAG, "Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		mConnectionState = STATE_CONNECTING;
		BluetoothApi.setConnectAddress(mBluetoothDeviceAddress);
		BluetoothApi.setConnectState(mConnectionState);

		return true;
	}

	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The confirmed disconnect arrives later in onConnectionStateChange. The client object is
		// kept, so a later connect to the same address can reuse it.
		mBluetoothGatt.disconnect();
		BluetoothApi.setConnectState(STATE_DISCONNECTED);
	}

	public void close() {
		if (mBluetoothGatt != null) {
			// Nulling the field forces the next connect to create a new client instead of reusing
			// a closed one.
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			BluetoothApi.setConnectState(STATE_DISCONNECTED);
		}
	}

	public void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.writeCharacteristic(characteristic);

	}
	
	/**
	 * Looks up the service first and checks the connection second. When not connected it
	 * broadcasts ACTION_GATT_DISCONNECTED so the UI can react, and the bytes are dropped.
	 */
	public void writeDataToDevice(byte[] BytesVal) throws ConcurrentModificationException {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		
		BluetoothGattService mHRP = mBluetoothGatt.getService(UUID.fromString(SampleGattAttributes.HANDBAND_SERVER));
		if(mHRP == null){
			LogUtil.d(TAG, "getService BluetoothGattService failed");
			return;
		}

		if(mConnectionState != STATE_CONNECTED)
		{
			LogUtil.d(TAG, "cannot write mConnectionState != STATE_CONNECTED");
			broadcastUpdate(ACTION_GATT_DISCONNECTED);
			return;
		}
		BluetoothGattCharacteristic wcharacteristic = mHRP.getCharacteristic(UUID.fromString(SampleGattAttributes.HANDBAND_WRITE));
		if(wcharacteristic == null){
			LogUtil.d(TAG, "getCharacteristic failed");
			return;
		}
		LogUtil.d(TAG, "writeDataToDevice byte value="+Arrays.toString(BytesVal));
		wcharacteristic.setValue(BytesVal);
		mBluetoothGatt.writeCharacteristic(wcharacteristic);
		// Retries enabling notifications after a write, so replies to the command can be received
		// even if the earlier attempt during discovery failed.
		if (!isEnableNotification) {
			setReadNotifyEnable();
		}
		
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}.
	 *
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.readCharacteristic(characteristic);

	}
	
	public boolean readDataFromDevice(){
		boolean ret=false;
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return ret;
		}
		
		BluetoothGattService mHRP = mBluetoothGatt.getService(UUID.fromString(SampleGattAttributes.HANDBAND_SERVER));
		
		// The value arrives later in onCharacteristicRead; this method only reports whether the
		// read was started.
		BluetoothGattCharacteristic rcharacteristic = mHRP.getCharacteristic(UUID.fromString(SampleGattAttributes.HANDBAND_READ));
		ret = mBluetoothGatt.readCharacteristic(rcharacteristic);
		
		if(ret)
			LogUtil.d(TAG, "readCharacteristic successed");
		else
			LogUtil.e(TAG, "readCharacteristic failed");
		
		return ret;
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		LogUtil.d(TAG, "+++++++++++++++++setCharacteristicNotification++++++++++++++++++");
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Enabling locally only routes notifications into the callback; the descriptor write below
		// is what asks the device to send them.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			LogUtil.d(TAG, "write descriptor UUID:" + CLIENT_CHARACTERISTIC_CONFIG.toString());
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		isEnableNotification = true;

	}
	
	public void setReadNotifyEnable() {
		LogUtil.d(TAG, "+++++++++++++++++++setReadNotifyEnable1+++++++++++++++++");
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			LogUtil.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		
		BluetoothGattService mHRP = mBluetoothGatt.getService(UUID.fromString(SampleGattAttributes.HANDBAND_SERVER));
		if(mHRP == null){
			LogUtil.d(TAG, "+++++++++++++++++++BluetoothGattService = null+++++++++++++++++");
			return;
		}
		
		BluetoothGattCharacteristic rcharacteristic = mHRP.getCharacteristic(UUID.fromString(SampleGattAttributes.HANDBAND_READ));
		String enStr = " enabled";
		LogUtil.d(TAG, "setCharacteristicNotification UUID="+rcharacteristic.getUuid().toString()+enStr);
		// Registers locally, then writes the descriptor. isEnableNotification records whether that
		// write was started, not whether the device acknowledged it.
		mBluetoothGatt.setCharacteristicNotification(rcharacteristic, true);

		BluetoothGattDescriptor descriptor = rcharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			LogUtil.d(TAG, "write descriptor UUID:" + CLIENT_CHARACTERISTIC_CONFIG.toString());
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			isEnableNotification = mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 *
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Null before the first connect and after close; otherwise it lists the services found by
		// the last discovery.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}
	
	public boolean getRssiVal() {
		if (mBluetoothGatt == null) {
			return false;
		}
		// Returns only whether the RSSI request started; the value itself is just logged in
		// onReadRemoteRssi.
		return mBluetoothGatt.readRemoteRssi();
	}

}
