/* Stand-in for the wristband (a device these machines lack): a band with its own state that
 * offers the UART service (writes to 6e400002, notifications on 6e400003), answers each command
 * the app writes in the frame the app reads (command, flags with 0x80 on the last packet, payload
 * length, payload; at most 20 bytes a packet) and keeps what the app sets. It holds no host code:
 * link() wraps the app's GATT callback, and whoever hosts the Bluetooth stack (Robolectric's
 * shadows in the tests and the start command) hands it the connection. */
package com.welvanex.handband.stubband;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

public class StubBand {

	public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** One day of the band's records: 96 quarter-hours of steps, calories and distance, the night's sleep slots, the 12 active-time values. */
	public static class Day {
		public int[] steps = new int[96], calories = new int[96], distance = new int[96];
		public int[] sleep = new int[0];
		public byte[] active = new byte[12];
	}

	public String name = "HandBand-A1B2";
	public String address = "C0:FF:EE:00:A1:B2";
	public int rssi = -58;
	public int fwMajor = 1, fwMinor = 32;
	/** Battery level 0..4 (quarters). */
	public int battery = 3;
	/** Band clock = phone clock + clockOffset (ms); week is the weekday last set (Monday 1 .. Sunday 7), 0 before. */
	public long clockOffset;
	public int week;
	/** As set by the app: age, height, weight, stime, step goal (4 bytes LE), distance goal (2), calorie goal (2). */
	public byte[] user = new byte[12];
	/** As set by the app: 3 alarms of hour, minute, day mask; on/off; interval. */
	public byte[] alarms = new byte[11];
	public final Map<String, Day> days = new HashMap<String, Day>();
	public volatile boolean connected, notifying;

