/*
 * Draws two rectangles on each frame: the whole view in the background colour, then a left part
 * whose width is the progress share of the view. setProgress clamps to 0-100, and every setter
 * uses postInvalidate, so it may be called from any thread.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar: the background colour with the filled share (0-100) in the progress colour.
 * The colour setters take R.color ids.
 */
public class RectangularProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int cricleColor = Color.LTGRAY;
	private int cricleProgressColor = Color.GREEN;
	private int progress;

	public RectangularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(cricleColor);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(cricleProgressColor);
		// For example, width 300 and progress 40 fill 0 to 120; dividing by 100f keeps the
		// fraction from being truncated.
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, 100));
		postInvalidate();
	}

	public void setCricleColor(int colorId) {
		cricleColor = getResources().getColor(colorId);
		postInvalidate();
	}

	public void setCricleProgressColor(int colorId) {
		cricleProgressColor = getResources().getColor(colorId);
		postInvalidate();
	}
}
