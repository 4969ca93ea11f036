/*
 * Shows a step-challenge road screen. It rebuilds the user's count of passed goal days from the
 * stored band step records, lights the matching road cells and fills a second list with per-day
 * step rows. initPassDay walks the records after a three-day baseline, takes each day's goal from
 * HBBMIController until day 41, adds a pass for each day that meets its goal and steps back on a
 * miss unless the count sits on a ROAD_CUSTOMS_PASS2 value. onCreate runs it before roadInit, then
 * shows the failure and milestone dialogs, and a background thread opens a postcard share screen
 * one second later. SharedPreferences files hold the last day each popup was shown, and static
 * fields link the instance to the static helpers.
 */
package com.welvanex.handband.UI.star21;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ActionbarView.OnActionBtnClickListener;
import com.welvanex.handband.UI.ShareViewActivity;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityRoad extends Activity implements PostCardCall {
	private ListView listRoad = null;
	private int mCurrentPassDays = 0;
	/**
	 * Holds this activity for the static helpers; initPassDay(2) uses it to build the step-data
	 * adapter.
	 */
	private static Context mContext = null;
	/**
	 * Number of points getLightPoint returned in roadInit; passed on to the postcard screen.
	 */
	private int passdays=0;
	SharedPreferences newGoal;
	int toGoal=0;
	/**
	 * Static so the static initPassDay(2) can set the adapter of the per-day step list.
	 */
	static ListView listview;
	
	/**
	 * Read from "starfaileDay" after initPassDay has rewritten it; a positive value triggers the
	 * failure dialog.
	 */
	private int falieday=0;
	static String failestring=null;
	static SharedPreferences faileDays;
	String neststop=null;
	/**
	 * Row the road list opens on: the list's row count minus the number of ROAD_INDEX milestones
	 * reached.
	 */
	int location=0;
	int maxlocation=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_road);
		
		// one of 13 consecutive failure message strings, picked at random
		failestring=getResources().getString(2131296548+(int) (Math.random() * 13));
		mContext=ActivityRoad.this;
		neststop=getResources().getString(R.string.bunding_nextstop_isgood);
		
		faileDays=mContext.getSharedPreferences("starfaileDay", Context.MODE_PRIVATE);
		dataslayout=(LinearLayout) findViewById(R.id.datas);
		listview = (ListView) super.findViewById(R.id.alldaysdata);
		// Has to follow the assignments of mContext and listview, because state 2 builds its
		// adapter from them. It also rewrites "failedays", so that value is read only after this
		// call.
		mCurrentPassDays = initPassDay(2);
		falieday=faileDays.getInt("failedays", 0);
		System.out.println("----falieday----   "+falieday);
		listRoad = (ListView) super.findViewById(R.id.listRoad);
		ActionbarView actionbar=(ActionbarView) findViewById(R.id.road_actionbar);
		actionbar.setTitle(R.string.mainband_trip);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setRightbunttonImage(R.drawable.ic_help);
		// The postcard button is added only once at least one day has passed.
		if(mCurrentPassDays>0)
		actionbar.setRightSecondbunttonImage(R.drawable.ic_postcard);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		
		// roadInit reads both mCurrentPassDays and falieday, so it runs after they are set.
		roadInit();
		if (falieday>0) {
			falieDaywindow(mContext);
		}
		
		if(mCurrentPassDays>0){
			PassDaywindow(mContext, mCurrentPassDays);
		}

		new CardThread().start();
	}
	
	/**
	 * Waits one second and then calls popPostCardwindow from this background thread, so
	 * startActivity runs off the main thread.
	 */
	public class CardThread  extends Thread{

		@Override
		public void run() {

			try {
				// An interrupted sleep only prints the trace; the popup still runs.
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			popPostCardwindow(mContext, mCurrentPassDays);
		}
		
	}
	
	
	/**
	 * Opens ShareViewActivity with the postcard at the ROAD_INDEX position of a reached milestone
	 * and keeps the last handled day under "CardpassDays"/"lastDays". When passday is itself in
	 * ROAD_INDEX, that card opens if no day is stored yet or passday is past the stored one.
	 * Milestones strictly between the stored day and passday count as missed. If a day was stored
	 * before, the card of the first missed one opens too.
	 */
	public void popPostCardwindow(Context mContext,int passday)
	{
		if(passday>0){
			SharedPreferences cardDays=mContext.getSharedPreferences("CardpassDays", Context.MODE_PRIVATE);
			int lastint=cardDays.getInt("lastDays", 0);
			System.out.println("lastint-------------*****   "+lastint);
			// Filled in ROAD_INDEX order. Example: if ROAD_INDEX held 5 and 10, lastint were 3 and
			// passday 12, the list becomes [5,10]; the card for 5 opens and lastDays ends at 5.
			ArrayList<Integer>lostdays=new ArrayList<Integer>();
			for (int i = 0; i < RoadConfig.ROAD_INDEX.length; i++) {
				if (RoadConfig.ROAD_INDEX[i]==passday) {
					if (lastint==0) {
						PostCardAdapter mPostCardAdapter = new PostCardAdapter(mContext);
						Intent intent = new Intent(mContext,ShareViewActivity.class);		
						intent.putExtra("arg2", i);
						intent.putExtra("img_id", mPostCardAdapter.getItemId(i));
						mContext.startActivity(intent);
						cardDays.edit().putInt("lastDays", passday).commit();
					}else {
					if (passday>lastint) {
						PostCardAdapter mPostCardAdapter = new PostCardAdapter(mContext);
						Intent intent = new Intent(mContext,ShareViewActivity.class);		
						intent.putExtra("arg2", i);
						intent.putExtra("img_id", mPostCardAdapter.getItemId(i));
						mContext.startActivity(intent);
						cardDays.edit().putInt("lastDays", passday).commit();
					}
					}
				}else {
					// Each non-matching ROAD_INDEX entry writes passday again. The card branches
					// above and below can overwrite the value afterwards.
					cardDays.edit().putInt("lastDays", passday).commit();	
					if (RoadConfig.ROAD_INDEX[i]<passday&&RoadConfig.ROAD_INDEX[i]>lastint)
					lostdays.add(RoadConfig.ROAD_INDEX[i]);
				}
			}
			// On the first run (lastint 0) missed milestones open no card.
			if (lastint!=0) {
				if (lostdays.size()>0) {
					for (int i = 0; i < RoadConfig.ROAD_INDEX.length; i++) {
						if (RoadConfig.ROAD_INDEX[i]==lostdays.get(0)) {
							PostCardAdapter mPostCardAdapter = new PostCardAdapter(mContext);
							Intent intent = new Intent(mContext,ShareViewActivity.class);		
							intent.putExtra("arg2", i);
							intent.putExtra("img_id", mPostCardAdapter.getItemId(i));
							mContext.startActivity(intent);
							cardDays.edit().putInt("lastDays", lostdays.get(0)).commit();
						}
					}
					
				}
			}
			
		}
	}
	
	/**
	 * Acts only when passday equals a ROAD_CUSTOMS_PASS2 entry; index 0 is skipped. It shows how
	 * far the suggested goal rises at that day: the goal at the day minus the goal at the day
	 * before. The dialog opens if "starDays"/"lastStarDays" is 0 or below passday, and the new
	 * value stored then stops a repeat for the same day.
	 */
	public static void PassDaywindow(Context mContext,int passday){
		
		for (int  i = 1; i < RoadConfig.ROAD_CUSTOMS_PASS2.length; i++) {
		if(RoadConfig.ROAD_CUSTOMS_PASS2[i]==passday){
		
			HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
			if(mHandBandDB == null) return ;
			HandBandUser mHandBandUser=mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
			if(mHandBandUser == null) return ;
		
			String mheight=mHandBandUser.getHeight();
			String mweight=mHandBandUser.getWeight();
			float height;
			float weight;			
			// A height ending in "cm" loses its last two characters and is turned into metres, so
			// "170cm" gives 1.7. Weight also loses its last two characters. Without "cm", both are
			// parsed as plain numbers.
			if(mheight.indexOf("cm")!=-1){
					height=Float.parseFloat(mheight.substring(0, mheight.length()-2))/100;
				    weight=Float.parseFloat(mweight.substring(0, mweight.length()-2));
				}
				else{
					height=Float.parseFloat(mHandBandUser.getHeight());
				    weight=Float.parseFloat(mHandBandUser.getWeight());
				}
				int age=Integer.valueOf(mHandBandUser.getAge());
				int sex=Integer.valueOf(mHandBandUser.getSex());
				int avg=Integer.valueOf(mHandBandUser.getAvgSteps());
				HBBMIController mHBBMIController1=new HBBMIController(height, weight, age, sex,RoadConfig.ROAD_CUSTOMS_PASS2[i],avg);
				HBBMIController mHBBMIController2=new HBBMIController(height, weight, age, sex,RoadConfig.ROAD_CUSTOMS_PASS2[i]-1,avg);
				int goal1=mHBBMIController1.getSuggestGoalSteps();
				int goal2=mHBBMIController2.getSuggestGoalSteps();
				// Example: goals of 8000 and 7500 give 500, which is formatted into
				// star_Targetadd.
				int adds = goal1-goal2;
				String formats = mContext.getResources().getString(R.string.star_Targetadd);
				final  String psdStr = String.format(formats, adds);
				SharedPreferences passDays=mContext.getSharedPreferences("starDays", Context.MODE_PRIVATE);
				int lastint=passDays.getInt("lastStarDays", 0);
					if(lastint==0){
				        LayoutInflater inflater = LayoutInflater.from(mContext);
				        View layout = inflater.inflate(R.layout.star_remind, null);
				        AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
				        dia.setView(layout);
				        final Dialog d=dia.create();
				        final Window dialogWindow = d.getWindow();
				        dialogWindow.getAttributes();
				        dialogWindow.setGravity(Gravity.CENTER);
				        d.show();
				        d.setCanceledOnTouchOutside(true);
				        EditText test=(EditText)layout.findViewById(R.id.addtarget);
				        test.setText(psdStr);
						// A tap anywhere on the layout dismisses the dialog; a touch outside it
						// cancels it too.
						layout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								d.dismiss();	
								
							}
						});
						passDays.edit().putInt("lastStarDays", passday).commit();
			        }else if(lastint<passday){
				        LayoutInflater inflater = LayoutInflater.from(mContext);
				        View layout = inflater.inflate(R.layout.star_remind, null);
				        AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
				        dia.setView(layout);
				        final Dialog d=dia.create();
				        final Window dialogWindow = d.getWindow();
				        dialogWindow.getAttributes();
				        dialogWindow.setGravity(Gravity.CENTER);
				        d.show();
				        d.setCanceledOnTouchOutside(true);
				        EditText test=(EditText)layout.findViewById(R.id.addtarget);
				        test.setText(psdStr);
						layout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								d.dismiss();	
								
							}
						});
						passDays.edit().putInt("lastStarDays",passday).commit();
			        }
				}
			}
		
	}	
	
	/**
	 * Shows the failure dialog when "failedays" is positive after a recompute, at most once per
	 * calendar day according to the date kept under "tanwindow2". failedialogview stores today's
	 * date, so later loop passes in the same call see a zero-day gap and show nothing.
	 */
	public static void falieDaywindow(Context mContext){
		
		// The result is used only for the message choice; the call also rewrites "failedays"
		// before it is read below.
		int days=initPassDay(0);
		faileDays=ThisApp.getContext().getSharedPreferences("starfaileDay", Context.MODE_PRIVATE);
		final int falieday=faileDays.getInt("failedays", 0);
		if (falieday>0) {
		for (int  i = 1; i < RoadConfig.ROAD_CUSTOMS_PASS2.length; i++) {
		
			int index=(int) (Math.random() * 13);
			if (days==RoadConfig.ROAD_CUSTOMS_PASS2[i]&&index==1) {
				index=4;
			}
			// failestring is static and is read by failedialogview, so it is set before the dialog
			// is built.
			failestring=ThisApp.getContext().getResources().getString(2131296548+index);
			
			
			
			String lasttime=Utils.getshareprefrence(mContext, "tanwindow2");
			// A stored value of "null" counts as never shown.
			if(lasttime.equals("null")||lasttime==null){
				failedialogview(mContext);
			}else{
				
				int twodays=0;
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
	            long now = System.currentTimeMillis();
	            Calendar calendar = Calendar.getInstance();
	            calendar.setTimeInMillis(now);
	            String nowime=formatter.format(calendar.getTime());
				twodays=getDateDays(nowime, lasttime);
				// A positive gap means today is later than the stored date.
				if(twodays>0){
					failedialogview(mContext);
				}
			}			
		}
		}
		
	}
	
	/**
	 * Parses both strings as yyyy-MM-dd and returns date1 minus date2 in whole days, truncated
	 * toward zero. The next day gives 1 and the same day gives 0. Any parse error leaves the
	 * result at 0.
	 */
	public static int getDateDays(String date1, String date2)
	{
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	    long betweenTime = 0;
	    try {
	        Date date = sdf.parse(date1);
	        Date dateBegin = sdf.parse(date2);
	        betweenTime = date.getTime()-dateBegin.getTime();
	        betweenTime = betweenTime / 1000 / 60 / 60 / 24;
	    } catch (Exception e) {
	    }

	   return (int)betweenTime;
	}
	
	/**
	 * Builds the remind_test dialog with the current failestring. A tap on the image or on the
	 * layout closes it. It stores today's date under "tanwindow2", which falieDaywindow compares
	 * against.
	 */
	private static void failedialogview(Context mContext){
		
		View layout = LayoutInflater.from(mContext).inflate(R.layout.remind_test, null);
        AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
        dia.setView(layout);
        final Dialog d=dia.create();
        final Window dialogWindow = d.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        d.show();
        d.setCanceledOnTouchOutside(true);
        ImageView img = (ImageView)layout.findViewById(R.id.imt_test);
        EditText test=(EditText)layout.findViewById(R.id.testword);
        img.setBackgroundResource(R.drawable.tixing);
        img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				d.dismiss();							
			}
		});
        test.setText(failestring);
        
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				d.dismiss();							
			}
		});
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        String lastime=formatter.format(calendar.getTime());
        Utils.setshareprefrence(mContext, "tanwindow2", lastime);
        
	}

	@Override
	protected void onResume() {

		super.onResume();
		
	}
	/**
	 * Left button closes the screen, right opens help, and the second right button, added only
	 * after a passed day, opens the postcard list.
	 */
	OnActionBtnClickListener onActionBtnClickListener = new OnActionBtnClickListener() {
		
		@Override
		public void onLeftBtnClick(View v) {
			ActivityRoad.this.finish();
		}

		@Override
		public void onRightBtnClick(View v) {
			switchToRoadHelpActivity();
			
		}

		@Override
		public void onRightSecondBtnClick(View v) {
			switchToRoadPostCardActivity();
			
		}
	};
	boolean isLastRow=false;
	private void switchToRoadHelpActivity(){
		Intent intent = new Intent(mContext,ActivityRoadHelp.class);
		startActivity(intent); 
	}
	private void switchToRoadPostCardActivity(){
		Intent intent = new Intent();
		intent.setClass(ActivityRoad.this, ActivityRoadPostCard.class);
		Bundle bundle = new Bundle();
		// Passes the count of lit points under "passdatas".
		bundle.putInt("passdatas", passdays);
		intent.putExtras(bundle);
		startActivity(intent); 
			
	}
	LinearLayout dataslayout=null;
	/**
	 * Sets up RoadManager with the road length, the passed days and the failure count before
	 * getRoadCells reads them. It then binds the road list and scrolls it. It also wires the two
	 * scroll listeners that switch between the road list and the step-data layout.
	 */
	private void roadInit(){

		
		List<Point> widgetLightIndex = null;
		final int maxdays = getCurrentMaxDays();
		RoadManager.getInstance().preSetShowMaxDays(maxdays);
		int[] allpassdays=null;
		if (mCurrentPassDays > 0)
		{
			int i=0;
			int day=1;
			// Holds days 1..n; for 3 passed days it is {1,2,3}. With no passed days it stays null
			// and getLightPoint returns an empty list.
			allpassdays=new int[mCurrentPassDays];
			for( i=0;i<mCurrentPassDays;i++){
				
				allpassdays[i]=day++;
			}
			RoadManager.getInstance().preSetSelectedDays(allpassdays);
			RoadManager.getInstance().preSetSelectedDays2(mCurrentPassDays);
		}
		
		RoadManager.getInstance().preSetFaileDays(falieday);
		widgetLightIndex =getLightPoint(allpassdays);
		passdays = widgetLightIndex.size();
		
		
		List<RoadCell> listValue = RoadManager.getInstance().getRoadCells();
		RoadListAdapter adapter = new RoadListAdapter(this,listValue,widgetLightIndex,neststop);
		listRoad.setAdapter(adapter);
		// Example: 30 rows with 2 milestones reached opens the list at row 28, so reached
		// milestones sit below the visible start.
		int counts=0;
		for (int i = 0; i < RoadConfig.ROAD_INDEX.length; i++) {
			if (RoadConfig.ROAD_INDEX[i]<=mCurrentPassDays) {
				counts++;
			}
		}
		maxlocation=listRoad.getCount();
		location=maxlocation-counts;
		System.out.println("counts   "+counts+"  location    "+location);
		listRoad.setSelection(location);
		adapter.notifyDataSetInvalidated();
		
		
	
		
		// The shared isLastRow flag drives the switch. When the road list stops scrolling with its
		// last row in view, it hides and the data layout shows. Scrolling the data list back to
		// its top and stopping brings the road list back.
		listRoad.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if(isLastRow&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					listRoad.setVisibility(View.GONE);
					dataslayout.setVisibility(View.VISIBLE);
					isLastRow=false;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				 // True when the last row is visible, the list is non-empty and the first visible
				 // index exceeds the visible row count; otherwise the data layout is hidden.
				 if (firstVisibleItem + visibleItemCount == totalItemCount&&totalItemCount>0&&visibleItemCount<firstVisibleItem) {
					 
					 isLastRow=true;
				    }else{
				    	isLastRow=false;
				    	dataslayout.setVisibility(View.GONE);
				    }
			}
		});
		
		listview.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				if(isLastRow&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					dataslayout.setVisibility(View.GONE);
					listRoad.setVisibility(View.VISIBLE);
					isLastRow=false;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				 // Any first visible row other than 0 clears the flag and hides the road list.
				 if (firstVisibleItem == 0) {				 
					 isLastRow=true;
				    }else{
				    	isLastRow=false;
				    	listRoad.setVisibility(View.GONE);
				    }
			}
		});
	}
	
	/**
	 * Rounds the pass count up to the end of its road stage: 30 gives 42, 69 gives 70, and 70 or
	 * more gives 91.
	 */
	private int getCurrentMaxDays(){
		int maxLightIndexThisRoad =0;
		if (mCurrentPassDays < 21){
			maxLightIndexThisRoad = 21;
		}else if (mCurrentPassDays < 42){
			maxLightIndexThisRoad = 42;
		}else if (mCurrentPassDays < 70){
			maxLightIndexThisRoad = 70;
		}else{
			maxLightIndexThisRoad = 91;
		}
		return maxLightIndexThisRoad;
	}
	
	/**
	 * For each passed day it scans all of ROAD_INDEX. count goes up on each equal entry, and the
	 * point from CELLS_WIDGET_COORD[count] is rebuilt on every inner step. Each day therefore adds
	 * the coordinate of the latest milestone matched so far, one entry per passed day.
	 */
	public List<Point> getLightPoint(int[] widghtlight) {
		List<Point> lightPoint = new ArrayList<Point>();
		Point lipt = null;
		int count=-1;
		if (widghtlight != null) {
			for (int i : widghtlight) {
				for (int da : RoadConfig.ROAD_INDEX) {
						if (i == da) {
							count++;
						}
					lipt = new Point(RoadConfig.CELLS_WIDGET_COORD[count][0], RoadConfig.CELLS_WIDGET_COORD[count][1]);
				}
				lightPoint.add(lipt);
			}
			return lightPoint;
		}
		return lightPoint;
			
	}
	
