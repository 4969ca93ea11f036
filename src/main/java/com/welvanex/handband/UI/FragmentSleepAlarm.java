/*
 * Lets the user edit two band alarms, a sleep reminder and a wake-up alarm, and sends them to the
 * band through BluetoothApi. Each alarm has a time, an on/off switch and seven weekday toggles.
 * The screen is driven by string values stored through Utils under the public key fields. Clicks
 * on the time, switch and day views rewrite those strings and mirror ints into the SLeepsAralmData
 * or WakesAralmData preferences file. The save button turns the strings into two AlarmTime
 * objects, sleep first and wake second, and sends them; HandBandAlarmData asks the band for its
 * alarms, writes the reply into the same strings and redraws. onCreateView finds and lays out
 * every view, so it must run before any click or band reply touches them.
 */
package com.welvanex.handband.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDeviceAlarmListener;
import com.welvanex.handband.util.AlarmTime;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each alarm keeps its state twice: as strings read and written through Utils, which decide what
 * the screen shows, and as ints in its own preferences file. onRightBtnClick rebuilds the ints
 * from the strings, so the strings are the source the save path trusts.
 */
@SuppressLint("ResourceAsColor")
public class FragmentSleepAlarm extends Fragment implements ActionbarView.OnActionBtnClickListener{
	
	
		
	//時間
	TextView sleep_time,wake_time;		
	//開關
	ImageView sleep_alarm_switch,wakealarm_switch;
	//day in week
	ImageView sleepalarm_sun_img,sleepalarm_mon_img,sleepalarm_tues_img,sleepalarm_wed_img,sleepalarm_thurs_img,sleepalarm_fry_img,sleepalarm_sat_img;
	//day text
	TextView sleepalarm_sun_text,sleepalarm_mon_text,sleepalarm_tues_text,sleepalarm_wed_text,sleepalarm_thurs_text,sleepalarm_fry_text,sleepalarm_sat_text;
	//date
	LinearLayout sleepAlarm_sun_linear,sleepAlarm_mon_linear,sleepAlarm_tues_linear,sleepAlarm_wed_linear,sleepAlarm_thurs_linear,sleepAlarm_fry_linear,sleepAlarm_sat_linear;
	/**
	 * Day views of the wake alarm, laid out and coloured the same way as the sleep ones.
	 */
	ImageView wakealarm_sun_img,wakealarm_mon_img,wakealarm_tues_img,wakealarm_wed_img,wakealarm_thurs_img,wakealarm_fry_img,wakealarm_sat_img;
	//day text
	TextView wakealarm_sun_text,wakealarm_mon_text,wakealarm_tues_text,wakealarm_wed_text,wakealarm_thurs_text,wakealarm_fry_text,wakealarm_sat_text;
	//date
	LinearLayout wakeAlarm_sun_linear,wakeAlarm_mon_linear,wakeAlarm_tues_linear,wakeAlarm_wed_linear,wakeAlarm_thurs_linear,wakeAlarm_fry_linear,wakeAlarm_sat_linear;
	private int	sleep_hour,sleep_minute,wake_hour,wake_minute;
	/**
	 * Set to "sleep" or "wake" by initAlarm and read later in the picker callback to choose which
	 * alarm's range check and keys apply.
	 */
	private String alarmtype;
	/**
	 * Two-digit text of the last picked hour and minute. The confirm buttons of the warning
	 * dialogs read these fields when tapped, not when the dialog opens.
	 */
	private String hourtext,minutetext;
	//取得手機的高、寬
	private int screenwidth;
	/**
	 * Used to size each time row and day row at 11.3% of the screen height.
	 */
	private int screenheight;
	private int timeinterval;
	/**
	 * Preferences file holding the sleep alarm as ints: switch, hour, minute and one entry per
	 * weekday.
	 */
	SharedPreferences sLeepsAralmdata;
	/**
	 * Same as the sleep file, for the wake alarm, with wakeHour and wakeminute as its time
	 * entries.
	 */
	SharedPreferences wakesAralmdata;
	/**
	 * Stored as the value of the switch key or a day key when that item is on; every check of the
	 * sleep state compares against this string or sleep_alarm_close.
	 */
	public String sleep_alarm_open= "sleep_alarm_open";
	public String sleep_alarm_close= "sleep_alarm_close";
	/**
	 * Key under which Utils keeps the sleep switch string; the same text also names the int switch
	 * entry in SLeepsAralmData.
	 */
	public String sleep_alarm_key= "sleep_alarm_switch";
	/**
	 * Key for the sleep time text, kept as "HH:MM" and split on ':' when saving.
	 */
	public String sleep_alarm_time_key= "sleep_alarm_time_key";
	/**
	 * Weekday keys from Sunday to Saturday. Each name serves both as a Utils string key and, in
	 * onclickdate and onRightBtnClick, as an int key in SLeepsAralmData.
	 */
	public String sleep_alarm_sun_key= "sleep_alarm_sun_key";
	public String sleep_alarm_mon_key= "sleep_alarm_mon_key";
	public String sleep_alarm_tues_key= "sleep_alarm_tues_key";
	public String sleep_alarm_wed_key= "sleep_alarm_wed_key";
	public String sleep_alarm_thurs_key= "sleep_alarm_thurs_key";
	public String sleep_alarm_fry_key= "sleep_alarm_fry_key";
	public String sleep_alarm_sat_key= "sleep_alarm_sat_key";
		
	/**
	 * Wake counterparts of the sleep values above, used with the wake views and WakesAralmData.
	 */
	public String wake_alarm_open= "wake_alarm_open";
	public String wake_alarm_close= "wake_alarm_close";
	public String wake_alarm_key= "wake_alarm_switch";
	/**
	 * Key for the wake time text; it may hold "06:30" or "6:30", and both split to hour 6 and
	 * minute 30.
	 */
	public String wake_alarm_time_key= "wake_alarm_time_key";
	public String wake_alarm_sun_key= "wake_alarm_sun_key";
	public String wake_alarm_mon_key= "wake_alarm_mon_key";
	public String wake_alarm_tues_key= "wake_alarm_tues_key";
	public String wake_alarm_wed_key= "wake_alarm_wed_key";
	public String wake_alarm_thurs_key= "wake_alarm_thurs_key";
	public String wake_alarm_fry_key= "wake_alarm_fry_key";
	public String wake_alarm_sat_key= "wake_alarm_sat_key";
	
	/**
	 * Shared by initAlarm, which resets it to the current time before each use.
	 */
	Calendar calendar;
	
