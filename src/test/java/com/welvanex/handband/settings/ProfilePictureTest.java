/*
 * Runs the avatar flow on the profile page (menu index 1). Each test picks camera or album in the
 * chooser dialog with choose(), then answers each started-for-result request itself with answer().
 * In this way the test plays the camera, gallery and crop apps. NATIVE graphics mode gives bitmaps
 * real pixels, which the transparency and colour checks need. setUp attaches MediaHost so the
 * camera request with an output file has a media store to reach.
 */
package com.welvanex.handband.settings;

import static com.welvanex.handband.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.server.HttpServerProvider;

import JsonData.ServiceDataExchange;

/** Profile: a new avatar from the camera or the gallery (Robolectric stands for both apps and the crop). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {
	private Session s;

	@Before
	public void setUp() {
		s = new Session();
		MediaHost.attach();
		ServiceDataExchange.UploadUserData();
	}

	/** The request the page made, answered the way the other app answers it; returns the page's next request. */
	private static ShadowActivity.IntentForResult answer(FragmentMainActivity main, ShadowActivity.IntentForResult asked,
			Intent result) {
		// Delivers RESULT_OK for the given request and idles the main looper so the page's result
		// handling runs. Returns null when the page started nothing further.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static ShadowActivity.IntentForResult choose(FragmentMainActivity main, int button) {
		main.findViewById(R.id.profile_circleimage).performClick();
		// The button is looked up in the latest dialog, which is the chooser opened by the avatar
		// tap.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void cameraPhotoIsCroppedRoundedSavedAndUploaded() {
		// Keeps the server info from before the change, so the end of the test can see the upload
		// arrive.
		String pic = HttpServerProvider.getInfo(s.token);
		FragmentMainActivity main = Session.page(1);
		ShadowActivity.IntentForResult camera = choose(main, R.id.photos);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		ShadowActivity.IntentForResult crop = answer(main, camera, new Intent());
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals("file", crop.intent.getData().getScheme());
		assertTrue(crop.intent.getData().getLastPathSegment().startsWith("IMG_"));

		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// A red 150 by 150 bitmap goes back as the crop's data extra. The null return means the
		// page started nothing more.
		assertEquals(null, answer(main, crop, new Intent().putExtra("data", photo)));
		Bitmap saved = s.user().getUserIcon();
		assertNotNull(saved);
		assertEquals(150, saved.getWidth());
		// The corner is fully transparent while the centre stays red, which shows the saved icon
		// was rounded.
		assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
		assertEquals(Color.RED, saved.getPixel(75, 75));
		waitFor(() -> !HttpServerProvider.getInfo(s.token).equals(pic));
	}

	@Test
	public void galleryPictureIsCropped() {
		FragmentMainActivity main = Session.page(1);
		ShadowActivity.IntentForResult gallery = choose(main, R.id.fromAlbum);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ShadowActivity.IntentForResult crop = answer(main, gallery, new Intent().setData(picked));
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The picked content address reaches the crop unchanged, and the return-data extra is set.
		assertEquals(picked, crop.intent.getData());
		assertNotEquals(null, crop.intent.getExtras().get("return-data"));
	}
}