/**
 * The email is the key for the user lookups in HandBandDB.
 */
public static  String getCurrentUserName() {
		SignUpProvider mSignUpProvider=new SignUpProvider(ThisApp.getContext());
		return mSignUpProvider.getCurrentUserEmail();
	}
	
/**
 * states 0 only computes and saves the user's goal and day count. States 1 also writes each day's
 * goal through updateOneStarsTarget. States 2 also builds StarsAllData rows and sets the adapter
 * of listview. It returns 0 when the database, user or data list is missing, or when there are
 * three records or fewer.
 */
public static int initPassDay(int states){
	List<HandBandData> mHandBandDataList = null;
	int days=0;
	int goal=0;
	ArrayList<StarsAllData>list1=new ArrayList<StarsAllData>();
	ArrayList<StarsAllData>list2=new ArrayList<StarsAllData>();
	 faileDays=ThisApp.getContext().getSharedPreferences("starfaileDay", Context.MODE_PRIVATE);
	 SharedPreferences colorState=ThisApp.getContext().getSharedPreferences("ColorState", Context.MODE_PRIVATE);

	 // Cleared before the walk so each recompute starts at zero; missed days below raise it again.
	 faileDays.edit().putInt("failedays", 0).commit();
	HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
	if(mHandBandDB == null) return days;
	HandBandUser mHandBandUser=mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
	if(mHandBandUser == null) return days;
	mHandBandDataList =mHandBandDB.queryAllHandBandData();
	if(mHandBandDataList == null) return days;
	// The first three records act as a baseline, so more than three are needed.
	if (mHandBandDataList.size()>3) {
		if (states==2) {
			// Under state 2 the three baseline records become rows with goal "0", day "0" and no
			// highlight.
			for (int k = 0,len = 2; k <= len; k++) {
				String mDatetime=mHandBandDataList.get(k).mDatetime;
				StarsAllData redata=new StarsAllData(mHandBandDataList.get(k).mDatetime, String.valueOf(mHandBandDataList.get(k).mTotalStep), String.valueOf(0),"0", 0);
				list1.add(redata);
				}
			}
		String mheight=mHandBandUser.getHeight();
		String mweight=mHandBandUser.getWeight();
		
		 float height;
		 float weight;
			
		if(mheight.indexOf("cm")!=-1){
			    height=Float.parseFloat(mheight.substring(0, mheight.length()-2))/100;
			    weight=Float.parseFloat(mweight.substring(0, mweight.length()-2));
			}
			else{
				height=Float.parseFloat(mHandBandUser.getHeight());
			    weight=Float.parseFloat(mHandBandUser.getWeight());
			}
		int age=Integer.valueOf(mHandBandUser.getAge());
		int sex=Integer.valueOf(mHandBandUser.getSex());
		
		int day1=mHandBandDataList.get(0).getTotalStep()+mHandBandDataList.get(1).getTotalStep();
		// Integer mean of the three baseline totals: 6000, 7000 and 8000 give 7000.
		int avg=((day1+mHandBandDataList.get(2).getTotalStep())/3);
		for(int k = 3,len = mHandBandDataList.size(); k < len; k++) {
			
			int steps=mHandBandDataList.get(k).getTotalStep();
			goal=mHandBandDataList.get(k).getmStepGoal();
			
			// From 41 passes onward the record's stored mStepGoal is kept instead of a computed
			// one.
			if(days<41){
			HBBMIController mHBBMIController=new HBBMIController(height, weight, age, sex,days,avg);
			goal=mHBBMIController.getSuggestGoalSteps();
			}
			

			
			
			// On the final record a met goal adds a pass; a shortfall neither lowers the count nor
			// records a failure.
			if (k+1==mHandBandDataList.size()) {				
				if (steps>=goal) {
					// Passes are capped at ROAD_MAX_PASSDAYS.
					if(days<RoadConfig.ROAD_MAX_PASSDAYS)
					days++;
					mHandBandUser.setLastUpdateDay(mHandBandDataList.get(k).mLastUpdate);
				}
			}else{
			if(steps>=goal){
				if(days<RoadConfig.ROAD_MAX_PASSDAYS)
				days++;				
			}
			else {
				// A miss after at least one pass stores the count reached into "failedays" if it
				// is not below the stored value. The count then drops by one unless it equals a
				// ROAD_CUSTOMS_PASS2 value, which works as a floor. Example: 8 not in the list
				// becomes 7.
				if(days>0){
					if (faileDays==null) {
						faileDays.edit().putInt("failedays",days).commit();
					}else {
						int faliday=faileDays.getInt("failedays", 0);
						if (faliday<=days) {
							faileDays.edit().putInt("failedays",days).commit();
						}
					
						
					}
					int j;
				for (j = 0; j < RoadConfig.ROAD_CUSTOMS_PASS2.length; j++) {
					if (RoadConfig.ROAD_CUSTOMS_PASS2[j]==days) {
						break;
					}
				}
				 if(j==RoadConfig.ROAD_CUSTOMS_PASS2.length)
					 days--;
				}	
				mHandBandUser.setLastUpdateDay(mHandBandDataList.get(k).mLastUpdate);
		}
			}
			if (states==1) {
				String dates=mHandBandDataList.get(k).mDatetime;
				mHandBandDB.updateOneStarsTarget(dates,String.valueOf(goal));
			}
			// A row is marked (colorStas 1) when the count is positive and above the count stored
			// for the previous row, or when no positive count was stored. "lastState" is
			// overwritten on each row, so between calls it holds the final count.
			if (states==2) {
				int lastdays=0;
				int colorStas=0;
				lastdays=colorState.getInt("lastState", 0);
				if (days>0) {
					if (lastdays<=0) {
						colorStas=1;
					}else {
						if (days>lastdays) {
							colorStas=1;
						}
					}
					
				}
				colorState.edit().putInt("lastState", days).commit();
				String dates=mHandBandDataList.get(k).getDateTime();
				StarsAllData redata=new StarsAllData(dates, String.valueOf(steps), String.valueOf(goal),""+days,colorStas);
				list1.add(redata);
				}
			}
		if (states==2) {
			// list2 is list1 in reverse, with the last record first.
			for (int k = list1.size()-1; k>=0; k--) {
				list2.add(list1.get(k));
				}
			StarDtaAdapter adapter2 =  new StarDtaAdapter(mContext,list2);
			listview.setAdapter(adapter2);
		}
		// goal here is the one from the last record walked.
		mHandBandUser.setGoalSteps(String.valueOf(goal));
		mHandBandUser.setCurrentDays(String.valueOf(days));
				
	mHandBandDB.updateHandBandUser(mHandBandUser);
	// "failedays" is cleared when the final count has climbed back to at least the stored value or
	// is zero. A positive value left here means the count is still below the earlier peak, which
	// onCreate turns into the failure dialog.
	int faliday=faileDays.getInt("failedays", 0);
	if(faliday<=days||days==0)
		faileDays.edit().putInt("failedays", 0).commit();
	
	}
	return days;
 }

