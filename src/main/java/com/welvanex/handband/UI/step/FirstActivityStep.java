/*
 * Shows a one-screen step wizard whose layout is chosen from the device locale, records in shared
 * preferences that it has been shown, and closes when its button is tapped.
 */
package com.welvanex.handband.UI.step;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.welvanex.handband.R;
import com.welvanex.handband.util.LogUtil;

public class FirstActivityStep extends Activity {
	
	private ImageButton wizardclosebtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		Configuration configurations=getResources().getConfiguration();
		String language=configurations.locale.getLanguage();
		String country=configurations.locale.getCountry();

		LogUtil.e("**************", "country"+country);
		LogUtil.e("**************", "language"+language);

		// The country is checked before the language, so Taiwan and Hong Kong get this layout
		// whatever the language.
		if (country.equals("TW")||country.equals("HK") ) {//繁体
			setContentView(R.layout.activity_first_activity_step_tw);	
		}
		else if (language.equals("en")) {
			// English uses the _en layout and Chinese uses _zh; other languages fall back to _en.
			setContentView(R.layout.activity_first_activity_step_en);
		}
		
		else if(language.equals("zh")) {//简体
			setContentView(R.layout.activity_first_activity_step_zh);
		}
		else {
			setContentView(R.layout.activity_first_activity_step_en);
		}
		// Each of the three layouts must contain bt_step for the listener to attach.
		wizardclosebtn=(ImageButton) findViewById(R.id.bt_step);
		wizardclosebtn.setOnClickListener(onClickWizardClose);

		// Writes flag "1" under "first_step" in private mode each time the screen is created;
		// commit writes synchronously.
		SharedPreferences firstroadsp=getSharedPreferences("first_step", 0);
		firstroadsp.edit().putString("flag", "1").commit();			 
    }
	
	public View.OnClickListener onClickWizardClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Closing only finishes this activity; the preference flag is already written by then.
        	FirstActivityStep.this.finish();
        }

	};	
}
