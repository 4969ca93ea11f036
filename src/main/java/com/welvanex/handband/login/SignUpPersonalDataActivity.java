/*
 * Form activity that checks the personal data typed for a newly signed-up account. When every
 * check passes, it completes that account's stored user row and makes it the signed-in user. The
 * checks run in a fixed order and only the first failing one is shown, in a dialog; nothing is
 * saved until all of them pass. The static parse and personalDialog helpers are shared with the
 * settings screen.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.util.Utils;

/**
 * Second step of sign-up: name, birth year, sex, height (cm) and weight (kg) of the account in the
 * "account" extra. They are saved into its user row (height in metres, as the row keeps it), the
 * account becomes the current user, and the main screen opens.
 */
public class SignUpPersonalDataActivity extends Activity {

	private EditText mNameEditText = null;
	private Spinner mBirthdaySpinner = null;
	private Spinner mSexSpinner = null;
	private EditText mHeightEditText = null;
	private EditText mWeightEditText = null;
	/**
	 * Email of the account being completed, read once from the intent; the row lookup and the
	 * current-user email both use it.
	 */
	private String account = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_personaldata);
		account = getIntent().getStringExtra("account");

		mNameEditText = (EditText) findViewById(R.id.personal_name_edittext);
		mBirthdaySpinner = (Spinner) findViewById(R.id.spiner_personal_birthday);
		mBirthdaySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_signup_item,
				getResources().getStringArray(R.array.birthdayyear)));
		mSexSpinner = (Spinner) findViewById(R.id.spiner_personal_sex);
		mSexSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_signup_item,
				getResources().getStringArray(R.array.sex)));
		mHeightEditText = (EditText) findViewById(R.id.personal_height_edittext);
		mWeightEditText = (EditText) findViewById(R.id.personal_weight_edittext);

		((Button) findViewById(R.id.personal_back_button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to the sign-up screen already on the stack instead of opening
				// a new copy, and this step closes.
				startActivity(new Intent(SignUpPersonalDataActivity.this, SignUpActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		((Button) findViewById(R.id.personal_next_button)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				savePersonalData();
			}
		});
	}

	private void savePersonalData() {
		String name = mNameEditText.getText().toString().trim();
		// Spinner position 0 counts as nothing chosen, so the year and sex checks need a position
		// above 0.
		int year = mBirthdaySpinner.getSelectedItemPosition();
		int sex = mSexSpinner.getSelectedItemPosition();
		float height = parse(mHeightEditText.getText().toString());
		float weight = parse(mWeightEditText.getText().toString());

		HandBandDB mHandBandDB = HandBandDB.getInstance(this);
		HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(account);
		// A row with the typed name is a clash only when it belongs to another account, so keeping
		// one's own name passes.
		HandBandUser sameName = mHandBandDB.queryOneUserData(name);
		// An empty height or weight gets its own message before the range test, since parse would
		// give -1 for it. The row is looked up before the checks, but a missing row is reported
		// only once the input itself is valid.
		if (name.isEmpty())
			personalDialog(this, R.string.signup_username_null);
		else if (sameName != null && !sameName.getEmail().equals(account))
			personalDialog(this, R.string.signup_exist_username);
		else if (year <= 0)
			personalDialog(this, R.string.signup_birthday_null);
		else if (sex <= 0)
			personalDialog(this, R.string.signup_sex_null);
		else if (mHeightEditText.getText().toString().trim().isEmpty())
			personalDialog(this, R.string.signup_height_null);
		else if (height < 50 || height > 250)
			personalDialog(this, R.string.signup_height_wrong);
		else if (mWeightEditText.getText().toString().trim().isEmpty())
			personalDialog(this, R.string.signup_weight_null);
		else if (weight < 20 || weight > 300)
			personalDialog(this, R.string.signup_weight_wrong);
		else if (mHandBandUser == null)
			personalDialog(this, R.string.signup_personal_data_failed);
		else {
			// The selected item is the year text itself, and the current year minus it gives the
			// age.
			String birth = (String) mBirthdaySpinner.getSelectedItem();
			mHandBandUser.setName(name);
			mHandBandUser.setBirthday(birth);
			mHandBandUser.setAge(String.valueOf(Utils.getCurrentyear() - Integer.parseInt(birth)));
			// Entry 1 of the sex array is female ("0"), entry 2 male ("1").
			mHandBandUser.setSex(String.valueOf(sex - 1));
			// Height typed in cm is kept in metres, so 175 becomes "1.75"; weight stays in kg.
			mHandBandUser.setHeight(String.valueOf(height / 100));
			mHandBandUser.setWeight(String.valueOf(weight));
			mHandBandUser.setUserBaseInfoFlag("1");
			mHandBandDB.updateHandBandUser(mHandBandUser);

			SignUpProvider mSignUpProvider = new SignUpProvider(this);
			// The signed-in user is switched to this account only after its row is saved.
			mSignUpProvider.setCurrentUserName(name);
			mSignUpProvider.setCurrentUserEmail(account);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");

			Intent newintent = new Intent(this, FragmentMainActivity.class);
			// CLEAR_TOP drops any screens above an existing main screen, and finish removes this
			// step.
			newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newintent);
			finish();
		}
	}

	/** The number typed, or -1 when there is none. */
	public static float parse(String s) {
		try {
			// Any failure, including a null string, gives -1, which every range check here and in
			// the settings screen rejects.
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public static void personalDialog(Context context, int message) {
		// The confirm button has no listener; it only closes the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.signup_prompt).setMessage(message)
				.setPositiveButton(R.string.commonality_confirm, null).create().show();
	}
}
