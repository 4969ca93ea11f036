/*
 * Shows a game help image chosen by the device region, and holds a hidden path to the goal screen.
 * Each tap on the action bar increments count, and the eleventh tap sets an image on the right
 * button and resets the counter. A right-button click opens ActivityRoadGoal.
 */
package com.welvanex.handband.UI.star21;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;

/**
 * 游戏帮助页面
 */
public class ActivityRoadHelp extends Activity{
	
	/**
	 * Counts taps since the last reset, from 0 up to 11.
	 */
	private int count;
	
	ActionbarView actionbar;
	
	public ActivityRoadHelp(){
		count = 0;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_road_help);
        
        actionbar = (ActionbarView)findViewById(R.id.road_help_actionbar);
        actionbar.setTitle(R.string.star_help);
        actionbar.setLeftbunttonImage(R.drawable.back_press);
        actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		// tapping the action bar more than 10 times reveals the goal button
		actionbar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Starting from 0, the eleventh tap makes count 11, which passes the check and
				// triggers the reset.
				count++;
				if(count > 10){
					actionbar.setRightbunttonImage(R.drawable.actionbar_list_ico);
					count = 0;
				}
			}
			
		});
        
        ImageView roadhelpimageview = (ImageView)findViewById(R.id.road_help_imageview);
        // getCountry returns the region code, not the language, so only the CN and TW regions get
        // their own images and every other region gets the English image.
        String language = getResources().getConfiguration().locale.getCountry();
        if (language.equals("CN")) {
			roadhelpimageview.setBackgroundResource(R.drawable.ic_road_help_zh);
		} else if (language.equals("TW")) {
			roadhelpimageview.setBackgroundResource(R.drawable.ic_road_help_tw);
		} else {
			roadhelpimageview.setBackgroundResource(R.drawable.ic_road_help_en);
		}
	}
	
	//ActionBar button listener
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		@Override
		public void onLeftBtnClick(View v) {
			finish();

		}

		// This opens the goal screen on each right-button click.
		@Override
		public void onRightBtnClick(View v) {
			startActivity(new Intent(ActivityRoadHelp.this, ActivityRoadGoal.class));
		}

		@Override
		public void onRightSecondBtnClick(View v) {

		}

	};
}
