/*
 * Shows the service provision terms as HTML from the app's assets in a WebView, chosen from the
 * default locale, with an action bar whose left button closes the screen.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.util.LogUtil;

import java.util.Locale;

public class ProvisionActivity extends Activity {
	private static final String provision_url = "file:///android_asset/provision_";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provision);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.provision_actionbar);
		actionbar.setTitle(R.string.login_service_provision);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		WebView webview = (WebView) findViewById(R.id.webview_provision);
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		LogUtil.e("0111122",country);
				// Three assets are used: locale zh_TW loads provision_tw.html, zh_CN loads
				// provision_zh.html, and any other locale, such as fr_FR, falls back to
				// provision_en.html.
				if(country.equals("TW")){
					webview.loadUrl(provision_url+country.toLowerCase() + ".html");
					
				}else if(language.equals("zh")){
					webview.loadUrl(provision_url+"zh"+".html");
				}
				else{
					webview.loadUrl(provision_url+"en"+".html");
				}
		
		// The logged path is built from the language, so for locales that fall back to English it
		// can differ from the file actually loaded.
		LogUtil.d("Tobin#ProvisionActivity", "country == "+ language);
		LogUtil.d("01111111", provision_url + language.toLowerCase() + ".html");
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
			ProvisionActivity.this.finish();
		}
	};
}
