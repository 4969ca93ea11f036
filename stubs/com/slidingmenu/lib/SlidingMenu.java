/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu), which no registry serves:
 * a menu view behind the content view; showMenu slides the content aside to uncover the menu,
 * showContent slides it back, toggle switches between the two. A drag to the right that starts in
 * the content's left margin opens the menu, a drag to the left on the shown content closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View mMenu;
	private View mContent;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private float mDownX;
	private boolean mDragging;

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
		// The menu fills the whole view here, where in the library its width is the view's width
		// less the behind offset.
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
			// The content jumps straight to its place, where the library's showMenu slides it over
			// with an animation; showContent likewise.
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

	/** Watches each touch for the edge drag; the drag itself is taken from the views below it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			float margin = 48 * getResources().getDisplayMetrics().density;
			mDragging = mContent != null && (mMenuShowing ? mDownX >= mContent.getTranslationX() : mDownX < margin);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging) {
			float dx = ev.getX() - mDownX, slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (mMenuShowing ? dx < -slop : dx > slop) {
				mDragging = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				toggle();
				return true;
			}
		}
		// a drag that may open or close the menu keeps the touch even where no view below takes it
		return super.dispatchTouchEvent(ev) || mDragging;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
