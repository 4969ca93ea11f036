/*
 * A View that draws from the sizes and data given to its constructors rather than from its
 * measured size. Each public constructor fills only the fields its chart uses, and onDraw picks
 * the chart by types: the day type uses samples and markers, standarddays uses the calendar cells,
 * and every other type falls to drawbars, which takes its bar count from the type. All drawing
 * shares one Paint, whose colour, style and stroke are set again as each part draws.
 */
package com.welvanex.handband.UI.sleep;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

import com.welvanex.handband.R;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;

/**
 * Sleep chart whose drawing depends on the type passed to the constructor, drawn at the height and
 * width it was given: the night (half-hour samples from 20:00 on with the bedtime and wake
 * markers), bars of hours against the target for a week, month or year, and the month's calendar
 * of nights that reached 8 hours.
 */
@SuppressLint("ResourceAsColor")
public class DrawSleepView extends View {

	/**
	 * Compared with equals in onDraw and drawbars, so a string matching none of these draws bars
	 * with 31 columns.
	 */
	public static String daytype = "day";
	public static String weektype = "week";
	public static String monthtype = "month";
	public static String yeartype = "year";
	public static String standarddaystype = "standarddays";

	/**
	 * The hours a night must reach for its calendar cell to be filled in deep blue.
	 */
	private static final float STANDARD_HOURS = 8;

	private Context mcontext;
	private int layout_height;
	private int layout_width;
	private String types;
	private ArrayList<Integer> samples;
	private ArrayList<Float> values;
	private int target;
	private int bedX, wakeX;
	private String bedTime, wakeTime;
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** The night: samples, the x of the bedtime and wake markers (0 = none) and their times. */
	public DrawSleepView(Context context, int height, int width, String type, ArrayList<Integer> samples,
			int bedX, int wakeX, String bedTime, String wakeTime) {
		this(context, height, width, type);
		this.samples = samples;
		this.bedX = bedX;
		this.wakeX = wakeX;
		this.bedTime = bedTime;
		this.wakeTime = wakeTime;
	}

	/** Bars of hours: 7 for a week (Sunday first), one a day for a month, 12 monthly totals for a year. */
	public DrawSleepView(Context context, int height, int width, String type, int target, ArrayList<Float> values) {
		this(context, height, width, type);
		this.target = target;
		this.values = values;
	}

	/** The month's calendar: 7 columns from Sunday, -4 blank, 0 no data, else the night's hours. */
	public DrawSleepView(Context context, int height, int width, ArrayList<Float> cells, String type) {
		this(context, height, width, type);
		this.values = cells;
	}

	private DrawSleepView(Context context, int height, int width, String type) {
		super(context);
		this.mcontext = context;
		this.layout_height = height;
		this.layout_width = width;
		this.types = type;
	}

	private int color(int id) {
		return mcontext.getResources().getColor(id);
	}

	private void text(Canvas canvas, String s, float x, float y, int colorId, int size) {
		p.setStyle(Paint.Style.FILL);
		p.setColor(color(colorId));
		p.setTextSize(Utils.getDisplayMetrics(mcontext, size));
		canvas.drawText(s, x, y, p);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (types.equals(daytype)) {
			drawdaypage(canvas);
		} else if (types.equals(standarddaystype)) {
			drawStandardDays(canvas);
		} else {
			drawbars(canvas);
		}
	}

	public void drawdaypage(Canvas canvas) {
		// 33 columns: column 1 is 20:00, two columns an hour, as getSleepCycleDB.getStringIndex
		int minwidth = layout_width / 33;
		// Bars stand on a baseline 35 px above the bottom, leaving room for the hour labels drawn
		// at height minus 10.
		int base = layout_height - 35;
		for (int h = 0; h <= 14; h += 2) {
			// Labels every fourth column from column 1: h=0 writes 20 at x=minwidth, h=4 writes 0
			// at 9·minwidth, and h=14 writes 10 at 29·minwidth.
			text(canvas, String.valueOf((20 + h) % 24), (2 * h + 1) * minwidth, layout_height - 10, R.color.white, 16);
		}
		for (int j = 0; j < samples.size(); j++) {
			int v = samples.get(j);
			// A zero or negative sample is a gap with no bar.
			if (v <= 0) {
				continue;
			}
			// deep sleep is drawn tallest, light lower, awake lowest
			int colorId = v <= 10 ? R.color.deepblue : v <= 70 ? R.color.lightblue : R.color.caloriea_yellow;
			// The thresholds include their bound: 10 is deep, 70 is light and 71 is awake.
			float top = v <= 10 ? layout_height / 4f : v <= 70 ? layout_height / 2f : layout_height * 3 / 4f;
			p.setColor(color(colorId));
			canvas.drawRect((j + 1) * minwidth, top, (j + 2) * minwidth - 1, base, p);
		}
		drawmarker(canvas, bedX, bedTime);
		drawmarker(canvas, wakeX, wakeTime);
	}

