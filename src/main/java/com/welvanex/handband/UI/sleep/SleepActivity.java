/*
 * Builds the sleep screen: it reads every stored band record once, turns each day's list of
 * samples into hours, sleep cycles, deep and light shares and wake counts, and shows them on four
 * tabs (day, week, month, year), each a ViewPager with summary widgets below it. onCreate must
 * call initHandBandBb first, because it fills the data lists and the screen size that every pager
 * builder reads. inittabview then builds the pagers in day, week, month, year order and styles the
 * tabs. Week, month and year pages come from per-day lists that are zero-padded at the front up to
 * the end of the current week, month or year, cut into 7-day, month-length and 12-month runs, and
 * each run reversed. Several helpers change their input list in place and rebuild shared fields
 * (month_arr, year_arr, years, month_arr_sleep, month_arr_values), so the order of calls matters,
 * and page listeners use the page index directly as an index into these lists.
 */
package com.welvanex.handband.UI.sleep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.RectangularProgressBar;
import com.welvanex.handband.UI.RoundProgressBar;
import com.welvanex.handband.UI.RoundProgressBar2;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity for the sleep tabs; it is its own action-bar listener, where the left button closes it,
 * and the click listener of the progress circles, where a tap only redraws the tapped circle.
 */
@SuppressLint("ResourceAsColor")
public class SleepActivity extends Activity implements
		ActionbarView.OnActionBtnClickListener,View.OnClickListener {
	Display display;
	TabHost tabHost;
	private TextView deeptime;
	private TextView lighttime;
	Context sContext;
	private SleepDayTabhostAdapter dayAdapter;
	private ViewPager dayPager;
	private ViewPager weekPager;
	private ViewPager monthPager;
	private ViewPager yearPager;
	private SleepWeekTabhostAdapter weekdapter;
	private SleepMonthTabhostAdapter monthdapter;
	private SleepYearTabhostAdapter yeardapter;
	private ImageView actionbar_back;// 返回键
	/**
	 * Screen-derived sizes set in inittabview: screen height minus 90 px, half of that, and screen
	 * width minus two 48 px margins.
	 */
	private int tabhostheight;
	private int viewpageheight;
	/**
	 * Height of the day tab's deep/light total-time block, 17.3% of screen height, set in
	 * initdaysleeptype.
	 */
	private int total_percent;
	/**
	 * Nightly goal in hours, fixed to 8 in initHandBandBb; a day meets it when its value is at
	 * least this number.
	 */
	private int target;
	public int radius;
	public int weekcircle_radius;
	private int tabwindth;
	private int week_total_percent;
	/**
	 * Month number (1–12) and year of each month page, index 0 being the current month; rebuilt by
	 * every getmonthdata2 call and read by the month page listener and myHandler.
	 */
	private ArrayList<Integer> month_arr;
	private ArrayList<Integer> year_arr;
	/**
	 * Calendar list of the month page being shown: -4 placeholders for the weekday offset followed
	 * by that month's day values; written by getStandardDaysList and read right after by
	 * getweekend and getworkDay.
	 */
	ArrayList<Float> month_arr_sleep;
	/**
	 * Monthly totals written by getmontharrdata2; getyeardata2 later pads this same list in place
	 * when inityearpage builds year_values.
	 */
	ArrayList<Float> month_arr_values;
	/**
	 * Rebuilt by both getyeardata2 and getyearMonthsdata, one year per year page.
	 */
	ArrayList<Integer> years;//保存年份,统计季节
	/**
	 * Height (22.3% of screen height) and right-block width (61.7% of screen width) of the month
	 * calendar, set in initmonthstandarddays and passed on to DrawSleepView.
	 */
	private int month_standard_percent;
	private int month_standard_percent_right;
	private LinearLayout month_standard_time_right;
	/**
	 * Each inner list is one day's raw samples; the helpers below count each positive sample as
	 * half an hour and sort it by value: 1–10 deep, 11–70 light, above 70 a wake event.
	 */
	ArrayList<ArrayList<Integer>> allDaysData;//所有日期数据（有多少天多少数组）
	/**
	 * Week lists from getSleepCycleDB and getAwakeCycleDB, handed whole to the two week circles;
	 * getEveryWeek and getEveryWeekAwake count the entries above 1 in each week for the ring text.
	 */
	ArrayList<ArrayList<Integer>> allWeeksleepOntimeData;
	ArrayList<String> sleepAlarmStr;//每一天的张睡醒闹钟
	ArrayList<String> wakeAlarmStr;
	/**
	 * Per-day alarm positions computed with the screen width, passed with the alarm strings to the
	 * day adapter in initDaypager.
	 */
	ArrayList<Integer> sleepAlarmIndex;
	ArrayList<Integer> wakeAlarmIndex;
	/**
	 * Per-day values from getSleepDBT.getDaysSleep, used as hours by the day circles (against 8)
	 * and by the cycle helpers; index i belongs to day page i.
	 */
	ArrayList<Float> haveSleep;
	/**
	 * Per year page, twelve month lists in January-first order, used for the season day counts;
	 * placeholder months all share one 30-zero list.
	 */
	ArrayList<ArrayList<ArrayList<Float>>> year_month_values;
	ArrayList<ArrayList<Integer>> allWeekawakeOntimeData;
	/**
	 * Per month page, the day values used for the calendar and the standard-day count; same
	 * content as the adapter's month data but a separate list.
	 */
	private ArrayList<ArrayList<Float>> months_standard_values;
	View week_Circle_one;
	View week_Circle_two;
	private ImageView sleep_quality_one;
	private ImageView sleep_quality_two;
	private ImageView sleep_quality_three;
	private ImageView sleep_quality_four;
	private ImageView sleep_quality_five;
	private ImageView sleep_quality_six;
	private ImageView sleep_quality_seven;
	//月份色块
	private int month_total_percent;
	View month_rectang;
	View week_rectang;
	View day_Circle_one;
	View day_Circle_two;
	View day_Circle_three;
	View month_stepCityCircle;
	View deeprectang;
	View lightrectang;
	Button lastday;
	Button workday;
	private TextView weeksMass;
	private ImageButton ib1;
	private ImageButton wizard_close;
	TextView sleep_month_da;
	TextView sleep_atu_number;
	ImageView sleep_atu_image;
	TextView sleep_atu_mon;
	TextView sleep_atu_day;
	TextView sleep_atu_hour;
	TextView sleep_spring_number;
	ImageView sleep_spring_image;
	TextView sleep_spring_mon;
	TextView sleep_spring_day;
	TextView sleep_spring_hour;
	TextView sleep_summer_number;
	ImageView sleep_summer_image;
	TextView sleep_summer_mon ;
	TextView sleep_summer_day ;
	TextView sleep_summer_hour ;
	TextView sleep_winnter_number ;
	ImageView sleep_winnter_image ;
	TextView sleep_winnter_mon ;
	TextView sleep_winnter_day ;
	TextView sleep_winnter_hour ;
	/**
	 * Screen size in pixels from the default display, read in initHandBandBb; every layout size
	 * and margin in this class is derived from these two values.
	 */
	int screenheight;
	int screenwindth;
	/**
	 * Measure specs of size 0 in UNSPECIFIED mode, built in onCreate.
	 */
	int w,h;
	/**
	 * Redraws the month calendar for the month page whose index arrives in msg.arg1; it reads
	 * year_arr, month_arr and months_standard_values, so a message may only be handled after
	 * initmonthpager has filled them, and 21 is passed as c exactly as at the other calls.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int arg0 = msg.arg1;
			Log.e("......................arg0", String.valueOf(arg0));
			getStandardDaysList(year_arr.get(arg0), 21, month_arr.get(arg0), 1, months_standard_values.get(arg0));
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		// 设置actionbar
		ActionbarView sleepActionbar = (ActionbarView) findViewById(R.id.sleep_actionbar);
		getString(R.string.mainband_step_num);
		sleepActionbar.setTitle(R.string.mainband_sleep);
		sleepActionbar.setLeftbunttonImage(R.drawable.back_press);
		// 设置标题大小和颜色
		sleepActionbar.setTitleSize(27);
		sleepActionbar.setTitleColor(getResources().getColor(R.color.whitesmoke));
		sleepActionbar.setOnActionBtnClickListener(this);
		// sContext is used later to turn ring widths into pixels with Utils.getDisplayMetrics.
		sContext = this;
		w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Data and screen size are loaded first: inittabview sizes every view from screenheight
		// and screenwindth and hands allDaysData, haveSleep and the cycle lists to the pagers,
		// none of which are set before this call.
		initHandBandBb();
		inittabview();
		// The guide overlay (ib1 and its close button) stays visible only on the first launch: the
		// flag defaults to true, is stored as false on that launch, and on later launches both
		// buttons are hidden here. This must follow inittabview, which assigns ib1 and
		// wizard_close.
		SharedPreferences shared = this.getSharedPreferences("guide_Sleep",
				MODE_PRIVATE);
		boolean isFirstRun = shared.getBoolean("isFirstRun", true); // 是否是第一次启动应用，第一个参数是Key，第二个参数是默认值（这个默认值用于判断是否是第一次启动应用）
		SharedPreferences.Editor editor = shared.edit();
		// 判断是否是第一次启动
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false); // 如果这个前面程序启动过一次，就放一个false进去，下次就不是第一次启动了
			editor.commit(); // 需要提交
		} else {
			ib1.setVisibility(View.INVISIBLE);
			wizard_close.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * initHandBandBb
	 * 读取数据库中的睡眠数据
	 */
	@SuppressWarnings("static-access")
	public void initHandBandBb() {
		// Every day, week, month and year view is computed from this one list of all stored
		// records; nothing in this class reads the database again.
		target = 8;
		List<HandBandData> hbdataList = HandBandDB.getInstance(this)
				.queryAllHandBandData();
		//获取所有数据
		allDaysData=getSleepDBT.getSleeDaysData(hbdataList);
		haveSleep=getSleepDBT.getDaysSleep(hbdataList);//每天睡眠数据
		// Screen size is read before the cycle helpers below, since they take the width to place
		// their points.
		WindowManager windowmanager = getWindowManager();
		display = windowmanager.getDefaultDisplay();
		screenheight = display.getHeight();
		screenwindth = display.getWidth();
		//获取每周时间点
		allWeeksleepOntimeData=getSleepCycleDB.getweeksSleepCycleData(hbdataList,screenwindth);
		allWeekawakeOntimeData=getAwakeCycleDB.getweeksWakeCycleData(hbdataList, screenwindth);
		// Alarm strings and their positions for each day, used only by the day adapter.
		sleepAlarmStr=getSleepCycleDB.getWakeDaysString(hbdataList);
		wakeAlarmStr=getAwakeCycleDB.getWakeDaysString(hbdataList);
		
		sleepAlarmIndex=getSleepCycleDB.getWakeSIndex(hbdataList,screenwindth);
		wakeAlarmIndex=getAwakeCycleDB.getWakeSIndex(hbdataList,screenwindth);
	}
	/**
	 * inittabview
	 * 初始化Tabhost的布局，和选项卡
	 */
	public void inittabview(){
		// Guide image and its close button; the close button hides both, and onCreate hides them
		// up front after the first launch.
		ib1 = (ImageButton) findViewById(R.id.ib);
		wizard_close = (ImageButton) findViewById(R.id.wizard_close);
		//获取区域语言
		Configuration configurations = this.getResources().getConfiguration();
		// Guide image chosen by locale: Taiwan or Hong Kong get the traditional-script image
		// whatever the language, other Chinese locales get the simplified one, and English and
		// every other language get the English image.
		String language = configurations.locale.getLanguage();
		String country = configurations.locale.getCountry();
		//根据语言调整对应的采用样式
		if(country.equals("TW")||country.equals("HK")){
			ib1.setBackgroundResource(R.drawable.sleep_simple_tw);
		}else{
			if(language.equals("en")){
				ib1.setBackgroundResource(R.drawable.sleep_en);
			}else if(language.equals("zh")){
				ib1.setBackgroundResource(R.drawable.sleep_simple);
			}else{
				ib1.setBackgroundResource(R.drawable.sleep_en);
			}
		}
		wizard_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				wizard_close.setVisibility(View.INVISIBLE);
				ib1.setVisibility(View.INVISIBLE);
			}
		});
		// With a 1080 × 1920 px screen: tabwindth 984, tabhostheight 1830, viewpageheight 915.
		tabwindth = screenwindth - 48 * 2;
		tabhostheight=screenheight-90;
		viewpageheight=(screenheight-90)/2;//ViewPage高度为总高度的一半
		
		// setup() has to run before addTab because this TabHost is taken from the layout rather
		// than hosted by a TabActivity. Each tab's tag and label are the same localized string, so
		// the tabId received by OnTabChangedListener is that text, and the add order fixes the
		// indexes 0–3 that updateTab checks.
		tabHost = (TabHost) findViewById(R.id.myTabHost);
		tabHost.setup();
		//创建4个选项卡
		tabHost.addTab(tabHost
				.newTabSpec(getResources().getString(R.string.commonality_Sun))
				.setIndicator(
						getResources().getString(R.string.commonality_Sun))
				.setContent(R.id.sleep_day));
		tabHost.addTab(tabHost
				.newTabSpec(
						getResources().getString(R.string.commonality_week))
				.setIndicator(
						getResources().getString(R.string.commonality_week))
				.setContent(R.id.sleep_week));
		tabHost.addTab(tabHost
				.newTabSpec(
						getResources().getString(R.string.commonality_month))
				.setIndicator(
						getResources().getString(R.string.commonality_month))
				.setContent(R.id.sleep_month));
		tabHost.addTab(tabHost
				.newTabSpec(
						getResources().getString(R.string.commonality_year))
				.setIndicator(
						getResources().getString(R.string.commonality_year))
				.setContent(R.id.sleep_year));
		// The day pager comes first: initDaypager creates the day circle views that updateTab
		// casts and redraws when tab 0 is current.
		initDaypager();
		initWeekpager();
		initmonthpager();
		inityearpage();		
		// updateTab dereferences day_Circle_one to three and every tab title view, so it can only
		// run once the pagers and all four tabs exist.
		updateTab(tabHost);//这个函数一定要放在初始化TAB以后
		tabHost.setOnTabChangedListener(new OnTabChangedListener());
	}
	
	/**
	 * initDaypager
	 * 初始化天viewpage
	 */
	public void initDaypager(){
		dayPager = (ViewPager) findViewById(R.id.sleep_day_pager);
		// Pager height is 42.5% of screen height, e.g. 816 px on a 1920 px screen.
		float bi = 0.425f;
		int percent = (int)(screenheight*bi);
		LinearLayout.LayoutParams dayPager_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				percent);
		dayAdapter = new SleepDayTabhostAdapter(this);
		dayAdapter.change(allDaysData,sleepAlarmIndex,wakeAlarmIndex ,sleepAlarmStr,wakeAlarmStr);
		dayAdapter.getdisplay(screenwindth,percent);
		dayPager.setAdapter(dayAdapter);
		dayPager.setLayoutParams(dayPager_params);
		// These three find and size the circles, bars and total-time block that are filled further
		// down, so they must run before any setProgress call.
		initdaycircleview();
		initdayrectangview();
		initdaysleeptype();
		this.getdeeppercent(haveSleep);
		// All per-day lists are computed once and captured by the listener; day page i reads
		// element i of each, so each list needs at least as many entries as the adapter has pages.
		final ArrayList<Integer> sleepZhou=this.getSleepZhouqi(haveSleep);
		final ArrayList<Integer> sleepZhouPro=this.getSleepZhouqipro(haveSleep);
		final ArrayList<Integer> awake=this.getawakeSleep(allDaysData);
		final ArrayList<Float> deepSleeptime=this.getdeepSleep(allDaysData);
		final ArrayList<Float> lightSleeptime=this.getlightSleep(allDaysData);
		final ArrayList<Integer> deepSleepprogres=this.getdeepSleepprogress(allDaysData);
		final ArrayList<Integer> lightSleepprogres=this.getlightSleepprogress(allDaysData);
		// Widgets are filled, and the listener attached, only when there is at least one day. The
		// first circle measures hours against 8: 6.0 h gives (int)(6.0 / 8 × 100) = 75. The third
		// uses the wake count times 100, so one wake event gives 100.
		if(haveSleep.size() > 0){
			((RoundProgressBar)day_Circle_one).setProgress((int) (haveSleep.get(0)/8.0f*100));
			((RoundProgressBar)day_Circle_one).setText(haveSleep.get(0));
			((RoundProgressBar)day_Circle_two).setProgress(sleepZhouPro.get(0));
			((RoundProgressBar)day_Circle_two).setRingText(sleepZhou.get(0));
			((RoundProgressBar)day_Circle_three).setProgress(awake.get(0) * 100);
			((RoundProgressBar)day_Circle_three).setRingText(awake.get(0));
			deeptime.setText(""+String.valueOf(deepSleeptime.get(0)));
			lighttime.setText(""+String.valueOf(lightSleeptime.get(0)));
		((RectangularProgressBar)deeprectang).setProgress(deepSleepprogres.get(0));
		((RectangularProgressBar)lightrectang).setProgress(lightSleepprogres.get(0));
			dayPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Refills the three circles and both bars for the selected day; getfresh is called
				// on each circle after all of its new values are set, while the bars only get
				// setProgress.
				public void onPageSelected(int arg0) {// 页变化时
					//初始化圆形进度条
					((RoundProgressBar)day_Circle_one).setProgress((int) (haveSleep.get(arg0)/8.0f*100));
					((RoundProgressBar)day_Circle_one).setText(haveSleep.get(arg0));
					((RoundProgressBar)day_Circle_two).setProgress(sleepZhouPro.get(arg0));
					((RoundProgressBar)day_Circle_two).setRingText(sleepZhou.get(arg0));
					((RoundProgressBar)day_Circle_three).setProgress(awake.get(arg0) * 100);
					((RoundProgressBar)day_Circle_three).setRingText(awake.get(arg0));
					((RoundProgressBar)day_Circle_one).getfresh();
					((RoundProgressBar)day_Circle_two).getfresh();
					((RoundProgressBar)day_Circle_three).getfresh();
					deeptime.setText(""+String.valueOf(deepSleeptime.get(arg0)));
					lighttime.setText(""+String.valueOf(lightSleeptime.get(arg0)));
					((RectangularProgressBar)deeprectang).setProgress(deepSleepprogres.get(arg0));
					((RectangularProgressBar)lightrectang).setProgress(lightSleepprogres.get(arg0));
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageScrollStateChanged(int arg0) {

				}

			});
		}
	}
	
	/**
	 * getSleepZhouqi
	 * 得到每天睡眠的循环数
	 * @param deeptime
	 * @return
	 */
	public ArrayList<Integer> getSleepZhouqi(ArrayList<Float> deeptime){
		// One cycle per full 1.5 h, rounded down: 7.5 h gives 5 and 4.0 h gives 2; an empty input
		// gives an empty list.
		ArrayList<Integer> SleepZhou=new ArrayList<Integer>();
		if(deeptime.size()>0){
			for(int i=0;i<deeptime.size();i++){
				SleepZhou.add((int) Math.floor(deeptime.get(i)/1.5f));//到01:30为一个周期
			}
			return SleepZhou;
		}else{
			return SleepZhou;
		}
	}
	/**
	 * getSleepZhouqipro
	 * 得到每天睡眠的循环百分比数
	 * @param deeptime
	 * @return
	 */
	public ArrayList<Integer> getSleepZhouqipro(ArrayList<Float> deeptime){
		// Share of a 7.5 h night as a truncated percentage: 6.0 h gives 80 and 9 h gives 120,
		// since nothing caps the value.
		ArrayList<Integer> SleepZhou=new ArrayList<Integer>();
		if(deeptime.size()>0){
			for(int i=0;i<deeptime.size();i++){
				SleepZhou.add((int)(deeptime.get(i)/7.5f*100));
			}
			return SleepZhou;
		}else{
			return SleepZhou;
		}
	}
	/**
	 * getdeeppercent
	 * 获取深睡百分比
	 * @param deeptime
	 * @return
	 */
	public ArrayList<Integer> getdeeppercent(ArrayList<Float> deeptime){
		// Hours against an 8 h night as a truncated percentage (6.0 h gives 75); a null list gives
		// an empty list.
		ArrayList<Integer> deeppercent=new ArrayList<Integer>();
		if(deeptime!=null){
			for(int i=0;i<deeptime.size();i++){
				deeppercent.add((int)(deeptime.get(i)/8f*100));
			}
			return deeppercent;
		}else{
			return deeppercent;
		}
		
		
	}
	/**
	 * gethaveSleep
	 * 通过一天的各次数据转换为正常的时间使用
	 * @param everydays 每天每次的数据
	 * @return 每天的睡眠时间
	 */
	public ArrayList<Float> gethaveSleep(ArrayList<ArrayList<Integer>> everydays){
		// Each positive sample in a day's list adds 0.5 h, so 16 positive samples make 8.0 h; zero
		// and negative samples add nothing. The result has one total per day in input order.
		ArrayList<Float> haveSleeptime=new ArrayList<Float>();
		String days;
		for(ArrayList<Integer> integer:everydays){
			float sleepvalues=0.00f;
			if(integer==null&&integer.equals("")){
					continue;
			}
			for(int i=0;i<integer.size();i++){
				int da1=integer.get(i);
				if(da1>0){
					sleepvalues=(float) (sleepvalues+0.5);
				}
			}
			haveSleeptime.add(sleepvalues);
		}
		// The whole list is saved as its toString text, such as "[8.0, 6.5]", under haveSleeptime
		// in the date_sleeps preferences; each call in this class overwrites the previous value.
		days=haveSleeptime+"";
		SharedPreferences sp = this.getSharedPreferences("date_sleeps",
				MODE_PRIVATE);
		sp.edit().putString("haveSleeptime", days).commit(); 
		return haveSleeptime;
		
	}
	/**
	 * getdeepSleep
	 * 得到深度睡眠数据
	 * @param everydays 每天的睡觉数据
	 * @return 返回深度睡每天的睡眠数据
	 */
	public ArrayList<Float> getdeepSleep(ArrayList<ArrayList<Integer>> everydays){
		// Deep sleep is a sample from 1 to 10, each adding 0.5 h. A null or empty input gives an
		// empty list, which is still saved, as "[]", under deepSleep.
		ArrayList<Float> haveSleeptime=new ArrayList<Float>();
		String days;
		if(everydays!=null&&everydays.size()>=1){
			for(ArrayList<Integer> integer:everydays){
				float sleepvalues=0.00f;
				for(int i=0;i<integer.size();i++){
					int da1=integer.get(i);
					// & on two booleans evaluates both sides but gives the same result as &&.
					if(da1>0&da1<=10){
						sleepvalues=(float) (sleepvalues+0.5);
					}
				}
				haveSleeptime.add(sleepvalues);
			}
		}
		days=haveSleeptime+"";
		SharedPreferences sp = this.getSharedPreferences("date_sleeps",
				MODE_PRIVATE);
		sp.edit().putString("deepSleep", days).commit(); 
		return haveSleeptime;
	}
	/**
	 * getlightSleep
	 * 获得每天的浅睡眠数据
	 * @param everydays 每天的数据
	 * @return 返回每天的浅睡数据
	 */
	public ArrayList<Float> getlightSleep(ArrayList<ArrayList<Integer>> everydays){
		// Light sleep is a sample from 11 to 70, 0.5 h each; unlike getdeepSleep the result is not
		// written to preferences.
		ArrayList<Float> haveSleeptime=new ArrayList<Float>();
		if(everydays!=null&&everydays.size()>=1){
			for(ArrayList<Integer> integer:everydays){
				float sleepvalues=0.00f;
				
				for(int i=0;i<integer.size();i++){
					int da1=integer.get(i);
					if(da1>10&da1<=70){
						sleepvalues=(float) (sleepvalues+0.5);
					}
				}
				haveSleeptime.add(sleepvalues);
			}
		}
		return haveSleeptime;
	}
	/**
	 * getdeepSleepprogress
	 * 获得深睡百分比
	 * @param everydays 每天的数据
	 * @return 深睡百分比
	 */
	public ArrayList<Integer> getdeepSleepprogress(ArrayList<ArrayList<Integer>> everydays){
		// Share of a day's positive samples that fall in the deep range, as a truncated percent:
		// 12 positive samples of which 4 are deep give (int)(2.0 / 6.0 × 100) = 33.
		ArrayList<Integer> haveSleeptime=new ArrayList<Integer>();
		if(everydays!=null&&everydays.size()>=1){
			for(ArrayList<Integer> integer:everydays){
				float sleepvalues=0f;
				float totalvalues=0f;
				for(int i=0;i<integer.size();i++){
					int da1=integer.get(i);
					if(da1>0){
						totalvalues=(float) (totalvalues+0.5);
						if(da1>0&da1<=10){
							sleepvalues=(float) (sleepvalues+0.5);
						}
					}
				}
				// A day with no positive samples computes 0f / 0f, which is NaN, and Java casts
				// NaN to int as 0, so that day shows 0%.
				int pecent=(int)(sleepvalues/totalvalues*100);
				haveSleeptime.add(pecent);
			}
		}
		return haveSleeptime;
	}
	/**
	 * getlightSleepprogress
	 * 获得浅睡眠百分比
	 * @param everydays 每天的数据
	 * @return 浅睡百分比
	 */
	public ArrayList<Integer> getlightSleepprogress(ArrayList<ArrayList<Integer>> everydays){
		// Same as getdeepSleepprogress but for samples from 11 to 70; the deep and light
		// percentages of a day need not add up to 100, because samples above 70 are in the total
		// but in neither range.
		ArrayList<Integer> haveSleeptime=new ArrayList<Integer>();
		if(everydays!=null&&everydays.size()>=1){
			for(ArrayList<Integer> integer:everydays){
				float sleepvalues=0f;
				float totalvalues=0f;
				for(int i=0;i<integer.size();i++){
					int da1=integer.get(i);
					if(da1>0){
						totalvalues=(float) (totalvalues+0.5);
						if(da1>10&da1<=70){
						sleepvalues=(float) (sleepvalues+0.5);
						}
					}
				}
				int percent=(int) (sleepvalues/totalvalues*100);
				haveSleeptime.add(percent);
			}
		}
		return haveSleeptime;
	}
	/**
	 * getawakeSleep
	 * 获得每天的清醒次数
	 * @param everydays 每天的数据
	 * @return 清醒次数
	 */
	public ArrayList<Integer> getawakeSleep(ArrayList<ArrayList<Integer>> everydays){
		// Counts the samples above 70 in each day; this is a count, not hours, so three such
		// samples give 3.
		ArrayList<Integer> awakeSleeptime=new ArrayList<Integer>();
		if(everydays!=null&&everydays.size()>=1){
			for(ArrayList<Integer> integer:everydays){
				int sleepvalues=0;
				for(int i=0;i<integer.size();i++){
					int da1=integer.get(i);
					if(da1>70){
						sleepvalues=sleepvalues+1;
					}
				}
				awakeSleeptime.add(sleepvalues);
			}
		}
		return awakeSleeptime;
	}
	/**
	 * initWeekpager
	 * 初始化周ViewPage
	 */
	public void initWeekpager(){
		weekPager = (ViewPager) findViewById(R.id.sleep_week_pager);
		// Week, month and year pagers all use 42.3% of screen height.
		float bi = 0.423f;
		int weekpercent = (int)(screenheight*bi);
		LinearLayout.LayoutParams weekPager_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				weekpercent);
		weekdapter = new SleepWeekTabhostAdapter(this);
		// gethaveSleep rebuilds per-day hours from allDaysData, not from haveSleep, and returns a
		// new list that getweekdata can pad in place without touching any other view's data.
		ArrayList<Float> alldayssleep=this.gethaveSleep(allDaysData);//保存每天的整体数据
		final ArrayList<ArrayList<Float>> weekarr_data=this.getweekdata(alldayssleep);
		// Per week, how many onset and wake entries exceed 1; shown as the ring text of the two
		// week circles.
		final ArrayList<Integer> weeksOntime=this.getEveryWeek(allWeeksleepOntimeData);
		final ArrayList<Integer> weeksAwakeOntime=this.getEveryWeekAwake(allWeekawakeOntimeData);
		
		//获得深睡的总时间
		ArrayList<Float> deepSleeptime=this.getdeepSleep(allDaysData);
		final ArrayList<ArrayList<Float>> weekarr_deepdata=this.getweekdata(deepSleeptime);
		// The adapter draws each week's bars from the weekly totals against the 8 h target.
		weekdapter.change(weekarr_data,target);
		weekdapter.getdisplay(screenwindth,weekpercent);
		weekPager.setAdapter(weekdapter);
		weekPager.setLayoutParams(weekPager_params);
		initweekcircleview();
		initweeksleepquality();
		
		//得到每一个星期每天的睡眠质量
		if(weekarr_deepdata!=null&&weekarr_deepdata.size()>=1){
		ArrayList<Float> dayss= weekarr_deepdata.get(0);
		ArrayList<Float> seepweekmass		=weekarr_data.get(0);
		//周深睡眠时间质量，周总睡眠时间质量
		float depwekmas=getweekfloat(dayss);
		float slpwekmas=getweekfloat(seepweekmass);
		float weekdeepmass=getweekdeepfloat(dayss);
		if(depwekmas>0){
			weeksMass.setText(getweekMassString(weekdeepmass));
		}else{
			if(slpwekmas>0){
				weeksMass.setText(getResources().getString(R.string.mainband_verybad));
			}else{
				weeksMass.setText(getResources().getString(R.string.sleep_nostate));
			}
		}
		//其中每天睡眠质量,保存的是id
		ArrayList<Integer> weeksDaysMass=getweeksEveryDaymass(dayss,seepweekmass);
		sleep_quality_one.setImageResource(weeksDaysMass.get(0));
		sleep_quality_two.setImageResource(weeksDaysMass.get(1));
		sleep_quality_three.setImageResource(weeksDaysMass.get(2));
		sleep_quality_four.setImageResource(weeksDaysMass.get(3));
		sleep_quality_five.setImageResource(weeksDaysMass.get(4));
		sleep_quality_six.setImageResource(weeksDaysMass.get(5));
		sleep_quality_seven.setImageResource(weeksDaysMass.get(6));
		
			// The circles are filled only when onset data exists; each takes the raw week list
			// plus its counted entries.
			if(weeksOntime.size()>=1){
				((RoundProgressBar2)week_Circle_one).setOneWeeks(allWeeksleepOntimeData.get(0));
				((RoundProgressBar2)week_Circle_one).setRingText(weeksOntime.get(0));
				((RoundProgressBar2)week_Circle_two).setOneWeeks(allWeekawakeOntimeData.get(0));
				((RoundProgressBar2)week_Circle_two).setRingText(weeksAwakeOntime.get(0));
			}
			// Each page change redoes the circles, rating and seven day icons for week arg0;
			// weekarr_deepdata and weekarr_data have the same page count because both come from
			// getweekdata on equally long per-day lists.
			weekPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int arg0) {// 页变化时
					if(weeksOntime.size()>=1){
						((RoundProgressBar2)week_Circle_one).setOneWeeks(allWeeksleepOntimeData.get(arg0));
						((RoundProgressBar2)week_Circle_one).setRingText(weeksOntime.get(arg0));
						((RoundProgressBar2)week_Circle_one).getfresh();
						((RoundProgressBar2)week_Circle_two).setOneWeeks(allWeekawakeOntimeData.get(arg0));
						((RoundProgressBar2)week_Circle_two).setRingText(weeksAwakeOntime.get(arg0));
						((RoundProgressBar2)week_Circle_two).getfresh();
					}
					//周深睡眠时间质量，周总睡眠时间质量
					ArrayList<Float> dayss= weekarr_deepdata.get(arg0);
					ArrayList<Float> seepweekmass		=weekarr_data.get(arg0);
					float depwekmas=getweekfloat(dayss);
					float slpwekmas=getweekfloat(seepweekmass);
					float weekdeepmass=getweekdeepfloat(dayss);
					if(depwekmas>0){
						weeksMass.setText(getweekMassString(weekdeepmass));
					}else{
						if(slpwekmas>0){
							weeksMass.setText(getResources().getString(R.string.mainband_verybad));
						}else{
							weeksMass.setText(getResources().getString(R.string.sleep_nostate));
						}
					}
					ArrayList<Integer> weeksDaysMass=getweeksEveryDaymass(dayss,seepweekmass);
					sleep_quality_one.setImageResource(weeksDaysMass.get(0));
					sleep_quality_two.setImageResource(weeksDaysMass.get(1));
					sleep_quality_three.setImageResource(weeksDaysMass.get(2));
					sleep_quality_four.setImageResource(weeksDaysMass.get(3));
					sleep_quality_five.setImageResource(weeksDaysMass.get(4));
					sleep_quality_six.setImageResource(weeksDaysMass.get(5));
					sleep_quality_seven.setImageResource(weeksDaysMass.get(6));
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageScrollStateChanged(int arg0) {

				}

			});
		}
	}
	/**
	 * getweeksEveryDaymass
	 * 初始化每星期的每天的睡眠质量
	 */
	public ArrayList<Integer> getweeksEveryDaymass(ArrayList<Float> deepsleep,ArrayList<Float> allsleep){
		// Picks one icon per day from its deep hours: 2 h or more good, 0.5 to under 2 normal,
		// above 0 to under 0.5 bad; at exactly 0 the day is bad if it had any sleep and empty
		// otherwise, and negative values also give empty. allsleep is read at the same index, so
		// it must be at least as long as deepsleep. If either list is empty, seven empty icons are
		// returned.
		ArrayList<Integer> weeksallMassID=new ArrayList<Integer>();
		int weeksMassID = 0;
		if(deepsleep.size()>0&&allsleep.size()>0){
			for(int j=0;j<deepsleep.size();j++){
				float values=deepsleep.get(j);
				float sleepvalues=allsleep.get(j);
				if(values>=2){
					weeksMassID=R.drawable.goodsleep;
				}else if(values>=0.5&(values<2)){
					weeksMassID=R.drawable.normalsleep;
				}else if(values>0&(values<0.5)){
					weeksMassID=R.drawable.bad_sleep;
				}else if(values==0){
					//如果有睡眠的话
					if(sleepvalues>0){
					weeksMassID=R.drawable.bad_sleep;    //如果没有但是睡眠时间
					}else{
						weeksMassID=R.drawable.nullsleep;
					}
				}else{
					weeksMassID=R.drawable.nullsleep;
				}
				weeksallMassID.add(weeksMassID);
			}
			return weeksallMassID;
		}else{
			for(int i=0;i<7;i++){
				weeksallMassID.add(R.drawable.nullsleep);
			}
			return weeksallMassID;
		}
	}
	/**
	 * getweekfloat
	 * 得到一周的总时间
	 * @param weks
	 * @return
	 */
	public float getweekfloat(ArrayList<Float> weks){
		// Sums only the positive entries, so zero padding and -4 placeholders leave the total
		// unchanged; null gives 0.
		float weeks=0;
		if(weks!=null){
			for(int i=0;i<weks.size();i++){
				if(weks.get(i)>0){
					weeks=weeks+weks.get(i);
				}
			}
			return weeks;
		}else{
			return weeks;
		}
	}
	/**
	 * getweekdeepfloat
	 * 得到星期对应的深睡眠质量情况
	 * @param weks
	 * @return
	 */
	public float getweekdeepfloat(ArrayList<Float> weks){
		// Scores a week's deep sleep: each day with deep sleep weighs 1 at 2 h or more, 1/2 at 0.5
		// to under 2 h, 1/3 under 0.5 h, and the weights are averaged over those days only. Three
		// days of 2 h or more, two of 1 h and two of 0.3 h give (3 + 1 + 0.667) / 7 = 0.667. The
		// score is 0 only when no day has deep sleep, otherwise between 1/3 and 1.
		float weeks1=0;
		int da=0;
		int da1=0;
		int da2=0;
		int da3=0;
		if(weks!=null){
			for(int i=0;i<weks.size();i++){
				if(weks.get(i)>0){
					da++;
					if(weks.get(i)>=2){
						da1++;
					}if(weks.get(i)>=0.5&weks.get(i)<2){
						da2++;
					}if(weks.get(i)>0&weks.get(i)<0.5){
						da3++;
					}
				}
				
			}
			
		}
		if(da!=0){
			weeks1=(da1+da2/2f+da3/3f)/da;
		}else{
			weeks1=0;
		}
		return weeks1;
		
	}
	/**
	 * getweekdata
	 * 获取一周的数据(分周)，然后有每一周的前序处理
	 * @param mPaths
	 * @return
	 */
	public ArrayList<ArrayList<Float>> getweekdata(ArrayList<Float> mPaths){
		// Splits a per-day list into 7-day pages: it first inserts 6 − weekDay zeros at the front
		// (Time.weekDay is 0 on Sunday through 6 on Saturday), then cuts runs of 7 from the front,
		// fills the last run with zeros, and reverses each run. The input list is changed in
		// place.
		ArrayList<ArrayList<Float>> week_arr=new ArrayList<ArrayList<Float>>();
		if(mPaths!=null&&mPaths.size()>=1){
			Time time = new Time();
			time.setToNow();
			int weeks=time.weekDay;
			switch (weeks) {
			case 0://周日，补6天
				for(int i=0;i<6;i++){
					mPaths.add(0, 0f);
				}
				break;
				case 1://周一，补5天
					for(int i=0;i<5;i++){
						mPaths.add(0, 0f);
					}
					break;
				case 2://周二，补4天
					for(int i=0;i<4;i++){
						mPaths.add(0, 0f);
					}
					break;
				case 3://周三，补3天
					for(int i=0;i<3;i++){
						mPaths.add(0, 0f);
					}
					break;
				case 4://周四，补2天
					for(int i=0;i<2;i++){
						mPaths.add(0, 0f);
					}
					break;
				case 5://周五，补1天
					for(int i=0;i<1;i++){
						mPaths.add(0, 0f);
					}
					break;
					default:break;
				}
			
			// Page count rounds up: on a Wednesday, 10 values get 3 zeros in front, making 13, so
			// two pages; the second takes 6 values and one 0, and that 0 comes first after the
			// reversal.
			int cout=0;
			int pagenum=0;
			if(mPaths.size()%7==0){
				pagenum=(mPaths.size()/7);
			}else{
				pagenum=(mPaths.size()/7)+1;
			}
			for(int i=0;i<pagenum;i++){
				ArrayList<Float> week=new ArrayList<Float>();
				ArrayList<Float> p_week=new ArrayList<Float>();
				for(int j=0;j<7;j++){
					if(cout<mPaths.size()){
						week.add(mPaths.get(cout));
						cout++;
					}else{
						week.add(0f);
					}
				}
				// Reversal puts the last taken element first, so element 0 of the padded list
				// becomes index 6 of page 0.
				for(int j=6;j>=0;j--){
					p_week.add(week.get(j));
				}
				week_arr.add(p_week);
			}
			
			return week_arr;
		}else{
			return week_arr;
		}
	}
	/**
	 * getEveryWeek
	 * 设置每一周的深睡时间
	 * @param allweeks
	 * @return
	 */
	public ArrayList<Integer> getEveryWeek(ArrayList<ArrayList<Integer>> allweeks){
		// Counts, for each week, the entries greater than 1; 0 and 1 do not count. A null or empty
		// input gives an empty list.
		ArrayList<Integer> everyWeek=new ArrayList<Integer>();
		if(allweeks!=null&&allweeks.size()>=1){
			for(int i=0;i<allweeks.size();i++){
				ArrayList<Integer> oneweeksleep=allweeks.get(i);
				int values=0;
				for(int j=0;j<oneweeksleep.size();j++){
					int onesleep=oneweeksleep.get(j);
					if(onesleep>1){
						values++;
					}
				}
				everyWeek.add(values);
			}
		return everyWeek;
		}else{
			return everyWeek;
		}
	}
	/**
	 * getEveryWeekAwake
	 * 设置每星期清醒时间
	 * @param allweeks
	 * @return
	 */
	public ArrayList<Integer> getEveryWeekAwake(ArrayList<ArrayList<Integer>> allweeks){
		// Same counting as getEveryWeek, applied to the wake-up week lists.
		ArrayList<Integer> everyWeek=new ArrayList<Integer>();
		if(allweeks!=null&&allweeks.size()>=1){
			for(int i=0;i<allweeks.size();i++){
				ArrayList<Integer> oneweeksleep=allweeks.get(i);
				int values=0;
				for(int j=0;j<oneweeksleep.size();j++){
					int onesleep=oneweeksleep.get(j);
					if(onesleep>1){
						values++;
					}
				}
				everyWeek.add(values);
			}
		return everyWeek;
		}else{
			return everyWeek;
		}
	}
	/**
	 * getweekMassString
	 * 根据周的总时间来得到质量
	 * 
	 * @param
	 * @return
	 */
	public String getweekMassString(float allweeks){
		// Maps a getweekdeepfloat score to text: above 0.5 good, 0.3 to 0.5 ordinary, above 0 and
		// under 0.3 very bad, exactly 0 no state, and a negative score gives an empty string. The
		// score 0.667 gives good; a week whose deep days are all under 0.5 h scores 1/3, which is
		// ordinary.
		String ma="";
			if(allweeks>0.5){
				ma=getResources().getString(R.string.mainband_good);
			}else if(allweeks>=0.3&(allweeks<=0.5)){
				ma=getResources().getString(R.string.mainband_ordinary);
			}else if(allweeks>0&(allweeks<0.3)){
				ma=getResources().getString(R.string.mainband_verybad);
			}else if(allweeks==0){
				ma=getResources().getString(R.string.sleep_nostate);    //如果没有                           
			}
			return ma;
	}
	/**
	 * initmonthpager
	 * 初始化月ViewPage
	 */
	public void initmonthpager(){
		monthPager = (ViewPager) findViewById(R.id.sleep_month_pager);
		float bi = 0.423f;
		int monthpercent = (int)(screenheight*bi);
		LinearLayout.LayoutParams monthPager_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				monthpercent);
		monthdapter = new SleepMonthTabhostAdapter(this);
		// Two separate per-day lists, since getmonthdata2 pads its input in place and the adapter
		// data and the standard-day values each need their own. Each call also rebuilds month_arr
		// and year_arr, with the same content both times.
		ArrayList<Float> alldayssleep=this.gethaveSleep(allDaysData);
		ArrayList<Float> alldaysleepvalues=this.gethaveSleep(allDaysData);
		final ArrayList<ArrayList<Float>> months_data=this.getmonthdata2(alldayssleep);
		final ArrayList<ArrayList<Float>> months_data_values=this.getmonthdata2(alldaysleepvalues);
		// Kept in a field so the page listener and myHandler can read any month page by index.
		months_standard_values=months_data_values;
		monthdapter.change(months_data,year_arr,month_arr,target);
		monthdapter.getdisplay(screenwindth,monthpercent);
		monthPager.setAdapter(monthdapter);
		monthPager.setLayoutParams(monthPager_params);
		// Sizing must come first: getStandardDaysList draws into month_standard_time_right using
		// month_standard_percent and month_standard_percent_right, all set by
		// initmonthstandarddays.
		initmonthcircle();
		initmonthstandarddays();
		// Page 0 is the current month; 21 is the c argument and is passed the same at every call.
		this.getStandardDaysList(year_arr.get(0), 21, month_arr.get(0), 1,months_standard_values.get(0));
		// getweekend and getworkDay read month_arr_sleep, which the call just above has rebuilt
		// for this page, so these calls must keep this order.
		float weekend=getweekend(month_arr_sleep);
		float workda=getworkDay(month_arr_sleep);
		lastday.setText(String.valueOf(weekend)+getResources().getString(R.string.sleep_one_hours));
		// Averages below 8 h get the not_standard background; this 8 is a literal, not the target
		// field.
		if(weekend<8){
		lastday.setBackgroundResource(R.drawable.not_standard);
		}else{
			lastday.setBackgroundResource(R.drawable.standard);
		}
		workday.setText(String.valueOf(workda)+getResources().getString(R.string.sleep_one_hours));
		if(workda<8){
			workday.setBackgroundResource(R.drawable.not_standard);
			
		}else{
			workday.setBackgroundResource(R.drawable.standard);
		}
		// Standard days are those with at least target (8) hours in this page's month list.
		ArrayList<Float> onemonths=months_standard_values.get(0);
		int dabiaoshu=this.getStandardDays2(onemonths);
		sleep_month_da.setText(String.valueOf(dabiaoshu));
		monthPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {// 页变化时
				
			
			// Same steps as at start-up, for month page arg0.
			getStandardDaysList(year_arr.get(arg0), 21, month_arr.get(arg0), 1,months_standard_values.get(arg0));
			float weekend=getweekend(month_arr_sleep);
			float workda=getworkDay(month_arr_sleep);
			lastday.setText(String.valueOf(weekend)+getResources().getString(R.string.sleep_one_hours));
			if(weekend<8){
			lastday.setBackgroundResource(R.drawable.not_standard);
			}else{
				lastday.setBackgroundResource(R.drawable.standard);
			}
			workday.setText(String.valueOf(workda)+getResources().getString(R.string.sleep_one_hours));
			if(workda<8){
				workday.setBackgroundResource(R.drawable.not_standard);
				
			}else{
				workday.setBackgroundResource(R.drawable.standard);
			}
			ArrayList<Float> onemonths=months_standard_values.get(arg0);
				int dabiaoshu=getStandardDays2(onemonths);
				sleep_month_da.setText(String.valueOf(dabiaoshu));

			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
	/**
	 * getmonthdata2
	 * 后补前补,每个月的数据
	 * @param mPaths
	 * @return
	 */
	public ArrayList<ArrayList<Float>> getmonthdata2(ArrayList<Float> mPaths){
		// Cuts a per-day list into month pages going back from the current month: it inserts (days
		// in this month − today's day of month) zeros at the front, takes month-length runs, and
		// reverses each run. month_arr and year_arr get exactly one entry per page, so page i is
		// month_arr[i] of year_arr[i]. The input list is changed in place.
		ArrayList<ArrayList<Float>> months_data=new ArrayList<ArrayList<Float>>();
		month_arr=new ArrayList<Integer>();
		year_arr=new ArrayList<Integer>();
			Time time = new Time();  
	        time.setToNow();
	        int year = time.year;  
            int month = time.month+1;  
            int day=time.monthDay;	
            int curren_days=Utils.getmonth_days(month, year);//当月的天数
            int iffer_days=curren_days-day;//距离最后的一个天数差
            // Example: on the 20th of a 30-day month 10 zeros go in front; with 45 values that
            // makes 55, so page 0 takes 30 and leaves 25; if the previous month has 31 days, page
            // 1 takes those 25 plus 6 zeros, which come first after reversal, and the loop ends.
            for(int i=0;i<iffer_days;i++){
            	mPaths.add(0, 0f);
            }
            boolean flag=true;
            int count=0;//起始数
            // surplus_days is how many values remain; the loop ends on the month that takes the
            // rest, so an empty input still yields one all-zero page for the current month.
            int surplus_days=mPaths.size();
            while(flag){
            ArrayList<Float> single_month=new ArrayList<Float>();
            ArrayList<Float> p_single_month=new ArrayList<Float>();
            // Added at the top of each pass, before month is stepped back, so these entries match
            // the page built in this pass.
            month_arr.add(month);
            year_arr.add(year);
            curren_days=Utils.getmonth_days(month,year);
            if(surplus_days==curren_days){
            	for(int i=0;i<curren_days;i++){
            		single_month.add(mPaths.get(count));
            		count++;
            	}
            	for(int j=curren_days-1;j>=0;j--){
            		p_single_month.add(single_month.get(j));
            	}
            	flag=false;
            }else if(surplus_days<curren_days){
            	for(int i=0;i<surplus_days;i++){
            		single_month.add(mPaths.get(count));
            		count++;
            	}
            	for(int i=0;i<curren_days-surplus_days;i++){
            		single_month.add(0f);
            		count++;
            	}
            	for(int j=curren_days-1;j>=0;j--){
            		p_single_month.add(single_month.get(j));
            	}
            	flag=false;
            }else if(surplus_days>curren_days){
            	for(int i=0;i<curren_days;i++){
            		single_month.add(mPaths.get(count));
            		count++;
            	}
            	// Going back from January, month 0 wraps to December of the previous year.
            	month--;//获得前一个月
            	surplus_days=surplus_days-curren_days;
            	if(month==0){
            		year=year-1;
            		month=12;
            	}
            	for(int j=curren_days-1;j>=0;j--){
            		p_single_month.add(single_month.get(j));
            	}
            	
            }
            months_data.add(p_single_month);
        }
		return months_data;
	}
	/**
	 * getStandardDaysList
	 * 当月达标天数表，当月日历表
	 * 
	 * @param y 年
	 * @param c 世纪  2000年，c=20
	 * @param m 月
	 * @param d 日，1
	 * @param months_arr 当月的睡眠数据
	 */
	public void getStandardDaysList(int y,int c,int m,int d,ArrayList<Float> months_arr){
		// The month's values are copied into month_arr_sleep so the placeholders added below leave
		// months_standard_values unchanged.
		month_arr_sleep=new ArrayList<Float>();
		for(int i=0;i<months_arr.size();i++){
			month_arr_sleep.add(months_arr.get(i));
		}
		// January and February count as months 13 and 14 of the previous year, as the congruence
		// below requires.
		if(m==1){
			m=13;
			y--;
		}else if(m==2){
			m=14;
			y--;
		}
		// Zeller-style congruence with the full year as y and c = 21 from the callers. For March
		// 2024: 506 + 2024 + 5 − 42 + 10 + 0 = 2503, and 2503 % 7 = 4. For January 2024 (m 13, y
		// 2023): 505 + 2023 + 5 − 42 + 36 = 2527, and 2527 % 7 = 0.
		int tempDate = (y/4+y+c/4-c*2+((m+1)*26)/10+d-1)%7;
		// Java's % keeps the sign of the left side, so a negative result is moved back into 0–6.
		if(tempDate<0){
			tempDate= tempDate+7;
		}
		
		// tempDate + 1 placeholders of -4 go before day 1, or none when tempDate is 6: March 2024
		// gets 5 and January 2024 gets 1. getweekend and getworkDay skip them because they only
		// take values above 0.
		if(tempDate!=6){
			for(int i=0;i<=tempDate;i++){
				month_arr_sleep.add(0,-4f);//数据总是比星期少一天
			}
			
		}
		// Passes the block height and then the right-block width, matching the height, width order
		// of initdrawmonthStandardDays, with the standarddaystype drawing type.
		initdrawmonthStandardDays(month_standard_time_right,this,month_standard_percent,month_standard_percent_right,DrawSleepView.standarddaystype,month_arr_sleep);
	}
	/**
	 * getweekend
	 * 获取周末的睡眠时间
	 * @param weekends
	 * @return
	 */
	public float getweekend(ArrayList<Float> weekends){
		// Lays the list out in rows of 7, padding the last row with -4, and averages the positive
		// values in columns 0 and 6, rounded to one decimal. Weekend values 7.5, 8 and 6.5 give 22
		// / 3 = 7.33, round(73.3) = 73, so 7.3. If no weekend cell is positive, 0f / 0f is NaN and
		// Math.round(NaN) is 0, so 0.0 is returned.
		int count=0;
		float weekend=0;
		float standardarr[][];
		int weeks=0;//天数
		int hang=0;
		// hang is the row count rounded up: 31 values give 5 rows.
		if(weekends.size()%7==0){
			hang=weekends.size()/7;
			standardarr = new float[hang][7];
		}else{
			hang=weekends.size()/7+1;
			standardarr = new float[hang][7];
		}
		for(int i=0;i<hang;i++){
			for(int j=0;j<7;j++){
				if(count<weekends.size()){
					standardarr[i][j]=weekends.get(count);
				}else{
					standardarr[i][j]=-4f;
				}
				count++;
			}
		}
		for(int i=0;i<hang;i++){
			for(int j=0;j<7;j++){
				if(j==0||j==6){
					if(standardarr[i][j]>0){
					float da1=standardarr[i][j];
					weekend=weekend+da1;
					weeks++;
					}
				}
			}
		}
		return Math.round((weekend/weeks)*10f)/10f;
	}
	/**
	 * getworkDay
	 * 获取工作日的睡眠时间
	 * @param weekends
	 * @return
	 */
	public float getworkDay(ArrayList<Float> weekends){
		// Same layout as getweekend but averages the positive values in columns 1 to 5; it also
		// returns 0.0 when none is positive.
		int count=0;
		float works1=0;
		float standardarr[][];
		int works2=0;
		int hang=0;
		if(weekends.size()%7==0){
			hang=weekends.size()/7;
			standardarr = new float[hang][7];
		}else{
			hang=weekends.size()/7+1;
			standardarr = new float[hang][7];
		}
		for(int i=0;i<hang;i++){
			for(int j=0;j<7;j++){
				if(count<weekends.size()){
					standardarr[i][j]=weekends.get(count);
				}else{
					standardarr[i][j]=-4f;
				}
				count++;
			}
		}
		for(int i=0;i<hang;i++){
			for(int j=0;j<7;j++){
				if(j<6&j>0){
					if(standardarr[i][j]>0){
					float da2=standardarr[i][j];
					works1=works1+da2;
					works2 ++ ;
					}
				}
			}
		}
		return Math.round((works1/works2)*10f)/10f;
	}
	/**
	 * inityearpage
	 * 初始化年viewpage
	 */
	public void inityearpage(){
		yearPager = (ViewPager) findViewById(R.id.sleep_year_pager);
		float bi = 0.423f;
		int yearpercent = (int)(screenheight*bi);
		LinearLayout.LayoutParams yearPager_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				yearpercent);
		yeardapter = new SleepYearTabhostAdapter(this);
		// A fresh per-day list, padded and cut into month pages; this call rebuilds month_arr and
		// year_arr again with the same values.
		ArrayList<Float> alldayssleep=this.gethaveSleep(allDaysData);
		ArrayList<ArrayList<Float>> months_data2=this.getmonthdata2(alldayssleep);
		// One total per month page, index 0 the current month; it must run before
		// getyearMonthsdata, which prepends placeholder months to months_data2 in place.
		ArrayList<Float> months2=this.getmontharrdata2(months_data2);
		// months2 and month_arr_values hold the same totals, so year_data2 and year_values match,
		// but each is padded in place and so needs its own list.
		final ArrayList<ArrayList<Float>> year_data2=this.getyeardata2(months2);
		final ArrayList<ArrayList<Float>> year_values=this.getyeardata2(month_arr_values);
		year_month_values=this.getyearMonthsdata(months_data2);
		yeardapter.change(year_data2,target);
		yeardapter.getdisplay(screenwindth,yearpercent);
		yearPager.setAdapter(yeardapter);
		yearPager.setLayoutParams(yearPager_params);
		// The season views must be found before initseasondata writes to them.
		inityeaeseason();
		// Year page 0 is the current year.
		initseasondata(year_values.get(0),year_month_values.get(0));
		yearPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {// 页变化时
				initseasondata(year_values.get(arg0),year_month_values.get(arg0));
			}
			

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
	/**
	 * initseasondata
	 * 初始化季节数据
	 * 
	 * @param year
	 * @param year_month_values
	 */
	public void initseasondata(ArrayList<Float> year,final ArrayList<ArrayList<Float>> year_month_values ){
		// Months 0–2 of the year page feed the spring row, 3–5 summer, 6–8 autumn and 9–11 winter.
		// A season whose three monthly totals are all 0 is drawn with its _non image, dark grey
		// text and 0 shown.
		if(year.get(0)==0&&year.get(1)==0&&year.get(2)==0){
			sleep_spring_image.setBackgroundResource(R.drawable.spring_non);
			sleep_spring_day.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_spring_mon.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_spring_hour.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_spring_number.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_spring_hour.setText(String.valueOf(0));
			sleep_spring_number.setText(String.valueOf(0));
		}else{
			sleep_spring_image.setBackgroundResource(R.drawable.spring_nor);
			sleep_spring_day.setTextColor(getResources().getColor(R.color.grass_green));
			sleep_spring_mon.setTextColor(getResources().getColor(R.color.grass_green));
			sleep_spring_hour.setTextColor(getResources().getColor(R.color.grass_green));
			sleep_spring_number.setTextColor(getResources().getColor(R.color.grass_green));
			// Average per night is the season's total hours over the days with any sleep: 60 + 70
			// + 50 = 180 h over 25 such days gives round(7.2 × 10) / 10 = 7.2.
			float spring_values=year.get(0)+year.get(1)+year.get(2);
			int spalltime=getSleeptian(year_month_values.get(0))+getSleeptian(year_month_values.get(1))+getSleeptian(year_month_values.get(2));
			sleep_spring_hour.setText(String.valueOf(Math.round((spring_values/spalltime)*1.0*10)/10f));
			// Days meeting the target, summed over the season's three months.
			int springStandardDays=this.getStandardDays2(year_month_values.get(0))+this.getStandardDays2(year_month_values.get(1))+this.getStandardDays2(year_month_values.get(2));
			sleep_spring_number.setText(String.valueOf(springStandardDays));
		}
		if(year.get(3)==0&&year.get(4)==0&&year.get(5)==0){
			sleep_summer_image.setBackgroundResource(R.drawable.summer_non);
			sleep_summer_mon.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_summer_day .setTextColor(getResources().getColor(R.color.darkgray));
			sleep_summer_hour.setText(String.valueOf(0));
			sleep_summer_hour.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_summer_number.setText(String.valueOf(0));
			sleep_summer_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			sleep_summer_image.setBackgroundResource(R.drawable.summer_nor);
			sleep_summer_day.setTextColor(getResources().getColor(R.color.calorie_orange));
			sleep_summer_mon.setTextColor(getResources().getColor(R.color.calorie_orange));
			float summer_values=year.get(3)+year.get(4)+year.get(5);
			int sualltime=getSleeptian(year_month_values.get(3))+getSleeptian(year_month_values.get(4))+getSleeptian(year_month_values.get(5));
			sleep_summer_hour.setText(String.valueOf(Math.round((summer_values/sualltime)*1.0*10)/10f));
			sleep_summer_hour.setTextColor(getResources().getColor(R.color.calorie_orange));
			int summerStandardDays=this.getStandardDays2(year_month_values.get(3))+this.getStandardDays2(year_month_values.get(4))+this.getStandardDays2(year_month_values.get(5));
			sleep_summer_number.setText(String.valueOf(summerStandardDays));		
			sleep_summer_number.setTextColor(getResources().getColor(R.color.calorie_orange));
		}
		
		if(year.get(6)==0&&year.get(7)==0&&year.get(8)==0){
			sleep_atu_image.setBackgroundResource(R.drawable.atu_non);
			sleep_atu_day.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_atu_mon.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_atu_hour.setText(String.valueOf(0));
			sleep_atu_hour.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_atu_number.setText(String.valueOf(0));
			sleep_atu_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			sleep_atu_image.setBackgroundResource(R.drawable.aut_nor);
			sleep_atu_day.setTextColor(getResources().getColor(R.color.pale_orange));
			sleep_atu_mon.setTextColor(getResources().getColor(R.color.pale_orange));
			float autumn_values=year.get(6)+year.get(7)+year.get(8);
			int aualltime=getSleeptian(year_month_values.get(6))+getSleeptian(year_month_values.get(7))+getSleeptian(year_month_values.get(8));
			sleep_atu_hour.setText(String.valueOf(Math.round((autumn_values/aualltime)*1.0*10)/10f));
			sleep_atu_hour.setTextColor(getResources().getColor(R.color.pale_orange));
			int autumnStandardDays=this.getStandardDays2(year_month_values.get(6))+this.getStandardDays2(year_month_values.get(7))+this.getStandardDays2(year_month_values.get(8));
			sleep_atu_number.setText(String.valueOf(autumnStandardDays));
			sleep_atu_number.setTextColor(getResources().getColor(R.color.pale_orange));
		}
		
		if(year.get(9)==0&&year.get(10)==0&&year.get(11)==0){
			sleep_winnter_image.setBackgroundResource(R.drawable.winter_non);
			sleep_winnter_day.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_winnter_mon.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_winnter_hour .setText(String.valueOf(0));
			sleep_winnter_hour.setTextColor(getResources().getColor(R.color.darkgray));
			sleep_winnter_number .setText(String.valueOf(0));
			sleep_winnter_number.setTextColor(getResources().getColor(R.color.darkgray));
		}else{
			sleep_winnter_image.setBackgroundResource(R.drawable.winnter_nor);
			sleep_winnter_day.setTextColor(getResources().getColor(R.color.deepblue));
			sleep_winnter_mon.setTextColor(getResources().getColor(R.color.deepblue));
			float winter_values=year.get(9)+year.get(10)+year.get(11);
			int winalltime=getSleeptian(year_month_values.get(9))+getSleeptian(year_month_values.get(10))+getSleeptian(year_month_values.get(11));
			sleep_winnter_hour .setText(String.valueOf(Math.round((winter_values/winalltime)*1.0*10)/10f));
			sleep_winnter_hour.setTextColor(getResources().getColor(R.color.deepblue));
			int winterStandardDays=this.getStandardDays2(year_month_values.get(9))+this.getStandardDays2(year_month_values.get(10))+this.getStandardDays2(year_month_values.get(11));
			sleep_winnter_number .setText(String.valueOf(winterStandardDays));
			sleep_winnter_number.setTextColor(getResources().getColor(R.color.deepblue));
		}
	}
	/**
	 * getStandardDays2
	 * 获取二维数据，当月的达标天数
	 * 
	 * @param days
	 * @return
	 */
	public int getStandardDays2(ArrayList<Float> days){
		// Counts the days at or above target; zeros and -4 placeholders never count.
		int StandardDays=0;
		for(int i=0;i<days.size();i++){
			if(days.get(i)>=target){
				StandardDays++;
			}
		}
		return StandardDays;
	}
	/**
	 * getdaysvalues
	 * 获取每天的睡眠数据
	 * @param days
	 * @return
	 */
	public ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days){
		// Sums the raw samples of each day, negatives included, one sum per day.
		int values = 0;
		ArrayList<Integer> days_cal=new ArrayList<Integer>();
		for(int i=0;i<days.size();i++){
			values = 0;
			for(int j=0;j<days.get(i).size();j++){
				values=values+days.get(i).get(j);
			}
			days_cal.add(values);
		}
		return days_cal;
	}
	/**
	 * getSleeptian
	 * 获取有数据的天数
	 * @param onemonth
	 * @return
	 */
	public int getSleeptian(ArrayList<Float> onemonth){
		// Counts the days with a positive value; this is the divisor of the season averages.
		int tian=0;
		for(int i=0;i<onemonth.size();i++){
			if(onemonth.get(i)>0){
				tian++;
			}
		}
		return tian;
	}
	/**
	 * getmontharrdata2
	 * 获取月份一维数组
	 * 
	 * @param all_month_data
	 * @return
	 */
	public ArrayList<Float> getmontharrdata2(ArrayList<ArrayList<Float>> all_month_data){
		// Sums each month page into one total, index 0 the current month; the same totals also
		// replace month_arr_values.
		ArrayList<Float> months=new ArrayList<Float>();
		month_arr_values=new ArrayList<Float>();
		float values=0;
		for(int i=0;i<all_month_data.size();i++){
			values=0;
			for(int j=0;j<all_month_data.get(i).size();j++){
				values=values+all_month_data.get(i).get(j);
			}
			months.add(values);
			month_arr_values.add(values);
		}
		return months;
	}
	/**
	 * getyeardata2
	 * 后补前补，每个年的数据
	 * @param mPaths 存储一年的数组
	 * @return 二维年数据数组
	 */
	public ArrayList<ArrayList<Float>> getyeardata2(ArrayList<Float> mPaths){
		// Cuts the monthly totals into 12-month pages going back from the current year: 12 −
		// current month zeros go in front, runs of 12 are taken and each run is reversed. Since
		// input index 0 is the current month and each later index an earlier month, every page
		// ends up January first. years gets one year per page, and the input list is changed in
		// place.
		ArrayList<ArrayList<Float>> year_data=new ArrayList<ArrayList<Float>>();
		years=new ArrayList<Integer>();
			Time time = new Time();  
	        time.setToNow();
	        int year = time.year;  
            int month = time.month+1;  
            // In April 8 zeros go in front; with 16 monthly totals that makes 24, so page 0 holds
            // this year's December back to January, reversed, and page 1 takes exactly the last 12
            // and ends the loop.
            int iffer_month=12-month;
            for(int i=0;i<iffer_month;i++){
            	mPaths.add(0, 0f);
            }
            boolean flag=true;
            int count=0;//起始数
            int surplus_mobths=mPaths.size();
            while(flag){
            ArrayList<Float> single_year=new ArrayList<Float>();
            ArrayList<Float> p_single_year=new ArrayList<Float>();
            years.add(year);
            if(surplus_mobths==12){
            	for(int i=0;i<12;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	flag=false;
            }else if(surplus_mobths<12){
            	for(int i=0;i<surplus_mobths;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	for(int i=0;i<12-surplus_mobths;i++){
            		single_year.add(0f);
            		count++;
            	}
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	flag=false;
            }else if(surplus_mobths>12){
            	for(int i=0;i<12;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	surplus_mobths=surplus_mobths-12;
            	year--;//获得前一年
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	
            }
            year_data.add(p_single_year);
        }
		return year_data;
	}
	/**
	 * getyearMonthsdata
	 * 得到一年每个月的数据
	 * @param mPaths
	 * @return
	 */
	public ArrayList<ArrayList<ArrayList<Float>>> getyearMonthsdata(ArrayList<ArrayList<Float>> mPaths){
		// Does for whole month lists what getyeardata2 does for totals, so page i, index j is the
		// day list of month j + 1 of that year. Every placeholder month is the same 30-zero list
		// object, which gives 0 days with data and 0 standard days.
		ArrayList<ArrayList<ArrayList<Float>>> year_data=new ArrayList<ArrayList<ArrayList<Float>>>();
		ArrayList<Float> month_data=new ArrayList<Float>();
		for(int i=0;i<30;i++){
			month_data.add(0f);
		}
		// years is rebuilt here too, with the same values getyeardata2 produced.
		years=new ArrayList<Integer>();
			Time time = new Time();  
	        time.setToNow();
	        int year = time.year;  
            int month = time.month+1;  
            int iffer_month=12-month;
            for(int i=0;i<iffer_month;i++){
            	mPaths.add(0, month_data);
            }
            boolean flag=true;
            int count=0;//起始数
            int surplus_mobths=mPaths.size();
            while(flag){
            ArrayList<ArrayList<Float>> single_year=new ArrayList<ArrayList<Float>>();
            ArrayList<ArrayList<Float>> p_single_year=new ArrayList<ArrayList<Float>>();
            years.add(year);
            if(surplus_mobths==12){
            	for(int i=0;i<12;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	flag=false;
            }else if(surplus_mobths<12){
            	for(int i=0;i<surplus_mobths;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	for(int i=0;i<12-surplus_mobths;i++){
            		single_year.add(month_data);
            		count++;
            	}
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	flag=false;
            }else if(surplus_mobths>12){
            	for(int i=0;i<12;i++){
            		single_year.add(mPaths.get(count));
            		count++;
            	}
            	surplus_mobths=surplus_mobths-12;
            	year--;//获得前一年
            	for(int j=11;j>=0;j--){
            		p_single_year.add(single_year.get(j));
            	}
            	
            }
            year_data.add(p_single_year);
        }
		return year_data;
	}
	/**
	 * inityeaeseason
	 * 初始化季节布局
	 */
	public void inityeaeseason(){
		LinearLayout year_spring=(LinearLayout) findViewById(R.id.sleep_year_spring);
		LinearLayout year_summer=(LinearLayout) findViewById(R.id.sleep_year_summer);
		LinearLayout year_autumn=(LinearLayout) findViewById(R.id.sleep_year_autumn);
		LinearLayout year_winter=(LinearLayout) findViewById(R.id.sleep_year_winter);
		// Each season row spans the width minus 54 px on both sides and 10.2% of screen height,
		// with a 25 px top gap; one params object is shared by all four rows.
		int seasonwidth=screenwindth-54*2;
		int seasonheight=(int) (screenheight*0.102f);
		LinearLayout.LayoutParams season_params = new LinearLayout.LayoutParams(seasonwidth, seasonheight);
		season_params.leftMargin=54;
		season_params.topMargin=25;
		year_spring.setLayoutParams(season_params);
		year_summer.setLayoutParams(season_params);
		year_autumn.setLayoutParams(season_params);
		year_winter.setLayoutParams(season_params);
		//初始化布局
		sleep_spring_image=(ImageView) findViewById(R.id.sleep_spring_image);
		sleep_summer_image=(ImageView) findViewById(R.id.sleep_summer_image);
		sleep_atu_image=(ImageView) findViewById(R.id.sleep_atu_image);
		sleep_winnter_image=(ImageView) findViewById(R.id.sleep_winnter_image);
		sleep_spring_hour=(TextView) findViewById(R.id.sleep_spring_hour_spring);
		sleep_spring_number=(TextView) findViewById(R.id.sleep_spring_number_spring);
		sleep_spring_day=(TextView) findViewById(R.id.sleep_spring_day_spring);
		sleep_spring_mon=(TextView) findViewById(R.id.sleep_spring_mon_spring);
		sleep_summer_day=(TextView) findViewById(R.id.sleep_summer_day_summer);
		sleep_summer_mon=(TextView) findViewById(R.id.sleep_summer_mon_summer);
		sleep_summer_hour=(TextView) findViewById(R.id.sleep_summer_hour_summer);
		sleep_summer_number=(TextView) findViewById(R.id.sleep_summer_number_summer);
		sleep_atu_day=(TextView) findViewById(R.id.sleep_atu_day_autumn);
		sleep_atu_mon=(TextView) findViewById(R.id.sleep_atu_mon_autumn);
		sleep_atu_hour=(TextView) findViewById(R.id.sleep_atu_hour_autumn);
		sleep_atu_number=(TextView) findViewById(R.id.sleep_atu_number_autumn);
		sleep_winnter_day=(TextView) findViewById(R.id.sleep_winnter_day_winter);
		sleep_winnter_mon=(TextView) findViewById(R.id.sleep_winnter_mon_winter);
		sleep_winnter_hour=(TextView) findViewById(R.id.sleep_winnter_hour_winter);
		sleep_winnter_number=(TextView) findViewById(R.id.sleep_winnter_number_winter);
		
	}
	/**
	 * initmonthcircle
	 * 初始化月布局
	 */
	public void initmonthcircle(){
		// The month summary strip is 21.7% of screen height.
		LinearLayout monthaccount=(LinearLayout) findViewById(R.id.sleep_month_count_linear);
		float monthcount=0.217f;
		int count_percent=(int)(screenheight*monthcount);
		LinearLayout.LayoutParams monthaccount_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		monthaccount.setLayoutParams(monthaccount_params);
		// workday and lastday receive the weekday and weekend averages in initmonthpager.
		workday=(Button) findViewById(R.id.sleep_month_not_standardButton);
		workday.setTextColor(getResources().getColor(R.color.deepblue));
		lastday=(Button) findViewById(R.id.sleep_month_standardButton);
		lastday.setTextColor(getResources().getColor(R.color.deepblue));
		LinearLayout month_not_standardliner=(LinearLayout) findViewById(R.id.sleep_month_not_standard_circle);
		LinearLayout month_standard_linear=(LinearLayout) findViewById(R.id.sleep_month_standard_circle);
		LinearLayout.LayoutParams month_not_standardliner_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		month_not_standardliner_params.leftMargin=134;
		month_not_standardliner_params.topMargin=22;
		LinearLayout.LayoutParams month_standard_circleliner_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int month_standard_circleliner_width=Utils.getWidgetWidth(month_standard_linear);
		// Right group margin is screen width − 268 − twice the measured group width: on a 1080 px
		// screen with a 250 px group, 1080 − 268 − 500 = 312.
		month_standard_circleliner_params.leftMargin=screenwindth-268-month_standard_circleliner_width*2;
		month_standard_circleliner_params.topMargin=22;
		month_not_standardliner.setLayoutParams(month_not_standardliner_params);
		month_standard_linear.setLayoutParams(month_standard_circleliner_params);
	}
	/**
	 * initmonthstandarddays
	 * 初始化月达标天数
	 */
	public void initmonthstandarddays(){
		// The standard-days block is 22.3% of screen height; its left text part is 38.3% and its
		// right calendar 61.7% of screen width, together the full width. Both calendar sizes are
		// kept in fields for getStandardDaysList.
		LinearLayout month_standard_time=(LinearLayout) findViewById(R.id.sleep_month_standard_time);
		float standard_percent=0.223f;
		month_standard_percent=(int)(screenheight*standard_percent);
		LinearLayout.LayoutParams month_standardtime_params = new LinearLayout.LayoutParams(screenwindth, month_standard_percent);
		month_standard_time.setLayoutParams(month_standardtime_params);
		
		sleep_month_da=(TextView) findViewById(R.id.sleep_standard_dabiao);
		LinearLayout month_standard_time_left=(LinearLayout) findViewById(R.id.sleep_month_standard_time_left);
		float standard_percent_left=0.383f;
		int month_standard_percent_left=(int) (screenwindth*standard_percent_left);
		LinearLayout.LayoutParams month_standardtime_params_left = new LinearLayout.LayoutParams(month_standard_percent_left, LinearLayout.LayoutParams.WRAP_CONTENT);
		month_standard_time_left.setLayoutParams(month_standardtime_params_left);
		
		month_standard_time_right=(LinearLayout) findViewById(R.id.sleep_month_standard_time_right);
		float standard_percent_right=0.617f;
		month_standard_percent_right=(int)(screenwindth*standard_percent_right);
		LinearLayout.LayoutParams month_standardtime_params_right = new LinearLayout.LayoutParams(month_standard_percent_right, month_standard_percent);
		month_standard_time_right.setLayoutParams(month_standardtime_params_right);
		month_standardtime_params_right.topMargin=25;

	}
	/**
	 * initdrawmonthStandardDays
	 * 
	 * @param layout 绘图布局
	 * @param context
	 * @param height
	 * @param width
	 * @param type 类型
	 * @param list 数据
	 */
	public void initdrawmonthStandardDays(LinearLayout layout,Context context,int height,int width,String type,ArrayList<Float> list){
		
		// A new DrawSleepView is built on each call and replaces whatever the layout held, so
		// switching month pages swaps the whole calendar view.
		DrawSleepView view=new DrawSleepView( context, height, width, list, type);
		view.invalidate();
		layout.removeAllViews();
		layout.addView(view);
	}
	
	/**
	 * initweekcircleview
	 * 初始化周的数据图布局
	 */
	@SuppressLint("ResourceAsColor")
	public void initweekcircleview(){
		// The week summary strip is 21.7% of screen height.
		LinearLayout weekaccount=(LinearLayout) findViewById(R.id.sleep_week_count_linear);
		float weekcount=0.217f;
		int count_percent=(int)(screenheight*weekcount);
		LinearLayout.LayoutParams weekaccount_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		weekaccount.setLayoutParams(weekaccount_params);
		//初始化布局
		LinearLayout week_step_circle_linear=(LinearLayout) findViewById(R.id.sleep_week_step_circle);
		LinearLayout week_distant_circle_linear=(LinearLayout) findViewById(R.id.sleep_week_distance_circle);
		week_Circle_one=findViewById(R.id.sleep_week_step_roundProgressBar2);
		week_Circle_two=findViewById(R.id.sleep_week_distant_roundProgressBar2);
		weeksMass=(TextView) findViewById(R.id.sleep_quality_textthree);
		sleep_quality_one=(ImageView) findViewById(R.id.sleep_quality_one);
		sleep_quality_two=(ImageView) findViewById(R.id.sleep_quality_two);
		sleep_quality_three=(ImageView) findViewById(R.id.sleep_quality_three);
		sleep_quality_four=(ImageView) findViewById(R.id.sleep_quality_four);
		sleep_quality_five=(ImageView) findViewById(R.id.sleep_quality_five);
		sleep_quality_six=(ImageView) findViewById(R.id.sleep_quality_six);
		sleep_quality_seven=(ImageView) findViewById(R.id.sleep_quality_seven);
		// Circle diameter is (width − 200) / 3 and weekcircle_radius half of that: 293 and 146 on
		// a 1080 px screen.
		weekcircle_radius=(screenwindth-200)/6;
		//初始化进度条布局
		LinearLayout.LayoutParams weeekcircle_params = new LinearLayout.LayoutParams((screenwindth-200)/3,(screenwindth-200)/3);
		LinearLayout.LayoutParams weekliner_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		weekliner_params.leftMargin=134;
		weekliner_params.topMargin=22;
		LinearLayout.LayoutParams week_distantliner_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right circle group offset: 1080 − 268 − 2 × 293 = 226 px on a 1080 px screen.
		week_distantliner_params.leftMargin=screenwindth-268-(screenwindth-200)/3*2;
		week_distantliner_params.topMargin=22;
		week_Circle_one.setLayoutParams(weeekcircle_params);
		week_Circle_two.setLayoutParams(weeekcircle_params);
		week_step_circle_linear.setLayoutParams(weekliner_params);
		week_distant_circle_linear.setLayoutParams(week_distantliner_params);
		//设置进度条样式
		((RoundProgressBar2)week_Circle_one).setRingTextType(getResources().getString(R.string.commonality_day));
		((RoundProgressBar2)week_Circle_two).setRingTextType(getResources().getString(R.string.commonality_day));
		((RoundProgressBar2)week_Circle_two).setTextSize(28);
		((RoundProgressBar2)week_Circle_two).setTexttypeSize(24);
		((RoundProgressBar2)week_Circle_one).setTextSize(28);
		((RoundProgressBar2)week_Circle_one).setTexttypeSize(24);
		((RoundProgressBar2)week_Circle_one).setTextColor(R.color.deepgreen);
		((RoundProgressBar2)week_Circle_one).setRoundWidth(
				Utils.getDisplayMetrics(sContext, 20));
		((RoundProgressBar2)week_Circle_two).setTextColor(
				R.color.deepgreen);
		((RoundProgressBar2)week_Circle_one).setCricleProgressColor(
				R.color.grass_green);
		((RoundProgressBar2)week_Circle_two).setCricleProgressColor(
				R.color.grass_green);
		((RoundProgressBar2)week_Circle_two).setRoundWidth(
				Utils.getDisplayMetrics(sContext,20));
		week_Circle_one.setOnClickListener(this);
		week_Circle_two.setOnClickListener(this);
	}
	/**
	 * initweeksleepquality
	 * 初始化一周的睡眠情况
	 */
	public void initweeksleepquality(){
		// The seven-day quality row is 22.3% of screen height.
		LinearLayout sleep_qualitylinear=(LinearLayout) findViewById(R.id.sleep_week_sleep_quality);
		float total=0.223f;
		week_total_percent=(int)(screenheight*total);
		
		LinearLayout.LayoutParams week_totaltime_params = new LinearLayout.LayoutParams(screenwindth, week_total_percent);
		sleep_qualitylinear.setLayoutParams(week_totaltime_params);
	}

	@SuppressLint("ResourceAsColor")
	public void initdaycircleview() {
		// The day summary strip is 21.8% of screen height.
		LinearLayout account=(LinearLayout) findViewById(R.id.sleep_day_count_linear);
		float count=0.218f;
		int count_percent=(int)(screenheight*count);
		LinearLayout.LayoutParams account_params = new LinearLayout.LayoutParams(screenwindth, count_percent);
		account.setLayoutParams(account_params);
		//初始化布局
		LinearLayout liner_one=(LinearLayout) findViewById(R.id.sleep_day_Linear_one);
		LinearLayout liner_two=(LinearLayout) findViewById(R.id.sleep_day_Linear_two);
		LinearLayout liner_three=(LinearLayout) findViewById(R.id.sleep_day_Linear_three);
		day_Circle_one = findViewById(R.id.sleep_day_roundProgressBar1);
		day_Circle_two = findViewById(R.id.sleep_day_roundProgressBar2);
		day_Circle_three = findViewById(R.id.sleep_day_roundProgressBar3);
		radius=(screenwindth-200)/6;
		//初始化进度条布局
		LinearLayout.LayoutParams circle_params = new LinearLayout.LayoutParams((screenwindth-200)/3,(screenwindth-200)/3);
		LinearLayout.LayoutParams liner_params = new LinearLayout.LayoutParams((screenwindth-200)/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		liner_params.leftMargin=50;
		liner_params.topMargin=36;
		day_Circle_one.setLayoutParams(circle_params);
		day_Circle_two.setLayoutParams(circle_params);
		day_Circle_three.setLayoutParams(circle_params);
		liner_one.setLayoutParams(liner_params);
		liner_two.setLayoutParams(liner_params);
		liner_three.setLayoutParams(liner_params);
		//设置进度条样式
		((RoundProgressBar) day_Circle_one).setRingTextType(
				getResources().getString(R.string.progress_hour_unit));
		((RoundProgressBar) day_Circle_two).setRingTextType(
				getResources().getString(R.string.commonality_week));
		((RoundProgressBar) day_Circle_three).setRingTextType(
				getResources().getString(R.string.commonality_next));
		((RoundProgressBar) day_Circle_one).setstyletext(false);
		((RoundProgressBar) day_Circle_two).setstyletext(true);
		((RoundProgressBar) day_Circle_three).setstyletext(true);
		((RoundProgressBar) day_Circle_one).setTexttypeSize(24);
		((RoundProgressBar) day_Circle_one).setTextSize(28);
		((RoundProgressBar) day_Circle_two).setTexttypeSize(24);
		((RoundProgressBar) day_Circle_two).setTextSize(28);
		((RoundProgressBar) day_Circle_three).setTexttypeSize(24);
		((RoundProgressBar) day_Circle_three).setTextSize(28);
		((RoundProgressBar) day_Circle_one).setTextColor(R.color.deepblue);
		((RoundProgressBar) day_Circle_two).setTextColor(R.color.deepblue);
		((RoundProgressBar) day_Circle_three).setTextColor(R.color.deepblue);
		((RoundProgressBar) day_Circle_one).setCricleProgressColor(
				R.color.inblue);
		((RoundProgressBar) day_Circle_two).setCricleProgressColor(
				R.color.inblue);
		((RoundProgressBar) day_Circle_three).setCricleProgressColor(
				R.color.caloriea_yellow);
		day_Circle_one.setOnClickListener(SleepActivity.this);
		day_Circle_two.setOnClickListener(SleepActivity.this);
		day_Circle_three.setOnClickListener(SleepActivity.this);
	}
	/**
	 * initdaysleeptype
	 * 设置深浅睡眠总时间布局定位
	 */
	public void initdaysleeptype(){
		// The total-time block is 17.3% of screen height, kept in total_percent.
		LinearLayout total_time=(LinearLayout) findViewById(R.id.sleep_day_total_time);
		float total=0.173f;
		total_percent=(int)(screenheight*total);
		LinearLayout.LayoutParams totaltime_params = new LinearLayout.LayoutParams(screenwindth, total_percent);
		total_time.setLayoutParams(totaltime_params);
	}
	/**
	 * initdayrectangview
	 * 初始化深浅睡眠图和时间框
	 */
	public void initdayrectangview(){
		LinearLayout layout=(LinearLayout) findViewById(R.id.sleep_day_retang_linear_deepsleep);
		LinearLayout layout1=(LinearLayout) findViewById(R.id.sleep_day_retang_linear_lightsleep);
		deeprectang=(RectangularProgressBar) findViewById(R.id.sleep_day_rectangleprogressBar_deepsleep);
		lightrectang=(RectangularProgressBar) findViewById(R.id.sleep_day_rectangleprogressBar_lightsleep);
		deeptime=(TextView) findViewById(R.id.sleep_day_deepsleep_time);
		lighttime=(TextView) findViewById(R.id.sleep_day_lightsleep_time);
		((RectangularProgressBar) deeprectang).setCricleColor(R.color.mid_grey);
		((RectangularProgressBar) deeprectang).setCricleProgressColor(R.color.deepblue);
		((RectangularProgressBar) lightrectang).setCricleColor(R.color.mid_grey);
		((RectangularProgressBar) lightrectang).setCricleProgressColor(R.color.lightblue);
		// Deep and light bars are 38.3% of screen width and 45 px high, sharing one params object.
		float rectang_percent=0.383f;
		int rectang_windth=(int) (screenwindth*rectang_percent);
		LinearLayout.LayoutParams rectang_params = new LinearLayout.LayoutParams(rectang_windth, LinearLayout.LayoutParams.WRAP_CONTENT);
		rectang_params = new LinearLayout.LayoutParams(rectang_windth, 45);
		deeprectang.setLayoutParams(rectang_params);
		lightrectang.setLayoutParams(rectang_params);
		deeprectang.setOnClickListener(SleepActivity.this);
	}
	/**
	 * Back on its first press, not a repeat, closes the activity and returns false; a first Menu
	 * press returns true so the key counts as handled; every other key returns false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			flag = true;
		}
		return flag;
	}
	/**
	 * 
	 * 实现类，响应选项卡切换事件
	 * 
	 */
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		/**
		 * The tag is the localized label set in inittabview; selecting by tag and then restyling
		 * keeps the title colours in step with the current tab.
		 */
		public void onTabChanged(String tabId) {
			tabHost.setCurrentTabByTag(tabId);
			updateTab(tabHost);
		}
	}
	/**
	 * updateTab
	 * 刷新当前选项卡并设置选项卡文字样式
	 * @param tabHost
	 */
	private void updateTab(final TabHost tabHost) {
		// Redraws the progress circles of the day or week tab when it is current; the month and
		// year branches do nothing.
		if (tabHost.getCurrentTab() == 0) {
			((RoundProgressBar) day_Circle_one).getfresh();
			((RoundProgressBar) day_Circle_two).getfresh();
			((RoundProgressBar) day_Circle_three).getfresh();

		} else if (tabHost.getCurrentTab() == 1) {
			((RoundProgressBar2) week_Circle_one).getfresh();
			((RoundProgressBar2) week_Circle_two).getfresh();

		} else if (tabHost.getCurrentTab() == 2) {

		} else if (tabHost.getCurrentTab() == 3) {
		}

		// Then restyles every tab title: white for the current tab, sapphire blue for the rest.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i);

			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);

			// Clears any text transformation the tab style applies, such as all caps, so labels
			// show as written.
			tv.setTransformationMethod(null);
			tv.setTextSize(14);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.white));
			} else {
				tv.setTextColor(this.getResources().getColorStateList(
						R.color.sapphireblue));
			}
		}
	}

	/**
	 * 
	 * getDate
	 *
	 * @return
	 */
	private String getDate(String formatStyle) {
		// Formats the current time with the given SimpleDateFormat pattern in the default locale;
		// if format throws, the empty string is returned.
		DateFormat format = null;
		format = new SimpleDateFormat(formatStyle);
		String date = "";
		try {
			date = format.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * The left action-bar button closes the activity, as Back does.
	 */
	@Override
	public void onLeftBtnClick(View view) {
		finish();
	}
	@Override
	public void onRightBtnClick(View view) {
		
	}
	@Override
	public void onRightSecondBtnClick(View view) {
		
	}
	/**
	 * Tapping a day or week circle only calls getfresh on it; any other view id is ignored.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sleep_day_roundProgressBar1:
			((RoundProgressBar) day_Circle_one).getfresh();
			break;
		case R.id.sleep_day_roundProgressBar2:
			((RoundProgressBar) day_Circle_two).getfresh();
			break;
		case R.id.sleep_day_roundProgressBar3:
			((RoundProgressBar) day_Circle_three).getfresh();
			break;
		case R.id.sleep_week_step_roundProgressBar2:
			((RoundProgressBar2) week_Circle_one).getfresh();
			break;
		case R.id.sleep_week_distant_roundProgressBar2:
			((RoundProgressBar2) week_Circle_two).getfresh();
			break;
			
		default:
			break;
		}
	}
}
