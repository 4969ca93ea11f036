/*
 * Looks up the signed-in user's profile in HandBandDB by the email from SignUpProvider. It parses
 * height, weight, age, sex, first-day step goal and average steps into local values.
 */
package com.welvanex.handband.UI.Calorie;

import android.content.Context;
import android.util.Log;

import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;

public class getUserdata {
	private void initUserData(Context context) {
        HandBandDB mHandBandDB =  HandBandDB.getInstance(context);;
        Float mHeightdata ;
        Float mWeightdata;
        Integer mAvgSteps;
        Integer mStepGoal;
        Integer mSex;
        if (mHandBandDB != null) {
            HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail(context));
            Log.i("info", "" + mHandBandUser);
            if (mHandBandUser != null) {
                String mheight = mHandBandUser.getHeight();
                String mweight = mHandBandUser.getWeight();
                // If the height contains "cm", its last two characters are dropped and it is
                // divided by 100, so "175cm" gives 1.75. Weight is trimmed and scaled the same way
                // in this branch. Otherwise both strings must parse as plain floats.
                if(mheight.indexOf("cm")!=-1){
                	mHeightdata = (Float.parseFloat(mheight.substring(0,mheight.length()-2)))/100;
                	mWeightdata = (Float.parseFloat(mweight.substring(0,mweight.length()-2)))/100;
                }else{
                	mHeightdata = Float.parseFloat(mHandBandUser.getHeight());
                	mWeightdata = Float.parseFloat(mHandBandUser.getWeight());
                }
               Integer mage = Integer.valueOf(mHandBandUser.getAge());
               mSex = Integer.valueOf(mHandBandUser.getSex());
               mStepGoal = Integer.valueOf(mHandBandUser.getFirstDaySteps());
               mAvgSteps = Integer.valueOf(mHandBandUser.getAvgSteps());
              
            }
        }
    }
	private String getCurrentUserEmail(Context context) {
	    // Creates a new SignUpProvider on each call to read the current email.
	    SignUpProvider mSignUpProvider = new SignUpProvider(context);
	    return mSignUpProvider.getCurrentUserEmail();
	}
}
