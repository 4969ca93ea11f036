/*
 * Custom on/off switch view that draws one of two bitmaps at its top-left corner. A click flips
 * the state, tells the registered OnChangeListener, and redraws. setIsJion sets the state directly
 * and never calls the listener.
 */
package com.welvanex.handband.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.welvanex.handband.R;

/**
 * SwitchButton，开关按钮
 * 
 */
public class SwitchButton extends View implements View.OnClickListener {
	private boolean mSwitchOn = false;// 是否以开启
	private Bitmap mSwitchOnBitmap;// 打开时的图片
	private Bitmap mSwitchOffBitmap;// 关闭时的图片

	private Paint mPaint = null;

	/**
	 * 开关状态改变时的监听器
	 */
	public interface OnChangeListener {
		/**
		 * 开关状态改变时触发
		 * 
		 * @param switchButton
		 *            开关按钮对象
		 * @param isOn
		 *            是否开启
		 */
		public void onChange(SwitchButton switchButton, boolean isOn);
	}

	private OnChangeListener mChangeListener;// 开关状态改变时的监听器

	/**
	 * 设置开关状态改变时的监听器
	 * 
	 * @param onChangeListener
	 *            开关状态改变时的监听器
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		mChangeListener = onChangeListener;
	}

	/**
	 * 点击时触发
	 */
	@Override
	public void onClick(View v) {
		// The listener receives the state after the flip, so the switch turns off when it was on.
		if (mSwitchOn) {
			mSwitchOn = false;
		} else {
			mSwitchOn = true;
		}
		if (mChangeListener != null) {
			mChangeListener.onChange(SwitchButton.this, mSwitchOn);
		}
		invalidate();
	}

	/**
	 * Uses postInvalidate, which may be called from a thread other than the UI thread.
	 */
	public void setIsJion(boolean on) {
		if (on) {
			mSwitchOn = true;
		} else {
			mSwitchOn = false;
		}
		postInvalidate();
	}

	/**
	 * SwitchButton
	 * 
	 * @param context
	 *            上下文参考
	 */
	public SwitchButton(Context context) {
		this(context, null);
	}

	/**
	 * SwitchButton
	 * 
	 * @param context
	 *            上下文参考
	 * @param attrs
	 *            属性集合
	 */
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * SwitchButton
	 * 
	 * @param context
	 *            上下文参考
	 * @param attrs
	 *            属性集合
	 * @param defStyle
	 *            样式
	 */
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The view is its own click listener; setting another OnClickListener replaces it and
		// stops the toggling.
		this.setOnClickListener(this);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(255);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mSwitchOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_open);

		mSwitchOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_close);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSwitchOn) {
			// Draws without scaling, so the bitmap's own size decides what shows inside the view
			// bounds.
			canvas.drawBitmap(mSwitchOnBitmap, 0, 0, null);
		} else {
			canvas.drawBitmap(mSwitchOffBitmap, 0, 0, null);
		}

	}
}
