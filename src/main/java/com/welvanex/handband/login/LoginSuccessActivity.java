/*
 * Finishes a third-party login by checking the account with a server and then either signing the
 * user in or sending them to account binding. onCreate saves the name, icon and expiry extras to
 * the "QQInfo" preferences and shows a progress dialog. It then starts a worker thread that stores
 * CheckThridAccount.checkAccount's reply in loginResponse and signals mCheckAccountHandler, which
 * reads that field on the main thread. A successful reply adds or updates the HandBandUser for the
 * returned email and records the current user in SignUpProvider before FragmentMainActivity opens.
 * loadIcon relies on mHandBandUser and mHandBandDB having been set by that success path.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessActivity extends Activity{
	private Handler mCheckAccountHandler = null;
	private Runnable mCheckAccountRunnable = null;
	private ProgressDialog mCheckAccountProgressDialog = null;
	private HandBandDB mHandBandDB = null;
	private HandBandUser mHandBandUser = null;
	String statusString = null;
	String successString = null;
	String loginOpids = null;
	String loginTokens = null;
	String loginSources = null;
	String loginResponse = null;
	String accounts = null;
	String ischecks = null;
	String qqicons = null;
	String qqnames = null;
	private String picturePath;
	private static final String PICTURE_NAME = "userIcon.PNG";
	
	Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_splash);
		mContext = this;
		Intent logto = this.getIntent();
		loginOpids = logto.getStringExtra("openIDs");
		loginTokens = logto.getStringExtra("Tokens");
		loginSources = logto.getStringExtra("Sources");
		ischecks = logto.getStringExtra("IsCheck");
		qqicons = logto.getStringExtra("QQIcon");
		qqnames = logto.getStringExtra("QQName");
		String times = logto.getStringExtra("QQvaidTime");
		String qqVaildTime = null;
		if(times!=null && !times.equals("")){
			// The raw expiry extra is converted only when present and non-empty; otherwise
			// qqVaildTime stays null and is stored as null.
			qqVaildTime = Utils.getStrTime2(times);
		}
		System.out.println("times*****************/* "+times+"   /qqVaildTime/ "+qqVaildTime);
		SharedPreferences getQQs = mContext.getSharedPreferences("QQInfo", 0);
		// Each key is written with its own edit and synchronous commit, and null extras are passed
		// through unchanged.
		getQQs.edit().putString("QQInfo_name", qqnames).commit();
		getQQs.edit().putString("QQInfo_icon", qqicons).commit();
		getQQs.edit().putString("QQExpiresTime", qqVaildTime).commit();
		
		System.out.println("LoginSuccessActivity    in");
		// Created on the main thread, so the handler is bound to the main looper and handleMessage
		// runs there, after the worker thread has assigned loginResponse.
		mCheckAccountHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The dialog is always shown before the worker thread starts, so it exists by the
				// time any message arrives.
				mCheckAccountProgressDialog.dismiss();
				LogUtil.d("bundSignUpActivity:", "response length == " + (loginResponse == null ? 0 : loginResponse.length()));
				JSONObject msJSONObject;
				try {
					// A null or malformed loginResponse throws JSONException here; it is
					// printed and the activity finishes.
					msJSONObject = new JSONObject(loginResponse == null ? "" : loginResponse);
					statusString = msJSONObject.getString("status");
					successString = msJSONObject.getString("success");
					if(statusString != null && successString != null){
						// Both fields must match exactly; for example status "200" with success
						// "false" goes to the binding screen instead.
						if(successString.equals("true") && statusString.equals("200")){
							try {
								accounts = msJSONObject.getString("email");
								mHandBandDB = HandBandDB.getInstance(getApplicationContext());
								String q_tokens = msJSONObject.getString("token");
								// An unknown email creates a user holding only the email and
								// token, while a known user keeps its other fields and only has
								// the token refreshed.
								mHandBandUser = mHandBandDB.queryOneUserDataByEmail(accounts);
								if(mHandBandUser == null)
								{
									mHandBandUser = new HandBandUser(accounts,null,q_tokens,null);
									mHandBandUser.setToken(q_tokens);
									mHandBandDB.addHandBandUser(mHandBandUser);
								}else{
									mHandBandUser.setToken(q_tokens);
									mHandBandDB.updateHandBandUser(mHandBandUser);
								}
								// A JSONException from the email or token lookups is caught by the
								// inner catch, so no user is stored and the activity just
								// finishes.
								checkHandBand();
							} catch (JSONException e) {
								e.printStackTrace();
								finish();
							}
						}else{
							// The original source, openID and token extras are forwarded under q_
							// keys so BundingAccount can bind this login.
							Intent newintent = new Intent(LoginSuccessActivity.this,BundingAccount.class);
							newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							newintent.putExtra("q_sorces", loginSources);   
							newintent.putExtra("q_opids", loginOpids);  
							newintent.putExtra("q_tokens", loginTokens); 
							startActivity(newintent);
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
				}
			}
		};
		mCheckAccountRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and hands the result over through the shared
				// loginResponse field rather than in the message.
				loginResponse = CheckThridAccount.checkAccount(loginSources, loginOpids);
				mCheckAccountHandler.sendEmptyMessage(0);
			}
		};
		
		String pds = getResources().getString(R.string.bunding_qq_islogin);
		// The dialog text starts with the IsCheck extra when one is given, otherwise with the
		// login source.
		if(ischecks==null || ischecks.equals("")){
			String pds2 = loginSources+" "+ pds;
			mCheckAccountProgressDialog = ProgressDialog.show(this, null, pds2);
		}else{
			String pds2 = ischecks + " "+pds;
			mCheckAccountProgressDialog = ProgressDialog.show(this, null, pds2);
		}
		new Thread(mCheckAccountRunnable).start();
	}
	
	/*
	 * 下载用户头像
	 */
	public void loadIcon() {
		// Downloads the icon URL from the QQIcon extra on a new thread, writes it into
		// LifeBalanzData/userIcon.PNG on external storage, then saves a downscaled copy on
		// mHandBandUser.
		final String imageUrl = qqicons;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String thumPicture = getSDPath() + "/LifeBalanzData";// 设定存放图片的文件夹
					File pictureParent = new File(thumPicture);
					File pictureFile = new File(pictureParent, PICTURE_NAME);
					if (!pictureParent.exists()) {
						pictureParent.mkdirs();
					}
					try {
						if (!pictureFile.exists()) {
							pictureFile.createNewFile();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// picturePath is only assigned while external storage is mounted; otherwise it
					// keeps any earlier value.
					picturePath = pictureFile.getAbsolutePath();
					Log.e("picturePath ==>>", picturePath);
				} else {
					Log.e("change user icon ==>>", "there is not sdcard!");
				}
				try {
					URL picUrl = new URL(imageUrl);
					Bitmap userIcon = BitmapFactory.decodeStream(picUrl
							.openStream());
					FileOutputStream outputStream = null;
					try {
						outputStream = new FileOutputStream(picturePath);

						// The decoded image is re-encoded at full quality into picturePath.
						userIcon.compress(Bitmap.CompressFormat.JPEG, 100,
								outputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							outputStream.flush();
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The stored icon is read back from the file through compressImageFromFile
					// rather than taken from the full-size download. Any exception from the URL,
					// decode, write or database update is printed and the thread ends.
					mHandBandUser.setUserIcon(compressImageFromFile(picturePath));
					mHandBandDB.updateHandBandUser(mHandBandUser);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	// 获取sd卡的目录
	public String getSDPath() {
		File sdDir = null;
		String extPath = null;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Returns null when external storage is not mounted.
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			extPath = sdDir.getPath();
		}
		return extPath;
	}

	// 压缩图片
	private Bitmap compressImageFromFile(String srcPath) {  
        // Reads the image twice: first for its dimensions only, then again with a sample size
        // chosen to fit roughly 480 wide or 800 tall.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;//只读边,不读内容  
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
          
        newOpts.inJustDecodeBounds = false;  
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  
        float hh = 800f;
        float ww = 480f;
  
        int be = 1;//be=1  
        // Examples: 1000x600 gives (int)(1000/480) = 2; 600x1700 gives (int)(1700/800) = 2; a
        // square 1000x1000 matches neither branch and keeps 1.
        if (w > h && w > ww) {  
            be = (int) (newOpts.outWidth / ww);  
        } else if (w < h && h > hh) {  
            be = (int) (newOpts.outHeight / hh);  
        }  
        // Guards against a zero ratio so inSampleSize never falls below 1.
        if (be <= 0)  
            be = 1;  
        newOpts.inSampleSize = be;//設置縮放比例  
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        newOpts.inPurgeable = true;  
        newOpts.inInputShareable = true;    
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  
        return bitmap;  
    }
	
	private void checkHandBand() {
		switchToLifeBalanzeLauncher();
		finish();
	}
	
	private void switchToHandBandConnectActivity()
	{

	}
	
	private void switchToLifeBalanzeLauncher() {
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		String current_email = mSignUpProvider.getCurrentUserEmail();
		// The stored login count must be a decimal integer string, or Integer.valueOf throws.
		int user_times = Integer.valueOf(mSignUpProvider.getCurrentUserTimes());
		// No stored email means a first login, so count is set to "1".
		if(current_email.isEmpty())
		{
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(accounts);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		}else if(current_email.equals(accounts))
		{
			// For example, a stored count of "3" for the same email becomes "4".
			user_times++;
			mSignUpProvider.setCurrentUserTimes(String.valueOf(user_times));
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserLoginStatus("1");
		}else
		{
			// A different email replaces the current user and restarts the count at "1".
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(accounts);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		}
		Intent newintent = new Intent(LoginSuccessActivity.this, FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newintent);
		finish();
	}
}