	private void drawmarker(Canvas canvas, int x, String time) {
		// A null time also skips the marker, even when x is set.
		if (x <= 0 || time == null) {
			return;
		}
		p.setColor(color(R.color.white));
		p.setStrokeWidth(3);
		// The line stops at the bars' baseline, and the time is written just to its right near the
		// top.
		canvas.drawLine(x, 40, x, layout_height - 35, p);
		text(canvas, time, x + 4, 34, R.color.white, 16);
	}

	public void drawbars(Canvas canvas) {
		// Any type other than week or year gets 31 columns, so a month always has room for 31
		// days.
		int n = types.equals(weektype) ? 7 : types.equals(yeartype) ? 12 : 31;
		// Two spare columns: bar i sits in column i+1, leaving an empty column at each side; a
		// week at width 360 gives 40 px columns.
		int minwidth = layout_width / (n + 2);
		// a year bar is a month's total, so its goal is the target for every night of a month
		float goal = types.equals(yeartype) ? target * 30f : target;
		int base = layout_height - 35;
		float goalY = layout_height / 4f;
		for (int i = 0; i < n; i++) {
			String label = types.equals(weektype) ? mcontext.getResources().getString(WEEKDAYS[i])
					: (types.equals(monthtype) && i % 2 == 1) ? "" : String.valueOf(i + 1);
			text(canvas, label, (i + 1) * minwidth, layout_height - 10, R.color.white, 16);
		}
		for (int i = 0; i < values.size() && i < n; i++) {
			float v = values.get(i);
			// Missing values and a zero goal are skipped, which also keeps v/goal from dividing by
			// zero.
			if (v <= 0 || goal <= 0) {
				continue;
			}
			// A bar that meets the goal reaches the dashed line at goalY, and taller bars rise
			// above it, capped at base. For example, height 400 gives base 365 and goalY 100, so 6
			// hours against a target of 8 is 6/8·265, about 199 px.
			float height = Math.min(v / goal * (base - goalY), base);
			p.setColor(color(v >= goal ? R.color.deepblue : R.color.lightblue));
			canvas.drawRect((i + 1) * minwidth, base - height, (i + 1) * minwidth + minwidth * 2 / 3f, base, p);
		}
		p.setColor(color(R.color.white));
		// Dashes run 5 px on and 5 off; the effect is removed afterwards because the Paint is
		// shared.
		p.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
		canvas.drawLine(minwidth / 2f, goalY, layout_width - minwidth / 2f, goalY, p);
		p.setPathEffect(null);
	}

	/**
	 * Index i labels column i in both the week bars and the calendar header.
	 */
	private static final int[] WEEKDAYS = {R.string.commonality_day, R.string.commonality_one, R.string.commonality_two,
			R.string.commonality_three, R.string.commonality_four, R.string.commonality_five, R.string.commonality_six};

	public void drawStandardDays(Canvas canvas) {
		int minwidth = layout_width / 8;
		int stareheight = 50;
		// The top 50 px hold the weekday names, and the rest is split into seven rows.
		int minheight = (layout_height - stareheight) / 7;
		for (int i = 0; i < 7; i++) {
			// Columns 0 and 6, the two ends of a Sunday-first week, are labelled in deep blue.
			text(canvas, mcontext.getResources().getString(WEEKDAYS[i]), minwidth * i + 5, 35,
					i == 0 || i == 6 ? R.color.deepblue : R.color.darkgray, 14);
		}
		// The radius is a third of the smaller cell side, so each circle's diameter is two thirds
		// of the cell.
		float r = Math.min(minwidth, minheight) / 3f;
		for (int k = 0; k < values.size(); k++) {
			float v = values.get(k);
			if (v == -4) {
				continue;
			}
			// A no-data cell (0) draws a grey outline, and a night with hours draws a filled
			// circle, deep blue at 8 hours or more.
			p.setStyle(v == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
			p.setColor(color(v >= STANDARD_HOURS ? R.color.deepblue : v > 0 ? R.color.lightblue : R.color.mid_grey));
			// Cell k sits in column k%7 and row k/7, so k=9 is column 2, row 1.
			canvas.drawCircle(minwidth * (k % 7) + r + 5, stareheight + minheight * (k / 7) + r, r, p);
		}
		// The style goes back to FILL for the next draw on the shared Paint.
		p.setStyle(Paint.Style.FILL);
	}
}
