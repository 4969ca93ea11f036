/*
 * Runs the sign-up screen, which offers two ways in: email and password registration, or
 * third-party login through ShareSDK for QQ, Sina Weibo and Facebook. Email sign-up is checked
 * locally, then checked against the HandBandDB user table, then sent to HttpServerProvider on a
 * worker thread, and a Handler brings the result back to the UI thread. Each ShareSDK login
 * registers a PlatformActionListener whose onComplete passes the platform's user id, token and a
 * source tag to LoginSuccessActivity. In onCreate, a user id saved under "ISJUMP"/"IsJump" can
 * open a dialog that asks the user to confirm or redo QQ authorization. The static instance lets
 * other screens reach and finish this activity.
 */
package com.welvanex.handband.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.HashMap;

public class SignUpActivity extends Activity{

	public static String mAppid;
	/**
	 * Holds the most recently created instance, set in onCreate; getInstance returns it, so it
	 * stays null until the first onCreate runs.
	 */
	private static SignUpActivity mSignUpActivity = null;

	private TextView mHavaAccountTextView = null;
	private TextView mProvisionTextView = null;
	private TextView mPrivacyPolicyTextView = null;
	private EditText mAccountEditText = null;
	private EditText mPasswordEditText = null;
	private EditText mPasswordAgainEditText = null;
	private Button mSignupButton = null;
	private CheckBox mProvisionCheckBox = null;
	
	private ImageButton qq = null;
	private ImageButton sina = null;
	private ImageButton facebooks = null;
	
	Context mContext;
	String signup_account = null;
	String signup_password = null;
	String signup_password_again = null;
	String signup_token = null;
	String accounts = null;
	/**
	 * Starts as true, so the terms check passes until the checkbox listener reports an unchecked
	 * state; CheckInputMessage reads it as the last step of validation.
	 */
	private boolean checkbox_status = true;
	private Handler mSignupHandler = null;
	private Runnable mSignupRunnable = null;
	private ProgressDialog mSignupProgressDialog = null;
	private HandBandDB mHandBandDB = null;
	private HandBandUser mHandBandUser = null;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
	 * press always counts as "first".
	 */
	private long mkeyTime = 0;

	/**
	 * Sent as the "Sources" extra so LoginSuccessActivity can tell which platform produced the id
	 * and token.
	 */
	String scource = "qq";
	String sinascource = "weibo";
	String facebookscource = "facebook";
	
	String statusString = null;
	String successString = null;
	String openidString = null;
	String qq_token = null;

	String sinaids = null;
	String sinatokens = null;
	String sinaRespon = null;

	String facebookids = null;
	String facebooktokens = null;
	String facebookRespon = null;

	String ischecks = null;
	
	Platform facebook,mqq,sinaweibo;
	
	/**
	 * Sign-up fields written by a worker thread, most notably signup_token, are read later on the
	 * UI thread through mSignupHandler.
	 */
	SharedPreferences spjump;
	
