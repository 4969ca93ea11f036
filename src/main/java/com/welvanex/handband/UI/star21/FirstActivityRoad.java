/*
 * Full-screen star-way intro, opened by ActivityRoadStart while the "first_star" flag is "0". It
 * picks a layout from the locale, closes on its button, and writes flag "1" so it is not opened
 * again.
 */
package com.welvanex.handband.UI.star21;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.welvanex.handband.R;

public class FirstActivityRoad extends Activity {
	private ImageButton wizardclosebtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//get country and language
			Configuration configurations= this.getResources().getConfiguration();
			String language = configurations.locale.getLanguage();
			String country  = configurations.locale.getCountry();
	         // Country wins over language: zh-TW gets the tw layout, zh-CN gets zh, and any
	         // non-Chinese language gets en.
	         if(country.equals("TW")||country.equals("HK")) {//TW, HK
	        	 setContentView(R.layout.first_activity_road_tw);
	         }else{//other regions
	        	
	        	if(language.equals("en"))
	        	{
	        		setContentView(R.layout.first_activity_road_en);
	        	}else if(language.equals("zh"))
	        	{
	        		setContentView(R.layout.first_activity_road_zh);
	        	}else{
	        		setContentView(R.layout.first_activity_road_en);
	        	}
	         }
		
		wizardclosebtn = (ImageButton) findViewById(R.id.wizard_close);
		wizardclosebtn.setOnClickListener(onClickWizardClose);
		
		// Written in onCreate, so merely opening the screen marks it seen; commit writes
		// synchronously.
		SharedPreferences firstroadsp = getSharedPreferences("first_star", 0);
		firstroadsp.edit().putString("flag", "1").commit();
	}
	
	public View.OnClickListener onClickWizardClose = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
