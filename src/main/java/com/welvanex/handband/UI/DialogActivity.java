/*
 * Presents four single-digit pickers that together form a value from 0 to 9999. When confirm is
 * pressed, the value is saved under "calorie" in the "database" preferences. On creation it wires
 * the pickers, then the two buttons, then loads the current user's profile by email and derives a
 * minimum through FragmentTarget.getRestconsume. Each picker change rewrites one digit field and
 * recomputes the combined number. Confirming below the minimum shows a toast with it and keeps the
 * dialog open; the other button closes without saving.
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
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.star21.HBBMIController;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;

public class DialogActivity extends Activity {
	private NumberPicker nm;
	private NumberPicker nm1;
	private NumberPicker nm2;
	private NumberPicker nm3;
	/**
	 * Combined picker value; it stays 0 until a picker is moved, because only shownm recomputes
	 * it.
	 */
	private int sum;
	private Button b1, b2;
	private AlertDialog.Builder dialog;
	int min = 0;
	int max = 0;
	int val = 0;
	int val1 = 0;
	int val2 = 0;
	int val3 = 0;
	int val4 = 0;

	HandBandDB mHandBandDB = null;
	HandBandUser mHandBandUser = null;
	/**
	 * mresume is the minimum the confirm button accepts; it remains 0 when no user record is
	 * found, and then every entry passes.
	 */
	private int age, days, avg, sex, steps, mresume;
	private float height, weight;
	private int fiall = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);

		init();
		btListen();
		initUserData();
	}

	private void initUserData() {
		mHandBandDB = HandBandDB.getInstance(this);
		if (mHandBandDB != null) {
			// The lookup key is the email held by SignUpProvider; a null result skips all profile
			// parsing and leaves the minimum at 0.
			mHandBandUser = mHandBandDB
					.queryOneUserDataByEmail(getCurrentUserEmail());
			Log.i("info", "" + mHandBandUser);
			if (mHandBandUser != null) {
				// User data
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// When the height carries the "cm" suffix, the weight is assumed to carry a
				// two-character suffix too, and both get those two characters cut off, e.g.
				// "170cm" becomes 170, which is then turned into meters (1.7).
				if (mheight.indexOf("cm") != -1) {
					height = Float
							.parseFloat(mheight.substring(0,
									mheight.length() - 2)) / 100;
					weight = Float
							.parseFloat(mweight.substring(0,
									mweight.length() - 2));
				} else {
					height = Float.parseFloat(mHandBandUser.getHeight());
					weight = Float.parseFloat(mHandBandUser.getWeight());
				}

				// These profile values must be plain integer strings, since Integer.valueOf throws
				// NumberFormatException on anything else.
				age = Integer.valueOf(mHandBandUser.getAge());
				sex = Integer.valueOf(mHandBandUser.getSex());
				days = Integer.valueOf(mHandBandUser.getCurrentPassDays());
				avg = Integer.valueOf(mHandBandUser.getAvgSteps());
				HBBMIController mHBBMIController = new HBBMIController(height,
						weight, age, sex, days, avg);
				steps = mHBBMIController.getSuggestGoalSteps();
				// This scales height by 100 before passing it on, so 1.7 meters becomes 170.
				int reheight = (int) (height * 100);
				int remweight = (int) weight;
				// Example: height 1.7 and weight 65.9 pass 170 and 65, because the int casts
				// truncate rather than round.
				mresume = FragmentTarget.getRestconsume(24, reheight, remweight,
						age, sex);

			}

		}

	}

	private String getCurrentUserEmail() {
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		return mSignUpProvider.getCurrentUserEmail();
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
				// Example: with mresume 1500, an entry of 1200 shows the toast and the dialog
				// stays open, while 1500 or more is saved.
				if (sum < mresume) {
					Toast.makeText(
							DialogActivity.this,
							getResources().getString(R.string.taget_equivalent)
									+ mresume, Toast.LENGTH_SHORT).show();

				}else{
				sp = getSharedPreferences("database", Context.MODE_PRIVATE);
				// The value is stored only on this branch, so the toast branch leaves any earlier
				// "calorie" value untouched.
				sp.edit().putInt("calorie", sum).commit();
				finish();
				
				}

			}
		});

	}

	private void init() {
		nm = (NumberPicker) findViewById(R.id.num1);
		nm.setMaxValue(9);
		nm.setMinValue(0);
		// Each picker holds one decimal digit from 0 to 9 and starts at 0, matching the initial
		// val fields; nm supplies the thousands digit.
		nm.setValue(min);
		// The child at index 1 is cast to the picker's EditText, and TYPE_NULL on it keeps the
		// digit from being typed, so it changes only through the picker.
		nm.setFocusable(false);
		((EditText) nm.getChildAt(1)).setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		((EditText) nm.getChildAt(1)).setInputType(InputType.TYPE_NULL);
		nm.setOnValueChangedListener(new OnValueChangeListener() {
			public void onValueChange(NumberPicker picker, int oldval, int newval) {
				// nm writes val1, nm1 val2, nm2 val3 and nm3 val4, and shownm weights them 1000,
				// 100, 10 and 1.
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
		// Example: digits 2, 0, 5, 0 give 2*1000 + 0*100 + 5*10 + 0 = 2050; the maximum is 9999.
		sum = val1 * 1000 + val2 * 100 + val3 * 10 + val4;
	}

}
