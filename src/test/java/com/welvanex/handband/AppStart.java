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

/**
 * The app's start here (README): runs the manifest's launcher activity under Robolectric, follows the activities it
 * starts, and for each screen prints the activity and its visible texts and writes a PNG of it under target/start/.
 * -Dsteps="type ID TEXT; select ID POSITION; item ID POSITION; click ID; back; wait MS" acts on the screen shown, as a
 * person would. The replacement server runs beside the app on a loopback port, and -Dband=DAYS puts the stand-in band,
 * holding that many days, into the phone's Bluetooth (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: the code sizes in pixels
public class AppStart {
    private int shot;
    private final java.util.List<Activity> shown = new java.util.ArrayList<Activity>();

    @Test
    public void start() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.welvanex.handband.stubserver.SyncServer.start();
        if (System.getProperty("band") != null)
            com.welvanex.handband.band.BandHost.attach(new com.welvanex.handband.stubband.StubBand()
                    .sample(Integer.parseInt(System.getProperty("band"))));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = follow(open(launch));
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) continue;
            System.out.println("> " + step.trim());
            if (w[0].equals("back")) current.onBackPressed();
            else if (w[0].equals("wait"))
                for (long t = 0; t < Long.parseLong(w[1]); t += 100) {
                    Thread.sleep(100); // the band and the server answer in real time
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
            else {
                View v = current.findViewById(current.getResources().getIdentifier(w[1], "id", current.getPackageName()));
                if (w[0].equals("type")) ((TextView) v).setText(w.length > 2 ? w[2] : "");
                else if (w[0].equals("item")) {
                    android.widget.ListView list = (android.widget.ListView) v;
                    int position = Integer.parseInt(w[2]);
                    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                } else if (w[0].equals("select")) ((android.widget.AdapterView<?>) v).setSelection(Integer.parseInt(w[2]));
                else v.performClick();
            }
            current = follow(current);
            if (w[0].equals("wait")) show(current);
            while (current.isFinishing() && shown.size() > 1) {
                shown.remove(current);
                current = shown.get(shown.size() - 1);
                show(current);
            }
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shown.add(a);
        show(a);
        return a;
    }

    /** Lets the screen's timers and threads run, then opens each activity it starts in turn. */
    private Activity follow(Activity a) throws Exception {
        for (int quiet = 0, opened = 0; quiet < 8 && opened < 20; quiet++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(250);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                a = open(next);
                quiet = 0;
                opened++;
            }
        }
        return a;
    }

    private void show(Activity a) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getName() + texts);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File out = new File("target/start/" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
