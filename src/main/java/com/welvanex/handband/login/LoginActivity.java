/*
 * Logs a user in against the server and records the outcome locally. Tapping login checks
 * connectivity and requires both fields to be filled. It then runs HttpServerProvider.userLogin on
 * a worker thread, whose reply lands in login_token and is passed to mLoginHandler on the UI
 * thread. That handler maps failure strings to dialogs; on success it inserts or updates the
 * HandBandUser with the token. checkHandBand then records the current user through SignUpProvider
 * and opens the main screen.
 */
package com.welvanex.handband.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

public class LoginActivity extends Activity {
	private TextView mForgotPasswordTextView = null;
	private Button mLoginButton = null;
	private Button mLoginBackButton = null;

	private EditText mAccountEditText = null;
	private EditText mPasswordEditText = null;

	private String account = null;
	private String password = null;
	/**
	 * Server reply: null or "error" means failure, "noaccount" and "wrongpassword" name the cause,
	 * and anything else is the token.
	 */
	private String login_token = null;

	private Handler mLoginHandler = null;
	private Runnable mLoginRunnable = null;
	private ProgressDialog mLoginProgressDialog = null;

	HandBandUser mHandBandUser = null;
	HandBandDB mHandBandDB = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();
	}

	private void initView() {
		mLoginButton = (Button) findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(loginOnClickListener);
		mLoginBackButton = (Button) findViewById(R.id.login_back_button);
		mLoginBackButton.setOnClickListener(backOnClickListener);
		mAccountEditText = (EditText) findViewById(R.id.login_account_edittext);
		mPasswordEditText = (EditText) findViewById(R.id.login_password_edittext);
		mForgotPasswordTextView = (TextView) findViewById(R.id.forgot_password_textview);
		mForgotPasswordTextView
				.setOnClickListener(forgotPasswordOnClickListener);

		// Pre-fills the last signed-in email. isEmpty is called on it directly, so
		// getCurrentUserEmail must return a non-null string.
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		String last_account = mSignUpProvider.getCurrentUserEmail();
		if (!last_account.isEmpty()) {
			mAccountEditText.setText(last_account);
		}

	}

	/**
	 * Returns to the sign-up screen, clearing activities above it, and closes this one.
	 */
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent newintent = new Intent(LoginActivity.this,
					SignUpActivity.class);
			newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newintent);
			finish();
		}
	};

	private View.OnClickListener loginOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.isNetworkConnected(LoginActivity.this)) {
				isAccountExist();
			} else {
				loginDialog(6);
			}
		}
	};

	private View.OnClickListener forgotPasswordOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No reset request is made; the tap only shows message 4.
			loginDialog(4);
		}
	};

	protected void loginDialog(int id) {
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(
				LoginActivity.this);
		if (id == 0) {
			mDialogBuilder.setMessage(R.string.login_account_null);
		} else if (id == 1) {
			mDialogBuilder.setMessage(R.string.login_password_null);
		} else if (id == 2) {
			mDialogBuilder.setMessage(R.string.login_account_noexist);
		} else if (id == 3) {
			mDialogBuilder.setMessage(R.string.login_password_wrong);
		} else if (id == 4) {
			mDialogBuilder
					.setMessage(R.string.login_password_reset);
		} else if (id == 5) {
			mDialogBuilder.setMessage(R.string.login_failed);
		} else if (id == 6) {
			mDialogBuilder.setMessage(R.string.commonality_MBNetError);
		}
		mDialogBuilder.setTitle(R.string.login_prompt);
		mDialogBuilder.setPositiveButton(R.string.commonality_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		mDialogBuilder.create().show();
	}

	@SuppressLint("HandlerLeak")
	private void isAccountExist() {
		// Only emptiness is checked here; whether the account and password are valid is left to
		// the server.
		account = mAccountEditText.getText().toString();
		password = mPasswordEditText.getText().toString();
		Log.d("Kestrel#LoginActivity", "Account == " + account);
		if (account.isEmpty()) {
			Log.d("Kestrel#LoginActivity", "Account == null");
			loginDialog(0);
		} else if (password.isEmpty()) {
			Log.d("Kestrel#LoginActivity", "Password == null");
			loginDialog(1);
		} else {
			/* 检查本地数据库是否有该账户信息 */
			mHandBandDB = HandBandDB.getInstance(this);
			if (mHandBandDB == null) {
				Log.d("Kestrel#LoginActivity", "HandBandDB == null");
				loginDialog(5);
			} else {

				/* 检查服务器帐号登录状况 */
				/* 在Runable去执行网络校验，这里初始化Runnable的内容 */
				mLoginHandler = new Handler() {
					public void handleMessage(Message msg) {
						LogUtil.d("Kestrel#LoginActivity#handleMessage",
								"login_token == " + (login_token == null ? "null" : "<hidden>"));
						mLoginProgressDialog.dismiss();
						if (login_token == null) {
							loginDialog(5);
						} else if (login_token.equals("error")) {
							loginDialog(5);
						} else if (login_token.equals("noaccount")) {
							loginDialog(2);
						} else if (login_token.equals("wrongpassword")) {
							loginDialog(3);
						} else {
							// An existing local record keeps its stored data and only gets the new
							// token. An unknown email is added with the typed password.
							mHandBandUser = mHandBandDB
									.queryOneUserDataByEmail(account);
							if (mHandBandUser == null) {
								mHandBandUser = new HandBandUser(account,
										password);
								mHandBandUser.setToken(login_token);
								mHandBandDB.addHandBandUser(mHandBandUser);
							} else {
								mHandBandUser.setToken(login_token);
								mHandBandDB.updateHandBandUser(mHandBandUser);
							}
							checkHandBand();
						}
					}
				};
				mLoginRunnable = new Runnable() {
					public void run() {
						// A blocking network call, so it runs on its own thread, not the UI
						// thread.
						login_token = HttpServerProvider.userLogin(account,
								password);
						mLoginHandler.sendEmptyMessage(0);
					}
				};
				String pds = getResources().getString(R.string.login_running);
				// Shown before the thread starts, so the handler always has a dialog to dismiss.
				mLoginProgressDialog = ProgressDialog.show(this, null, pds);
				new Thread(mLoginRunnable).start();
			}
		}
	}

	/** Check whether HandBand Connected */
	private boolean isHandBandConnected() {
		return true;
	}

	private void checkHandBand() {
		// isHandBandConnected always returns true, so the connect-screen branch never runs. This
		// activity finishes either way.
		if (isHandBandConnected()) {
			initLifeBalanzeData();
			switchToLifeBalanzeLauncher();
		} else {
			switchToHandBandConnectActivity();
		}
		finish();
	}

	/** Switch to HandBandConnectActivity */
	private void switchToHandBandConnectActivity() {

	}

	/** Initial LifeBalanze Data */
	private void initLifeBalanzeData() {
	}

	/** Switch to MainActivity */
	private void switchToLifeBalanzeLauncher() {
		SignUpProvider mSignUpProvider = new SignUpProvider(this);

		String current_email = mSignUpProvider.getCurrentUserEmail();
		// The stored count is parsed as a number, so it must hold numeric text.
		int user_times = Integer
				.valueOf(mSignUpProvider.getCurrentUserTimes());
		// If no email is stored, or a different one is, the count resets to "1". The same email
		// increments it, for example "3" becomes "4".
		if (current_email.isEmpty()) {
			// mHandBandUser is set by the handler before checkHandBand runs, so getName has an
			// object here.
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(account);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		} else if (current_email.equals(account)) {
			user_times++;
			mSignUpProvider.setCurrentUserTimes(String.valueOf(user_times));
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserLoginStatus("1");
		} else {
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(account);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		}
		// Any sign-up activity still open is finished so it is not left under the main screen.
		SignUpActivity mSignUpActivity = SignUpActivity.getInstance();
		if (mSignUpActivity != null) {
			mSignUpActivity.finish();
		}
		Intent newintent = new Intent(this, FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This activity is not finished here; checkHandBand calls finish after this returns.
		startActivity(newintent);

	}
}
