/*
 * Reuses the ring, text and fill replay of RoundProgressBar but swaps the arc for up to seven day
 * segments. setOneWeeks sets progress and shown to max, so the whole week draws at once unless
 * getfresh replays it.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.welvanex.handband.R;

import java.util.ArrayList;

/**
 * The week ring: seven segments, Sunday first, one a day, coloured by the day's state (0 no data,
 * 1 not on time, 2 on time), with the count of on-time days in the centre.
 */
public class RoundProgressBar2 extends RoundProgressBar {

	private ArrayList<Integer> weeks = new ArrayList<Integer>();

	public RoundProgressBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOneWeeks(ArrayList<Integer> weeks) {
		this.weeks = weeks;
		progress = max;
		shown = max;
		postInvalidate();
	}

	public ArrayList<Integer> getOneWeeks() {
		return weeks;
	}

	@Override
	protected void drawProgress(Canvas canvas, RectF oval) {
		// a segment shows once the replay reaches its day
		for (int i = 0; i < weeks.size() && i * max < shown * 7; i++) {
			int state = weeks.get(i);
			if (state > 0) {
				paint.setColor(state == 2 ? roundProgressColor : getResources().getColor(R.color.mid_grey));
				// Each segment is a seventh of the circle less a 2-degree gap at each end: day i
				// starts at -88 + i·51.4 degrees and spans 47.4.
				canvas.drawArc(oval, -90 + i * 360f / 7 + 2, 360f / 7 - 4, false, paint);
			}
		}
	}
}
