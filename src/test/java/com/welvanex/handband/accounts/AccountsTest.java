/*
 * Drives the login package's activities one at a time through Robolectric, building each screen
 * the previous one asked to open. Each step checks the dialogs, preferences, database rows and
 * server state that screen leaves behind. Every test starts with a running ReplacementServer and a
 * cleared database instance, and uses a random account so that accounts left on the server by
 * earlier tests do not collide. Replies arrive after a click returns, so results are awaited
 * through clickExpect for dialog messages and next for started activities, never read right after
 * the click.
 */
package com.welvanex.handband.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welvanex.handband.Harness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.Harness;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.BundingAccount;
import com.welvanex.handband.login.BundingLifeAccount;
import com.welvanex.handband.login.BundingNewAccount;
import com.welvanex.handband.login.CheckThridAccount;
import com.welvanex.handband.login.LoginActivity;
import com.welvanex.handband.login.LoginSuccessActivity;
import com.welvanex.handband.login.PrivacyPolicyActivity;
import com.welvanex.handband.login.ProvisionActivity;
import com.welvanex.handband.login.SignUpActivity;
import com.welvanex.handband.login.SignUpPersonalDataActivity;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.login.SplashScreen;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.stubserver.ReplacementServer;

/** Sign-up, login and third-party sign-in against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * The running server, queried to see which address a token belongs to.
	 */
	private ReplacementServer server;
	/**
	 * Eight characters of a fresh UUID keep this test's account apart from every other.
	 */
	private final String email = UUID.randomUUID().toString().substring(0, 8) + "@mail.example";

	@Before
	public void setUp() {
		// A running server and a cleared database instance for every test.
		server = ReplacementServer.start();
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
	}

	/** Waits for the activity that a starts, checks its class and opens it. */
	private static <T extends Activity> T next(Activity a, Class<T> cls) {
		Intent next = Harness.next(a);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// The main screen is only checked by class name, never built, and the caller gets null for
		// it.
		return cls == FragmentMainActivity.class ? null : Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String message(AlertDialog d) {
		// A dialog without a message is compared as the text "null".
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Clicks the view and waits until the latest dialog says the string. */
	private static void clickExpect(Activity a, int id, int string) {
		// The dialog shown before the click is remembered, so a leftover one with the same text
		// does not count; the wait needs a newer dialog whose message matches.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(id).performClick();
		String want = a.getString(string);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& want.equals(message(ShadowAlertDialog.getLatestAlertDialog())));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void signUpForm(Activity a, String mail, String pw, String again) {
		type(a, R.id.account_edittext, mail);
		type(a, R.id.password_edittext, pw);
		type(a, R.id.password_again_edittext, again);
	}

	/**
	 * Launching with an openid while logged out stores the id under ISJUMP and sends the user to
	 * sign-up. Once logged in, the splash goes to the main screen and the stored id is gone.
	 */
	@Test
	public void splashRoutesByLoginStateAndStoresOpenid() {
		Intent launch = new Intent(ThisApp.getContext(), SplashScreen.class).putExtra("openid", "QQ42");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		next(splash, SignUpActivity.class);
		assertEquals("QQ42", splash.getSharedPreferences("ISJUMP", 0).getString("IsJump", null));

		// Setting the login status alone is enough to change the splash's route.
		new SignUpProvider(splash).setCurrentUserLoginStatus("1");
		next(Robolectric.buildActivity(SplashScreen.class).setup().get(), FragmentMainActivity.class);
		assertTrue(!splash.getSharedPreferences("ISJUMP", 0).contains("IsJump"));
	}

	/**
	 * Each form differs from a valid one in a single field, so every click shows the next check in
	 * order: empty account, empty password, malformed account, the password rule, then mismatch.
	 */
	@Test
	public void signUpChecksEachFieldInOrder() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		signUpForm(a, "", "abcd1234", "abcd1234");
		clickExpect(a, R.id.signup_button, R.string.login_account_null);
		signUpForm(a, email, "", "abcd1234");
		clickExpect(a, R.id.signup_button, R.string.login_password_null);
		signUpForm(a, "@mail.example", "abcd1234", "abcd1234");
		clickExpect(a, R.id.signup_button, R.string.signup_wrong_account);
		// A seven-character password, one without a digit and one with a symbol all give the same
		// password message.
		signUpForm(a, email, "abc1234", "abc1234");
		clickExpect(a, R.id.signup_button, R.string.signup_wrong_password_number);
		signUpForm(a, email, "abcdefgh", "abcdefgh");
		clickExpect(a, R.id.signup_button, R.string.signup_wrong_password_number);
		signUpForm(a, email, "abcd-1234", "abcd-1234");
		clickExpect(a, R.id.signup_button, R.string.signup_wrong_password_number);
		signUpForm(a, email, "abcd1234", "abcd12345");
		clickExpect(a, R.id.signup_button, R.string.signup_wrong_password_different);
		// The terms box starts checked. This click clears it for the provision check, and the
		// click below checks it again.
		a.findViewById(R.id.statement_checkBox).performClick();
		signUpForm(a, email, "abcd1234", "abcd1234");
		clickExpect(a, R.id.signup_button, R.string.signup_provision_nochecked);
		// an account the server already has
		a.findViewById(R.id.statement_checkBox).performClick();
		// Registering the address directly on the server makes the now valid form fail as an
		// existing account.
		HttpServerProvider.userSignUp(email, "other123");
		clickExpect(a, R.id.signup_button, R.string.signup_exist_account);
	}

	/**
	 * A valid sign-up leads to the personal data screen, whose checks run in order before the main
	 * screen opens.
	 */
	@Test
	public void signUpThenPersonalDataReachesMainScreen() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		signUpForm(a, email, "Walk2024", "Walk2024");
		a.findViewById(R.id.signup_button).performClick();
		SignUpPersonalDataActivity p = next(a, SignUpPersonalDataActivity.class);
		// Signing up stores a local user whose token the server maps back to the address.
		HandBandUser user = HandBandDB.getInstance(a).queryOneUserDataByEmail(email);
		assertEquals(email, server.emailOf(user.getToken()));

		clickExpect(p, R.id.personal_next_button, R.string.signup_username_null);
		type(p, R.id.personal_name_edittext, "Ann");
		clickExpect(p, R.id.personal_next_button, R.string.signup_birthday_null);
		((Spinner) p.findViewById(R.id.spiner_personal_birthday)).setSelection(30);
		((Spinner) p.findViewById(R.id.spiner_personal_sex)).setSelection(1);
		// A height of 17 is refused. 165 is then stored in metres as 1.65, and weight 58 as 58.0.
		type(p, R.id.personal_height_edittext, "17");
		clickExpect(p, R.id.personal_next_button, R.string.signup_height_wrong);
		type(p, R.id.personal_height_edittext, "165");
		type(p, R.id.personal_weight_edittext, "58");
		p.findViewById(R.id.personal_next_button).performClick();
		next(p, FragmentMainActivity.class);

		user = HandBandDB.getInstance(a).queryOneUserDataByEmail(email);
		assertEquals("Ann 1985 0 1.65 58.0", user.getName() + " " + user.getBirthday() + " " + user.getSex() + " "
				+ user.getHeight() + " " + user.getWeight());
		SignUpProvider current = new SignUpProvider(a);
		// After sign-up the new address is the current user, with login status "1".
		assertEquals(email + " 1", current.getCurrentUserEmail() + " " + current.getCurrentLoginStatus());
	}

	/**
	 * The account exists only on the server, so login has to fetch it.
	 */
	@Test
	public void loginGivesEachResult() {
		String token = HttpServerProvider.userSignUp(email, "Walk2024");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickExpect(a, R.id.login_button, R.string.login_account_null);
		type(a, R.id.login_account_edittext, email);
		clickExpect(a, R.id.login_button, R.string.login_password_null);
		type(a, R.id.login_password_edittext, "Walk2025");
		// A wrong password and an unknown account give different messages; with the unknown
		// address still typed, the forgot-password link still answers with the reset message.
		clickExpect(a, R.id.login_button, R.string.login_password_wrong);
		type(a, R.id.login_account_edittext, "nobody@mail.example");
		clickExpect(a, R.id.login_button, R.string.login_account_noexist);
		clickExpect(a, R.id.forgot_password_textview, R.string.login_password_reset);

		type(a, R.id.login_account_edittext, email);
		type(a, R.id.login_password_edittext, "Walk2024");
		a.findViewById(R.id.login_button).performClick();
		next(a, FragmentMainActivity.class);
		// The local user row carries the token the server issued at sign-up.
		assertEquals(token, HandBandDB.getInstance(a).queryOneUserDataByEmail(email).getToken());
		SignUpProvider current = new SignUpProvider(a);
		assertEquals(email + " 1", current.getCurrentUserEmail() + " " + current.getCurrentLoginStatus());

		// A new login screen fills in the last account, and its back button leads to sign-up.
		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(email, ((TextView) a.findViewById(R.id.login_account_edittext)).getText().toString());
		a.findViewById(R.id.login_back_button).performClick();
		next(a, SignUpActivity.class);
	}

	/**
	 * A QQ id the server has not linked leads through the success screen to the choice between
	 * linking and a new account. Linking to an existing account checks its password. Once linked,
	 * the same id logs in directly.
	 */
	@Test
	public void qqSignInLinksExistingAccountThenLogsInDirectly() {
		String token = HttpServerProvider.userSignUp(email, "Walk2024");
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		a.findViewById(R.id.qq_imagebutton).performClick();
		LoginSuccessActivity s = next(a, LoginSuccessActivity.class);
		BundingAccount b = next(s, BundingAccount.class);
		b.findViewById(R.id.bund_life).performClick();
		BundingLifeAccount life = next(b, BundingLifeAccount.class);
		type(life, R.id.life_email, email);
		type(life, R.id.life_password, "Walk2025");
		// A wrong password stops the link with the login message.
		clickExpect(life, R.id.life_bunding, R.string.login_password_wrong);
		type(life, R.id.life_password, "Walk2024");
		life.findViewById(R.id.life_bunding).performClick();
		next(life, FragmentMainActivity.class);
		assertEquals(email, new SignUpProvider(a).getCurrentUserEmail());

		// the id is linked now: the next QQ sign-in on a fresh install goes straight to the main screen
		new SignUpProvider(a).setCurrentUserEmail("");
		a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		a.findViewById(R.id.qq_imagebutton).performClick();
		next(next(a, LoginSuccessActivity.class), FragmentMainActivity.class);
		// The account fetched through the link holds the same server token.
		assertEquals(token, HandBandDB.getInstance(a).queryOneUserDataByEmail(email).getToken());
	}

	/**
	 * QQ77 is first linked to the other account, so linking it to this one must be refused.
	 */
	@Test
	public void qqIdLinkedToAnotherAccountIsRefusedWithoutASuccessToast() {
		HttpServerProvider.userSignUp(email, "Walk2024");
		String other = HttpServerProvider.userSignUp(UUID.randomUUID().toString().substring(0, 8) + "@mail.example", "Walk2024");
		CheckThridAccount.bundingThirdAccount(other, "qq", "QQ77", "x");
		Intent link = new Intent(ThisApp.getContext(), BundingLifeAccount.class).putExtra("q1_sorces", "qq")
				.putExtra("q1_opids", "QQ77").putExtra("q1_tokens", "x");
		BundingLifeAccount life = Robolectric.buildActivity(BundingLifeAccount.class, link).setup().get();
		type(life, R.id.life_email, email);
		type(life, R.id.life_password, "Walk2024");
		clickExpect(life, R.id.life_bunding, R.string.login_failed);
		// The refusal must not be followed by a success toast.
		assertNotEquals(life.getString(R.string.bunding_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A Weibo or Facebook id without a link creates a new account from the typed address and sends
	 * it to the personal data screen.
	 */
	@Test
	public void weiboAndFacebookSignInCreateNewLinkedAccounts() {
		for (int button : new int[] { R.id.sina_imagebutton, R.id.facebook_imagebutton }) {
			String mail = UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
			SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
			a.findViewById(button).performClick();
			BundingAccount b = next(next(a, LoginSuccessActivity.class), BundingAccount.class);
			b.findViewById(R.id.bund_new).performClick();
			BundingNewAccount n = next(b, BundingNewAccount.class);
			type(n, R.id.new_email, mail);
			n.findViewById(R.id.new_bunding).performClick();
			SignUpPersonalDataActivity p = next(n, SignUpPersonalDataActivity.class);
			assertEquals(mail, p.getIntent().getStringExtra("account"));
			String source = button == R.id.sina_imagebutton ? "weibo" : "facebook";
			// The openid handed to the link screen must now point to the new address on the
			// server.
			String openid = b.getIntent().getStringExtra("q_opids");
			assertTrue(CheckThridAccount.checkAccount(source, openid).contains(mail));
		}
	}

	@Test
	public void openedFromQqAsksToSignInWithQq() {
		// A stored IsJump id makes sign-up open the QQ prompt while it is created.
		ThisApp.getContext().getSharedPreferences("ISJUMP", 0).edit().putString("IsJump", "QQ42").commit();
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.isqqlogin).performClick();
		LoginSuccessActivity s = next(a, LoginSuccessActivity.class);
		// The prompt's button starts the QQ sign-in, marked with source "qq".
		assertEquals("qq", s.getIntent().getStringExtra("Sources"));
		next(s, BundingAccount.class);
	}

	/**
	 * The default test locale loads the English pages.
	 */
	@Test
	public void termsAndPrivacyPagesLoadTheirAssets() throws Exception {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		a.findViewById(R.id.service_provision_textview).performClick();
		ProvisionActivity t = next(a, ProvisionActivity.class);
		assertEquals("file:///android_asset/provision_en.html",
				shadowOf((WebView) t.findViewById(R.id.webview_provision)).getLastLoadedUrl());
		a.findViewById(R.id.privacy_policy_textview).performClick();
		PrivacyPolicyActivity p = next(a, PrivacyPolicyActivity.class);
		assertEquals("file:///android_asset/privacypolicy_en.html",
				shadowOf((WebView) p.findViewById(R.id.webview_privacypolicy)).getLastLoadedUrl());
		// Every language version exists in the assets, though only the English ones are loaded
		// here.
		for (String page : new String[] { "provision_en", "provision_zh", "provision_tw", "privacypolicy_en",
				"privacypolicy_zh", "privacypolicy_tw" })
			assertNotNull(a.getAssets().open(page + ".html"));
	}

	@Test
	public void noReplyFromLinkServerLeavesTheCheckQuietly() {
		// Points the app's server address at loopback port 9 instead of the replacement server.
		System.setProperty("handband.server", "http://127.0.0.1:9");
		try {
			Intent qq = new Intent(ThisApp.getContext(), LoginSuccessActivity.class).putExtra("openIDs", "QQ42")
					.putExtra("Sources", "qq");
			LoginSuccessActivity s = Robolectric.buildActivity(LoginSuccessActivity.class, qq).setup().get();
			// Waits for the progress dialog to close, which must happen even when the request
			// fails.
			waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// Without a reply, no further screen is started.
			assertEquals(null, shadowOf(s).getNextStartedActivity());
			// the blank check screen closes instead of staying up
			assertTrue(s.isFinishing());
		} finally {
			// finally calls ReplacementServer.start() even when an assertion fails, just as setUp
			// does before each test.
			ReplacementServer.start();
		}
	}

	@Test
	public void doubleBackOnSignUpExits() {
		SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// The first back press only warns and keeps the screen; a second press finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
