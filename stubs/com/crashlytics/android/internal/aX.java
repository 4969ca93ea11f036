/* Stand-in for the Crashlytics crash-report service: a settings value; c is the text shown when asking. */
package com.crashlytics.android.internal;

public class aX {
	public String c;
}
