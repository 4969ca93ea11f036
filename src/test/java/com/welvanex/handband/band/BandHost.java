/*
 * Each attach wires one StubBand into Robolectric's shadows. A test calls attach before the app
 * scans or connects and calls drop to end the links. holdDays fills the app's database ahead of a
 * connection. awaitSync and joinSync find the app's DataThread syncs by scanning the live threads
 * by name, so a test's commands never overlap a sync and no sync outlives a test.
 */
package com.welvanex.handband.band;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import com.welvanex.handband.Harness;
import com.welvanex.handband.bluetooth.BluetoothLeService;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;

import com.welvanex.handband.stubband.StubBand;

/**
 * Puts the stand-in band (stubs/, StubBand) into Robolectric's Bluetooth stack: the phone's adapter is on, the band
 * advertises every half second to whoever scans (BluetoothAdapter.startLeScan) while it has no connection, and a
 * connectGatt to its address gets its UART service and, a moment later, the connection. Robolectric runs no service on
 * bindService, so the app's BluetoothLeService is created here and handed to whoever binds it. For the tests and the
 * start command (AppStart).
 */
public final class BandHost {

	private BandHost() {
	}

	public static StubBand attach(final StubBand band) {
		// The service is only created, not started; its binder is registered so a later
		// bindService from the app gets this instance.
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(new Intent()));
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		final BluetoothDevice device = adapter.getRemoteDevice(band.address);
		shadowOf(device).setName(band.name);
		final Handler main = new Handler(Looper.getMainLooper());
		// Runs on every connectGatt to the band's address. The band's service is added so
		// discovery finds it, and the app's callback is wrapped by band.link so the band sees the
		// traffic and can answer it.
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			final ShadowBluetoothGatt link = shadowOf(gatt);
			link.addDiscoverableService(band.service());
			link.setGattCallback(band.link(gatt, link.getGattCallback()));
			// Posted to the main looper rather than called here, so the connection arrives after
			// connectGatt has returned.
			main.post(() -> link.notifyConnection(band.address));
		});
		// Reposts itself every 500 ms for as long as the main looper runs. It advertises only
		// while band.connected is false, with an empty scan record.
		main.post(new Runnable() {
			@Override
			public void run() {
				// The callback list is copied first, so a callback that stops the scan inside
				// onLeScan does not change the list being walked.
				if (!band.connected)
					for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks()))
						scan.onLeScan(device, band.rssi, new byte[0]);
				main.postDelayed(this, 500);
			}
		});
		return band;
	}

	/** The band goes out of range: each open link of it is told of the disconnection. */
	public static void drop(StubBand band) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.address);
		// Every gatt ever opened to the device is told, including any from earlier connects.
		for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts())
			shadowOf(gatt).notifyDisconnection(band.address);
	}

	/** The days from the given one back to six days ago, held whole by the app: the sync on connect asks for the rest only. */
	public static HandBandDB holdDays(int from) {
		HandBandDB db = HandBandDB.getInstance(RuntimeEnvironment.getApplication());
		// holdDays(2) adds days 2 to 6, with totals 1002 to 1006; holdDays(7) adds nothing.
		for (int d = from; d < 7; d++) {
			HandBandData day = new HandBandData();
			day.mDatetime = Harness.date(d);
			day.mTotalStep = 1000 + d;
			db.addHandBandData(day);
		}
		return db;
	}

	/** Waits for the sync that a connection starts (the home page's DataThread) to begin and end: its commands would race with a test's on the one link. */
	public static void awaitSync() {
		// First waits for a sync to appear and then for it to end. A sync that already ended
		// before this call is never seen, so the first wait cannot end.
		Harness.waitFor(BandHost::syncing);
		Harness.waitFor(() -> !syncing());
	}

	/** Lets a sync still running end; once the band is dropped it skips its commands. */
	public static void joinSync() throws InterruptedException {
		for (Thread t : syncs())
			t.join(5000);
	}

	private static boolean syncing() {
		return !syncs().isEmpty();
	}

	/** The syncs running: the home page's DataThreads alive. */
	public static List<Thread> syncs() {
		List<Thread> running = new ArrayList<Thread>();
		// Threads are matched by exact name across the whole JVM, not only the app's.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("DataThread") && t.isAlive())
				running.add(t);
		return running;
	}
}
