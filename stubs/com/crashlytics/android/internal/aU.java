/* Stand-in for the Crashlytics crash-report service: the callback that decides on a settings value. */
package com.crashlytics.android.internal;

public interface aU {
	Object a(aX value);
}
