/*
 * Shows a splash layout, stores the launching intent's "openid" extra under "IsJump" in the
 * "ISJUMP" preferences, then counts a few handler ticks before choosing the next screen. onResume
 * resets the counter and posts the first tick, each tick posts the next, and onPause and onDestroy
 * drop pending ticks, so returning to the screen restarts the countdown. After the last tick, a
 * stored login flag of "1" leads to the main screen path, and any other value opens
 * SignUpActivity. The splash then finishes.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.welvanex.handband.R;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.ThisApp;

import java.lang.ref.WeakReference;

public class SplashScreen extends Activity {

	private static SplashScreen mSplashScreen = null; 
	
	private int total = 0;
	public int UPDATE_LOADING_MSG = 1;
	String jumpData = null;
	
	MyInnerHandler myHandler = new MyInnerHandler(this);
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_splash);
		// The extra is read again in processExtraData when a new intent arrives, so "IsJump"
		// tracks the latest launch.
		jumpData = getIntent().getStringExtra("openid");
		System.out.println("jumpData  openid   " + jumpData );
		SharedPreferences sp = getSharedPreferences("ISJUMP", MODE_PRIVATE);
		sp.edit().putString("IsJump", jumpData).commit();
		overridePendingTransition(0, 0);
		mSplashScreen = this;
		
		ThisApp.getInstance().addActivity(this);
	} 
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets getIntent() in processExtraData see the new extras instead of
		// those from the first launch.
		setIntent(intent);
		processExtraData();
	}
	
	
	private void processExtraData() {
		jumpData = getIntent().getStringExtra("openid");
		System.out.println("jumpData  openid   " + jumpData );
		SharedPreferences sp = getSharedPreferences("ISJUMP", MODE_PRIVATE);
		sp.edit().putString("IsJump", jumpData).commit();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		total = 0;
		if( myHandler != null)
		{
			// The first tick runs at once. Ticks raise total 0→1→2→3 at 500 ms steps, and the call
			// that finds total at 3 navigates, about 1.5 s after resume.
			myHandler.sendEmptyMessageDelayed(UPDATE_LOADING_MSG, 0);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Clearing the queue stops the chain, since each tick only exists because the previous one
		// scheduled it.
		if( myHandler != null)
			myHandler.removeCallbacksAndMessages(null);
	}
	
	@Override  
	public void onDestroy() 
	{  
		super.onDestroy();
		if( myHandler != null)
			myHandler.removeCallbacksAndMessages(null);
	}
	
	protected void doHandlerJob()
	{		
			if(total < 3)
			{
				total++;
				myHandler.sendEmptyMessageDelayed(total, 500);
			}
			else
			{				
				SignUpProvider mSignUpProvider = new SignUpProvider(SplashScreen.this);
				// The flag is "0" until a setter stores another value, so a fresh install goes to
				// SignUpActivity.
				if(mSignUpProvider.getCurrentLoginStatus().equals("1")) {
					if(isHandBandConnected()){//连接判断有问题
						initLifeBalanzeData();
						switchToLifeBalanzeLauncher();
					} else {
						switchToHandBandConnectActivity();
					}
				}else{
					Intent newintent = new Intent(SplashScreen.this, SignUpActivity.class);
					newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newintent);
				}
				// Finishing removes the splash so Back from the next screen does not land here.
				finish();
			}
	}
	
	private boolean isHandBandConnected() {
		boolean result=true;
		//TODO: check hand band is connected
		//TODO:请加入实现的代码
		return result;
	}
	
	private void switchToLifeBalanzeLauncher() {
		Intent newintent = new Intent(SplashScreen.this, FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newintent);
	}
	
	private void switchToHandBandConnectActivity() {
		//TODO: 切换到手环连接界面
		//TODO:请加入实现的代码
	}
	
	private void initLifeBalanzeData() {
		//TODO: 初始化Lifebalanze界面,请加入实现的代码
	}
	
	/**
	 * Static class holding the activity only weakly, so queued messages do not keep the activity
	 * strongly reachable.
	 */
	private static class MyInnerHandler extends Handler
	{
		WeakReference<SplashScreen> mActivity;
	    
	    MyInnerHandler(SplashScreen activity) {
	            mActivity = new WeakReference<SplashScreen>(activity);
	    }
	    @Override
	    public void handleMessage(Message msg) {
	    	SplashScreen theActivity = mActivity.get();
	        // The message's what value is ignored, and every message runs the same countdown step.
	        theActivity.doHandlerJob();
	    }
	}
}
