package com.crashlytics.android;

import android.app.Activity;

import com.crashlytics.android.internal.aU;
import com.crashlytics.android.internal.aX;

/**
 * Implements aU so the result of a(aX) decides whether to continue; returning true means go ahead
 * without asking.
 */
final class m_2
  implements aU
{
  private Crashlytics a;

  m_2(Crashlytics crashlytics)
  {
    this.a = crashlytics;
  }

  @Override
  public final Object a(aX value)
  {
    Activity activity = com.crashlytics.android.internal.v.a().e();
    // Only prompt when a visible activity is available and prompting is enabled
    if ((activity != null) && (!activity.isFinishing()) && (this.a.j()))
      return Crashlytics.access$1800(this.a, activity, value.c);
    // With no live activity, or when j() is false, this answers true instead of blocking.
    return true;
  }
}
