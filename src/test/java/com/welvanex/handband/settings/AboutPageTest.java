/*
 * Drives the About page (menu index 6) of the main screen. Each test clicks a row with
 * Session.click, reads the intent that row started with Harness.next, and checks the result
 * against the account Session signed up on the server. Update checks and downloads finish off the
 * main thread, so the tests poll with waitFor and read the latest dialog through message(). The
 * firmware test connects a StubBand through BandHost before it opens the page. tearDown drops that
 * band and joins sync, so no band carries into the next test.
 */
package com.welvanex.handband.settings;

import static com.welvanex.handband.settings.Session.click;
import static com.welvanex.handband.Harness.next;
import static com.welvanex.handband.Harness.text;
import static com.welvanex.handband.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import no.nordicsemi.android.nrftoolbox.dfu.DfuActivity;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FeedbackActivity;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.GradeActivity;
import com.welvanex.handband.assistdev.AppAssistDevActivity;
import com.welvanex.handband.band.BandHost;
import com.welvanex.handband.bluetooth.BluetoothConnection;
import com.welvanex.handband.bluetooth.BluetoothLeService;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.PrivacyPolicyActivity;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.stubband.StubBand;

/** About (FragmentAbout): versions, app and firmware updates from the replacement server, the rows and the rating. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
	private Session s;
	/**
	 * Set only by the firmware test and null otherwise, which tearDown checks before dropping it.
	 */
	private StubBand band;

	@Before
	public void setUp() {
		s = new Session();
		// Both connection flags are static, so they are reset to 0 here and every test starts
		// disconnected. The firmware test later waits for state 2.
		ReflectionHelpers.setStaticField(BluetoothApi.class, "connectstate", 0);
		BluetoothLeService.mConnectionState = 0;
	}

	@After
	public void tearDown() throws Exception {
		if (band != null)
			BandHost.drop(band);
		// Called whether or not a band was attached.
		BandHost.joinSync();
	}

	@Test
	public void rowsOpenTheirPages() {
		FragmentMainActivity main = Session.page(6);
		assertEquals("1.0", text(main, R.id.tv_app_version));
		// No band is connected in this test, so the firmware version reads as the unknown-device
		// text.
		assertEquals(main.getString(R.string.unknown_device), text(main, R.id.tv_fw_version));
		click(main, R.id.pingfen_relative);
		assertEquals(GradeActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.privacy_policy_APP);
		Intent store = next(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// This row leaves the app: it views the app's store listing instead of starting one of the
		// app's activities.
		assertEquals(Uri.parse("market://details?id=com.welvanex.handband"), store.getData());
		click(main, R.id.privacy_policy_relative);
		assertEquals(PrivacyPolicyActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void rateSendsTheStarsAndTheCommentToTheAccount() {
		FragmentMainActivity main = Session.page(6);
		click(main, R.id.pingfen_relative);
		// The same rate intent builds both GradeActivity instances below.
		Intent rate = next(main);
		// a token the server does not know: not sent, the screen stays
		HandBandUser user = s.user();
		// The unknown token is written to the stored user before the activity is built, so the
		// refused case comes first.
		user.setToken("unknown");
		HandBandDB.getInstance(s.app).updateHandBandUser(user);
		GradeActivity refused = Robolectric.buildActivity(GradeActivity.class, rate).setup().get();
		click(refused, R.id.bt_grade_grade);
		// The reply arrives later, so the test polls for the failure toast and then checks that
		// the screen did not close.
		waitFor(() -> refused.getString(R.string.about_grade_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());

		user.setToken(s.token);
		HandBandDB.getInstance(s.app).updateHandBandUser(user);
		GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, rate).setup().get();
		((RatingBar) grade.findViewById(R.id.rb_about_grade)).setRating(4);
		((EditText) grade.findViewById(R.id.et_grade_comment)).setText("Nice band");
		click(grade, R.id.bt_grade_grade);
		waitFor(grade::isFinishing);
		assertEquals(grade.getString(R.string.setting_savesuccess), ShadowToast.getTextOfLatestToast());
		// The server keeps the rating as the string 4 under grade, and the comment under
		// grade_comment.
		assertEquals("4", HttpServerProvider.userGetData(s.token, "grade"));
		assertEquals("Nice band", HttpServerProvider.userGetData(s.token, "grade_comment"));
	}

	@Test
	public void feedbackLoadsTheUsersPageFromTheServer() {
		FragmentMainActivity main = Session.page(6);
		click(main, R.id.about_user_feedback);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(main)).setup().get();
		ViewGroup web = (ViewGroup) feedback.findViewById(R.id.web);
		// The WebView is one of the container's children, so the loop keeps the last child that is
		// a WebView.
		WebView page = null;
		for (int i = 0; i < web.getChildCount(); i++)
			if (web.getChildAt(i) instanceof WebView)
				page = (WebView) web.getChildAt(i);
		// The expected address is the handband.server system property, then /app/feedback/, then
		// the session token, then the language en.
		assertEquals(System.getProperty("handband.server") + "/app/feedback/" + s.token + "/en",
				shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void logoOpensTheAssistantWhichAddsADay() {
		FragmentMainActivity main = Session.page(6);
		click(main, R.id.iv_about_logo);
		Intent intent = next(main);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		AppAssistDevActivity dev = Robolectric.buildActivity(AppAssistDevActivity.class, intent).setup().get();
		((EditText) dev.findViewById(R.id.et_setting_steps)).setText("3000");
		dev.findViewById(R.id.btn_add_data_oneday).performClick();
		// After one tap with 3000 entered, the latest stored day holds 3000 steps.
		assertEquals(3000, HandBandDB.getInstance(s.app).getLastHandBandData().mTotalStep);
		// each further tap adds the day after the last one added
		dev.findViewById(R.id.btn_add_data_oneday).performClick();
		dev.findViewById(R.id.btn_add_data_oneday).performClick();
		// After three taps, the days at Harness.date(-1) and Harness.date(-2) also hold 3000.
		assertEquals(3000, HandBandDB.getInstance(s.app).queryOneTimeData(Harness.date(-1)).mTotalStep);
		assertEquals(3000, HandBandDB.getInstance(s.app).queryOneTimeData(Harness.date(-2)).mTotalStep);
	}

	@Test
	public void appUpdateDownloadsChecksAndInstalls() {
		FragmentMainActivity main = Session.page(6);
		// The version check runs in the background, and the new-version badge appears only once it
		// has found a newer version.
		waitFor(() -> main.findViewById(R.id.imageview_about_software_new).getVisibility() == View.VISIBLE);
		// the downloaded package is refused until it parses with the installed package's signature
		downloadApp(main);
		waitFor(() -> main.getString(R.string.star_download_failure).equals(message()));

		// The same signature goes on the installed package and on the archive that Robolectric
		// reports for the downloaded file, so the second download passes the check.
		Signature key = new Signature("0102030405");
		PackageInfo installed = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.welvanex.handband");
		installed.signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.welvanex.handband";
		archive.signatures = new Signature[] { key };
		// The archive info is keyed by path, so this must be the exact file the download writes.
		File apk = new File(main.getExternalFilesDir(null), "ApkUpdateAndroid.apk");
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		downloadApp(main);
		Intent install = next(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	/**
	 * Returns null when no alert dialog has been shown since the last reset; otherwise returns its
	 * message as text.
	 */
	private static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void downloadApp(FragmentMainActivity main) {
		// Resetting first means message() sees only the dialog this click opens, not one left from
		// the earlier attempt.
		ShadowAlertDialog.reset();
		click(main, R.id.about_software_relative);
		waitFor(() -> message() != null && message().contains(main.getString(R.string.star_found_new_version) + "1.1"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the positive button posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void firmwareUpdateDownloadsChecksAndOpensDfu() throws Exception {
		band = BandHost.attach(new StubBand());
		BandHost.holdDays(1);
		// The auto-connect name and address are stored before the scan starts, so the connection
		// reached below is with this band.
		s.app.getSharedPreferences("zzhAutomaticallyConnect", 0).edit().putString("zzhBluetoothConnectName", band.name)
				.putString("zzhBluetoothConnectAddress", band.address).commit();
		FragmentMainActivity main = Session.page(6);
		new BluetoothConnection(main).scanLeDevice(true);
		// State 2 together with notifications on marks the band as connected. awaitSync then lets
		// the first sync finish before the page is used.
		waitFor(() -> BluetoothApi.getConnectState() == 2 && band.notifying);
		BandHost.awaitSync();

		ShadowAlertDialog.reset();
		click(main, R.id.about_hardware_relative);
		// The click starts DfuActivity at once, and the check for newer firmware answers later
		// with 1.33.
		assertEquals(DfuActivity.class.getName(), next(main).getComponent().getClassName());
		waitFor(() -> message() != null && message().contains(main.getString(R.string.star_found_new_version) + "1.33"));
		assertEquals(main.getString(R.string.about_update_firmware), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// 1.32 is the version taken from the connected band, shown next to the badge for the newer
		// version.
		assertEquals("1.32", text(main, R.id.tv_fw_version));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageview_about_fw_new).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File fw = new File(main.getExternalFilesDir(null), "LifeBalanz_FW.bin");
		// Waits until the latest dialog is dismissed, then idles so that work posted at that
		// moment runs before the checks.
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowLooper.idleMainLooper();
		assertNotEquals(main.getString(R.string.star_download_failure), message());
		// The saved file must match the expected content byte for byte.
		assertArrayEquals("placeholder band firmware 1.33".getBytes(), Files.readAllBytes(fw.toPath()));
	}
}
