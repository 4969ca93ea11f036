/*
 * Keeps the current user's name, email, times value and login flag as strings in one private
 * preferences file named by SIGNUP_LOGIN, with one key each. Each getter reads its key with a
 * default, and each setter writes its key and saves before returning. If the constructor cannot
 * open the file, every getter returns null and every setter does nothing.
 */
package com.welvanex.handband.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SignUpProvider {
	private static String SIGNUP_LOGIN = "signup_login";
	private static String SIGNUP_CURRENT_USER = "current_user";
	private static String SIGNUP_USER_EMAIL = "user_email";
	private static String SIGNUP_USER_TIMES = "user_times";
	private static String SIGNUP_LOGIN_FLAG = "login_flag";
	
    private Context mContext = null;
    SharedPreferences mSharedPreferences = null;
	public SignUpProvider(Context context) {
		try {
			mContext = context;
			// If this throws, mSharedPreferences stays null, which turns every getter and setter
			// below into its null-guarded branch.
			mSharedPreferences = mContext.getSharedPreferences(SIGNUP_LOGIN, Context.MODE_PRIVATE);
		} catch (Exception e) {
			Log.e("SignUpProvider", "Error");
		}
	}
	
	public String getCurrentUserName() {
		return mSharedPreferences == null ? null : mSharedPreferences.getString(SIGNUP_CURRENT_USER, "");
	}
	
	public String getCurrentUserEmail() {
		return mSharedPreferences == null ? null : mSharedPreferences.getString(SIGNUP_USER_EMAIL, "");
	}
	
	public String getCurrentUserTimes() {
		// Times and the login flag default to "0" when never written, while name and email default
		// to "".
		return mSharedPreferences == null ? null : mSharedPreferences.getString(SIGNUP_USER_TIMES, "0");
	}

	public String getCurrentLoginStatus() {
		return mSharedPreferences == null ? null : mSharedPreferences.getString(SIGNUP_LOGIN_FLAG, "0");
	}
	
	public void setCurrentUserName(String name) {
		// commit() writes synchronously, so a new SignUpProvider, such as the one SplashScreen
		// creates, reads the new value at once.
		if(mSharedPreferences != null) mSharedPreferences.edit().putString(SIGNUP_CURRENT_USER, name).commit();
	}
	
	public void setCurrentUserEmail(String email) {
		if(mSharedPreferences != null) mSharedPreferences.edit().putString(SIGNUP_USER_EMAIL, email).commit();
	}
	
	public void setCurrentUserTimes(String times) {
		if (mSharedPreferences != null )mSharedPreferences.edit().putString(SIGNUP_USER_TIMES, times).commit();
	}
	
	public void setCurrentUserLoginStatus(String flag) {
		if (mSharedPreferences != null )mSharedPreferences.edit().putString(SIGNUP_LOGIN_FLAG, flag).commit();
	}

}
