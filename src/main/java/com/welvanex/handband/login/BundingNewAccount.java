/*
 * Binds a third-party login to a newly created account, where the user types only an email and the
 * password is generated by getpassWord. On tap, the email and password are validated, and the
 * local database is checked for the email. Two background calls then run in sequence, each handing
 * its result to the UI thread through mSignupHandler. The first signs up on the server and yields
 * a token; the second binds the intent's three values to that token. The fields signup_token,
 * bandRespones and mSignupHandler carry state between the worker threads and the handlers.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BundingNewAccount extends Activity{
	private Handler mSignupHandler = null;
	private Runnable mSignupRunnable = null;
	private ProgressDialog mSignupProgressDialog = null;
	private HandBandDB mHandBandDB = null;
	private HandBandUser mHandBandUser = null;
	private static final String PICTURE_NAME = "userIcon.PNG";
	/**
	 * Result of the sign-up call: null or "error" on failure, "exist" for a taken account,
	 * otherwise the account token.
	 */
	String signup_token=null;
	String newema =null;
	String newpass=null;
	/**
	 * The three values below come from the launching intent's extras and are passed unchanged to
	 * the bind call.
	 */
	String qq_sorces=null;
	String qq_opid=null;
	String qq_tokens=null;
	String accounts =null;
	/**
	 * Raw JSON body returned by the bind call; the second handler parses it for status and
	 * success.
	 */
	String bandRespones =null;
	private String picturePath;
	EditText newemail ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunding_new_account);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.recent_actionbarb2);
		actionbar.setTitle(R.string.bundingaccunt);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setTitleColor(getResources().getColor(R.color.black));
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleSize(22);
		Intent nintent = getIntent();
		TextView bund = (TextView)findViewById(R.id.bundnew);
		// The user never types a password. The generated one is eight letters and digits, so it
		// always passes the emptiness, length and character checks below.
		newpass = getpassWord();
	    qq_sorces = nintent.getStringExtra("q2_sorces");
	    qq_opid = nintent.getStringExtra("q2_opids");
		qq_tokens = nintent.getStringExtra("q2_tokens");
		bund.setText(ThisApp.getContext().getResources().getString(R.string.bundingQQ)+" "+qq_sorces+" "+ThisApp.getContext().getResources().getString(R.string.bundingQQStr2));
		newemail = (EditText) findViewById(R.id.new_email);
		Button newbund =(Button)findViewById(R.id.new_bunding);
		newbund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is tested before any validation; offline taps only show message 8.
				if (Utils.isNetworkConnected(BundingNewAccount.this)) {
					CheckInputMessage();
				} else {
					signupDialog(8);
				}
			}
		});

	};
	@SuppressLint("HandlerLeak")
	private void CheckInputMessage() {

		newema = newemail.getText().toString();
		// Checks run in a fixed order: empty email gives 0, empty password gives 1, a bad '@'
		// position gives 2, then the password rules give 3.
		if (newema .isEmpty()) {
			signupDialog(0);
		} else if (newpass .isEmpty()) {
			signupDialog(1);
		}else{
			int position =newema.indexOf("@");
			// indexOf gives -1 when there is no '@' and 0 when the text starts with it, and both
			// are rejected. "a@b" (position 1) passes, while "@b" and "ab" do not.
			if ( position <= 0) {
				signupDialog(2);
			}else{
				if(newpass.length() <8){
					signupDialog(3);
				}else{
					int flag_number = 0;//数字标识
					int flag_letter = 0;//大小写字母标识
					int flag_other  = 0;//其他字符标识
					for (int i = 0; i <newpass.length(); i++) {
						char c = newpass.charAt(i);
						// Codes 48–57 are '0'–'9', 97–122 are 'a'–'z' and 65–90 are 'A'–'Z'; any
						// other character sets flag_other.
						int n = Integer.valueOf(c);
						if (n >= 48 && n <= 57) {
							//判断数字个数
							flag_number = 1;
						}else if(n>=97 && n<=122){
							//判断小写字母个数
							flag_letter =1;
						}else if(n>=65 && n<=90) {
							//判断大写字母个数
							flag_letter =1;
						}else{
							flag_other =1;
						}
					}
					// The password needs at least one digit and one letter and nothing else. For
					// "kqza4071", flag_number and flag_letter are 1 and flag_other stays 0, so it
					// passes.
					if (flag_other ==1){
						signupDialog(3);
					}else if (flag_number ==0||flag_letter ==0){
						//判断字符组成
						signupDialog(3);
					}else{
						/* 检查本地数据库是否有该账户信息 */
						mHandBandDB = HandBandDB.getInstance(this);
						if (mHandBandDB == null) {
							signupDialog(7);
						} else {
							mHandBandUser = mHandBandDB.queryOneUserDataByEmail(newema);
							// A local record with this email stops the flow before the server is
							// contacted.
							if (mHandBandUser != null) {
								signupDialog(5);
							} else {
								/* 向服务器注册此账户，已存在服务器也会反馈不能注册 */
								mSignupHandler = new Handler() {
									public void handleMessage(Message msg) {
										LogUtil.d("Kestrel#SignUpActivity#handleMessage", "signup_token == " + (signup_token == null ? "null" : "<hidden>"));
										mSignupProgressDialog.dismiss();
										if (signup_token == null) {
											signupDialog(7);
										}  else if (signup_token.equals("error")) {
											signupDialog(7);
										} else if (signup_token.equals("exist")) {
											/* 服务器已存在，通知用户账户存在。 */
											signupDialog(5);
										} else {
											Toast.makeText(BundingNewAccount.this, R.string.login_signup_success, Toast.LENGTH_SHORT).show();
											final String bunds = getResources().getString(R.string.bunding_success);

											// The account is stored locally with the generated
											// password and token before the bind result is known.
											mHandBandUser = new HandBandUser(newema, newpass);
											mHandBandUser.setToken(signup_token);
											mHandBandDB.addHandBandUser(mHandBandUser);
											
											/* 在Runable去执行网络校验，这里初始化Runnable的内容 */
											mSignupHandler = new Handler() {
												public void handleMessage(Message msg) {
													mSignupProgressDialog.dismiss();
													String statusString;
													String successString;
													JSONObject mJSONObject;
													try {
														// A null response becomes "", which JSONObject
														// rejects with JSONException; the catch then shows
														// the failure dialog.
														mJSONObject = new JSONObject(bandRespones == null ? "" : bandRespones);
														statusString= mJSONObject.getString("status");
														successString= mJSONObject.getString("success");
														if(statusString != null && successString != null){
															// getString returns numbers and booleans as text, so
															// {"status":200,"success":true} and its quoted form
															// both count as success.
															if(successString.equals("true") && statusString.equals("200")){
																Toast.makeText(BundingNewAccount.this, bunds, Toast.LENGTH_SHORT).show();
																Intent newintent = new Intent(BundingNewAccount.this, SignUpPersonalDataActivity.class);
																// The personal-data screen receives the email under
																// "account". This screen finishes so that back does
																// not return to it.
																newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																newintent.putExtra("account", newema);
																startActivity(newintent);
																finish();
															}else {
																new AlertDialog.Builder(BundingNewAccount.this).setMessage(R.string.login_failed).show();
															}
														}
													} catch (JSONException e) {
														e.printStackTrace();
														new AlertDialog.Builder(BundingNewAccount.this).setMessage(R.string.login_failed).show();
													}
												}
											};
											
											mSignupRunnable = new Runnable() {
												public void run() {
													// Runs on the worker thread; the handler reads
													// bandRespones only after this message arrives.
													bandRespones =	CheckThridAccount.bundingThirdAccount( signup_token,  qq_sorces,  qq_opid,  qq_tokens);
													System.out.println("responses   newbunding   "+bandRespones);
													mSignupHandler.sendEmptyMessage(0);
												}
											};
											
											String pds = getResources().getString(R.string.bunding_running);
											// The progress dialog exists before the thread starts,
											// so the handler's dismiss always has a dialog to
											// close.
											mSignupProgressDialog = ProgressDialog.show(BundingNewAccount.this, null, pds);
											new Thread(mSignupRunnable).start();
										}
									}

								};
								mSignupRunnable = new Runnable() {
									public void run() {
										// A blocking network call, which is why it runs off the UI
										// thread.
										signup_token = HttpServerProvider.userSignUp(newema, newpass);
										mSignupHandler.sendEmptyMessage(0);
									}
								};
								String pds = getResources().getString(R.string.signup_running);
								mSignupProgressDialog = ProgressDialog.show(this, null, pds);
								new Thread(mSignupRunnable).start();
							}
						}
					
					}
					
				}
				
			}
		
		}
	}

	/**
	 * Only the left button acts, closing this screen; the two right buttons do nothing.
	 */
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {
		@Override
		public void onLeftBtnClick(View v) {
			finish();
		}

		@Override
		public void onRightSecondBtnClick(View v) {

		}

		@Override
		public void onRightBtnClick(View v) {

		}

	};

	/** Check whether HandBand Connected */
	private boolean isHandBandConnected() {
		return true;
	}
	
	/**
	 * Opens the main screen and finishes this activity.
	 */
	private void checkHandBand() {
		switchToLifeBalanzeLauncher();
		finish();
	}

	/** Switch to HandBandConnectActivity */
	private void switchToHandBandConnectActivity() {
		
	}

	/** Switch to MainActivity */
	private void switchToLifeBalanzeLauncher() {
		// If a sign-up activity instance exists, it is finished too, so it is not left under the
		// main screen.
		SignUpActivity mSignUpActivity = SignUpActivity.getInstance();
		if (mSignUpActivity != null) {
			mSignUpActivity.finish();
		}
		Intent newintent = new Intent(this, FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newintent);
		finish();
	}
	
	
	/**
	 * Maps a message id to a string under a shared title. An id outside 0–8 gives a dialog with a
	 * title and no message.
	 */
	protected void signupDialog(int id) {
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(
				BundingNewAccount.this);
		if (id == 0) {
			mDialogBuilder.setMessage(R.string.login_account_null);
		} else if (id == 1) {
			mDialogBuilder.setMessage(R.string.login_password_null);
		} else if (id ==2) {
			mDialogBuilder.setMessage(R.string.signup_wrong_account);
		}else if(id == 3) {
			mDialogBuilder.setMessage(R.string.signup_wrong_password_number);
		}else if(id == 4) {
			mDialogBuilder.setMessage(R.string.signup_wrong_password_different);
		}else if(id == 5) {
			mDialogBuilder.setMessage(R.string.signup_exist_account);
		}else if(id == 6) {
			mDialogBuilder.setMessage(R.string.signup_provision_nochecked);
		}else if(id == 7) {
			mDialogBuilder.setMessage(R.string.signup_failed);
		}else if(id == 8) {
			mDialogBuilder.setMessage(R.string.commonality_MBNetError);
		}
		mDialogBuilder.setTitle(R.string.signup_prompt);
		mDialogBuilder.setPositiveButton(R.string.commonality_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button only closes the dialog; no further action follows.
						return;
					}
				});
		mDialogBuilder.create().show();
	}
	/**
	 * Draws four lowercase letters, then four digits, from SecureRandom, giving eight characters
	 * such as "kqza4071".
	 */
	public String getpassWord() {
		String base = "abcdefghijklmnopqrstuvwxyz";
		String base2 = "0123456789";
		Random random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < 4; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		for (int i = 0; i < 4; i++) {
			int number = random.nextInt(base2.length());
			sb.append(base2.charAt(number));
		}
		return sb.toString()+sb2.toString();
	}
}
