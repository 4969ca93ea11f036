/*
 * Shows the privacy policy as a locale-specific HTML file from the app's assets in a WebView,
 * under an action bar whose left button closes the screen.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.util.LogUtil;

import java.util.Locale;

public class PrivacyPolicyActivity extends Activity {
	private static final String privacypolicy_url = "file:///android_asset/privacypolicy_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_privacypolicy);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.privacypolicy_actionbar);
		actionbar.setTitle(R.string.login_privacy_policy);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		WebView webview = (WebView) findViewById(R.id.webview_privacypolicy);
		Configuration configurations = getResources().getConfiguration();
		Locale locale = configurations.locale;
		String language = Locale.getDefault().getLanguage();
		String country = configurations.locale.getCountry();
		// The country comes from the resource configuration, while the language comes from the
		// default locale. Country "TW" loads privacypolicy_tw.html, and any other case loads
		// privacypolicy_ plus the lowercased language, such as privacypolicy_de.html for language
		// "de", so each such language needs its own asset.
		if ("TW".equals(country)) {
			webview.loadUrl("file:///android_asset/privacypolicy_tw.html");
		}else{
			LogUtil.e("///////////////////////////","----- "+country);
			LogUtil.e("///////////////////////////","----- "+language);
			webview.loadUrl("file:///android_asset/privacypolicy_"
					+ language.toLowerCase() + ".html");
		}
	}
	
	/**
	 * Only the left button acts; it finishes this activity.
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
			PrivacyPolicyActivity.this.finish();
		}
	};
}
