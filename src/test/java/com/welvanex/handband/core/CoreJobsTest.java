package com.welvanex.handband.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.UUID;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.bluetooth.BluetoothLeService;
import com.welvanex.handband.bluetooth.SampleGattAttributes;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDeviceStepListener;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

/** Issue 2's core paths: a day record through HandBandDB, and app <-> band packets through BluetoothLeService. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	@Before
	public void freshSingletons() {
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
	}

	@Test
	public void dayRecordSavedAndReadBack() {
		HandBandDB db = HandBandDB.getInstance(ThisApp.getContext());
		HandBandData day = new HandBandData();
		day.mDatetime = Utils.getDateStr();
		day.mTotalStep = 8123;
		day.mTotalCalorie = 310;
		day.mDetailStep = "0,120,4000,4003";
		db.addHandBandData(day);

		HandBandData back = db.queryOneTimeData(Utils.getNowDate("yyyy-MM-dd"));
		assertEquals(8123, back.mTotalStep);
		assertEquals(310, back.mTotalCalorie);
		assertEquals("0,120,4000,4003", back.mDetailStep);
		assertEquals("0,0", back.mDetailCalorie);
		assertEquals(1, db.queryAllHandBandData().size());
	}

	/** A connected service with the band's GATT service; returns the shadow of its GATT link. */
	private ShadowBluetoothGatt connectedBand(BluetoothGattCharacteristic read) {
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		String address = "00:11:22:33:44:55";
		service.connect(address);
		BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts().get(0);
		ShadowBluetoothGatt band = shadowOf(gatt);
		BluetoothGattService s = new BluetoothGattService(UUID.fromString(SampleGattAttributes.HANDBAND_SERVER),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		s.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.HANDBAND_WRITE),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		s.addCharacteristic(read);
		band.addDiscoverableService(s);
		band.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		return band;
	}

	private static BluetoothGattCharacteristic readCharacteristic() {
		return new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.HANDBAND_READ),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
	}

	@Test
	public void setDeviceTimeIsWrittenAsTheElevenBytePacket() {
		ShadowBluetoothGatt band = connectedBand(readCharacteristic());
		assertEquals(BluetoothApi.BLE_STATE_CONNECTED, BluetoothApi.getConnectState());

		BluetoothApi.setDeviceTime(2024, 3, 7, 5, 10, 20, 30); // Thursday as Calendar.DAY_OF_WEEK
		assertArrayEquals(new byte[] { 1, (byte) 0x81, 8, (byte) 0xE8, 0x07, 3, 7, 4, 10, 20, 30 },
				band.getLatestWrittenBytes());

		BluetoothApi.getDeviceSleep(); // a request: command, flags, no payload
		assertArrayEquals(new byte[] { 9, (byte) 0x81, 0 }, band.getLatestWrittenBytes());
	}

	@Test
	public void stepReplyReachesTheListener() {
		BluetoothGattCharacteristic read = readCharacteristic();
		ShadowBluetoothGatt band = connectedBand(read);
		final int[] steps = { -1 };
		BluetoothApi.setDeviceStepListener(new OnDeviceStepListener() {
			public void OnStepListener(int step) {
				steps[0] = step;
			}
		});
		read.setValue(new byte[] { 3, (byte) 0x81, 4, 0x39, (byte) 0xB0, 0x01, 0x00 });
		band.getGattCallback().onCharacteristicChanged(null, read);
		assertEquals(0x01B039, steps[0]);
	}
}