/**
 * For a pass count listed in remindDays it shows initdialogview with that list index.
 * "LastPopWindowtime"/"tanwindow1" lets it show only when nothing is stored or the stored value is
 * lower. The stored value becomes pass either way. Example: stored 9 and pass 7 show nothing and
 * store 7, so reaching 9 again shows it again.
 */
public static void popStarsWinddow(int pass,Context mContext){
	int[]remindDays={1,3,5,7,9,11,14,17,21,26,31,36,44,47,52,56,65,70,80,91};
	for (int i = 0; i < remindDays.length; i++) {
		if (remindDays[i]==pass) {
			int newindex=i;
			SharedPreferences last2=ThisApp.getContext().getSharedPreferences("LastPopWindowtime", Context.MODE_PRIVATE);
			int lasttime;
			try {
				lasttime=last2.getInt("tanwindow1", 0);
			} catch (Exception e) {
				e.printStackTrace();
				lasttime=0;
			}
			
			if(lasttime==0){
				initdialogview(newindex,mContext);
				last2.edit().putInt("tanwindow1", pass).commit();
			}else if(lasttime>0){
				if(lasttime<pass){
				initdialogview(newindex,mContext);
				
				}
				last2.edit().putInt("tanwindow1", pass).commit();
			}
			
		}
	}
	
	
}


