/* Stand-in for the Crashlytics crash-report service: holds the activity the service was started from. */
package com.crashlytics.android.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class v {

	private static final v INSTANCE = new v();
	private WeakReference<Activity> activity;

	public static v a() {
		return INSTANCE;
	}

	public void a(Activity a) {
		activity = new WeakReference<Activity>(a);
	}

	public Activity e() {
		return activity == null ? null : activity.get();
	}
}
