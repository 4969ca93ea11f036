/*
 * Shows the star-way start screen after first syncing up to three days of step totals from the
 * band database into the signed-in user's record. onCreate calls initHandBandUser first, and
 * getStartupFlag, getStarWayCurrentDays and getStarWayGoalStepsAfterThreeDays all read the user
 * record it loads. The saved startup flag and day count then choose between a days-left countdown
 * and a suggested goal with a start button. Pressing start marks the user as started, resets the
 * day count, starts an upload thread, replays records after the first three to rebuild pass days
 * and goals, then opens ActivityRoad. On first launch FirstActivityRoad is opened on top, keyed on
 * a shared preference that it sets itself.
 */
package com.welvanex.handband.UI.star21;

import JsonData.ServiceDataExchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;

import java.util.List;

public class ActivityRoadStart extends Activity {
	ListView listview;

	private float mCurrentPosX;
	private float mCurrentPosY;
	private float mPosX;
	private float mPosY;

	RelativeLayout roadstart;

	LinearLayout roaddatas;

	private Context mContext = null;

	/**
	 * Copy of the user's startup flag: "0" until the start button saves "1", and 0 when no user
	 * was loaded.
	 */
	private int startupflag = 0;

	/**
	 * Pass-day count read from the user record, or 0 when no user was loaded.
	 */
	private int starwaydas = 0;

	private int starwaysteps = 0;

	private TextView starwaydaysTextView = null;

	private TextView starwaygoalstepsTextView = null;

	private Button startupbtn = null;

	HandBandDB mHandBandDB = null;

	HandBandUser mHandBandUser = null;

	List<HandBandData> mHandBandDataList = null;

	int colorStas = 0;
	boolean isLastRow = false;

	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		@Override
		public void onRightSecondBtnClick(View v) {
		}

		@Override
		public void onRightBtnClick(View v) {
			switchToRoadHelpActivity();
		}

