/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which no registry serves:
 * a menu view behind the content view; showMenu slides the content aside to uncover the menu,
 * showContent slides it back, toggle switches between the two.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View mMenu;
	private View mContent;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** the view behind the content, hidden until showMenu. */
	public void setMenu(View v) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = v;
		v.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View v) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** how much of the content stays in view while the menu shows, in pixels. */
	public void setBehindOffset(int px) {
		mBehindOffset = px;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		if (mContent != null) {
			int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			mContent.setTranslationX(width - mBehindOffset);
		}
	}

	public void showContent() {
		mMenuShowing = false;
		if (mContent != null) {
			mContent.setTranslationX(0);
		}
		if (mMenu != null) {
			mMenu.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