/**
 * passDays is an index into remindDays, not a day count. Index 10 (day 31) formats testString11
 * with the step total from getDataFromDatabase(31); every other index picks a message resource by
 * adding the index to a fixed base id.
 */
private static void initdialogview(int passDays,Context mContext){
	int[]remindDays={1,3,5,7,9,11,14,17,21,26,31,36,44,47,52,56,65,70,80,91};
	View layout = LayoutInflater.from(mContext).inflate(R.layout.remind_test, null);
    AlertDialog.Builder dia = new AlertDialog.Builder(mContext);
    dia.setView(layout);
    final Dialog d=dia.create();
    final Window dialogWindow = d.getWindow();
    dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    d.show();
    d.setCanceledOnTouchOutside(true);
    ImageView img = (ImageView)layout.findViewById(R.id.imt_test);
    EditText test=(EditText)layout.findViewById(R.id.testword);
    img.setBackgroundResource(R.drawable.tixing);
    if (passDays==10) {
		int stepvalues=getDataFromDatabase(remindDays[passDays],mContext);
		String formats = ThisApp.getContext().getResources().getString(R.string.testString11);
	    final  String psdStr = String.format(formats, stepvalues);
	    test.setText(psdStr);
	}else {
		test.setText(ThisApp.getContext().getResources().getString(2131296726+passDays));	
	}
	layout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			d.dismiss();							
			}
		});

}

