/*
 * Stores itself in a static field in onCreate, so getInstance and getContext return null before
 * the application is created. Lifecycle callbacks add each activity when it is created and remove
 * it when it is destroyed, and exit finishes all of them.
 */
package com.welvanex.handband.UI;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The application: gives the app-wide context to static code and keeps the open activities, so
 * that exit() can close them all.
 */
public class ThisApp extends Application {

	private static ThisApp instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { addActivity(a); }
			public void onActivityDestroyed(Activity a) { activities.remove(a); }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
		});
	}

	public static ThisApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// The contains check stops an activity that is added both by hand and by the callback from
		// being listed twice.
		if (!activities.contains(activity))
			activities.add(activity);
	}

	/** Finishes every open activity, which ends the app. */
	public void exit() {
		// Loops over a copy, so a change to the list during the loop cannot break the iteration.
		for (Activity a : new ArrayList<Activity>(activities))
			a.finish();
		activities.clear();
	}
}
