package com.welvanex.handband.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.stubserver.SyncServer;

/** An account on the replacement server, logged in on this device the way LoginActivity stores it. */
final class Session {
	final String email = UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
	final String token;
	final Application app = RuntimeEnvironment.getApplication();
	final SyncServer server = SyncServer.start();

	Session() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ReflectionHelpers.setStaticField(HandBandDB.class, "handbanddb", null);
		token = HttpServerProvider.userSignUp(email, "secret99");
		HandBandUser user = new HandBandUser("Ann", "secret99", email);
		user.setToken(token);
		HandBandDB.getInstance(app).addHandBandUser(user);
		login();
		app.getSharedPreferences("first_app", 0).edit().putString("flag", "1").commit();
	}

	void login() {
		SignUpProvider p = new SignUpProvider(app);
		p.setCurrentUserName("Ann");
		p.setCurrentUserEmail(email);
		p.setCurrentUserTimes("1");
		p.setCurrentUserLoginStatus("1");
	}

	HandBandUser user() {
		return HandBandDB.getInstance(app).queryOneUserDataByEmail(email);
	}

	/** The main screen showing page index (0 home … 5 Setting, 6 About), opened from the menu. */
	static FragmentMainActivity page(int index) {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		main.getSlidingMenu().showMenu();
		int[] menu = { com.welvanex.handband.R.id.btn_mainband, com.welvanex.handband.R.id.btn_profile,
				com.welvanex.handband.R.id.btn_target, com.welvanex.handband.R.id.btn_sleep_alarm,
				com.welvanex.handband.R.id.btn_device, com.welvanex.handband.R.id.btn_setting,
				com.welvanex.handband.R.id.btn_about };
		main.findViewById(menu[index]).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The next activity a started, waiting for it (the app starts some from worker threads). */
	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper (its clock too) and lets worker threads, the band and the server work until done holds. */
	static void waitFor(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