	private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "band");
		t.setDaemon(true);
		return t;
	});
	private BluetoothGattService service;

	public Calendar clock() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		return c;
	}

	/** The band's record of the day daysAgo days before its own today, made when missing. */
	public synchronized Day day(int daysAgo) {
		Calendar c = clock();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		String key = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		if (!days.containsKey(key))
			days.put(key, new Day());
		return days.get(key);
	}

	/** A plausible record for today and the days-1 days before: walks by day, a night's sleep, active time. */
	public StubBand sample(int count) {
		for (int d = 0; d < count; d++) {
			Day day = day(d);
			for (int q = 28; q < 88; q++) {
				day.steps[q] = (q % 4 == 0 ? 400 : 90) + 10 * d;
				day.calories[q] = day.steps[q] / 20;
				day.distance[q] = day.steps[q] / 13;
			}
			day.sleep = new int[124];
			for (int s = 90; s < 124; s++)
				day.sleep[s] = s % 5 == 0 ? 30 : 5;
			for (int i = 0; i < 12; i++)
				day.active[i] = (byte) (i * 3 + d);
		}
		return this;
	}

	/** The band's answer to one packet the app wrote; a set packet is kept and gets none. */
	public synchronized List<byte[]> answer(byte[] w) {
		int cmd = w[0] & 0xff;
		Calendar now = clock();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		switch (cmd) {
		case 1:
			if (w.length >= 11) {
				Calendar set = Calendar.getInstance();
				set.set((w[3] & 0xff) | (w[4] & 0xff) << 8, w[5] - 1, w[6], w[8], w[9], w[10]);
				clockOffset = set.getTimeInMillis() / 1000 * 1000 - System.currentTimeMillis() / 1000 * 1000;
				week = w[7];
				return new ArrayList<byte[]>();
			}
			int y = now.get(Calendar.YEAR), wd = now.get(Calendar.DAY_OF_WEEK);
			out.write(new byte[] { (byte) y, (byte) (y >> 8), (byte) (now.get(Calendar.MONTH) + 1),
					(byte) now.get(Calendar.DAY_OF_MONTH), (byte) (wd == 1 ? 7 : wd - 1), (byte) now.get(Calendar.HOUR_OF_DAY),
					(byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND) }, 0, 8);
			break;
		case 2:
			out.write(battery);
			break;
		case 3:
			le(out, sum(day(0).steps), 4);
			break;
		case 4:
			le(out, sum(day(0).calories), 2);
			break;
		case 5:
			le(out, sum(day(0).distance), 2);
			break;
		case 6:
			if (w.length >= 14) {
				System.arraycopy(w, 3, alarms, 0, 11);
				return new ArrayList<byte[]>();
			}
			out.write(alarms, 0, 11);
			break;
		case 8:
			if (w.length >= 15) {
				System.arraycopy(w, 3, user, 0, 12);
				return new ArrayList<byte[]>();
			}
			out.write(user, 0, 12);
			break;
		case 9:
			for (int s : day(0).sleep) {
				out.write(0);
				out.write(s);
			}
			return frame(cmd, new byte[0], out.toByteArray(), 2);
		case 10:
			byte[] n = new byte[15];
			byte[] b = name.getBytes();
			System.arraycopy(b, 0, n, 0, Math.min(15, b.length));
			out.write(n, 0, 15);
			out.write(fwMajor);
			out.write(fwMinor);
			break;
		case 11:
			le(out, sum(day(0).steps), 4);
			le(out, sum(day(0).calories), 2);
			le(out, sum(day(0).distance), 2);
			break;
		case 15:
			out.write(day(0).active, 0, 12);
			break;
		default:
			if (cmd < 16 || cmd > 36)
				return new ArrayList<byte[]>();
			int slot = (cmd - 16) / 3, kind = (cmd - 16) % 3;
			now.add(Calendar.DAY_OF_MONTH, -slot);
			Day day = days.get(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()));
			if (day == null)
				return frame(cmd, new byte[0], new byte[0], 1);
			int yy = now.get(Calendar.YEAR);
			byte[] head = { (byte) yy, (byte) (yy >> 8), (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH) };
			for (int v : kind == 0 ? day.steps : kind == 1 ? day.calories : day.distance)
				le(out, v, kind == 0 ? 2 : 1);
			return frame(cmd, head, out.toByteArray(), kind == 0 ? 2 : 1);
		}
		return frame(cmd, new byte[0], out.toByteArray(), 1);
	}

	/** The message in packets of at most 20 bytes, the head in the first one, whole units of unit bytes each. */
	static List<byte[]> frame(int cmd, byte[] head, byte[] data, int unit) {
		List<byte[]> out = new ArrayList<byte[]>();
		int pos = 0;
		do {
			int h = out.isEmpty() ? head.length : 0;
			int n = Math.min((17 - h) / unit * unit, data.length - pos);
			byte[] p = new byte[3 + h + n];
			p[0] = (byte) cmd;
			p[2] = (byte) (h + n);
			System.arraycopy(head, 0, p, 3, h);
			System.arraycopy(data, pos, p, 3 + h, n);
			pos += n;
			p[1] = (byte) (pos >= data.length ? 0x80 : 0);
			out.add(p);
		} while (pos < data.length);
		return out;
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++)
			out.write(v >> (8 * i));
	}

	private static int sum(int[] a) {
		int s = 0;
		for (int v : a)
			s += v;
		return s;
	}

	/** The UART service the band offers. */
	public synchronized BluetoothGattService service() {
		if (service == null) {
			service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
					| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
			BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ);
			notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
			service.addCharacteristic(notify);
		}
		return service;
	}

	/**
	 * The callback to give the connection in place of the app's own: it passes every event on to
	 * app, takes the app's writes to 6e400002 and, once the app has written 01 00 to the CCCD of
	 * 6e400003, notifies the answers there, one packet after another, from the band's own thread.
	 * Service discovery ends a moment after it starts, on the band's thread; a CCCD write sent
	 * before that never reaches the band (on a phone the descriptor is not known yet).
	 */
	public BluetoothGattCallback link(final BluetoothGatt gatt, final BluetoothGattCallback app) {
		return new BluetoothGattCallback() {
			volatile boolean discovered;

			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				connected = newState == BluetoothProfile.STATE_CONNECTED;
				if (!connected)
					notifying = discovered = false;
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(final BluetoothGatt g, final int status) {
				radio.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100); // discovery takes a few connection events
						} catch (InterruptedException e) {
							return;
						}
						discovered = true;
						app.onServicesDiscovered(g, status);
					}
				});
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				if (discovered && CCCD.equals(d.getUuid()) && NOTIFY.equals(d.getCharacteristic().getUuid()))
					notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				app.onDescriptorWrite(g, d, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				if (WRITE.equals(c.getUuid()) && c.getValue() != null) {
					final byte[] w = c.getValue().clone();
					radio.execute(new Runnable() {
						@Override
						public void run() {
							BluetoothGattCharacteristic n = service().getCharacteristic(NOTIFY);
							for (byte[] p : answer(w)) {
								try {
									Thread.sleep(15); // a connection interval between packets
								} catch (InterruptedException e) {
									return;
								}
								if (!connected || !notifying)
									return;
								n.setValue(p);
								app.onCharacteristicChanged(gatt, n);
							}
						}
					});
				}
				app.onCharacteristicWrite(g, c, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicRead(g, c, status);
			}

			@Override
			public void onReadRemoteRssi(BluetoothGatt g, int r, int status) {
				app.onReadRemoteRssi(g, r, status);
			}
		};
	}
}
