/*
 * Creates a new account on the server started by SyncServer and logs it in on this device, with
 * external storage mounted and Bluetooth enabled. The page and click helpers open a main-screen
 * page or click a view. Each one then idles the main looper, so posted work has run before the
 * test reads the screen.
 */
package com.welvanex.handband.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.welvanex.handband.Harness;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.stubserver.SyncServer;

/** An account on the replacement server, logged in on this device the way LoginActivity stores it. */
final class Session {
	/**
	 * Eight random characters make every session a new account, so sign-up never collides with an
	 * earlier test's account.
	 */
	final String email = UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
	final String token;
	final Application app = RuntimeEnvironment.getApplication();

	Session() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		SyncServer.start();
		// The sign-up token goes into the local user, so the app's server calls act on this
		// account.
		token = HttpServerProvider.userSignUp(email, "secret99");
		HandBandUser user = new HandBandUser("Ann", "secret99", email);
		user.setToken(token);
		Harness.login(user);
	}

	HandBandUser user() {
		// Read from the database on every call, so it reflects whatever the app has saved since.
		return HandBandDB.getInstance(app).queryOneUserDataByEmail(email);
	}

	/** The main screen showing page index (0 home … 5 Setting, 6 About), opened from the menu. */
	static FragmentMainActivity page(int index) {
		FragmentMainActivity main = Harness.home().get();
		ShadowLooper.idleMainLooper();
		Harness.show(main, index);
		return main;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
