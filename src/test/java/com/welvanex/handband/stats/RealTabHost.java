package com.welvanex.handband.stats;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run: Robolectric's ShadowTabHost keeps its own tab list, makes no tab
 * indicators, shows every tab's content at once and calls the change listener again on each setCurrentTabByTag,
 * which the step, calorie and sleep screens do from their listener. Both are registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** And its TabSpec, whose shadow keeps the indicator and content to itself. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
