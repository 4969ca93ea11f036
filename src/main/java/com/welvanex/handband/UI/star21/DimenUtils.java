/*
 * Scales design pixel sizes to this screen by one factor, the screen width over the design width,
 * which is used for widths and heights alike.
 */
package com.welvanex.handband.UI.star21;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Maps design pixels of a designWidth x designHeight screen to this screen's pixels. The road
 * scales x and y alike by the width ratio, so the drawing keeps its aspect.
 */
public class DimenUtils {
	private float scale = 1f;

	public DimenUtils(Context ctx, int designWidth, int designHeight) {
		// A 720-wide design on a 1080-pixel-wide screen gives a scale of 1.5, so a 100 design
		// pixel length becomes 150 pixels.
		scale = ctx.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
	}

	/** A design pixel length (x or y) in screen pixels. */
	public int getTranslateWidth(int designPx) {
		// The cast drops the fraction, so 101 at scale 1.5 gives 151.
		return (int) (designPx * scale);
	}

	/** Sets v's width and height from design sizes, both scaled by the width ratio. */
	public void setSizeHorizontal(View v, int designW, int designH) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// A view not yet added to a layout has no params, so new ones are made for it.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(0, 0);
		}
		lp.width = getTranslateWidth(designW);
		lp.height = getTranslateWidth(designH);
		v.setLayoutParams(lp);
	}
}