		@Override
		public void onLeftBtnClick(View mView) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the getters below, since they return 0 unless this sets mHandBandDB and
		// mHandBandUser.
		initHandBandUser();
		// The "flag" entry stays "0" until FirstActivityRoad writes "1", so the intro opens once
		// while this screen still builds beneath it.
		SharedPreferences firstroadsp = getSharedPreferences("first_star", 0);
		String lastsendtime = firstroadsp.getString("flag", "0");
		if (lastsendtime.compareTo("0") == 0) {
			Intent intent = new Intent(this, FirstActivityRoad.class);
			startActivity(intent);
		}
		mContext = this;
		startupflag = getStartupFlag();
		starwaydas = getStarWayCurrentDays();
		// Countdown layout only for a user who has not started and has at most three days.
		if (startupflag == 0 && starwaydas <= 3) {
			setContentView(R.layout.activity_road_start);
			starwaydaysTextView = (TextView) findViewById(R.id.star_count_number_text);
			// Days left is 4 minus days passed: 1 gives 3, 2 gives 2, 3 gives 1, and 0 also shows
			// 3.
			if (0 == starwaydas) {
				starwaydaysTextView.setText("3");
			} else {
				starwaydaysTextView.setText("" + (4 - starwaydas));
			}
			Log.d("Corvin#ActivityRoadStart", "starwaydas = " + (starwaydas));
			
		} else {
			// Started users, or those past three days, see the goal, which may be computed and
			// saved on this call.
			starwaysteps = getStarWayGoalStepsAfterThreeDays();
			setContentView(R.layout.activity_road_start_more);
			starwaygoalstepsTextView = (TextView) findViewById(R.id.star_up_number_text);
			starwaygoalstepsTextView.setText(""+ starwaysteps);
			startupbtn = (Button) findViewById(R.id.startup_btn);
			startupbtn.setOnClickListener(startupOnClickListener);
		}
		// Both layouts must contain road_start_actionbar, as either branch reaches this lookup.
		ActionbarView mActionbar = (ActionbarView) findViewById(R.id.road_start_actionbar);
		mActionbar.setTitle(R.string.star_way);
		mActionbar.setLeftbunttonImage(R.drawable.back_press);
		mActionbar.setRightbunttonImage(R.drawable.ic_help);
		mActionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		mActionbar.setTitleColor(getResources().getColor(R.color.white));
		mActionbar.setTitleSize(22);

	}

	/**
	 * Uses the application context, so it can be called without an activity instance.
	 */
	public static String getCurrentUserName() {
		SignUpProvider mSignUpProvider = new SignUpProvider(ThisApp.getContext());
		return mSignUpProvider.getCurrentUserEmail();
	}

	@Override
	protected void onDestroy() {
		if (mHandBandDB == null) {
			return;
		}
		super.onDestroy();
	}

	private String getCurrentUserEmail() {
		SignUpProvider mSignUpProvider = new SignUpProvider(ActivityRoadStart.this);
		return mSignUpProvider.getCurrentUserEmail();
	}

	/**
	 * Leaves mHandBandUser null when the database or user is missing, and returns without saving
	 * when there are no records, fewer records than stored days, or the same count with a matching
	 * last-update stamp.
	 */
	private void initHandBandUser() {
		if (mHandBandDB == null) {
			mHandBandDB = HandBandDB.getInstance(ActivityRoadStart.this);
		}

		if (mHandBandDB == null) {
			Log.d("Corvin#ActivityRoadStart", "mHandBandDB == null");
			return;
		}

		mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail());
		if (mHandBandUser == null) {
			Log.d("Corvin#ActivityRoadStart", "mHandBandUser == null");
			return;
		}

		// This local list hides the field of the same name, so the field stays unset here.
		List<HandBandData> mHandBandDataList = mHandBandDB.queryAllHandBandData();
		if (mHandBandDataList == null) {
			Log.d("Corvin#ActivityRoadStart", "No hand band data!");
			return;
		}

		int days = mHandBandDataList.size();
		Log.d("Corvin#ActivityRoadStart", "There are " + days + " days data.");
		if (days <= 0) {
			return;
		}

		// Integer.valueOf throws NumberFormatException if the stored day count is not a plain
		// number.
		int currentdays = Integer.valueOf(mHandBandUser.getCurrentPassDays());
		String dataLastUpdate = mHandBandDB.getLastHandBandData().mLastUpdate;
		String userLastUpdate = mHandBandUser.getLastUpdateDate();
		if (days < currentdays) {
			Log.d("Corvin#ActivityRoadStart", "Maybe hand band data is wrong!");
			return;
		} else if (days == currentdays) {
			if (dataLastUpdate.equalsIgnoreCase(userLastUpdate)) {
				Log.d("Corvin#ActivityRoadStart", "No hand band want to update!");
				return;
			}
			if (currentdays == 1) {
				String steps = String.valueOf(mHandBandDataList.get(days - 1).getTotalStep());
				mHandBandUser.setFirstDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
			} else if (currentdays == 2) {
				String steps = String.valueOf(mHandBandDataList.get(days - 1).getTotalStep());
				mHandBandUser.setSecondDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
			} else if (currentdays == 3) {
				String steps = String.valueOf(mHandBandDataList.get(days - 1).getTotalStep());
				mHandBandUser.setThirdDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
			}
		} else {
			// More records than stored days: the slots are rebuilt from the first three records and
			// the day count is set to the record count, or to 4 above three records.
			if (days == 3) {
				String steps = String.valueOf(mHandBandDataList.get(days - 3).getTotalStep());
				mHandBandUser.setFirstDaySteps(steps);
				steps = String.valueOf(mHandBandDataList.get(days - 2).getTotalStep());
				mHandBandUser.setSecondDaySteps(steps);
				steps = String.valueOf(mHandBandDataList.get(days - 1).getTotalStep());
				mHandBandUser.setThirdDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
				mHandBandUser.setCurrentDays("3");
			} else if (days == 2) {
				String steps = String.valueOf(mHandBandDataList.get(0).getTotalStep());
				mHandBandUser.setFirstDaySteps(steps);
				steps = String.valueOf(mHandBandDataList.get(1).getTotalStep());
				mHandBandUser.setSecondDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
				mHandBandUser.setCurrentDays("2");
			} else if (days == 1) {
				String steps = String.valueOf(mHandBandDataList.get(0).getTotalStep());
				mHandBandUser.setFirstDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
				mHandBandUser.setCurrentDays("1");
			} else if (days > 3) {
				String steps = String.valueOf(mHandBandDataList.get(0).getTotalStep());
				mHandBandUser.setFirstDaySteps(steps);
				steps = String.valueOf(mHandBandDataList.get(1).getTotalStep());
				mHandBandUser.setSecondDaySteps(steps);
				steps = String.valueOf(mHandBandDataList.get(2).getTotalStep());
				mHandBandUser.setThirdDaySteps(steps);
				mHandBandUser.setLastUpdateDay(dataLastUpdate);
				mHandBandUser.setCurrentDays("4");
			}
		}

		// Integer division truncates, e.g. 5000, 6000 and 7001 average to 6000; slots not set
		// above keep their stored values and must still parse as numbers.
		int steps = (Integer.valueOf(mHandBandUser.getFirstDaySteps()) + Integer.valueOf(mHandBandUser
				.getSecondDaySteps()) + Integer.valueOf(mHandBandUser.getThirdDaySteps())) / 3;
		mHandBandUser.setAverageSteps(String.valueOf(steps));
		mHandBandDB.updateHandBandUser(mHandBandUser);
		Log.d("Corvin#ActivityRoadStart", "CurrentDays = " + mHandBandUser.getCurrentPassDays());

	}

	private void switchToRoadHelpActivity() {
		Intent intent = new Intent(mContext, ActivityRoadHelp.class);
		startActivity(intent);
	}

	/**
	 * Returns 0 when no user was loaded; a non-numeric stored flag throws.
	 */
	private int getStartupFlag() {
		int flag = 0;
		if (mHandBandDB != null && mHandBandUser != null) {
			flag = Integer.valueOf(mHandBandUser.getStartupFlag());
		}
		return flag;
	}

	private int getStarWayCurrentDays() {
		int currentdas = 0;
		if (mHandBandDB != null && mHandBandUser != null) {
			currentdas = Integer.valueOf(mHandBandUser.getCurrentPassDays());
		}
		return currentdas;
	}

	/**
	 * Returns the stored goal when it is nonzero; otherwise it builds one from the user's body
	 * data and saves it back so later calls reuse it.
	 */
	private int getStarWayGoalStepsAfterThreeDays() {
		int goalsteps = 0;
		if (mHandBandDB != null && mHandBandUser != null) {
			goalsteps = Integer.valueOf(mHandBandUser.getGoalSteps());
			if (goalsteps == 0) {
				// calc goal steps from the user's body data.
				float height = 0.0f;
				float weight = 0.0f;
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// With "cm" in the height, two characters are cut from both height and weight and
				// height becomes metres, e.g. "170cm" gives 1.7.
				if (mheight.indexOf("cm") != -1) {
					mheight = mheight.substring(0, mheight.length() - 2);
					mweight = mweight.substring(0, mweight.length() - 2);
					height = Float.parseFloat(mheight) / 100;
					weight = Float.parseFloat(mweight);
				} else {
					// Without "cm", both values are parsed as stored and height is not scaled.
					height = Float.parseFloat(mHandBandUser.getHeight());
					weight = Float.parseFloat(mHandBandUser.getWeight());
				}
				int age = Integer.valueOf(mHandBandUser.getAge());
				int sex = Integer.valueOf(mHandBandUser.getSex());
				// Passes the stored day count, whereas the replay in startupOnClickListener passes
				// its own counter starting from 0.
				int days = Integer.valueOf(mHandBandUser.getCurrentPassDays());
				int avg = Integer.valueOf(mHandBandUser.getAvgSteps());
				Log.d("Corvin#ActivityRoadStart",
						"height = " + height + " weight = " + weight + " age = " + age + " sex = " + sex + " days = "
								+ days + " avg = " + avg);
				HBBMIController mHBBMIController = new HBBMIController(height, weight, age, sex, days, avg);
				goalsteps = mHBBMIController.getSuggestGoalSteps();
				mHandBandUser.setGoalSteps(String.valueOf(goalsteps));
				mHandBandDB.updateHandBandUser(mHandBandUser);
			}
		}
		return goalsteps;
	}

	public View.OnClickListener startupOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mHandBandDB == null || mHandBandUser == null) {
				return;
			}
			// Saved before the upload and replay, so the record shows as started even if the
			// replay below fails.
			mHandBandUser.setStartupFlag("1");
			mHandBandUser.setCurrentDays("0");
			mHandBandDB.updateHandBandUser(mHandBandUser);
			// The upload runs on its own thread alongside the replay below and is not waited for.
			UploadDataThread mUploadDataThread = new UploadDataThread();
			mUploadDataThread.start();
			mHandBandDataList = mHandBandDB .queryAllHandBandData();
			if (mHandBandDataList != null) {
				Log.d("Corvin#initHandBandDB", "Start up star way!");
				int datasize = mHandBandDataList.size();
				int CurrentPassDays=0;
				int goal=0;
				int _steps=0;
				int age=0;
				int sex=0;
				int avg=0;
				String mheight="";
				String mweight="";
				float height=0;
				float weight=0;
				// Records 0 to 2 are skipped; each later record is scored in order against its
				// goal.
				if(datasize>3)	// replay the days after the first three
				{
					for(int i=3;i<datasize;i++)
					{
						_steps=     mHandBandDataList.get(i).getTotalStep();
						goal=   mHandBandDataList.get(i).getmStepGoal();
						
						mheight = mHandBandUser.getHeight();
						mweight = mHandBandUser.getWeight();
						if(mheight.indexOf("cm")!=-1){
						mheight = mheight.substring(0,mheight.length()-2);
						
						mweight = mweight.substring(0,mweight.length()-2);
				
						
						height = Float.parseFloat(mheight)/100;
						
						weight = Float.parseFloat(mweight);
						}
						else{
							height = Float.parseFloat(mHandBandUser.getHeight());
							weight = Float.parseFloat(mHandBandUser.getWeight()); 
						}
						
						
						age =  Integer.valueOf(mHandBandUser.getAge()) ;
						
						
						
						sex = Integer.valueOf(mHandBandUser.getSex());
						
						avg = Integer.valueOf(mHandBandUser.getAvgSteps());
						
						// CurrentPassDays is the running counter of this replay, starting from 0.
						HBBMIController mHBBMIController = new HBBMIController(height,weight,age,sex,CurrentPassDays,avg); 
						
						// Record goals above 3000 are replaced by the suggested goal; goals of
						// 3000 or less are kept.
						if(goal>3000){
							goal=mHBBMIController.getSuggestGoalSteps();
						}
						
						// Last record: only steps strictly above the goal count, adding one pass
						// day up to ROAD_MAX_PASSDAYS and storing its date; a miss changes
						// nothing.
						if(i + 1 == mHandBandDataList.size())
						{
							if(_steps>goal)
							{
								if(CurrentPassDays<RoadConfig.ROAD_MAX_PASSDAYS)
								{
									CurrentPassDays++;
								}
								String date = mHandBandDataList.get(i).mLastUpdate;
								mHandBandUser.setLastUpdateDay(date);
							}
						}
							else
							{
								// Earlier records: a success adds a day up to the cap, and a miss
								// takes one away unless the count is listed in ROAD_CUSTOMS_PASS2;
								// the date is always stored.
								if(_steps>goal)
								{
									if(CurrentPassDays<RoadConfig.ROAD_MAX_PASSDAYS)
									{
										CurrentPassDays++;
									}
								}
								else {
									if(CurrentPassDays>0)	// drop one pass day unless it is a checkpoint
									{
										int k=0;
										// k reaches the array length only when no entry equals the
										// current count.
										for(k=0;k<RoadConfig.ROAD_CUSTOMS_PASS2.length;k++)
										{
											if(RoadConfig.ROAD_CUSTOMS_PASS2[k]==CurrentPassDays)
											{
												break;
											}
										}
										if(k==RoadConfig.ROAD_CUSTOMS_PASS2.length)
											CurrentPassDays--;
									}
								}
								String date = mHandBandDataList.get(i).mLastUpdate;
								mHandBandUser.setLastUpdateDay(date);
							}
				
						// Goal and count are saved on each record, so the user ends with the last
						// record's goal and the final count.
						String dates=mHandBandDataList.get(i).mDatetime;
						mHandBandDB.updateOneStarsTarget(dates,String.valueOf(goal));
						LogUtil.e("Start up ", "  dates  ---  "+    dates +  "  goal  ++  " + goal);
						mHandBandUser.setGoalSteps(String.valueOf(goal));
						mHandBandUser.setCurrentDays(String.valueOf(CurrentPassDays));
						mHandBandDB.updateHandBandUser(mHandBandUser);
					}
				}
				
				// Runs for any non-null list, even with three or fewer records; a null list leaves
				// this screen open.
				finish();
				startActivity(new Intent(mContext, ActivityRoad.class));
			}
		}
		
	};
	
	
		/**
		 * Runs ServiceDataExchange.UploadData on a separate thread, off the UI thread.
		 */
		public class UploadDataThread extends Thread{

			@Override
			public void run() {
				ServiceDataExchange.UploadData();
			}
			
		}
	
	
	

}