/**
 * Replays initPassDay's pass counting without writing anything and notes each record index where
 * the count equals passdays. For the first such index it sums the step values that
 * getStepDB.getStepDays2 returns for dex+1 and returns that total. It returns 0 when the count is
 * never reached or there are three records or fewer.
 */
public static int getDataFromDatabase(int passdays,Context mContext){
	ArrayList<Integer> alls=new ArrayList<Integer>();
	int days=0;
	int goal=0;
	List<HandBandData> mHandBandDataList = null;
	List<HandBandData> hbdataList = HandBandDB.getInstance(mContext).queryAllHandBandData();
	int mUseDay = hbdataList.size();
	if(mUseDay>0){
		HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);
		if(mHandBandDB == null) return 0;
		HandBandUser mHandBandUser=mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
		if(mHandBandUser == null) return 0;
		mHandBandDataList =mHandBandDB.queryAllHandBandData();
		if(mHandBandDataList == null) return 0;
		
		if (mHandBandDataList.size()>3) {	
			String mheight=mHandBandUser.getHeight();
			String mweight=mHandBandUser.getWeight();
			
			 float height;
			 float weight;
				
			if(mheight.indexOf("cm")!=-1){
				    height=Float.parseFloat(mheight.substring(0, mheight.length()-2))/100;
				    weight=Float.parseFloat(mweight.substring(0, mweight.length()-2));
				}
				else{
					height=Float.parseFloat(mHandBandUser.getHeight());
				    weight=Float.parseFloat(mHandBandUser.getWeight());
				}
			int age=Integer.valueOf(mHandBandUser.getAge());
			int sex=Integer.valueOf(mHandBandUser.getSex());
			int day1=mHandBandDataList.get(0).getTotalStep()+mHandBandDataList.get(1).getTotalStep();
			int avg=((day1+mHandBandDataList.get(2).getTotalStep())/3);
			for(int k = 3,len = mHandBandDataList.size(); k < len; k++) {
				
				int steps=mHandBandDataList.get(k).getTotalStep();
				goal=mHandBandDataList.get(k).getmStepGoal();
				if(days<41){
				HBBMIController mHBBMIController=new HBBMIController(height, weight, age, sex,days,avg);
				goal=mHBBMIController.getSuggestGoalSteps();
				}
				if (k+1==mHandBandDataList.size()) {				
					if (steps>=goal&&days<RoadConfig.ROAD_MAX_PASSDAYS) {
						days++;
					}
				}else{
				if(steps>=goal){
					if(days<RoadConfig.ROAD_MAX_PASSDAYS)
					days++;				
				}
				else {
					if(days>0){
					
					int j;
					for (j = 0; j < RoadConfig.ROAD_CUSTOMS_PASS2.length; j++) {
						if (RoadConfig.ROAD_CUSTOMS_PASS2[j]==days) {
							break;
						}
					}
					 if(j==RoadConfig.ROAD_CUSTOMS_PASS2.length)
						 days--;
					}				
			}
			}
				if (days==passdays) {
					alls.add(k);
				}
			}
			
			if (alls.size()>=1) {
				int dex=alls.get(0);
				System.out.println("date   "+mHandBandDataList.get(dex).getDateTime()+"<>   "+dex);
				// getStepDays2 gets the first full query result and dex+1; the nested lists are
				// summed per inner list and then overall.
				ArrayList<ArrayList<Integer>> days_data = getStepDB.getStepDays2(hbdataList, dex+1);
				ArrayList<Integer> days_cal = getdaysvalues(days_data);
				days = getallsValues(days_cal);
			}
			else { 
				days=0;
			}
			
			
			}
		}

	return days;
  }

