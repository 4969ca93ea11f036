/*
 * Shows a rating screen with a star bar and a comment field. Cancel closes it, and the grade
 * button uploads the rating and comment for the current user. The upload runs on a new thread,
 * reports through a toast on the UI thread, and closes the screen only when both values were
 * accepted.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerProvider;

/**
 * 评价页面
 */
public class GradeActivity extends Activity implements View.OnClickListener {

	private Button bt_grade_cancle;

	private Button bt_grade_grade;

	private RatingBar rb_about_grade;

	private TextView et_grade_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_grade);

		bt_grade_cancle = (Button) findViewById(R.id.bt_grade_cancle);
		bt_grade_cancle.setOnClickListener(this);
		bt_grade_grade = (Button) findViewById(R.id.bt_grade_grade);
		bt_grade_grade.setOnClickListener(this);
		rb_about_grade = (RatingBar) findViewById(R.id.rb_about_grade);
		et_grade_comment = (TextView) findViewById(R.id.et_grade_comment);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void sendGrade(final String comment, final int grade) {
		// The token is looked up on the UI thread before the thread starts, so a user row for the
		// current email has to exist.
		final String token = HandBandDB.getInstance(this)
				.queryOneUserDataByEmail(new SignUpProvider(this).getCurrentUserEmail()).getToken();
		new Thread() {
			public void run() {
				// The && short-circuits, so the comment is sent only after the grade succeeds; a
				// failure leaves the screen open for another try.
				final boolean sent = HttpServerProvider.userPutData(token, "grade", String.valueOf(grade))
						&& HttpServerProvider.userPutData(token, "grade_comment", comment);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GradeActivity.this, sent ? R.string.setting_savesuccess
								: R.string.about_grade_failed, Toast.LENGTH_SHORT).show();
						if (sent)
							finish();
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_grade_cancle) {
			finish();
		} else if (v.getId() == R.id.bt_grade_grade) {
			// getRating is truncated, so 3.5 stars are sent as 3.
			sendGrade(et_grade_comment.getText().toString(),
					(int) rb_about_grade.getRating());
		}
	}
}
