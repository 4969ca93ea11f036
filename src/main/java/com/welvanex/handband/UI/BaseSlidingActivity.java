/*
 * Wraps the window in a SlidingMenu built in onCreate and sends layout ids from setContentView
 * into its content pane. Subclasses must call super.onCreate before setContentView or
 * setBehindContentView, because both use mSlidingMenu.
 */
package com.welvanex.handband.UI;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;
import com.welvanex.handband.R;

/**
 * a FragmentActivity whose window is a sliding menu: setContentView fills the
 * content above, setBehindContentView the menu behind it.
 */
public class BaseSlidingActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setBehindOffset(getResources().getDimensionPixelSize(
				R.dimen.slidingmenu_offset));
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent, so the layout_ params on its root are not applied
		// against a container.
		mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