	/**
	 * Views must be bound by initView before the QQ dialog logic runs, because that logic runs in
	 * the same call and the rest of the screen relies on the listeners initView attaches.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		mSignUpActivity = this;
		mContext = this;

		setContentView(R.layout.activity_signup);
		
		// Passed as the "IsCheck" extra only on the path where an existing QQ authorization
		// belongs to a different user.
		ischecks = getResources().getString(R.string.bunding_qq_ischeck);
        
		initView();	
		
		// A non-null value is a user id saved under this key; when it is absent the screen shows
		// the plain sign-up form with no dialog.
		String isfromQQ = mContext.getSharedPreferences("ISJUMP", Context.MODE_PRIVATE)
				.getString("IsJump", null);

		if(isfromQQ != null){
			
				if (Utils.isNetworkConnected(mContext)) {

					// ShareSDK is initialised again here because this path runs before any login
					// button is pressed.
					ShareSDK.initSDK(mContext);
					mqq = ShareSDK.getPlatform(QQ.NAME);
					
					System.out.println("mqq.isValid()   "+mqq.isValid());
					
					// isValid tells whether a QQ authorization is already stored. If it is, the
					// stored id is compared with the saved one; if not, the user is asked to
					// authorize.
					if(mqq.isValid()){
						
						// When the ids match, nothing is shown. A mismatch opens a prompt to check
						// the QQ binding again.
						if(!mqq.getDb().getUserId().equals(isfromQQ)){
	
							View layouts = LayoutInflater.from(mContext).inflate(
									R.layout.jumpfromqq, null);
							
							AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
							
							dia.setView(layouts);
							final Dialog d = dia.create();
							Window dialogWindow = d.getWindow();
							dialogWindow.getAttributes();
							dialogWindow.setGravity(Gravity.CENTER);
							// Touches outside the dialog are ignored, so only the cancel or login
							// button can close it.
							d.setCanceledOnTouchOutside(false);
							d.show();
							
							final Button isCancel = (Button) layouts.findViewById(R.id.iscancel);
							final Button isLogin = (Button) layouts.findViewById(R.id.isqqlogin);
							// On this path the button and message texts are replaced at runtime.
							// The else branch keeps the layout's default texts.
							isLogin.setText(getResources().getString(R.string.bunding_qq_ischeck));
							TextView messa = (TextView) layouts.findViewById(R.id.messages);
							messa.setText(getResources().getString(R.string.bunding_needcheck));
							isCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								d.dismiss();

								}
							});
							
							isLogin.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The platform is fetched again inside the click so the listener
								// is attached to the current ShareSDK platform object.
								mqq = ShareSDK.getPlatform(QQ.NAME);
								mqq.setPlatformActionListener(new PlatformActionListener() {

								@Override
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
								}

								// On success the intent carries the QQ id, token, icon, name and
								// expiry, with the expiry turned into a String, and this screen is
								// finished so Back does not return to it.
								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									
									Intent logto = new Intent(SignUpActivity.this,
											LoginSuccessActivity.class);

									logto.putExtra("openIDs", arg0.getDb().getUserId());
									logto.putExtra("Tokens", arg0.getDb().getToken());
									logto.putExtra("QQIcon", arg0.getDb().getUserIcon());
									logto.putExtra("QQName", arg0.getDb().getUserName());
									logto.putExtra("QQvaidTime", arg0.getDb().getExpiresTime()+"");
									logto.putExtra("Sources", scource);
									logto.putExtra("IsCheck", ischecks);

									startActivity(logto);
									finish();
									
									}

								@Override
								public void onCancel(Platform arg0, int arg1) {
								}
								});
								// Asks ShareSDK for the authorized user's own profile. The outcome
								// arrives later in the listener set above.
								mqq.showUser(null);
								}
							});

						}
					}else{
						
						View layouts = LayoutInflater.from(mContext).inflate(
								R.layout.jumpfromqq, null);
						
						AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
						
						dia.setView(layouts);
						final Dialog d = dia.create();
						Window dialogWindow = d.getWindow();
						dialogWindow.getAttributes();
						dialogWindow.setGravity(Gravity.CENTER);
						d.setCanceledOnTouchOutside(false);
						d.show();
						
						final Button isCancel = (Button) layouts.findViewById(R.id.iscancel);
						final Button isLogin = (Button) layouts.findViewById(R.id.isqqlogin);

						isCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							d.dismiss();

							}
						});
						isLogin.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The dialog is closed before authorization starts, so it does not
								// stay behind the ShareSDK screen.
								d.dismiss();
								mqq = ShareSDK.getPlatform(QQ.NAME);
								mqq.setPlatformActionListener(new PlatformActionListener() {

								@Override
								public void onError(Platform arg0, int arg1,
										Throwable arg2) {
								}

								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									
									Intent logto = new Intent(SignUpActivity.this,
											LoginSuccessActivity.class);

									logto.putExtra("openIDs", arg0.getDb().getUserId());
									logto.putExtra("Tokens", arg0.getDb().getToken());
									logto.putExtra("QQIcon", arg0.getDb().getUserIcon());
									logto.putExtra("QQName", arg0.getDb().getUserName());
									logto.putExtra("QQvaidTime", arg0.getDb().getExpiresTime()+"");
									logto.putExtra("Sources", scource);

									startActivity(logto);
									finish();
									
									}

								@Override
								public void onCancel(Platform arg0, int arg1) {
									}
								});
								mqq.showUser(null);
							}
						});

					}

			}else{
				// Without a network connection, only an error message is shown and no ShareSDK
				// call is made.
				new AlertDialog.Builder(mContext)
				.setMessage(R.string.commonality_MBNetError).show();
			}

		}

	}

	
	
	/**
	 * Back works as a double-press exit. With mkeyTime 0, a press at 10000 ms shows the toast and
	 * stores 10000. A press at 11500 ms (1500 apart) calls ThisApp exit. A press at 12500 ms (2500
	 * apart) would show the toast again. Returning true consumes Back, so this activity is never
	 * simply finished by it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if((System.currentTimeMillis() - mkeyTime) > 2000){  
				mkeyTime = System.currentTimeMillis();
				 Toast.makeText(this, getString(R.string.star_press_again_exit), Toast.LENGTH_LONG).show();
			}else{
				
				ThisApp.getInstance().exit();
			
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static SignUpActivity getInstance(){
		return mSignUpActivity;
	}
	
	/**
	 * Binds every view and attaches its listener. It must run after setContentView, or
	 * findViewById returns null and the setOnClickListener calls throw.
	 */
	private void initView(){
		//have account
		mHavaAccountTextView = (TextView) findViewById(R.id.have_account_textview);
		mHavaAccountTextView.setOnClickListener(haveaccountOnClickListener);
		//provision
		mProvisionTextView = (TextView) findViewById(R.id.service_provision_textview);
		mProvisionTextView.setOnClickListener(provisionOnClickListener);
		//privacy policy
		mPrivacyPolicyTextView = (TextView) findViewById(R.id.privacy_policy_textview);
		mPrivacyPolicyTextView.setOnClickListener(privacyOnClickListener);
		//account
		mAccountEditText = (EditText) findViewById(R.id.account_edittext);
		//password
		mPasswordEditText = (EditText) findViewById(R.id.password_edittext);
		//password again
		mPasswordAgainEditText = (EditText) findViewById(R.id.password_again_edittext);
		//signup
		mSignupButton = (Button) findViewById(R.id.signup_button);
		mSignupButton.setOnClickListener(signupOnClickListener);
		// checkBox
		mProvisionCheckBox = (CheckBox) findViewById(R.id.statement_checkBox);
		mProvisionCheckBox.setOnCheckedChangeListener(provisionOnCheckedChangeListener);
		
		//qq login
		qq = (ImageButton) findViewById(R.id.qq_imagebutton);
		qq.setOnClickListener(qqLoginOnClickListener);
		//sina login
		sina = (ImageButton) findViewById(R.id.sina_imagebutton);
		sina.setOnClickListener(sinaLoginOnClickListener);
		//Facebook login
		ShareSDK.initSDK(mContext);
		facebooks = (ImageButton) findViewById(R.id.facebook_imagebutton);
		facebooks.setOnClickListener(facebookLoginOnClickListener);
		
	}
	
