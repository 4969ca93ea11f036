/*
 * Shows a privacy page from the app's assets in a WebView and closes when its OK button is
 * pressed. onCreate binds the views and the click listener, and each onResume reloads the page in
 * the language of the current default locale.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.welvanex.handband.R;

import java.util.Locale;

/**
 * this class represents the one page describes the privacy of our app.
 */
public class PrivacyActivity extends Activity implements View.OnClickListener{
	
	private WebView wv_privacy;
	private Button bt_privacy_ok;
	/**
	 * Asset file names; loadPrivacy joins each with the android_asset URL prefix.
	 */
	private static final String privacy_zh = "privacy_zh_hans.html";
	private static final String privacy_zh_tr = "privacy_zh_tr.html";
	private static final String privacy_en = "privacy_en.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_privacy);
		wv_privacy = (WebView) findViewById(R.id.wv_privacy);
		bt_privacy_ok = (Button) findViewById(R.id.bt_privacy_ok);
		bt_privacy_ok.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	private void loadPrivacy() {
		// This URL prefix makes WebView read files from the app's assets folder.
		String file_path = "file:///android_asset/";
		Locale locale = Locale.getDefault();
		
		// Only language and country are checked. zh with country TW gives privacy_zh_tr.html, zh
		// with any other country, such as CN or HK, gives privacy_zh_hans.html, and every other
		// language gives privacy_en.html.
		if ("zh".equals(locale.getLanguage())) {
			if ("TW".equals(locale.getCountry())) {				
				wv_privacy.loadUrl(file_path + privacy_zh_tr);
			} else {
				wv_privacy.loadUrl(file_path + privacy_zh);
			}
		} else {
			wv_privacy.loadUrl(file_path + privacy_en);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the page each time the activity comes back
		// to the foreground, using the locale in effect at that moment.
		loadPrivacy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The OK button finishes this activity; any other id is ignored.
		case R.id.bt_privacy_ok:
			finish();
			break;
		}
	}
}
