/*
 * A custom title bar inflated into this RelativeLayout. The layout's three image buttons start
 * hidden and appear once they get an image. Their clicks all go to this view's onClick, which
 * forwards them to the registered OnActionBtnClickListener. hasRightImage records whether the
 * right button has ever had an image, so hiddenRightBtn(false) cannot bring back an empty button.
 * setConnecting puts a frame animation on the right button and starts it.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.handband.R;

/**
 * the title bar of the pages: a left button, the title and two right buttons.
 * A button shows only once it has an image.
 */
public class ActionbarView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private ImageButton leftBtn;
	private TextView titleText;
	private ImageButton rightBtn;
	private ImageButton rightSecondBtn;
	/**
	 * Set by setRightbunttonImage and setConnecting and never cleared, so once it is true the
	 * right button can always be shown again.
	 */
	private boolean hasRightImage = false;
	private OnActionBtnClickListener listener;

	public interface OnActionBtnClickListener {
		void onLeftBtnClick(View view);

		void onRightBtnClick(View view);

		void onRightSecondBtnClick(View view);
	}

	public ActionbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflating with this view as the root attaches the layout's children to it, so
		// findViewById on v finds them.
		View v = LayoutInflater.from(context).inflate(R.layout.actionbar_view, this);
		leftBtn = (ImageButton) v.findViewById(R.id.actionbar_left_btn);
		titleText = (TextView) v.findViewById(R.id.actionbar_title);
		rightBtn = (ImageButton) v.findViewById(R.id.actionbar_right_btn);
		rightSecondBtn = (ImageButton) v.findViewById(R.id.actionbar_right_second_btn);
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		rightSecondBtn.setVisibility(View.GONE);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		rightSecondBtn.setOnClickListener(this);
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	public void setTitleSize(float size) {
		titleText.setTextSize(size);
	}

	public void setLeftbunttonImage(int resId) {
		leftBtn.setImageResource(resId);
		leftBtn.setVisibility(View.VISIBLE);
	}

	public void setRightbunttonImage(int resId) {
		rightBtn.setImageResource(resId);
		hasRightImage = true;
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightSecondbunttonImage(int resId) {
		rightSecondBtn.setImageResource(resId);
		rightSecondBtn.setVisibility(View.VISIBLE);
	}

	/** hide is true: the right button goes; false: it comes back if it has an image. */
	public void hiddenRightBtn(boolean hide) {
		// For example, hide=false before any image gives GONE, and hide=false after an image has
		// been set gives VISIBLE.
		rightBtn.setVisibility(hide || !hasRightImage ? View.GONE : View.VISIBLE);
	}

	/**
	 * the right button shows the connecting animation, starting from the given
	 * frame.
	 */
	public void setConnecting(int frame) {
		Drawable d = context.getResources().getDrawable(R.anim.animation_list);
		rightBtn.setImageDrawable(d);
		hasRightImage = true;
		rightBtn.setVisibility(View.VISIBLE);
		if (d instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) d;
			// The modulo keeps the start frame in range: frame 7 on a 5-frame animation selects
			// frame 2. An animation with no frames would make this throw ArithmeticException.
			anim.selectDrawable(frame % anim.getNumberOfFrames());
			anim.start();
		}
	}

	public void setOnActionBtnClickListener(OnActionBtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (listener == null) {
			return;
		}
		// The clicked view is matched by identity against the three buttons.
		if (v == leftBtn) {
			listener.onLeftBtnClick(v);
		} else if (v == rightBtn) {
			listener.onRightBtnClick(v);
		} else if (v == rightSecondBtn) {
			listener.onRightSecondBtnClick(v);
		}
	}
}
