/*
 * A compound view that inflates its own layout into itself and offers setters for its value, unit
 * and name text views. Touch handling filters presses. On the first ACTION_DOWN it loads the clock
 * drawable's bitmap and records the view's current width and height. Every later press checks
 * those cached values and the touched pixel before passing the event on to the RelativeLayout
 * handling.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.handband.R;

/**
 * control the view of the module which shows the data collected by the
 * mainband.
 */
public class MainbandModuleView extends RelativeLayout {
    /**
     * Both start at -1 to mark the size as not yet measured. onTouchEvent fills them from getWidth
     * and getHeight on the first press and keeps those values after that, so a later resize is not
     * picked up.
     */
    private int width = -1;
    private int height = -1;
	private Context context;
    private Bitmap bitmap;
    private TextView valueText;
    private TextView unitText;
    private TextView nameText;

	public MainbandModuleView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MainbandModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MainbandModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children to this layout, so the three
		// lookups below search this view's own subtree.
		View v = LayoutInflater.from(context).inflate(R.layout.mainband_module_view, this);
		valueText = (TextView) v.findViewById(R.id.module_value);
		unitText = (TextView) v.findViewById(R.id.module_unit);
		nameText = (TextView) v.findViewById(R.id.module_name);
	}
	
	public void setBackgroud(int resourceId) {
		setBackgroundResource(resourceId);
	}
	
	public void setValue(int resourceId) {
		valueText.setText(resourceId);		
	}

	public void setValue(CharSequence text ) {
		valueText.setText(text);
	}
	
	public void setUnit(int resourceId) {
		unitText.setText(resourceId);
	}

	public void setUnit(CharSequence text ) {
		unitText.setText(text);
	}
	
	public void setName(int resourceId) {
		nameText.setText(resourceId);
	}

	public void setName(CharSequence text ) {
		nameText.setText(text);
	}

	/**
	 * A press is only handled when it lands on a non-transparent pixel of the
	 * clock bitmap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		int x = (int)event.getX();
    		int y = (int)event.getY();
    		// Loading waits until the first press, when getWidth and getHeight return laid-out
    		// sizes; inside a constructor the view has not been measured yet.
    		if(width == -1 || height == -1) {
        		Drawable d = this.getResources().getDrawable(R.drawable.mainband_clock);
        		bitmap = ((BitmapDrawable)d).getBitmap();
        	
        		width = this.getWidth();
        		height = this.getHeight();    			
    		}
    		// Presses outside the measured view size or the bitmap are dropped and return false.
    		if(bitmap != null && x >=0 && y>=0 && x< width && y < height
    				&& x < bitmap.getWidth() && y < bitmap.getHeight()) {
        		// Touch coordinates index the bitmap directly with no scaling, so a press at (10,
        		// 20) reads bitmap pixel (10, 20) whatever size the view is drawn at. A value of 0
        		// means every ARGB channel is zero.
        		int pixel = bitmap.getPixel(x, y);
        		if(pixel != 0) {
        			ret = super.onTouchEvent(event);        			
        		}
    		}
    		break;
    	// Moves, releases and other actions always go to the RelativeLayout handling. When
    	// ACTION_DOWN returned false, though, the framework normally stops sending the rest of
    	// that gesture to this view.
    	default:
    		ret = super.onTouchEvent(event);
    		break;
		}
		return ret;
	}
	
}