	/**
	 * Guide picture laid over the page; its drawable is chosen by locale in onCreateView.
	 */
	private ImageButton ib;
	/**
	 * Button that hides the guide picture together with itself.
	 */
	private ImageButton imageview_guild;
	
	
	
	
	/**
	 * Gives the fragment an empty arguments bundle so later code can add to it.
	 */
	public static FragmentSleepAlarm newInstance(){
		FragmentSleepAlarm fragment = new FragmentSleepAlarm();
		fragment.setArguments(new Bundle());
		return fragment;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment object survives configuration changes, so the fields and the band listener
		// stay with the same instance.
		setRetainInstance(true);
		calendar = Calendar.getInstance();
		// Screen size is read once here and later drives the row heights and day spacing in the
		// init methods.
		screenwidth = Utils.getscreenwidth(getActivity());
		screenheight = Utils.getscreenheight(getActivity());
		// Both preference files are opened before any view exists, because click handlers write to
		// them.
		sLeepsAralmdata= getActivity().getSharedPreferences("SLeepsAralmData",Context.MODE_PRIVATE);
		wakesAralmdata= getActivity().getSharedPreferences("WakesAralmData",Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before the alarm init methods only for the action bar; the guide views
		// come next.
		View content = inflater.inflate(R.layout.fragment_sleep_alarm, container, false);
		initView(content);
		ib = (ImageButton) content.findViewById(R.id.ib);
		imageview_guild = (ImageButton) content.findViewById(R.id.wizard_close);
		imageview_guild.setOnClickListener(onClickListener);
		// The guide picture is chosen from the current locale. TW or HK selects the traditional
		// picture whatever the language. Otherwise "en" or any unmatched language gets the English
		// picture, and "zh" gets the simplified one.
		Configuration configurations = getResources().getConfiguration();
	    String language = configurations.locale.getLanguage();
	    String country = configurations.locale.getCountry();
	    if(country.equals("TW") || country.equals("HK")){
	    	ib.setBackgroundResource(R.drawable.alarm_simple_tw);
	    }else{
		    if(language.equals("en")){
		    	ib.setBackgroundResource(R.drawable.alarm_en);
		    }else if(language.equals("zh")){
		    	ib.setBackgroundResource(R.drawable.alarm_simple);
		    }else{
		    	ib.setBackgroundResource(R.drawable.alarm_en);
		    }
	    }
	    // This local listener shadows the field of the same name, so the close button hides the
	    // guide instead of going to the shared switch handler.
	    OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				ib.setVisibility(View.INVISIBLE);
                imageview_guild.setVisibility(View.INVISIBLE);
			}
		};
	    	// setOnClickListener replaces the listener set earlier on the same button.
	    	imageview_guild.setOnClickListener(onClickListener);
	    	// The guide shows only on the first visit. The first run stores isFirstRun = false and
	    	// leaves it visible; every later run hides both guide views at once.
	    	SharedPreferences guide = getActivity().getSharedPreferences("guide_sleep",Context.MODE_PRIVATE);
	    	boolean isFirstt = guide.getBoolean("isFirstRun", true);
	    	Editor editor = guide.edit();    
	    	if(isFirstt){
	    		editor.putBoolean("isFirstRun", false);
	    		editor.commit();
	    	}else{
	    		imageview_guild.setVisibility(View.INVISIBLE);
	    		ib.setVisibility(View.INVISIBLE);
	    	}
		// Both init methods look up the views that later clicks and band replies use, so they must
		// finish before anything calls HandBandAlarmData.
		initsleepAlarm(content);
		initwakeAlarm(content);
		
