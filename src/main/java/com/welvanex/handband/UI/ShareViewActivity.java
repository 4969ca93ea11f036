/*
 * Builds a shareable postcard for one road stage. onCreate reads the stage index from the "arg2"
 * extra and maps it through RoadConfig.ROAD_INDEX to a pass-day target. getDataFromDatabase then
 * replays the stored band records to find the first day that reached that target, and totals steps
 * and distance up to it. Those totals fill a format string for the editable postcard text, and the
 * "img_id" extra supplies the background. Cancel finishes and calls ToRoad.ring on a new
 * ActivityRoad; share passes the text and image view to Utils.showShare. The totals stay 0 when no
 * day matches.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.UI.star21.RoadConfig;
import com.welvanex.handband.UI.star21.ToRoad;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShareViewActivity extends Activity {
	private static final String TAG = "ShareViewActivity";
	private long mImgId = -1;
	private ImageView postbg;
	private ArrayList<ArrayList<Integer>> stepDays;
	private ArrayList<ArrayList<Integer>> distanceDays;
	Context mContext;
	private int mTotalStep, mTotalDistance;
	private int mUseDay;
	EditText postcart_editText;
	private int strindex;
	private int pass;
	private String psdStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postcard_dialog);

		postbg = (ImageView) findViewById(R.id.postcard);
		
		Button cancel = (Button) findViewById(R.id.cancel);
		Button share = (Button) findViewById(R.id.share);
		mContext = this;
		strindex = getIntent().getIntExtra("arg2", 0);
		pass=RoadConfig.ROAD_INDEX[strindex];
		// Must run before the text is formatted, because it sets mTotalStep and mTotalDistance.
		getDataFromDatabase(pass);
		/* postcard text resource for this road index */
		String formats = getResources().getString(2131296666 + strindex);
		// Distance is shown as a float hundredth of the stored total, so 12345 becomes 123.45.
		psdStr = String.format(formats, mTotalStep, (float) mTotalDistance / 100f);
		postcart_editText = (EditText) findViewById(R.id.ptexts);
		if (!psdStr.equals("") || psdStr != null) {
			postcart_editText.setText(psdStr);
		}
		
		mImgId = getIntent().getLongExtra("img_id", -1);
		// -1 is the default when the extra is absent, so the activity closes without a postcard.
		if (mImgId != -1) {
			postbg.setBackgroundResource((int) mImgId);
		} else {
			// picture null无效
			finish();
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {			
				finish();	
				ToRoad to = new ToRoad();
				ActivityRoad road = new ActivityRoad();
				to.ring(road);
				
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends whatever the user has edited in the text field, not the original formatted
				// string.
				Utils.showShare(ShareViewActivity.this, postcart_editText.getText().toString(), postbg);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getDataFromDatabase(int passdays) {
		List<HandBandData> hbdataList = HandBandDB.getInstance(this).queryAllHandBandData();
		mUseDay = hbdataList.size();
		// With no stored records the totals keep their default of 0.
		if (mUseDay > 0) {
			/* 获得划过的那天 */
			ArrayList<Integer> alls = new ArrayList<Integer>();
            int days=0;
			HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
			if (mHandBandDB != null) {
				// Continues only when a user record exists for the signed-in email.
				if (mHandBandDB.queryOneUserDataByEmail(getCurrentUserName())!=null) {
			List<HandBandData> mHandBandDataList = mHandBandDB.queryAllHandBandData();
			// The first three records are skipped; at least four are needed to count any day.
			if (mHandBandDataList != null && mHandBandDataList.size() > 3) {
				// Replays pass days: a met goal adds one, capped at ROAD_MAX_PASSDAYS. A miss
				// before the last record removes one unless the count sits on a ROAD_CUSTOMS_PASS2
				// checkpoint. Example: goals met at records 3 and 4 and missed at 5 give 1, 2,
				// then 1, unless 2 is a checkpoint.
				for (int i = 3; i < mHandBandDataList.size(); i++) {
					int steps = mHandBandDataList.get(i).getTotalStep();
					int goal = mHandBandDataList.get(i).getmStepGoal();

					// On the newest record a missed goal never lowers the count.
					if ((i + 1) == mHandBandDataList.size()) {
						if (steps >= goal) {
							if(days < RoadConfig.ROAD_MAX_PASSDAYS){
								days++;
							}
						}
	                    
					} else {
						if (steps >= goal) {
							if(days < RoadConfig.ROAD_MAX_PASSDAYS){
								days++;
							}
						} else {
							if (days>0) {
								int j=0;
								/*is the day point of Over the gates ?*/
								while(j<RoadConfig.ROAD_CUSTOMS_PASS2.length){
									if(RoadConfig.ROAD_CUSTOMS_PASS2[j]==days){
										break;
									}else{
										j++;
									}
								}
								if(j==RoadConfig.ROAD_CUSTOMS_PASS2.length){
									days--;
								}
							}
						}
					}
					// Records every index where the running count equals the target; only the
					// first one is used.
					if(days==passdays){
						alls.add(i);
					}
				}
				if (alls.size()>=1) {
				/* sum the values from day 0 up to the first day that reached passdays */	
				int dex=alls.get(0);				
				System.out.println("date   "+mHandBandDataList.get(dex).getDateTime()+ dex );
				// Passes dex+1, one past the matching index.
				stepDays = getStepDB.getStepDays2(hbdataList,dex+1);
				distanceDays = getDistanceDB.getDistanceDays2(hbdataList,dex+1);
				ArrayList<Integer> alldays_stepvalues = getdaysvalues(stepDays);
				ArrayList<Integer> alldays_distancevalues = getdaysvalues(distanceDays);
				mTotalStep = getallsValues(alldays_stepvalues);
				mTotalDistance = getallsValues(alldays_distancevalues);			
				}
			}}}
		}
	}
	
	
	private String getCurrentUserName() {
		SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
		return mSignUpProvider.getCurrentUserEmail();
	}

	/* 获取天数数值 */
	public ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days) {
		ArrayList<Integer> days_cal = new ArrayList<Integer>();
		for (int i = 0; i < days.size(); i++) {
			int values = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				values += days.get(i).get(j);
			}
			days_cal.add(values);
		}
		return days_cal;
	}
	/* 获取总数值 */
	public int getallsValues(ArrayList<Integer> days) {
		int va = 0;
		for (int i = 0; i < days.size(); i++) {
			va += days.get(i);
		}
		return va;
	}
}
