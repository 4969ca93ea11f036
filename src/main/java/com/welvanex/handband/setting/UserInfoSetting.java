/*
 * Loads the current user's row into the fields by the signed-in email, and lets the sex be picked
 * by tapping one of two labels. On save it checks the typed values in order, updates the row and
 * the signed-in name, and starts the profile upload in the background before closing. Height is
 * shown in centimetres by converting the row's metres back.
 */
package com.welvanex.handband.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ActionbarView.OnActionBtnClickListener;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpPersonalDataActivity;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.Utils;

import JsonData.ServiceDataExchange;

/**
 * Personal data of the current user (Setting): name, sex, birth year, height (cm), weight (kg) and
 * stride (cm). Save (right button) checks them as sign-up does, writes them into the user row (height
 * in metres, as the row keeps it) and uploads the profile.
 */
public class UserInfoSetting extends Activity implements OnClickListener {
	private HandBandDB mHandBandDB;
	private HandBandUser mHandBandUser;
	private EditText et_name, et_birthday, et_height, et_weight, et_stride;
	private TextView tv_male, tv_female;
	/**
	 * Sex chosen on screen, "1" male or "0" female; onCreate replaces it from the row, and save
	 * writes it as it is.
	 */
	private String sex = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_setting);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.userinfosetting_actionbar);
		actionbar.setTitle(R.string.setting_user_info);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setRightbunttonImage(R.drawable.save_nor);
		actionbar.setOnActionBtnClickListener(new OnActionBtnClickListener() {
			public void onLeftBtnClick(View view) {
				finish();
			}

			public void onRightBtnClick(View view) {
				save();
			}

			public void onRightSecondBtnClick(View view) {
			}
		});
		et_name = (EditText) findViewById(R.id.et_setting_usearname);
		et_birthday = (EditText) findViewById(R.id.et_setting_birthday);
		et_height = (EditText) findViewById(R.id.et_setting_height);
		et_weight = (EditText) findViewById(R.id.et_setting_weight);
		et_stride = (EditText) findViewById(R.id.et_setting_stride);
		tv_male = (TextView) findViewById(R.id.tv_setting_male);
		tv_female = (TextView) findViewById(R.id.tv_setting_female);
		tv_male.setOnClickListener(this);
		tv_female.setOnClickListener(this);

		mHandBandDB = HandBandDB.getInstance(this);
		// With no row for the signed-in email, the fields stay empty and save only reports
		// failure.
		mHandBandUser = mHandBandDB.queryOneUserDataByEmail(new SignUpProvider(this).getCurrentUserEmail());
		if (mHandBandUser == null)
			return;
		((TextView) findViewById(R.id.tv_setting_email)).setText(mHandBandUser.getEmail());
		Bitmap icon = mHandBandUser.getUserIcon();
		if (icon != null)
			((ImageView) findViewById(R.id.imageview_userinfo_head)).setImageBitmap(icon);
		et_name.setText(mHandBandUser.getName());
		et_birthday.setText(mHandBandUser.getBirthday());
		// The row keeps metres, so "1.75" is shown as 175.
		et_height.setText(String.valueOf(Math.round(SignUpPersonalDataActivity.parse(mHandBandUser.getHeight()) * 100)));
		et_weight.setText(mHandBandUser.getWeight());
		et_stride.setText(mHandBandUser.getStride());
		// Any stored sex other than "0" is shown as male.
		showSex("0".equals(mHandBandUser.getSex()) ? "0" : "1");
	}

	@Override
	public void onClick(View v) {
		// Only the two sex labels use this listener, so any view but the female one means male.
		showSex(v.getId() == R.id.tv_setting_female ? "0" : "1");
	}

	/** "1" male, "0" female, as the user row keeps it; the chosen one is drawn in blue. */
	private void showSex(String s) {
		sex = s;
		tv_male.setTextColor(getResources().getColor("1".equals(s) ? R.color.inblue : R.color.mid_grey));
		tv_female.setTextColor(getResources().getColor("0".equals(s) ? R.color.inblue : R.color.mid_grey));
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		// Every field goes through parse, so an empty or non-numeric one becomes -1 and fails its
		// range check.
		float year = SignUpPersonalDataActivity.parse(et_birthday.getText().toString());
		float height = SignUpPersonalDataActivity.parse(et_height.getText().toString());
		float weight = SignUpPersonalDataActivity.parse(et_weight.getText().toString());
		float stride = SignUpPersonalDataActivity.parse(et_stride.getText().toString());
		// The checks run in order and only the first failure is shown; a stride of 0 is accepted.
		if (mHandBandUser == null)
			dialog(R.string.signup_personal_data_failed);
		else if (name.isEmpty())
			dialog(R.string.signup_username_null);
		else if (year < 1900 || year > Utils.getCurrentyear())
			dialog(R.string.signup_birthday_wrong);
		else if (height < 50 || height > 250)
			dialog(R.string.signup_height_wrong);
		else if (weight < 20 || weight > 300)
			dialog(R.string.signup_weight_wrong);
		else if (stride < 0 || stride > 200)
			dialog(R.string.user_warning_msg);
		else {
			mHandBandUser.setName(name);
			mHandBandUser.setBirthday(String.valueOf((int) year));
			mHandBandUser.setAge(String.valueOf(Utils.getCurrentyear() - (int) year));
			mHandBandUser.setSex(sex);
			// Height goes back in metres, 175 as "1.75". The year and stride are stored as whole
			// numbers, so a stride of 65.8 is kept as 65.
			mHandBandUser.setHeight(String.valueOf(height / 100));
			mHandBandUser.setWeight(String.valueOf(weight));
			mHandBandUser.setStride(String.valueOf((int) stride));
			mHandBandDB.updateHandBandUser(mHandBandUser);
			// The signed-in name follows the edited one.
			new SignUpProvider(this).setCurrentUserName(name);
			Toast.makeText(this, R.string.setting_savesuccess, Toast.LENGTH_SHORT).show();
			// The upload runs on its own thread and only when there is a network, so without one
			// the change stays local. The screen closes without waiting for the upload.
			if (Utils.isNetworkConnected(this)) {
				new Thread() {
					public void run() {
						ServiceDataExchange.UploadUserData();
					}
				}.start();
			}
			finish();
		}
	}

	private void dialog(int message) {
		SignUpPersonalDataActivity.personalDialog(this, message);
	}
}
