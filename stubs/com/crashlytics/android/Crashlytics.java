/* Stand-in for the Crashlytics crash-report service: start() only notes the activity it was started from;
 * no report is collected or sent. The members m_2 calls are plain methods here. */
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.internal.v;

public class Crashlytics {

	public static void start(Context context) {
		if (context instanceof Activity)
			v.a().a((Activity) context);
	}

	/** Whether the user is asked before a report is sent: the stand-in never asks. */
	boolean j() {
		return false;
	}

	/** Asks the user whether to send the report; the stand-in sends nothing, so it agrees. */
	static boolean access$1800(Crashlytics crashlytics, Activity activity, String message) {
		return true;
	}
}
