/*
 * Shows a one-time guide screen whose layout is chosen from the device locale: the region is
 * checked first (TW or HK), then the language, with English as the default. Every layout variant
 * must contain an ImageButton with id bt_calorie, whose click finishes the activity. onCreate also
 * writes "1" under the key "flag" in the private preferences file "first_calorie", marking the
 * guide as shown.
 */
package com.welvanex.handband.UI.Calorie;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.welvanex.handband.R;
import com.welvanex.handband.util.LogUtil;

/**
 * 第一次打开卡路里页面出现指引页面
 */
public class FirstActivityCalorie extends Activity {
	private ImageButton wizardclosebtn;

	/**
	 * finish() closes the guide and returns to whichever activity started it.
	 */
	public View.OnClickListener onClickWizardClose = new View.OnClickListener() {// 指南页
		@Override
		public void onClick(View v) {// 指南页 关闭标记
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Configuration configuration = getResources().getConfiguration();
		String language  = configuration.locale.getLanguage();
		String country  = configuration.locale.getCountry();
		LogUtil.e("121212**************", "language" + language);
		LogUtil.e("121212**************", "country" + country);

		// Region is tested before language, so Chinese in Taiwan or Hong Kong gets the _tw layout,
		// not the _zh one.
		if (country.equals("TW") || country.equals("HK")) {
			setContentView(R.layout.activity_first_activity_calorie_tw);
			wizardclosebtn = (ImageButton) findViewById(R.id.bt_calorie);
		} else {
			// en loads the _en layout and zh the _zh layout; every other language falls back to _en.
			if (language.equals("en")) {
				setContentView(R.layout.activity_first_activity_calorie_en);
				wizardclosebtn = (ImageButton) findViewById(R.id.bt_calorie);
				Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++++++wizardclosebtn", wizardclosebtn+"en");
			} else if (language.equals("zh")) {
				setContentView(R.layout.activity_first_activity_calorie_zh);
				wizardclosebtn = (ImageButton) findViewById(R.id.bt_calorie);
			} else {
				setContentView(R.layout.activity_first_activity_calorie_en);
				wizardclosebtn = (ImageButton) findViewById(R.id.bt_calorie);
			}
		}
		Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++++++wizardclosebtn", "" + wizardclosebtn);
		// The flag is written as soon as the guide is created, using commit() (synchronous),
		// whether or not the close button is ever pressed.
		wizardclosebtn.setOnClickListener(onClickWizardClose);
		// 把弹出指南按钮显示过后的状态保持到SharedPreferences中，输出为1；
		SharedPreferences firstroadsp = getSharedPreferences("first_calorie",
				MODE_PRIVATE);
		// 保存已显示指南页的标识符为1
		firstroadsp.edit().putString("flag", "1").commit();
	}
}
