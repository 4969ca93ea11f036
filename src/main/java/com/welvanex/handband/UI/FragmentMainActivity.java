/*
 * Builds the main screen on the sliding-menu base: all seven pages sit in the content frame at
 * once with only one visible, and MenuFragment sits in the menu frame. pages[] and TAGS share
 * indices, and each getter returns a page by that index, so reordering one array means reordering
 * the other and the getters too. switchContent hides every other page, shows the chosen one and
 * slides the menu shut.
 */
package com.welvanex.handband.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvanex.handband.R;
import com.welvanex.handband.setting.FragmentSetting;

/**
 * the main screen: MenuFragment in the sliding menu, the seven pages in the
 * content frame. The pages are all added once and MenuFragment only hides and
 * shows them.
 */
public class FragmentMainActivity extends BaseSlidingActivity {
	/**
	 * Fragment tags, where TAGS[i] tags pages[i], which lets onCreate find the pages again after a
	 * restore.
	 */
	private static final String[] TAGS = { "mainband", "profile", "target",
			"sleepalarm", "device", "setting", "about" };

	private Fragment[] pages = new Fragment[TAGS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);

		FragmentManager fm = getSupportFragmentManager();
		// Pages are created only on a fresh start; after a restore, adding them again would put
		// duplicates in the content frame.
		if (savedInstanceState == null) {
			pages[0] = new FragmentMainband();
			pages[1] = new FragmentProfile();
			pages[2] = new FragmentTarget();
			pages[3] = new FragmentSleepAlarm();
			pages[4] = new FragmentDevice();
			pages[5] = new FragmentSetting();
			pages[6] = new FragmentAbout();
			FragmentTransaction trans = fm.beginTransaction();
			for (int i = 0; i < pages.length; i++) {
				trans.add(R.id.content_frame, pages[i], TAGS[i]);
				// Only page 0 stays visible at start.
				if (i > 0) {
					trans.hide(pages[i]);
				}
			}
			// added last, so the pages are in place when its onActivityCreated asks for them
			trans.add(R.id.menu_frame, MenuFragment.newInstance(), "menu");
			trans.commit();
		} else {
			// the fragment manager has brought the pages back
			for (int i = 0; i < pages.length; i++) {
				pages[i] = fm.findFragmentByTag(TAGS[i]);
			}
		}

		// the launch help shows until it has been seen once
		SharedPreferences firstapp = getSharedPreferences("first_app", 0);
		// This class reads the flag but never writes it; any stored value other than "0" skips the
		// help.
		if (firstapp.getString("flag", "0").compareTo("0") == 0) {
			startActivity(new Intent(this, MainLauncherHelp.class));
		}
	}

	public void switchContent(Fragment fragment) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			// Compared by reference, so the argument must be one of pages[]; any other fragment
			// leaves every page hidden.
			if (pages[i] != fragment) {
				trans.hide(pages[i]);
			}
		}
		trans.show(fragment).commit();
		getSlidingMenu().showContent();
	}

	public Fragment getMyFragmentMainband() {
		return pages[0];
	}

	public Fragment getMyFragmentProfile() {
		return pages[1];
	}

	public Fragment getMyFragmentTarget() {
		return pages[2];
	}

	public Fragment getMyFragmentSleepAlarm() {
		return pages[3];
	}

	public Fragment getMyFragmentDevice() {
		return pages[4];
	}

	public Fragment getMyFragmentSetting() {
		return pages[5];
	}

	public Fragment getMyFragmentAbout() {
		return pages[6];
	}
}
