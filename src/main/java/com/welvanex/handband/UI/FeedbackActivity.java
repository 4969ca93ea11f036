/*
 * Shows a feedback web page for the signed-in user inside LJWebView, which has a progress
 * indicator. onCreate looks up the stored user by the email that SignUpProvider reports. Only when
 * that user exists does it hide the plain WebView, set up LJWebView and load feedback_url followed
 * by the user's token and a suffix chosen from the default locale. The left action-bar button
 * closes the screen.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvanex.handband.R;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerConfig;
import com.welvanex.handband.util.LogUtil;

import java.util.Locale;

public class FeedbackActivity extends Activity {
	//问题反馈
	private static final String feedback_url = HttpServerConfig.url("https://app-server.example/app/feedback/");
	
	
	private static String currentemail =null;
	private LJWebView mLJWebView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the privacy policy layout, which holds both webview_privacypolicy and the view
		// with id web; only one of them is shown.
		setContentView(R.layout.activity_privacypolicy);
		currentemail = getCurrentUserEmail();
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.privacypolicy_actionbar);
		actionbar.setTitle(R.string.about_feedback_hint);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		// If the database or the user record is missing, nothing is loaded and the layout stays as
		// inflated.
		HandBandDB	mHandBandDB = HandBandDB.getInstance(this);
		if(mHandBandDB !=null){
			String language = Locale.getDefault().getLanguage();
			String country =Locale.getDefault().getCountry();
			// Users are stored by email, so the current sign-in email is the lookup key.
			HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
			if(mHandBandUser !=null){
				String token = null;
				if(mHandBandUser !=null){
					token = mHandBandUser.getToken();
				}
				WebView webView = (WebView) findViewById(R.id.webview_privacypolicy);
				// Hide the plain WebView and show LJWebView, so only one page area is visible.
				webView.setVisibility(View.GONE);
				
				mLJWebView = (LJWebView) findViewById(R.id.web);
				mLJWebView.setVisibility(View.VISIBLE);
				
				mLJWebView.setProgressStyle(LJWebView.Circle);
				mLJWebView.setBarHeight(8);
				mLJWebView.setClickable(true);
				mLJWebView.setUseWideViewPort(true);
				mLJWebView.setSupportZoom(true);
				mLJWebView.setBuiltInZoomControls(true);
				mLJWebView.setJavaScriptEnabled(true);
				// LOAD_NO_CACHE makes every visit fetch the form from the network instead of a
				// cached copy.
				mLJWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Every link the page follows loads in this same view; returning true tells
				// WebView the load was handled here.
				mLJWebView.setWebViewClient(new WebViewClient() { 
					public boolean shouldOverrideUrlLoading(WebView view, String url) { 
						System.out.println("\ufffd\ufffd\ufffd\ufffdURL ="+url);
						view.loadUrl(url); 
						return true; 
					} 

				}); 
				
				// The locale picks the suffix. zh_TW gives token + "/zh-TW", zh_CN gives "/zh",
				// and any other language, such as fr_FR, falls back to "/en".
				if(country.equals("TW")){
					mLJWebView.loadUrl(feedback_url+token+"/"+language+"-"+country);
				}else{
					if(language.equals("zh")){
						mLJWebView.loadUrl(feedback_url+token+"/zh");
					}else{
						mLJWebView.loadUrl(feedback_url+token+"/en");
					}
				}
				// Logs the address pattern with asterisks where the token would go.
				LogUtil.e( "321654","http://app-server.example/app/feedback/"+";;"+"***"+";;country == "+language+"/////;"+feedback_url+"***"+"/"+country);
			}
		}
	}
	private boolean isNetworkConnected(FeedbackActivity context) {  
		if (context != null) {  
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
					.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
			if (mNetworkInfo != null) {  
				return mNetworkInfo.isAvailable();  
			}  
		}  
		return false;  
	}  
	
	/**
	 * Only the left button acts, closing this activity; the right buttons do nothing.
	 */
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {


		@Override
		public void onLeftBtnClick(View view) {
			FeedbackActivity.this.finish();
		}

		@Override
		public void onRightBtnClick(View view) {
			
		}

		@Override
		public void onRightSecondBtnClick(View view) {
			
		}
	};
	/**
	 * Returns the email from SignUpProvider, which onCreate uses as the database key.
	 */
	private String getCurrentUserName(){
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		return mSignUpProvider.getCurrentUserEmail();
	}
	/**
	 * Same lookup as getCurrentUserName, but it also logs the email; onCreate stores the result in
	 * currentemail.
	 */
	private String getCurrentUserEmail(){
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		String email=  mSignUpProvider.getCurrentUserEmail();
		LogUtil.d("Tobin#FragmentMainband", "email == "+email);
		return email;
	}
}