		return content;
	}

	
	
	/**
	 * Sets up the action bar: the left button opens the sliding menu, the right one saves and
	 * sends both alarms, and both go to this fragment's callbacks.
	 */
	private void initView(View content){
		ActionbarView actionbar = (ActionbarView) content.findViewById(R.id.sleepalarm_actionbar);
		actionbar.setTitle(R.string.menu_sleepAlarm);
		actionbar.setLeftbunttonImage(R.drawable.list_nor);
		actionbar.setRightbunttonImage(R.drawable.save_nor);
		actionbar.setOnActionBtnClickListener(this);
		actionbar.setTitleColor(content.getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
	}
	
	
	/**
	 * Sends a request for the band's alarms and registers the listener that receives them; a newer
	 * listener set through BluetoothApi replaces this one.
	 */
	public void HandBandAlarmData(){
		Log.e("HandBandAlarmData**************HandBandAlarmData:", "HandBandAlarmData");
		BluetoothApi.getDeviceAlarm();
		BluetoothApi.setDeviceAlarmListener(new OnDeviceAlarmListener() {
			@Override
			public void OnAlarmListener(List<AlarmTime> list, int alarmOnOff,
					int timeinterval) {
				Log.e("List++++++++++++++++++++++List:",list.size()+"");
				// At least two entries are needed: index 0 is taken as the sleep alarm and index 1
				// as the wake alarm, the same order onRightBtnClick sends. A shorter list changes
				// nothing on screen.
				if (list.size() >= 2) {
					HandBandsleepAlarm = list.get(0);
	    			HandBandwakeAlarm = list.get(1);
	    			Log.e("Hour++++++++++++++++++++++hour:",HandBandsleepAlarm.mHour+"");
					// The view and preference updates are posted to the main thread, whatever
					// thread the listener is called on.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showHandBandAlarm(HandBandsleepAlarm, sleep_time, sleep_alarm_switch, sleep_alarm_time_key, sleep_alarm_key,
									new String[] { sleep_alarm_sun_key, sleep_alarm_mon_key, sleep_alarm_tues_key, sleep_alarm_wed_key,
											sleep_alarm_thurs_key, sleep_alarm_fry_key, sleep_alarm_sat_key }, sleep_alarm_open, sleep_alarm_close);
							// The week views are redrawn after showHandBandAlarm so that they read
							// the newly written day and switch keys.
							intsleepweek();
							showHandBandAlarm(HandBandwakeAlarm, wake_time, wakealarm_switch, wake_alarm_time_key, wake_alarm_key,
									new String[] { wake_alarm_sun_key, wake_alarm_mon_key, wake_alarm_tues_key, wake_alarm_wed_key,
											wake_alarm_thurs_key, wake_alarm_fry_key, wake_alarm_sat_key }, wake_alarm_open, wake_alarm_close);
							intwakepweek();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Keeps an alarm read from the band as the page's own setting and shows its time and switch. The
	 * page sends a switched-off alarm with no day set, so such an alarm shows off and keeps the days chosen
	 * here; otherwise the band's days are taken.
	 */
	private void showHandBandAlarm(AlarmTime alarm, TextView time, ImageView onoff, String timeKey, String switchKey,
			String[] dayKeys, String open, String close) {
		// Sunday comes first so that days[i] lines up with dayKeys[i].
		int[] days = { alarm.mSunday, alarm.mMonday, alarm.mTuesday, alarm.mWednesday, alarm.mThursday, alarm.mFriday,
				alarm.mSaturday };
		boolean on = false;
		for (int day : days)
			on |= day != 0;
		// Day keys change only when some day is set. For example, {0,1,1,1,1,1,0} writes close for
		// Sunday and Saturday and open for Monday to Friday.
		for (int i = 0; on && i < days.length; i++)
			Utils.setshareprefrence(getActivity(), dayKeys[i], days[i] != 0 ? open : close);
		// Locale.US keeps ASCII digits. Hour 6, minute 5 becomes "06:05", the form setSleepAlarm
		// and setWakeAlarm split on ':'.
		String text = String.format(java.util.Locale.US, "%02d:%02d", alarm.mHour, alarm.mMinute);
		Utils.setshareprefrence(getActivity(), timeKey, text);
		// An all-zero day set stores the close value, so the switch and the day views both show
		// the alarm as off.
		Utils.setshareprefrence(getActivity(), switchKey, on ? open : close);
		time.setText(text);
		onoff.setBackgroundResource(on ? R.drawable.open : R.drawable.close);
		// Time colour follows the same blue-on, grey-off rule as initsleepAlarm and the switch
		// clicks.
		time.setBackgroundColor(getResources().getColor(on ? R.color.inblue : R.color.deep_grey));
	}

	/**
	 * Builds the sleep half of the page: it sizes the rows, fills the time and switch from stored
	 * strings, hooks every clickable view to the shared listener and draws the week.
	 */
	public void initsleepAlarm(View content){
		//時間設定
		LinearLayout sleepAlarm_time_linear = (LinearLayout) content.findViewById(R.id.setting_hours_linear);
		// Row height is 11.3% of the screen height, truncated: 1920 px gives 216 px.
		int sleepAlarm_linear_height = (int)(screenheight * 0.113F);
		android.widget.LinearLayout.LayoutParams sleepAlarm_linear_params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, sleepAlarm_linear_height); 
		sleepAlarm_time_linear.setLayoutParams(sleepAlarm_linear_params);
		sleep_time = (TextView) content.findViewById(R.id.sleep_time);
		sleep_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		sleep_alarm_switch= (ImageView) content.findViewById(R.id.sleepalarm_switch);
		sleep_time.setOnClickListener(onClickListener);
		sleep_alarm_switch.setOnClickListener(onClickListener);
		// The Utils lookup gives the string "null" for a key never written. The first visit
		// therefore shows 22:30 and also stores it, so a save made before any change still has a
		// time to split.
		String sleep_color_time = Utils.getshareprefrence(getActivity(), sleep_alarm_time_key);
		if(sleep_color_time.equals("null")){
			sleep_time.setText("22:30");
			Utils.setshareprefrence(getActivity(), sleep_alarm_time_key, "22:30");
		}else{
			sleep_time.setText(sleep_color_time);
		}
		// A switch never set draws like a closed one; a value matching neither open nor close
		// leaves the layout's own look.
		String sleepswitch_is = Utils.getshareprefrence(getActivity(), sleep_alarm_key);
		if(sleepswitch_is.equals("null")){
			sleep_alarm_switch.setBackgroundResource(R.drawable.close);
			sleep_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
		}else if(sleepswitch_is.equals(sleep_alarm_open)){
			sleep_alarm_switch.setBackgroundResource(R.drawable.open);
			sleep_time.setBackgroundColor(getResources().getColor(R.color.inblue));
		}else if(sleepswitch_is.equals(sleep_alarm_close)){
			sleep_alarm_switch.setBackgroundResource(R.drawable.close);
			sleep_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
		}
		//date
		LinearLayout sleepAlarm_date_linear = (LinearLayout) content.findViewById(R.id.alarm_setting_date);
		// The date row reuses the time row's params object, so both rows share one width and
		// height.
		sleepAlarm_date_linear.setLayoutParams(sleepAlarm_linear_params);
		sleepAlarm_sun_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_sun_linear);
		sleepAlarm_mon_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_mon_linear);
		sleepAlarm_tues_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_tues_linear);
		sleepAlarm_wed_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_wed_linear);
		sleepAlarm_thurs_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_thurs_linear);
		sleepAlarm_fry_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_fry_linear);
		sleepAlarm_sat_linear = (LinearLayout) content.findViewById(R.id.sleepalarm_sat_linear);
		// All day rows go to the shared listener, which tells them apart by view id.
		sleepAlarm_sun_linear.setOnClickListener(onClickListener);
		sleepAlarm_mon_linear.setOnClickListener(onClickListener);
		sleepAlarm_tues_linear.setOnClickListener(onClickListener);
		sleepAlarm_wed_linear.setOnClickListener(onClickListener);
		sleepAlarm_thurs_linear.setOnClickListener(onClickListener);
		sleepAlarm_fry_linear.setOnClickListener(onClickListener);
		sleepAlarm_sat_linear.setOnClickListener(onClickListener);
		//取得星期圖片資訊
		int date_left = Utils.getWidgetWidth(sleepAlarm_sun_linear);
		int linear_left = (((screenwidth-130)-(date_left*7))/6);
		int date_top = Utils.getWidgetHeight(sleepAlarm_sun_linear);
		int liner_top = (sleepAlarm_linear_height - date_top)/2;
		android.widget.LinearLayout.LayoutParams date_left_params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		date_left_params.leftMargin = linear_left;
		date_left_params.topMargin = liner_top;
		// Sunday keeps its layout params and so gets neither margin; the other six share one
		// params object.
		sleepAlarm_mon_linear.setLayoutParams(date_left_params);
		sleepAlarm_tues_linear.setLayoutParams(date_left_params);
		sleepAlarm_wed_linear.setLayoutParams(date_left_params);
		sleepAlarm_thurs_linear.setLayoutParams(date_left_params);
		sleepAlarm_fry_linear.setLayoutParams(date_left_params);
		sleepAlarm_sat_linear.setLayoutParams(date_left_params);
		sleepalarm_sun_text = (TextView) content.findViewById(R.id.sleepalarm_sun_text);
		sleepalarm_mon_text = (TextView) content.findViewById(R.id.sleepalarm_mon_text);
		sleepalarm_tues_text = (TextView) content.findViewById(R.id.sleepalarm_tues_text);
		sleepalarm_wed_text = (TextView) content.findViewById(R.id.sleepalarm_wed_text);
		sleepalarm_thurs_text = (TextView) content.findViewById(R.id.sleepalarm_thurs_text);
		sleepalarm_fry_text = (TextView) content.findViewById(R.id.sleepalarm_fry_text);
		sleepalarm_sat_text = (TextView) content.findViewById(R.id.sleepalarm_sat_text);
		sleepalarm_sun_img = (ImageView) content.findViewById(R.id.sleepalarm_sun_img);
		sleepalarm_mon_img = (ImageView) content.findViewById(R.id.sleepalarm_mon_img);
		sleepalarm_tues_img = (ImageView) content.findViewById(R.id.sleepalarm_tues_img);
		sleepalarm_wed_img = (ImageView) content.findViewById(R.id.sleepalarm_wed_img);
		sleepalarm_thurs_img = (ImageView) content.findViewById(R.id.sleepalarm_thurs_img);
		sleepalarm_fry_img = (ImageView) content.findViewById(R.id.sleepalarm_fry_img);
		sleepalarm_sat_img = (ImageView) content.findViewById(R.id.sleepalarm_sat_img);
		
		// The week is drawn last, after every day view it touches has been found.
		intsleepweek();
	}
	
	
	/**
	 * Redraws the seven sleep day views from stored strings; called after any change to the switch
	 * or to keys written from the band.
	 */
	public void intsleepweek(){
		//日
		initsleepdateview(sleepalarm_sun_text,sleepalarm_sun_img,sleep_alarm_sun_key);
		//月
		initsleepdateview(sleepalarm_mon_text,sleepalarm_mon_img,sleep_alarm_mon_key);
		//火
		initsleepdateview(sleepalarm_tues_text,sleepalarm_tues_img,sleep_alarm_tues_key);
		//水
		initsleepdateview(sleepalarm_wed_text,sleepalarm_wed_img,sleep_alarm_wed_key);
		//木
		initsleepdateview(sleepalarm_thurs_text,sleepalarm_thurs_img,sleep_alarm_thurs_key);
		//金
		initsleepdateview(sleepalarm_fry_text,sleepalarm_fry_img,sleep_alarm_fry_key);
		//土
		initsleepdateview(sleepalarm_sat_text,sleepalarm_sat_img,sleep_alarm_sat_key);
	}
	
	
	/**
	 * Colours one day view. With the switch open, a close value turns the day grey and an open
	 * value turns it blue, while a day never set ("null") keeps its current look. With the switch
	 * anything but open, every day is grey whatever its key holds.
	 */
	public void initsleepdateview(TextView text,ImageView img,String key){
		String sleep_alarm_switch_is = Utils.getshareprefrence(getActivity(), sleep_alarm_key);
		if(sleep_alarm_switch_is.equals(sleep_alarm_open)){
			String key_is = Utils.getshareprefrence(getActivity(), key);
			if(key_is.equals(sleep_alarm_close)){
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}else if(key_is.equals(sleep_alarm_open)){
				text.setTextColor(getResources().getColor(R.color.inblue));
				img.setBackgroundResource(R.drawable.date_blueline);
			}
		}else{
			text.setTextColor(getResources().getColor(R.color.mid_grey));
			img.setBackgroundResource(R.drawable.date_whileline);
		}
	}
	
	
	/**
	 * Same steps as initsleepAlarm for the wake views and keys, with a default time of 06:30.
	 */
	public void initwakeAlarm(View content){
		//時間設定
		LinearLayout wakeAlarm_time_linear = (LinearLayout) content.findViewById(R.id.setting_wake_hours_linear);
		int wakepAlarm_linear_height = (int)(screenheight * 0.113F);
		android.widget.LinearLayout.LayoutParams wakeAlarm_linear_params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, wakepAlarm_linear_height); 
		wakeAlarm_time_linear.setLayoutParams(wakeAlarm_linear_params);
		wake_time = (TextView) content.findViewById(R.id.wake_time);
		wake_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		wake_time.setOnClickListener(onClickListener);
		wakealarm_switch = (ImageView) content.findViewById(R.id.wakealarm_switch);
		wakealarm_switch.setOnClickListener(onClickListener);
		String wake_color_time = Utils.getshareprefrence(getActivity(), wake_alarm_time_key);
		if(wake_color_time.equals("null")){
			wake_time.setText("06:30");
			Utils.setshareprefrence(getActivity(), wake_alarm_time_key, "06:30");
		}else{
			wake_time.setText(wake_color_time);
		}
		String wakeswitch_is = Utils.getshareprefrence(getActivity(), wake_alarm_key);
		if(wakeswitch_is.equals("null")){
			wakealarm_switch.setBackgroundResource(R.drawable.close);
			wake_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
		}else if(wakeswitch_is.equals(wake_alarm_open)){
			wakealarm_switch.setBackgroundResource(R.drawable.open);
			wake_time.setBackgroundColor(getResources().getColor(R.color.inblue));
		}else if(wakeswitch_is.equals(wake_alarm_close)){
			wakealarm_switch.setBackgroundResource(R.drawable.close);
			wake_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
		}
		//date
		LinearLayout wakeAlarm_date_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_setting_date);
		wakeAlarm_date_linear.setLayoutParams(wakeAlarm_linear_params);
		wakeAlarm_sun_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_sun_linear);
		wakeAlarm_mon_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_mon_linear);
		wakeAlarm_tues_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_tues_linear);
		wakeAlarm_wed_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_wed_linear);
		wakeAlarm_thurs_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_thurs_linear);
		wakeAlarm_fry_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_fry_linear);
		wakeAlarm_sat_linear = (LinearLayout) content.findViewById(R.id.wake_alarm_sat_linear);
		wakeAlarm_sun_linear.setOnClickListener(onClickListener);
		wakeAlarm_mon_linear.setOnClickListener(onClickListener);
		wakeAlarm_tues_linear.setOnClickListener(onClickListener);
		wakeAlarm_wed_linear.setOnClickListener(onClickListener);
		wakeAlarm_thurs_linear.setOnClickListener(onClickListener);
		wakeAlarm_fry_linear.setOnClickListener(onClickListener);
		wakeAlarm_sat_linear.setOnClickListener(onClickListener);
		//取得星期圖片資訊
		int date_left = Utils.getWidgetWidth(wakeAlarm_sun_linear);
		int date_top = Utils.getWidgetHeight(wakeAlarm_sun_linear);
		int liner_top = (wakepAlarm_linear_height - date_top)/2;
		// Same spacing as the sleep row; 1080 px with 100 px items again gives 41 px between
		// items.
		int linear_left = (((screenwidth-130)-(date_left*7))/6);
		android.widget.LinearLayout.LayoutParams date_left_params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		date_left_params.leftMargin = linear_left;
		date_left_params.topMargin = liner_top;
		wakeAlarm_mon_linear.setLayoutParams(date_left_params);
		wakeAlarm_tues_linear.setLayoutParams(date_left_params);
		wakeAlarm_wed_linear.setLayoutParams(date_left_params);
		wakeAlarm_thurs_linear.setLayoutParams(date_left_params);
		wakeAlarm_fry_linear.setLayoutParams(date_left_params);
		wakeAlarm_sat_linear.setLayoutParams(date_left_params);
		wakealarm_sun_text = (TextView) content.findViewById(R.id.wake_palarm_sun_text);
		wakealarm_mon_text = (TextView) content.findViewById(R.id.wake_alarm_mon_text);
		wakealarm_tues_text = (TextView) content.findViewById(R.id.wake_alarm_tues_text);
		wakealarm_wed_text = (TextView) content.findViewById(R.id.wake_alarm_wed_text);
		wakealarm_thurs_text = (TextView) content.findViewById(R.id.wake_alarm_thurs_text);
		wakealarm_fry_text = (TextView) content.findViewById(R.id.wake_alarm_fry_text);
		wakealarm_sat_text = (TextView) content.findViewById(R.id.wake_alarm_sat_text);
		wakealarm_sun_img = (ImageView) content.findViewById(R.id.wake_alarm_sun_img);
		wakealarm_mon_img = (ImageView) content.findViewById(R.id.wake_alarm_mon_img);
		wakealarm_tues_img = (ImageView) content.findViewById(R.id.wake_alarm_tues_img);
		wakealarm_wed_img = (ImageView) content.findViewById(R.id.wake_alarm_wed_img);
		wakealarm_thurs_img = (ImageView) content.findViewById(R.id.wake_alarm_thurs_img);
		wakealarm_fry_img = (ImageView) content.findViewById(R.id.wake_alarm_fry_img);
		wakealarm_sat_img = (ImageView) content.findViewById(R.id.wake_alarm_sat_img);
		
		intwakepweek();
	}
	
	
	/**
	 * Redraws the seven wake day views from stored strings, as intsleepweek does for sleep.
	 */
	public void intwakepweek(){
		//日
		initwakedateview(wakealarm_sun_text,wakealarm_sun_img,wake_alarm_sun_key);
		//月
		initwakedateview(wakealarm_mon_text,wakealarm_mon_img,wake_alarm_mon_key);
		//火
		initwakedateview(wakealarm_tues_text,wakealarm_tues_img,wake_alarm_tues_key);
		//水
		initwakedateview(wakealarm_wed_text,wakealarm_wed_img,wake_alarm_wed_key);
		//木
		initwakedateview(wakealarm_thurs_text,wakealarm_thurs_img,wake_alarm_thurs_key);
		//金
		initwakedateview(wakealarm_fry_text,wakealarm_fry_img,wake_alarm_fry_key);
		//土
		initwakedateview(wakealarm_sat_text,wakealarm_sat_img,wake_alarm_sat_key);
	}
	
	/**
	 * Same colour rules as initsleepdateview, read from the wake switch and wake day keys.
	 */
	public void initwakedateview(TextView text,ImageView img,String key){
		String wake_alarm_switch_is = Utils.getshareprefrence(getActivity(), wake_alarm_key);
		if(wake_alarm_switch_is.equals(wake_alarm_open)){
			String key_is = Utils.getshareprefrence(getActivity(), key);
			if(key_is.equals(wake_alarm_close)){
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}else if(key_is.equals(wake_alarm_open)){
				text.setTextColor(getResources().getColor(R.color.inblue));
				img.setBackgroundResource(R.drawable.date_blueline);
			}
		}else{
			text.setTextColor(getResources().getColor(R.color.mid_grey));
			img.setBackgroundResource(R.drawable.date_whileline);
		}
	}
	
	/**
	 * One listener serves the time labels, the switches and all fourteen day rows, and dispatches
	 * on view id.
	 */
	@SuppressLint("ResourceAsColor")
	private OnClickListener onClickListener = new OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The time picker opens only while the sleep switch is open; a closed or unset switch
			// ignores the tap.
			case R.id.sleep_time:
				String sleep_time_switch_is = Utils.getshareprefrence(getActivity(), sleep_alarm_key);
				if(sleep_time_switch_is.equals(sleep_alarm_open)){
					initAlarm(sleep_hour,sleep_minute,sleep_time,"sleep");
				}
				break;
			// First use of the switch turns it on and writes a full default alarm to both stores:
			// 22:30, Monday to Friday on, Sunday and Saturday off. In the int store, 0 means the
			// switch is on and 1 means off, the same convention getswitchOnOff returns.
			case R.id.sleepalarm_switch:
				String sleepswitch_is = Utils.getshareprefrence(getActivity(), sleep_alarm_key);
				if(sleepswitch_is.equals("null")){
					Utils.setshareprefrence(getActivity(), sleep_alarm_key, sleep_alarm_open);
					sLeepsAralmdata.edit().putInt("sleep_alarm_key", 0).commit();
					sleep_alarm_switch.setBackgroundResource(R.drawable.open);
					sleep_time.setBackgroundColor(getResources().getColor(R.color.inblue));
					sLeepsAralmdata.edit().putInt("sleep_alarm_key", 0).commit();
					sLeepsAralmdata.edit().putInt("sleepHour",22).commit();
					sLeepsAralmdata.edit().putInt("sleepminute",30).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_sun_key",0).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_mon_key",1).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_tues_key",1).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_wed_key",1).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_thurs_key",1).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_fry_key",1).commit();
					sLeepsAralmdata.edit().putInt("sleep_alarm_sat_key",0).commit();
					Utils.setshareprefrence(getActivity(), sleep_alarm_time_key,"22:30");
					Utils.setshareprefrence(getActivity(), sleep_alarm_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_sun_key,sleep_alarm_close);
					Utils.setshareprefrence(getActivity(), sleep_alarm_mon_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_tues_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_wed_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_thurs_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_fry_key,sleep_alarm_open);
					Utils.setshareprefrence(getActivity(), sleep_alarm_sat_key,sleep_alarm_close);
					intsleepweek();
				}else if(sleepswitch_is.equals(sleep_alarm_open)){
					Utils.setshareprefrence(getActivity(), sleep_alarm_key, sleep_alarm_close);
					sLeepsAralmdata.edit().putInt("sleep_alarm_key", 1).commit();
					sleep_alarm_switch.setBackgroundResource(R.drawable.close);
					sleep_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
					intsleepweek();
				}else if(sleepswitch_is.equals(sleep_alarm_close)){
					Utils.setshareprefrence(getActivity(), sleep_alarm_key, sleep_alarm_open);
					sLeepsAralmdata.edit().putInt("sleep_alarm_key", 0).commit();
					sleep_alarm_switch.setBackgroundResource(R.drawable.open);
					sleep_time.setBackgroundColor(getResources().getColor(R.color.inblue));
					intsleepweek();
				}
				break;
			// Each day row reads its own key and hands everything to onclickdate, which toggles it
			// only while the sleep switch is open.
			case R.id.sleepalarm_sun_linear:
				  String sleep_sun_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_sun_key);
				  onclickdate(sleep_sun_key_is,sleep_alarm_key,sleep_alarm_sun_key,sleepalarm_sun_text,sleepalarm_sun_img,sleep_alarm_open,sleep_alarm_close);
				break;
			case R.id.sleepalarm_mon_linear:
				  String sleep_mon_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_mon_key);
				  onclickdate(sleep_mon_key_is,sleep_alarm_key,sleep_alarm_mon_key,sleepalarm_mon_text,sleepalarm_mon_img,sleep_alarm_open,sleep_alarm_close);
				break;
			case R.id.sleepalarm_tues_linear:
				  String sleep_tues_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_tues_key);
				  onclickdate(sleep_tues_key_is,sleep_alarm_key,sleep_alarm_tues_key,sleepalarm_tues_text,sleepalarm_tues_img,sleep_alarm_open,sleep_alarm_close);
				break;
				case R.id.sleepalarm_wed_linear:
					  String sleep_wed_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_wed_key);
					  onclickdate(sleep_wed_key_is,sleep_alarm_key,sleep_alarm_wed_key,sleepalarm_wed_text,sleepalarm_wed_img,sleep_alarm_open,sleep_alarm_close);
					break;
			case R.id.sleepalarm_thurs_linear:						
				  String sleep_thurs_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_thurs_key);
				  onclickdate(sleep_thurs_key_is,sleep_alarm_key,sleep_alarm_thurs_key,sleepalarm_thurs_text,sleepalarm_thurs_img,sleep_alarm_open,sleep_alarm_close);
				break;
			case R.id.sleepalarm_fry_linear:						
				  String sleep_fry_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_fry_key);
				  onclickdate(sleep_fry_key_is,sleep_alarm_key,sleep_alarm_fry_key,sleepalarm_fry_text,sleepalarm_fry_img,sleep_alarm_open,sleep_alarm_close);
				break;
			case R.id.sleepalarm_sat_linear:						
				  String sleep_sat_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_sat_key);
				  onclickdate(sleep_sat_key_is,sleep_alarm_key,sleep_alarm_sat_key,sleepalarm_sat_text,sleepalarm_sat_img,sleep_alarm_open,sleep_alarm_close);
				break;
				// The wake time opens the picker under the same rule: only while the wake switch
				// is open.
				case R.id.wake_time:
					 String wake_time_switch_is = Utils.getshareprefrence(getActivity(), wake_alarm_key);
					 if(wake_time_switch_is.equals(wake_alarm_open)){
							 initAlarm(wake_hour,wake_minute,wake_time,"wake");
					 }
					break;
				case R.id.wakealarm_switch:
					// Same three-way switch handling as for sleep, with defaults of 6:30 and
					// Monday to Friday on.
					final String wakeswitch_is = Utils.getshareprefrence(getActivity(), wake_alarm_key);
					if(wakeswitch_is.equals("null")){
						Utils.setshareprefrence(getActivity(), wake_alarm_key, wake_alarm_open);
						wakesAralmdata.edit().putInt("wake_alarm_key", 0).commit();
						wakealarm_switch.setBackgroundResource(R.drawable.open);
						wake_time.setBackgroundColor(getResources().getColor(R.color.inblue));
						wakesAralmdata.edit().putInt("wake_alarm_key", 0).commit();
						wakesAralmdata.edit().putInt("wakeHour",6).commit();
						wakesAralmdata.edit().putInt("wakeminute",30).commit();
						wakesAralmdata.edit().putInt("wake_alarm_sun_key",0).commit();
						wakesAralmdata.edit().putInt("wake_alarm_mon_key",1).commit();
						wakesAralmdata.edit().putInt("wake_alarm_tues_key",1).commit();
						wakesAralmdata.edit().putInt("wake_alarm_wed_key",1).commit();
						wakesAralmdata.edit().putInt("wake_alarm_thurs_key",1).commit();
						wakesAralmdata.edit().putInt("wake_alarm_fry_key",1).commit();
						wakesAralmdata.edit().putInt("wake_alarm_sat_key",0).commit();
						// The label keeps "06:30" from initwakeAlarm; setWakeAlarm splits this
						// "6:30" into 6 and 30 all the same.
						Utils.setshareprefrence(getActivity(), wake_alarm_time_key,"6:30");
						Utils.setshareprefrence(getActivity(), wake_alarm_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_sun_key,wake_alarm_close);
						Utils.setshareprefrence(getActivity(), wake_alarm_mon_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_tues_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_wed_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_thurs_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_fry_key,wake_alarm_open);
						Utils.setshareprefrence(getActivity(), wake_alarm_sat_key,wake_alarm_close);
						intwakepweek();
					}else if(wakeswitch_is.equals(wake_alarm_open)){
						Utils.setshareprefrence(getActivity(), wake_alarm_key, wake_alarm_close);
						wakesAralmdata.edit().putInt("wake_alarm_key", 1).commit();
						wakealarm_switch.setBackgroundResource(R.drawable.close);
						wake_time.setBackgroundColor(getResources().getColor(R.color.deep_grey));
						intwakepweek();
					}else if(wakeswitch_is.equals(wake_alarm_close)){
						Utils.setshareprefrence(getActivity(), wake_alarm_key, wake_alarm_open);
						wakesAralmdata.edit().putInt("wake_alarm_key", 0).commit();
						wakealarm_switch.setBackgroundResource(R.drawable.open);
						wake_time.setBackgroundColor(getResources().getColor(R.color.inblue));
						intwakepweek();
					}
					break;
				// Wake day rows go to onclickdate2, which writes to the wake file.
				case R.id.wake_alarm_sun_linear:
					String wake_sun_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_sun_key);
					onclickdate2(wake_sun_key_is,wake_alarm_key,wake_alarm_sun_key,wakealarm_sun_text,wakealarm_sun_img,wake_alarm_open,wake_alarm_close);
				break;
			case R.id.wake_alarm_mon_linear:
				String wake_mon_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_mon_key);
				onclickdate2(wake_mon_key_is,wake_alarm_key,wake_alarm_mon_key,wakealarm_mon_text,wakealarm_mon_img,wake_alarm_open,wake_alarm_close);
			break;
			case R.id.wake_alarm_tues_linear:
				String wake_tues_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_tues_key);
				onclickdate2(wake_tues_key_is,wake_alarm_key,wake_alarm_tues_key,wakealarm_tues_text,wakealarm_tues_img,wake_alarm_open,wake_alarm_close);
			break;
			case R.id.wake_alarm_wed_linear:
				String wake_wed_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_wed_key);
				onclickdate2(wake_wed_key_is,wake_alarm_key,wake_alarm_wed_key,wakealarm_wed_text,wakealarm_wed_img,wake_alarm_open,wake_alarm_close);
			break;
			case R.id.wake_alarm_thurs_linear:
				String wake_thurs_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_thurs_key);
				onclickdate2(wake_thurs_key_is,wake_alarm_key,wake_alarm_thurs_key,wakealarm_thurs_text,wakealarm_thurs_img,wake_alarm_open,wake_alarm_close);
			break;
			case R.id.wake_alarm_fry_linear:
				String wake_fry_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_fry_key);
				onclickdate2(wake_fry_key_is,wake_alarm_key,wake_alarm_fry_key,wakealarm_fry_text,wakealarm_fry_img,wake_alarm_open,wake_alarm_close);
			break;
			case R.id.wake_alarm_sat_linear:
				String wake_sat_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_sat_key);
				onclickdate2(wake_sat_key_is,wake_alarm_key,wake_alarm_sat_key,wakealarm_sat_text,wakealarm_sat_img,wake_alarm_open,wake_alarm_close);
			break;	
			default:
				break;
			}
		}
	};
	
	/**
	 * Toggles one day of the sleep alarm in both stores and recolours it; with the switch not open
	 * the click changes nothing. key_is must be the value already stored under key.
	 */
	public void onclickdate(String key_is,String alarm_key_is,String key,TextView text,ImageView img,String alarm_open,String alarm_close){
		String alarm_is = Utils.getshareprefrence(getActivity(), alarm_key_is);
		if(alarm_is.equals(alarm_open)){		
			// A day never set counts as on by default and turns off on its first tap, storing 0.
			if(key_is.equals("null")){
				Utils.setshareprefrence(getActivity(), key, alarm_close);					
				// The int store always goes to the sleep file, so this method fits only the sleep
				// keys.
				sLeepsAralmdata.edit().putInt(key, 0).commit();
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}else if(key_is.equals(alarm_close)){
				Utils.setshareprefrence(getActivity(), key, alarm_open);					
				sLeepsAralmdata.edit().putInt(key, 1).commit();
				text.setTextColor(getResources().getColor(R.color.inblue));
				img.setBackgroundResource(R.drawable.date_blueline);
			}else if(key_is.equals(alarm_open)){
				Utils.setshareprefrence(getActivity(), key, alarm_close);					
				sLeepsAralmdata.edit().putInt(key, 0).commit();
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}
		}
	}
	
	
	/**
	 * Same toggle as onclickdate, writing ints to the wake file, so it fits only the wake keys.
	 */
	public void onclickdate2(String key_is,String alarm_key_is,String key,TextView text,ImageView img,String alarm_open,String alarm_close){
		String alarm_is = Utils.getshareprefrence(getActivity(), alarm_key_is);
		if(alarm_is.equals(alarm_open)){		
			if(key_is.equals("null")){
				Utils.setshareprefrence(getActivity(), key, alarm_close);					
				wakesAralmdata.edit().putInt(key, 0).commit();
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}else if(key_is.equals(alarm_close)){
				Utils.setshareprefrence(getActivity(), key, alarm_open);					
				wakesAralmdata.edit().putInt(key, 1).commit();
				text.setTextColor(getResources().getColor(R.color.inblue));
				img.setBackgroundResource(R.drawable.date_blueline);
			}else if(key_is.equals(alarm_open)){
				Utils.setshareprefrence(getActivity(), key, alarm_close);					
				wakesAralmdata.edit().putInt(key, 0).commit();
				text.setTextColor(getResources().getColor(R.color.mid_grey));
				img.setBackgroundResource(R.drawable.date_whileline);
			}
		}
	}
	
	
	
	/**
	 * Opens a 24-hour time picker starting at the current time. On a pick, it checks the time
	 * against a range for the alarm type. A time inside the range is saved and shown at once; a
	 * time outside opens a warning whose confirm button saves it anyway.
	 */
	public void initAlarm(final int hour,final int minute,final TextView text,final String type){
		// The picker's start comes from this fresh clock read, not from the hour and minute
		// arguments.
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 取得現在時間
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);
		// Kept in a field because the picker callback runs later and reads it from there.
		alarmtype = type;
		TimePickerDialog time = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// 設定時間
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Pads to two digits: 7 and 5 become "07" and "05", so the stored text is always
				// "HH:MM" here.
				if(hourOfDay < 10){
					hourtext = "0"+hourOfDay;
				}else {
					hourtext = String.valueOf(hourOfDay);
				}
				
				if(minute < 10){
					minutetext = "0"+minute;
				}else {
					minutetext = String.valueOf(minute);
				}
				
				// Wake times from 5:30 to 9:30 inclusive are saved directly. For example, 7:00 and
				// 9:30 pass; 5:15, 9:31 and 4:50 bring up the warning.
				if(alarmtype.equals("wake")){
					if(hourOfDay >= 5 && hourOfDay <= 9 ){
						// Hour 5 passes only from minute 30.
						if(hourOfDay == 5){//設定5:30
							if(minute >= 30){
								text.setText(hourtext+":"+minutetext);
								wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
								wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
								Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
							}else{
								// Only a confirm button is set; closing the dialog any other way
								// leaves the old time in both stores.
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage(R.string.clock_set_helthy_time);
								builder.setTitle(R.string.commonality_versions_prompt);
								builder.setPositiveButton(R.string.commonality_Yes,new DialogInterface.OnClickListener() {
							       		 @Override
									     public void onClick(DialogInterface dialog, int which) {
										 text.setText(hourtext+":"+minutetext);
										 Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
										 wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
										 wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
										 dialog.dismiss();
									     }
								});
								builder.create().show();
							}
						}else{
							// Hour 9 passes only up to minute 30; hours 6 to 8 pass whatever the
							// minute.
							if(hourOfDay == 9){
								if(minute <= 30){
									text.setText(hourtext+":"+minutetext);
									Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
									wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
									wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
								}else{
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(R.string.clock_set_helthy_time);
									builder.setTitle(R.string.commonality_versions_prompt);
									builder.setPositiveButton(R.string.commonality_Yes,new DialogInterface.OnClickListener() {
								       		 @Override
										     public void onClick(DialogInterface dialog, int which) {
											 text.setText(hourtext+":"+minutetext);
											 Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
											 wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
											 wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
											 dialog.dismiss();
										     }
									});
									builder.create().show();
								}
							}else{
								text.setText(hourtext+":"+minutetext);
								Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
								wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
								wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
							}
						}
					}else{
						// Hours below 5 or above 9 always warn first.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage(R.string.clock_set_helthy_time);
						builder.setTitle(R.string.commonality_versions_prompt);
						builder.setPositiveButton(R.string.commonality_Yes,new DialogInterface.OnClickListener() {
					       		 @Override
							     public void onClick(DialogInterface dialog, int which) {
								 text.setText(hourtext+":"+minutetext);
								 Utils.setshareprefrence(getActivity(), wake_alarm_time_key,hourtext+":"+minutetext);
								 wakesAralmdata.edit().putInt("wakeHour",Integer.parseInt(hourtext)).commit();
								 wakesAralmdata.edit().putInt("wakeminute",Integer.parseInt(minutetext)).commit();
								 dialog.dismiss();
							     }
						});
						builder.create().show();
					}
				}else if(alarmtype.equals("sleep")){
					if(hourOfDay >= 20){
						if(hourOfDay == 20){//設定20:30
							// Hour 20 passes only from minute 30; hours 21 to 23 pass at any
							// minute.
							if(minute >= 30){
								text.setText(hourtext+":"+minutetext);
								sLeepsAralmdata.edit().putInt("sleepHour",Integer.parseInt(hourtext)).commit();
								sLeepsAralmdata.edit().putInt("sleepminute",Integer.parseInt(minutetext)).commit();
								Utils.setshareprefrence(getActivity(), sleep_alarm_time_key,hourtext+":"+minutetext);
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage(R.string.clock_set_helthy_time);
								builder.setTitle(R.string.commonality_versions_prompt);
								builder.setPositiveButton(R.string.commonality_Yes,new DialogInterface.OnClickListener() {
						       		 @Override
								     public void onClick(DialogInterface dialog, int which) {
									 text.setText(hourtext+":"+minutetext);
									 Utils.setshareprefrence(getActivity(), sleep_alarm_time_key,hourtext+":"+minutetext);
									 sLeepsAralmdata.edit().putInt("sleepHour",Integer.parseInt(hourtext)).commit();
									 sLeepsAralmdata.edit().putInt("sleepminute",Integer.parseInt(minutetext)).commit();
									 dialog.dismiss();
								     }
								});
								builder.create().show();
							}
						}else{
							text.setText(hourtext+":"+minutetext);
							Utils.setshareprefrence(getActivity(), sleep_alarm_time_key,hourtext+":"+minutetext);
							sLeepsAralmdata.edit().putInt("sleepHour",Integer.parseInt(hourtext)).commit();
							sLeepsAralmdata.edit().putInt("sleepminute",Integer.parseInt(minutetext)).commit();
						}
					}else{
						// Any hour below 20, midnight to early morning included, warns before
						// saving.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage(R.string.clock_set_helthy_time);
						builder.setTitle(R.string.commonality_versions_prompt);
						builder.setPositiveButton(R.string.commonality_Yes,new DialogInterface.OnClickListener() {
					       		 @Override
							     public void onClick(DialogInterface dialog, int which) {
								 text.setText(hourtext+":"+minutetext);
								 Utils.setshareprefrence(getActivity(), sleep_alarm_time_key,hourtext+":"+minutetext);
								 sLeepsAralmdata.edit().putInt("sleepHour",Integer.parseInt(hourtext)).commit();
								 sLeepsAralmdata.edit().putInt("sleepminute",Integer.parseInt(minutetext)).commit();
								 dialog.dismiss();
							     }
						});
						builder.create().show();
					}
				}
			}
		}, currentHour, currentMinute, true);
		// The dialog is shown at once; nothing is saved until a time is set and, for an
		// out-of-range time, confirmed.
		time.setTitle(R.string.clock_please_time);
		time.show();
	}
	
	//设置休眠手环数据
		public void setSleepAlarm() {
			// Turns the sleep strings into the int fields that onRightBtnClick packs. A day counts
			// as 1 only when its key holds the open value, and the switch field is inverted, 0 for
			// on.
			String time = Utils.getshareprefrence(getActivity(), sleep_alarm_time_key);
			String sleepswitch_is = Utils.getshareprefrence(getActivity(), sleep_alarm_key);
			String sleep_alarm_sun_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_sun_key);
			String sleep_alarm_mon_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_mon_key);
			String sleep_alarm_tues_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_tues_key);
			String sleep_alarm_wed_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_wed_key);
			String sleep_alarm_thurs_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_thurs_key);
			String sleep_alarm_fry_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_fry_key);
			String sleep_sat_key_is = Utils.getshareprefrence(getActivity(), sleep_alarm_sat_key);
			// "22:30" splits into hour 22 and minute 30; a one-digit hour such as "6:30" parses
			// too.
			if (time != null) {
				String[] splitStr = time.split(":");
				sleepHour = Integer.valueOf(splitStr[0]);
				sleepminute = Integer.valueOf(splitStr[1]);
			}
			sleepsunKey = getweekdataOnOff(sleep_alarm_sun_key_is);
			sleepmonKey = getweekdataOnOff(sleep_alarm_mon_key_is);
			sleeptuesKey = getweekdataOnOff(sleep_alarm_tues_key_is);
			sleepwedKey = getweekdataOnOff(sleep_alarm_wed_key_is);
			sleepthursKey = getweekdataOnOff(sleep_alarm_thurs_key_is);
			sleepfryKey = getweekdataOnOff(sleep_alarm_fry_key_is);
			sleepsatKey = getweekdataOnOff(sleep_sat_key_is);
			// Unlike the day fields, the switch field uses 0 for on and 1 for off or unset.
			sleepalarmOnOff = getswitchOnOff(sleepswitch_is);
		}
		
		//设置闹铃手环数据
		public void setWakeAlarm() {
			// Wake counterpart of setSleepAlarm, filling the wake int fields with the same
			// conventions.
			String waketime = Utils.getshareprefrence(getActivity(), wake_alarm_time_key);
			String wakeswitch_is = Utils.getshareprefrence(getActivity(), wake_alarm_key);
			String wake_alarm_sun_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_sun_key);
			String wake_alarm_mon_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_mon_key);
			String wake_alarm_tues_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_tues_key);
			String wake_alarm_wed_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_wed_key);
			String wake_alarm_thurs_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_thurs_key);
			String wake_alarm_fry_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_fry_key);
			String wake_sat_key_is = Utils.getshareprefrence(getActivity(), wake_alarm_sat_key);
			
			// The wake time may be stored as "06:30" or "6:30"; both give hour 6.
			if (waketime != null) {
				String[] splitStr = waketime.split(":");
				wakeHour = Integer.valueOf(splitStr[0]);
				wakeminute = Integer.valueOf(splitStr[1]);
			}
			wakesunKey = getwakeweekdataOnOff(wake_alarm_sun_key_is);
			wakemonKey = getwakeweekdataOnOff(wake_alarm_mon_key_is);
			waketuesKey = getwakeweekdataOnOff(wake_alarm_tues_key_is);
			wakewedKey = getwakeweekdataOnOff(wake_alarm_wed_key_is);
			wakethursKey = getwakeweekdataOnOff(wake_alarm_thurs_key_is);
			wakefryKey = getwakeweekdataOnOff(wake_alarm_fry_key_is);
			wakesatKey = getwakeweekdataOnOff(wake_sat_key_is);
			wakealarmOnOff = wakegetswitchOnOff(wakeswitch_is);
		}
		
		/**
		 * 获取星期数据的开关状态
		 *
		 * @param weekKey
		 *            星期键
		 * @return onOff 开关状态 0为关,1为开
		 */
		private int getweekdataOnOff(String weekKey) {
			int OnOff = 0;
			if (weekKey.equals(sleep_alarm_open)) {
				OnOff = 1;
			}
			return OnOff;
		}
		
		/**
		 * Returns 1 only when the wake day key holds the open value; close or "null" give 0.
		 */
		private int getwakeweekdataOnOff(String weekKey) {
			int OnOff = 0;
			if (weekKey.equals(wake_alarm_open)) {
				OnOff = 1;
			}
			return OnOff;
		}
		
		/**
		 * Inverted switch mapping: the open value gives 0 and anything else, "null" included,
		 * gives 1.
		 */
		private int getswitchOnOff(String weekKey) {
			int OnOff = 1;
			if (weekKey.equals(sleep_alarm_open)) {
				OnOff = 0;
			}
			return OnOff;
		}
		
		/**
		 * Same inverted mapping for the wake switch.
		 */
		private int wakegetswitchOnOff(String weekKey) {
			int OnOff = 1;
			if (weekKey.equals(wake_alarm_open)) {
				OnOff = 0;
			}
			return OnOff;
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}
	
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears the band listener so that a late reply does not post to this fragment after
			// it is gone, when getActivity() would be null.
			BluetoothApi.setDeviceAlarmListener(null);
		}
	
	/**
	 * Opens or closes the sliding menu when the host is a BaseSlidingActivity; under any other
	 * host the button does nothing.
	 */
	@Override
	public void onLeftBtnClick(View view) {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseSlidingActivity) {
			BaseSlidingActivity slidingActivity = (BaseSlidingActivity) activity;
			slidingActivity.getSlidingMenu().toggle();
		}
	}
	
	/**
	 * Alarms built by the last save, in the form sent to the band.
	 */
	private AlarmTime sleepAlarm, wakeAlarm;
	/**
	 * Last alarms read from the band; the runnable in HandBandAlarmData reads them from these
	 * fields.
	 */
	private AlarmTime HandBandsleepAlarm, HandBandwakeAlarm;
	
	/**
	 * List sent to the band: sleep at index 0, wake at index 1.
	 */
	private List<AlarmTime> Alarm_list;
	//睡眠闹铃
	private int sleepHour, sleepminute, sleepsunKey, sleepmonKey, sleeptuesKey, sleepwedKey, sleepthursKey, sleepfryKey,
			sleepsatKey, sleepalarmOnOff;
	private int HandBandsleepHour, HandBandsleepminute, HandBandsleepsunKey, HandBandsleepmonKey, HandBandsleeptuesKey,
			HandBandsleepwedKey, HandBandsleepthursKey, HandBandsleepfryKey,HandBandsleepsatKey, HandBandsleepalarmOnOff;
	//起床闹铃
	int wakeHour, wakeminute;
	/**
	 * Wake day flags (1 on, 0 off) and the inverted switch, filled by setWakeAlarm.
	 */
	private int wakesunKey, wakemonKey, waketuesKey, wakewedKey, wakethursKey, wakefryKey,
			wakesatKey, wakealarmOnOff;
	private int HandBandwakealarmOnOff;

	/**
	 * Save: reads both alarms from the string store and rebuilds them as AlarmTime. It overwrites
	 * every int entry in both preference files, then sends the pair to the band.
	 */
	@Override
	public void onRightBtnClick(View view) {	
		setSleepAlarm();
		setWakeAlarm();
		// An alarm switched off keeps its time but goes out with all seven days 0.
		// showHandBandAlarm reads that back as off and keeps the page's own days. For example,
		// sleep off at 22:30 becomes AlarmTime(22, 30, 0, 0, 0, 0, 0, 0, 0).
		if (wakealarmOnOff == 0) {
			wakeAlarm = new AlarmTime(wakeHour, wakeminute, wakesunKey,
					wakemonKey, waketuesKey, wakewedKey, wakethursKey,
					wakefryKey, wakesatKey);
		} else {
			wakeAlarm = new AlarmTime(wakeHour, wakeminute, 0, 0, 0, 0, 0, 0, 0);
		}

		if (sleepalarmOnOff == 0) {
			sleepAlarm = new AlarmTime(sleepHour, sleepminute, sleepsunKey,
					sleepmonKey, sleeptuesKey, sleepwedKey, sleepthursKey,
					sleepfryKey, sleepsatKey);
		} else {
			sleepAlarm = new AlarmTime(sleepHour, sleepminute, 0, 0, 0, 0, 0, 0, 0);
		}
		
		// The int store is rebuilt from the AlarmTime objects, so an off alarm saves all its days
		// as 0 here while the string store keeps the days the user chose.
		sLeepsAralmdata.edit().putInt("sleep_alarm_key",sleepalarmOnOff).commit();
		sLeepsAralmdata.edit().putInt("sleepHour",sleepAlarm.mHour).commit();
		sLeepsAralmdata.edit().putInt("sleepminute",sleepAlarm.mMinute).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_sun_key",sleepAlarm.mSunday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_mon_key",sleepAlarm.mMonday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_tues_key",sleepAlarm.mTuesday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_wed_key",sleepAlarm.mWednesday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_thurs_key",sleepAlarm.mThursday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_fry_key",sleepAlarm.mFriday).commit();
		sLeepsAralmdata.edit().putInt("sleep_alarm_sat_key",sleepAlarm.mSaturday).commit();
		
		wakesAralmdata.edit().putInt("wake_alarm_key",wakealarmOnOff).commit();
		wakesAralmdata.edit().putInt("wakeHour",wakeAlarm.mHour).commit();
		wakesAralmdata.edit().putInt("wakeminute",wakeAlarm.mMinute).commit();
		wakesAralmdata.edit().putInt("wake_alarm_sun_key",wakeAlarm.mSunday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_mon_key",wakeAlarm.mMonday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_tues_key",wakeAlarm.mTuesday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_wed_key",wakeAlarm.mWednesday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_thurs_key",wakeAlarm.mThursday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_fry_key",wakeAlarm.mFriday).commit();
		wakesAralmdata.edit().putInt("wake_alarm_sat_key",wakeAlarm.mSaturday).commit();
		
		
		
		// The order matters: HandBandAlarmData reads index 0 as sleep and index 1 as wake.
		Alarm_list = new ArrayList<AlarmTime>();
		Alarm_list.add(sleepAlarm);
		Alarm_list.add(wakeAlarm);
		BluetoothApi.setDeviceAlarm(Alarm_list, 1, 5);
		// Blocks the calling thread for one second between sending and showing the toast.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Toast toast = Toast.makeText(getActivity(),R.string.clock_set_alarm, Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onRightSecondBtnClick(View view) {
		
	}

	/**
	 * Public entry point that refreshes the page from the band's stored alarms.
	 */
	public void update(){
		HandBandAlarmData();
	}
	
	
}
