/*
 * Links a third-party account to an existing account in two background stages. The user's email
 * and password are first checked by a login request, and the returned token is saved to the local
 * user database. A second request then links the third-party source, id and token to that token,
 * and on a success reply the current-user preferences are updated and the main screen opens. Both
 * stages share mLoginHandler, mLoginRunnable and mLoginProgressDialog: the first handler replaces
 * them for the second stage, so each handler dismisses the dialog shown just before its own thread
 * started. loadIcon and compressImageFromFile download a picture, downscale it and store it in the
 * user record.
 */
package com.welvanex.handband.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BundingLifeAccount extends Activity {

	private EditText lifeemail;
	private EditText lifepassword;
	/**
	 * Written by the login thread and read by the handler; null, "error", "noaccount" and
	 * "wrongpassword" count as failures, and any other value is taken as the token.
	 */
	private String login_token = null;
	private Handler mLoginHandler = null;
	private Runnable mLoginRunnable = null;
	private ProgressDialog mLoginProgressDialog = null;
	/**
	 * Set only after a successful login, either from the database or newly created;
	 * switchToLifeBalanzeLauncher and loadIcon read it afterwards.
	 */
	HandBandUser mHandBandUser = null;
	HandBandDB mHandBandDB = null;
	String lemail = null;
	String lpassword = null;
	/**
	 * Filled from the "q1_" extras that BundingAccount sends.
	 */
	String qq_source = null;
	String qq_id = null;
	String qq_token =null; 
	String accounts = null;
	/**
	 * Raw reply of the linking request, parsed by the second-stage handler.
	 */
	String bandRespones = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunding_life_account);
		
		ActionbarView mActionbarView = (ActionbarView) findViewById(R.id.recent_actionbarb3);	
		mActionbarView.setTitle(R.string.bundingaccunt);
		mActionbarView.setLeftbunttonImage(R.drawable.back_press);
		mActionbarView.setTitleColor(getResources().getColor(R.color.black));
		mActionbarView.setOnActionBtnClickListener(onActionBtnClickListener);
		mActionbarView.setTitleSize(22);
		
		Intent intent = getIntent();
		
		TextView bunds = (TextView) findViewById(R.id.bundlife);
		
		qq_source = intent.getStringExtra("q1_sorces");
		qq_id = intent.getStringExtra("q1_opids");
		qq_token = intent.getStringExtra("q1_tokens");
		
		bunds.setText(ThisApp.getContext().getResources().getString(R.string.bundingQQ)+" "+qq_source+" "+ThisApp.getContext().getResources().getString(R.string.bundingQQStr2));		
		
		LogUtil.e("BundingLifeAccount","qq_source: "+qq_source+ "  qq_id: "+qq_id);
		
		lifeemail = (EditText) findViewById(R.id.life_email);
		lifepassword = (EditText) findViewById(R.id.life_password);
		
		Button lifebunding = (Button) findViewById(R.id.life_bunding);
		
		lifebunding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a connection only dialog 6 is shown and no request is made.
				if (Utils.isNetworkConnected(BundingLifeAccount.this)) {
					  
					isAccountExist();
		
				  } else {
					  loginDialog(6);
				  }
			}
		});
			
	}
	
	/**
	 * Checks the input and starts the chain: an empty email gives dialog 0, an empty password
	 * dialog 1 and a missing database dialog 5, each returning early; otherwise a progress dialog
	 * is shown and the login runs on a new thread.
	 */
	@SuppressLint("HandlerLeak")
	private void isAccountExist() {			
		// Trimmed, so input made only of spaces counts as empty.
		lemail = lifeemail.getText().toString().trim();
		lpassword = lifepassword.getText().toString().trim();
		
		Log.d("HandBand#LoginActivity","Account == " + lemail);
	
		if (lemail.isEmpty()) {
			Log.d("HandBand#LoginActivity","Account == null");
			loginDialog(0);
			return;
		}
		if (lpassword.isEmpty()) {
			Log.d("HandBand#LoginActivity","Password == null");
			loginDialog(1);
			return;
		}
		
		mHandBandDB = HandBandDB.getInstance(this);
		if (mHandBandDB == null) {
			Log.d("HandBand#LoginActivity","HandBandDB == null");
			loginDialog(5);
			return;
		}
		
		// Created on the main thread, so handleMessage runs there and can show dialogs and touch
		// views.
		mLoginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				LogUtil.d("HandBand#LoginActivity#handleMessage","login_token == " + (login_token == null ? "null" : "received"));
				// Dismissed first because every branch below either ends the attempt or shows a
				// new dialog.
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
					final String bunds = BundingLifeAccount.this.getResources().getString(R.string.bunding_success);
					// Looks the user up by email, so linking again updates the stored token
					// instead of adding a second row.
					mHandBandUser = mHandBandDB.queryOneUserDataByEmail(lemail);
					if (mHandBandUser == null) {
						mHandBandUser = new HandBandUser(lemail, lpassword);
						mHandBandUser.setToken(login_token);
						mHandBandDB.addHandBandUser(mHandBandUser);
					} else { 
						mHandBandUser.setToken(login_token);
						mHandBandDB.updateHandBandUser(mHandBandUser);
					}
										
					
					// Replaces the field before the linking thread starts, so that thread's
					// sendEmptyMessage reaches this handler and not the outer one.
					mLoginHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mLoginProgressDialog.dismiss();	
							
						  
							try {
								// A null reply becomes an empty string, which JSONObject rejects
								// with JSONException, leading to dialog 5.
								JSONObject mJSONObject= new JSONObject(bandRespones == null ? "" : bandRespones);
								
								String statusString = mJSONObject.getString("status");
								// getString throws JSONException for a missing key, and turns a
								// numeric 200 or a boolean true into "200" or "true", so either
								// JSON form matches the check below.
								String successString = mJSONObject.getString("success");
									
								if (statusString != null &&successString != null) {
									  // Both status "200" and success "true" are needed; for
									  // example status "200" with success "false" shows the
									  // login_failed dialog.
									  if (successString.equals("true") && statusString.equals("200")) {
										  Toast.makeText( BundingLifeAccount.this, bunds, Toast.LENGTH_SHORT)
										  .show();
										  checkHandBand();
									  } else {
										  new AlertDialog.Builder( BundingLifeAccount.this).setMessage(R.string.login_failed).show();
									  }
								  }	
							} catch (JSONException e) {
								e.printStackTrace();
								loginDialog(5);
							}							
						}
					};
					
					mLoginRunnable = new Runnable() {
						
						@Override
						public void run() {
							bandRespones = CheckThridAccount.bundingThirdAccount(login_token, qq_source, qq_id, qq_token);
							System.out.println("----respon  lifebunding:  "+bandRespones);
							mLoginHandler.sendEmptyMessage(0);
						}
					};	
					
		            final String pds = getResources().getString(R.string.bunding_running);
					// Reuses the shared dialog field, which the inner handler dismisses.
					mLoginProgressDialog = ProgressDialog.show( BundingLifeAccount.this, null,pds);
					new Thread(mLoginRunnable).start();
				}
			}
		};
		
		// The handler field is already set when this thread starts, so its message always has a
		// target.
		mLoginRunnable = new Runnable() {
			@Override
			public void run() {
				login_token = HttpServerProvider.userLogin(lemail,
							lpassword);
				mLoginHandler.sendEmptyMessage(0);
			}
		};
		
		final String pds = getResources().getString(R.string.bunding_verifying);
		mLoginProgressDialog = ProgressDialog.show(this, null,
									pds);
		new Thread(mLoginRunnable).start();
	}
	
	/**
	 * Maps codes to messages: 0 empty email, 1 empty password, 2 unknown account, 3 wrong
	 * password, 4 password reset, 5 general failure, 6 no network; any other code shows the titled
	 * dialog without a message.
	 */
	protected void loginDialog(int id) {	
		AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);	

		if (id == 0) {
			mDialogBuilder.setMessage(R.string.login_account_null);		
		} else if (id == 1) {
			mDialogBuilder.setMessage(R.string.login_password_null);
		} else if (id == 2) {	
			mDialogBuilder.setMessage(R.string.login_account_noexist);
		} else if (id == 3) {
			mDialogBuilder.setMessage(R.string.login_password_wrong);
		} else if (id == 4) {
			mDialogBuilder.setMessage(R.string.login_password_reset);
		} else if (id == 5) {
			mDialogBuilder.setMessage(R.string.login_failed);
		} else if (id == 6) {
			mDialogBuilder.setMessage(R.string.commonality_MBNetError);
		}	
		
		mDialogBuilder.setTitle(R.string.login_prompt);
		// The confirm button does nothing beyond closing the dialog.
		mDialogBuilder.setPositiveButton(R.string.commonality_confirm, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}      	
        });      	
		mDialogBuilder.create().show();
	}
	
	private boolean isHandBandConnected() {
		return true;
	}
	
	/**
	 * File name of the icon kept in the LifeBalanzData folder on external storage.
	 */
	private static final String PICTURE_NAME = "userIcon.PNG";
	private String picturePath;
	
	/**
	 * On a new thread, prepares the icon file, downloads the image at qqicons, writes it with JPEG
	 * compression at quality 100, then reloads it downscaled into mHandBandUser and saves that
	 * user; any exception is printed and the remaining steps are skipped.
	 */
	public void loadIcon(final String qqicons) {
		final String imageUrl = qqicons;
		new Thread(new Runnable() {
			public void run() {
				// picturePath is assigned only on this branch, when external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// * 如果有sd卡就保存到SD卡
					String thumPicture = getSDPath() + "/LifeBalanzData";// *
																			// 设置sd卡的目录

					File pictureParent = new File(thumPicture);
					File pictureFile = new File(pictureParent, PICTURE_NAME);
					if (!pictureParent.exists())
						pictureParent.mkdirs();// * 如果此目录不存在就新建
					try {
						// A failure to create the file is only printed; the write below then runs
						// anyway.
						if (!pictureFile.exists()) {
							pictureFile.createNewFile();// * 如果此文件不存在该文件就创建一个
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					picturePath = pictureFile.getAbsolutePath();
					Log.e("picturePath ==>>", picturePath);
				} else {
					Log.e("change user icon ==>>", "there is not sdcard!");
				}
				URL pictureUrl = null;
				try {
					pictureUrl = new URL(imageUrl);
					Bitmap bitMap = BitmapFactory.decodeStream(pictureUrl
							.openStream());
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(picturePath);
						bitMap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Needs mHandBandUser and mHandBandDB, which a successful login sets.
					mHandBandUser.setUserIcon(compressImageFromFile(picturePath));

					// *更新数据库
					mHandBandDB.updateHandBandUser(mHandBandUser);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Returns null when external storage is not mounted.
	 */
	public String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // * 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getPath();// * 获取跟目录
		}
		return sdDir;
	}
	
	/**
	 * Decodes in two passes: the first only reads the image size, the second decodes the pixels
	 * with a sample size that brings a landscape image near 480 wide or a portrait image near 800
	 * tall.
	 */
	private Bitmap compressImageFromFile(String srcPath) {  
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;   
        // With inJustDecodeBounds set no pixels are decoded; only outWidth and outHeight are
        // filled in.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts); //此时返回bm为空  
          
        newOpts.inJustDecodeBounds = false;          
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;      
        
        float hh = 800f;
        float ww = 480f;
        int be = 1;	
       
        // For example 1920x1080 is landscape and gives (int)(1920/480) = 4, while 1080x2400 is
        // portrait and gives (int)(2400/800) = 3; square images and images within the limits keep
        // 1.
        if (w > h && w > ww) {  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {  
            be = (int) (newOpts.outHeight / hh);  
        }  
        // Keeps the sample size at least 1.
        if (be <= 0)  
            be = 1;  
        newOpts.inSampleSize = be;  //设置采样率  
          
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设  
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
                 
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  		
		
        return  bitmap;
	}
	
	/**
	 * Reached only after a successful link reply.
	 */
	private void checkHandBand() {
		switchToLifeBalanzeLauncher();
		finish();
	}
	
	/**
	 * Records the linked email as the current user: an empty or different stored email resets the
	 * login count to "1", and the same email adds one, so "3" becomes "4". In every case the login
	 * status becomes "1". It then closes any open SignUpActivity and opens FragmentMainActivity.
	 */
	private void switchToLifeBalanzeLauncher() {
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		String current_email = mSignUpProvider.getCurrentUserEmail();
		int user_times = Integer.valueOf(mSignUpProvider.getCurrentUserTimes());
		if (current_email.isEmpty()) {
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(lemail);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");			
		} else if (current_email.equals(lemail)) {
			user_times++;
			mSignUpProvider.setCurrentUserTimes(String.valueOf(user_times));
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserLoginStatus("1");
		} else {
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(lemail);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");					
		}
		SignUpActivity mSignUpActivity = SignUpActivity.getInstance();
		if (mSignUpActivity != null) {
			mSignUpActivity.finish();
		
		}
		Intent newin = new Intent(this,FragmentMainActivity.class);
		// Clears any activities above an existing FragmentMainActivity so it comes to the front
		// instead of being stacked again.
		newin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newin);
		finish();
	}
	
	private void switchToHandBandConnectActivity() {

	}
	
	/**
	 * Only the left button acts and closes the screen; the right-button callbacks are empty.
	 */
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {
		@Override
		public void onRightSecondBtnClick(View view) {

		}

		@Override
		public void onRightBtnClick(View view) {

		}

		@Override
		public void onLeftBtnClick(View view) {
			BundingLifeAccount.this.finish();
		}
	};
	
}
