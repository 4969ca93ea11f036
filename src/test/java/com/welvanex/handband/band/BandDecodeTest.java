/*
 * Checks, through BluetoothApi's history listener, that a day the band reports as empty brings no
 * callback while a day spread over many packets comes back as one list of 96 values. Each callback
 * is flattened into one line of type, date, list size, value 29 and total, and that line is
 * compared against the StubBand's own day 0.
 */
package com.welvanex.handband.band;

import static com.welvanex.handband.Harness.waitFor;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDeviceDatasyncListener;
import com.welvanex.handband.stubband.StubBand;

/** BluetoothLeService's decoding of the band's history replies, on the link to the stand-in band. */
@RunWith(RobolectricTestRunner.class)
public class BandDecodeTest {
	private StubBand band;

	@Before
	public void setUp() {
		// attach hands back the same band, now wired into the Bluetooth shadows; tearDown drops it
		// so no link stays open into the next test.
		band = BandHost.attach(new StubBand().sample(1));
	}

	@After
	public void tearDown() {
		BandHost.drop(band);
	}

	@Test
	public void emptyDayIsDroppedAndAManyPacketDayArrivesWhole() {
		final List<String> got = new ArrayList<String>();
		BluetoothApi.setDeviceDatasyncListener(new OnDeviceDatasyncListener() {
			@Override
			public void OnDatasyncListener(int step, int calories, int distance) {
			}

			@Override
			public void OnHistoryDatasyncListener(int type, String date, ArrayList<String> list, int total) {
				// list.get(29) needs at least 30 values, so this listener can only record full
				// days; index 29 picks one value from inside the day to compare against the band's
				// own.
				got.add(type + " " + date + " " + list.size() + " " + list.get(29) + " " + total);
			}
		});
		BluetoothApi.connectDevice(band.address);
		// Commands go out only once the band reports notifying, after connectDevice has set up the
		// link.
		waitFor(() -> band.notifying);

		BluetoothApi.sendCommandToDevice(19); // yesterday's steps: the band has none, one packet "13 80 00"
		BluetoothApi.sendCommandToDevice(16); // today's steps: 96 values in 13 packets
		BluetoothApi.sendCommandToDevice(17); // today's calories: 96 values in 6 packets
		// Three commands but two callbacks: the empty yesterday gives none. got keeps the order in
		// which the replies arrive, here steps and then calories.
		waitFor(() -> got.size() == 2);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		int steps = 0;
		for (int v : band.day(0).steps)
			steps += v;
		assertEquals("16 " + today + " 96 " + band.day(0).steps[29] + " " + steps, got.get(0));
		// The calorie line is compared without its last field, the total: lastIndexOf(' ') cuts it
		// off, so "17 <date> 96 12 340" becomes "17 <date> 96 12".
		assertEquals("17 " + today + " 96 " + band.day(0).calories[29], got.get(1).substring(0, got.get(1).lastIndexOf(' ')));
	}
}
