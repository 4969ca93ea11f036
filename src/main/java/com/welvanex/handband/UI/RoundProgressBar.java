/*
 * Draws a base ring, then the progress arc from twelve o'clock, then an optional centre number and
 * unit line, all sized from the view's width. Colours, ring width, text size, max and style come
 * from XML attributes or fall back to defaults, and the unit line's text is 0.8 times the number's
 * size. progress is the target value and shown is the value drawn: setProgress sets both, while
 * getfresh resets shown to 0 and the fill runnable steps it back up. Subclasses override
 * drawProgress to draw on the same ring.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvanex.handband.R;

/**
 * Ring with a number in the centre and a unit line under it. The colour setters take R.color ids;
 * setstyletext(true) shows the int of setRingText, false the decimal of setText. getfresh()
 * replays the fill from 0.
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int roundColor;
	protected int roundProgressColor;
	protected float roundWidth;
	protected int textColor;
	protected float textSize;
	protected float texttypeSize;
	protected int max;
	protected boolean textIsDisplayable;
	protected int style;

	protected int progress;
	/**
	 * The value drawn so far, never above progress during a replay.
	 */
	protected int shown;
	protected int ringText;
	protected float text;
	protected boolean styletext = true;
	protected String ringTextType = "";

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.BLACK);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 28);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		texttypeSize = textSize * 0.8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both centre coordinates come from the width, so the ring assumes a square view.
		float centre = getWidth() / 2f;
		// Half the stroke is taken off so the stroke stays inside the view: width 200 and
		// roundWidth 10 give centre 100 and radius 95.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);
		drawProgress(canvas, new RectF(centre - radius, centre - radius, centre + radius, centre + radius));
		if (textIsDisplayable) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String number = getText();
			// The number is centred across the view with its baseline at the centre; the unit line
			// sits 1.2 times its own text size lower.
			canvas.drawText(number, centre - paint.measureText(number) / 2, centre, paint);
			paint.setTextSize(texttypeSize);
			canvas.drawText(ringTextType, centre - paint.measureText(ringTextType) / 2, centre + texttypeSize * 1.2f, paint);
		}
	}

	// one frame of the fill replay
	private final Runnable fill = new Runnable() {
		@Override
		public void run() {
			// Each frame adds max/25, at least 1, so a replay takes about 25 frames 16 ms apart;
			// with max 100 it steps by 4.
			shown = Math.min(progress, shown + Math.max(1, max / 25));
			invalidate();
			if (shown < progress) {
				postDelayed(this, 16);
			}
		}
	};

	protected void drawProgress(Canvas canvas, RectF oval) {
		paint.setColor(roundProgressColor);
		paint.setStyle(style == FILL ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
		// The sweep is shown's share of 360 degrees: shown 30 of max 120 sweeps 90. With FILL,
		// useCenter closes the arc into a pie slice.
		canvas.drawArc(oval, -90, 360f * shown / max, style == FILL, paint);
	}

	/** The centre text as drawn. */
	public String getText() {
		return styletext ? String.valueOf(ringText) : String.valueOf(text);
	}

	public int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max; shown jumps straight there, so a pending replay stops on its next
		// frame.
		this.progress = Math.max(0, Math.min(progress, max));
		shown = this.progress;
		postInvalidate();
	}

	public void getfresh() {
		shown = 0;
		// Removing a pending frame first keeps two replays from running at once.
		removeCallbacks(fill);
		post(fill);
	}

	public void setRingText(int ringText) {
		this.ringText = ringText;
		postInvalidate();
	}

	public void setText(float text) {
		this.text = text;
		postInvalidate();
	}

	public void setstyletext(boolean styletext) {
		// Does not invalidate, so the change shows on the next redraw.
		this.styletext = styletext;
	}

	public void setRingTextType(String ringTextType) {
		this.ringTextType = ringTextType;
	}

	public void setTextSize(float textSize) {
		// Like the setters below, this only stores the value: texttypeSize is not recomputed and
		// nothing is redrawn.
		this.textSize = textSize;
	}

	public void setTexttypeSize(float texttypeSize) {
		this.texttypeSize = texttypeSize;
	}

	public void setTextColor(int colorId) {
		textColor = getResources().getColor(colorId);
	}

	public void setCricleProgressColor(int colorId) {
		roundProgressColor = getResources().getColor(colorId);
	}

	public void setCricleColor(int colorId) {
		roundColor = getResources().getColor(colorId);
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
}
