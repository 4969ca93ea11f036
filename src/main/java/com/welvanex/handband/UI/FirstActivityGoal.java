/*
 * Shows a full-screen help screen with a Chinese or English layout chosen by the locale's country,
 * stores flag "1" under "first_Taget" in private preferences, and closes when the close button is
 * tapped.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.welvanex.handband.R;

public class FirstActivityGoal extends Activity {
	ImageButton mMainLauncherHelpClose = null;
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);

             // Must run before setContentView, which Android requires for window features.
             requestWindowFeature(Window.FEATURE_NO_TITLE);  
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
             // Only the country is compared, so zh_TW gets the English layout.
             if(getResources().getConfiguration().locale.
					   getCountry().equals("CN")) {
            	 setContentView(R.layout.activity_first_activity_goal_zh);  
			   }else{
            	   setContentView(R.layout.activity_first_activity_goal_en); 
             }
             
         	// Both layouts must contain Goal_wizard_close, or the next line throws a
         	// NullPointerException.
         	mMainLauncherHelpClose = (ImageButton)findViewById(R.id.Goal_wizard_close);
    		mMainLauncherHelpClose.setOnClickListener(onClickMainLauncherHelpClose);
    		
    		SharedPreferences firstroadsp = getSharedPreferences("first_Taget",MODE_PRIVATE);
			// commit writes synchronously, so the flag is saved before the screen can close.
			firstroadsp.edit().putString("flag", "1").commit();
			
     }
	 
	    public View.OnClickListener onClickMainLauncherHelpClose = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FirstActivityGoal.this.finish();
			}
		};
}