/**
 * Sums the list; an empty list gives 0.
 */
public static int getallsValues(ArrayList<Integer> days)
{
	int va=0;
	for (int i = 0; i < days.size(); i++) {
		va+=days.get(i);
	}
	return va;
}
/**
 * Sums each inner list, so [[1,2],[3]] gives [3,3]; an empty inner list adds 0.
 */
public static ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days)
{
	ArrayList<Integer> days_cal=new ArrayList<Integer>();
	int values=0;
	for (int i = 0; i < days.size(); i++) {
		values=0;
		for (int j = 0; j < days.get(i).size(); j++) {
			values+=days.get(i).get(j);
		}
		days_cal.add(values);
	}
	
	return days_cal;	
}



/**
 * Parses the current user's startup flag; returns 0 when there is no database or user.
 */
public static int getStarwayStartUpFlag()
{
	int flag=0;
	HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
	if(mHandBandDB == null) return flag;
	else {
		HandBandUser mHandBandUser=mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
		if(mHandBandUser == null) return flag;
		else {
			System.out.println("mHandBandUser.getEmail()   "+mHandBandUser.getEmail());
			flag = Integer.valueOf(mHandBandUser.getStartupFlag());
			
		}
	}
	return flag;
}
/**
 * PostCardCall callback: recomputes the pass count with state 0 and runs the delayed postcard
 * popup again, without rebuilding the road list.
 */
@Override
public void docall() {
	mCurrentPassDays = initPassDay(0);
	new CardThread().start();
}



}