	/**
	 * QQ login: checks the network, attaches a listener that forwards the id, token, icon, name
	 * and expiry on success, then starts the profile request.
	 */
	private OnClickListener qqLoginOnClickListener = new OnClickListener() {
		
		@Override
			public void onClick(View v) {
				
				// The network check comes first, so an offline tap shows only the error message.
				if (Utils.isNetworkConnected(SignUpActivity.this)) {
					ShareSDK.initSDK(mContext);
					mqq = ShareSDK.getPlatform(QQ.NAME);
					mqq.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1,
						Throwable arg2) {
	
						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {

							Intent logto = new Intent(SignUpActivity.this,
									LoginSuccessActivity.class);
							
							logto.putExtra("openIDs", arg0.getDb().getUserId());
							logto.putExtra("Tokens", arg0.getDb().getToken());
							logto.putExtra("Sources", scource);
							logto.putExtra("QQIcon", arg0.getDb().getUserIcon());
							logto.putExtra("QQName", arg0.getDb().getUserName());
							logto.putExtra("QQvaidTime", arg0.getDb().getExpiresTime()+"");

							startActivity(logto);

							finish();
							}

							@Override
							public void onCancel(Platform arg0, int arg1) {

							}
						});
					mqq.showUser(null);
				} else {
					new AlertDialog.Builder(SignUpActivity.this)
					.setMessage(R.string.commonality_MBNetError).show();
				}
			}
	};
	
	/**
	 * Sina Weibo login works like QQ login but forwards only the user id, token and the "weibo"
	 * source tag.
	 */
	private OnClickListener sinaLoginOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (Utils.isNetworkConnected(SignUpActivity.this)) {
				ShareSDK.initSDK(mContext);
				sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaweibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1,
						Throwable arg2) {

					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						Intent logto = new Intent(SignUpActivity.this,
								LoginSuccessActivity.class);

						logto.putExtra("openIDs", arg0.getDb().getUserId());
						logto.putExtra("Tokens", arg0.getDb().getToken());
						logto.putExtra("Sources", sinascource);

						startActivity(logto);

						finish();
						
					}

						@Override
						public void onCancel(Platform arg0, int arg1) {

						}
					});
				sinaweibo.showUser(null);
			} else {
				new AlertDialog.Builder(SignUpActivity.this)
				.setMessage(R.string.commonality_MBNetError).show();
			}
		}
	
		
	};
	
   /**
    * Facebook login works like Sina Weibo login and forwards only the user id, token and the
    * "facebook" source tag.
    */
   private OnClickListener facebookLoginOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			System.out.println("facebookLoginOnClickListener");
			
			if (Utils.isNetworkConnected(SignUpActivity.this)) {
				ShareSDK.initSDK(mContext);
				
				facebook = ShareSDK.getPlatform(Facebook.NAME);
				
				
				facebook.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1,
							Throwable arg2) {

						}

						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							
							Intent logto = new Intent(SignUpActivity.this,
									LoginSuccessActivity.class);

							logto.putExtra("openIDs", arg0.getDb().getUserId());
							logto.putExtra("Tokens", arg0.getDb().getToken());
							logto.putExtra("Sources", facebookscource);

							startActivity(logto);

							finish();
							
						}

							@Override
							public void onCancel(Platform arg0, int arg1) {

							}
						});
					facebook.showUser(null);
				} else {
					new AlertDialog.Builder(SignUpActivity.this)
					.setMessage(R.string.commonality_MBNetError).show();
				}
							
		}
	};	
		
	private OnClickListener provisionOnClickListener = 
			new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LogUtil.d("Dev#SignUpActivity", "Provision OnclickListener!");
					Intent newintent = new Intent(SignUpActivity.this, ProvisionActivity.class);
					// CLEAR_TOP reuses an existing instance of the target activity in the task and
					// removes the activities above it, instead of stacking a new copy.
					newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					SignUpActivity.this.startActivity(newintent);
				}
	};
	private OnClickListener privacyOnClickListener = 
			new OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					LogUtil.d("Dev#SignUpActivity", "Privacy OnclickListener!");
					Intent newintent = new Intent(SignUpActivity.this, PrivacyPolicyActivity.class);
					newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					SignUpActivity.this.startActivity(newintent);
				}
	};
	private OnCheckedChangeListener provisionOnCheckedChangeListener = 
			new OnCheckedChangeListener () {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean arg1) {
					// Records the checkbox state for CheckInputMessage, which refuses sign-up with
					// dialog id 6 when it is false.
					checkbox_status = arg1;
				}
	};
	private OnClickListener haveaccountOnClickListener = 
			new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("Dev#SignUpActivity", "Have account TextView onClick!");
					Intent newintent = new Intent(SignUpActivity.this, LoginActivity.class);
					newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					SignUpActivity.this.startActivity(newintent);
				}
	};
	
	/**
	 * Sign-up starts only when the device reports a network connection. Otherwise dialog id 8
	 * shows the network error.
	 */
	private OnClickListener signupOnClickListener = 
			new OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.d("Dev#SignUpActivity", "Signup button onClick!");
					if (Utils.isNetworkConnected(SignUpActivity.this)) {
						
						CheckInputMessage();
					}
					else
						signupDialog(8);
				}
	};
	
	/**
	 * Maps a code to a message. 0 means empty account, 1 empty password, 2 bad account, 3 password
	 * rule, 4 passwords differ, 5 account exists, 6 terms not accepted, 7 failure, 8 network
	 * error. Any other id gives a dialog with a title and no message.
	 */
	protected void signupDialog(int id){
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(SignUpActivity.this);
		if(id == 0)
			mDialogBuilder.setMessage(R.string.login_account_null);
		else if(id == 1)
			mDialogBuilder.setMessage(R.string.login_password_null);
		else if(id == 2)
			mDialogBuilder.setMessage(R.string.signup_wrong_account);
		else if(id == 3)
			mDialogBuilder.setMessage(R.string.signup_wrong_password_number);
		else if(id == 4)
			mDialogBuilder.setMessage(R.string.signup_wrong_password_different);
		else if(id == 5)
			mDialogBuilder.setMessage(R.string.signup_exist_account);
		else if(id == 6)
			mDialogBuilder.setMessage(R.string.signup_provision_nochecked);
		else if(id == 7)
			mDialogBuilder.setMessage(R.string.signup_failed);
		else if(id == 8)
			mDialogBuilder.setMessage(R.string.commonality_MBNetError);
		mDialogBuilder.setTitle(R.string.signup_prompt);
		// The confirm handler is empty. The standard AlertDialog button still closes the dialog,
		// so this only acknowledges the message.
		mDialogBuilder.setPositiveButton(R.string.commonality_confirm,  
				new DialogInterface.OnClickListener() {  

			@Override  
			public void onClick(DialogInterface dialog, int which) {  
			}     
		}); 
		mDialogBuilder.create().show();
	}
	/**
	 * Validates the inputs in a fixed order and stops at the first failure. It then checks the
	 * local database for the email and runs the server sign-up on a background thread. The
	 * HandlerLeak warning is suppressed because the Handler is an anonymous inner class.
	 */
	@SuppressLint("HandlerLeak")
	private void CheckInputMessage(){
		
		signup_account = mAccountEditText.getText().toString();
		signup_password = mPasswordEditText.getText().toString();
		signup_password_again = mPasswordAgainEditText.getText().toString();
		
		// An empty confirmation field reuses message id 1, the same one used for an empty
		// password.
		if(signup_account.isEmpty())
			signupDialog(0);
		else if(signup_password.isEmpty())
			signupDialog(1);
		else if(signup_password_again.isEmpty())
			signupDialog(1);
		else{
			// An account passes only if "@" appears after the first character. "user" gives -1 and
			// "@x.com" gives 0, so both are rejected. "a@b" passes, because nothing after the "@"
			// is checked.
			int position = signup_account.indexOf("@");
			if(position <= 0)
				signupDialog(2);
			else{
				int flag_other = 0;
				int flag_number = 0;
				int flag_letter = 0;
				if(signup_password.length() < 8)
					signupDialog(3);
				else{
					// Sorts each character into a class by its UTF-16 value: 48 to 57 are ASCII
					// digits, 97 to 122 lowercase letters, 65 to 90 uppercase letters, and
					// anything else counts as other.
					for(int i=0;i<signup_password.length();i++){
						char ch = signup_password.charAt(i);
						int n = Integer.valueOf(ch);
						if(n>=48 && n<=57)
							flag_number = 1;
						else if(n>=97 && n<=122)
							flag_letter = 1;
						else if(n>=65 && n<=90)
							flag_letter = 1;
						else 
							flag_other = 1;
					}
					// A password needs at least one letter, at least one digit and no other
					// characters. "abcd1234" passes. "abcdefgh" fails for lack of a digit, and
					// "abcd 1234" fails on the space. All of these share message 3 with the length
					// check.
					if(flag_other == 1)
						signupDialog(3);
					else if(flag_number == 0 || flag_letter == 0)
						signupDialog(3);
					else if(!signup_password.equals(signup_password_again))
						signupDialog(4);
					else if(!checkbox_status)
						signupDialog(6);
					else{
						// A null database is treated as a general failure, and the method returns
						// before any network work starts.
						mHandBandDB = HandBandDB.getInstance(this);
						if(mHandBandDB == null){
							signupDialog(7);
							return;
						}
						// An email already present in the local user table is rejected before the
						// server is contacted.
						mHandBandUser = mHandBandDB.queryOneUserDataByEmail(signup_account);
						if(mHandBandUser != null){
							signupDialog(5);
							return;
						}
						// Created on the UI thread, so handleMessage runs on the main thread and
						// can touch dialogs and start activities after the worker thread sets
						// signup_token.
						mSignupHandler = new Handler(){

							@SuppressLint("NewApi")
							@Override
							public void handleMessage(Message msg) {
								// Only whether the token is null is logged. A real token value is
								// replaced by a placeholder.
								LogUtil.d("Dev#SignUpActivity#handleMessage", "signup_token == "
										+ (signup_token == null ? "null" : "<hidden>"));
								// The progress dialog is shown before the thread starts, so it
								// always exists when this message arrives.
								mSignupProgressDialog.dismiss();
								// Reads the server reply: null or "error" means failure (7),
								// "exist" means the account already exists (5), and any other
								// string is the new account's token.
								if(signup_token == null)
									signupDialog(7);
								else if(signup_token.equals("error"))
									signupDialog(7);
								else if(signup_token.equals("exist"))
									signupDialog(5);
								else{
									Toast.makeText(mContext, R.string.login_signup_success, Toast.LENGTH_SHORT).show();
									// The new account is saved locally with the plain password and
									// the server token, so the next duplicate check sees it.
									mHandBandUser = new HandBandUser(signup_account, signup_password);
									mHandBandUser.setToken(signup_token);
									mHandBandDB.addHandBandUser(mHandBandUser);
									
									// Only the account email is passed on to the personal-data
									// screen, and this screen is then finished.
									Intent newintent = new Intent(SignUpActivity.this, SignUpPersonalDataActivity.class);
									newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
									Bundle b = new Bundle();
									b.putString("account", signup_account);
									newintent.putExtras(b);
									SignUpActivity.this.startActivity(newintent);
									finish();
								}
							}
						};
						mSignupRunnable = new Runnable(){
							@Override
							public void run() {
								// The network call runs off the main thread. Its result reaches
								// the UI only through the Handler message sent next.
								signup_token = HttpServerProvider.userSignUp(signup_account,signup_password);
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
	
	private boolean isHandBandConnected(){
		return true;
	}
	
	/**
	 * The connection check returns true, so this always goes to the main screen and finishes this
	 * activity.
	 */
	private void checkHandBand(){
		if(isHandBandConnected() == true){
			switchToLifeBalanzeLauncher();
			finish();
		}
		else{
			switchToHandBandConnectActivity();
		}
	}
	
	/**
	 * Updates the current-user record held by SignUpProvider, using the accounts field and
	 * mHandBandUser's name, then opens FragmentMainActivity. The login count is stored as a
	 * String. If the stored email equals accounts, a count of "3" becomes "4". With no stored
	 * email or a different one, the count resets to "1". A stored count that is not numeric makes
	 * Integer.valueOf throw.
	 */
	private void switchToLifeBalanzeLauncher(){
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		String current_email = mSignUpProvider.getCurrentUserEmail();
		int user_times = Integer.valueOf(mSignUpProvider.getCurrentUserTimes());
		
		if(current_email.isEmpty()){
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(accounts);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
			
			
			
		}
		else{
			if(current_email.equals(accounts)){
				user_times++;
				mSignUpProvider.setCurrentUserTimes(String.valueOf(user_times));
				mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
				mSignUpProvider.setCurrentUserLoginStatus("1");
			}
			else{
				mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
				mSignUpProvider.setCurrentUserEmail(accounts);
				mSignUpProvider.setCurrentUserTimes("1");
				mSignUpProvider.setCurrentUserLoginStatus("1");
			}
		}
		
		// Finishes the registered sign-up instance, which may be this one, before the main screen
		// starts.
		SignUpActivity mSignUpActivity = getInstance();
		if (null != mSignUpActivity) {
			mSignUpActivity.finish();
		}
		Intent newintent = new Intent(SignUpActivity.this, FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		SignUpActivity.this.startActivity(newintent);
		finish();
	}
	
	private void switchToHandBandConnectActivity(){
	}
	
	/**
	 * Returns the email that SignUpProvider stores for the current user.
	 */
	private String getCurrentUserName(){
		SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
		String currentuser = mSignUpProvider.getCurrentUserEmail();
		return currentuser;
	}
	
}
