/*
 * Drives the main screen, its pages and BluetoothLeService against a StubBand, then checks both
 * sides: what the band holds (alarms, user bytes, clock, week) and what the app saved or shows.
 * Every test logs in, attaches a fresh band and resets the static connection states. connectedHome
 * saves the band, reconnects it and waits out the sync on connect, so each test's own commands
 * never share the link with that sync.
 */
package com.welvanex.handband.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welvanex.handband.Harness.date;
import static com.welvanex.handband.Harness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.bluetooth.BleScannerDialog;
import com.welvanex.handband.bluetooth.BluetoothConnection;
import com.welvanex.handband.bluetooth.BluetoothLeService;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.stubband.StubBand;
import com.welvanex.handband.util.Utils;

import no.nordicsemi.android.nrftoolbox.dfu.DfuActivity;

/** The band's jobs against the stand-in band, through the main screen, its pages and the app's own Bluetooth service. */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest {
	private static final String EMAIL = "band@example.com";
	private StubBand band;
	private ActivityController<FragmentMainActivity> controller;

	@Before
	public void setUp() {
		// These statics keep their values across tests in one JVM, so each test starts from state
		// 0.
		ReflectionHelpers.setStaticField(BluetoothApi.class, "connectstate", 0);
		BluetoothLeService.mConnectionState = 0;
		Context app = ThisApp.getContext();
		// With no active network, every test runs offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Harness.login(new HandBandUser(EMAIL, "secret"));
		band = BandHost.attach(new StubBand().sample(2));
	}

	@After
	public void tearDown() throws Exception {
		BandHost.drop(band);
		// drop comes first so that a DataThread still running skips its band commands and ends,
		// instead of running into the next test.
		BandHost.joinSync();
	}

	@Test
	public void pickingTheBandConnectsAndSavesIt() {
		FragmentMainActivity main = home();
		ImageView link = (ImageView) main.findViewById(R.id.mainband_actionbar).findViewById(R.id.actionbar_right_btn);
		link.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BleScannerDialog.class.getName(), next.getComponent().getClassName());
		BleScannerDialog dialog = Robolectric.buildActivity(BleScannerDialog.class, next).setup().get();
		final ListView list = (ListView) dialog.findViewById(R.id.ble_list);
		// Exactly one row: the band attached in setUp, found by the dialog's scan from the adverts
		// BandHost sends.
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(band.name, ((TextView) row.findViewById(R.id.ble_title)).getText().toString());
		list.performItemClick(row, 0, 0);

		assertTrue(dialog.isFinishing());
		SharedPreferences saved = main.getSharedPreferences("zzhAutomaticallyConnect", 0);
		assertEquals(band.address, saved.getString("zzhBluetoothConnectAddress", ""));
		// 2 is the state these tests treat as connected; band.notifying confirms the band's side
		// as well.
		waitFor(() -> BluetoothApi.getConnectState() == 2 && band.notifying);
		waitFor(() -> shadowOf(link.getDrawable()).getCreatedFromResId() == R.drawable.actionbar_link);
		BandHost.drop(band);
		// Once the band drops, the same action bar icon switches back to actionbar_unlink.
		waitFor(() -> shadowOf(link.getDrawable()).getCreatedFromResId() == R.drawable.actionbar_unlink);
	}

	@Test
	public void savedBandReconnectsOnceBluetoothIsEnabled() {
		saveBand();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth is off before the home screen opens, so the app asks whether to enable it.
		shadowOf(adapter).setEnabled(false);
		FragmentMainActivity main = home();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(ask);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's work start the enable request for a result.
		ShadowLooper.idleMainLooper();
		Intent enable = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(adapter).setEnabled(true);
		// The adapter is already on when RESULT_OK arrives, so the reconnect to the saved band can
		// go ahead without the scan dialog.
		shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
		waitFor(() -> BluetoothApi.getConnectState() == 2 && band.connected);
	}

	@Test
	public void syncOnConnectAndOnPullSavesTheBandsDaysShowsThemAndSetsItsClock() {
		// The band's clock runs 5 minutes (300000 ms) behind the phone; the sync on connect must
		// set it to within 2 s.
		band.clockOffset = -5 * 60 * 1000;
		// Days 2 to 6 are held whole, so the sync on connect asks only for today and yesterday.
		HandBandDB db = BandHost.holdDays(2);
		FragmentMainActivity main = connectedHome();
		StubBand.Day today = band.day(0), yesterday = band.day(1);
		// The wait includes today's active detail, so the asserts below read a day whose save has
		// finished.
		waitFor(() -> db.checkHandBandDateExist(date(1)) && db.checkHandBandDateExist(date(0))
				&& db.queryOneTimeData(date(0)).mDetailActive.startsWith("0,3,6"));

		HandBandData t = db.queryOneTimeData(date(0)), y = db.queryOneTimeData(date(1));
		assertEquals(sum(today.steps), t.mTotalStep);
		assertEquals(sum(today.calories), t.mTotalCalorie);
		assertEquals(sum(yesterday.steps), y.mTotalStep);
		assertEquals(sum(yesterday.distance), y.mTotalDistance);
		// A saved day keeps 96 step values, the same count the band sends.
		assertEquals(96, y.mDetailStep.split(",").length);
		assertEquals("A1B2", y.getMdeviceId());
		waitFor(() -> db.queryOneTimeData(date(0)).mDetailSleep.split(",").length == today.sleep.length);
		TextView steps = (TextView) main.findViewById(R.id.mainband_stepview).findViewById(R.id.module_value);
		assertEquals(String.valueOf(sum(today.steps)), steps.getText().toString());

		assertTrue(Math.abs(band.clockOffset) < 2000);
		int wd = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 through Saturday as 7, and the band expects Monday as 1
		// through Sunday as 7: Wednesday is 4, so 3 is expected, and Sunday is 1, so 7 is
		// expected.
		assertEquals(wd == Calendar.SUNDAY ? 7 : wd - 1, band.week);

		// The band now holds 500 more steps than the app saved, so the new total can only come
		// from the sync that the pull starts.
		today.steps[60] += 500;
		Harness.drag(main.findViewById(R.id.pull_refresh_scrollview), 100, 10, 100, 610); // a pull from the top
		waitFor(() -> db.queryOneTimeData(date(0)).mTotalStep == sum(today.steps));
		assertEquals(String.valueOf(sum(today.steps)), steps.getText().toString());
	}

	@Test
	public void goalsSavedOnTheTargetPageReachTheBand() {
		BandHost.holdDays(1);
		// A step goal of 9000 is stored first, so saving the target page sends it.
		ThisApp.getContext().getSharedPreferences("database", 0).edit().putInt("step", 9000).commit();
		FragmentMainActivity main = connectedHome();
		main.findViewById(R.id.btn_target).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.target_actionbar).findViewById(R.id.actionbar_right_btn).performClick();
		// The goal is read little-endian from user bytes 4 and 5: 9000 is 0x2328, so byte 4 is
		// 0x28 (40), byte 5 is 0x23 (35), and 40 | 35 << 8 gives 9000.
		waitFor(() -> (band.user[4] & 0xff | (band.user[5] & 0xff) << 8) == 9000);
		assertEquals(29, band.user[0]);
	}

	@Test
	public void theSleepAlarmPageShowsTheBandsAlarmsAndSavesThemBack() {
		// the band holds 23:00 Monday to Friday and 07:30 switched off (no day set)
		byte[] held = { 23, 0, 0x3e, 7, 30, 0 };
		System.arraycopy(held, 0, band.alarms, 0, held.length);
		BandHost.holdDays(1);
		FragmentMainActivity main = connectedHome();
		main.findViewById(R.id.btn_sleep_alarm).performClick();
		// The wake time appears only once the band's alarm reply has reached the page.
		waitFor(() -> "07:30".equals(Harness.text(main, R.id.wake_time)));
		assertEquals("23:00", Harness.text(main, R.id.sleep_time));
		// The sleep alarm has days set and shows as open; the wake alarm has none and shows as
		// closed.
		assertEquals(R.drawable.open, shadowOf(main.findViewById(R.id.sleepalarm_switch).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.close, shadowOf(main.findViewById(R.id.wakealarm_switch).getBackground()).getCreatedFromResId());
		int blue = main.getResources().getColor(R.color.inblue);
		assertEquals(blue, ((TextView) main.findViewById(R.id.sleepalarm_fry_text)).getCurrentTextColor());
		assertTrue(blue != ((TextView) main.findViewById(R.id.sleepalarm_sat_text)).getCurrentTextColor());

		// the sleep alarm switched off and saved: its time stays, its days go out empty
		main.findViewById(R.id.sleepalarm_switch).performClick();
		main.findViewById(R.id.sleepalarm_actionbar).findViewById(R.id.actionbar_right_btn).performClick();
		// The wait ends on bytes 9 and 10, which the held six bytes never set, so it marks the
		// band's copy of the save. The checks that follow read the earlier bytes.
		waitFor(() -> band.alarms[9] == 1 && band.alarms[10] == 5);
		assertEquals(23, band.alarms[0]);
		// The sleep alarm's day byte is now 0 while its hour (23) and the wake minute (30) keep
		// their values.
		assertEquals(0, band.alarms[2]);
		assertEquals(30, band.alarms[4]);
	}

	@Test
	public void devicePageShowsTheBandsFirmwareAndBattery() {
		band.battery = 2;
		band.fwMinor = 31;
		BandHost.holdDays(1);
		FragmentMainActivity main = connectedHome();
		waitFor(() -> "1.31".equals(Utils.getshareprefrence(ThisApp.getContext(), "FirmwareVersion")));
		// Power is checked only after the activity goes through pause and resume again.
		controller.pause().resume();
		waitFor(() -> Utils.getshareprefrence(ThisApp.getContext(), "Power").startsWith("50"));
		main.findViewById(R.id.btn_device).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1.31", ((TextView) main.findViewById(R.id.device_hardware_version)).getText().toString());
		assertTrue(((TextView) main.findViewById(R.id.device_power_info)).getText().toString().startsWith("50"));
	}

	@Test
	public void oneConnectionStartsOneSyncThatSavesEachDayWhole() {
		band.sample(5);
		saveBand();
		// The scan is started directly, without connectedHome, so no awaitSync hides how many
		// syncs the connection starts.
		new BluetoothConnection(home()).scanLeDevice(true);
		java.util.Set<Thread> syncs = new java.util.HashSet<Thread>();
		// Every DataThread seen in any poll is collected, and the wait ends once the first one
		// seen has died. A set of size 1 then shows that the connection started exactly one sync.
		waitFor(() -> {
			syncs.addAll(BandHost.syncs());
			return !syncs.isEmpty() && !syncs.iterator().next().isAlive();
		});
		assertEquals(1, syncs.size());
		HandBandDB db = HandBandDB.getInstance(ThisApp.getContext());
		waitFor(() -> db.queryOneTimeData(date(0)) != null && db.queryOneTimeData(date(0)).mDetailActive != null);
		for (int d = 0; d < 5; d++) {
			HandBandData saved = db.queryOneTimeData(date(d));
			assertEquals(sum(band.day(d).steps), saved.mTotalStep);
			assertEquals(sum(band.day(d).calories), saved.mTotalCalorie);
			assertEquals(sum(band.day(d).distance), saved.mTotalDistance);
		}
	}

	@Test
	public void anotherFirmwareOffersTheUpdateWhichOpensDfu() {
		// A firmware minor of 31 gives the version 1.31, which is expected to bring up the update
		// prompt on connect.
		band.fwMinor = 31;
		BandHost.holdDays(1);
		FragmentMainActivity main = connectedHome();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.about_software_update), shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dfu = shadowOf(main).getNextStartedActivity();
		assertEquals(DfuActivity.class.getName(), dfu.getComponent().getClassName());
		DfuActivity screen = Robolectric.buildActivity(DfuActivity.class, dfu).setup().get();
		assertEquals("1.31", ((TextView) screen.findViewById(R.id.dfu_deviceVersion_name)).getText().toString());
	}

	// --- helpers

	private FragmentMainActivity home() {
		controller = Harness.home();
		// Idling 500 ms of looper time runs the posted work of startup and one round of BandHost's
		// adverts.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return controller.get();
	}

	private void saveBand() {
		ThisApp.getContext().getSharedPreferences("zzhAutomaticallyConnect", 0).edit()
				.putString("zzhBluetoothConnectName", band.name).putString("zzhBluetoothConnectAddress", band.address).commit();
	}

	/** The main screen with the saved band connected the way the app reconnects it. */
	private FragmentMainActivity connectedHome() {
		saveBand();
		FragmentMainActivity main = home();
		new BluetoothConnection(main).scanLeDevice(true);
		waitFor(() -> BluetoothApi.getConnectState() == 2 && band.notifying);
		// awaitSync keeps the test's commands from racing with the sync that the connection
		// starts.
		BandHost.awaitSync();
		return main;
	}

	private static int sum(int[] a) {
		int s = 0;
		for (int v : a)
			s += v;
		return s;
	}
}
