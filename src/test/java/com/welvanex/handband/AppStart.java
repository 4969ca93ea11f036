/*
 * Drives the whole app from its launcher activity in one Robolectric test as a scripted
 * walk-through, not a check: nothing is asserted, and everything is printed or saved. start
 * prepares the environment. open builds each activity and pushes it on the shown stack, follow
 * lets the screen settle and opens whatever it launched, and show prints the visible texts and
 * writes a screenshot. After each step from the steps property acts on current, the loop picks up
 * new activities, reports a new toast and drops finished ones, resuming the one underneath. The
 * run ends early once every activity has finished.
 */
package com.welvanex.handband;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here (README): runs the manifest's launcher activity under Robolectric, follows the activities it
 * starts, and for each screen prints the activity and its visible texts and writes a PNG of it under target/start/.
 * -Dsteps="type ID TEXT; select ID POSITION; item ID POSITION; click ID; drag FROM TO; back; wait MS" acts on the screen
 * shown (or its dialog), as a person would. The replacement server runs beside the app on a loopback port, the host has
 * a media store, and -Dband=DAYS puts the stand-in band, holding that many days, into the phone's Bluetooth, with the
 * firmware -Dfw=MAJOR.MINOR (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the code sizes in pixels
public class AppStart {
    /**
     * Counts screenshots so file names sort in the order the screens were shown.
     */
    private int shot;
    /**
     * The last toast already reported, so each toast is printed only once.
     */
    private android.widget.Toast toast;
    /**
     * Activities still open, oldest first; the last one is the screen on top.
     */
    private final java.util.List<Activity> shown = new java.util.ArrayList<Activity>();
    /**
     * The controller of each opened activity, kept to pause and resume it as screens cover and
     * uncover each other.
     */
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
            new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        // Starts the emulated SystemClock at the host's current time before any activity reads it.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Reports external storage as mounted, so code that checks for it before writing files
        // takes the mounted path.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The sync server and the media host are running before the first screen is built.
        com.welvanex.handband.stubserver.SyncServer.start();
        com.welvanex.handband.settings.MediaHost.attach();
        if (System.getProperty("band") != null) {
            // -Dband=DAYS makes StubBand.sample fill a band with that many days, which is then
            // attached as the phone's Bluetooth device.
            com.welvanex.handband.stubband.StubBand band = new com.welvanex.handband.stubband.StubBand()
                    .sample(Integer.parseInt(System.getProperty("band")));
            // -Dfw overrides the band's firmware; without it, the band's own version is split and
            // written back unchanged. The value needs a dot: "2.5" gives major 2 and minor 5, and
            // a value without one fails at fw[1].
            String[] fw = System.getProperty("fw", band.fwMajor + "." + band.fwMinor).split("\\.");
            band.fwMajor = Integer.parseInt(fw[0]);
            band.fwMinor = Integer.parseInt(fw[1]);
            com.welvanex.handband.band.BandHost.attach(band);
        }
        // The launcher activity named in the manifest, as a home screen would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Opens the launcher activity and follows any activities it starts; current is the screen
        // left on top.
        Activity current = follow(open(launch));
        for (String step : System.getProperty("steps", "").split(";")) {
            // Each step splits into at most three words, so the TEXT of a type step may hold
            // spaces.
            String[] w = step.trim().split(" ", 3);
            // Blank entries, from an unset property or a trailing ';', are skipped.
            if (w[0].isEmpty()) continue;
            System.out.println("> " + step.trim());
            // back goes to the activity itself; any screen it closes is handled when the stack is
            // checked below.
            if (w[0].equals("back")) current.onBackPressed();
            else if (w[0].equals("wait"))
                for (long t = 0; t < Long.parseLong(w[1]); t += 100) {
                    Thread.sleep(100); // the band and the server answer in real time
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
            else if (w[0].equals("drag")) { // a finger across the middle of the screen, from x FROM to x TO (pixels)
                // The drag runs along the vertical middle of the decor view, so only the two x
                // positions are given.
                View root = current.getWindow().getDecorView();
                float y = root.getHeight() / 2f;
                Harness.drag(root, Float.parseFloat(w[1]), y, Float.parseFloat(w[2].trim()), y);
            } else {
                // ID is a resource name, looked up in the app's ids first.
                int id = current.getResources().getIdentifier(w[1], "id", current.getPackageName());
                if (id == 0) id = current.getResources().getIdentifier(w[1], "id", "android"); // a dialog's button1, say
                View v = current.findViewById(id);
                // A view missing from the activity is looked for in the latest dialog.
                if (v == null) v = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
                // A type step without TEXT empties the field.
                if (w[0].equals("type")) ((TextView) v).setText(w.length > 2 ? w[2] : "");
                else if (w[0].equals("item")) {
                    android.widget.ListView list = (android.widget.ListView) v;
                    int position = Integer.parseInt(w[2]);
                    // Clicks the row at POSITION with a row view built by the adapter, passing the
                    // position as the id too.
                    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                } else if (w[0].equals("select") && v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Integer.parseInt(w[2]));
                else if (w[0].equals("select")) ((android.widget.AdapterView<?>) v).setSelection(Integer.parseInt(w[2]));
                else v.performClick();
            }
            // A step can launch new activities, so they are followed before anything is reported.
            current = follow(current);
            // A wait or drag changes the shown screen without opening a new one, so it is printed
            // again.
            if (w[0].equals("wait") || w[0].equals("drag")) show(current);
            android.widget.Toast latest = ShadowToast.getLatestToast();
            // A toast is printed only when it differs from the one seen after the previous step.
            if (latest != null && latest != toast) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            toast = latest;
            // Finished activities leave the stack; once none is left there is no screen to act on.
            shown.removeIf(Activity::isFinishing);
            if (shown.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            if (current != shown.get(shown.size() - 1)) { // the screen below comes back, as Android resumes it
                current = shown.get(shown.size() - 1);
                controllers.get(current).resume();
                show(current);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        // Only explicit intents get here; the class is loaded by name and must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!shown.isEmpty()) controllers.get(shown.get(shown.size() - 1)).pause(); // the screen it covers
        // setup takes the new activity from create through resume to visible, so it can be drawn
        // at once.
        org.robolectric.android.controller.ActivityController<?> c = Robolectric.buildActivity(cls, intent).setup();
        Activity a = (Activity) c.get();
        controllers.put(a, c);
        shown.add(a);
        show(a);
        return a;
    }

    /** Lets the screen's timers and threads run, then opens each activity it starts in turn. */
    private Activity follow(Activity a) throws Exception {
        // Stops after eight rounds in a row open nothing, or after twenty activities have opened,
        // so a screen that keeps launching cannot loop forever. Each round advances the looper
        // clock by one second and also sleeps 250 ms of real time.
        for (int quiet = 0, opened = 0; quiet < 8 && opened < 20; quiet++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(250);
            // A second idle runs what worker threads posted during the sleep.
            ShadowLooper.idleMainLooper();
            // Each call takes one intent off the queue; after an activity opens, the following
            // rounds look at the new activity.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() == null)
                System.out.println("== asks another app: " + next.getAction()); // the camera, say: none runs here
            if (next != null && next.getComponent() != null) {
                a = open(next);
                quiet = 0;
                opened++;
            }
        }
        return a;
    }

    private void show(Activity a) throws Exception {
        // Runs pending main-thread work so the texts and the drawing show the latest state.
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getName() + texts);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps the dialog's context until it reaches this activity or a base context. Only a
        // showing dialog owned by this activity is printed, not one left from an earlier screen.
        while (owner instanceof android.content.ContextWrapper && owner != a)
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        if (owner == a && dialog.isShowing()) {
            StringBuilder said = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), said);
            System.out.println("   dialog" + said);
        }
        // A view not yet laid out has size 0, which createBitmap does not accept, so at least 1×1
        // is used.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The third screenshot of a SignUpActivity, for example, becomes 3-SignUpActivity.png.
        File out = new File("target/start/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Non-empty texts are appended in tree order, each after " | ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
