/*
 * Developer screen that reads a step count, stores one synthetic day record holding it, and names
 * the added day in a toast.
 */
package com.welvanex.handband.assistdev;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ActionbarView.OnActionBtnClickListener;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.util.Date;

/**
 * Developer aid (About, tap the logo): adds one day record after the last stored day (today when none)
 * with the steps typed, all in the noon quarter-hour, and the last day's goals, so the pages and the
 * star road can be tried without a band.
 */
public class AppAssistDevActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistdev);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.actionbar_assistdev);
		actionbar.setTitle(R.string.assist_dev);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setOnActionBtnClickListener(new OnActionBtnClickListener() {
			public void onLeftBtnClick(View view) {
				finish();
			}

			public void onRightBtnClick(View view) {
			}

			public void onRightSecondBtnClick(View view) {
			}
		});
		final EditText et_steps = (EditText) findViewById(R.id.et_setting_steps);
		((Button) findViewById(R.id.btn_add_data_oneday)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int steps;
				// Empty or non-numeric input ends the click without adding anything.
				try {
					steps = Integer.parseInt(et_steps.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				String day = addOneDay(steps);
				Toast.makeText(AppAssistDevActivity.this, getString(R.string.assist_dev_added) + " " + day,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private String addOneDay(int steps) {
		HandBandDB db = HandBandDB.getInstance(this);
		HandBandData last = db.getLastHandBandData();
		HandBandData data = new HandBandData();
		// the last stored day up to today; the days added after it are walked past
		data.mDatetime = last == null ? Utils.getDateStr() : last.mDatetime;
		while (db.checkHandBandDateExist(data.mDatetime))
			data.mDatetime = Utils.setDate(new Date(Utils.getDate(data.mDatetime).getTime() + 86400000L + 3600000L), "yyyy-MM-dd");
		StringBuilder detail = new StringBuilder();
		// Builds 96 comma-separated quarter-hour slots, all 0 except slot 48, which starts at
		// 12:00 (48 x 15 min) and holds every step.
		for (int i = 0; i < 96; i++)
			detail.append(i == 0 ? "" : ",").append(i == 48 ? steps : 0);
		data.mTotalStep = steps;
		data.mDetailStep = detail.toString();
		// When no day is stored, both goals are 0.
		data.mStepGoal = last == null ? 0 : last.mStepGoal;
		data.mCalorieGoal = last == null ? 0 : last.mCalorieGoal;
		// Milliseconds since the epoch, as text.
		data.mLastUpdate = String.valueOf(System.currentTimeMillis());
		db.addHandBandData(data);
		return data.mDatetime;
	}
}
