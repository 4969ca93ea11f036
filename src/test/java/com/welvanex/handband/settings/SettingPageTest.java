/*
 * Drives the Setting page (menu index 5). Each test opens the page through Session, clicks a row,
 * then checks one of three things: the next started intent, the shared preferences the page
 * writes, or the account on the server through HttpServerProvider, CheckThridAccount and
 * QQHealthBund. Preferences written before Session.page shape what the page shows, and background
 * work is awaited with waitFor. When a flow needs a QQ login, the test logs the ShareSDK QQ
 * platform in with showUser(null) before opening the page.
 */
package com.welvanex.handband.settings;

import static com.welvanex.handband.settings.Session.click;
import static com.welvanex.handband.Harness.next;
import static com.welvanex.handband.Harness.text;
import static com.welvanex.handband.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.UserShareActivity;
import com.welvanex.handband.login.CheckThridAccount;
import com.welvanex.handband.login.LoginSuccessActivity;
import com.welvanex.handband.login.SignUpActivity;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.setting.QQHealthBund;
import com.welvanex.handband.setting.UserInfoSetting;

/** Setting (FragmentSetting): each row against the replacement server and the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
	private Session s;

	@Before
	public void setUp() {
		s = new Session();
	}

	@Test
	public void summaryShowsNameAndShareLevel() {
		// Share level 2 is shown as the public text.
		s.app.getSharedPreferences("SHARED_USER_SHARE", 0).edit().putInt("USER_SHARE", 2).commit();
		FragmentMainActivity main = Session.page(5);
		assertEquals("Ann", text(main, R.id.tv_setting_username));
		assertEquals(s.app.getString(R.string.setting_privacy_public), text(main, R.id.tv_setting_user_share));
		click(main, R.id.setting_privacy_relative);
		assertEquals(UserShareActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void personalInfoIsEditedSavedAndUploaded() {
		FragmentMainActivity main = Session.page(5);
		click(main, R.id.setting_person_relative);
		UserInfoSetting info = Robolectric.buildActivity(UserInfoSetting.class, next(main)).setup().get();
		assertEquals(s.email, ((TextView) info.findViewById(R.id.tv_setting_email)).getText().toString());
		// The height is shown in centimetres (172), while the user record stores metres (1.72).
		assertEquals("172", ((EditText) info.findViewById(R.id.et_setting_height)).getText().toString());
		((EditText) info.findViewById(R.id.et_setting_height)).setText("20");
		// A height of 20 is refused with a dialog, and the stored height stays 1.72.
		info.findViewById(R.id.actionbar_right_btn).performClick();
		assertEquals(info.getString(R.string.signup_height_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("1.72", s.user().getHeight());

		((EditText) info.findViewById(R.id.et_setting_usearname)).setText("Bea");
		((EditText) info.findViewById(R.id.et_setting_height)).setText("165");
		((EditText) info.findViewById(R.id.et_setting_stride)).setText("68");
		// Choosing female stores the sex as 0.
		info.findViewById(R.id.tv_setting_female).performClick();
		info.findViewById(R.id.actionbar_right_btn).performClick();
		assertTrue(info.isFinishing());
		assertEquals("Bea", s.user().getName());
		assertEquals("1.65", s.user().getHeight());
		assertEquals("0", s.user().getSex());
		assertEquals("68", s.user().getStride());
		// The server keeps the stride of 68 under the key step.
		waitFor(() -> HttpServerProvider.getInfo(s.token).contains("\"step\":\"68\""));
	}

	@Test
	public void sinaAndFacebookAreLinkedAndUnlinked() {
		FragmentMainActivity main = Session.page(5);
		// Each pair holds the row to click and the text view that shows its link status.
		int[][] rows = { { R.id.setting_sinaweibo_relative, R.id.tv_sina_bound_status },
				{ R.id.setting_facebook_relative, R.id.tv_facebook_bound_status } };
		for (int[] row : rows) {
			click(main, row[0]);
			// Item 0 of the row's dialog links the account and item 1 unlinks it. The linked
			// status is checked by how the text ends.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitFor(() -> text(main, row[1]).endsWith(main.getString(R.string.setting_weibo_bound)));
			click(main, row[0]);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			waitFor(() -> text(main, row[1]).equals(main.getString(R.string.setting_weibo_unbound)));
		}
	}

	@Test
	public void dailyReminderIsSetAt22AndSwitchedOff() {
		FragmentMainActivity main = Session.page(5);
		SharedPreferences flag = s.app.getSharedPreferences("MSGNotificationID", 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) s.app.getSystemService(android.content.Context.ALARM_SERVICE));
		waitFor(() -> alarms.peekNextScheduledAlarm() != null); // set on Setting's own thread, after the flag
		// The value 1 means the reminder is on, and it is on without any click.
		assertEquals(1, flag.getInt("SwitchButtonisCheck", 0));
		Calendar at = Calendar.getInstance();
		// The alarm fires at hour 22, repeats daily, and sends an intent with the app's action.
		at.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
		assertEquals("com.welvanex.handband.action", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());

		click(main, R.id.setting_switchbutton);
		// Off is stored as 2 and removes the alarm. A second click stores 1 again.
		assertEquals(2, flag.getInt("SwitchButtonisCheck", 0));
		assertNull(alarms.peekNextScheduledAlarm());
		click(main, R.id.setting_switchbutton);
		assertEquals(1, flag.getInt("SwitchButtonisCheck", 0));
	}

	@Test
	public void qqHealthJoinsAtStartAndTheSwitchLeavesAndJoins() {
		ShareSDK.initSDK(s.app);
		// Logging the QQ platform in before the page opens lets the page join QQ health by itself,
		// giving flag 1 and is_join true.
		ShareSDK.getPlatform(s.app, QQ.NAME).showUser(null);
		FragmentMainActivity main = Session.page(5);
		SharedPreferences state = s.app.getSharedPreferences("QQNotificationID", 0);
		waitFor(() -> state.getInt("QQButtonChecked", 0) == 1);
		assertTrue(QQHealthBund.qqIsHeathAccount(s.token).contains("\"is_join\":\"true\""));

		click(main, R.id.qqheath_switchbutton);
		Dialog d = ShadowDialog.getLatestDialog();
		// The switch asks for confirmation first. Pressing iscancel leaves, which stores 2 and
		// sets is_join false on the server.
		assertEquals(main.getString(R.string.bunding_OpenCenter), ((TextView) d.findViewById(R.id.messages)).getText().toString());
		d.findViewById(R.id.iscancel).performClick();
		waitFor(() -> state.getInt("QQButtonChecked", 0) == 2 && !d.isShowing());
		assertTrue(QQHealthBund.qqIsHeathAccount(s.token).contains("\"is_join\":\"false\""));

		click(main, R.id.qqheath_switchbutton);
		// Pressing isqqlogin joins again, back to flag 1 and is_join true.
		ShadowDialog.getLatestDialog().findViewById(R.id.isqqlogin).performClick();
		waitFor(() -> state.getInt("QQButtonChecked", 0) == 1);
		assertTrue(QQHealthBund.qqIsHeathAccount(s.token).contains("\"is_join\":\"true\""));
	}

	@Test
	public void qqHealthWithoutQqLoginSignsInToQq() {
		// With no QQ login beforehand, joining goes through a QQ sign-in and on to
		// LoginSuccessActivity, with source qq and the platform's new openID. The main screen then
		// closes.
		FragmentMainActivity main = Session.page(5);
		click(main, R.id.qqheath_switchbutton);
		ShadowDialog.getLatestDialog().findViewById(R.id.isqqlogin).performClick();
		ShadowLooper.idleMainLooper();
		Intent login = next(main);
		assertEquals(LoginSuccessActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("qq", login.getStringExtra("Sources"));
		assertEquals(ShareSDK.getPlatform(s.app, QQ.NAME).getDb().getUserId(), login.getStringExtra("openIDs"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void guidesAreShownAgain() {
		// Both guides are first marked as seen, so the reset shows as flag 0 and isFirstRun true,
		// with first_app's flag also set to 0.
		s.app.getSharedPreferences("first_step", 0).edit().putString("flag", "1").commit();
		s.app.getSharedPreferences("guide_target", 0).edit().putBoolean("isFirstRun", false).commit();
		FragmentMainActivity main = Session.page(5);
		click(main, R.id.setting_guide);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0", s.app.getSharedPreferences("first_step", 0).getString("flag", ""));
		assertTrue(s.app.getSharedPreferences("guide_target", 0).getBoolean("isFirstRun", false));
		assertEquals("0", s.app.getSharedPreferences("first_app", 0).getString("flag", ""));
	}

	@Test
	public void logOutReturnsToSignUp() {
		FragmentMainActivity main = Session.page(5);
		click(main, R.id.setting_loginout_relative);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.setting_logOut), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(SignUpActivity.class.getName(), next(main).getComponent().getClassName());
		// A login status of 0 after confirming means the user is logged out.
		assertEquals("0", new SignUpProvider(s.app).getCurrentLoginStatus());
		assertTrue(main.isFinishing());
	}

	@Test
	public void hiddenButtonUnlinksTheThirdPartyAccountAndLogsOut() {
		ShareSDK.initSDK(s.app);
		Platform qq = ShareSDK.getPlatform(s.app, QQ.NAME);
		qq.showUser(null);
		String openid = qq.getDb().getUserId();
		// The QQ account is first linked to this user on the server, and the check confirms the
		// link by the email.
		CheckThridAccount.bundingThirdAccount(s.token, "qq", openid, qq.getDb().getToken());
		assertTrue(CheckThridAccount.checkAccount("qq", openid).contains(s.email));
		FragmentMainActivity main = Session.page(5);
		View bar = main.findViewById(R.id.setting_actionbar);
		// The right button starts hidden. After seven taps on the bar, pressing it removes the
		// local QQ login and the server link, then logs out.
		assertEquals(View.GONE, bar.findViewById(R.id.actionbar_right_btn).getVisibility());
		for (int i = 0; i < 7; i++)
			bar.performClick();
		bar.findViewById(R.id.actionbar_right_btn).performClick();
		assertEquals(SignUpActivity.class.getName(), next(main).getComponent().getClassName());
		assertFalse(qq.isValid());
		waitFor(() -> !CheckThridAccount.checkAccount("qq", openid).contains(s.email));
		assertEquals("0", new SignUpProvider(s.app).getCurrentLoginStatus());
	}
}
