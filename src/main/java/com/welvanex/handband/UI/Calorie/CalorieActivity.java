/*
 * Shows the user's calorie burn on four tabs (day, week, month, year), each a ViewPager whose
 * pages step back in time, with summary rings, bars and season panels below it. onCreate loads the
 * user's body parameters and calorie goal. initHandBandBb then reads all stored band data into
 * per-day hourly calorie lists, step lists and daily goals, with index 0 as today, and inittabview
 * builds every tab from those fields. The week, month and year builders pad and regroup the
 * per-day lists into calendar pages, reversing each page so it reads oldest to newest; several of
 * them also reset shared fields (days_cal, month_arr, year_arr, years, month_arr_values) on each
 * call, so the order of calls decides what the adapters and listeners later read. Resting energy
 * is derived per hour from height, weight, age and sex and added to activity calories for totals
 * and goal checks, and each pager's listener recomputes the summary for the selected page from
 * lists captured at setup.
 */
package com.welvanex.handband.UI.Calorie;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.UI.RoundProgressBar;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the action-bar callbacks, where only the left button acts and finishes the activity,
 * and one click handler shared by the ring views, which re-animates whichever ring was tapped.
 */
@SuppressLint("ResourceAsColor")
public class CalorieActivity extends Activity implements
		ActionbarView.OnActionBtnClickListener, View.OnClickListener {

	private static final String TAG = "CalorieActivity";
	private ImageView actionbar_back;
	private TextView actionbar_title;
	/**
	 * Day-tab text showing the selected day's activity calories; it is bound in initdaytotaltime
	 * and written by initDaypager and the day listener.
	 */
	private TextView dayactivity_totalcons_values;
	private ViewPager cal_dayPager; // Calorie day viewpage
	private ViewPager weekPager; // Calorie week viewpage
	private ViewPager monthPager; // Calorie month viewpage
	private ViewPager yearPager; // Calorie year viewpage

	/**
	 * One adapter per pager. Each gets its page data through change(...) and the pager size
	 * through getdisplay(...) before setAdapter is called.
	 */
	private CalorieDayTabhostAdapter dayAdapter;
	private CalorieWeekTabhostAdapter weekdapter;
	private CalorieMonthTabhostAdapter monthdapter;
	private CalorieYearTabhostAdapter yeardapter;

	/**
	 * Day-tab rings: mCityCircle1 shows activity calories against the day's goal, mCityCircle2
	 * resting calories, and mCityCircle3 their sum. All three are RoundProgressBar views looked up
	 * in initdaycircleview.
	 */
	private View mCityCircle1;

	private View mCityCircle2;
	private View mCityCircle3;
	/**
	 * The single ring on the week tab (and month_stepCityCircle on the month tab). Its text is
	 * activity plus resting calories, and its progress is the resting share of that sum.
	 */
	private View week_stepCityCircle;

	private View month_stepCityCircle;
	/**
	 * Horizontal bars that split activity calories between running and walking on the day, week
	 * and month tabs.
	 */
	private View rectang;
	private View week_rectang;
	private View month_rectang;
	/**
	 * Tab indices 0 to 3 are day, week, month and year, in the order inittabview adds them;
	 * updateTab depends on that order.
	 */
	TabHost tabHost;
	private ImageView cal_spring_image, cal_summer_image, cal_autumn_image,
			cal_winter_image;
	private TextView activity_cons_values, tatalactivity_cons_values,
			cal_week_run_text, cal_week_walk_text, res_cons_values;
	private TextView month_tatalactivity_cons, month_tatalactivity_cons_values,
			cal_month_run_text, cal_month_walk_text, cal_month_rest_num;
	/**
	 * Both hold a size-0 UNSPECIFIED measure spec, set in onCreate. The view setup methods pass
	 * them to measure() to read a view's natural size before layout.
	 */
	private int h, w;
	/**
	 * Display size in pixels, read in inittabview; every pager, panel and ring size below is a
	 * fraction of these values.
	 */
	int screenheight, screenwindth;
	/**
	 * radius is half the side of a day ring; activity_amount_width is 35% of the screen width, the
	 * width of each month bar on the year tab.
	 */
	private int radius, weekcircle_radius, activity_amount_width;
	/**
	 * total_percent is the day total panel height (17.5% of screen height). The day, week and
	 * month bar rows also use it to set their top margin.
	 */
	private int total_percent, viewpageheight;
	private int week_total_percent;

	private ArrayList<String[]> allDaysStr;
	private ArrayList<ArrayList<Integer>> alldaysIntprecent;
	private ArrayList<ArrayList<Integer>> initialdays;

	private ArrayList<Date> mdate;
	private ArrayList<Integer> year_arr; // Year number arrangement
	private ArrayList<Integer> month_arr; // Month number arrangement
	private ArrayList<Integer> weeks_cal; // Total weekly calories
	private ArrayList<Integer> month_cal; // The total monthly calories
	private ArrayList<Integer> month_precent; // Monthly calorie consumption
	private ArrayList<Integer> weeks_precent; // Weekly calorie consumption
	private ArrayList<Integer> years; // years arrangement
	ArrayList<ArrayList<ArrayList<Integer>>> year_month_targets; // Daily targets grouped by year and month
	private ArrayList<ArrayList<ArrayList<Integer>>> year_month_values; // Daily values grouped by year and month
	private List<HandBandData> list_data;
	private List<HandBandUser> list_userdata;
	private HandBandDB db_data;

	private ArrayList<ArrayList<Integer>> StepDays; // daily step values
	private ArrayList<Integer> runningStepsValues; // the step numbers for running
	private ArrayList<Integer> walkingStepsValues;// the step numbers for walking

	private ArrayList<Integer> monthrunning_Consvalues; // monthly running steps
	private ArrayList<Integer> monthwalking_Consvalues; // monthly walking steps

	private TextView cal_spring_text, cal_summer_text, cal_autumn_text,
			cal_winter_text; // season labels
	private TextView spring_standard_number, summer_standard_number,
			autumn_standard_number, winter_standard_number; // The total annual calorie goal achievement for the number of days
	private TextView cal_spring_values, cal_summer_values, cal_autumn_values,
			cal_winter_values, cal_most_month, cal_less_month; // season totals and month values
	private LinearLayout year_activity_amount, year_activity_amount_min;
	private LinearLayout month_standard_time_right;
	/**
	 * The least active month's total as a percent of the most active month's, as last computed for
	 * the year tab.
	 */
	private int year_RetangePrecent;
	
	/**
	 * Each pager-listener factory overwrites this field with its new listener before returning it,
	 * so after setup the field holds the year listener.
	 */
	private ViewPager.OnPageChangeListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie);

		// Initialization of the title bar
		ActionbarView calorieActionbar = (ActionbarView) findViewById(R.id.calorie_actionbar);
		getString(R.string.mainband_step_num);
		calorieActionbar.setTitle(R.string.mainband_calorie);
		calorieActionbar.setLeftbunttonImage(R.drawable.back_press);
		calorieActionbar.setTitleSize(27);

		calorieActionbar.setTitleColor(getResources().getColor(R.color.whitesmoke));
		calorieActionbar.setOnActionBtnClickListener(this);

		// w and h must be set here, before inittabview, because the view setup methods measure
		// views with them.
		w = View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		h = View.MeasureSpec.makeMeasureSpec(0,
				android.view.View.MeasureSpec.UNSPECIFIED);
		// Order matters: initUserData fills the body fields, initHandBandBb turns them and the
		// stored band data into the per-day lists, and inittabview reads those lists to build
		// every tab.
		initUserData();
		// Initialization of Calorie data
		initHandBandBb();
		inittabview();
		// The first-visit screen opens whenever the "flag" entry under "first_calorie" is "0",
		// which is also its default when the entry is absent; this activity only reads the flag.
		SharedPreferences mSharedpreferences = getSharedPreferences(
				"first_calorie", Context.MODE_PRIVATE);
		String flag = mSharedpreferences.getString("flag", "0");
		if (flag.compareTo("0") == 0) {
			Intent i = new Intent(this, FirstActivityCalorie.class);
			startActivity(i);

		}
	}

	// User physical parameters are obtained from the database, including height, weight, age, sex (int)
	private float userheight, userweight;
	/**
	 * Parsed from the user row. When no row is found they stay 0, and usersex 0 then selects the
	 * female branch in initHandBandBb.
	 */
	private int userage;
	private int usersex; // user gender，0：female 1：male
	
	/** 初始化用户相关信息 */
	private void initUserData() {
		// Looks up the current user by login email. If the database instance or the row is null,
		// height, weight, age and sex all stay at 0 for the resting-energy math.
		HandBandDB mHandBandDB = HandBandDB.getInstance(this);
		if (mHandBandDB != null) {
			HandBandUser mHandBandUser = mHandBandDB
					.queryOneUserDataByEmail(getCurrentUserEmail());
			Log.i("info", mHandBandUser + "");
			if (mHandBandUser != null) {
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// A value ending in "cm" has its two-character unit stripped before parsing, and the
				// height is divided by 100; a bare number is parsed as it is.
				if (mheight.indexOf("cm") != -1) {
					// Example: "175cm" loses its last two characters to become "175", giving 1.75;
					// the weight string also loses two characters, so "65kg" gives 65.
					userheight = Float.parseFloat(mheight.substring(0,
							mheight.length() - 2)) / 100.0f;
					userweight = Float.parseFloat(mweight.substring(0,
							mweight.length() - 2));
				} else {
					// On this path both strings must parse as plain floats; text such as "5ft"
					// makes parseFloat throw NumberFormatException.
					userheight = Float.parseFloat(mHandBandUser.getHeight());
					userweight = Float.parseFloat(mHandBandUser.getWeight());
				}

				// Age and sex are stored as strings; Integer.valueOf throws NumberFormatException
				// on non-numeric text.
				userage = Integer.valueOf(mHandBandUser.getAge());
				usersex = Integer.valueOf(mHandBandUser.getSex());
			}
		}
	}
	
	/**
	 * 获取当前登录用户Email
	 */
	private String getCurrentUserEmail(){
		// A new SignUpProvider is built on every call; the email it returns is the key for
		// queryOneUserDataByEmail.
		SignUpProvider mSignUpProvider = new SignUpProvider(this);
		return mSignUpProvider.getCurrentUserEmail();
	}

	/**
	 * Integer copies used by the formulas. height is in whole centimetres, and sex is a localized
	 * string that getRestconsume compares against R.string.user_man.
	 */
	private int height, weight, age; /// user base information
	private String sex; // user gender
	private ArrayList<ArrayList<Integer>> days; // Daily arrangement
	private ArrayList<Integer> days_cal; // The daily total
	private ArrayList<Integer> month_arr_values; // monthly total
	private ArrayList<Integer> runstepnum; // Running steps
	private ArrayList<Integer> walkingSteps; // walking steps of a certain day
	private int currentDay_resume; // Today's resting energy consumption
	private int passday_resume;// one day of the resting energy consumption
	private int weekRestConsume; // Weekly cumulative resting energy consumption
	private int monthRestConsume; // cumulative resting energy consumption
	/**
	 * The goal from SharedPreferences "database"/"calorie", or 2000. The adapters, the day sum
	 * ring, the week percentages and the calendar drawing use it.
	 */
	private int target;

	/***
	 * Daily totals including resting consumption, grouped by month
	 * */
	private ArrayList<ArrayList<Integer>> months_standard_values;
	/**
	 * Value from Utils.getCurrentTime, passed as the number of hours when pro-rating today's
	 * resting energy.
	 */
	private int current_time;

	/**
	 * Per-day goals from the band data after filterTarger, matched index for index with days.
	 */
	private ArrayList<Integer> Targetarr;
	/**
	 * Daily totals that include resting energy, grouped by year and then month; initseasondata
	 * compares them with year_month_targets to count goal days.
	 */
	private ArrayList<ArrayList<ArrayList<Integer>>> Standyear_month_values;
	/**
	 * Resting energy for a single hour.
	 */
	private int Day_resume;
	/**
	 * For each day, the first 24 hourly activity values as rounded-up percents of that day's goal;
	 * the day adapter receives this list.
	 */
	ArrayList<ArrayList<Integer>> CalDaysprecent;

	// Loads the user parameters, daily targets and calorie data
	public void initHandBandBb() {

		// The cast truncates: userheight 1.75 gives height 175, and 1.759 also gives 175.
		height = (int) (userheight * 100);
		weight = (int) userweight;
		age = userage;

		// getRestconsume compares against the string chosen here, so any usersex other than 0
		// leads to the male formula.
		if (usersex == 1) {

			sex = getResources().getString(R.string.user_man);
		} else if (usersex == 0) {

			sex = getResources().getString(R.string.user_woman);
		} else {

			sex = getResources().getString(R.string.user_man);
		}

		SharedPreferences mMySharedPreferences = getSharedPreferences(
				"database", Context.MODE_PRIVATE);
		// getInt is read twice. A stored value of 0 or less, or a missing entry, becomes an empty
		// string and falls through to the default below.
		String cal_target = mMySharedPreferences.getInt("calorie", 0) > 0 ? String.valueOf(mMySharedPreferences.getInt("calorie", 0)) : "";

		// A missing or 0 "calorie" goal (written by DialogActivity) falls back to a 2000 target.
		if (!cal_target.equals("") && !cal_target.equals(null)) {
			target = Integer.valueOf(cal_target);
		} else {

			target = 2000; // get the target
		}
		// All stored records are loaded once and handed to the helpers below, which split them
		// into per-day lists.
		List<HandBandData> hbdataList = HandBandDB.getInstance(this)
				.queryAllHandBandData();

		// One list per day, indexed by hour; getgetIntAlldaysdataprecent reads 24 entries from
		// each day.
		days = getCalorieDB.getCalorieDays(hbdataList);
        StepDays = getStepDB.getStepDays(hbdataList); // All the data every day summary of the step
		runstepnum = getStepDB.getRunSteps(hbdataList); // running step summary
		walkingSteps = getStepDB.getWalkSteps(hbdataList); // walking step summary
		// Example: a man of weight 70, height 175 and age 30 gives (66 + 959 + 875 - 204) / 24 =
		// 70.67. That truncates to 70 per hour, so 24 hours give 1680.
		passday_resume = getRestconsume(24, height, weight, age, sex); // resting energy consumption of a whole day
		// Read once here. The day listener re-reads it for page 0, so returning to today picks up
		// the current hour.
		current_time = Utils.getCurrentTime();
		currentDay_resume = getRestconsume(current_time, height, weight, age,
				sex); // from the start of the day to the current time cumulative resting energy consumption

		Day_resume = getRestconsume(1, height, weight, age, sex);// resting energy consumption of one hour
		ArrayList<Integer> marr = getStepDB.getarCalget(hbdataList);
		// Goals under 1500 become 2000 before any percentage is taken from them.
		Targetarr = filterTarger(marr); // daily targets
		CalDaysprecent = getgetIntAlldaysdataprecent(days, Targetarr,
				Day_resume);

	}

	// mtargetarr If a day goal set less than 1500, the day goal is 2000
	public ArrayList<Integer> filterTarger(ArrayList<Integer> arr) {
		// Builds a new list and leaves arr unchanged. Example: [1200, 1800, 0] becomes [2000,
		// 1800, 2000].
		ArrayList<Integer> mcalarr = new ArrayList<Integer>();
		for (int i = 0; i < arr.size(); i++) {

			if (arr.get(i) < 1500) {
				mcalarr.add(2000);
			} else {

				mcalarr.add(arr.get(i));
			}
		}
		return mcalarr;
	}

	/**
	 * For each day i, converts each of the first 24 hourly values into a whole percent of
	 * targetar[i], rounding up. Example: 45 calories in an hour against a 2000 goal is 2.25,
	 * rounded up to 3.
	 */
	public ArrayList<ArrayList<Integer>> getgetIntAlldaysdataprecent(
			ArrayList<ArrayList<Integer>> initialdata,
			ArrayList<Integer> targetar, int day_resume) {

		ArrayList<ArrayList<Integer>> pai_alldaysIntprecent = new ArrayList<ArrayList<Integer>>();

		for (int i = 0; i < initialdata.size(); i++) {

			ArrayList<Integer> onedaysprcent = new ArrayList<Integer>();

			for (int j = 0; j < 24; j++) {
				float persent = 0;

				Utils.getCurrentTime();

				int dayvalues = initialdata.get(i).get(j);

				// Goals are matched by index, so only the first targetar.size() days get
				// percentages; any later day gets an empty list.
				if (targetar.size() - 1 >= i) {

					persent = dayvalues / (float) targetar.get(i);

					onedaysprcent.add((int) Math.ceil(persent * 100));

				}

			}

			pai_alldaysIntprecent.add(onedaysprcent);
		}

		return pai_alldaysIntprecent;
	}

	Display display;

	/**
	 * Sizes everything from the display, adds the four tabs, builds each pager in turn, then
	 * styles the tab titles. updateTab must come last because it casts the ring views that the
	 * pager builders look up.
	 */
	public void inittabview() {
		WindowManager windowmanager = this.getWindowManager();
		display = windowmanager.getDefaultDisplay();

		screenheight = display.getHeight();
		screenwindth = display.getWidth();
		tabwindth = screenwindth - 96;
		tabhostheight = screenheight - 90;
		viewpageheight = (screenheight - 90) / 2;
		tabHost = (TabHost) this.findViewById(R.id.myTabHost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec(
				getResources().getString(R.string.commonality_Sun))
				.setIndicator(
						getResources().getString(R.string.commonality_Sun))
				.setContent(R.id.calorie_day));
		tabHost.addTab(tabHost.newTabSpec(
				getResources().getString(R.string.commonality_week))
				.setIndicator(
						getResources().getString(R.string.commonality_week))
				.setContent(R.id.calorie_week));
		tabHost.addTab(tabHost.newTabSpec(
				getResources().getString(R.string.commonality_month))
				.setIndicator(
						getResources().getString(R.string.commonality_month))
				.setContent(R.id.calorie_month));
		tabHost.addTab(tabHost.newTabSpec(
				getResources().getString(R.string.commonality_year))
				.setIndicator(
						getResources().getString(R.string.commonality_year))
				.setContent(R.id.calorie_year));
		// Registered after the tabs are added. On each switch it restyles the titles and
		// re-animates the rings of the newly selected tab.
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
		this.initDaypager();
		this.initWeekpager();
		this.initmonthpager();
		this.inityearpager();
		updateTab(this.tabHost); // Set tabhost中的 TextView 字体大小.
	}

	/**
	 * Builds the day pager and fills the rings, the total and the running/walking bar for page 0
	 * (today). The listener set at the end repeats the same math for any day swiped to.
	 */
	public void initDaypager() {
		cal_dayPager = (ViewPager) this.findViewById(R.id.cal_day_pager);
		float bi = 0.423f;
		// Pager height is 42.3% of the screen height; the week, month and year pagers use the same
		// fraction.
		int percent = (int) (screenheight * bi);
		LayoutParams dayPager_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, percent);
		dayAdapter = new CalorieDayTabhostAdapter(this);
		// The adapter receives the hourly percents, the global goal and the per-day goals, and
		// must have them before setAdapter.
		dayAdapter.change(CalDaysprecent, target, Targetarr);
		dayAdapter.getdisplay(screenwindth, percent);
		cal_dayPager.setAdapter(dayAdapter);
		cal_dayPager.setLayoutParams(dayPager_params);
		// These three initializers must run before the lines below, which write into the rings,
		// text and bar that they look up.
		this.initdaycircleview();
		this.initdaytotaltime();
		this.initdayrectangview();
		// sigle_days holds each day's activity total as a percent of that day's goal,
		// sigle_days_values the raw activity totals, and sigle_stepdays_values each day's total
		// steps, all indexed by day like the pager. getsingledaysdata also replaces days_cal.
		final ArrayList<Integer> sigle_days = getsingledaysdata(days,
				Targetarr);

		final ArrayList<Integer> sigle_days_values = getdaysvalues(days);
        final ArrayList<Integer> sigle_stepdays_values = getdaysvalues(StepDays);
		// Equals currentDay_resume, since current_time has not changed since initHandBandBb.
		rest_consume = getRestconsume(current_time, height, weight, age, sex);

		// Example: 700 resting calories against a 2000 goal gives 35; the cast truncates toward
		// zero.
		restprecent = (int) ((float) rest_consume / Targetarr.get(0) * 100);
		((RoundProgressBar) mCityCircle2)
				.setRingText(rest_consume);
		((RoundProgressBar) mCityCircle2).setProgress(restprecent);
		((RoundProgressBar) mCityCircle1).setProgress(sigle_days.get(0));
		dayactivity_totalcons_values.setText(String.valueOf(sigle_days_values
				.get(0)));
		((RoundProgressBar) mCityCircle1)
				.setRingText(sigle_days_values.get(0));
		// The sum ring is measured against the global target, not Targetarr[0]. Example: 500
		// activity plus 700 resting against 2000 gives 60.
		restprecent3 = (int) ((float) (sigle_days_values.get(0) + rest_consume)
				/ target * 100);
		((RoundProgressBar) mCityCircle3).setRingText(sigle_days_values.get(0)
				+ rest_consume);
		((RoundProgressBar) mCityCircle3).setProgress(restprecent3);
		// Running steps as a percent of the day's steps, and the bar shows the remainder: 2000
		// running steps of 8000 give 25, and the bar is set to 75.
		int steppercent = (int) ((float) runstepnum.get(0)
				/ sigle_stepdays_values.get(0) * 100);
		((RectangularProgressBar) rectang).setProgress(100 - steppercent);
        // Calculating running calories
		float f = (float) runstepnum.get(0) / sigle_stepdays_values.get(0);
		// Activity calories are split by step share. With f = 0.25 and 600 activity calories, 150
		// goes into running_text_cal and the remaining 450 into walking_text_cal.
		int walkingConsCal = (int) (sigle_days_values.get(0) * f);
		running_text_cal.setText(new StringBuilder(String
				.valueOf(walkingConsCal)).toString());
		// Calculate the walking calories
		int runningConsCal = sigle_days_values.get(0) - walkingConsCal;
		walking_text_cal.setText(new StringBuilder(String
				.valueOf(runningConsCal)).toString());

		// The listener keeps the three lists captured here; later reassignment of fields does not
		// reach them.
		this.cal_dayPager.setOnPageChangeListener(dayPagerListener(sigle_days, sigle_days_values, sigle_stepdays_values));
	}

	/**
	 * Today's resting energy as last shown on the day tab; the day listener rewrites it whenever
	 * page 0 is selected.
	 */
	private int rest_consume; // Today's resting energy consumption
	/**
	 * Percent of goal for the resting ring and the sum ring on the day tab.
	 */
	private int restprecent, restprecent3;

	// Resting energy consumption for the given number of hours
	public int getRestconsume(int time, float height, float weight, int age,
			String sex) {
		int rest_consume = 0;
		// Any sex string other than the localized user_man value takes the second formula.
		if (sex.equals(getResources().getString(R.string.user_man))) {
			// The cast applies to the hourly rate before the multiplication. A 1696-calorie day
			// therefore gives 70 per hour, and 24 hours give 1680 rather than 1696.
			rest_consume = (int) ((66 + 13.7 * weight + 5.0 * height - 6.8 * age) / 24)
					* time;

		} else {

			// Example: a woman of weight 60, height 165 and age 30 gives (655 + 576 + 280.5 - 141)
			// / 24 = 57.1, so 57 per hour.
			rest_consume = (int) ((655 + 9.6 * weight + 1.7 * height - 4.7 * age) / 24)
					* time;

		}
		return rest_consume;
	}

	/**
	 * Returns each day's total, activity plus resting, as a percent of that day's goal, and
	 * replaces days_cal with the activity-only sums. A day with no goal at its index gets 0.
	 */
	public ArrayList<Integer> getdaysdata(ArrayList<ArrayList<Integer>> days,
			ArrayList<Integer> mcaltargetarr) {
		ArrayList<Integer> all_days = new ArrayList<Integer>();
		days_cal = new ArrayList<Integer>();
		for (int i = 0; i < days.size(); i++) {
			int values = 0;
			int percent = 0;
			int tdayValues = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				values = values + days.get(i).get(j);
			}
			if (mcaltargetarr.size() - 1 >= i) {
				// Index 0 is today, so it only gets resting energy up to now; earlier days get a
				// full day's worth. Example: 500 activity plus 1680 resting against 2000 gives
				// 109.
				if (i == 0) {
					tdayValues = values + currentDay_resume;

				} else {

					tdayValues = values + passday_resume;
				}
				percent = (int) ((float) tdayValues / mcaltargetarr.get(i) * 100); // The daily calorie percentage
			}

			all_days.add(percent);
			days_cal.add(values);
		}
		return all_days;
	}

	/**
	 * Like getdaysdata but without resting energy: 500 activity against a 2000 goal gives 25. It
	 * also replaces days_cal.
	 */
	public ArrayList<Integer> getsingledaysdata(
			ArrayList<ArrayList<Integer>> days,
			ArrayList<Integer> mcaltargetarr) {
		ArrayList<Integer> all_days = new ArrayList<Integer>();
		days_cal = new ArrayList<Integer>();
		for (int i = 0; i < days.size(); i++) {
			int values = 0;
			int percent = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				values = values + days.get(i).get(j);
			}
			if (mcaltargetarr.size() - 1 >= i) {
				percent = (int) ((float) values / mcaltargetarr.get(i) * 100); // The daily calorie percentage
			}
			all_days.add(percent);
			days_cal.add(values);
		}
		return all_days;
	}

	/**
	 * Plain per-day sums in a new local list; unlike the two methods above, it leaves the days_cal
	 * field alone.
	 */
	public ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days) {
		ArrayList<Integer> days_cal = new ArrayList<Integer>();
		for (int i = 0; i < days.size(); i++) {
			int values = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				values = values + days.get(i).get(j);
			}

			days_cal.add(values);
		}
		return days_cal;
	}

	/**
	 * Per-day sums with resting energy added: today's partial amount at index 0 and a full day
	 * elsewhere. These are the totals the goal-day counts compare with the goals.
	 */
	public ArrayList<Integer> getStanddaysvalues(
			ArrayList<ArrayList<Integer>> days) {
		ArrayList<Integer> days_cal = new ArrayList<Integer>();
		for (int i = 0; i < days.size(); i++) {
			int values = 0;
			for (int j = 0; j < days.get(i).size(); j++) {
				values = values + days.get(i).get(j);
			}
			if (i == 0) {

				values = values + currentDay_resume;
			} else {

				values = values + passday_resume;

			}

			days_cal.add(values);
		}
		return days_cal;
	}

	/**
	 * Regroups the per-day lists into Sunday-to-Saturday weeks, page 0 being the current week, and
	 * fills the week summary for page 0.
	 */
	public void initWeekpager() {
		weekPager = (ViewPager) this.findViewById(R.id.cal_week_pager);
		float bi = 0.423f;
		int weekpercent = (int) (screenheight * bi);
		LayoutParams weekPager_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, weekpercent);
		weekdapter = new CalorieWeekTabhostAdapter(this);
		// getweekdata pads this list in place on the lines below, and the padded list is what the
		// adapter receives.
		ArrayList<Integer> weeks = getdaysdata(days, Targetarr);

		ArrayList<Integer> weeksvalues_data = getdaysvalues(days);

		ArrayList<ArrayList<Integer>> weekarr_data = getweekdata(weeks);

		ArrayList<ArrayList<Integer>> weekarr_values = getweekdata(weeksvalues_data); 
		// Fills weeks_cal and weeks_precent, which the summary below and the week listener read by
		// page index.
		getweeks_cal(weekarr_values);

		// Copies are padded instead of runstepnum and walkingSteps, because the day tab still
		// indexes those by day and the inserted zeros would shift them.
		ArrayList<Integer> copyrunstepnum = getCopy(runstepnum);
		ArrayList<Integer> copywalkingSteps = getCopy(walkingSteps);
		getCopy(Targetarr);

		ArrayList<ArrayList<Integer>> weekarr_runningvalues = getweekdata(copyrunstepnum);
		ArrayList<ArrayList<Integer>> weekarr_walkingvalues = getweekdata(copywalkingSteps);
		runningStepsValues = getweeks_activitysteps(weekarr_runningvalues);
		walkingStepsValues = getweeks_activitysteps(weekarr_walkingvalues);
		weekdapter.change(weeks, weekarr_data, target);
		weekdapter.getdisplay(screenwindth, weekpercent);
		weekPager.setAdapter(weekdapter);
		weekPager.setLayoutParams(weekPager_params);
		this.initweekcircleview();
		this.initweektotaltime();
		this.weekinitrectangview();
		// Both labels show the same week activity total.
		activity_cons_values.setText(String.valueOf(weeks_cal.get(0)));
		tatalactivity_cons_values.setText(String.valueOf(weeks_cal.get(0)));
		// Page 0 is the current week, so its resting energy covers only the days and hours so far.
		weekRestConsume = getCurrentWeekRestCons(0);
		res_cons_values.setText(String.valueOf(weekRestConsume));
		// Walking share of the week's steps. With 6000 walking and 2000 running steps, f = 0.75,
		// so 1200 activity calories split into 900 walking and 300 running, and the bar reads 75.
		float f = (float) walkingStepsValues.get(0)
				/ (walkingStepsValues.get(0) + runningStepsValues.get(0));
		int week_walk_cons_values = (int) (weeks_cal.get(0) * f);
		int week_run_cons_values = weeks_cal.get(0) - week_walk_cons_values;
		int week_activity_consue_precent = (int) ((float) week_walk_cons_values
				/ weeks_cal.get(0) * 100);
		cal_week_run_text.setText(String.valueOf(week_run_cons_values));
		cal_week_walk_text.setText(String.valueOf(week_walk_cons_values));
		((RectangularProgressBar) week_rectang)
				.setProgress(week_activity_consue_precent);
		// Progress is the resting share of the week total: 5740 resting and 1200 activity give 82.
		int week_circle_precent = (int) ((float) weekRestConsume
				/ (weeks_cal.get(0) + weekRestConsume) * 100);
		((RoundProgressBar) week_stepCityCircle)
				.setProgress(week_circle_precent);
		((RoundProgressBar) week_stepCityCircle).setRingText(weeks_cal.get(0)
				+ weekRestConsume);

		this.weekPager.setOnPageChangeListener(weekPagerListener());
	}

	/**
	 * Type 0 covers the current week: the hours so far today plus full days since Sunday (weekDay
	 * + 1 counts today). Any other type returns seven full days.
	 */
	public int getCurrentWeekRestCons(int type) {
		Time time = new Time();
		time.setToNow();
		// Time.weekDay is 0 for Sunday, so week_day runs from 1 to 7. Example: Wednesday (weekDay
		// 3) at 10 hours with 70 per hour gives 700 + 1680 * 3 = 5740.
		int week_day = time.weekDay + 1;
		int hours = Utils.getCurrentTime();
		int weekConse = 0;

		if (type == 0) {
			int curren = week_day;
			weekConse = getRestconsume(hours, height, weight, age, sex)
					+ getRestconsume(24, height, weight, age, sex)
					* (curren - 1);
		} else {

			weekConse = getRestconsume(24, height, weight, age, sex) * 7;

		}
		return weekConse;
	}

	/**
	 * Sums each inner list; used for both week groups and month groups of running and walking
	 * steps.
	 */
	public ArrayList<Integer> getweeks_activitysteps(
			ArrayList<ArrayList<Integer>> weekarr_values) {
		ArrayList<Integer> steps = new ArrayList<Integer>();
		for (int i = 0; i < weekarr_values.size(); i++) {
			int values = 0;
			for (int j = 0; j < weekarr_values.get(i).size(); j++) {
				values = values + weekarr_values.get(i).get(j);
			}
			steps.add(values);
		}
		return steps;
	}

	/**
	 * Pads the list in place with 6 - weekDay leading zeros, so the current week fills a full
	 * group of seven, then cuts it into sevens, topping up the last group with zeros. Each group
	 * is reversed to read Sunday to Saturday.
	 */
	public ArrayList<ArrayList<Integer>> getweekdata(ArrayList<Integer> mPaths) {
		ArrayList<ArrayList<Integer>> week_arr = new ArrayList<ArrayList<Integer>>();
		Time time = new Time();
		time.setToNow();
		int weeks = time.weekDay;
		// Saturday (weekDay 6) needs no padding and falls to the default case.
		switch (weeks) {
		case 0:
			for (int i = 0; i < 6; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 1:
			for (int i = 0; i < 5; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 2:
			for (int i = 0; i < 4; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 3:
			for (int i = 0; i < 3; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 4:
			for (int i = 0; i < 2; i++) {
				mPaths.add(0, 0);
			}
			break;
		case 5:
			for (int i = 0; i < 1; i++) {
				mPaths.add(0, 0);
			}
			break;

		default:
			break;
		}

		// Example for Wednesday: three zeros are added, giving [0,0,0,Wed,Tue,Mon,Sun, ...], and
		// the first group reversed is [Sun,Mon,Tue,Wed,0,0,0].
		int cout = 0;
		int pagenum = 0;
		// Ceiling of size / 7. For 10 entries there are two pages; the second is topped up with
		// four zeros, which end up at its start after reversing.
		if (mPaths.size() % 7 == 0) {
			pagenum = mPaths.size() / 7;
		} else {

			pagenum = mPaths.size() / 7 + 1;
		}

		for (int i = 0; i < pagenum; i++) {

			ArrayList<Integer> week = new ArrayList<Integer>();
			ArrayList<Integer> p_week = new ArrayList<Integer>();
			for (int j = 0; j < 7; j++) {
				if (cout < mPaths.size()) {

					week.add(mPaths.get(cout));
					cout++;
				} else {

					week.add(0);
				}

			}

			for (int j = 6; j >= 0; j--) {
				p_week.add(week.get(j));
			}
			week_arr.add(p_week);

		}

		return week_arr;
	}

	/**
	 * Rebuilds weeks_cal with each week's sum, and weeks_precent with that sum as a percent of
	 * seven days at the goal. Example: 7000 over 7 days at 2000 gives 50.
	 */
	public void getweeks_cal(ArrayList<ArrayList<Integer>> weekarr_values) {
		weeks_cal = new ArrayList<Integer>();
		weeks_precent = new ArrayList<Integer>();
		for (int i = 0; i < weekarr_values.size(); i++) {
			int values = 0;
			int percent = 0;
			for (int j = 0; j < weekarr_values.get(i).size(); j++) {
				values = values + weekarr_values.get(i).get(j);
			}
			percent = (int) (values / ((float) weekarr_values.get(i).size() * target) * 100.0f);
			weeks_cal.add(values);
			weeks_precent.add(percent);
		}

	}

	/**
	 * Groups the per-day lists into calendar months, page 0 being the current month, and fills the
	 * month summary and goal-day calendar for page 0. Several helpers here reset month_arr and
	 * year_arr, so the last of those calls decides what the adapter and listener see.
	 */
	public void initmonthpager() {
		monthPager = (ViewPager) this.findViewById(R.id.cal_month_pager);
		float bi = 0.423f;
		int monthpercent = (int) (screenheight * bi);
		LayoutParams monthPager_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, monthpercent);
		monthdapter = new CalorieMonthTabhostAdapter(this);
		// getmonthdata pads this list in place below, and the padded list is what the adapter
		// receives.
		ArrayList<Integer> months = getdaysdata(days, Targetarr);
		ArrayList<Integer> monthsvalues_data = getdaysvalues(days);
		ArrayList<Integer> standmonthsvalues_data = getStanddaysvalues(days);

		ArrayList<ArrayList<Integer>> months_data = getmonthdata(months);
		// The result is discarded; the call still pads months again and rebuilds month_arr and
		// year_arr.
		getmonthdata(months);
		ArrayList<ArrayList<Integer>> months_values = getmonthdata(monthsvalues_data);
		// A copy again, because getmonthTarget inserts default goals of 2000 into its argument,
		// and the day tab still reads Targetarr.
		ArrayList<Integer> copyTargetArr = getCopy(Targetarr);
		ArrayList<ArrayList<Integer>> months_target = getmonthTarget(copyTargetArr);
		// Daily totals with resting energy, grouped by month; they are compared with months_target
		// for the goal-day count and the calendar.
		months_standard_values = getmonthdata(standmonthsvalues_data);
		getmonth_totalcal(months_values);

		// Copies, so the step lists used by the day tab are not padded.
		ArrayList<Integer> fmonthwakingConsDays = getCopy(walkingSteps);
		ArrayList<Integer> fmonthrunConsDays = getCopy(runstepnum);
		ArrayList<ArrayList<Integer>> montharr_walkingCons = getmonthdata(fmonthwakingConsDays);
		ArrayList<ArrayList<Integer>> montharr_runningCons = getmonthdata(fmonthrunConsDays);
		monthrunning_Consvalues = getweeks_activitysteps(montharr_runningCons);
		monthwalking_Consvalues = getweeks_activitysteps(montharr_walkingCons);
		// year_arr and month_arr here come from the last getmonthdata call, on the running-step
		// copy, and the adapter reads them as each page's year and month.
		monthdapter.change(months, months_data, year_arr, month_arr, target);
		monthdapter.getdisplay(screenwindth, monthpercent);
		monthPager.setAdapter(monthdapter);
		monthPager.setLayoutParams(monthPager_params);
		initmonthcircleview();
		initmonthtotaltime();
		monthinitrectangview();
		initmonthstandardtime();
		// Page 0's month activity total, shown in both labels.
		month_tatalactivity_cons_values.setText(String
				.valueOf(month_cal.get(0)));
		month_tatalactivity_cons.setText(String.valueOf(month_cal.get(0)));
		// Example: on the 10th at 10 hours with 70 per hour, 700 + 1680 * 9 = 15820.
		monthRestConsume = getCurrentMonthcons(0);
		cal_month_rest_num.setText(String.valueOf(monthRestConsume));
		int cal_month_ciecle_precent = (int) ((float) monthRestConsume
				/ (month_cal.get(0) + monthRestConsume) * 100);
		((RoundProgressBar) month_stepCityCircle)
				.setProgress(cal_month_ciecle_precent);
		((RoundProgressBar) month_stepCityCircle).setRingText(month_cal.get(0)
				+ monthRestConsume);
		// The same walking/running split as on the week tab, applied to month sums.
		float f = (float) monthwalking_Consvalues.get(0)
				/ (monthwalking_Consvalues.get(0) + monthrunning_Consvalues
						.get(0));
		int month_walkCons_values = (int) (month_cal.get(0) * f);
		int month_runCons_values = month_cal.get(0) - month_walkCons_values;

		int month_retange_precent = (int) ((float) month_walkCons_values
				/ month_cal.get(0) * 100);
		cal_month_run_text.setText(String.valueOf(month_runCons_values));
		cal_month_walk_text.setText(String.valueOf(month_walkCons_values));
		((RectangularProgressBar) month_rectang)
				.setProgress(month_retange_precent);

		// 21 and 1 are the fixed c and d arguments of the weekday formula in getStandardDaysList;
		// y and m are page 0's year and month.
		getStandardDaysList(year_arr.get(0), 21, month_arr.get(0), 1,
				months_standard_values.get(0), months_target.get(0));
		// Counts days whose total with resting energy is strictly above that day's goal, while the
		// calendar marks days at or above it.
		int standarddays = getmonthStandarDays(months_standard_values.get(0),
				months_target.get(0));

		cal_standard_days_num.setText(String.valueOf(standarddays));
		// The listener captures months_target for the other pages.
		this.monthPager.setOnPageChangeListener(monthPagerListener(months_target));
	}

	/**
	 * Counts entries strictly above the goal at the same index, skipping indexes beyond tar.
	 * Unlike getStandardDays, it does not exclude a goal of 0.
	 */
	public int getmonthStandarDays(ArrayList<Integer> monthlist,
			ArrayList<Integer> tar) {
		int days = 0;
		for (int i = 0; i < monthlist.size(); i++) {
			if (tar.size() > i) {
				if (monthlist.get(i) > tar.get(i)) {
					days++;

				}

			}

		}
		return days;
	}

	/**
	 * Element-by-element copy into a new list, so callers can hand it to the padding helpers,
	 * which insert into their argument.
	 */
	public ArrayList<Integer> getCopy(ArrayList<Integer> arr) {
		ArrayList<Integer> fwakingtimeDays = new ArrayList<Integer>();
		for (int i = 0; i < arr.size(); i++) {

			fwakingtimeDays.add(arr.get(i));
		}
		return fwakingtimeDays;
	}

	/**
	 * Type 0 counts today's elapsed hours plus full days for the earlier days of this month; any
	 * other type is an older month's page, counted as that month's full days.
	 */
	public int getCurrentMonthcons(int type) {
		Time time = new Time();
		time.setToNow();
		time.setToNow();
		int month_day = time.monthDay;
		int curren = 0;
		int monthcons = 0;

		if (type == 0) {
			curren = month_day;
			int hours = Utils.getCurrentTime();

			monthcons = getRestconsume(hours, height, weight, age, sex)
					+ getRestconsume(24, height, weight, age, sex)
					* (curren - 1);
		} else {

			// For a page other than 0, the day count comes from Utils.getmonth_days for that
			// page's month and year in month_arr and year_arr. Example: 31 days at 1680 gives
			// 52080.
			curren = Utils.getmonth_days(month_arr.get(type), year_arr.get(type));
			monthcons = curren * getRestconsume(24, height, weight, age, sex);

		}
		return monthcons;
	}

	/**
	 * Pads the list in place with zeros for the days left in the current month, then cuts it into
	 * calendar months going backwards, each reversed to start from day 1. month_arr and year_arr
	 * are rebuilt with one entry per month page.
	 */
	public ArrayList<ArrayList<Integer>> getmonthdata(ArrayList<Integer> mPaths) {
		ArrayList<ArrayList<Integer>> months_data = new ArrayList<ArrayList<Integer>>();
		month_arr = new ArrayList<Integer>();
		year_arr = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		// Time.month is 0-based, so month runs from 1 to 12.
		int month = time.month + 1;
		int day = time.monthDay;
		int curren_days = Utils.getmonth_days(month, year);

		// Example: on 10 June, a 30-day month, 20 zeros go in front. The first 30 entries are [20
		// zeros, Jun 10 ... Jun 1], which reverse to Jun 1 ... Jun 10 followed by 20 zeros.
		int iffer_days = curren_days - day;
		
		for (int i = 0; i < iffer_days; i++) {

			mPaths.add(0, 0);
		}


		boolean flag = true;
		int count = 0;
		int surplus_days = mPaths.size();
		// The loop ends once the remaining entries fit in one month; an empty list still yields
		// one all-zero page for the current month.
		while (flag) {

			ArrayList<Integer> single_month = new ArrayList<Integer>();
			ArrayList<Integer> p_single_month = new ArrayList<Integer>();
			month_arr.add(month);
			year_arr.add(year);
			curren_days = Utils.getmonth_days(month, year);
			if (surplus_days == curren_days) {

				for (int i = 0; i < curren_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
				flag = false;
			} else if (surplus_days < curren_days) {
				for (int i = 0; i < surplus_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				for (int i = 0; i < curren_days - surplus_days; i++) {
					single_month.add(0);
					count++;
				}

				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
				flag = false;

			} else if (surplus_days > curren_days) {

				for (int i = 0; i < curren_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				// Steps back one month, wrapping to December of the previous year after January.
				month--;
				surplus_days = surplus_days - curren_days;
				if (month == 0) {

					year = year - 1;
					month = 12;
				}
				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
			}

			months_data.add(p_single_month);

		}

		return months_data;
	}

	/**
	 * Same grouping as getmonthdata, but padding and topping up use a goal of 2000 instead of 0,
	 * so pages without data still have a goal. It also rebuilds month_arr and year_arr.
	 */
	public ArrayList<ArrayList<Integer>> getmonthTarget(ArrayList<Integer> mPaths) {
		ArrayList<ArrayList<Integer>> months_data = new ArrayList<ArrayList<Integer>>();
		month_arr = new ArrayList<Integer>();
		year_arr = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		int curren_days = Utils.getmonth_days(month, year);

		int iffer_days = curren_days - day;
		for (int i = 0; i < iffer_days; i++) {

			mPaths.add(0, 2000);
		}

		boolean flag = true;
		int count = 0;
		int surplus_days = mPaths.size();
		while (flag) {

			ArrayList<Integer> single_month = new ArrayList<Integer>();
			ArrayList<Integer> p_single_month = new ArrayList<Integer>();
			month_arr.add(month);
			year_arr.add(year);
			curren_days = Utils.getmonth_days(month, year);
			if (surplus_days == curren_days) {

				for (int i = 0; i < curren_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
				flag = false;
			} else if (surplus_days < curren_days) {
				for (int i = 0; i < surplus_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				for (int i = 0; i < curren_days - surplus_days; i++) {
					single_month.add(2000);
					count++;
				}

				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
				flag = false;

			} else if (surplus_days > curren_days) {

				for (int i = 0; i < curren_days; i++) {

					single_month.add(mPaths.get(count));
					count++;
				}
				month--;
				surplus_days = surplus_days - curren_days;
				if (month == 0) {

					year = year - 1;
					month = 12;
				}
				for (int j = curren_days - 1; j >= 0; j--) {
					p_single_month.add(single_month.get(j));
				}
			}

			months_data.add(p_single_month);

		}

		return months_data;
	}

	/**
	 * Rebuilds month_cal with each month's activity sum, and month_precent with that sum against
	 * 2400 per day. Example: 36000 over 30 days gives 50.
	 */
	public void getmonth_totalcal(ArrayList<ArrayList<Integer>> weekarr_values) {
		month_cal = new ArrayList<Integer>();
		month_precent = new ArrayList<Integer>();
		for (int i = 0; i < weekarr_values.size(); i++) {
			int values = 0;
			int percent = 0;
			for (int j = 0; j < weekarr_values.get(i).size(); j++) {
				values = values + weekarr_values.get(i).get(j);
			}

			percent = (int) (values / (weekarr_values.get(i).size() * 2400f) * 100);
			month_cal.add(values);
			month_precent.add(percent);
		}

	}

	/**
	 * Builds per-year pages of month values, the bars for the most and least active months, and
	 * the season panels for page 0.
	 */
	public void inityearpager() {
		yearPager = (ViewPager) this.findViewById(R.id.cal_year_pager);
		float bi = 0.423f;
		int monthpercent = (int) (screenheight * bi);
		LayoutParams yearPager_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, monthpercent);
		yeardapter = new CalorieYearTabhostAdapter(this);
		// The result is discarded; the call only resets days_cal.
		getdaysdata(this.days, Targetarr);
		ArrayList<Integer> all_days_values = getdaysvalues(this.days);
		ArrayList<Integer> standmonthsvalues_data = getStanddaysvalues(this.days);
		ArrayList<ArrayList<Integer>> months_data = getmonthdata(all_days_values);
		ArrayList<ArrayList<Integer>> standmonths_data = getmonthdata(standmonthsvalues_data);
		// months gets each month's activity sum as a percent of 300 per day, and month_arr_values
		// gets the sums.
		ArrayList<Integer> months = getmontharrdata(months_data);
		// The result is discarded, but month_arr_values is rebuilt from the totals that include
		// resting energy, so year_values below is built from those totals rather than from
		// activity alone.
		getmontharrdata(standmonths_data);
		ArrayList<ArrayList<Integer>> year_data = getyeardata(months);
		// getyeardata pads month_arr_values in place and rebuilds years.
		ArrayList<ArrayList<Integer>> year_values = getyeardata(month_arr_values);
		
		ArrayList<Integer> copyTargetArr = getCopy(Targetarr);
		ArrayList<ArrayList<Integer>> months_target = getmonthTarget(copyTargetArr);
		// Each getyearDaysdata call rebuilds years; the last one, on standmonths_data, sets what
		// the adapter receives.
		this.year_month_targets = getyearDaysdata(months_target);
		this.year_month_values = getyearDaysdata(months_data);
		this.Standyear_month_values = getyearDaysdata(standmonths_data);// daily totals including resting consumption, grouped by year and month

		yeardapter.change(months, year_data, years, target);
		yeardapter.getdisplay(screenwindth, monthpercent);
		yearPager.setAdapter(yeardapter);
		yearPager.setLayoutParams(yearPager_params);
		inityearactivter();

		// The most active calorie consumption month sum

		int most_month_values = getmsotmonth(year_values.get(0));// The most of a month

		String mosttext = getmonttext(most_month_values);

		// The most active month's bar is drawn full, or empty when even that month's total is 0.
		if (year_values.get(0).get(most_month_values) > 0) {
			initdrawyearRetange(year_activity_amount_min, 51,
					activity_amount_width, 5, mosttext, 100);

		} else {
			initdrawyearRetange(year_activity_amount_min, 51,
					activity_amount_width, 5, mosttext, 0);
		}
		// When the minimum monthly active calories consumed percentage with the most month

		int less_month_values = getlessmonth(year_values.get(0));
		
		// The two indexes match when the last occurrence of the smallest nonzero total is the
		// first occurrence of the largest, as when only one month has a nonzero total. The least
		// bar is then blank and its label reads 0.
		if (less_month_values == most_month_values) {
			initdrawyearRetange(year_activity_amount, 51,
					activity_amount_width, 6, "", 0);
			cal_most_month.setText(String.valueOf(0));
		} else {

			String lesstext = getmonttext(less_month_values);
			// Example: a least total of 3000 and a most total of 12000 draw the least bar at 25.
			year_RetangePrecent = (int) ((float) year_values.get(0).get(
					less_month_values)
					/ year_values.get(0).get(most_month_values) * 100);
			initdrawyearRetange(year_activity_amount, 51,
					activity_amount_width, 6, lesstext, year_RetangePrecent);
			// cal_most_month receives the least active month's total, and cal_less_month below
			// receives the most active month's.
			cal_most_month.setText(String.valueOf(year_values.get(0).get(
					less_month_values)));

		}

		// Page 0's year: month totals, per-month daily totals with resting energy, and per-month
		// goals.
		initseasondata(year_values.get(0), Standyear_month_values.get(0),
				year_month_targets.get(0));
		int theLestMonthValue = year_values.get(0).get(most_month_values);
		cal_less_month.setText(String.valueOf(theLestMonthValue));
		this.yearPager.setOnPageChangeListener(yearPagerListener(year_values, year_month_targets));
	}

	/**
	 * Returns the index of the first largest value; when all values are 0 or negative it returns
	 * 0.
	 */
	public int getmsotmonth(ArrayList<Integer> years) {

		int most_cal_month = 0;
		int month = 0;
		for (int i = 0; i < years.size(); i++) {

			if (most_cal_month < years.get(i)) {

				most_cal_month = years.get(i);
				month = i;
			}

		}
		return month;
	}

	/**
	 * Finds the smallest nonzero value and returns the last index holding it. If every value is 0
	 * it searches for 0 and so returns the last index, 11 for a year list.
	 */
	public int getlessmonth(ArrayList<Integer> years) {

		int less_cal_month = 0;
		int month = 0;
		ArrayList<Integer> had_calyeard = new ArrayList<Integer>();

		for (int i = 0; i < years.size(); i++) {

			if (years.get(i) != 0) {
				had_calyeard.add(years.get(i));
			}

		}
		if (had_calyeard.size() != 0) {

			less_cal_month = had_calyeard.get(0);
			for (int i = 0; i < had_calyeard.size(); i++) {

				if (less_cal_month > had_calyeard.get(i)) {

					less_cal_month = had_calyeard.get(i);
				}
			}

		} else {

			less_cal_month = 0;
		}

		for (int i = 0; i < years.size(); i++) {

			if (less_cal_month == years.get(i)) {

				month = i;
			}

		}

		return month;
	}

	/**
	 * Pads in place with 12 - month leading zeros, so the current year fills a group of twelve,
	 * cuts the list into years going backwards, and reverses each year so January comes first;
	 * years is rebuilt with one entry per page. Example in June: six zeros, then Jun ... Jan,
	 * which reverses to Jan ... Jun followed by six zeros.
	 */
	public ArrayList<ArrayList<Integer>> getyeardata(ArrayList<Integer> mPaths) {
		ArrayList<ArrayList<Integer>> year_data = new ArrayList<ArrayList<Integer>>();
		years = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;

		int iffer_month = 12 - month;
		for (int i = 0; i < iffer_month; i++) {

			mPaths.add(0, 0);
		}

		boolean flag = true;
		int count = 0;
		int surplus_mobths = mPaths.size();
		while (flag) {

			ArrayList<Integer> single_year = new ArrayList<Integer>();
			ArrayList<Integer> p_single_year = new ArrayList<Integer>();
			years.add(year);
			if (surplus_mobths == 12) {

				for (int i = 0; i < 12; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
				flag = false;
			} else if (surplus_mobths < 12) {
				for (int i = 0; i < surplus_mobths; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				// A short oldest year is topped up with zeros, which end up as its earliest
				// months.
				for (int i = 0; i < 12 - surplus_mobths; i++) {
					single_year.add(0);
					count++;
				}

				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
				flag = false;

			} else if (surplus_mobths > 12) {

				for (int i = 0; i < 12; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				surplus_mobths = surplus_mobths - 12;
				year = year - 1;
				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
			}

			year_data.add(p_single_year);

		}

		return year_data;
	}

	/**
	 * The same year grouping as getyeardata, for lists of month lists. Every padding slot is the
	 * same 30-zero list instance, and years is rebuilt.
	 */
	public ArrayList<ArrayList<ArrayList<Integer>>> getyearDaysdata(
			ArrayList<ArrayList<Integer>> mPaths) {
		ArrayList<ArrayList<ArrayList<Integer>>> year_data = new ArrayList<ArrayList<ArrayList<Integer>>>();
		ArrayList<Integer> month_data = new ArrayList<Integer>();
		
		for (int i = 0; i < 30; i++) {
			month_data.add(0);
		}
		
		years = new ArrayList<Integer>();
		Time time = new Time();
		time.setToNow();
		int year = time.year;
		int month = time.month + 1;

		int iffer_month = 12 - month;
		for (int i = 0; i < iffer_month; i++) {

			mPaths.add(0, month_data);
		}

		boolean flag = true;
		int count = 0;
		int surplus_mobths = mPaths.size();
		while (flag) {

			ArrayList<ArrayList<Integer>> single_year = new ArrayList<ArrayList<Integer>>();
			ArrayList<ArrayList<Integer>> p_single_year = new ArrayList<ArrayList<Integer>>();
			years.add(year);
			if (surplus_mobths == 12) {

				for (int i = 0; i < 12; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
				flag = false;
			} else if (surplus_mobths < 12) {
				for (int i = 0; i < surplus_mobths; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				for (int i = 0; i < 12 - surplus_mobths; i++) {
					single_year.add(month_data);
					count++;
				}

				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
				flag = false;

			} else if (surplus_mobths > 12) {

				for (int i = 0; i < 12; i++) {

					single_year.add(mPaths.get(count));
					count++;
				}
				surplus_mobths = surplus_mobths - 12;
				year = year - 1;
				for (int j = 11; j >= 0; j--) {
					p_single_year.add(single_year.get(j));
				}
			}

			year_data.add(p_single_year);

		}

		return year_data;
	}

	/**
	 * Returns each month's sum as a percent of 300 per day and replaces month_arr_values with the
	 * sums. Example: 4500 over 30 days gives 50.
	 */
	public ArrayList<Integer> getmontharrdata(
			ArrayList<ArrayList<Integer>> all_month_data) {
		ArrayList<Integer> months = new ArrayList<Integer>();
		month_arr_values = new ArrayList<Integer>();
		for (int i = 0; i < all_month_data.size(); i++) {
			int values = 0;
			int percent = 0;
			for (int j = 0; j < all_month_data.get(i).size(); j++) {
				values = values + all_month_data.get(i).get(j);
			}
			percent = (int) (values / (all_month_data.get(i).size() * 300f) * 100);
			months.add(percent);
			month_arr_values.add(values);
		}
		return months;
	}

	/**
	 * Sizes the year panels from the screen size and looks up the season and month views that
	 * initseasondata and the year listener write to, so it must run before either of them.
	 */
	public void inityearactivter() {
		LinearLayout yearaccount = (LinearLayout) this
				.findViewById(R.id.cal_year_activitymonth);
		float yearcount = 0.168f;
		int count_percent = (int) (screenheight * yearcount);
		LayoutParams yearaccount_params = new LayoutParams(screenwindth,
				count_percent);
		yearaccount.setLayoutParams(yearaccount_params);
		// year_activity_amount is bound to the _min view id and year_activity_amount_min to the
		// _max id; the least month is drawn into the first and the most month into the second.
		year_activity_amount = (LinearLayout) this
				.findViewById(R.id.cal_year_activity_amount_min);
		year_activity_amount_min = (LinearLayout) this
				.findViewById(R.id.cal_year_activity_amount_max);
		// Each month bar is 35% of the screen width and 51 px tall, the same height that is passed
		// to initdrawyearRetange.
		activity_amount_width = (int) (screenwindth * 0.35f);
		
		LayoutParams activity_amount_params = new LayoutParams(
				activity_amount_width, 51);
		activity_amount_params.leftMargin = 30;
		year_activity_amount.setLayoutParams(activity_amount_params);
		year_activity_amount_min.setLayoutParams(activity_amount_params);
		// The whole year four quarters of the amount of a supplementary

		LinearLayout year_spring = (LinearLayout) this
				.findViewById(R.id.cal_year_spring);
		LinearLayout year_summer = (LinearLayout) this
				.findViewById(R.id.cal_year_summer);
		LinearLayout year_autumn = (LinearLayout) this
				.findViewById(R.id.cal_year_autumn);
		LinearLayout year_winter = (LinearLayout) this
				.findViewById(R.id.cal_year_winter);
		// Season rows are inset 54 px on the left, narrowed by 108 px, and 10.2% of the screen
		// height tall.
		int seasonwidth = screenwindth - 108;
		int seasonheight = (int) (screenheight * 0.102f);
		LayoutParams season_params = new LayoutParams(seasonwidth, seasonheight);
		season_params.leftMargin = 54;
		season_params.topMargin = 25;
		year_spring.setLayoutParams(season_params);
		year_summer.setLayoutParams(season_params);
		year_autumn.setLayoutParams(season_params);
		year_winter.setLayoutParams(season_params);

		cal_spring_image = (ImageView) this.findViewById(R.id.cal_spring_image);
		cal_summer_image = (ImageView) this.findViewById(R.id.cal_summer_image);
		cal_autumn_image = (ImageView) this.findViewById(R.id.cal_autumn_image);
		cal_winter_image = (ImageView) this.findViewById(R.id.cal_winter_image);

		cal_most_month = (TextView) this
				.findViewById(R.id.cal_year_min_activtermonth_num);
		cal_less_month = (TextView) this
				.findViewById(R.id.cal_year_max_activtermonth_num);

		cal_spring_text = (TextView) this.findViewById(R.id.cal_spring_text);
		cal_summer_text = (TextView) this.findViewById(R.id.cal_summer_text);
		cal_autumn_text = (TextView) this.findViewById(R.id.cal_autumn_text);
		cal_winter_text = (TextView) this.findViewById(R.id.cal_winter_text);
		cal_spring_values = (TextView) this.findViewById(R.id.cal_spring_values);
		cal_summer_values = (TextView) this.findViewById(R.id.cal_summer_values);
		cal_autumn_values = (TextView) this.findViewById(R.id.cal_autumn_values);
		cal_winter_values = (TextView) this.findViewById(R.id.cal_winter_values);

		spring_standard_number = (TextView) this
				.findViewById(R.id.spring_standard_number);
		summer_standard_number = (TextView) this
				.findViewById(R.id.summer_standard_number);
		autumn_standard_number = (TextView) this
				.findViewById(R.id.autumn_standard_number);
		winter_standard_number = (TextView) this
				.findViewById(R.id.winter_standard_number);
	}

	/**
	 * Splits the 12 January-first month totals into quarters 0-2, 3-5, 6-8 and 9-11. A quarter
	 * whose three months are all 0 is greyed out with zeros; otherwise it shows the quarter's sum
	 * and the number of days above goal across its three months.
	 */
	public void initseasondata(ArrayList<Integer> year,
			ArrayList<ArrayList<Integer>> year_month_values,
			ArrayList<ArrayList<Integer>> ytargetarr) {
		if (year.get(0) == 0 && year.get(1) == 0 && year.get(2) == 0) {
			cal_spring_image.setBackgroundResource(R.drawable.spring_non);
			cal_spring_text.setTextColor(getResources()
					.getColor(R.color.darkgray));
			cal_spring_values.setText(String.valueOf(0));
			spring_standard_number.setText(String.valueOf(0));

			spring_standard_number.setTextColor(getResources().getColor(
					R.color.darkgray));
		} else {

			cal_spring_image.setBackgroundResource(R.drawable.spring_nor);
			cal_spring_text.setTextColor(getResources().getColor(
					R.color.grass_green));
			int spring_values = year.get(0) + year.get(1) + year.get(2);
			cal_spring_values.setText(String.valueOf(spring_values));
            // Uses the totals with resting energy and the per-month goals for the same three
            // months.
            int springStandardDays = getStandardDays(year_month_values.get(0),
					ytargetarr.get(0))
					+ getStandardDays(year_month_values.get(1),
							ytargetarr.get(1))
					+ getStandardDays(year_month_values.get(2),
							ytargetarr.get(2));
			spring_standard_number.setText(String.valueOf(springStandardDays));
			spring_standard_number.setTextColor(getResources().getColor(
					R.color.grass_green));
		}

		if (year.get(3) == 0 && year.get(4) == 0 && year.get(5) == 0) {
			cal_summer_image.setBackgroundResource(R.drawable.summer_non);
			cal_summer_text.setTextColor(getResources()
					.getColor(R.color.darkgray));
			cal_summer_values.setText(String.valueOf(0));
			cal_summer_values.setTextColor(getResources().getColor(
					R.color.darkgray));
			summer_standard_number.setText(String.valueOf(0));
			summer_standard_number.setTextColor(getResources().getColor(
					R.color.darkgray));
		} else {
			cal_summer_image.setBackgroundResource(R.drawable.summer_nor);
			cal_summer_text.setTextColor(getResources().getColor(
					R.color.calorie_orange));
			int summer_values = year.get(3) + year.get(4) + year.get(5);
			cal_summer_values.setText(String.valueOf(summer_values));
			cal_summer_values.setTextColor(getResources().getColor(
					R.color.calorie_orange));
			int summerStandardDays = getStandardDays(year_month_values.get(3),
					ytargetarr.get(3))
					+ getStandardDays(year_month_values.get(4),
							ytargetarr.get(4))
					+ getStandardDays(year_month_values.get(5),
							ytargetarr.get(5));
			summer_standard_number.setText(String.valueOf(summerStandardDays));
			summer_standard_number.setTextColor(getResources().getColor(
					R.color.calorie_orange));
		}
		if (year.get(6) == 0 && year.get(7) == 0 && year.get(8) == 0) {
			cal_autumn_image.setBackgroundResource(R.drawable.atu_non);
			cal_autumn_text.setTextColor(getResources()
					.getColor(R.color.darkgray));
			cal_autumn_values.setText(String.valueOf(0));
			cal_autumn_values.setTextColor(getResources().getColor(
					R.color.darkgray));
			autumn_standard_number.setText(String.valueOf(0));
			autumn_standard_number.setTextColor(getResources().getColor(
					R.color.darkgray));
		} else {
			cal_autumn_image.setBackgroundResource(R.drawable.aut_nor);
			cal_autumn_text.setTextColor(getResources().getColor(
					R.color.pale_orange));
			int autumn_values = year.get(6) + year.get(7) + year.get(8);
			cal_autumn_values.setText(String.valueOf(autumn_values));
			cal_autumn_values.setTextColor(getResources().getColor(
					R.color.pale_orange));
			int autumnStandardDays = getStandardDays(year_month_values.get(6),
					ytargetarr.get(6))
					+ getStandardDays(year_month_values.get(7),
							ytargetarr.get(7))
					+ getStandardDays(year_month_values.get(8),
							ytargetarr.get(8));
			autumn_standard_number.setText(String.valueOf(autumnStandardDays));
			autumn_standard_number.setTextColor(getResources().getColor(
					R.color.pale_orange));
		}

		if (year.get(9) == 0 && year.get(10) == 0 && year.get(11) == 0) {
			cal_winter_image.setBackgroundResource(R.drawable.winter_non);
			cal_winter_text.setTextColor(getResources()
					.getColor(R.color.darkgray));
			cal_winter_values.setText(String.valueOf(0));
			cal_winter_values.setTextColor(getResources().getColor(
					R.color.darkgray));
			winter_standard_number.setText(String.valueOf(0));
			winter_standard_number.setTextColor(getResources().getColor(
					R.color.darkgray));
		} else {
			cal_winter_image.setBackgroundResource(R.drawable.winnter_nor);
			cal_winter_text.setTextColor(getResources().getColor(
					R.color.deepblue));
			int winter_values = year.get(9) + year.get(10) + year.get(11);
			cal_winter_values.setText(String.valueOf(winter_values));
			cal_winter_values.setTextColor(getResources().getColor(
					R.color.deepblue));
            int winterStandardDays = getStandardDays(year_month_values.get(9),
					ytargetarr.get(9))
					+ getStandardDays(year_month_values.get(10),
							ytargetarr.get(10))
					+ getStandardDays(year_month_values.get(11),
							ytargetarr.get(11));
			winter_standard_number.setText(String.valueOf(winterStandardDays));
			winter_standard_number.setTextColor(getResources().getColor(
					R.color.deepblue));
		}
	}

	/**
	 * Counts days whose value is strictly above a nonzero goal at the same index, ignoring days
	 * beyond ytar. Example: values [2100, 1900, 2500] with goals [2000, 2000, 0] count 1.
	 */
	public int getStandardDays(ArrayList<Integer> days,
			ArrayList<Integer> ytar) {
		int StandardDays = 0;
		for (int i = 0; i < days.size(); i++) {

			if (ytar.size() > i) {

				if (days.get(i) > ytar.get(i) && ytar.get(i) != 0) {

					StandardDays++;
				}
			}
		}
		return StandardDays;
	}

	/**
	 * Sizes the week summary row, styles its ring and places the text columns beside it. The
	 * ring's 25 and 7500 are placeholders that initWeekpager replaces.
	 */
	@SuppressLint("ResourceAsColor")
	public void initweekcircleview() {

        // Calculate the calories and other information
		LinearLayout weekaccount = (LinearLayout) this
				.findViewById(R.id.cal_week_count_linear);
		// The left line
		LinearLayout weekcircleview_two_linear = (LinearLayout) this
				.findViewById(R.id.cal_Linear_text);
		// Linear layout in right line number
		LinearLayout weekcircleview_three_linear = (LinearLayout) this
				.findViewById(R.id.cal_Linear_num);
		// Rest linear layout to the right line units
		LinearLayout weekcircleview_four_linear = (LinearLayout) this
				.findViewById(R.id.cal_Linear_unit);
		// Each text column's width from Utils.getWidgetWidth goes into the margin calculation
		// below.
		int weekcircleview_two_linear_width = Utils
				.getWidgetWidth(weekcircleview_two_linear);
		int weekcircleview_three_linear_width = Utils
				.getWidgetWidth(weekcircleview_three_linear);
		int weekcircleview_four_linear_width = Utils
				.getWidgetWidth(weekcircleview_four_linear);

		float weekcount = 0.219f;
		int count_percent = (int) (screenheight * weekcount);
		float circlecount = 0.272f;
		int circle_percent = (int) (screenwindth * circlecount);
		LayoutParams weekaccount_params = new LayoutParams(screenwindth,
				count_percent);
		weekaccount.setLayoutParams(weekaccount_params);

		LayoutParams weeekcircle_params = new LayoutParams(circle_percent,
				circle_percent);
		week_stepCityCircle = this.findViewById(R.id.cal_week_roundProgressBar);
		week_stepCityCircle.setLayoutParams(weeekcircle_params);
		((RoundProgressBar) week_stepCityCircle).setProgress(25);
		((RoundProgressBar) week_stepCityCircle).setstyletext(true);
		((RoundProgressBar) week_stepCityCircle)
				.setRingTextType(getResources().getString(
						R.string.mainband_cal_unit));
		((RoundProgressBar) week_stepCityCircle).setRingText(7500);
		((RoundProgressBar) week_stepCityCircle).setTextSize(28);
		((RoundProgressBar) week_stepCityCircle).setTexttypeSize(24);
		((RoundProgressBar) week_stepCityCircle)
				.setTextColor(R.color.calorie_orange);
		((RoundProgressBar) week_stepCityCircle)
				.setCricleProgressColor(R.color.orange);
		((RoundProgressBar) week_stepCityCircle)
				.setCricleColor(R.color.calorie_orange);
		((RoundProgressBar) week_stepCityCircle).setRoundWidth(30);

		// Half of the width left after the three text columns and two ring widths. Example: width
		// 1080, ring 293 and columns of 150, 120 and 60 give (1080 - 330 - 586) / 2 = 82, and 35
		// px less is applied.
		int weeekcircle_linear_params_left = (screenwindth
				- weekcircleview_two_linear_width
				- weekcircleview_three_linear_width
				- weekcircleview_four_linear_width - circle_percent * 2) / 2;

		LayoutParams weeekcircle_linear_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weeekcircle_linear_params.leftMargin = weeekcircle_linear_params_left - 35;
		weeekcircle_linear_params.topMargin = 80;
		weekcircleview_two_linear.setLayoutParams(weeekcircle_linear_params);

		weekcircleview_three_linear.setLayoutParams(weeekcircle_linear_params);
		LayoutParams weekcircle_ca_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weekcircle_ca_params.leftMargin = 20;
		weekcircle_ca_params.topMargin = 80;
		weekcircleview_four_linear.setLayoutParams(weekcircle_ca_params);
		activity_cons_values = (TextView) this
				.findViewById(R.id.cal_weekactivitycons_num);
		res_cons_values = (TextView) this
				.findViewById(R.id.cal_weekrestcons_num);
		week_stepCityCircle.setOnClickListener(this);

	}

	/**
	 * Sets the week total panel to 21.5% of the screen height, stored in week_total_percent, and
	 * binds its value text.
	 */
	public void initweektotaltime() {
		LinearLayout week_total_time = (LinearLayout) this
				.findViewById(R.id.cal_week_total_time);
		float total = 0.215f;
		week_total_percent = (int) (screenheight * total);
		LayoutParams week_totaltime_params = new LayoutParams(screenwindth,
				week_total_percent);
		week_total_time.setLayoutParams(week_totaltime_params);
		tatalactivity_cons_values = (TextView) this
				.findViewById(R.id.calweek_totalactivity_num);

	}

	/**
	 * Month counterpart of initweekcircleview with the same sizes; its left margin is not reduced
	 * by 35 px, and it sets no placeholder progress or ring text.
	 */
	public void initmonthcircleview() {
		LinearLayout weekaccount = (LinearLayout) this
				.findViewById(R.id.cal_month_count_linear);
		// The left line

		LinearLayout monthcircleview_two_linear = (LinearLayout) this
				.findViewById(R.id.cal_month_Linear_text);
		// Linear layout in right line number
		LinearLayout monthcircleview_three_linear = (LinearLayout) this
				.findViewById(R.id.cal_month_Linear_num);
		// The right side of the linear layout unit
		LinearLayout monthcircleview_four_linear = (LinearLayout) this
				.findViewById(R.id.cal_month_Linear_unit);
		int monthcircleview_two_linear_width = Utils
				.getWidgetWidth(monthcircleview_two_linear);
		int monthcircleview_three_linear_width = Utils
				.getWidgetWidth(monthcircleview_three_linear);
		int monthcircleview_four_linear_width = Utils
				.getWidgetWidth(monthcircleview_four_linear);
		float weekcount = 0.219f;
		int count_percent = (int) (screenheight * weekcount);
		float circlecount = 0.272f;
		int circle_percent = (int) (screenwindth * circlecount);
		LayoutParams weekaccount_params = new LayoutParams(screenwindth,
				count_percent);
		weekaccount.setLayoutParams(weekaccount_params);

		LayoutParams weeekcircle_params = new LayoutParams(circle_percent,
				circle_percent);
		month_stepCityCircle = this
				.findViewById(R.id.cal_month_roundProgressBar);
		month_stepCityCircle.setLayoutParams(weeekcircle_params);
		((RoundProgressBar) month_stepCityCircle).setstyletext(true);
		((RoundProgressBar) month_stepCityCircle)
				.setRingTextType(getResources().getString(
						R.string.mainband_cal_unit));
		((RoundProgressBar) month_stepCityCircle).setTextSize(28);
		((RoundProgressBar) month_stepCityCircle).setTexttypeSize(24);
		((RoundProgressBar) month_stepCityCircle)
				.setTextColor(R.color.calorie_orange);
		((RoundProgressBar) month_stepCityCircle)
				.setCricleProgressColor(R.color.orange);
		((RoundProgressBar) month_stepCityCircle)
				.setCricleColor(R.color.calorie_orange);
		((RoundProgressBar) month_stepCityCircle).setRoundWidth(30);

		LayoutParams monthcircle_rest_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int monthcircle_rest_params_left = (screenwindth
				- monthcircleview_two_linear_width
				- monthcircleview_three_linear_width
				- monthcircleview_four_linear_width - circle_percent * 2) / 2;
		monthcircle_rest_params.leftMargin = monthcircle_rest_params_left;
		monthcircle_rest_params.topMargin = 80;
		monthcircleview_two_linear.setLayoutParams(monthcircle_rest_params);
		monthcircleview_three_linear.setLayoutParams(monthcircle_rest_params);
		LayoutParams monthcircle_ca_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		monthcircle_ca_params.leftMargin = 20;
		monthcircle_ca_params.topMargin = 80;
		monthcircleview_four_linear.setLayoutParams(monthcircle_ca_params);
		month_stepCityCircle.setOnClickListener(this);
		month_tatalactivity_cons = (TextView) this
				.findViewById(R.id.cal_month_activiter_cons);
		cal_month_rest_num = (TextView) this
				.findViewById(R.id.cal_month_rest_num);
	}

	/**
	 * Month total panel at 21.5% of the screen height; binds the text that initmonthpager fills.
	 */
	public void initmonthtotaltime() {
		LinearLayout month_total_time = (LinearLayout) this
				.findViewById(R.id.cal_month_total_time);
		float total = 0.215f;
		int month_total_percent = (int) (screenheight * total);
		LayoutParams week_totaltime_params = new LayoutParams(screenwindth,
				month_total_percent);
		month_total_time.setLayoutParams(week_totaltime_params);
		month_tatalactivity_cons_values = (TextView) this
				.findViewById(R.id.cal_month_activity_consvalues);

	}

	/**
	 * Height of the goal-day calendar area and width of its right part, set in
	 * initmonthstandardtime and passed to DrawCalorieView by getStandardDaysList.
	 */
	private int month_standard_percent, month_standard_percent_right;

	/**
	 * Shows the number of goal days for the month currently displayed.
	 */
	TextView cal_standard_days_num;

	/**
	 * Must run before getStandardDaysList, which draws into month_standard_time_right at the sizes
	 * set here. The left part is 38.3% and the right part 61.7% of the screen width.
	 */
	public void initmonthstandardtime() {
		LinearLayout month_standard_time = (LinearLayout) this
				.findViewById(R.id.cal_month_standard_time);
		float standard_percent = 0.223f;
		month_standard_percent = (int) (screenheight * standard_percent);
		LayoutParams month_standardtime_params = new LayoutParams(screenwindth,
				month_standard_percent);
		month_standard_time.setLayoutParams(month_standardtime_params);

		LinearLayout month_standard_time_left = (LinearLayout) this
				.findViewById(R.id.cal_month_standard_time_left);
		float standard_percent_left = 0.383f;
		int month_standard_percent_left = (int) (screenwindth * standard_percent_left);
		LayoutParams month_standardtime_params_left = new LayoutParams(
				month_standard_percent_left, LayoutParams.WRAP_CONTENT);

		month_standard_time_left.setLayoutParams(month_standardtime_params_left);
		month_standard_time_right = (LinearLayout) this
				.findViewById(R.id.cal_month_standard_time_right);
		float standard_percent_right = 0.617f;
		month_standard_percent_right = (int) (screenwindth * standard_percent_right);
		LayoutParams month_standardtime_params_right = new LayoutParams(
				month_standard_percent_right, month_standard_percent);
		month_standard_time_right
				.setLayoutParams(month_standardtime_params_right);
		month_standardtime_params_right.topMargin = 25;

		cal_standard_days_num = (TextView) this
				.findViewById(R.id.cal_standard_days_num);

	}

	/**
	 * Adds a new DrawCalorieView without clearing the layout, unlike the two methods below.
	 */
	public void initdraw(LinearLayout layout, Context context, int height,
			int width, int type) {
		DrawCalorieView view = new DrawCalorieView(context, height, width, type);
		view.invalidate();
		layout.addView(view);
	}

	/**
	 * Replaces the layout's content with one bar view, so page changes do not stack bars.
	 */
	public void initdrawyearRetange(LinearLayout layout, int height, int width,
			int type, String text, int precent) {
		DrawCalorieView view = new DrawCalorieView(this, height, width, type,
				text, precent);
		view.invalidate();
		layout.removeAllViews();
		layout.addView(view);
	}

	/**
	 * Replaces the calendar view, passing the global target along with the list.
	 */
	public void initdrawmonthStandardDays(LinearLayout layout, Context context,
			int height, int width, int type, ArrayList<Integer> list) {
		DrawCalorieView view = new DrawCalorieView(context, height, width, list,
				type, target);
		view.invalidate();
		layout.removeAllViews();
		layout.addView(view);
	}

	/**
	 * Turns a month's daily totals into the calendar list: days at or above goal become -8 and the
	 * rest keep their value. Leading -4 entries are then added before day 1 according to the
	 * weekday formula.
	 */
	public void getStandardDaysList(int y, int c, int m, int d,
			ArrayList<Integer> months_arr, ArrayList<Integer> targerArr) {

		ArrayList<Integer> Cmonths_arr = new ArrayList<Integer>();
		for (int i = 0; i < months_arr.size(); i++) {
			if (targerArr.size() > i) {
				if (months_arr.get(i) >= targerArr.get(i)) {
					Cmonths_arr.add(-8);
				} else {
					Cmonths_arr.add(months_arr.get(i));
				}

			} else {

				Cmonths_arr.add(months_arr.get(i));
			}

		}
		// January and February count as months 13 and 14 of the previous year, as the formula
		// expects.
		if (m == 1) {
			m = 13;
			y--;
		} else if (m == 2) {
			m = 14;
			y--;
		}

		// weekday of the first day of the month (Zeller-style formula)
		int tempDate = (y + y / 4 + c / 4 - 2 * c + 26 * (m + 1) / 10 + d - 1) % 7;
		// Java's % can return a negative result, so 7 is added. Example: y 2024, c 21, m 3, d 1
		// gives 2024 + 506 + 5 - 42 + 10 + 0 = 2503, and 2503 % 7 = 4, so five -4 entries are
		// prepended.
		if (tempDate < 0)
			tempDate = tempDate + 7;
		// A result of 6 adds nothing; otherwise tempDate + 1 entries go in front.
		if (tempDate != 6) {
			for (int i = 0; i <= tempDate; i++) {
				Cmonths_arr.add(0, -4);
			}

		}
		initdrawmonthStandardDays(month_standard_time_right, this,
				month_standard_percent, month_standard_percent_right, 4,
				Cmonths_arr);
	}

	/**
	 * Lays out the three day rings with the plus and equals signs between them and applies their
	 * style. The progress values and the 258 ring text set here are placeholders that initDaypager
	 * overwrites.
	 */
	@SuppressLint("ResourceAsColor")
	public void initdaycircleview() {
		// Calculate the calories and other information
		LinearLayout account = (LinearLayout) this
				.findViewById(R.id.cal_count_linear);
		float count = 0.218f;
		int count_percent = (int) (screenheight * count);
		LayoutParams account_params = new LayoutParams(screenwindth,
				count_percent);
		account.setLayoutParams(account_params);

		LinearLayout liner_one = (LinearLayout) this
				.findViewById(R.id.cal_Linear_one);
		LinearLayout liner_two = (LinearLayout) this
				.findViewById(R.id.cal_Linear_two);
		LinearLayout liner_three = (LinearLayout) this
				.findViewById(R.id.cal_Linear_three);

		TextView add = (TextView) this.findViewById(R.id.cal_add);
		TextView equal = (TextView) this.findViewById(R.id.cal_equal);

		add.measure(w, h);
		int addwidth = add.getMeasuredWidth();
		int equalwidth = equal.getMeasuredHeight();

		// A quarter of what remains of 100 px after the two signs, used as the gap before the
		// second and third rings and the signs.
		int magwidth = (100 - equalwidth - addwidth) / 4;

		mCityCircle1 = (RoundProgressBar) this
				.findViewById(R.id.cal_roundProgressBar1);
		mCityCircle2 = this.findViewById(R.id.cal_roundProgressBar2);
		mCityCircle3 = this.findViewById(R.id.cal_roundProgressBar3);
		// Example: at width 1080, each ring is (1080 - 200) / 3 = 293 px square and radius is 146.
		radius = (screenwindth - 200) / 6;
		LayoutParams circle_params = new LayoutParams(
				(screenwindth - 200) / 3, (screenwindth - 200) / 3);
		LayoutParams liner_params = new LayoutParams((screenwindth - 200) / 3,
				LayoutParams.WRAP_CONTENT);
		liner_params.leftMargin = 50;
		liner_params.topMargin = 36;
		LayoutParams mlinearparams = new LayoutParams((screenwindth - 200) / 3,
				LayoutParams.WRAP_CONTENT);
		mlinearparams.leftMargin = magwidth;
		mlinearparams.topMargin = 36;

		LayoutParams mtextlinearparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mtextlinearparams.leftMargin = magwidth;
		// Places the signs near the rings' vertical middle: radius plus the rings' 36 px top
		// margin, minus the plus sign's width.
		mtextlinearparams.topMargin = radius + 36 - addwidth;
		add.setLayoutParams(mtextlinearparams);
		equal.setLayoutParams(mtextlinearparams);

		mCityCircle1.setLayoutParams(circle_params);
		mCityCircle2.setLayoutParams(circle_params);
		mCityCircle3.setLayoutParams(circle_params);

		liner_one.setLayoutParams(liner_params);
		liner_two.setLayoutParams(mlinearparams);
		liner_three.setLayoutParams(mlinearparams);

		((RoundProgressBar) mCityCircle2).setProgress(50);
		((RoundProgressBar) mCityCircle3).setProgress(30);
		((RoundProgressBar) mCityCircle1)
				.setRingTextType(getResources().getString(
						R.string.mainband_cal_unit));
		((RoundProgressBar) mCityCircle2)
				.setRingTextType(getResources().getString(
						R.string.mainband_cal_unit));
		((RoundProgressBar) mCityCircle3)
				.setRingTextType(getResources().getString(
						R.string.mainband_cal_unit));
		((RoundProgressBar) mCityCircle1).setstyletext(true);
		((RoundProgressBar) mCityCircle2).setstyletext(true);
		((RoundProgressBar) mCityCircle3).setRingText(258);
		((RoundProgressBar) mCityCircle3).setstyletext(true);
		((RoundProgressBar) mCityCircle1).setTextSize(28);
		((RoundProgressBar) mCityCircle1).setTexttypeSize(24);
		((RoundProgressBar) mCityCircle2).setTextSize(28);
		((RoundProgressBar) mCityCircle2).setTexttypeSize(24);
		((RoundProgressBar) mCityCircle3).setTextSize(28);
		((RoundProgressBar) mCityCircle3).setTexttypeSize(24);
		((RoundProgressBar) mCityCircle1).setTextColor(R.color.caloriea_yellow);
		((RoundProgressBar) mCityCircle2).setTextColor(R.color.caloriea_yellow);
		((RoundProgressBar) mCityCircle3).setTextColor(R.color.caloriea_yellow);

		((RoundProgressBar) mCityCircle1)
				.setCricleProgressColor(R.color.caloriea_yellow);
		((RoundProgressBar) mCityCircle2)
				.setCricleProgressColor(R.color.caloriea_yellow);
		((RoundProgressBar) mCityCircle3)
				.setCricleProgressColor(R.color.caloriea_yellow);
		// Tapping a ring re-animates it through onClick.
		mCityCircle1.setOnClickListener(this);
		mCityCircle2.setOnClickListener(this);
		mCityCircle3.setOnClickListener(this);
	}

	/**
	 * Day total panel at 17.5% of the screen height. total_percent is also read by the three
	 * bar-row builders, so this must run before them.
	 */
	public void initdaytotaltime() {
		LinearLayout total_time = (LinearLayout) this
				.findViewById(R.id.cal_total_time);
		float total = 0.175f;
		total_percent = (int) (screenheight * total);
		LayoutParams totaltime_params = new LayoutParams(screenwindth,
				total_percent);
		total_time.setLayoutParams(totaltime_params);
		dayactivity_totalcons_values = (TextView) this
				.findViewById(R.id.calday_totalactivity_num);
	}

	/**
	 * Month bar row: 51% of the screen width, with a top margin of a quarter of the space left in
	 * the day panel height, and the running icon and text pushed toward the bar's right end.
	 */
	public void monthinitrectangview() {
		LinearLayout month_retang_linear = (LinearLayout) this
				.findViewById(R.id.cal_month_retang_linear);
		month_rectang = (RectangularProgressBar) this
				.findViewById(R.id.cal_month_rectangleprogressBar);
		((RectangularProgressBar) month_rectang)
				.setCricleColor(R.color.calorie_orange);
		((RectangularProgressBar) month_rectang)
				.setCricleProgressColor(R.color.orange);
		float rectang_percent = 0.51f;
		int rectang_windth = (int) (screenwindth * rectang_percent);
		LayoutParams retangelinear_params = new LayoutParams(rectang_windth,
				LayoutParams.WRAP_CONTENT);
		month_retang_linear.measure(w, h);
		int retangtext_linear_height = month_retang_linear.getMeasuredHeight();
		// Uses the day panel's total_percent, so initdaytotaltime must already have run.
		int top = (total_percent - retangtext_linear_height) / 4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		month_retang_linear.setLayoutParams(retangelinear_params);
		LayoutParams retange_params = new LayoutParams(rectang_windth, 60);
		month_rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView) this.findViewById(R.id.cal_month_run_type);
		LayoutParams running_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		// Example: a 550 px bar and a 40 px icon give a left margin of 470.
		int leftM = rectang_windth - runing_width * 2;
		running_params.leftMargin = leftM;
		runing.setLayoutParams(running_params);
		cal_month_run_text = (TextView) this
				.findViewById(R.id.cal_month_run_text);
		LayoutParams runningtext_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cal_month_run_text.measure(w, h);
		int runingtext_width = cal_month_run_text.getMeasuredWidth();
		int textleftM = rectang_windth - runingtext_width * 2;
		runningtext_params.leftMargin = textleftM;
		cal_month_run_text.setLayoutParams(runningtext_params);
		cal_month_walk_text = (TextView) this
				.findViewById(R.id.cal_month_walk_text);
	}

	/**
	 * Week twin of monthinitrectangview, using the week views.
	 */
	public void weekinitrectangview() {
		LinearLayout week_retang_linear = (LinearLayout) this
				.findViewById(R.id.cal_week_retang_linear);
		week_rectang = (RectangularProgressBar) this
				.findViewById(R.id.cal_week_rectangleprogressBar);
		((RectangularProgressBar) week_rectang)
				.setCricleColor(R.color.calorie_orange);
		((RectangularProgressBar) week_rectang)
				.setCricleProgressColor(R.color.orange);
		float rectang_percent = 0.51f;
		int rectang_windth = (int) (screenwindth * rectang_percent);
		LayoutParams retangelinear_params = new LayoutParams(rectang_windth,
				LayoutParams.WRAP_CONTENT);
		week_retang_linear.measure(w, h);
		int retangtext_linear_height = week_retang_linear.getMeasuredHeight();
		int top = (total_percent - retangtext_linear_height) / 4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		week_retang_linear.setLayoutParams(retangelinear_params);
		LayoutParams retange_params = new LayoutParams(rectang_windth, 60);
		week_rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView) this.findViewById(R.id.cal_week_run_type);
		LayoutParams running_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		int leftM = rectang_windth - runing_width * 2;
		running_params.leftMargin = leftM;
		runing.setLayoutParams(running_params);
		cal_week_run_text = (TextView) this.findViewById(R.id.cal_week_run_text);
		LayoutParams runningtext_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cal_week_run_text.measure(w, h);
		int runingtext_width = cal_week_run_text.getMeasuredWidth();
		int textleftM = rectang_windth - runingtext_width * 2;
		runningtext_params.leftMargin = textleftM;
		cal_week_run_text.setLayoutParams(runningtext_params);
		cal_week_walk_text = (TextView) this
				.findViewById(R.id.cal_week_walk_text);
	}

	/**
	 * Day-tab labels for the two shares of activity calories, bound in initdayrectangview.
	 */
	private TextView running_text_cal, walking_text_cal;

	/**
	 * Day bar row, laid out like the week and month rows but with the run text 20 px further left.
	 * Its progress of 85 is replaced in initDaypager.
	 */
	@SuppressLint("ResourceAsColor")
	public void initdayrectangview() {
		LinearLayout retang_linear = (LinearLayout) this
				.findViewById(R.id.cal_retang_linear);
		rectang = (RectangularProgressBar) this
				.findViewById(R.id.cal_rectangleprogressBar);
		((RectangularProgressBar) rectang).setProgress(85);
		((RectangularProgressBar) rectang)
				.setCricleColor(R.color.calorie_orange);
		((RectangularProgressBar) rectang)
				.setCricleProgressColor(R.color.orange);
		float rectang_percent = 0.51f;
		int rectang_windth = (int) (screenwindth * rectang_percent);
		LayoutParams retangelinear_params = new LayoutParams(rectang_windth,
				LayoutParams.WRAP_CONTENT);
		retang_linear.measure(w, h);
		int retangtext_linear_height = retang_linear.getMeasuredHeight();
		int top = (total_percent - retangtext_linear_height) / 4;
		retangelinear_params.topMargin = top;
		retangelinear_params.leftMargin = 80;
		retang_linear.setLayoutParams(retangelinear_params);
		LayoutParams retange_params = new LayoutParams(rectang_windth, 60);
		rectang.setLayoutParams(retange_params);
		ImageView runing = (ImageView) this.findViewById(R.id.cal_run_type);
		LayoutParams running_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		runing.measure(w, h);
		int runing_width = runing.getMeasuredWidth();
		int leftM = rectang_windth - runing_width * 2;
		running_params.leftMargin = leftM;
		runing.setLayoutParams(running_params);
		running_text_cal = (TextView) this.findViewById(R.id.cal_run_text);
		walking_text_cal = (TextView) this.findViewById(R.id.cal_walk_text);
		LayoutParams runningtext_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		running_text_cal.measure(w, h);
		int runingtext_width = running_text_cal.getMeasuredWidth();
		int textleftM = rectang_windth - runingtext_width * 2 - 20;
		runningtext_params.leftMargin = textleftM;
		running_text_cal.setLayoutParams(runningtext_params);
		rectang.setOnClickListener(this);
	}

	private int tabhostheight, tabwindth;

	/**
	 * Back without repeat finishes the activity and returns false; menu without repeat is
	 * consumed; all other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			handled = true;
		}
		return handled;
	}

	/**
	 * Selects the tab by tag, then calls updateTab, which re-animates the new tab's rings and
	 * recolours the titles.
	 */
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			tabHost.setCurrentTabByTag(tabId);
			updateTab(tabHost);
		}

	}

	/**
	 * Set tabhost中的 TextView 字体大小.
	 */
	@SuppressWarnings("deprecation")
	private void updateTab(TabHost tabHost) {

		// Index 3 (year) has no ring to refresh.
		if (tabHost.getCurrentTab() == 0) {
			((RoundProgressBar) mCityCircle1).getfresh();
			((RoundProgressBar) mCityCircle2).getfresh();
			((RoundProgressBar) mCityCircle3).getfresh();
		} else if (tabHost.getCurrentTab() == 1) {

			((RoundProgressBar) week_stepCityCircle).getfresh();
		} else if (tabHost.getCurrentTab() == 2) {
			((RoundProgressBar) month_stepCityCircle).getfresh();

		} else {

			tabHost.getCurrentTab();

		}
		// Each tab title gets 14sp serif italic text (style 2 is ITALIC), with any transformation
		// such as all-caps cleared. The current tab is white and the others pale_orange.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTransformationMethod(null);
			tv.setTextSize(14);
			tv.setTypeface(Typeface.SERIF, 2);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			} else {
				tv.setTextColor(this.getResources().getColorStateList(
						R.color.pale_orange));
			}
		}
	}

	/**
	 * The action bar's left button finishes the activity; the right buttons do nothing.
	 */
	@Override
	public void onLeftBtnClick(View view) {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {

	}

	/**
	 * Re-animates whichever ring was tapped. The day bar is also registered here but has no case,
	 * so tapping it does nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cal_roundProgressBar1:
			((RoundProgressBar) mCityCircle1).getfresh();
			break;
		case R.id.cal_roundProgressBar2:
			((RoundProgressBar) mCityCircle2).getfresh();
			break;
		case R.id.cal_roundProgressBar3:
			((RoundProgressBar) mCityCircle3).getfresh();
			break;
		case R.id.cal_month_roundProgressBar:
			((RoundProgressBar) month_stepCityCircle).getfresh();
			break;
		case R.id.cal_week_roundProgressBar:
			((RoundProgressBar) week_stepCityCircle).getfresh();
			break;
		}

	}

	@Override
	public void onRightSecondBtnClick(View view) {
	}

	/**
	 * Maps a 0-based month index to its localized name; any other value returns null.
	 */
	public String getmonttext(int months) {

		String monthtext = null;
		switch (months) {

		case 0:
			monthtext = this.getResources().getString(
					R.string.commonality_one_month);

			break;

		case 1:
			monthtext = this.getResources().getString(
					R.string.commonality_two_month);

			break;
		case 2:
			monthtext = this.getResources().getString(
					R.string.commonality_three_month);

			break;
		case 3:
			monthtext = this.getResources().getString(
					R.string.commonality_four_month);

			break;
		case 4:
			monthtext = this.getResources().getString(
					R.string.commonality_five_month);

			break;
		case 5:
			monthtext = this.getResources().getString(
					R.string.commonality_six_month);

			break;
		case 6:
			monthtext = this.getResources().getString(
					R.string.commonality_seven_month);

			break;
		case 7:
			monthtext = this.getResources().getString(
					R.string.commonality_eight_month);

			break;
		case 8:
			monthtext = this.getResources().getString(
					R.string.commonality_nine_month);

			break;
		case 9:
			monthtext = this.getResources().getString(
					R.string.commonality_ten_month);

			break;
		case 10:
			monthtext = this.getResources().getString(
					R.string.commonality_eleven_month);

			break;
		case 11:
			monthtext = this.getResources().getString(
					R.string.commonality_twelve_month);

			break;

		default:
			break;

		}
		return monthtext;
	}
	
	/**
	 * Builds the day listener over the lists from initDaypager and stores it in listener. On page
	 * selection it refreshes all three rings, the total and the running/walking bar for that day.
	 */
	private ViewPager.OnPageChangeListener dayPagerListener(final ArrayList<Integer> sigle_days, 
			final ArrayList<Integer> sigle_days_values,
			final ArrayList<Integer> sigle_stepdays_values) {
		listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int location, float arg1, int arg2) {


			}

			@Override
			public void onPageSelected(int position) {
				((RoundProgressBar) mCityCircle1)
						.setProgress(sigle_days.get(position));
				((RoundProgressBar) mCityCircle1)
						.setRingText(sigle_days_values.get(position));

				((RoundProgressBar) mCityCircle1).getfresh();
				dayactivity_totalcons_values.setText(String
						.valueOf(sigle_days_values.get(position)));
				// Past days use a full 24 hours of resting energy, and both rings here use that
				// day's goal from Targetarr, unlike the sum ring in initDaypager, which uses the
				// global target.
				if (position != 0) {
					int rest_consume = getRestconsume(24, height, weight, age,
							sex);
					int restprecent = (int) ((float) rest_consume
							/ Targetarr.get(position) * 100);
					int restprecent3 = (int) ((float) (sigle_days_values
							.get(position) + rest_consume)
							/ Targetarr.get(position) * 100);

					((RoundProgressBar) mCityCircle2)
							.setRingText(rest_consume);
					((RoundProgressBar) mCityCircle2)
							.setProgress(restprecent);
					((RoundProgressBar) mCityCircle3)
							.setRingText(sigle_days_values.get(position)
									+ rest_consume);
					((RoundProgressBar) mCityCircle3)
							.setProgress(restprecent3);

				} else {
					// Page 0 writes the fields current_time, rest_consume, restprecent and
					// restprecent3, not locals.
					current_time = Utils.getCurrentTime();
					rest_consume = getRestconsume(current_time, height, weight,
							age, sex);
					restprecent = (int) ((float) rest_consume
							/ Targetarr.get(position) * 100);
					restprecent3 = (int) ((float) (sigle_days_values
							.get(position) + rest_consume)
							/ Targetarr.get(position) * 100);
					((RoundProgressBar) mCityCircle2)
							.setRingText(rest_consume);
					((RoundProgressBar) mCityCircle2)
							.setProgress(restprecent);
					((RoundProgressBar) mCityCircle3)
							.setRingText(sigle_days_values.get(position)
									+ rest_consume);
					((RoundProgressBar) mCityCircle3)
							.setProgress(restprecent3);

				}
				((RoundProgressBar) mCityCircle2).getfresh();
				((RoundProgressBar) mCityCircle3).getfresh();

				int steppercentarg = (int) ((float) runstepnum.get(position)
						/ sigle_stepdays_values.get(position) * 100);
				((RectangularProgressBar) rectang)
						.setProgress(100 - steppercentarg);

				// Calculating running calories
				float f = (float) runstepnum.get(position)
						/ sigle_stepdays_values.get(position);
				// Same step-share split as in initDaypager, for the selected day.
				int walkingConsCal = (int) (sigle_days_values.get(position) * f);
				running_text_cal.setText(new StringBuilder(String
						.valueOf(walkingConsCal)).toString());
				// Calculate the walking calories
				int runningConsCal = sigle_days_values.get(position)
						- walkingConsCal;
				walking_text_cal.setText(new StringBuilder(String
						.valueOf(runningConsCal)).toString());

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};
		return this.listener;

	}
	
	/**
	 * On a week page, shows that week's activity total, its resting energy and ring, and the
	 * walking/running split.
	 */
	private ViewPager.OnPageChangeListener weekPagerListener() {
		listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, 
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				activity_cons_values.setText(String
						.valueOf(weeks_cal.get(position)));

				tatalactivity_cons_values.setText(String.valueOf(weeks_cal
						.get(position)));
				int week_circle_precentarg;
				// Pages other than 0 use the seven-day resting value, and page 0 uses the
				// current week so far.
				if (position != 0) {

					weekRestConsume = getCurrentWeekRestCons(1);
					res_cons_values.setText(String.valueOf(weekRestConsume));
					week_circle_precentarg = (int) ((float) weekRestConsume
							/ (weeks_cal.get(position) + weekRestConsume) * 100);
				} else {
					weekRestConsume = getCurrentWeekRestCons(0);
					res_cons_values.setText(String.valueOf(weekRestConsume));
					week_circle_precentarg = (int) ((float) weekRestConsume
							/ (weeks_cal.get(position) + weekRestConsume) * 100);
				}
				((RoundProgressBar) week_stepCityCircle)
						.setProgress(week_circle_precentarg);
				((RoundProgressBar) week_stepCityCircle)
						.setRingText(weeks_cal.get(position) + weekRestConsume);
				((RoundProgressBar) week_stepCityCircle).getfresh();
				// Walking share of the selected week's steps, as in initWeekpager.
				float f = (float) walkingStepsValues.get(position)
						/ (runningStepsValues.get(position) + walkingStepsValues
								.get(position));
				int week_walk_cons_values = (int) (weeks_cal.get(position) * f);
				int week_run_cons_values = weeks_cal.get(position)
						- week_walk_cons_values;
				int week_activity_consue_precent = (int) ((float) week_walk_cons_values
						/ weeks_cal.get(position) * 100);
				cal_week_run_text
						.setText(String.valueOf(week_run_cons_values));
				cal_week_walk_text.setText(String
						.valueOf(week_walk_cons_values));
				((RectangularProgressBar) week_rectang)
						.setProgress(week_activity_consue_precent);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
		return this.listener;
	}

	/**
	 * On a month page, redraws the goal-day calendar and shows the month's activity and resting
	 * totals, its walking/running split and its goal-day count.
	 */
	private ViewPager.OnPageChangeListener monthPagerListener(
			final ArrayList<ArrayList<Integer>> months_target) {
		listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, 
				int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				
				month_tatalactivity_cons_values.setText(String
						.valueOf(month_cal.get(position)));
				month_tatalactivity_cons.setText(String.valueOf(month_cal
						.get(position)));
				// year_arr and month_arr are read by page index, as left by the last grouping call
				// in initmonthpager.
				getStandardDaysList(year_arr.get(position), 21,
						month_arr.get(position), 1,
						months_standard_values.get(position),
						months_target.get(position));

				int cal_month_circle_precentarg;
				// Older months use their full days of resting energy, and the current month uses
				// the days so far.
				if (position != 0) {
					monthRestConsume = getCurrentMonthcons(position);
					cal_month_rest_num.setText(String.valueOf(monthRestConsume));
					cal_month_circle_precentarg = (int) ((float) monthRestConsume
							/ (month_cal.get(position) + monthRestConsume) * 100);

				} else {
					monthRestConsume = getCurrentMonthcons(0);
					cal_month_rest_num.setText(String.valueOf(monthRestConsume));
					cal_month_circle_precentarg = (int) ((float) monthRestConsume
							/ (month_cal.get(position) + monthRestConsume) * 100);

				}
				((RoundProgressBar) month_stepCityCircle)
						.setProgress(cal_month_circle_precentarg);
				((RoundProgressBar) month_stepCityCircle)
						.setRingText(month_cal.get(position) + monthRestConsume);
				((RoundProgressBar) month_stepCityCircle).getfresh();

				float f = (float) monthwalking_Consvalues.get(position)
						/ (monthwalking_Consvalues.get(position) + monthrunning_Consvalues
								.get(position));
				int month_walkCons_values = (int) (month_cal.get(position) * f);
				int month_runCons_values = month_cal.get(position)
						- month_walkCons_values;

				int month_retange_precent = (int) ((float) month_walkCons_values
						/ month_cal.get(position) * 100);
				cal_month_run_text
						.setText(String.valueOf(month_runCons_values));
				cal_month_walk_text.setText(String
						.valueOf(month_walkCons_values));
				((RectangularProgressBar) month_rectang)
						.setProgress(month_retange_precent);
				int standarddays = getmonthStandarDays(
						months_standard_values.get(position),
						months_target.get(position));
				cal_standard_days_num.setText(String.valueOf(standarddays));
				LogUtil.e("0123123123", months_standard_values.get(position) + "----" + months_target.get(position));
				LogUtil.e("0123123123", months_standard_values + "----" + months_target);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
		return this.listener;
	}
	
	/**
	 * On a year page, refills the season panels and redraws the most and least active month bars
	 * from the lists captured in inityearpager.
	 */
	private ViewPager.OnPageChangeListener yearPagerListener(final ArrayList<ArrayList<Integer>> year_values, 
			final ArrayList<ArrayList<ArrayList<Integer>>> year_month_targets) {
		listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, 
				int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				initseasondata(year_values.get(position),
						Standyear_month_values.get(position),
						year_month_targets.get(position));

				int most_month = getmsotmonth(year_values.get(position));// The most active month
				
				String most_monthtext = getmonttext(most_month);
				
				if (year_values.get(position).get(most_month) > 0) {
					initdrawyearRetange(year_activity_amount_min, 51,
							activity_amount_width, 5, most_monthtext, 100);

				} else {
					initdrawyearRetange(year_activity_amount_min, 51,
							activity_amount_width, 5, most_monthtext, 0);

				}
				// cal_less_month shows the most active month's total, as in inityearpager.
				cal_less_month.setText(String.valueOf(year_values.get(position)
						.get(most_month)));
				int less_month = getlessmonth(year_values.get(position));
				if (less_month == most_month) {
					initdrawyearRetange(year_activity_amount, 51,
							activity_amount_width, 6, "", 0);
					cal_most_month.setText(String.valueOf(0));
				} else {
					String less_monthtext = getmonttext(less_month);
					year_RetangePrecent = (int) ((float) year_values.get(
							position).get(less_month)
							/ year_values.get(position).get(most_month) * 100);
					initdrawyearRetange(year_activity_amount, 51,
							activity_amount_width, 6, less_monthtext,
							year_RetangePrecent);
					cal_most_month.setText(String.valueOf(year_values.get(
							position).get(less_month)));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
		return this.listener;
	}
}
