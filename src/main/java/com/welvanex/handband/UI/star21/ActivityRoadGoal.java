/*
 * Lets the user set a daily step target, offering a suggested value computed from their stored
 * profile. onCreate first calls getgoal, which reads the current user's record from HandBandDB and
 * asks HBBMIController for a suggestion into goals. The input field then shows a positive goal
 * saved earlier in the "starNewGoals" preferences, or else that suggestion. Saving writes the
 * entered number to the preferences and to the database under today's date, then closes the
 * screen.
 */
package com.welvanex.handband.UI.star21;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 设置目标计步数希望
 */
public class ActivityRoadGoal extends Activity{
	
	/**
	 * Profile values are filled only by getgoal and stay zero when no user record is found.
	 */
	private int sex;
	private int age;
	private int days;
	private int avg;
	
	private float height,weight;
	
	Context mContext;
	
	// suggested goal steps computed by HBBMIController
	int goals;
	
	/**
	 * goals starts at 0, so the field shows 0 when the database or the user record is unavailable.
	 */
	public ActivityRoadGoal(){
		goals=0;
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_road_goal);
        
        // This must run before the input text is set below, because the fallback branch there
        // reads goals.
        getgoal();// update goal information from DB
        
        ActionbarView actionbar = (ActionbarView)findViewById(R.id.road_goal_actionbar);
        actionbar.setTitle(R.string.target_goaldingyi);
        actionbar.setLeftbunttonImage(R.drawable.back_press);
        actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
        
        final EditText intputgoal = (EditText) findViewById(R.id.intgoal);
        
        intputgoal.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				intputgoal.setCursorVisible(true);
			}
        	
        });
        
        // A stored 0 means no custom goal: a stored 8000 shows "8000", while a stored 0 shows the
        // computed suggestion.
        int dgoal = mContext.getSharedPreferences("starNewGoals", Context.MODE_PRIVATE).getInt("newGoals", 0);
        
        if(dgoal > 0){
        	intputgoal.setText(""+dgoal);
        }else{
        	intputgoal.setText(""+goals);
        }
        
        Button save = (Button)findViewById(R.id.goalsave);
        save.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String newgoals = intputgoal.getText().toString();
				SharedPreferences sp = mContext.getSharedPreferences("starNewGoals", Context.MODE_PRIVATE);
				// An empty entry resets the saved goal to 0, so the next visit falls back to the
				// suggestion.
				if(newgoals == null || newgoals.equals("")){
					sp.edit().putInt("newGoals", 0).commit();
					finish();
					return;
				}else{
					// Integer.parseInt throws NumberFormatException for text that is not a valid
					// int, such as a value beyond the int range.
					int goa = Integer.parseInt(newgoals);
					// Zero or negative entries close the screen and leave the stored goal
					// unchanged.
					if(goa <= 0){
						finish();
					}else{
						sp.edit().putInt("newGoals", goa).commit();
						HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
						// When the database is unavailable, the preference has already been
						// written, no row is updated, and the screen stays open.
						if (mHandBandDB == null) {
							return;
						}
						String dataLastDate = null;
						// Today's local date in yyyy-MM-dd form is the key passed to
						// updateOneStarsTarget, with the goal as a string.
						SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd");
						long dataLastda = Long.valueOf(System.currentTimeMillis());
						Calendar calendar4 = Calendar.getInstance();
						calendar4.setTimeInMillis(dataLastda);
						dataLastDate = sdFormat2.format(calendar4.getTime());
						mHandBandDB.updateOneStarsTarget(dataLastDate, String.valueOf(goa));
						finish();
					}
				}
				
			}
        
        });
	}
	
	/**
	 * Supplies the email that getgoal uses to look up the user's row.
	 */
	private String getCurrentUserEmail(){
		SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
		return mSignUpProvider.getCurrentUserEmail();

	}
	
	public void getgoal(){
		HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
		if (mHandBandDB != null) {
			
			HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail());
			Log.i("info",""+mHandBandUser);
			if (mHandBandUser != null) {
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// Values containing "cm" drop their last two characters before parsing, e.g.
				// "170cm" becomes 1.7 (meters); weight is trimmed the same way, assuming a two-letter unit.
				if(mheight.indexOf("cm") != -1){
					height = Float.parseFloat(mheight.substring(0, mheight.length() - 2)) / 100;
					weight = Float.parseFloat(mweight.substring(0, mweight.length() - 2));
				}else{
					height = Float.parseFloat(mHandBandUser.getHeight());
					weight = Float.parseFloat(mHandBandUser.getWeight());
				}
				
				// Integer.valueOf throws NumberFormatException if any of these stored strings is
				// not numeric.
				age =  Integer.valueOf(mHandBandUser.getAge());
				sex = Integer.valueOf(mHandBandUser.getSex());
				days =  Integer.valueOf(mHandBandUser.getCurrentPassDays());
				avg =  Integer.valueOf(mHandBandUser.getAvgSteps());
				HBBMIController mHBBMIController = 
						new HBBMIController(height, weight, age, sex, days, avg);
				// The suggestion is shown only when no positive saved goal exists.
				goals = mHBBMIController.getSuggestGoalSteps();
			}
		}
			
	}
	
	//ActionBar button listener
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		// Only the left button acts, closing the screen without saving.
		@Override
		public void onLeftBtnClick(View v) {
			finish();

		}

		@Override
		public void onRightBtnClick(View v) {

		}

		@Override
		public void onRightSecondBtnClick(View v) {

		}

	};
}
