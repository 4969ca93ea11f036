/*
 * Shows the same four-digit picker dialog as the calorie screen, but the value is stored under
 * "step" in the "database" preferences. Each picker holds one digit. Its change listener stores
 * that digit and calls shownm, which rebuilds sum1 from all four digits and logs it. Confirm saves
 * sum1 without any minimum check and closes, while the other button just closes. onCreate sets up
 * the pickers before the buttons and loads no user data.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.welvanex.handband.R;

public class Dialog_target extends Activity {
	private NumberPicker nm;
	private NumberPicker nm1;
	private NumberPicker nm2;
	private NumberPicker nm3;
	/**
	 * sum1 is the value saved on confirm, from 0 to 9999; it is 0 until a picker changes, so
	 * confirming at once stores 0.
	 */
	private int sum1;
	private Button b1, b2;
	private AlertDialog.Builder dialog;
	int min = 0;
	int max = 0;
	int val = 0;
	int val1 = 0;
	int val2 = 0;
	int val3 = 0;
	int val4 = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog_target);

		

		
		init();
		btListen();
		
		
	}

	
	private void btListen() {
		b1 = (Button) findViewById(R.id.bt1);
		b2 = (Button) findViewById(R.id.bt2);
		b1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		b2.setOnClickListener(new OnClickListener() {
			private SharedPreferences sp;
			private FragmentTarget fragmentTarget;

			@Override
			public void onClick(View v) {
				// Unlike the calorie dialog, every value is accepted here, including 0, and any
				// earlier "step" value is overwritten.
				sp = getSharedPreferences("database", Context.MODE_PRIVATE);
				sp.edit().putInt("step", sum1).commit();
				
				finish();

			}
		});

	}

	private void init() {
		nm = (NumberPicker) findViewById(R.id.num1);
		nm.setMaxValue(9);
		nm.setMinValue(0);
		// Each picker covers one digit from 0 to 9 and starts at 0, which agrees with val1 to val4
		// starting at 0.
		nm.setValue(min);
		// The child at index 1 is cast to the picker's EditText and given TYPE_NULL, so the digit
		// cannot be typed and changes only through the picker.
		nm.setFocusable(false);
		((EditText) nm.getChildAt(1)).setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		((EditText) nm.getChildAt(1)).setInputType(InputType.TYPE_NULL);
		nm.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldval, int newval) {
				// nm is the thousands digit; nm1, nm2 and nm3 follow down to the units digit.
				val1 = newval;
				shownm();
			}


		});
		nm1 = (NumberPicker) findViewById(R.id.num2);
		nm1.setMaxValue(9);
		nm1.setMinValue(0);
		nm1.setValue(min);
		nm1.setFocusable(false);
		((EditText) nm1.getChildAt(1)).setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}

		});
		((EditText) nm1.getChildAt(1)).setInputType(InputType.TYPE_NULL);
		nm1.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldval, int newval) {
				val2 = newval;
				shownm();
			}


		});
		nm2 = (NumberPicker) findViewById(R.id.num3);
		nm2.setMaxValue(9);
		nm2.setMinValue(0);
		nm2.setValue(min);
		nm2.setFocusable(false);
		((EditText) nm2.getChildAt(1)).setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}

		});
		((EditText) nm2.getChildAt(1)).setInputType(InputType.TYPE_NULL);
		nm2.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldval, int newval) {
				val3 = newval;
				shownm();
			}


		});
		nm3 = (NumberPicker) findViewById(R.id.num4);
		nm3.setMaxValue(9);
		nm3.setMinValue(0);
		nm3.setValue(min);
		nm3.setFocusable(false);
		((EditText) nm3.getChildAt(1)).setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}

		});
		((EditText) nm3.getChildAt(1)).setInputType(InputType.TYPE_NULL);
		nm3.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldval, int newval) {
				val4 = newval;
				shownm();
			}


		});

	}
	protected void shownm() {
		// Example: digits 0, 8, 0, 0 give 0*1000 + 8*100 + 0*10 + 0 = 800.
		sum1 = val1 * 1000 + val2 * 100 + val3 * 10 + val4;
		Log.i("sum2", sum1 +"");
	}


}
