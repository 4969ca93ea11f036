/*
 * Shows the user's step history in four tabs (day, week, month and year), each with a swipeable
 * pager and summary rings, bars and text below it. onCreate loads the user's body data and daily
 * goal, then reads every band record once into per-day lists kept in fields. Each pager init
 * method reshapes those lists into pages: single days, seven-day weeks padded from the current
 * weekday, calendar months and twelve-month years. It fills the widgets for page 0 and registers a
 * listener that repeats the work for the selected page. Several helpers also rewrite shared fields
 * (days_cal, weeks_step, month_arr, year_arr, years, month_arr_values), so the order of calls
 * inside each init method decides what the adapters receive.
 */
package com.welvanex.handband.UI.step;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.Calorie.getCalorieDB;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.UI.RoundProgressBar;
import com.welvanex.handband.UI.star21.HBBMIController;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own action-bar and view click listener. The ResourceAsColor suppression
 * covers the many calls below that pass R.color resource IDs directly to the RoundProgressBar and
 * RectangularProgressBar setters.
 */
@SuppressLint("ResourceAsColor")
public class StepActivity extends Activity implements ActionbarView.OnActionBtnClickListener,View.OnClickListener{
	/**
	 * Each radius is (screen width − 200) / 6, half the side of the square ring views, and is set
	 * in the matching circle init method. Example: a 1080 px wide screen gives 146.
	 */
	public int radius,monthcircle_radius,weekcircle_radius;
	private ImageView actionbar_back;
	private TextView actionbar_title;
	TabHost tabHost;
	/**
	 * There is one pager per tab. Each pager's height is set in code to 0.423 of the screen
	 * height, not taken from the layout file.
	 */
	private ViewPager dayPager,weekPager,monthPager,yearPager ;
	private StepDayTabhostAdapter dayAdapter;
	private StepWeekTabhostAdapter weekdapter;
	private StepMonthTabhostAdapter	monthdapter;
	private StepYearTabhostAdapter yeardapter;
	/**
	 * mCityCircle1, 2 and 3 are the day tab's steps, distance and calorie rings. rectang is the
	 * day tab's walking-share bar.
	 */
	private View mCityCircle1,mCityCircle2,mCityCircle3,rectang;//每天的圆圈 每天的环形进度条 每天的横向进度条
	private TextView activityTotalTime,stepfreetime,stepactivitytime,running_text,walking_text;
	private TextView day_break_text,day_morning_text,day_afternoon_text,day_night_text;//上午下午
	private TextView week_step_walkingnum,week_step_runningnum,week_step_runningdistancenum,week_step_walkingditance;
	private TextView week_activity_totaltime,week_runningtimes_text,week_walkingtime_text;
	private View week_stepCityCircle,week_distantCityCircle,week_rectang;
	private View month_stepCityCircle,month_distantCityCircle,month_rectang;
	private TextView month_walkingsteps_num,month_runningsteps_num,stepmonth_walkingdistance_num,stepmonth_runningdistance_num,month_step_standard_days_num;
	private TextView month_totaltime_text,month_walkingtime_text,monthrunningtime_text,step_min_activtermonth;
	/**
	 * These are read once in inittabview from the default Display, in pixels. Every size and
	 * margin set in code scales from these two values.
	 */
	int screenheight,screenwindth;
	/**
	 * target is the daily step goal. It is the saved "step" preference when that is positive,
	 * otherwise the HBBMIController suggestion. It stays 0 when no user row is found.
	 */
	private int usersex,target;
	private float userheight,userweight;
	private int userage;
	private TextView step_year_max_activtermonth,step_year_spring_text,step_year_spring_month,step_year_springsteps_number,step_year_springstandardnumber;
	private ImageView step_year_spring_image;
	private TextView step_year_summer_text,step_year_summer_month_text,step_year_summer_steps_number,step_year_summer_standard_number;
	private ImageView  step_year_summer_image;
	private TextView step_year_autumn_text,step_year_autumn_month_text,step_year_autumn_steps_number,step_year_autumn_standard_number;
	private ImageView step_year_autumn_image;
	private TextView step_year_winter_text,step_year_winter_month_text,step_year_winter_steps_number,step_year_winter_standard_number;
	private ImageView step_year_winter_image;
	private int tabwindth,tabhostheight,viewpageheight;//计算好tabhost的实际宽度
	/**
	 * Only daytext starts with a list. freetime and activitytime are assigned in initHandBandBb
	 * and hold one display string per day.
	 */
	private ArrayList<String> freetime,activitytime,daytext = new ArrayList<String >();
	private ArrayList<String[]> allDaysStr;
	Display display;
	/**
	 * total_percent, set by initdaytotaltime, is also read when placing the week and month bars.
	 * The day tab must therefore be built before those tabs.
	 */
	private int total_percent,week_total_percent,activity_amount_width;//day 和 week的总时间的布局的height
	LinearLayout am_one,am_two,am_three,am_four;
	private LinearLayout month_standard_time_right;
	private LinearLayout year_activity_amount,year_activity_amount_min;
	/**
	 * month_standard_percent is the height, and month_standard_percent_right the width, handed to
	 * the drawing of the monthly standard-days grid.
	 */
	private int month_standard_percent,month_total_percent,month_standard_percent_right;
	/**
	 * This is the least active month's steps as a percentage of the most active month's steps on
	 * the shown year page. It keeps its default of 0 until a year page with two distinct non-zero
	 * months is shown.
	 */
	private int year_minMonthRetangePrecent;
	/**
	 * Each entry is one day's list of slot values, and getgetIntAlldaysdataprecent reads indices
	 * 0–23 of each. The day order is whatever getStepDB and its sibling helpers return.
	 * Daysprecent has the same shape, expressed as percentages of each day's target.
	 */
	private ArrayList<ArrayList<Integer>> Days,calDays,DaysDistance,activityTime,DaysDistanceprecent,Daysprecent;
	/**
	 * These are four lists, split in initHandBandBb into day_daybreak, day_morning, day_afternoon
	 * and day_night.
	 */
	ArrayList<ArrayList<Integer>> avgdayactivitytime;
	/**
	 * weeks_step, weeks_distancevalues and month_steps are written as side effects of
	 * getweeks_step, getweeks_ditance and getmonth_totalsteps. The others hold raw per-day figures
	 * from initHandBandBb.
	 */
	private ArrayList<Integer> DaysCarile,runtimeDays,weeks_step,month_steps,wakingtimeDays,runningSteps,walkingSteps,weeks_distancevalues;
	ArrayList<Integer> days_cal,week_daybreak,week_morning,week_afternoon,week_night;
	ArrayList<Integer> month_arr,year_arr,years ;
	/**
	 * These hold per-week and per-month sums, indexed by pager page, computed in initWeekpager and
	 * initmonthpager and read again by their page listeners.
	 */
	ArrayList<Integer> total_timevalues,month_arr_values,totalmonths_values,targetarr,running_stepsvalues
,walking_stepsvalues,totalmonth_distance,monthrunning_stepsvalues,monthwalking_stepsvalues,running_timevalues,walking_timevalues,monthrunning_timevalues,monthwalking_timevalues,monthtotal_timevalues;
	ArrayList<ArrayList<Integer>> months_values;
	ArrayList<Integer> day_daybreak,day_morning,day_afternoon,day_night;	//平均时间段
	/**
	 * Per year page, these hold twelve month lists: raw daily values and daily targets. They are
	 * built by getyearDaysdata and read by initseasondata.
	 */
	ArrayList<ArrayList<ArrayList<Integer>>> year_month_values,year_month_targets;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.step_actionbar);
		getString(R.string.step_number);
		actionbar.setTitle(getResources().getString(R.string.step_number));
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setTitleSize(27);
		actionbar.setTitleColor(getResources().getColor(R.color.whitesmoke));
		actionbar.setOnActionBtnClickListener(this);
		// User data must load first, because target is set here and handed to the day adapter and
		// week adapter inside inittabview. initHandBandBb must also fill the per-day fields before
		// inittabview reads them.
		initUserData();
		initHandBandBb();
		inittabview();
		// The "flag" preference defaults to "0", so FirstActivityStep opens on top whenever no
		// other value is stored. Nothing in this class writes that preference.
		SharedPreferences hello = getSharedPreferences("first_step", 0);
		String hello1 = hello.getString("flag", "0");
		if(hello1.compareTo("0")==0){
			Intent startfirst = new Intent(StepActivity.this,FirstActivityStep.class);
			startActivity(startfirst);
		}
	}
	/**
	 * Loads the signed-in user's row and parses height, weight, age, sex, days passed and average
	 * steps. From these, HBBMIController suggests a goal; a saved goal replaces it. If the
	 * database instance or the user row is missing, every field keeps its default of 0.
	 */
	private void initUserData() {
		HandBandDB mHandBandDB = HandBandDB.getInstance(this);
		if(mHandBandDB!=null){
			HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserEmail());
			Log.i("info", ""+mHandBandUser);
			if(mHandBandUser!=null){
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// Values with a unit suffix lose their last two characters before parsing.
				// Example: "170cm" becomes 1.7 (meters).
				if(mheight.indexOf("cm")!=-1){
					userheight = Float.parseFloat(mheight.substring(0,mheight.length()-2))/100;
					userweight = Float.parseFloat(mweight.substring(0,mweight.length()-2));
				}else{
					userheight = Float.parseFloat(mHandBandUser.getHeight());
					userweight = Float.parseFloat(mHandBandUser.getWeight());
				}
				// These strings are parsed with Integer.valueOf, which throws
				// NumberFormatException on any non-numeric text and ends onCreate.
				userage = Integer.valueOf(mHandBandUser.getAge());
				usersex = Integer.valueOf(mHandBandUser.getSex());
				int days = Integer.valueOf(mHandBandUser.getCurrentPassDays());
				int avg = Integer.valueOf(mHandBandUser.getAvgSteps());
				// The body data, the day count and the average steps feed the controller. Its
				// getSuggestGoalSteps result is the fallback goal.
				HBBMIController mHBBMIController = new HBBMIController(userheight,userweight,userage,usersex,days,avg);
				int steps = mHBBMIController.getSuggestGoalSteps();
				SharedPreferences goodSteps = getSharedPreferences("database", 0);
				// A saved goal under "step" (written by Dialog_target) overrides the goal suggested
				// by HBBMIController. 0 means no saved goal.
				String stepstr = goodSteps.getInt("step", 0) > 0 ? String.valueOf(goodSteps.getInt("step", 0)) : "";
				// Example: a stored 9000 gives stepstr "9000" and a target of 9000. An absent or
				// zero value gives an empty string and the suggested goal.
				if(stepstr.equals("")){
					target = steps;
				}else{
					if(stepstr.equals(null)){
						target = steps;
					}else{
						target = Integer.valueOf(stepstr);
					}
				}
			}
		}
	}
	/**
	 * Creates a new SignUpProvider on each call and asks it for the current user's email, which
	 * keys the user lookup.
	 */
	private String getCurrentUserEmail() {
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		return mSignUpProvider.getCurrentUserEmail();
	}
	/**
	 * Reads every band record once and lets the getStepDB, getCalorieDB, getDistanceDB and
	 * getActivityTimeDB helpers split it into per-day series. Every tab works from these fields
	 * afterwards, not from the database.
	 */
	public void initHandBandBb(){
		List<HandBandData> hbdataList = HandBandDB.getInstance(this).queryAllHandBandData();//获取数据库里面的所有数据
		Days = getStepDB.getStepDays(hbdataList);
		calDays =getCalorieDB.getCalorieDays(hbdataList);
		DaysDistance = getDistanceDB.getDistanceDays(hbdataList);
		activityTime = getActivityTimeDB.getAxtivityTimeDays(hbdataList);
		runtimeDays = getStepDB.getRunStepTime(hbdataList);
		wakingtimeDays =getStepDB.getwalkingStepTime(hbdataList);
		freetime =getStepDB.getFreeTime(hbdataList, "");
		activitytime = getStepDB.getActivityTime(hbdataList, "sleeptime");
		runningSteps = getStepDB.getRunSteps(hbdataList);
		walkingSteps = getStepDB.getWalkSteps(hbdataList);
		avgdayactivitytime = getStepDB.getAvgDayActivityTime(hbdataList);
		targetarr = getStepDB.getarget(hbdataList);
		// Converts each day's slot values into percentages of that day's target. The day adapter
		// receives these through change().
		Daysprecent =	getgetIntAlldaysdataprecent(Days,targetarr);
		// With fewer than four lists, day_daybreak through day_night stay null. initWeekpager
		// later passes them straight to getweekdata.
		if(avgdayactivitytime.size()>=4){
			day_daybreak = avgdayactivitytime.get(0);
			day_morning = avgdayactivitytime.get(1);
			day_afternoon = avgdayactivitytime.get(2);
			day_night = avgdayactivitytime.get(3);
		}
	}
	/**
	 * Sizes views from the screen, adds the day, week, month and year tabs, then builds the pagers
	 * in that fixed order. Later builders depend on fields set by earlier ones, for example
	 * total_percent and target. updateTab then styles the titles and calls getfresh on the rings
	 * of the open tab, which is the first tab on start.
	 */
	public void inittabview(){
		WindowManager windowManager = getWindowManager();
		display =windowManager.getDefaultDisplay();
		screenheight =  display.getHeight();
		screenwindth =  display.getWidth();
		tabwindth = screenwindth-96;
		tabhostheight=screenheight-90;
		viewpageheight = (screenheight-90)/2;
		tabHost = (TabHost)findViewById(R.id.myTabHost);
		// A TabHost found with findViewById needs setup() before addTab, otherwise adding tabs
		// fails.
		tabHost.setup();//初始化TabHost容器
		// Each tab's tag is the same string as its indicator, so OnTabChangedListener can switch
		// tabs by that text.
		tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.commonality_Sun)).setIndicator(getResources().getString(R.string.commonality_Sun)).setContent(R.id.step_day));
		tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.commonality_week)).setIndicator(getResources().getString(R.string.commonality_week)).setContent(R.id.step_week));
		tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.commonality_month)).setIndicator(getResources().getString(R.string.commonality_month)).setContent(R.id.step_month));
		tabHost.addTab(tabHost.newTabSpec(getResources().getString(R.string.commonality_year)).setIndicator(getResources().getString(R.string.commonality_year)).setContent(R.id.step_year));
		initDaypager();
		initWeekpager();
		initmonthpager();
		inityearpage();
		updateTab(tabHost);
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
	}
	/**
	 * For day i, each of slots 0–23 becomes ceil(value / target_i × 100). Example: 250 steps
	 * against a target of 8000 gives 3.125, rounded up to 4. Any non-zero slot therefore shows at
	 * least 1. A day with no matching target entry gets an empty list, which keeps the outer
	 * indices aligned. Each day list must hold at least 24 values.
	 */
	public ArrayList<ArrayList<Integer>>getgetIntAlldaysdataprecent(ArrayList<ArrayList<Integer>> initialdata,ArrayList<Integer> targetar){
		ArrayList<ArrayList<Integer>> pai_alldaysIntprecent = new ArrayList<ArrayList<Integer>>();
		for(int i = 0;i<initialdata.size();i++){
			ArrayList<Integer> onedaysprcent = new ArrayList<Integer>();
			for(int j = 0;j<24;j++){
				int dayvalues =initialdata.get(i).get(j);
				if(targetar.size()-1>=i){
					onedaysprcent.add((int)(Math.ceil(((float)dayvalues/targetar.get(i)*100.0f))));
				}
			}
			pai_alldaysIntprecent.add(onedaysprcent);
		}
		return pai_alldaysIntprecent;
	}
	/**
	 * Sums each day's slots and returns the day total as a truncated percentage of that day's
	 * target. Example: 6000 of 8000 gives 75. Days without a target entry get 0. As a side effect,
	 * days_cal is replaced with the raw totals.
	 */
	public  ArrayList<Integer> getdaysdata(ArrayList<ArrayList<Integer>> days,ArrayList<Integer> mtarget){
		ArrayList<Integer>  all_days = new ArrayList<Integer>();
		days_cal = new ArrayList<Integer>();
		Log.e("+++++++++++++++++++++++++++++++++++++cvxvxcvxcvc++++++++++++=mtarget.get(i)",mtarget.size()+"");
		for(int i = 0;i<days.size();i++){
			int values = 0;
			for(int j  =0;j<days.get(i).size();j++){
				values=values+days.get(i).get(j);
			}
			int percent = 0;
			if(mtarget.size()-1>=i){
				// The division is in float. A zero target with steps gives Infinity, which the
				// cast turns into Integer.MAX_VALUE. Zero steps over a zero target gives NaN,
				// which casts to 0.
				percent = (int)((float)values/((mtarget.get(i)))*100);
			}
			all_days.add(percent);
			days_cal.add(values);
		}
		return all_days;
	}
	/**
	 * Works like getdaysdata but against one fixed divisor for every day. Example: with 500, a day
	 * of 320 gives 64, and days over the divisor exceed 100. This also replaces days_cal.
	 */
	public  ArrayList<Integer> getdaysdatacal(ArrayList<ArrayList<Integer>> days,int  mtarget){
		ArrayList<Integer>  all_days = new ArrayList<Integer>();
		days_cal = new ArrayList<Integer>();
		for(int i = 0;i<days.size();i++){
			int values = 0;
			for(int j  =0;j<days.get(i).size();j++){
				values=values+days.get(i).get(j);
			}
			int percent = (int)((float)values/(mtarget)*100);
			all_days.add(percent);
			days_cal.add(values);
		}
		return all_days;
	}
	/**
	 * The local days_cal shadows the field, so unlike getdaysdata this only returns the per-day
	 * sums and leaves the field untouched.
	 */
	public  ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days){
		ArrayList<Integer> days_cal = new ArrayList<Integer>();
		for(int i = 0;i<days.size();i++){
			int values = 0;
			for(int j  =0;j<days.get(i).size();j++){
				values=values+days.get(i).get(j);
			}
			days_cal.add(values);
		}
		return days_cal;
	}
	/**
	 * Builds the day pager from the per-day fields and fills the three rings, the time texts and
	 * the walking bar for page 0. Its listener repeats the same arithmetic for whichever day page
	 * is selected. Page index i reads element i of every per-day list, so all of them must have
	 * the same length.
	 */
	public void initDaypager(){
		dayPager = (ViewPager)findViewById(R.id.day_pager);
		final ArrayList<Integer> sigle_days = getdaysdata(Days,targetarr);
		final ArrayList<Integer> sigle_days_values = getdaysvalues(Days);
		Log.e("++++++++++++++++++++++++++++++++++initDaypager", Days.size()+"");
		Log.e("++++++++++++++++++++++++++++++++++targetarr", targetarr.size()+"");
		// The calorie ring measures each day against a fixed 500, not against a per-day target.
		final ArrayList<Integer> sigle_caldays = getdaysdatacal(calDays,500);
		final ArrayList<Integer> sigle_caldays_values = getdaysvalues(calDays);
		final ArrayList<Integer> sigle_distancedays_values = getdaysvalues(DaysDistance);
		final ArrayList<Integer> sigle_activitytimedays_values = getdaysvalues(activityTime);
		// The pager takes 42.3% of the screen height. Example: 1920 px gives 812 px. The week,
		// month and year pagers use the same ratio.
		float bi = 0.423f;
		int percent = (int)(screenheight*bi);
		LinearLayout.LayoutParams dayPager_params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, percent);
		dayAdapter = new StepDayTabhostAdapter(this);
		// The adapter receives the hourly percentage lists, the goal and the per-day target list,
		// then the width and height it has to draw in.
		dayAdapter.change(Daysprecent,target,targetarr);
		dayAdapter.getdisplay(screenwindth, percent);
		dayPager.setAdapter(dayAdapter);
		dayPager.setLayoutParams(dayPager_params);
		// These four calls look up the rings, texts and bar, so they must run before any value is
		// written. Below, ring 2 shows distance / 100 rounded to one decimal (1234 → 12.3), while
		// its progress reuses the step percentage.
		initdaycircleview();
		initdaytotaltime();
		initdayalltime();
		initdayrectangview();
		((RoundProgressBar)mCityCircle1).setProgress(sigle_days.get(0));
		((RoundProgressBar)mCityCircle1).setRingText(sigle_days_values.get(0));
		((RoundProgressBar)mCityCircle2).setProgress(sigle_days.get(0));
		((RoundProgressBar)mCityCircle2).setText((Math.round(((sigle_distancedays_values.get(0))/100.f)*10))/10.f);
		((RoundProgressBar)mCityCircle3).setRingText(sigle_caldays_values.get(0));
		((RoundProgressBar)mCityCircle3).setProgress(sigle_caldays.get(0));

		// Activity time is divided by 60 and rounded to one decimal. Example: 95 gives 1.583, then
		// 15.83, rounded to 16, shown as 1.6.
		float TotalTimevalue = sigle_activitytimedays_values.get(0)/60.0f;
		float   fTotalTimevalue = ((Math.round(TotalTimevalue * 10))/10.0f);
		activityTotalTime.setText(fTotalTimevalue+"");
		int runningvalue = runtimeDays.get(0);
		int walkingvalue = wakingtimeDays.get(0);
		int i = runningvalue+walkingvalue;
		int totalst = runningvalue + walkingvalue;
		float runtime_precent = 0;
		// A day with no running or walking time keeps the run share at 0, so all activity time
		// shows as walking and no division by zero happens.
		if(totalst!=0){
			runtime_precent = ((float)runningvalue/(totalst));
		}
		// Example: a total of 1.5 with running 20 and walking 40 gives a share of 1/3, so running
		// shows 0.5 and walking shows 1.5 − 0.5 = 1.0.
		float runtime = TotalTimevalue*runtime_precent;
		float frunningvalue = ((Math.round(runtime*10))/10.0f);
		running_text.setText(frunningvalue+"");
		float walktime = TotalTimevalue-runtime;
		float fwalkingvalue = ((Math.round(walktime*10))/10.0f);
		walking_text.setText(fwalkingvalue+"");
		// The bar shows walking as a share of the rounded total: 1.0 / 1.5 gives 66. A total that
		// rounds to 0 gives 0/0 = NaN, which casts to 0.
		int walktimepercent = ((int) (fwalkingvalue/fTotalTimevalue*100));
		(( RectangularProgressBar)rectang).setProgress(walktimepercent);
		// These are preformatted strings from getStepDB, shown exactly as stored for the day.
		stepfreetime.setText(freetime.get(0));
		stepactivitytime.setText(activitytime.get(0));
		// Applies the page-0 computation to the selected day and also calls getfresh on each ring.
		// For the initial fill, that call comes from updateTab instead.
		dayPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				((RoundProgressBar)mCityCircle1).setProgress(sigle_days.get(arg0));
				((RoundProgressBar)mCityCircle1).setRingText(sigle_days_values.get(arg0));
				((RoundProgressBar)mCityCircle1).getfresh();
				((RoundProgressBar)mCityCircle2).setProgress(sigle_days.get(arg0));
				((RoundProgressBar)mCityCircle2).setText(Math.round((sigle_distancedays_values.get(arg0))/100.f*10)/(10.f));
				((RoundProgressBar)mCityCircle2).getfresh();
				((RoundProgressBar)mCityCircle3).setRingText(sigle_caldays_values.get(arg0));
				((RoundProgressBar)mCityCircle3).setProgress(sigle_caldays.get(arg0));
				((RoundProgressBar)mCityCircle3).getfresh();
				float TotalTimevalue = sigle_activitytimedays_values.get(arg0)/60.0f;
				float   fTotalTimevalue = ((Math.round(TotalTimevalue * 10))/10.0f);
				activityTotalTime.setText(fTotalTimevalue+"");
				int runningvalue = runtimeDays.get(arg0);
				int walkingvalue = wakingtimeDays.get(arg0);
				int	i = runningvalue+walkingvalue;
				//运动时间和行走时间
				int totalst = runningvalue + walkingvalue;
				float runtime_precent = 0;
				if(totalst!=0){
					runtime_precent = ((float)runningvalue/(totalst));
				}
				float runtime = TotalTimevalue*runtime_precent;
				float frunningvalue = ((Math.round(runtime*10))/10.0f);
				running_text.setText(frunningvalue+"");
				float walktime = TotalTimevalue-runtime;
				float fwalkingvalue = ((Math.round(walktime*10))/10.0f);
				walking_text.setText(fwalkingvalue+"");
				// Despite its name, this is the walking share of the rounded total, the same
				// quantity the initial fill gives the bar.
				int runtimepercentarg = ((int) (fwalkingvalue/fTotalTimevalue*100));
				(( RectangularProgressBar)rectang).setProgress(runtimepercentarg);
				stepfreetime.setText(freetime.get(arg0));
				stepactivitytime.setText(activitytime.get(arg0));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Builds the week pager. getweekdata groups per-day series into padded seven-day pages. The
	 * page-0 widgets are filled from per-week sums, and the listener recomputes them for the
	 * selected week. All week arrays come from the same grouping on the same day, so page i lines
	 * up across them.
	 */
	public void		initWeekpager(){
		weekPager = (ViewPager)findViewById(R.id.week_pager);
		float bi = 0.423f;
		int weekpercent = (int)(screenheight*bi);
		// getweekdata inserts its padding zeros into the list it is given. weeks and
		// weeksvalues_data are changed here, and weeks reaches the adapter with that padding.
		ArrayList<Integer> weeks = getdaysdata(Days,targetarr);
		final ArrayList<Integer> weeksvalues_data  = getdaysvalues(Days);
		ArrayList<ArrayList<Integer>> weekarr_data = getweekdata(weeks);
		ArrayList<ArrayList<Integer>> weekarr_values = getweekdata(weeksvalues_data);
		// Copies keep the padding out of the runningSteps, walkingSteps and targetarr fields,
		// which the month and year tabs read again.
		ArrayList<Integer>		copyrunningSteps = 	getCopy(runningSteps);
		ArrayList<Integer>		copywalkingSteps =	getCopy(walkingSteps);
		ArrayList<ArrayList<Integer>> weekarr_runningvalues = getweekdata(copyrunningSteps);
		ArrayList<ArrayList<Integer>> weekarr_walkingvalues = getweekdata(copywalkingSteps);
		ArrayList<Integer>		copytargetarr =  getCopy(targetarr);
		// Targets are grouped in the same way, so weektarget[page][k] lines up with
		// weekarr_data[page][k].
		final ArrayList<ArrayList<Integer>> weektarget = getweekdata(copytargetarr);
		running_stepsvalues = getweeks_activitysteps(weekarr_runningvalues);
		walking_stepsvalues = getweeks_activitysteps(weekarr_walkingvalues);
		// Writes weeks_step, the total steps of each week, instead of returning it. The ring and
		// the listener read that field.
		getweeks_step(weekarr_values);
		final ArrayList<Integer> weeks_distance = getdaysvalues(DaysDistance);
		final ArrayList<ArrayList<Integer>> weekarr_distance = getweekdata(weeks_distance);
		// Writes weeks_distancevalues, the summed distance of each week, read by the distance ring
		// and texts.
		getweeks_ditance(weekarr_distance);
		final ArrayList<Integer> week_activitytimedays_values = getdaysvalues(activityTime);
		final ArrayList<Integer>		fwakingtimeDays = 	getCopy(wakingtimeDays);
		final ArrayList<Integer>  		fruntimeDays = 	getCopy(runtimeDays);
		ArrayList<ArrayList<Integer>> weekarr_totaltime = getweekdata(week_activitytimedays_values);
		ArrayList<ArrayList<Integer>> weekarr_walkingtime = getweekdata(fwakingtimeDays);
		ArrayList<ArrayList<Integer>> weekarr_runningtime = getweekdata(fruntimeDays);
		running_timevalues = getweeks_activitytime(weekarr_runningtime);
		walking_timevalues = getweeks_activitytime(weekarr_walkingtime);
		total_timevalues = getweeks_activitytime(weekarr_totaltime);
		// These fields are passed without copies, so day_daybreak through day_night gain the
		// padding zeros themselves.
		ArrayList<ArrayList<Integer>> weekarr_daybreak = getweekdata(day_daybreak);
		ArrayList<ArrayList<Integer>> weekarr_morning = getweekdata(day_morning);
		ArrayList<ArrayList<Integer>> weekarr_afternoon = getweekdata(day_afternoon);
		ArrayList<ArrayList<Integer>> weekarr_night = getweekdata(day_night);
		week_daybreak = getweeks_activitytime(weekarr_daybreak);
		week_morning = getweeks_activitytime(weekarr_morning);
		week_afternoon = getweeks_activitytime(weekarr_afternoon);
		week_night = getweeks_activitytime(weekarr_night);
		LinearLayout.LayoutParams weekPager_params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, weekpercent);
		weekdapter = new StepWeekTabhostAdapter(this);
		// The adapter gets the flat padded percentages, the per-week percentage pages, the goal
		// and the matching per-week targets.
		weekdapter.change(weeks,weekarr_data,target,weektarget);
		weekdapter.getdisplay(screenwindth, weekpercent);
		weekPager.setAdapter(weekdapter);
		weekPager.setLayoutParams(weekPager_params);
		// The view lookups in these four calls must precede the writes below.
		initweekcircleview();
		initweekactivitertime();
		initweekaverage();
		weekinitrectangview();
		((RoundProgressBar)week_stepCityCircle).setRingText(weeks_step.get(0));
		// The step ring's progress is the running share of the week's steps. Example: 6000 of
		// 30000 gives 20. An empty week gives 0/0 = NaN, which casts to 0.
		int percent = (int)((float)running_stepsvalues.get(0)/(float)weeks_step.get(0)*100);
		((RoundProgressBar)week_stepCityCircle).setProgress(percent);
		week_step_walkingnum.setText(String.valueOf(walking_stepsvalues.get(0)));
		week_step_runningnum.setText(String.valueOf(running_stepsvalues.get(0)));
		// Week distance is split in proportion to running steps. Example: 6000 of 30000 steps over
		// a distance of 2000 gives 400 for running, shown as 4.0, and 1600 for walking, shown as
		// 16.0.
		float running_diatance = ((float)running_stepsvalues.get(0)/(float)weeks_step.get(0))*(weeks_distancevalues.get(0));
		float subrunning_diatance = Math.round(((running_diatance)/100.f)*10f)/(10.f);

		float subwalking_distance = (float)Math.round((((weeks_distancevalues.get(0))-running_diatance)/100.f)*10f)/(10.f);
		week_step_runningdistancenum.setText(String.valueOf(subrunning_diatance));
		week_step_walkingditance.setText(String.valueOf(subwalking_distance));
		int distanceprecent = (int)(running_diatance/(weeks_distancevalues.get(0))*100f);
		((RoundProgressBar)week_distantCityCircle).setText(Math.round((weeks_distancevalues.get(0))/100.f*10.0f)/10.0f);
		((RoundProgressBar)week_distantCityCircle).setProgress(distanceprecent);
		// Summed activity time is divided by 60. Example: 300 gives 5.0.
		float week_totaltime = total_timevalues.get(0)/60.f;
		float fweek_totaltime = (Math.round(week_totaltime*10f))/(10.f);
		week_activity_totaltime.setText(String.valueOf(fweek_totaltime));
		int weekwalkingvalue = walking_timevalues.get(0);
		int weekrunningvalue = running_timevalues.get(0);
		int totalst = weekwalkingvalue+weekrunningvalue;
		float week_run_precent =0;
		if(totalst!=0){
			week_run_precent = ((float)weekrunningvalue)/(float)(totalst);
		}
		float week_run = week_totaltime*week_run_precent;
		float weeekrunvalue = (Math.round(week_run*10f))/(10.f);
		week_runningtimes_text.setText(String.valueOf(weeekrunvalue));
		// Walking is the rounded total minus the rounded running value, so the two texts add up to
		// the shown total.
		float walk_walk = fweek_totaltime-weeekrunvalue;
		float weeekwalkvalue = (Math.round(walk_walk*10f))/(10.f);
		week_walkingtime_text.setText(String.valueOf(weeekwalkvalue));
		int weektotaltime_precent = (int)(weeekwalkvalue/(fweek_totaltime)*100f);
		((RectangularProgressBar)week_rectang).setProgress(weektotaltime_precent);
		// The four time slots are totalled for the week. Each share is truncated, so they can sum
		// below 100. Example: 1, 1, 1, 0 gives 33%, 33%, 33%, 0%.
		int avgdaytotal = week_daybreak.get(0)+week_morning.get(0)+week_afternoon.get(0)+week_night.get(0);
		int day_daybreak_precent = (int)(((float)week_daybreak.get(0)/avgdaytotal)*100f);
		int day_morning_precent = (int)(((float)week_morning.get(0)/avgdaytotal)*100f);
		int day_afternoon_precent = (int)(((float)week_afternoon.get(0)/avgdaytotal)*100f);
		int day_night_precent = (int)(((float)week_night.get(0)/avgdaytotal)*100f);
		// When the total is zero, the shares computed above are NaN and are not shown. Every slot
		// reads 0% instead and switches to its _non background.
		if (avgdaytotal==0){
			day_break_text.setText(String.valueOf(String.valueOf(0)+"%"));
			day_morning_text.setText(String.valueOf(String.valueOf(0)+"%"));
			day_afternoon_text.setText(String.valueOf(String.valueOf(0)+"%"));
			day_night_text.setText(String.valueOf(String.valueOf(0)+"%"));
			am_one.setBackgroundResource(R.drawable.am01_non);
			am_two.setBackgroundResource(R.drawable.am02_non);
			am_three.setBackgroundResource(R.drawable.pm01_non);
			am_four.setBackgroundResource(R.drawable.pm02_non);
		}else{
			day_break_text.setText(String.valueOf(String.valueOf(day_daybreak_precent)+"%"));
			day_morning_text.setText(String.valueOf(String.valueOf(day_morning_precent)+"%"));
			day_afternoon_text.setText(String.valueOf(String.valueOf(day_afternoon_precent)+"%"));
			day_night_text.setText(String.valueOf(String.valueOf(day_night_precent)+"%"));
			am_one.setBackgroundResource(R.drawable.am01_press);
			am_two.setBackgroundResource(R.drawable.am02_press);
			am_three.setBackgroundResource(R.drawable.pm01_press);
			am_four.setBackgroundResource(R.drawable.pm02_press);
		}
		// Repeats the page-0 computation for the selected week, with a getfresh call on both
		// rings.
		weekPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				((RoundProgressBar)week_stepCityCircle).setRingText(weeks_step.get(arg0));
				int percent = (int)(((float)running_stepsvalues.get(arg0)/(float)weeks_step.get(arg0))*100);
				((RoundProgressBar)week_stepCityCircle).setProgress(percent);
				((RoundProgressBar)week_stepCityCircle).getfresh();
				week_step_walkingnum.setText(String.valueOf( walking_stepsvalues.get(arg0)));
				week_step_runningnum.setText(String.valueOf(running_stepsvalues.get(arg0)));

				float running_diatance = ((float)running_stepsvalues.get(arg0)/(float)weeks_step.get(arg0))*(weeks_distancevalues.get(arg0));
				float subrunning_diatance = Math.round(((running_diatance)/100.f)*10f)/(10.f);
				float subwalking_distance = (float)Math.round((((weeks_distancevalues.get(arg0))-running_diatance)/100.f)*10f)/(10.f);
				week_step_runningdistancenum.setText(String.valueOf(subrunning_diatance));
				week_step_walkingditance.setText(String.valueOf(subwalking_distance));
				int distanceprecent = (int)(running_diatance/(weeks_distancevalues.get(arg0))*100f);
				((RoundProgressBar)week_distantCityCircle).setText(Math.round((weeks_distancevalues.get(arg0))/100.f*10.0f)/10.0f);
				((RoundProgressBar)week_distantCityCircle).setProgress(distanceprecent);
				((RoundProgressBar)week_distantCityCircle).getfresh();
				float week_totaltime = total_timevalues.get(arg0)/60.f;
				float fweek_totaltime = (Math.round(week_totaltime*10f))/(10.f);
				week_activity_totaltime.setText(String.valueOf(fweek_totaltime));
				int weekwalkingvalue = walking_timevalues.get(arg0);
				int weekrunningvalue = running_timevalues.get(arg0);
				int totalst = weekwalkingvalue+weekrunningvalue;
				float week_run_precent =0;
				if(totalst!=0){
					week_run_precent = ((float)weekrunningvalue)/(float)(weekwalkingvalue+weekrunningvalue);
				}
				float week_run = week_totaltime*week_run_precent;
				float weeekrunvalue = (Math.round(week_run*10f))/(10.f);
				week_runningtimes_text.setText(String.valueOf(weeekrunvalue));
				float walk_walk = fweek_totaltime-weeekrunvalue;
				float weeekwalkvalue = (Math.round(walk_walk*10f))/(10.f);
				week_walkingtime_text.setText(String.valueOf(weeekwalkvalue));
				((RectangularProgressBar)week_rectang).setProgress((int)(weeekwalkvalue/(fweek_totaltime)*100f));
				int avgdaytotal = week_daybreak.get(arg0)+week_morning.get(arg0)+week_afternoon.get(arg0)+week_night.get(arg0);
				int day_daybreak_precent = (int)(((float)week_daybreak.get(arg0)/avgdaytotal)*100f);
				int day_morning_precent = (int)(((float)week_morning.get(arg0)/avgdaytotal)*100f);
				int day_afternoon_precent = (int)(((float)week_afternoon.get(arg0)/avgdaytotal)*100f);
				int day_night_precent = (int)(((float)week_night.get(arg0)/avgdaytotal)*100f);
				if (avgdaytotal==0){
					day_break_text.setText(String.valueOf(String.valueOf(0)+"%"));
					day_morning_text.setText(String.valueOf(String.valueOf(0)+"%"));
					day_afternoon_text.setText(String.valueOf(String.valueOf(0)+"%"));
					day_night_text.setText(String.valueOf(String.valueOf(0)+"%"));
					am_one.setBackgroundResource(R.drawable.am01_non);
					am_two.setBackgroundResource(R.drawable.am02_non);
					am_three.setBackgroundResource(R.drawable.pm01_non);
					am_four.setBackgroundResource(R.drawable.pm02_non);
				}else{
					day_break_text.setText(String.valueOf(String.valueOf(day_daybreak_precent)+"%"));
					day_morning_text.setText(String.valueOf(String.valueOf(day_morning_precent)+"%"));
					day_afternoon_text.setText(String.valueOf(String.valueOf(day_afternoon_precent)+"%"));
					day_night_text.setText(String.valueOf(String.valueOf(day_night_precent)+"%"));
					am_one.setBackgroundResource(R.drawable.am01_press);
					am_two.setBackgroundResource(R.drawable.am02_press);
					am_three.setBackgroundResource(R.drawable.pm01_press);
					am_four.setBackgroundResource(R.drawable.pm02_press);
				}
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	/**
	 * Builds a new list holding the same Integer elements. Callers use it so that the padding
	 * inserted by getweekdata or getmonthdata does not change the source field.
	 */
	public ArrayList<Integer>	getCopy(ArrayList<Integer> arr){
		ArrayList<Integer>		fwakingtimeDays = 	new ArrayList<Integer>();

		for(int i = 0;i<arr.size();i++){
			fwakingtimeDays.add(arr.get(i));}
		return fwakingtimeDays;}
	/**
	 * Sums each week page into the weeks_step field. Callers read that field; nothing is returned.
	 */
	public void getweeks_step(final ArrayList<ArrayList<Integer>> weekarr_values){
		weeks_step = new ArrayList<Integer>();
		for(int i = 0;i<weekarr_values.size();i++){
			int values = 0;
			for(int j  =0;j<weekarr_values.get(i).size();j++){
				values=values+weekarr_values.get(i).get(j);
			}
			weeks_step.add(values);
		}}
	/**
	 * Sums each week page into the weeks_distancevalues field, the same way getweeks_step fills
	 * weeks_step.
	 */
	public void getweeks_ditance(final ArrayList<ArrayList<Integer>> weekarr_values){
		weeks_distancevalues = new ArrayList<Integer>();
		for(int i = 0;i<weekarr_values.size();i++){
			int values = 0;
			for(int j  =0;j<weekarr_values.get(i).size();j++){
				values=values+weekarr_values.get(i).get(j);
			}
			weeks_distancevalues.add(values);
		}}

	/**
	 * Returns a new list with the sum of each inner list. It is used for both week pages and month
	 * pages.
	 */
	public ArrayList<Integer> getweeks_activitysteps(final ArrayList<ArrayList<Integer>> weekarr_values){
		ArrayList<Integer> steps = new ArrayList<Integer>();
		for(int i = 0;i<weekarr_values.size();i++){
			int values = 0;
			for(int j  =0;j<weekarr_values.get(i).size();j++){
				values=values+weekarr_values.get(i).get(j);
			}
			steps.add(values);
		}
		return steps;}


	/**
	 * Has the same summing loop as getweeks_activitysteps. Callers use it for time, distance and
	 * slot series.
	 */
	public ArrayList<Integer> getweeks_activitytime(final ArrayList<ArrayList<Integer>> weekarr_values){
		ArrayList<Integer> steps = new ArrayList<Integer>();
		for(int i = 0;i<weekarr_values.size();i++){
			int values = 0;
			for(int j  =0;j<weekarr_values.get(i).size();j++){
				values=values+weekarr_values.get(i).get(j);
			}
			steps.add(values);
		}
		return steps;}
	/**
	 * Pads the head of mPaths in place with zeros by current weekday, then cuts it into chunks of
	 * seven, each reversed. Example: on Wednesday (weekDay 3) with ten values d0–d9, three zeros
	 * are prepended. Page 0 becomes [d3, d2, d1, d0, 0, 0, 0] and page 1 becomes [0, d9, d8, d7,
	 * d6, d5, d4].
	 */
	public ArrayList<ArrayList<Integer>>	getweekdata(final ArrayList<Integer> mPaths){
		ArrayList<ArrayList<Integer>> week_arr = new ArrayList<ArrayList<Integer>>();
		Time time = new Time();
		time.setToNow();
		int weeks = time.weekDay;//周几
		// The padding count is 6 − weekDay for Sunday (0) through Friday (5). Saturday (6) matches
		// no case and adds nothing.
		switch(weeks){
		case 0:
			for(int i = 0;i<6;i++){
				mPaths.add(0, 0);
			}
			break;
		case 1:
			for(int i = 0;i<5;i++){
				mPaths.add(0, 0);
			}
			break;
		case 2:
			for(int i = 0;i<4;i++){
				mPaths.add(0, 0);
			}
			break;
		case 3:
			for(int i = 0;i<3;i++){
				mPaths.add(0, 0);
			}
			break;
		case 4:
			for(int i = 0;i<2;i++){
				mPaths.add(0, 0);
			}
			break;
		case 5:
			for(int i = 0;i<1;i++){
				mPaths.add(0, 0);
			}
			break;
		}
		int cout = 0;
		int pagenum;
		// This is the ceiling of size / 7. Example: 13 values give 2 pages.
		if(mPaths.size()%7==0){
			pagenum=mPaths.size()/7;
		}else{
			pagenum=mPaths.size()/7+1;
		}
		for(int i = 0;i<pagenum;i++){
			ArrayList<Integer> week = new ArrayList<Integer>();
			ArrayList<Integer> p_week = new ArrayList<Integer>();
			// The last chunk is filled up with zeros when the list runs out.
			for(int j = 0;j<7;j++){
				if(cout<mPaths.size()){
					week.add(mPaths.get(cout));
					cout++;}
				else{
					week.add(0);
				}
			}
			// Reversal puts each chunk's last element first.
			for(int k = 6;k>=0;k--){
				p_week.add(week.get(k));
			}
			week_arr.add(p_week);
		}return week_arr;}

	/**
	 * Builds the month pager. It groups the per-day series into calendar-month pages, fills the
	 * step and distance rings, the time bar and the standard-days grid for page 0, and recomputes
	 * them on page change.
	 */
	public void		initmonthpager(){
		monthPager = (ViewPager)findViewById(R.id.month_pager);
		float bi = 0.423f;
		int monthpercent = (int)(screenheight*bi);
		LinearLayout.LayoutParams monthPager_params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, monthpercent);
		monthdapter = new StepMonthTabhostAdapter(this);
		final ArrayList<Integer> months = getdaysdata(Days,targetarr);

		final ArrayList<Integer> monthsvalues_data = getdaysvalues(Days);
		// getmonthdata pads months in place, and months reaches the adapter with that padding.
		ArrayList<ArrayList<Integer>> months_data = getmonthdata(months);
		ArrayList<Integer>  copytargrt =  getCopy(targetarr);
		// Targets are padded with 4500 rather than 0, so padding days carry a non-zero target.
		final ArrayList<ArrayList<Integer>> months_target = getmonthTarget(copytargrt);
		months_values =  getmonthdata(monthsvalues_data);
		totalmonths_values = getmonth_totalsteps(months_values);
		// runningSteps and walkingSteps go in without copies and gain the padding zeros. The week
		// tab already took its copies before this point.
		ArrayList<ArrayList<Integer>> months_rungingvalues = getmonthdata(runningSteps);
		ArrayList<ArrayList<Integer>>  months_walkingvalues =getmonthdata(walkingSteps);
		monthrunning_stepsvalues = getweeks_activitysteps(months_rungingvalues);
		monthwalking_stepsvalues = getweeks_activitysteps(months_walkingvalues);
		ArrayList<Integer>  month_distance = getdaysvalues(DaysDistance);
		ArrayList<ArrayList<Integer>> months_distancevalues = getmonthdata(month_distance);
		totalmonth_distance = getweeks_activitytime(months_distancevalues);
		ArrayList<Integer>  fmonthwakingtimeDays = 	getCopy(wakingtimeDays);
		final ArrayList<Integer>  		fmonthruntimeDays = 	getCopy(runtimeDays);
		final ArrayList<Integer> month_activitytimedays_values = getdaysvalues(activityTime);
		ArrayList<ArrayList<Integer>> montharr_totaltime = getmonthdata(month_activitytimedays_values);
		ArrayList<ArrayList<Integer>> montharr_walkingtime = getmonthdata(fmonthwakingtimeDays);
		ArrayList<ArrayList<Integer>> montharr_runningtime = getmonthdata(fmonthruntimeDays);
		monthrunning_timevalues = getweeks_activitytime(montharr_runningtime );
		monthwalking_timevalues  = getweeks_activitytime(montharr_walkingtime);
		monthtotal_timevalues  = getweeks_activitytime(montharr_totaltime);
		// Every getmonthdata and getmonthTarget call rebuilds month_arr and year_arr. The labels
		// passed here therefore come from the last grouping above, the running-time one.
		monthdapter.change(months,months_data,year_arr,month_arr);
		monthdapter.getdisplay(screenwindth, monthpercent);
		monthPager.setAdapter(monthdapter);
		monthPager.setLayoutParams(monthPager_params);
		initmonthciecle();
		monthinitrectangview();


		month_walkingsteps_num.setText(String.valueOf(monthwalking_stepsvalues.get(0)));
		month_runningsteps_num.setText(String.valueOf((monthrunning_stepsvalues.get(0))));
		((RoundProgressBar)month_stepCityCircle).setRingText(totalmonths_values.get(0));
		// This is the running share of the month's steps, as on the week tab. Example: 15000 of
		// 60000 gives 25.
		int monthstep_percent = (int)(((float)monthrunning_stepsvalues.get(0)/(float)totalmonths_values.get(0))*100f);
		((RoundProgressBar)month_stepCityCircle).setProgress(monthstep_percent);
		// Running distance is the running share × the month's distance / 100, rounded to one
		// decimal. Example: 0.25 × 8000 gives 2000, shown as 20.0.
		float submonthruning_distance =Math.round(((float)monthrunning_stepsvalues.get(0)/((float)totalmonths_values.get(0))*(float)totalmonth_distance.get(0)/100f*10f))/(10.f);
		// Walking distance is the rest of the month's distance, in the same units. Continuing the
		// example: 6000 is shown as 60.0.
		float submonthworking_diatance = (float)Math.round((((float)totalmonth_distance.get(0)-(float)monthrunning_stepsvalues.get(0)/((float)totalmonths_values.get(0))*(float)totalmonth_distance.get(0))/100f*10f))/(10.f);
		int monthdistance_percent =(int)((float)monthrunning_stepsvalues.get(0)/(float)totalmonths_values.get(0)*100f);
		((RoundProgressBar)month_distantCityCircle).setText((float)(Math.round(((float)totalmonth_distance.get(0)/100f)*10f))/10.f);
		((RoundProgressBar)month_distantCityCircle).setProgress(monthdistance_percent);
		stepmonth_walkingdistance_num.setText(String .valueOf(submonthworking_diatance));
		stepmonth_runningdistance_num.setText(String .valueOf(submonthruning_distance));
		float month_totaltime = monthtotal_timevalues.get(0)/60.f;
		float month_totaltimevalue = (Math.round(month_totaltime*10f))/(10.f);
		month_totaltime_text.setText(String.valueOf(month_totaltimevalue));
		int monthwalkingvalue = monthwalking_timevalues.get(0);
		int monthunningvalue = monthrunning_timevalues.get(0);
		int mtotals = monthwalkingvalue+ monthunningvalue;
		float month_run_precent = 0;
		if(mtotals!=0){
			month_run_precent = ((float)monthunningvalue)/(float)mtotals;
		}
		float week_run  =month_totaltime* month_run_precent;
		float monthrunvalue = (Math.round(week_run*10f))/(10.f);
		monthrunningtime_text.setText(String.valueOf(monthrunvalue));
		float month_walk =month_totaltimevalue-monthrunvalue;
		float weeekwalkvalue = (Math.round(month_walk*10f))/(10.f);
		month_walkingtime_text.setText(String.valueOf(weeekwalkvalue));
		// This uses the unrounded walking and total times. A month with no time gives 0/0 = NaN,
		// which casts to 0.
		int totaltimeprecent = (int)(month_walk/month_totaltime*100f);
		((RectangularProgressBar)month_rectang).setProgress(totaltimeprecent);
		// Draws the standard-days grid for the shown month, using its label year, month and day 1,
		// with the century argument fixed at 21.
		getStepStandardDaysList(year_arr.get(0),21, month_arr.get(0),1, months_values.get(0),months_target.get(0));
		int stardardDays = getmonthStandarDays(months_values.get(0),months_target.get(0));
		month_step_standard_days_num.setText(String .valueOf(stardardDays));
		monthPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				month_walkingsteps_num.setText(String.valueOf(monthwalking_stepsvalues.get(arg0)));
				month_runningsteps_num.setText(String.valueOf((monthrunning_stepsvalues.get(arg0))));
				((RoundProgressBar)month_stepCityCircle).setRingText(totalmonths_values.get(arg0));
				int monthstep_percent = (int)(((float)monthrunning_stepsvalues.get(arg0)/(float)totalmonths_values.get(arg0))*100f);
				((RoundProgressBar)month_stepCityCircle).setProgress(monthstep_percent);
				((RoundProgressBar)month_stepCityCircle).getfresh();
				float monthrunning_diatance = ((float)monthrunning_stepsvalues.get(arg0)/(float)totalmonths_values.get(arg0))*(float)totalmonth_distance.get(arg0);
				float submonthrunning_diatance = (float)Math.round((monthrunning_diatance/100f)*10f)/(10.f);
				float submonthwalking_distance = (float)Math.round((((float)totalmonth_distance.get(arg0)-monthrunning_diatance)/100f)*10f)/(10.f);
				int monthdistance_percent = (int)(((float)monthrunning_stepsvalues.get(arg0)/(float)totalmonths_values.get(arg0))*100f);
				// A negative remainder from float arithmetic is shown as 0.
				if(submonthwalking_distance<0){
					submonthwalking_distance= 0;
				}
				((RoundProgressBar)month_distantCityCircle).setText((float)Math.round(((float)totalmonth_distance.get(arg0)/100f)*10f)/10.f);
				((RoundProgressBar)month_distantCityCircle).setProgress(monthdistance_percent);
				((RoundProgressBar)month_distantCityCircle).getfresh();
				stepmonth_walkingdistance_num.setText(String .valueOf(submonthwalking_distance));
				stepmonth_runningdistance_num.setText(String .valueOf(submonthrunning_diatance));
				float month_totaltime = monthtotal_timevalues.get(arg0)/60.f;
				float month_totaltimevalue = (Math.round(month_totaltime*10f))/(10.f);
				month_totaltime_text.setText(String.valueOf(month_totaltimevalue));
				int monthwalkingvalue = monthwalking_timevalues.get(arg0);
				int monthunningvalue = monthrunning_timevalues.get(arg0);
				int mtotals = monthwalkingvalue+ monthunningvalue;
				float month_run_precent = 0;
				if(mtotals!=0){
					month_run_precent = ((float)monthunningvalue)/(float)mtotals;
				}
				float week_run  =month_totaltime* month_run_precent;
				float monthrunvalue = (Math.round(week_run*10f))/(10.f);
				monthrunningtime_text.setText(String.valueOf(monthrunvalue));
				float month_walk =month_totaltimevalue-monthrunvalue;
				float weeekwalkvalue = (Math.round(month_walk*10f))/(10.f);
				month_walkingtime_text.setText(String.valueOf(weeekwalkvalue));
				int totaltimeprecent = (int)(month_walk/month_totaltime*100f);
				((RectangularProgressBar)month_rectang).setProgress(totaltimeprecent);
				getStepStandardDaysList(year_arr.get(arg0),21, month_arr.get(arg0),1, months_values.get(arg0),months_target.get(arg0));
				int stardardDaysarg = getmonthStandarDays(months_values.get(arg0),months_target.get(arg0));
				month_step_standard_days_num.setText(String .valueOf(stardardDaysarg));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Counts days whose value reaches the target, pairing by index and ignoring days beyond the
	 * target list. Padding days (value 0, target 4500) never count. Unlike getStandardDays, a zero
	 * day with a zero target does count.
	 */
	public int getmonthStandarDays(ArrayList<Integer> monthlist,ArrayList<Integer> tar){
		int days =0;
		for(int i =0;i<monthlist.size();i++){
			if(tar.size()>i){
				if(monthlist.get(i)>=tar.get(i)){
					days ++;
				}}
		}
		return days;
	}
	/**
	 * Sums each month page, stores the result in the month_steps field and returns the same list.
	 */
	public ArrayList<Integer> getmonth_totalsteps(final ArrayList<ArrayList<Integer>> weekarr_values){
		month_steps = new ArrayList<Integer>();
		for(int i = 0;i<weekarr_values.size();i++){
			int values = 0;
			for(int j  =0;j<weekarr_values.get(i).size();j++){
				values=values+weekarr_values.get(i).get(j);
			}
			month_steps.add(values);
		}return month_steps;}
	/**
	 * Pads mPaths in place, then walks back one calendar month at a time. Each step cuts a chunk
	 * the length of that month, reverses it, and records the month and year in month_arr and
	 * year_arr. Example: on day 10 of a 30-day month, 15 values get 20 zeros, giving 35. The first
	 * chunk takes 30 and leaves 5. The previous 31-day month takes those 5 plus 26 zeros and
	 * stops.
	 */
	public ArrayList<ArrayList<Integer>>	getmonthdata(final ArrayList<Integer> mPaths){
		ArrayList<ArrayList<Integer>> months_data = new ArrayList<ArrayList<Integer>>();
		month_arr = new ArrayList<Integer>();
		year_arr = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month+1;
		int day = time.monthDay;//当月日期
		int curren_days  = Utils.getmonth_days(month, year);//当月的天数
		int iffer_days = curren_days-day;//相差的天数
		// One zero goes in for each remaining day of the current month, so the first chunk spans
		// that whole month.
		for(int i = 0;i<iffer_days;i++){
			mPaths.add(0, 0);
		}
		boolean flag = true;
		int count = 0;
		int surplus_days = mPaths.size();
		while(flag){
			ArrayList<Integer> single_month = new ArrayList<Integer>();
			ArrayList<Integer> p_single_month = new ArrayList<Integer>();
			// The labels are recorded before the chunk is cut, so entry k of month_arr names page
			// k.
			month_arr.add(month);
			year_arr.add(year);
			curren_days  = Utils.getmonth_days(month, year);//当月的天数
			// An exact fit ends the loop after this chunk.
			if(surplus_days==curren_days){
				for(int i= 0;i<curren_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
				flag = false;
			}else if(surplus_days<curren_days){
				for(int i = 0;i<surplus_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				for(int i = 0;i<curren_days-surplus_days;i++){
					single_month.add(0);
					count++;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
				flag = false;

			}else if(surplus_days>curren_days){
				for(int i= 0;i<curren_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				// Steps back one month, and wraps January to December of the previous year.
				month--;
				surplus_days = surplus_days-curren_days;
				if(month==0){
					year--;
					month = 12;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
			}

			months_data.add(p_single_month);
		}
		return months_data;}


	/**
	 * Follows the same calendar walk as getmonthdata, with 4500 as the fill value at the head and
	 * the tail. It also rebuilds month_arr and year_arr.
	 */
	public ArrayList<ArrayList<Integer>>	getmonthTarget(final ArrayList<Integer> mPaths){
		ArrayList<ArrayList<Integer>> months_data = new ArrayList<ArrayList<Integer>>();
		month_arr = new ArrayList<Integer>();
		year_arr = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month+1;
		int day = time.monthDay;//当月日期
		int curren_days  = Utils.getmonth_days(month, year);//当月的天数
		int iffer_days = curren_days-day;//相差的天数
		for(int i = 0;i<iffer_days;i++){
			mPaths.add(0, 4500);
		}
		boolean flag = true;
		int count = 0;
		int surplus_days = mPaths.size();
		while(flag){
			ArrayList<Integer> single_month = new ArrayList<Integer>();
			ArrayList<Integer> p_single_month = new ArrayList<Integer>();
			month_arr.add(month);
			year_arr.add(year);
			curren_days  = Utils.getmonth_days(month, year);//当月的天数
			if(surplus_days==curren_days){
				for(int i= 0;i<curren_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
				flag = false;
			}else if(surplus_days<curren_days){
				for(int i = 0;i<surplus_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				for(int i = 0;i<curren_days-surplus_days;i++){
					single_month.add(4500);
					count++;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
				flag = false;

			}else if(surplus_days>curren_days){
				for(int i= 0;i<curren_days;i++){
					single_month.add(mPaths.get(count));
					count++;
				}
				month--;
				surplus_days = surplus_days-curren_days;
				if(month==0){
					year--;
					month = 12;
				}
				for(int k = curren_days-1;k>=0;k--){
					p_single_month.add(single_month.get(k));
				}
			}

			months_data.add(p_single_month);
		}
		return months_data;}

	/**
	 * Sums each month's values and targets. It returns the monthly total as a truncated percentage
	 * of the monthly target, and stores the raw totals in month_arr_values. Example: 90000 over
	 * 135000 gives 66. Each target page must be at least as long as its value page; both come from
	 * the same calendar walk.
	 */
	public ArrayList<Integer>	getmontharrdata(final ArrayList<ArrayList<Integer>> all_month_data,ArrayList<ArrayList<Integer>> all_month_target){
		ArrayList<Integer> months = new ArrayList<Integer>();
		month_arr_values = new ArrayList<Integer>();
		for(int i = 0;i<all_month_data.size();i++){
			int values = 0;
			int targetvalues = 0;
			for(int j  =0;j<all_month_data.get(i).size();j++){
				values=values+all_month_data.get(i).get(j);
				targetvalues =targetvalues +all_month_target.get(i).get(j);
			}
			int percent =(int) ((float)values/(float)targetvalues*100);
			months.add(percent);
			month_arr_values.add(values);}
		return months;}


	/**
	 * Pads mPaths with one zero per month left in the current year, then cuts reversed chunks of
	 * twelve and records each chunk's year in years. Because the month list starts with the
	 * current month, index k of a page is calendar month k + 1. Example: in month 4, eight zeros
	 * are prepended, and the current month lands at index 3.
	 */
	public ArrayList<ArrayList<Integer>>	getyeardata(final ArrayList<Integer> mPaths){
		ArrayList<ArrayList<Integer>> year_data = new ArrayList<ArrayList<Integer>>();
		years = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month+1;
		int iffer_month = 12-month;
		for(int i = 0;i<iffer_month;i++){
			mPaths.add(0, 0);
		}
		boolean flag = true;
		int count = 0;
		int surplus_mobths = mPaths.size();
		while(flag){
			ArrayList<Integer> single_year = new ArrayList<Integer>();
			ArrayList<Integer> p_single_year = new ArrayList<Integer>();
			years.add(year);
			if(surplus_mobths==12){
				for(int i= 0;i<12;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				for(int k = 11 ;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
				flag = false;
			}else if(surplus_mobths<12){
				for(int i = 0;i<surplus_mobths;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				for(int i = 0;i<12-surplus_mobths;i++){
					single_year.add(0);
					count++;
				}
				for(int k =  11;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
				flag = false;

			}else if(surplus_mobths>12){
				for(int i= 0;i<12;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				surplus_mobths = surplus_mobths-12;
				year--;
				for(int k =  11;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
			}

			year_data.add(p_single_year);
		}
		return year_data;}


	/**
	 * Follows the same year grouping as getyeardata, for lists of month lists. The padding and the
	 * fill are one shared list of 30 zeros, inserted as the same object each time. It also
	 * rebuilds years.
	 */
	public ArrayList<ArrayList<ArrayList<Integer>>>	getyearDaysdata(final ArrayList<ArrayList<Integer>> mPaths){
		ArrayList<ArrayList<ArrayList<Integer>>> year_data = new ArrayList<ArrayList<ArrayList<Integer>>>();
		ArrayList<Integer>month_data = new ArrayList<Integer>();
		for(int i = 0;i<30;i++){
			month_data.add(0);
		}
		years = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month+1;
		int iffer_month = 12-month;
		for(int i = 0;i<iffer_month;i++){
			mPaths.add(0, month_data);
		}
		boolean flag = true;
		int count = 0;
		int surplus_mobths = mPaths.size();
		while(flag){
			ArrayList<ArrayList<Integer>> single_year = new ArrayList<ArrayList<Integer>>();
			ArrayList<ArrayList<Integer>> p_single_year = new ArrayList<ArrayList<Integer>>();
			years.add(year);
			if(surplus_mobths==12){
				for(int i= 0;i<12;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				for(int k = 11 ;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
				flag = false;
			}else if(surplus_mobths<12){
				for(int i = 0;i<surplus_mobths;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				for(int i = 0;i<12-surplus_mobths;i++){
					single_year.add(month_data);
					count++;
				}
				for(int k =  11;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
				flag = false;

			}else if(surplus_mobths>12){
				for(int i= 0;i<12;i++){
					single_year.add(mPaths.get(count));
					count++;
				}
				surplus_mobths = surplus_mobths-12;
				year--;
				for(int k =  11;k>=0;k--){
					p_single_year.add(single_year.get(k));
				}
			}

			year_data.add(p_single_year);
		}
		return year_data;}
	/**
	 * Builds the year pager. Days are grouped into months and months into twelve-month years. The
	 * widgets for most-active month, least-active month and seasons are filled for page 0 and
	 * refreshed on page change. Several calls rewrite shared fields, so their order matters.
	 */
	public void inityearpage(){
		yearPager = (ViewPager)findViewById(R.id.year_pager);
		float bi = 0.423f;
		int yearpercent = (int)(screenheight*bi);
		LinearLayout.LayoutParams yearPager_params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, yearpercent);
		yeardapter = new StepYearTabhostAdapter(this);
		getdaysdata(Days,targetarr);
		ArrayList<Integer> all_days_values = getdaysvalues(Days);
		// Monthly day lists, with the current month first and older months after.
		ArrayList<ArrayList<Integer>> months_data  = getmonthdata(all_days_values);//所有月的数据
		ArrayList<Integer>  ycopytarget =  getCopy(targetarr);
		ArrayList<ArrayList<Integer>> months_target = getmonthTarget(ycopytarget);
		// Monthly percentages against the monthly targets. As a side effect, this fills
		// month_arr_values, which the next grouping reads.
		ArrayList<Integer> months = getmontharrdata(months_data,months_target);//所有月
		ArrayList<ArrayList<Integer>>  year_data= getyeardata(months);
		// year_values holds raw monthly step totals per year page, indexed 0–11 by calendar month.
		final ArrayList<ArrayList<Integer>> year_values = getyeardata(month_arr_values);
		year_month_values = getyearDaysdata(months_data);
		year_month_targets = getyearDaysdata(months_target);
		// years at this point is the field rebuilt by the last getyearDaysdata call.
		yeardapter.change(months, year_data, years);
		yeardapter.getdisplay(screenwindth, yearpercent);
		yearPager.setAdapter(yeardapter);
		yearPager.setLayoutParams(yearPager_params);
		inityearactivter();
		// The most active month's bar is drawn full when that month has any steps, and empty
		// otherwise.
		int most_month_values = getmsotmonth(year_values.get(0));
		String mosttext = getmonttext(most_month_values);
		if(year_values.get(0).get(most_month_values)>0){
			initdrawyearRetange(year_activity_amount,51,activity_amount_width,DrawStepView.yearactivitertypemax,mosttext,100);
		}else{
			initdrawyearRetange(year_activity_amount,51,activity_amount_width,DrawStepView.yearactivitertypemax,mosttext,0);
		}
		// When only one month is non-zero, the least and most active months coincide. The minimum
		// bar then gets no label, and the text shows 0.
		int less_month_values = getlessmonth(year_values.get(0));
		if(less_month_values == most_month_values){
			initdrawyearRetange(year_activity_amount_min,51,activity_amount_width,DrawStepView.yearactivitertypemin,"",year_minMonthRetangePrecent);
			step_min_activtermonth.setText(String.valueOf(0));
		}else{
			String lesstext = getmonttext(less_month_values);
			// The minimum is expressed relative to the maximum. Example: 300 against 1200 gives
			// 25.
			year_minMonthRetangePrecent = (int)(((float)year_values.get(0).get(less_month_values)/(float)year_values.get(0).get(most_month_values))*100);
			initdrawyearRetange(year_activity_amount_min,51,activity_amount_width,DrawStepView.yearactivitertypemin,lesstext,year_minMonthRetangePrecent);
			step_min_activtermonth.setText(String.valueOf(year_values.get(0).get(less_month_values)));
		}
		step_year_max_activtermonth.setText(String.valueOf(year_values.get(0).get(most_month_values)));
		// The season blocks use this page's month totals, its daily values and its daily targets.
		initseasondata(year_values.get(0),year_month_values.get(0),year_month_targets.get(0));
		yearPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Repeats the page-0 logic for the selected year. In the coinciding case, the minimum
			// bar gets a fixed 0 here.
			public void onPageSelected(int arg0) {
				int most_month_values = getmsotmonth(year_values.get(arg0));
				String mosttext = getmonttext(most_month_values);
				if(year_values.get(arg0).get(most_month_values)>0){
					initdrawyearRetange(year_activity_amount,51,activity_amount_width,DrawStepView.yearactivitertypemax,mosttext,100);
				}else{
					initdrawyearRetange(year_activity_amount,51,activity_amount_width,DrawStepView.yearactivitertypemax,mosttext,0);
				}
				int less_month_values = getlessmonth(year_values.get(arg0));
				if(less_month_values == most_month_values){
					initdrawyearRetange(year_activity_amount_min,51,activity_amount_width,DrawStepView.yearactivitertypemin,"",0);
					step_min_activtermonth.setText(String.valueOf(0));
				}else{
					String lesstext = getmonttext(less_month_values);
					year_minMonthRetangePrecent = (int)(((float)year_values.get(arg0).get(less_month_values)/(float)year_values.get(arg0).get(most_month_values))*100);
					initdrawyearRetange(year_activity_amount_min,51,activity_amount_width,DrawStepView.yearactivitertypemin,lesstext,year_minMonthRetangePrecent);
					step_min_activtermonth.setText(String.valueOf(year_values.get(arg0).get(less_month_values)));
				}
				step_year_max_activtermonth.setText(String.valueOf(year_values.get(arg0).get(most_month_values)));
				initseasondata(year_values.get(arg0),year_month_values.get(arg0),year_month_targets.get(arg0));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Returns the first index holding the strictly largest positive value, or 0 when nothing is
	 * positive. Example: [0, 500, 800, 800] gives 2.
	 */
	public int getmsotmonth(ArrayList<Integer> years){
		int most_cal_month = 0;
		int month = 0;
		for(int i= 0;i<years.size();i++){
			if(most_cal_month<years.get(i)){
				most_cal_month = years.get(i);
				month = i;
			}
		}
		return month;
	}
	/**
	 * Finds the smallest non-zero value and returns the last index holding it. Example: [0, 500,
	 * 300, 0, 300] gives 4. When every value is zero, the search looks for 0 instead and returns
	 * the last index.
	 */
	public int getlessmonth(ArrayList<Integer> years){
		int month = 0;
		ArrayList<Integer> had_calyeard = new ArrayList<Integer>();
		for(int i= 0;i<years.size();i++){
			if(years.get(i)==0){
				continue;
			}else{
				had_calyeard.add(years.get(i));
			}
		}
		int less_cal_month;
		if(had_calyeard.size()==0){
			less_cal_month = 0;
		}else{
			int  less_cal = had_calyeard.get(0);
			for(int i= 0;i<had_calyeard.size();i++){
				if(less_cal>had_calyeard.get(i)){
					less_cal = had_calyeard.get(i);
				}
			}
			less_cal_month = less_cal;
		}
		for(int i= 0;i<years.size();i++){
			if(less_cal_month==years.get(i)){
				month = i;
			}
		}
		return month;
	}

	/**
	 * Groups month indices 0–2, 3–5, 6–8 and 9–11 into the four season blocks. A block whose three
	 * months are all zero is shown grey with zeros. Otherwise it shows the season's step sum and
	 * the count of days on target.
	 */
	public void initseasondata(ArrayList<Integer> year,ArrayList<ArrayList<Integer>> year_month_values,ArrayList<ArrayList<Integer>> year_month_targetarr){
		// The guard returns early for short lists. Pages from getyeardata and getyearDaysdata
		// always hold twelve entries.
		if(year.size()<11||year_month_values.size()<11){
			return ;
		}
		if(year.get(0)==0&&year.get(1)==0&&year.get(2)==0){
			step_year_spring_image.setBackgroundResource(R.drawable.spring_non);
			step_year_spring_text.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_springsteps_number.setText(String.valueOf(0));
			step_year_springsteps_number.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_springstandardnumber.setText(String.valueOf(0));
			step_year_springstandardnumber.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			step_year_spring_image.setBackgroundResource(R.drawable.spring_nor);
			step_year_spring_text.setTextColor(getResources().getColor(R.color.grass_green));
			int spring_values = year.get(0)+year.get(1)+year.get(2);
			step_year_springsteps_number.setText(String.valueOf(spring_values));
			// Standard days are counted per month, each against that month's own target list, then
			// added up.
			int springStandardDays =getStandardDays(year_month_values.get(0),year_month_targetarr.get(0))+getStandardDays(year_month_values.get(1),year_month_targetarr.get(1))+getStandardDays(year_month_values.get(2),year_month_targetarr.get(2));
			step_year_springstandardnumber.setText(String.valueOf(springStandardDays));
			step_year_springstandardnumber.setTextColor(getResources().getColor(R.color.grass_green));
		}
		if(year.get(3)==0&&year.get(4)==0&&year.get(5)==0){
			step_year_summer_image.setBackgroundResource(R.drawable.summer_non);
			step_year_summer_text.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_summer_steps_number.setText(String.valueOf(0));
			step_year_summer_steps_number.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_summer_standard_number.setText(String.valueOf(0));
			step_year_summer_standard_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			step_year_summer_image.setBackgroundResource(R.drawable.summer_nor);
			step_year_summer_text.setTextColor(getResources().getColor(R.color.calorie_orange));
			int summer_values = year.get(3)+year.get(4)+year.get(5);
			step_year_summer_steps_number.setText(String.valueOf(summer_values));
			step_year_summer_steps_number.setTextColor(getResources().getColor(R.color.calorie_orange));
			int summerStandardDays =getStandardDays(year_month_values.get(3),year_month_targetarr.get(3))+getStandardDays(year_month_values.get(4),year_month_targetarr.get(4))+getStandardDays(year_month_values.get(5),year_month_targetarr.get(5));
			step_year_summer_standard_number.setText(String.valueOf(summerStandardDays));
			step_year_summer_standard_number.setTextColor(getResources().getColor(R.color.calorie_orange));
		}
		if(year.get(6)==0&&year.get(7)==0&&year.get(8)==0){
			step_year_autumn_image.setBackgroundResource(R.drawable.atu_non);
			step_year_autumn_text.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_autumn_steps_number.setText(String.valueOf(0));
			step_year_autumn_steps_number.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_autumn_standard_number.setText(String.valueOf(0));
			step_year_autumn_standard_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			step_year_autumn_image.setBackgroundResource(R.drawable.aut_nor);
			step_year_autumn_text.setTextColor(getResources().getColor(R.color.pale_orange));
			int autumn_values = year.get(6)+year.get(7)+year.get(8);
			step_year_autumn_steps_number.setText(String.valueOf(autumn_values));
			step_year_autumn_steps_number.setTextColor(getResources().getColor(R.color.pale_orange));
			int autumnStandardDays =getStandardDays(year_month_values.get(6),year_month_targetarr.get(6))+getStandardDays(year_month_values.get(7),year_month_targetarr.get(7))+getStandardDays(year_month_values.get(8),year_month_targetarr.get(8));
			step_year_autumn_standard_number.setText(String.valueOf(autumnStandardDays));
			step_year_autumn_standard_number.setTextColor(getResources().getColor(R.color.pale_orange));
		}
		if(year.get(9)==0&&year.get(10)==0&&year.get(11)==0){
			step_year_winter_image.setBackgroundResource(R.drawable.winter_non);
			step_year_winter_text.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_winter_steps_number.setText(String.valueOf(0));
			step_year_winter_steps_number.setTextColor(getResources().getColor(R.color.darkgray));
			step_year_winter_standard_number.setText(String.valueOf(0));
			step_year_winter_standard_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			step_year_winter_image.setBackgroundResource(R.drawable.winnter_nor);
			step_year_winter_text.setTextColor(getResources().getColor(R.color.deepblue));
			int winter_values = year.get(9)+year.get(10)+year.get(11);
			step_year_winter_steps_number.setText(String.valueOf(winter_values));
			step_year_winter_steps_number.setTextColor(getResources().getColor(R.color.deepblue));
			int winterStandardDays =getStandardDays(year_month_values.get(9),year_month_targetarr.get(9))+getStandardDays(year_month_values.get(10),year_month_targetarr.get(10))+getStandardDays(year_month_values.get(11),year_month_targetarr.get(11));
			step_year_winter_standard_number.setText(String.valueOf(winterStandardDays));
			step_year_winter_standard_number.setTextColor(getResources().getColor(R.color.deepblue));
		}

	}

	/**
	 * Counts days that are non-zero and at or above their target, stopping at the first day with
	 * no target. Example: values [0, 9000, 5000] against [4500, 8000, 8000] give 1.
	 */
	public int getStandardDays(ArrayList<Integer> days,ArrayList<Integer> targets){
		int StandardDays = 0;
		for(int i = 0;i<days.size();i++){
			if(targets.size()>i){
				if(days.get(i)>=targets.get(i)&&days.get(i)!=0){
					StandardDays++;
				}
			}else{
				break;
			}
		}
		return StandardDays;
	}
	/**
	 * Sizes the year tab blocks and looks up its texts and images. Example on 1080 × 1920: the
	 * activity bars are 378 × 51, and each season row is 972 × 195 with margins of 54 and 25.
	 */
	public void inityearactivter(){
		LinearLayout yearaccount = (LinearLayout)findViewById(R.id.year_activitymonth);
		float yearcount = 0.168f;
		int count_percent = (int)(screenheight*yearcount);
		LinearLayout.LayoutParams yearaccount_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		yearaccount.setLayoutParams(yearaccount_params);
		year_activity_amount = (LinearLayout)findViewById(R.id.activity_amount);
		year_activity_amount_min = (LinearLayout)findViewById(R.id.activity_amount_min);
		activity_amount_width = (int)(screenwindth*0.35f);
		LinearLayout.LayoutParams activity_amount_params = new LinearLayout.LayoutParams(activity_amount_width,51);
		activity_amount_params.leftMargin=30;
		year_activity_amount.setLayoutParams(activity_amount_params);
		year_activity_amount_min.setLayoutParams(activity_amount_params);


		LinearLayout year_spring = (LinearLayout)findViewById(R.id.year_spring);
		LinearLayout year_summer = (LinearLayout)findViewById(R.id.year_summer);
		LinearLayout year_autumn = (LinearLayout)findViewById(R.id.year_autumn);
		LinearLayout year_winter = (LinearLayout)findViewById(R.id.year_winter);
		int seasonwidth = screenwindth-108;
		int seasonheight = (int)(screenheight*0.102f);
		LinearLayout.LayoutParams season_params = new LinearLayout.LayoutParams(seasonwidth,seasonheight);
		season_params.leftMargin = 54;
		season_params.topMargin=25;
		year_spring.setLayoutParams(season_params);
		year_summer.setLayoutParams(season_params);
		year_autumn.setLayoutParams(season_params);
		year_winter.setLayoutParams(season_params);
		step_year_max_activtermonth = (TextView)findViewById(R.id.step_year_max_activtermonth);
		step_min_activtermonth =(TextView)findViewById(R.id.step_min_activtermonth);
		step_year_spring_image = (ImageView)findViewById(R.id.step_year_spring_image);
		step_year_spring_text = (TextView)findViewById(R.id.step_year_spring_text);
		step_year_spring_month = (TextView)findViewById(R.id.step_year_spring_month);
		step_year_springsteps_number= (TextView)findViewById(R.id.step_year_springsteps_number);
		step_year_springstandardnumber = (TextView)findViewById(R.id.step_year_springstandardnumber);
		step_year_summer_image = (ImageView)findViewById(R.id.step_year_summer_image);
		step_year_summer_text = (TextView)findViewById(R.id.step_year_summer_text);
		step_year_summer_month_text = (TextView)findViewById(R.id.step_year_summer_month_text);
		step_year_summer_steps_number= (TextView)findViewById(R.id.step_year_summer_steps_number);
		step_year_summer_standard_number = (TextView)findViewById(R.id.step_year_summer_standard_number);
		step_year_autumn_image = (ImageView)findViewById(R.id.step_year_autumn_image);
		step_year_autumn_text = (TextView)findViewById(R.id.step_year_autumn_text);
		step_year_autumn_month_text = (TextView)findViewById(R.id.step_year_autumn_month_text);
		step_year_autumn_steps_number= (TextView)findViewById(R.id.step_year_autumn_steps_number);
		step_year_autumn_standard_number = (TextView)findViewById(R.id.step_year_autumn_standard_number);
		step_year_winter_image = (ImageView)findViewById(R.id.step_year_winter_image);
		step_year_winter_text = (TextView)findViewById(R.id.step_year_winter_text);
		step_year_winter_month_text = (TextView)findViewById(R.id.step_year_winter_month_text);
		step_year_winter_steps_number= (TextView)findViewById(R.id.step_year_winter_steps_number);
		step_year_winter_standard_number = (TextView)findViewById(R.id.step_year_winter_standard_number);
	}
	/**
	 * Sizes the week tab's two rings and their containers, sets their units, text sizes and
	 * colours, and looks up the four step and distance texts. Example at 1080 px: each ring is 293
	 * px square, and the distance column's left margin is 880 − 586 = 294.
	 */
	@SuppressLint("ResourceAsColor")
	public void initweekcircleview(){
		LinearLayout weekaccount = (LinearLayout)findViewById(R.id.week_count_linear);
		float weekcount = 0.28f;
		int count_percent = (int)(screenheight*weekcount);
		LinearLayout.LayoutParams weekaccount_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		weekaccount.setLayoutParams(weekaccount_params);

		LinearLayout week_step_circle_linear = (LinearLayout)findViewById(R.id.week_step_circle);
		LinearLayout week_distant_circle_linear = (LinearLayout)findViewById(R.id.week_distance_circle);
		week_stepCityCircle =  findViewById(R.id.week_step_roundProgressBar);
		week_distantCityCircle =  findViewById(R.id.week_distant_roundProgressBar);
		weekcircle_radius = (screenwindth-200)/6;
		LinearLayout.LayoutParams	weeekcircle_params = new  LinearLayout.LayoutParams((screenwindth-200)/3,(screenwindth-200)/3);
		LinearLayout.LayoutParams	weekliner_params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		weekliner_params.leftMargin=100;
		weekliner_params.topMargin=36;
		LinearLayout.LayoutParams	week_distantliner_params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		week_distantliner_params.leftMargin=(screenwindth-200)-((screenwindth-200)/3)*2;
		week_distantliner_params.topMargin=36;
		week_stepCityCircle.setLayoutParams(weeekcircle_params);
		week_distantCityCircle.setLayoutParams(weeekcircle_params);
		week_step_circle_linear.setLayoutParams(weekliner_params);
		week_distant_circle_linear.setLayoutParams(week_distantliner_params);
		((RoundProgressBar)week_stepCityCircle).setRingTextType(getResources().getString(R.string.mainband_step_unit));
		((RoundProgressBar)week_distantCityCircle).setRingTextType(getResources().getString(R.string.step_kilometre));
		((RoundProgressBar)week_stepCityCircle).setstyletext(true);
		((RoundProgressBar)week_distantCityCircle).setstyletext(false);
		((RoundProgressBar)week_stepCityCircle).setTexttypeSize(24f);
		((RoundProgressBar)week_distantCityCircle).setTextSize(28f);
		((RoundProgressBar)week_distantCityCircle).setTexttypeSize(24f);
		((RoundProgressBar)week_stepCityCircle).setTextSize(28f);
		((RoundProgressBar)week_stepCityCircle).setTextColor(R.color.deepgreen);
		((RoundProgressBar)week_distantCityCircle).setTextColor(R.color.deepgreen);
		((RoundProgressBar)week_stepCityCircle).setCricleProgressColor(R.color.deepgreen);
		((RoundProgressBar)week_stepCityCircle).setCricleColor(R.color.grass_green);
		((RoundProgressBar)week_distantCityCircle).setCricleProgressColor(R.color.deepgreen);
		((RoundProgressBar)week_distantCityCircle).setCricleColor(R.color.grass_green);

		week_stepCityCircle.setOnClickListener(this);
		week_distantCityCircle.setOnClickListener(this);
		week_step_walkingnum = (TextView)findViewById(R.id.week_step_walkingnum);
		week_step_runningnum = (TextView)findViewById(R.id.week_step_runningnum);
		week_step_runningdistancenum = (TextView)findViewById(R.id.week_step_runningdistancenum);
		week_step_walkingditance = (TextView)findViewById(R.id.week_step_walkingditance);
	}

	/**
	 * Sets the week total-time block to 14.7% of the screen height.
	 */
	public void initweekactivitertime(){
		LinearLayout week_total_time = (LinearLayout)findViewById(R.id.week_total_time);
		float total = 0.147f;
		week_total_percent = (int)(screenheight*total);
		LinearLayout.LayoutParams week_totaltime_params = new LinearLayout.LayoutParams(screenwindth,week_total_percent);
		week_total_time.setLayoutParams(week_totaltime_params);
	}
	/**
	 * Sizes the block of four time-slot tiles, spaces the tiles evenly and centres each percentage
	 * text in its tile, using the measured widget sizes from Utils.
	 */
	public void 	initweekaverage(){
		LinearLayout week_average_time = (LinearLayout)findViewById(R.id.week_average_time);
		float week_alltime = 0.221f;
		int week_all_percent = (int)(screenheight*week_alltime);
		LinearLayout.LayoutParams week_alltime_params = new LinearLayout.LayoutParams(screenwindth,week_all_percent);
		week_average_time.setLayoutParams(week_alltime_params);
		am_one = (LinearLayout)findViewById(R.id.time_slot_one);
		am_two = (LinearLayout)findViewById(R.id.time_slot_two);
		am_three = (LinearLayout)findViewById(R.id.time_slot_three);
		am_four = (LinearLayout)findViewById(R.id.time_slot_four);
		day_break_text = (TextView)findViewById(R.id.time_slot_one_text);
		day_morning_text = (TextView)findViewById(R.id.time_slot_two_text);
		day_afternoon_text = (TextView)findViewById(R.id.time_slot_three_text);
		day_night_text = (TextView)findViewById(R.id.time_slot_four_text);

		int am_one_width = Utils.getWidgetWidth(am_one);
		int am_one_top= Utils.getWidgetHeight(am_one);
		LinearLayout.LayoutParams average_params  =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Splits the leftover width across three gaps. Example: at 1080 px with 200 px tiles, (984
		// − 800) / 3 gives 61.
		int mleft  = (screenwindth-96-am_one_width*4)/3;
		average_params.leftMargin=mleft;
		average_params.topMargin=20;
		am_two.setLayoutParams(average_params);
		am_three.setLayoutParams(average_params);
		am_four.setLayoutParams(average_params);

		int day_break_text_width = Utils.getWidgetWidth(day_break_text);
		int day_break_text_height = Utils.getWidgetHeight(day_break_text);
		LinearLayout.LayoutParams average_text_params  =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centres the text in the tile: half the difference between the tile size and the text
		// size on each axis.
		int text_left = (am_one_width - day_break_text_width)/2;
		int text_top = (am_one_top - day_break_text_height)/2;
		average_text_params.leftMargin = text_left;
		average_text_params.topMargin  =text_top;
		day_break_text.setLayoutParams(average_text_params);
		day_morning_text.setLayoutParams(average_text_params);
		day_afternoon_text.setLayoutParams(average_text_params);
		day_night_text.setLayoutParams(average_text_params);

	}
	/**
	 * Sizes the month rings as on the week tab, then the total-time block and the standard-days
	 * block. The latter is split 38.3% / 61.7% of the width. It also looks up the month texts.
	 */
	public void initmonthciecle(){
		LinearLayout monthaccount = (LinearLayout)findViewById(R.id.month_count_linear);
		float monthcount = 0.27f;
		int count_percent = (int)(screenheight*monthcount);
		LinearLayout.LayoutParams monthaccount_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		monthaccount.setLayoutParams(monthaccount_params);

		LinearLayout month_step_circle_linear = (LinearLayout)findViewById(R.id.month_step_circle);
		LinearLayout month_distant_circle_linear = (LinearLayout)findViewById(R.id.month_distance_circle);
		month_stepCityCircle =  findViewById(R.id.month_step_roundProgressBar);
		month_distantCityCircle =  findViewById(R.id.month_distant_roundProgressBar);
		monthcircle_radius = (screenwindth-200)/6;
		LinearLayout.LayoutParams	monthkcircle_params = new  LinearLayout.LayoutParams((screenwindth-200)/3,(screenwindth-200)/3);
		LinearLayout.LayoutParams	monthliner_params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		monthliner_params.leftMargin=100;
		monthliner_params.topMargin=36;
		LinearLayout.LayoutParams	month_distantliner_params = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		month_distantliner_params.leftMargin=(screenwindth-200)-((screenwindth-200)/3)*2;
		month_distantliner_params.topMargin=36;
		month_stepCityCircle.setLayoutParams(monthkcircle_params);
		month_distantCityCircle.setLayoutParams(monthkcircle_params);
		month_step_circle_linear.setLayoutParams(monthliner_params);
		month_distant_circle_linear.setLayoutParams(month_distantliner_params);
		((RoundProgressBar)month_stepCityCircle).setRingTextType(getResources().getString(R.string.mainband_step_unit));
		((RoundProgressBar)month_distantCityCircle).setRingTextType(getResources().getString(R.string.step_kilometre));
		((RoundProgressBar)month_stepCityCircle).setstyletext(true);
		((RoundProgressBar)month_distantCityCircle).setstyletext(false);
		((RoundProgressBar)month_stepCityCircle).setTexttypeSize(24f);
		((RoundProgressBar)month_stepCityCircle).setTextSize(28f);
		((RoundProgressBar)month_distantCityCircle).setTexttypeSize(24f);
		((RoundProgressBar)month_distantCityCircle).setTextSize(28f);

		((RoundProgressBar)month_stepCityCircle).setTextColor(R.color.deepgreen);
		((RoundProgressBar)month_distantCityCircle).setTextColor(R.color.deepgreen);
		((RoundProgressBar)month_stepCityCircle).setCricleProgressColor(R.color.deepgreen);
		((RoundProgressBar)month_stepCityCircle).setCricleColor(R.color.grass_green);
		((RoundProgressBar)month_distantCityCircle).setCricleProgressColor(R.color.deepgreen);
		((RoundProgressBar)month_distantCityCircle).setCricleColor(R.color.grass_green);

		LinearLayout month_total_time = (LinearLayout)findViewById(R.id.month_total_time);
		float total = 0.138f;
		month_total_percent = (int)(screenheight*total);
		LinearLayout.LayoutParams month_totaltime_params = new LinearLayout.LayoutParams(screenwindth,month_total_percent);
		month_total_time.setLayoutParams(month_totaltime_params);

		LinearLayout month_standard_time = (LinearLayout)findViewById(R.id.month_standard_time);
		float standard_percent = 0.223f;
		month_standard_percent = (int)(screenheight*standard_percent);
		LinearLayout.LayoutParams month_standardtime_params = new LinearLayout.LayoutParams(screenwindth,month_standard_percent);
		month_standard_time.setLayoutParams(month_standardtime_params);
		LinearLayout month_standard_time_left = (LinearLayout)findViewById(R.id.month_standard_time_left);
		float standard_percent_left = 0.383f;
		int month_standard_percent_left = (int)(screenwindth*standard_percent_left);
		LinearLayout.LayoutParams month_standardtime_params_left = new LinearLayout.LayoutParams(month_standard_percent_left,ViewPager.LayoutParams.WRAP_CONTENT);
		month_standard_time_left.setLayoutParams(month_standardtime_params_left);
		month_standard_time_right = (LinearLayout)findViewById(R.id.month_standard_time_right);
		float standard_percent_right = 0.617f;
		month_standard_percent_right = (int)(screenwindth*standard_percent_right);
		LinearLayout.LayoutParams month_standardtime_params_right = new LinearLayout.LayoutParams(month_standard_percent_right,month_standard_percent);
		month_standard_time_right.setLayoutParams(month_standardtime_params_right);
		month_standardtime_params_right.topMargin=25;
		month_stepCityCircle.setOnClickListener(this);
		month_distantCityCircle.setOnClickListener(this);
		month_walkingsteps_num = (TextView)findViewById(R.id.month_walkingsteps_num);
		month_runningsteps_num = (TextView)findViewById(R.id.month_runningsteps_num);
		stepmonth_walkingdistance_num = (TextView)findViewById(R.id.stepmonth_walkingdistance_num);
		stepmonth_runningdistance_num = (TextView)findViewById(R.id.stepmonth_runningdistance_num);
		month_step_standard_days_num = (TextView)findViewById(R.id.month_step_standard_days_num);
	}

	/**
	 * Adds a new DrawStepView without clearing the layout first.
	 */
	public void initdraw(LinearLayout layout, Context context,int height,int width,int type){
		DrawStepView view = new DrawStepView(context,height,width,type);
		view.invalidate();
		layout.addView(view);	}
	/**
	 * Clears the layout before adding the new view. Repeated page changes therefore replace the
	 * drawing instead of stacking copies.
	 */
	public void initdrawyearRetange(LinearLayout layout,int height,int width,int type,String text,int precent){
		DrawStepView view = new DrawStepView(this,height,width,type,text,precent);
		view.invalidate();
		layout.removeAllViews();
		layout.addView(view);
	}
	/**
	 * Besides the supplied list, the drawing gets the goal field target.
	 */
	public void initdrawMonthStandardDays(LinearLayout layout, Context context,int height,int width,int type,ArrayList<Integer> monthList){
		DrawStepView view = new DrawStepView(context,height,width,type,monthList,target);
		view.invalidate();
		layout.removeAllViews();
		layout.addView(view);
	}
	/**
	 * Prepares the month grid for DrawStepView. Days above their target become the marker -8, and
	 * other days keep their value. A day exactly on target keeps its value here, although
	 * getmonthStandarDays counts it. The list is then shifted by marker cells of -4, based on the
	 * weekday of day d.
	 */
	public void getStepStandardDaysList(int y, int c, int m,int d,ArrayList<Integer> months_arr,ArrayList<Integer> targetarr){
		ArrayList<Integer> stmonths_arr = new ArrayList<Integer>();
		for(int i=0;i<months_arr.size();i++){
			if(targetarr.size()>i){
				if(months_arr.get(i)>targetarr.get(i)){
					stmonths_arr.add(-8);
				}else{
					stmonths_arr.add(months_arr.get(i));
				}
			}else{
				stmonths_arr.add(months_arr.get(i));
			}
		}
		// weekday of day d in the month (Zeller's congruence, January/February count as months 13/14 of the previous year)
		if(m==1){
			m=13;
			y--;
		}
		else if(m==2){
			m=14;
			y--;
		}
		int tempDate=(y/4+y+c/4-c*2+26*(m+1)/10+d-1)%7;
		// Java's % can return a negative value, so 7 is added to bring the result into 0–6.
		if(tempDate<0){
			tempDate+=7;
		}
		// Prepends tempDate + 1 cells of -4. Example: 3 gives four cells, and 6 gives none.
		if(tempDate!=6){
			for(int i = 0;i<=tempDate;i++){
				stmonths_arr.add(0,-4);
			}
		}
		initdrawMonthStandardDays(month_standard_time_right, this, month_standard_percent,month_standard_percent_right,DrawStepView.standarddaystype,stmonths_arr);
	}

	/**
	 * Sizes the three day rings and their columns, and sets units, text styles, sizes and colours.
	 * Example at 1080 px: each ring is 293 px square, and each column is 293 px wide with a left
	 * margin of 50.
	 */
	@SuppressLint("ResourceAsColor")
	public void initdaycircleview(){
		LinearLayout account = (LinearLayout)findViewById(R.id.count_linear);
		float count = 0.218f;
		int count_percent = (int)(screenheight*count);
		LinearLayout.LayoutParams account_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		account.setLayoutParams(account_params);

		LinearLayout liner_one= (LinearLayout)findViewById(R.id.Linear_one);
		LinearLayout liner_two= (LinearLayout)findViewById(R.id.Linear_two);
		LinearLayout liner_three= (LinearLayout)findViewById(R.id.Linear_three);
		mCityCircle1 =  (RoundProgressBar)findViewById(R.id.roundProgressBar1);
		mCityCircle2 =  (RoundProgressBar)findViewById(R.id.roundProgressBar2);
		mCityCircle3 =  (RoundProgressBar)findViewById(R.id.roundProgressBar3);
		radius = (screenwindth-200)/6;
		LinearLayout.LayoutParams circle_params = new   LinearLayout.LayoutParams((screenwindth-200)/3,(screenwindth-200)/3);
		LinearLayout.LayoutParams liner_params = new  LinearLayout.LayoutParams((screenwindth-200)/3,LinearLayout.LayoutParams.WRAP_CONTENT);
		liner_params.leftMargin=50;
		liner_params.topMargin=36;
		mCityCircle1.setLayoutParams(circle_params);
		mCityCircle2.setLayoutParams(circle_params);
		mCityCircle3.setLayoutParams(circle_params);
		liner_one.setLayoutParams(liner_params);
		liner_two.setLayoutParams(liner_params);
		liner_three.setLayoutParams(liner_params);
		((RoundProgressBar)mCityCircle1).setRingTextType(getResources().getString(R.string.mainband_step_unit));
		((RoundProgressBar)mCityCircle2).setRingTextType(getResources().getString(R.string.step_kilometre));
		((RoundProgressBar)mCityCircle3).setRingTextType(getResources().getString(R.string.mainband_cal_unit));
		((RoundProgressBar)mCityCircle1).setstyletext(true);
		((RoundProgressBar)mCityCircle2).setstyletext(false);
		((RoundProgressBar)mCityCircle3).setstyletext(true);
		((RoundProgressBar)mCityCircle1).setTexttypeSize(24f);
		((RoundProgressBar)mCityCircle1).setTextSize(28f);
		((RoundProgressBar)mCityCircle2).setTexttypeSize(24f);
		((RoundProgressBar)mCityCircle2).setTextSize(28f);
		((RoundProgressBar)mCityCircle3).setTexttypeSize(24f);
		((RoundProgressBar)mCityCircle3).setTextSize(28f);
		((RoundProgressBar)mCityCircle1).setTextColor(R.color.deepgreen);
		((RoundProgressBar)mCityCircle2).setTextColor(R.color.deepgreen);
		((RoundProgressBar)mCityCircle3).setTextColor(R.color.deepgreen);
		((RoundProgressBar)mCityCircle1).setCricleProgressColor(R.color.grass_green);
		((RoundProgressBar)mCityCircle2).setCricleProgressColor(R.color.grass_green);
		((RoundProgressBar)mCityCircle3).setCricleProgressColor(R.color.grass_green);
		mCityCircle1.setOnClickListener(this);
		mCityCircle2.setOnClickListener(this);
		mCityCircle3.setOnClickListener(this);
	}

	/**
	 * Sets the day total-time block to 14.4% of the screen height and stores that height in
	 * total_percent for the bar layouts.
	 */
	public void initdaytotaltime(){
		LinearLayout total_time = (LinearLayout)findViewById(R.id.total_time);
		float total = 0.144f;
		total_percent = (int)(screenheight*total);
		LinearLayout.LayoutParams totaltime_params = new LinearLayout.LayoutParams(screenwindth,total_percent);
		total_time.setLayoutParams(totaltime_params);
		activityTotalTime =(TextView)findViewById(R.id.totalactivity_time_num);
	}
	/**
	 * Sets the block holding the free-time and activity-time texts to 14.6% of the screen height,
	 * and looks up both texts.
	 */
	public void initdayalltime(){
		LinearLayout all_time = (LinearLayout)findViewById(R.id.all_time);
		float alltime = 0.146f;
		int all_percent=(int)(screenheight*alltime);
		LinearLayout.LayoutParams alltime_params = new LinearLayout.LayoutParams(screenwindth,all_percent);
		all_time.setLayoutParams(alltime_params);
		stepfreetime=(TextView)findViewById(R.id.step_freetime_number);
		stepactivitytime=(TextView)findViewById(R.id.step_activitytime_number);
	}
	/**
	 * Measures the bar row, icon and text with UNSPECIFIED specs to get their natural sizes before
	 * layout. It then places the bar at 51% of the screen width. Example: at 1080 px the bar is
	 * 550 px, and a 40 px running icon is pushed 550 − 80 = 470 px right.
	 */
	public void weekinitrectangview(){
		LinearLayout week_retang_linear = (LinearLayout)findViewById(R.id.week_retang_linear);
		week_rectang =  (RectangularProgressBar)findViewById(R.id.week_rectangleprogressBar);
		((RectangularProgressBar)week_rectang).setCricleColor(R.color.deepgreen);
		((RectangularProgressBar)week_rectang).setCricleProgressColor(R.color.grass_green);
		float rectang_percent = 0.51f;
		int rectang_windth =(int)(screenwindth*rectang_percent);
		LinearLayout.LayoutParams retangelinear_params = new LinearLayout.LayoutParams(rectang_windth,LinearLayout.LayoutParams.WRAP_CONTENT);
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		week_retang_linear.measure(w, h);
		int retangtext_linear_height = week_retang_linear.getMeasuredHeight();
		// The top margin is a quarter of the height left in total_percent, which initdaytotaltime
		// set on the day tab.
		int top = (total_percent-retangtext_linear_height)/4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		week_retang_linear.setLayoutParams(retangelinear_params);
		LinearLayout.LayoutParams retange_params = new LinearLayout.LayoutParams(rectang_windth,60);
		week_rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView)findViewById(R.id.week_run_type);
		LinearLayout.LayoutParams running_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		int leftM = rectang_windth -runing_width*2;
		running_params.leftMargin = leftM ;
		runing.setLayoutParams(running_params);
		week_runningtimes_text = (TextView)findViewById(R.id.week_runningtimes_text);
		LinearLayout.LayoutParams runningtext_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		week_runningtimes_text.measure(w, h);
		int runingtext_width = week_runningtimes_text.getMeasuredWidth();
		int textleftM = rectang_windth -runingtext_width*2;
		runningtext_params.leftMargin = textleftM-20 ;
		week_runningtimes_text.setLayoutParams(runningtext_params);
		week_walkingtime_text = (TextView)findViewById(R.id.week_walkingtime_text);
		week_activity_totaltime =(TextView)findViewById(R.id.week_activity_totaltime);

	}

	/**
	 * Lays out the month bar the same way as weekinitrectangview, with a 75 px tall bar instead of
	 * 60.
	 */
	public void monthinitrectangview(){
		LinearLayout week_retang_linear = (LinearLayout)findViewById(R.id.month_retang_linear);
		month_rectang =  (RectangularProgressBar)findViewById(R.id.month_rectangleprogressBar);
		((RectangularProgressBar)month_rectang).setCricleColor(R.color.deepgreen);
		((RectangularProgressBar)month_rectang).setCricleProgressColor(R.color.grass_green);
		float rectang_percent = 0.51f;
		int rectang_windth =(int)(screenwindth*rectang_percent);
		LinearLayout.LayoutParams retangelinear_params = new LinearLayout.LayoutParams(rectang_windth,LinearLayout.LayoutParams.WRAP_CONTENT);
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		week_retang_linear.measure(w, h);
		int retangtext_linear_height = week_retang_linear.getMeasuredHeight();
		int top = (total_percent-retangtext_linear_height)/4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		week_retang_linear.setLayoutParams(retangelinear_params);
		LinearLayout.LayoutParams retange_params = new LinearLayout.LayoutParams(rectang_windth,75);
		month_rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView)findViewById(R.id.month_run_type);
		LinearLayout.LayoutParams running_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		int leftM = rectang_windth -runing_width*2;
		running_params.leftMargin = leftM ;
		runing.setLayoutParams(running_params);
		monthrunningtime_text = (TextView)findViewById(R.id.month_runningtime_text);
		LinearLayout.LayoutParams runningtext_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		monthrunningtime_text.measure(w, h);
		int runingtext_width = monthrunningtime_text.getMeasuredWidth();
		int textleftM = rectang_windth -runingtext_width*2;
		runningtext_params.leftMargin = textleftM-20 ;
		monthrunningtime_text.setLayoutParams(runningtext_params);
		month_walkingtime_text = (TextView)findViewById(R.id.month_walkingtime_text);
		month_totaltime_text =(TextView)findViewById(R.id.month_totalactivity_time);

	}


	/**
	 * Lays out the day bar the same way as weekinitrectangview, with the running text shifted a
	 * further 15 px left.
	 */
	public void initdayrectangview(){
		LinearLayout retang_linear = (LinearLayout)findViewById(R.id.retang_linear);
		rectang =  (RectangularProgressBar)findViewById(R.id.rectangleprogressBar);
		((RectangularProgressBar)rectang).setCricleColor(R.color.deepgreen);
		((RectangularProgressBar)rectang).setCricleProgressColor(R.color.grass_green);
		float rectang_percent = 0.51f;
		int rectang_windth =(int)(screenwindth*rectang_percent);
		LinearLayout.LayoutParams retangelinear_params = new LinearLayout.LayoutParams(rectang_windth,LinearLayout.LayoutParams.WRAP_CONTENT);
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		retang_linear.measure(w, h);
		int retangtext_linear_height = retang_linear.getMeasuredHeight();
		int top = (total_percent-retangtext_linear_height)/4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		retang_linear.setLayoutParams(retangelinear_params);
		LinearLayout.LayoutParams retange_params = new LinearLayout.LayoutParams(rectang_windth,60);
		rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView)findViewById(R.id.run_type);
		LinearLayout.LayoutParams running_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		int leftM =  rectang_windth-runing_width*2;

		running_params.leftMargin =leftM;
		runing.setLayoutParams(running_params);
		running_text = (TextView)findViewById(R.id.daystep_run_text);
		walking_text = (TextView)findViewById(R.id.step_walk_text);
		LinearLayout.LayoutParams runningtext_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		running_text.measure(w, h);
		int runingtext_width = running_text.getMeasuredWidth();
		int textleftM = rectang_windth-runingtext_width*2-15;
		runningtext_params.leftMargin = textleftM;
		running_text.setLayoutParams(runningtext_params);
	}
	/**
	 * A first Back press finishes the activity and the Menu key is consumed. Every other key
	 * returns false without reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount()==0){
			return true;
		}
		return false;
	}
	//tabhost 切换的时候执行主要改变字体哪的
	private   void updateTab(TabHost tabHost) {

		//刷新 圆圈
		if(tabHost.getCurrentTab() ==0){
			((RoundProgressBar)mCityCircle1).getfresh();
			((RoundProgressBar)mCityCircle2).getfresh();
			((RoundProgressBar)mCityCircle3).getfresh();
		}else if(tabHost.getCurrentTab() ==1){
			( (RoundProgressBar)week_stepCityCircle).getfresh();
			((RoundProgressBar)week_distantCityCircle).getfresh();
		}else if(tabHost.getCurrentTab() ==2){
			( (RoundProgressBar)month_stepCityCircle).getfresh();
			((RoundProgressBar)month_distantCityCircle).getfresh();
		}else{
			// The year tab has no rings to refresh.
			tabHost.getCurrentTab();
		}

		// Restyles every tab title on each switch: 14 sp, serif italic, white for the selected tab
		// and deep dark green for the rest.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(14);
			// Clearing the transformation method shows the title text as written, without any
			// all-caps transformation.
			tv.setTransformationMethod(null);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(android.R.color.white));
			}
			else {
				tv.setTextColor(this.getResources().getColorStateList(R.color.deep_dark_green));
			}
		}
	}
	/**
	 * Formats the current time with the given pattern. The SimpleDateFormat constructor is outside
	 * the try, so an invalid pattern still throws. A failure during format() returns an empty
	 * string.
	 */
	private String getDate(String formatStyle)
	{
		String date="";
		DateFormat format = new SimpleDateFormat(formatStyle);
		try
		{
			date=format.format(new Date());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * The action bar's left button closes the activity, like Back.
	 */
	@Override
	public void onLeftBtnClick(View view) {
		finish();
	}
	@Override
	public void onRightBtnClick(View view) {}
	@Override
	public void onRightSecondBtnClick(View view) {}
	/**
	 * Tapping a ring calls getfresh on that ring, on whichever tab it belongs to.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.roundProgressBar1:
			((RoundProgressBar)mCityCircle1).getfresh();
			break;
		case R.id.roundProgressBar2:
			((RoundProgressBar)mCityCircle2).getfresh();
			break;
		case R.id.roundProgressBar3:
			((RoundProgressBar)mCityCircle3).getfresh();
			break;
		case R.id.month_step_roundProgressBar:
			( (RoundProgressBar)month_stepCityCircle).getfresh();
			break;
		case R.id.month_distant_roundProgressBar:
			( (RoundProgressBar)month_distantCityCircle).getfresh();
			break;
		case R.id.week_step_roundProgressBar:
			( (RoundProgressBar)week_stepCityCircle).getfresh();
			break;
		case R.id.week_distant_roundProgressBar:
			( (RoundProgressBar)week_distantCityCircle).getfresh();
			break;
		}
	}
	/**
	 * Maps month index 0–11, as used on year pages, to that month's name resource. Any other index
	 * returns null.
	 */
	public String getmonttext(int months){
		String monthtext = null;
		switch (months){
		case 0:
			monthtext = getResources().getString(R.string.commonality_one_month);
			break;
		case 1:
			monthtext = getResources().getString(R.string.commonality_two_month);
			break;
		case 2:
			monthtext = getResources().getString(R.string.commonality_three_month);
			break;
		case 3:
			monthtext =getResources().getString(R.string.commonality_four_month);
			break;
		case 4:
			monthtext = getResources().getString(R.string.commonality_five_month);
			break;
		case 5:
			monthtext = getResources().getString(R.string.commonality_six_month);
			break;
		case 6:
			monthtext = getResources().getString(R.string.commonality_seven_month);
			break;
		case 7:
			monthtext =getResources().getString(R.string.commonality_eight_month);
			break;
		case 8:
			monthtext = getResources().getString(R.string.commonality_nine_month);
			break;
		case 9:
			monthtext = getResources().getString(R.string.commonality_ten_month);
			break;
		case 10:
			monthtext = getResources().getString(R.string.commonality_eleven_month);
			break;
		case 11:
			monthtext = getResources().getString(R.string.commonality_twelve_month);
			break;
		}
		return monthtext;
	}
	/**
	 * Selects the tab by its tag, which equals its indicator text, then restyles the titles and
	 * calls getfresh on that tab's rings.
	 */
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		public void onTabChanged(String tabId) {
			tabHost.setCurrentTabByTag(tabId);
			updateTab(tabHost);
		}
	}
}
