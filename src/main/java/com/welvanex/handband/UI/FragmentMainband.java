/*
 * Runs the band's main dashboard, whose six tiles show calories, sleep, steps, trip days, history
 * day and the last sync time. Each resume registers BluetoothApi callbacks from a background
 * thread; they store values in fields and post messages to mMainHandler or sleepHandler, which
 * update the tiles. A sync runs as GetDataTask then DataThread, which sends a series of commands
 * to the band. History replies build up in mHandBandData, DataBaseSaveThread writes them to
 * HandBandDB, and myHandler then refreshes the clock tile and uploads through ServiceDataExchange.
 * The synchronizedData flag gates syncing: a three-minute timer tick starts one only while the
 * flag is false, and starting a sync sets it true.
 */
package com.welvanex.handband.UI;

import JsonData.ServiceDataExchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.CalorieActivity;
import com.welvanex.handband.UI.history.HistoryActivity;
import com.welvanex.handband.UI.recentinfo.RecentInfoActivity;
import com.welvanex.handband.UI.sleep.SleepActivity;
import com.welvanex.handband.UI.sleep.getSleepDBT;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.UI.star21.ActivityRoadStart;
import com.welvanex.handband.UI.step.StepActivity;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.bluetooth.BleScannerDialog;
import com.welvanex.handband.bluetooth.BluetoothConnection;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDeviceActiveTimeListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceCalorieListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceConnectStateListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceDatasyncListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceDistanceListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceInfomationListener;
import com.welvanex.handband.bluetooth.Listener.OnDevicePowerListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceSleepListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceStepListener;
import com.welvanex.handband.bluetooth.Listener.OnDeviceTimeListener;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.nrftoolbox.dfu.DfuActivity;

/**
 * Implements View.OnClickListener so that all six tiles wired in initView share onClick, which
 * dispatches on the view id.
 */
public class FragmentMainband extends Fragment implements View.OnClickListener {
	private final String TAG = "FragmentMainband";

	/**
	 * Message codes for mMainHandler and sleepHandler. mHandler reads raw numbers 1 to 8 with
	 * meanings of its own: case 1 there is the clock and trip refresh, not a step update, and 4
	 * there restores cached values rather than the connect state.
	 */
	private static final int STEP_UPDATE = 1;
	private static final int CALORIES_UPDATE = 2;
	private static final int STEP_CALORIES_UPDATE = 3;
	private static final int CONNECT_UPDATE = 4;
	private static final int SYNC_PROGRESS_UPDATE = 5;
	private static final int SLEEP_UPDATE = 6;
	private static final int CLOCK_UPDATE = 7;
	private static final int UPDATE_DFU = 8;
	private static final int HISTORY_UPDATE = 9;

	/**
	 * Request code passed with the enable-Bluetooth intent; onActivityResult posts message 6
	 * whatever request code comes back.
	 */
	private static final int REQUEST_ENABLE_BT = 0;
	Handler mDataHandler = null;
	private HandBandData mHandBandData = null;
	/**
	 * Time of the last stored record, formatted HH:mm by mHandler cases 1 and 7; "00:00" until one
	 * is read.
	 */
	private String mRecentTime = "00:00";
	/**
	 * These six fields are written by onSaveInstanceState and read back under the same keys by
	 * onCreate, onCreateView and onActivityCreated.
	 */
	private String mSleepValue;
	private int mStepValue;
	private int mTripTourDays;
	private int mRecentTotalStep;
	private int mCaloriesValue;
	/**
	 * True until the first combined step and calorie update, which sends command 1 once and clears
	 * it; the fragment is retained, so this lasts across activity recreation.
	 */
	private boolean isFirstLink = true;
	private boolean changedata = true;
	private int mValue = 0;
	/**
	 * Copied from the "data_step_calor" preferences in mHandler case 2: 1 selects the counting
	 * animation in case 3, anything else selects the cached values in case 4. Cases 3, handStep
	 * and handCalor write it back to 0.
	 */
	private int flag_dabs;
	String dateformat;
	/**
	 * Assigned only in mHandler case 2; handStep, handCalor and case 3 use it, so they depend on
	 * case 2 having run first.
	 */
	private SharedPreferences getdata;
	/**
	 * Raw strings from "data_step_calor", each defaulting to "0"; case 3 parses calor1 and step2
	 * as integers and shows weeks and date_month_day on the history tile.
	 */
	String calor1 = "0";
	String step2 = "0";
	String weeks = "0";
	String date_month_day = "0";
	String scource = "qq";
	SharedPreferences passDay;
	private ActionbarView actionbar;
	private MainbandModuleView calView, sleepView, stepView, tripView,
			historyView, clockView;
	private HandBandDB mHandBandDB = null;
	private HandBandUser mHandBandUser = null;
	private static boolean endUpload = false;
	/**
	 * Filled in onCreate from SignUpProvider.
	 */
	private static String currentemail = null;
	private ProgressBar mProgressbar;
	/**
	 * Sync gate. false means the next timer tick may start a sync; synchronizedData() sets it true
	 * before starting GetDataTask, whose onPostExecute sets it false again. update() (when
	 * connected), onDestroyView and CONNECT_UPDATE also clear it.
	 */
	private boolean synchronizedData = true;
	public static TimerTask task;
	public static Timer timer;
	public static TimerTask taskConn;
	public static Timer timerConn;
	private Timer ownTimer;
	private Timer ownTimerConn;

	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Mirrors the "flag" entry in the "blueState" preferences: 1 makes the action bar's right
	 * button open BleScannerDialog. CheckBluetoothState and mHandler case 6 write it.
	 */
	private int flag = 0;
	Platform mqq;
	private SharedPreferences sp;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Built on the thread that constructs the fragment, so timer ticks from the Timer thread are
	 * handled there; every message, whatever its what value, goes to synchronizedData().
	 */
	Handler TimerTaskhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronizedData();
			super.handleMessage(msg);
		}
	};
	/*
	 * 显示对话框
	 */
	private AlertDialog.Builder alertBuilder;
	/**
	 * Stays null until DfuDilog first runs; UPDATE_DFU uses the null check to tell the first
	 * prompt in this instance from later ones.
	 */
	private AlertDialog.Builder dfuDialog;
	private MyReceiver mBroadCaseReceiver = null;
	/**
	 * The dialog last shown by DfuDilog; UPDATE_DFU checks isShowing on it so that a second prompt
	 * is not stacked on an open one.
	 */
	Dialog child_dfuDialog;
	/**
	 * Date pattern from the mainband_date_whole resource, set in initView; the cached values and
	 * the DFU prompt are keyed by today's date in this pattern, and it is null until a view has
	 * been created.
	 */
	public static String nowdateformat = null;
	public static String mAppid;
	/**
	 * Sleep figures read as strings from "data_step_calor" in mHandler case 3, parsed to floats
	 * and passed to showSleepRating.
	 */
	String DeepSleep;
	float DeepSleeps;
	String haveSleep;
	float haveSleeps;
	String sleepRating;
	/**
	 * Name of the preferences file that initView writes the displayed step and calorie values
	 * into.
	 */
	public static final String cache_currentDate = "cache_handband_data";
	/**
	 * Keys handed to Utils' cache helpers: the step, calorie and date keys are written together on
	 * each combined update and read in mHandler case 4, and the sleep key holds the last rating
	 * text.
	 */
	public static final String catchVale_Step = "catchVale_Step";
	public static final String catchVale_Cal = "catchVale_Cal";
	public static final String catchVale_Date = "catchVale_Date";
	public static final String catchVale_Sleep = "catchVale_Sleep";
	/**
	 * Key under which UPDATE_DFU stores the date the firmware prompt was last handled, limiting it
	 * to one per day.
	 */
	public static final String Dfu_Date = "DfuData";

	/**
	 * Attaches an empty Bundle so that later getArguments calls return a Bundle rather than null.
	 */
	public static FragmentMainband newInstance() {
		FragmentMainband fragment = new FragmentMainband();

		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d(TAG, "++++++++onCreate+++++++++++++");
		super.onCreate(savedInstanceState);
		currentemail = getCurrentUserEmail();
		sleepRating = ThisApp.getContext().getResources()
				.getString(R.string.sleep_nostate);

		// A saved state replaces the zero defaults; without one the sleep tile starts with the "no
		// state" text.
		if (savedInstanceState != null) {
			LogUtil.d(TAG, "++++++++savedInstanceState+++++++++++++");
			mStepValue = savedInstanceState.getInt("step");
			mSleepValue = savedInstanceState.getString("sleep");
			mCaloriesValue = savedInstanceState.getInt("calories");
			mRecentTotalStep = savedInstanceState.getInt("recentTotalStep");
			mTripTourDays = savedInstanceState.getInt("tripdays");
			mRecentTime = savedInstanceState.getString("recenttime");
			LogUtil.d(TAG, "++++++++mStepValue " + mStepValue);
		} else {
			mSleepValue = getActivity().getResources().getString(
					R.string.sleep_nostate);
		}
		// Keeps this instance across activity recreation, so the fields, the timers and the
		// isFirstLink flag survive rotation without a new onCreate.
		setRetainInstance(true);

		mHandBandData = new HandBandData();

		// Server download and profile fetch start only when a network is present; without one they
		// are not retried here.
		if (Utils.isNetworkConnected(getActivity())) {
			new SavejsonDataTask().execute();
			new SaveinfoUserTask().execute();
		}

		// The timer is held in static fields, so a second instance of this fragment replaces the
		// first one's references; each instance keeps its own to cancel when it is destroyed.
		timer = ownTimer = new Timer();
		// Every tick posts what=1 to TimerTaskhandler, moving the sync decision onto the handler's
		// thread instead of running it on the Timer thread.
		task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				TimerTaskhandler.sendMessage(message);
			}
		};
		// First run after 3 * 60 * 1000 = 180000 ms, then every 180000 ms, until onDestroy cancels
		// ownTimer.
		timer.schedule(task, 3 * 60 * 1000, 3 * 60 * 1000);
		timerConn = ownTimerConn = new Timer();
		taskConn = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				TimerTaskhandler.sendMessage(message);
			}
		};
	}

	/**
	 * Starts a sync only from the false state and flips the flag first, so timer ticks that arrive
	 * while it is true do nothing. Pull-to-refresh and CONNECT_UPDATE set the flag themselves
	 * before starting one.
	 */
	private void synchronizedData() {
		if (!synchronizedData) {
			synchronizedData = true;
			new GetDataTask().execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		LogUtil.d(TAG, "++++++++onCreateView+++++++++++++");
		if (savedInstanceState != null) {
			LogUtil.d(TAG, "++++++++savedInstanceState+++++++++++++");
			mStepValue = savedInstanceState.getInt("step");
			mSleepValue = savedInstanceState.getString("sleep");
			mCaloriesValue = savedInstanceState.getInt("calories");
			mRecentTotalStep = savedInstanceState.getInt("recentTotalStep");
			mTripTourDays = savedInstanceState.getInt("tripdays");
			mRecentTime = savedInstanceState.getString("recenttime");
			LogUtil.d(TAG, "++++++++mStepValue " + mStepValue);
		}
		View content = inflater.inflate(R.layout.fragment_mainband, container,
				false);
		// Build.VERSION.SDK is the API level as a string; Bluetooth Low Energy APIs such as
		// BluetoothManager exist from level 18, so older systems get only a warning dialog and the
		// screen still loads.
		if (Integer.parseInt(Build.VERSION.SDK) < 18) {
			// 对话框
			new AlertDialog.Builder(getActivity())
					.setTitle(
							getResources().getString(
									R.string.commonality_versions_prompt))
					.setMessage(
							getResources().getString(
									R.string.mainband_alertDialog))
					.setPositiveButton(
							getResources().getString(
									R.string.commonality_confirm), null).show();
		}
		initView(content);

		// Both messages are queued on mHandler and run after this method returns: 5 checks the
		// adapter 200 ms later, then 1 fills the clock and trip tiles from the database.
		Message message2 = new Message();
		message2.what = 5;
		mHandler.sendMessage(message2); // 蓝牙状态检测
		// The stored "IsJump" value, possibly null, is handed to QQRemind to decide on its popup.
		String isfromQQ = getActivity()
				.getSharedPreferences("ISJUMP", Context.MODE_PRIVATE)
				.getString("IsJump", null);
		QQRemind.PopQQwindow(isfromQQ, getActivity());
		Message message = new Message();
		message.what = 1;
		mHandler.sendMessage(message);
		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.d(TAG, "++++++++onActivityCreated+++++++++++++");

		if (savedInstanceState != null) {
			LogUtil.d(TAG, "++++++++savedInstanceState+++++++++++++");
			mStepValue = savedInstanceState.getInt("step");
			mSleepValue = savedInstanceState.getString("sleep");
			mCaloriesValue = savedInstanceState.getInt("calories");
			mRecentTotalStep = savedInstanceState.getInt("recentTotalStep");
			mTripTourDays = savedInstanceState.getInt("tripdays");
			mRecentTime = savedInstanceState.getString("recenttime");
			LogUtil.d(TAG, "++++++++mStepValue " + mStepValue);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "++++++++onPause+++++++++++++");

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "++++++++onResume+++++++++++++");
		// A new thread on every resume registers the BluetoothApi callbacks again and then asks
		// mHandler to reload the stored step and calorie figures.
		new SetBluetoothThread().start();
	}

	// 设置蓝牙监听
	public class SetBluetoothThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			setBluetoothListener();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 2;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Rating from deep sleep hours: at least 2 is good, more than 0.5 and under 2 is ordinary,
	 * above 0 up to 0.5 is very bad. Zero deep sleep with any other sleep is very bad, and no
	 * sleep at all is "no state". For example, 1.2 gives ordinary and 0.5 gives very bad; a
	 * negative value or NaN matches no branch and keeps "no state".
	 */
	private void showSleepRating(float deepsleeps, float haveSleeps) {
		String sleep_state = getResources().getString(R.string.sleep_nostate);
		if (deepsleeps != 0) {
			if (deepsleeps >= 2) {
				sleep_state = getResources().getString(R.string.mainband_good);
			} else if (deepsleeps < 2 & deepsleeps > 0.5) {
				sleep_state = getResources().getString(
						R.string.mainband_ordinary);
			} else if (deepsleeps <= 0.5 & deepsleeps > 0) {
				sleep_state = getResources().getString(
						R.string.mainband_verybad);
			}
		} else if (deepsleeps == 0) {
			if (haveSleeps > 0) {
				sleep_state = getResources()
						.getString(R.string.mainband_verybad);
			} else {
				sleep_state = getResources().getString(R.string.sleep_nostate);
			}
		} else {
			sleep_state = getResources().getString(R.string.sleep_nostate);
		}
		sleepView.setValue(sleep_state);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this instance's timers: a newer main screen may already hold the static ones.
		ownTimer.cancel();
		ownTimerConn.cancel();
	}

	/**
	 * Clears the sync gate and unregisters the receiver that onAttach registered on the
	 * application context; unregisterReceiver throws IllegalArgumentException for a receiver that
	 * is not registered, which the catch logs.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.d(TAG, "++++++++onDestroyView+++++++++++++");
		synchronizedData = false;
		try {
			if (mBroadCaseReceiver != null)
				ThisApp.getContext().unregisterReceiver(mBroadCaseReceiver);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Binds the six tiles and fills them from the current fields, which may hold values restored
	 * from a saved state. It also sets nowdateformat, which later cache and DFU checks depend on.
	 */
	private void initView(View content) {
		LogUtil.d(TAG, "++++++++initView+++++++++++++");

		nowdateformat = getResources().getString(R.string.mainband_date_whole);
		actionbar = (ActionbarView) content
				.findViewById(R.id.mainband_actionbar);
		actionbar.hiddenRightBtn(false);
		String dateformat = getResources().getString(
				R.string.mainband_date_whole);
		actionbar.setTitle(Utils.MandbandgetDate(dateformat));
		actionbar.setLeftbunttonImage(R.drawable.actionbar_list_ico);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);

		// 连接进度条
		mProgressbar = (ProgressBar) content.findViewById(R.id.progressBar);

		calView = (MainbandModuleView) content
				.findViewById(R.id.mainband_calview);
		calView.setValue(String.valueOf(mCaloriesValue));
		calView.setUnit(R.string.mainband_cal_unit);
		calView.setName(R.string.mainband_calorie);
		calView.setOnClickListener(this);
		sleepView = (MainbandModuleView) content
				.findViewById(R.id.mainband_sleepview);
		sleepView.setValue(mSleepValue);
		sleepView.setName(R.string.mainband_sleep);
		sleepView.setOnClickListener(this);
		stepView = (MainbandModuleView) content
				.findViewById(R.id.mainband_stepview);
		stepView.setValue(String.valueOf(mStepValue));
		stepView.setUnit(R.string.mainband_step_unit);
		stepView.setName(R.string.mainband_step_num);
		stepView.setOnClickListener(this);
		tripView = (MainbandModuleView) content
				.findViewById(R.id.mainband_tripview);
		tripView.setValue(String.valueOf(mTripTourDays));
		tripView.setUnit(R.string.mainband_trip_unit);
		tripView.setName(R.string.mainband_trip);
		tripView.setOnClickListener(this);
		historyView = (MainbandModuleView) content
				.findViewById(R.id.mainband_hisview);
		// set history name for date
		historyView.setValue(getWeekOfDate());
		dateformat = getResources().getString(R.string.mainband_date_mmdd);
		historyView.setName(Utils.MandbandgetDate(dateformat));
		historyView.setOnClickListener(this);
		clockView = (MainbandModuleView) content
				.findViewById(R.id.mainband_clockview);
		clockView.setValue(mRecentTime);
		clockView.setName(String.valueOf(mStepValue)
				+ getResources().getString(R.string.mainband_step_unit));
		clockView.setOnClickListener(this);
		// 缓存当天的数据
		SharedPreferences catch_data = getActivity().getSharedPreferences(
				cache_currentDate, Context.MODE_PRIVATE);
		// Writes the step and calorie values now on screen into "cache_handband_data"; each commit
		// writes to disk synchronously.
		SharedPreferences.Editor dataEditor = catch_data.edit();
		dataEditor.putInt("cache_StepValue", mStepValue);
		dataEditor.commit();
		dataEditor.putInt("cache_CalValue", mCaloriesValue);
		dataEditor.commit();

		/* 下来刷新 */
		mPullRefreshScrollView = (PullToRefreshScrollView) content
				.findViewById(R.id.pull_refresh_scrollview);
		// Pull-to-refresh forces the gate to true and starts GetDataTask whatever the gate held,
		// so pulling during a running sync starts another.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						synchronizedData = true;
						new GetDataTask().execute();
					}
				});
	}

	/* 更新界面数据 */
	public void update() {
		LogUtil.d("Orrin#FragmentMainband#update", "Entry update.");
		if (actionbar != null) {
			actionbar.hiddenRightBtn(false);
			String dateformat = ThisApp.getContext().getString(
					R.string.mainband_date_whole);
			actionbar.setTitle(Utils.MandbandgetDate(dateformat));
			if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
				actionbar.setRightbunttonImage(R.drawable.actionbar_link);
				synchronizedData = false;
			} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_DISCONNECTED) {
				actionbar.setRightbunttonImage(R.drawable.actionbar_unlink);
			}

			calView.setValue(String.valueOf(mCaloriesValue));
			sleepView.setValue(String.valueOf(mSleepValue));
			stepView.setValue(String.valueOf(mStepValue));
			tripView.setValue(String.valueOf(mTripTourDays));
			// set history name for date
			historyView.setValue(getWeekOfDate());
			dateformat = ThisApp.getContext().getResources()
					.getString(R.string.mainband_date_mmdd);
			historyView.setName(Utils.MandbandgetDate(dateformat));
			clockView.setValue(mRecentTime);
			clockView.setName(String.valueOf(mStepValue)
					+ " "
					+ ThisApp.getContext().getResources()
							.getString(R.string.mainband_step_unit));
		}

	}

	/**
	 * Runs on SetBluetoothThread or DataThread, never the main thread, so each callback that
	 * touches views hands the work to mMainHandler or sleepHandler rather than changing views
	 * directly.
	 */
	private void setBluetoothListener() {
		BluetoothApi
				.setDeviceConnectStateListener(new OnDeviceConnectStateListener() {
					@Override
					public void OnConnectStateListener(int state) {
						LogUtil.d(TAG,
								"---------OnDeviceConnectStateListener state "
										+ state);
						if (state == BluetoothApi.BLE_STATE_CONNECTED) {
							LogUtil.d(TAG,
									"---------OnDeviceConnectStateListener BLE_STATE_CONNECTED---");
							// MyReceiver turns the connection's ACTION_GATT_CONNECTED into its one
							// CONNECT_UPDATE, which starts the sync.
						} else if (state == BluetoothApi.BLE_STATE_DISCONNECTED) {
							// Posts the action bar change to the main thread, as the connected
							// case does through MyReceiver.
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									actionbar
											.setRightbunttonImage(R.drawable.actionbar_unlink);
								}
							});
						} else if (state == BluetoothApi.BLE_STATE_CONNECTING) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									actionbar.setConnecting(1);
								}
							});
						}
					}
				});

		BluetoothApi
				.setAppDeviceCalorieListener(new OnDeviceCalorieListener() {
					@Override
					public void OnCalorieListener(int value) {
						// The field is written on the callback's thread and the value travels in
						// arg1, so the handler shows the value from this call.
						mCaloriesValue = value;
						Message msg = mMainHandler.obtainMessage();
						msg.what = CALORIES_UPDATE;
						msg.arg1 = value;
						mMainHandler.sendMessage(msg);
					}
				});

		BluetoothApi.setDeviceStepListener(new OnDeviceStepListener() {
			@Override
			public void OnStepListener(int value) {
				mStepValue = value;
				Message msg = mMainHandler.obtainMessage();
				msg.what = STEP_UPDATE;
				msg.arg1 = value;
				mMainHandler.sendMessage(msg);
			}
		});

		BluetoothApi
				.setDeviceDistanceListener(new OnDeviceDistanceListener() {
					@Override
					public void OnDistanceListener(int value) {
					}
				});

		BluetoothApi.setDevicePowerListener(new OnDevicePowerListener() {
			@Override
			public void OnPowerListener(int power) {
				System.out.println("power=================    * * * " + power);
			}
		});

		BluetoothApi.setDeviceSleepListener(new OnDeviceSleepListener() {
			@Override
			public void OnSleepListener(List<String> list, int totalsleep) {
				// Joins the entries with commas, so ["a","b","c"] becomes "a,b,c" and an empty
				// list becomes "".
				String result = "";
				for (int i = 0; i < list.size(); i++) {
					if (i + 1 == list.size()) {
						result += list.get(i).toString();
					} else {
						result += list.get(i).toString() + ",";
					}

				}
				LogUtil.d(TAG, "++++++++OnSleepListener:" + result);
				if (result != null) {
					Message message = new Message();
					message.what = 6;
					message.obj = result;
					sleepHandler.sendMessage(message);
				}
				// 将一天的睡眠统计数据存储在mHandBandData中
				mHandBandData.mDetailSleep = result;
				mHandBandData.mSleepTime = totalsleep;
				// The sleep string is stored under today's phone date as yyyy-MM-dd, not a date
				// reported by the band.
				SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd");
				long dataLastda = Long.valueOf(System.currentTimeMillis());
				Calendar calendar4 = Calendar.getInstance();
				calendar4.setTimeInMillis(dataLastda);
				String dataLastDate = sdFormat2.format(calendar4.getTime());
				HandBandDB.getInstance(getActivity()).updateOneSleepData(
						dataLastDate, result);
			}
		});

		BluetoothApi
				.setDeviceDatasyncListener(new OnDeviceDatasyncListener() {
					@Override
					public void OnDatasyncListener(int step, int calories,
							int distance) {
						mStepValue = step;
						mCaloriesValue = calories;
						Message msg = mMainHandler.obtainMessage();
						msg.what = STEP_CALORIES_UPDATE;
						msg.arg1 = step;
						msg.arg2 = calories;
						mMainHandler.sendMessage(msg);
					}

					@Override
					public void OnHistoryDatasyncListener(int type,
							String date, ArrayList<String> list, int total) {
						LogUtil.d(TAG,
								"OnHistoryDatasyncListener type :" + type);
						String result = "";
						for (int i = 0; i < list.size(); i++) {
							if (i + 1 == list.size()) {
								result += list.get(i).toString();
							} else {
								result += list.get(i).toString() + ",";
							}
						}
						LogUtil.d(TAG, "++++++++OnHistoryDatasyncListener:"
								+ result + "  date=" + date);

						// Steps for day indexes 0 to 6 (16, 19, ..., 34); the date comes from the
						// reply and overwrites the one held so far.
						if (type == 16 || type == 19 || type == 22
								|| type == 25 || type == 28 || type == 31
								|| type == 34) {
							mHandBandData.mDatetime = date;
							mHandBandData.mTotalStep = total;
							mHandBandData.mDetailStep = result;
							LogUtil.e(
									"111111111111",
									"**        **    "
											+ mHandBandData.mDetailStep
											+ "    mHandBandData.getDateTime()    "
											+ mHandBandData.getDateTime());

						} else if (type == 17 || type == 20 || type == 23
								|| type == 26 || type == 29 || type == 32
								|| type == 35) {
							mHandBandData.mDatetime = date;
							mHandBandData.mTotalCalorie = total;
							mHandBandData.mDetailCalorie = result;
						} else if (type == 21 || type == 24 || type == 27
								|| type == 30 || type == 33 || type == 36) {
							// Distance for indexes 1 to 6 closes the record. The "0-0" sleep
							// placeholder is three characters, so DataBaseSaveThread keeps a
							// stored sleep detail longer than that instead.
							mHandBandData.mDatetime = date;
							mHandBandData.mTotalDistance = total;
							mHandBandData.mDetailDistance = result;
							mHandBandData.mDetailSleep = "0-0";
							/* 将获取的数据保存到数据库 */
							new DataBaseSaveThread(mHandBandData).start();
							// The save thread keeps the old object, and later replies fill this
							// new one.
							mHandBandData = new HandBandData();

						} else if (type == 18) {
							mHandBandData.mDatetime = date;
							mHandBandData.mTotalDistance = total;
							mHandBandData.mDetailDistance = result;

						}

					}
				});

		BluetoothApi
				.setDeviceActiveTimeListener(new OnDeviceActiveTimeListener() {
					@Override
					public void OnActiveTimeListener(byte[] val) {
						String result = "";
						// Bytes are joined as signed decimals, so {5, -1} becomes "5,-1".
						for (int i = 0; i < val.length; i++) {
							if (i + 1 == val.length) {
								result += String.valueOf(val[i]);
							} else {
								result += String.valueOf(val[i]) + ",";
							}
						}
						LogUtil.d(TAG, "++++++++OnActiveTimeListener:"
								+ result);
						// Saves the accumulated record. The thread receives this object, and a
						// fresh record is started for the following replies.
						mHandBandData.mDetailActive = result;
						/* 将获取的数据保存到数据库 */
						new DataBaseSaveThread(mHandBandData).start();
						mHandBandData = new HandBandData();
					}
				});
		/* 更新手环时间 */
		BluetoothApi.setDeviceTimeListener(new OnDeviceTimeListener() {

			@Override
			public void OnTimeListener(int year, int month, int day, int week,
					int hour, int minute, int second) {
				// Compares the band's clock with the phone's down to the minute and pushes the
				// phone's time when any field from year to minute differs; seconds alone never
				// trigger a push.
				Date dt = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(dt);
				int tyear = c.get(Calendar.YEAR);
				int tmonth = c.get(Calendar.MONTH) + 1;
				int tday = c.get(Calendar.DAY_OF_MONTH);
				int thour = c.get(Calendar.HOUR_OF_DAY);
				int tminute = c.get(Calendar.MINUTE);
				int tsecond = c.get(Calendar.SECOND);
				int tweek = c.get(Calendar.DAY_OF_WEEK);

				LogUtil.d(TAG, "get device time "
						+ String.format("%d-%d-%d %d:%d:%d", year, month, day,
								hour, minute, second) + " set timetyear:"
						+ tyear + " month:" + tmonth + " tday:" + tday
						+ " tweek:" + tweek + " thour:" + thour + " tsecond:"
						+ tsecond);

				// `|` binds tighter than `||`, so day, hour and minute are combined first, which
				// gives the same result as `||` throughout. For example, band 10:15:59 against
				// phone 10:16:02 differs in the minute and is reset.
				if (tyear != year || tmonth != month || tday != day | thour != hour
						| tminute != minute) {
					BluetoothApi.setDeviceTime(tyear, tmonth, tday, tweek,
							thour, tminute, tsecond);
				}
			}
		});
		BluetoothApi.setDeviceTimeListener(new OnDeviceTimeListener() {

			@Override
			public void OnTimeListener(int year, int month, int day, int week,
					int hour, int minute, int second) {
				Date dt = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(dt);
				int tyear = c.get(Calendar.YEAR);
				int tmonth = c.get(Calendar.MONTH) + 1;
				int tday = c.get(Calendar.DAY_OF_MONTH);
				int thour = c.get(Calendar.HOUR_OF_DAY);
				int tminute = c.get(Calendar.MINUTE);
				int tsecond = c.get(Calendar.SECOND);
				// setDeviceTime turns Calendar's weekday into the band's (Monday 1 .. Sunday 7).
				int tweek = c.get(Calendar.DAY_OF_WEEK);

				Message msg = mMainHandler.obtainMessage();
				msg.what = HISTORY_UPDATE;
				// Month and day are not zero-padded; HISTORY_UPDATE splits this on "-" and parses
				// the month and day with the MM-dd pattern.
				msg.obj = tyear + "-" + tmonth + "-" + tday;
				mMainHandler.sendMessage(msg);
				LogUtil.d("0000000001", tday + ";" + thour + ";"
						+ tminute + ";" + tsecond + ";" + tweek);
				if (tyear != year || tmonth != month || tday != day | thour != hour
						| tminute != minute) {
					BluetoothApi.setDeviceTime(tyear, tmonth, tday, tweek,
							thour, tminute, tsecond);
				}
			}
		});

		/* 获取手环固件的版本 号 ,与手环进行比对 */
		BluetoothApi
				.setDeviceInfomationListener(new OnDeviceInfomationListener() {
					@Override
					public void OnInfomationListener(String deviceinfo,
							String version) {
						// An exact string comparison: any other version, including null, posts
						// UPDATE_DFU, which decides whether to show the prompt.
						if (!"1.32".equals(version)) {
							Message msg = mMainHandler.obtainMessage();
							msg.what = UPDATE_DFU;
							mMainHandler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * 更新界面，弹出提示窗
	 * 
	 * @param context
	 */
	public void DfuDilog(Context context) {
		// 对话框
		dfuDialog = new AlertDialog.Builder(context);
		dfuDialog.setTitle(ThisApp.getContext().getString(
				R.string.commonality_versions_prompt));
		dfuDialog.setMessage(ThisApp.getContext().getString(
				R.string.about_software_update));
		dfuDialog.setCancelable(false);
		dfuDialog.setPositiveButton(ThisApp.getContext().getString(
				R.string.about_yes_software_update),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						/* 连接状态，可以升级 */
						if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
							startActivity(new Intent(getActivity(),
									DfuActivity.class));
						} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_DISCONNECTED) {
							Toast.makeText(getActivity(),
									R.string.blue_not_connect,
									Toast.LENGTH_LONG).show();
						}
					}
				});
		dfuDialog.setNegativeButton(ThisApp.getContext().getString(
				R.string.about_no_software_update),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		child_dfuDialog = dfuDialog.create();
		child_dfuDialog.show();
	}

	// 处理消息
	public Handler mHandler = new Handler() {
		// Targets read by the counting threads in case 3; they live on the handler so that the
		// local thread classes can reach them.
		private Integer calori, stepi;

		@Override
		public void handleMessage(Message msg) {
			// processing according to messag type
			switch (msg.what) {
			case STEP_UPDATE:
				HandBandData hbdata = HandBandDB.getInstance(getActivity())
						.getLastHandBandData();
				// A null record means the database holds no data yet, and the clock tile keeps its
				// old value. mLastUpdate is parsed as epoch milliseconds and shown as HH:mm.
				if (hbdata != null) {
					String lastUpdateTime = hbdata.mLastUpdate;
					long lastTime = Long.parseLong(lastUpdateTime);
					Date date = new Date(lastTime);
					SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
					String values = formatter2.format(date);
					int steps = hbdata.getTotalStep();
					mRecentTime = values;
					clockView.setValue(mRecentTime);
					String star_step = ThisApp.getContext().getResources()
							.getString(R.string.mainband_step_unit);
					clockView.setName(String.valueOf(steps) + " " + star_step);
				}
				// 启动路程
				int startda = ActivityRoad.getStarwayStartUpFlag();
				System.out.println("startda--------------------------------   "
						+ startda);
				// A start-up flag of 0 shows 0 trip days; otherwise initPassDay(0) supplies them,
				// while case 7 calls initPassDay(1).
				if (startda == 0) {
					mTripTourDays = ActivityRoad.getStarwayStartUpFlag();
				} else {
					mTripTourDays = ActivityRoad.initPassDay(0);
				}

				tripView.setValue(String.valueOf(mTripTourDays));

				break;
			case 2:

				getdata = ThisApp.getContext().getSharedPreferences(
						"data_step_calor", Context.MODE_PRIVATE);
				calor1 = getdata.getString("key_calor1", "0");
				step2 = getdata.getString("key_step2", "0");
				weeks = getdata.getString("key_week", "0");
				date_month_day = getdata.getString("key_month_day", "0");
				flag_dabs = getdata.getInt("flag_dabs", 0);
				if (flag_dabs == 1) {
					Message message = new Message();
					message.what = 3;
					mHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 4;
					mHandler.sendMessage(message);
				}
				break;
			case 3:
				// Runs only for non-empty strings; Integer.valueOf throws NumberFormatException on
				// any other non-numeric value.
				if (!calor1.equals("") && calor1 != null && !step2.equals("")
						&& step2 != null) {
					calori = Integer.valueOf(calor1);
					stepi = Integer.valueOf(step2);
					if (calor1 != null && step2 != null) {
						// Background counter: about every millisecond it asks Utils.getNumberCalor
						// for the next value toward calori and posts it to handCalor, so the tile
						// counts up. It stops once a returned value reaches calori.
						class myThreadCalor implements Runnable {
							private int calor;
							private int statek = 0;
							private Thread thread = new Thread(this);

							myThreadCalor() {
								thread.start();
							}

							@Override
							public void run() {
								do {
									switch (statek) {
									case 0:
										try {
											Thread.sleep(1);
											calor = Utils.getNumberCalor(calori);
											Message mmsg = handCalor
													.obtainMessage();
											mmsg.arg2 = calor;
											handCalor.sendMessage(mmsg);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									default:
										break;
									}
								} while (calor < calori);
								calor = calori;
							}

						}
						new myThreadCalor();

						// Same counter for steps, posting to handStep until Utils.getNumberStep
						// returns at least stepi.
						class myThreadStep implements Runnable {
							private int strp;
							private int statek = 0;
							private Thread thread = new Thread(this);

							myThreadStep() {
								thread.start();
							}

							@Override
							public void run() {
								do {
									switch (statek) {
									case 0:
										try {
											Thread.sleep(1);
											strp = Utils.getNumberStep(stepi);
											Message mmsg = handStep
													.obtainMessage();
											mmsg.arg1 = strp;
											handStep.sendMessage(mmsg);
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
									default:
										break;
									}
								} while (strp < stepi);
								strp = stepi;
							}

						}
						new myThreadStep();
						// Resets the flag so that the next case 2 restores the cached values
						// instead of animating again.
						getdata.edit().putInt("flag_dabs", 0).commit();
					}

				}
				// The history tile takes the stored weekday and month-day as they are.
				if (!weeks.equals("") && weeks != null
						&& !date_month_day.equals("") && date_month_day != null) {
					dateformat = getResources().getString(
							R.string.mainband_date_mmdd);
					Utils.setDate(Utils.getDate(date_month_day, "MM-dd"),
							dateformat);
					historyView.setValue(weeks);
					historyView.setName(date_month_day);
					getdata.edit().putInt("flag_dabs", 0).commit();
				}
				// 睡眠监测的*静止时间变换成字符串
				DeepSleep = getdata
						.getString("key_DeepSleep", "0");
				haveSleep = getdata
						.getString("key_HeveStep", "0");
				LogUtil.e("****************************************",
						haveSleep + "---" + DeepSleep);
				DeepSleeps = Float.parseFloat(DeepSleep);
				haveSleeps = Float.parseFloat(haveSleep);
				showSleepRating(DeepSleeps, haveSleeps);
				break;
			case 4:

				/*
				 * 获取缓存数据
				 */
				int mcatchStep = Utils.INTGetMandbandCatchData(getActivity(),
						catchVale_Step);
				int mcatchcAL = Utils.INTGetMandbandCatchData(getActivity(),
						catchVale_Cal);
				String mcdate = Utils.GetMandbandCatchData(getActivity(),
						catchVale_Date);
				String ndate = Utils.MandbandgetDate(nowdateformat);
				String sleeps = Utils.GetMandbandCatchData(getActivity(),
						catchVale_Sleep);
				// A sleep rating is taken only when it is not null, empty or the text "null";
				// otherwise the previous sleepRating stays.
				if (!(sleeps == null || sleeps.equals("") || sleeps
						.equals("null"))) {
					sleepRating = sleeps;
				}

				if (mcdate != "null" && ndate != null) {
					if (mcdate.equals(ndate)) {
						mCaloriesValue = mcatchcAL;
						mStepValue = mcatchStep;
						stepView.setValue(String.valueOf(mStepValue));
						calView.setValue(String.valueOf(mCaloriesValue));
						sleepView.setValue(sleepRating);
						Log.e("++++++++++++++++++++++=========case 4",
								mCaloriesValue + "," + mcatchStep);
					}

				}
				Message message = new Message();
				message.what = 8;
				mHandler.sendMessage(message);
				break;
			case 5:
				CheckBluetoothState(); // 蓝牙状态检测
				break;
			case 6:
				// Waits three seconds on the handler's thread before reading the adapter state.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
						.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
				int blueState = mBluetoothAdapter.getState();
				if (blueState == BluetoothAdapter.STATE_ON) {
					sp = getActivity().getSharedPreferences("blueState",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					SharedPreferences Blutoothdit = getActivity()
							.getSharedPreferences("zzhAutomaticallyConnect",
									Activity.MODE_PRIVATE);
					// With no remembered band name or address, flag 1 makes the right action-bar
					// button open the scanner; otherwise a scan starts for the remembered device.
					// Nothing is stored unless the adapter is on.
					if (Blutoothdit.getString("zzhBluetoothConnectName", "")
							.equals("")
							&& Blutoothdit.getString(
									"zzhBluetoothConnectAddress", "").equals("")) {
						flag = 1;
						editor.putInt("flag", flag);
						editor.commit();
					} else {

						flag = 0;
						editor.putInt("flag", flag);
						editor.commit();
						BluetoothConnection Bluetoothc = new BluetoothConnection(
								getActivity());
						if (Bluetoothc.mBluetoothAdapter != null) {
							Bluetoothc.scanLeDevice(true);
							Log.e("++++++++++++++++++++++++++bunding_blue_open",
									"bunding_blue_open");
						}
					}
				}

				break;
			case 7:
				// Like case 1, but also rates the last record's sleep detail and caches the
				// rating. Steps show 0 when there is no record, and when trip days are positive it
				// shows the star popups and notification.
				HandBandData hbdata2 = HandBandDB.getInstance(getActivity())
						.getLastHandBandData();
				int steps2 = 0;
				if (hbdata2 != null) {
					long lastTime = Long.parseLong(hbdata2.mLastUpdate);
					Date date = new Date(lastTime);
					SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
					mRecentTime = formatter2.format(date);
					steps2 = hbdata2.getTotalStep();
					String rating = getSleepDBT.getSleepRating(getSleepDBT
							.parseSleepStrdata(hbdata2.mDetailSleep));
					mSleepValue = rating;
					sleepView.setValue(mSleepValue);
					Utils.SetMandbandCatchData(getActivity(), catchVale_Sleep,
							mSleepValue);
				}
				clockView.setValue(mRecentTime);
				String star_step2 = ThisApp.getContext().getResources()
						.getString(R.string.mainband_step_unit);
				clockView.setName(String.valueOf(steps2) + " "
						+ star_step2);

				if (ActivityRoad.getStarwayStartUpFlag() == 0) {
					mTripTourDays = ActivityRoad.getStarwayStartUpFlag();
				} else {
					mTripTourDays = ActivityRoad.initPassDay(1);
				}

				tripView.setValue(String.valueOf(mTripTourDays));
				if (mTripTourDays > 0) {
					ActivityRoad.popStarsWinddow(mTripTourDays,
							FragmentMainband.this.getActivity());
					StarNotifyFication.starNotify(getActivity());
					ActivityRoad.falieDaywindow(getActivity());
				}
				break;
			case 8:
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					actionbar.setRightbunttonImage(R.drawable.actionbar_link);
				} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_DISCONNECTED) {
					actionbar
							.setRightbunttonImage(R.drawable.actionbar_unlink);
				} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTING) {
					// The connecting state is shown with setConnecting(0) here, while the
					// connection callback uses setConnecting(1).
					actionbar.setConnecting(0);
				}
				break;
			}
		}
	};

	// 与手环交互后的界面更新
	Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STEP_UPDATE:
				LogUtil.d(TAG, "update step data");
				stepView.setValue(String.valueOf(msg.arg1));
				break;
			case CALORIES_UPDATE:
				LogUtil.d(TAG, "update calories data");
				calView.setValue(String.valueOf(msg.arg1));
				break;
			case STEP_CALORIES_UPDATE: {
				// Sends command 1 only on the first combined update in this fragment's life, since
				// the retained instance keeps isFirstLink.
				if (isFirstLink) {
					BluetoothApi.sendCommandToDevice(1);
				}
				isFirstLink = false;
				LogUtil.d(TAG, "update step and calories data");
				stepView.setValue(String.valueOf(msg.arg1));
				calView.setValue(String.valueOf(msg.arg2));
				// Caches step, calories and today's date together so that mHandler case 4 can
				// restore the same day's figures later.
				String catch_date = Utils.MandbandgetDate(nowdateformat);
				Utils.SetMandbandCatchData(getActivity(), catchVale_Step,
						msg.arg1);
				Utils.SetMandbandCatchData(getActivity(), catchVale_Cal,
						msg.arg2);
				Utils.SetMandbandCatchData(getActivity(), catchVale_Date,
						catch_date);
				Message message = new Message();
				message.what = 8;
				mHandler.sendMessage(message);
				break;
			}
			case CONNECT_UPDATE:
				// Clearing the gate just before synchronizedData() makes every connect broadcast
				// start a sync, even while one is marked as running.
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					LogUtil.d(TAG,
							"---------onActivityResult BLE_STATE_CONNECTED------");
					showToast(ThisApp.getContext().getResources()
							.getString(R.string.bunding_signup_loading));
					synchronizedData = false;
					synchronizedData();
					actionbar.setRightbunttonImage(R.drawable.actionbar_link);
				} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_DISCONNECTED) {
					LogUtil.d(TAG,
							"---------onActivityResult BLE NOT CONNECTED------");
					actionbar
							.setRightbunttonImage(R.drawable.actionbar_unlink);
				} else if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTING) {
					LogUtil.e("111111111111111111111111111",
							"---------onActivityResult BLE CONNECTING------");
					actionbar.setConnecting(0);
				}
				break;
			case SYNC_PROGRESS_UPDATE:
				// arg1 2 or 200 makes the bar visible; 200 resets it to 0, ending a DataThread
				// run, and other values only move the progress.
				if (msg.arg1 == 2) {
					mProgressbar.setMax(100);
					mProgressbar.setVisibility(View.VISIBLE);
					mProgressbar.setProgress(msg.arg1);
				} else if (msg.arg1 == 200) {
					mProgressbar.setMax(100);
					mProgressbar.setVisibility(View.VISIBLE);
					mProgressbar.setProgress(0);
				} else {
					mProgressbar.setProgress(msg.arg1);
				}
				break;
			case UPDATE_DFU: {
				// Shows the prompt at most once per date string. With yesterday stored, the first
				// report today shows it and stores today, so a second report today finds the dates
				// equal and stays silent. A later prompt also waits until child_dfuDialog is no
				// longer showing.
				String mcdate = Utils.GetMandbandDfuDate(getActivity(),
						Dfu_Date);
				String ndate = Utils.MandbandgetDate(nowdateformat);
				Log.e("+++++++++++++++++++++++++++++++++++++++++++DFU",
						mcdate + ";" + ndate);
				if (dfuDialog == null) {
					if (mcdate != "null" && ndate != null) {
						if (!mcdate.equals(ndate)) {
							DfuDilog(getActivity());
						}
					} else {
						DfuDilog(getActivity());
					}
				} else if (mcdate != "null" && ndate != null) {
					if (!mcdate.equals(ndate) && !child_dfuDialog.isShowing()) {
						DfuDilog(getActivity());
					}
				} else {
					DfuDilog(getActivity());
				}
				// Today's date is stored whether or not the prompt appeared.
				Utils.SetMandbandDfuDate(getActivity(), Dfu_Date, ndate);
				break;
			}
			case HISTORY_UPDATE: {
				Object data = msg.obj;
				// Expects "year-month-day" from the time callback; datas[1] and datas[2] are
				// reformatted with the mainband_date_mmdd resource pattern.
				String[] datas = data.toString().split("-");
				String month_days = Utils.setDate(
						Utils.getDate(datas[1] + "-" + datas[2], "MM-dd"),
						ThisApp.getContext().getResources()
								.getString(R.string.mainband_date_mmdd));
				historyView.setValue(getWeekOfDate());
				historyView.setName(month_days);
				break;
			}
			default:
				break;
			}
		}
	};

	// 保存数据后更新界面并上传数据
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					Message message = new Message();
					message.what = CLOCK_UPDATE;
					mHandler.sendMessage(message);
				}
				if (Utils.isNetworkConnected(getActivity())) {
					new UploadjsonDataTask().execute();
					new UploadStartParametersTask().execute();
				}
			}
			// Runs for every message this handler receives, not only 101.
			getDistanceDB.saveTargetToDevice();
			super.handleMessage(msg);
		}
	};

	/*
	 * 线程更新*睡眠时间
	 */
	public Handler sleepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String rating;
			switch (msg.what) {
			case SLEEP_UPDATE:
				ArrayList<Integer> totalData = getSleepDBT
						.parseSleepStrdata(String.valueOf(msg.obj));
				rating = getSleepDBT.getSleepRating(totalData);
				mSleepValue = rating;
				sleepView.setValue(mSleepValue);
				Utils.SetMandbandCatchData(getActivity(), catchVale_Sleep,
						mSleepValue);
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 主页面的步数
	 */
	public Handler handStep = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int step = msg.arg1;
			stepView.setValue(String.valueOf(step));
			getdata.edit().putInt("flag_dabs", 0).commit();
		}

	};

	/*
	 * 主页面的卡路里
	 */
	public Handler handCalor = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int calor = msg.arg2;
			calView.setValue(String.valueOf(calor));
			getdata.edit().putInt("flag_dabs", 0).commit();

		}

	};

	// 监听处理与数据库的数据保存
	class DataBaseSaveThread extends Thread {
		HandBandData mData;

		DataBaseSaveThread(HandBandData data) {
			mData = data;
		}

		/*
		 * 向数据库中保存一天的数据：当天数据已存在时按条件更新，否则新增，保存后通知界面更新并上传。
		 */
		@Override
		public void run() {
			LogUtil.d(TAG, "++++++++++++++++++DataBaseSaveThread run");
			try {
				/* 保存设备标志 */
				saveDevice_Id(mData);
				// When the day already exists, a stored sleep detail longer than three characters
				// and a stored step goal between 1 and 2999 are carried into the new record.
				if (HandBandDB.getInstance(getActivity()).checkHandBandDateExist(
						mData.mDatetime)) {
					HandBandData currentdata = HandBandDB.getInstance(
							getActivity()).queryOneTimeData(mData.mDatetime);
					if (currentdata.mDetailSleep.length() > 3) {
						mData.mDetailSleep = currentdata.mDetailSleep;
					}
					if (currentdata.mStepGoal > 0 && currentdata.mStepGoal < 3000) {
						mData.mStepGoal = currentdata.mStepGoal;
					}

					String ndate = Utils.MandbandgetDate("yyyy-MM-dd");
					// Today's record is always overwritten; a past day only when the new total is
					// at least the stored one. With 5000 stored and 4800 received for a past day,
					// nothing is written and no 101 message is sent.
					if (mData.mDatetime.equals(ndate)) {
						HandBandDB.getInstance(getActivity()).updateHandBandData(
								mData);
						sendDatatoDevice();
					} else if (mData.mTotalStep >= currentdata.mTotalStep) {
						HandBandDB.getInstance(getActivity()).updateHandBandData(
								mData);
						sendDatatoDevice();
					}
				} else {
					// A new day is inserted only when its date is neither of the two fixed strings
					// checked here and passes Utils.IsDateFormat. Before inserting, it sets the
					// pass day, the goals and the sleep alarm.
					if (!mData.mDatetime.equals("2014-01-01")) {
						if (!mData.mDatetime.equals("2014-1-1")) {

							if (Utils.IsDateFormat(mData.mDatetime)) {
								/**
								 * 计算
								 */
								getDistanceDB
										.calculateCurrentPassday(getActivity());
								/*
								 * 目标更新到数据库，实现对数据更新
								 */
								addTarget(mData);
								/*
								 * 增加闹钟时间
								 */
								getSleepDBT.addSleepAlarm(getActivity(), mData);
								System.out
										.println("mData--------- "
												+ mData.getmSleepAlarmTime());
								HandBandDB.getInstance(getActivity())
										.addHandBandData(mData);
								sendDatatoDevice();
							}
						}

					}
				}

				// Clears this thread's own record after saving. The callbacks already fill a
				// fresh record for the next day's replies.
				mData.clear();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Only posts 101 to myHandler; nothing is sent to the band from here.
		 */
		public void sendDatatoDevice() {
			Message message = new Message();
			message.what = 101;
			myHandler.sendMessage(message);
			Log.e("++++++++++++++++++++++++++++++++++++++++++++++myHandler",
					"sendDatatoDevice()");
		}
	}

	/**
	 * Uses the stored step and calorie goals, replacing a zero with 4500 steps or 2000 calories; a
	 * list with fewer than two entries gives both defaults. For example, [0, 2500] gives 4500 and
	 * 2500.
	 */
	public void addTarget(HandBandData mData) {

		int steptar;
		int caltar;
		ArrayList<Integer> target = getDistanceDB.getTarget(getActivity());
		if (target.size() >= 2) {
			if (target.get(0) == 0) {
				steptar = 4500;
			} else {
				steptar = target.get(0);
			}
			if (target.get(1) == 0) {
				caltar = 2000;
			} else {
				caltar = target.get(1);
			}

		} else {
			steptar = 4500;
			caltar = 2000;
		}
		mData.setmStepGoal(steptar);
		mData.setmCalorieGoal(caltar);
	}

	/*
	 * 更新手环的外观名称
	 */
	public void saveDevice_Id(HandBandData mData) {
		String Device_Id = Utils.getDeviceName();
		// Keeps the text after the last "-" of the device name, so "ABC-12" gives "12"; a name
		// without "-" gives lastIndexOf -1 and keeps the whole name.
		String device_name = Device_Id.substring(Device_Id.lastIndexOf("-") + 1);
		if (device_name != "") {
			mData.setMdeviceId(device_name);
		} else {
			mData.setMdeviceId("");
		}
	}

	/* 更抓取手环的数据 */
	class DataThread extends Thread {
		private static final String TAG = "DataThread";

		@Override
		public void run() {
			this.setName(TAG);
			setBluetoothListener();
			LogUtil.d(TAG, "+++++++++++DataThread start running");
			try {
				sendProgressMessage(5);
				// 向手环请求同步数据
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					// 获得手环最新的数据
					BluetoothApi.sendCommandToDevice(1);
					sleep(1000);
				}
				sendProgressMessage(10);
				// 单独获取历史数据,每发送一条命令后等待1秒钟.
				ArrayList<Integer> sevenDays = Utils
						.getHistory(FragmentMainband.this.getActivity());

				// Walks the day indexes from highest to lowest and asks only for days whose
				// getHistory entry is zero or less. If indexes 6 and 2 qualify, it sends 34, 35,
				// 36, then 22, 23, 24, adding up to three seconds per day.
				if (sevenDays.size() > 0) {
					LogUtil.e("sevenDays   ", " sevenDays=>  "
							+ sevenDays);
					int command;
					for (int i = sevenDays.size() - 1; i >= 0; i--) {
						if (sevenDays.get(i) <= 0) {
							LogUtil.e("SEVENS   ", " INDEX=>  " + i);
							sendProgressMessage(30);
							command = i * 3 + 16;
							if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
								// 发送获取历史数据
								BluetoothApi.sendCommandToDevice(command);
								sleep(1000); // 在发送下一条命令之前等待1秒钟.防止两个超近的命令(可能还没发送出去的时候).
								LogUtil.e("SEVENS   ", " INDEX=>  " + i
										+ "  command >　" + command);
							}
							command = i * 3 + 17;
							if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
								// 发送获取历史数据
								BluetoothApi.sendCommandToDevice(command);
								sleep(1000); // 在发送下一条命令之前等待1秒钟.防止两个超近的命令(可能还没发送出去的时候).
							}
							command = i * 3 + 18;
							if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
								// 发送获取历史数据
								BluetoothApi.sendCommandToDevice(command);
								sleep(1000); // 在发送下一条命令之前等待1秒钟.防止两个超近的命令(可能还没发送出去的时候).
							}
						}
					}
				}
				sendProgressMessage(75);
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					BluetoothApi.sendCommandToDevice(9);
					sleep(1500);

				}
				sendProgressMessage(85);
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					BluetoothApi.sendCommandToDevice(10);
					sleep(1500);

				}
				sendProgressMessage(90);
				if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
					BluetoothApi.sendCommandToDevice(15);
					sleep(1500);
				}

				sendProgressMessage(100);
				sleep(500);
				sendProgressMessage(200);
				Log.e("+++++++++++++++++++++++++++++++++++++++new DataThread",
						"new DataThread");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/* 更新抓取的任务 */
	void sendProgressMessage(int progress) {
		Message msg = mMainHandler.obtainMessage();
		msg.what = SYNC_PROGRESS_UPDATE;
		msg.arg1 = progress;
		mMainHandler.sendMessage(msg);
	}

	private class GetBblutoonDataTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	// 主页面的获取手环的数据
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {

				BluetoothApi.getDeviceDatasync();
				Thread.currentThread().sleep(1000);
				new DataThread().start();
			} catch (InterruptedException e) {
			}
			Log.e("+++++++++++++++++++++++++++++++++++++++GetDataTask",
					"GetDataTask");
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			Log.e("+++++++++++++++++++++++++++++++++++++++onPostExecute",
					"onPostExecute");

			// Call onRefreshComplete when the list has been refreshed.

			mPullRefreshScrollView.onRefreshComplete();

			FragmentMainband.this.synchronizedData = false;

			super.onPostExecute(result);
		}
	}

	/* 获取当前用户的账号信息 */
	private String getCurrentUserEmail() {
		SignUpProvider mSignUpProvider = new SignUpProvider(getActivity());
		String email = mSignUpProvider.getCurrentUserEmail();
		LogUtil.d("Orrin#FragmentMainband", "email == " + email);
		return email;
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 must be Sunday in R.array.weekday and the
	 * array needs seven entries; Wednesday, 4, gives index 3.
	 */
	private String getWeekOfDate() {
		Date dt = new Date();

		String[] weekDays = ThisApp.getContext().getResources()
				.getStringArray(R.array.weekday);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	/**
	 * Any result, including a refusal to enable Bluetooth, queues case 6 to re-check the adapter
	 * and reconnect.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 更新蓝牙状态
		Message message2 = new Message();
		message2.what = 6;
		mHandler.sendMessage(message2);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtil.d(TAG, "++++++++onSaveInstanceState+++++++++++++");
		super.onSaveInstanceState(outState);
		outState.putInt("step", mStepValue);
		outState.putString("sleep", mSleepValue);
		outState.putInt("calories", mCaloriesValue);
		outState.putInt("recentTotalStep", mRecentTotalStep);
		outState.putInt("tripdays", mTripTourDays);
		outState.putString("recenttime", mRecentTime);
	}

	/**
	 * Registered on the application context before super.onAttach and unregistered in
	 * onDestroyView; both actions lead to the same handling.
	 */
	@Override
	public void onAttach(Activity activity) {
		System.out.println("onAttach========>");
		mBroadCaseReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvanex.handband.ACTION_GATT_CONNECTED");
		filter.addAction("com.welvanex.handband.ACTION_GATT_DISCONNECTED");
		ThisApp.getContext().registerReceiver(mBroadCaseReceiver, filter);
		super.onAttach(activity);
	}

	/*
	 * 监听处理，点击事件,切换界面或弹窗事件
	 */
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		@Override
		public void onRightSecondBtnClick(View view) {

		}

		@Override
		public void onRightBtnClick(View view) {
			// CheckBluetoothState acts 200 ms later, so the flag read here is the value stored by
			// an earlier check, not this one.
			CheckBluetoothState();

			sp = getActivity().getSharedPreferences("blueState",
					Context.MODE_PRIVATE);
			flag = sp.getInt("flag", 0);
			if (flag == 1) {
				Intent intent = new Intent(getActivity(), BleScannerDialog.class);
				startActivity(intent);
			}
			Log.e("----------------------------onRightBtnClick",
					"onRightBtnClick");

		}

		@Override
		public void onLeftBtnClick(View view) {
			FragmentActivity activity = getActivity();
			// The sliding menu toggles only when the host activity is a BaseSlidingActivity;
			// otherwise the button does nothing.
			if (activity instanceof BaseSlidingActivity) {
				BaseSlidingActivity slidingActivity = (BaseSlidingActivity) activity;
				slidingActivity.getSlidingMenu().toggle();
			}
		}
	};

	/**
	 * After 200 ms: with no adapter it shows a toast and stops. With Bluetooth off it offers the
	 * enable request (cancelling stores flag 0), and with Bluetooth on it stores flag 1.
	 */
	protected void CheckBluetoothState() {
		// 检查当前蓝牙是否可用,若不可用则并要求打开蓝牙
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
						.getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
				if (mBluetoothAdapter == null) {
					showToast(ThisApp.getContext().getResources()
							.getString(R.string.error_bluetooth_not_supported));
					return;
				}
				// 若蓝牙未打开，则提示打开蓝牙
				if (!mBluetoothAdapter.isEnabled()) {
					new AlertDialog.Builder(FragmentMainband.this.getActivity())
							.setIcon(R.drawable.blue)
							.setTitle(R.string.bunding_blue_open)
							.setPositiveButton(R.string.commonality_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												final int whichButton) {
											Intent enableBtIntent = new Intent(
													BluetoothAdapter.ACTION_REQUEST_ENABLE);
											startActivityForResult(
													enableBtIntent,
													FragmentMainband.REQUEST_ENABLE_BT);
										}
									})
							.setNegativeButton(
									R.string.commonality_dialog_postcard_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												final int whichButton) {
											flag = 0;

											sp = getActivity()
													.getSharedPreferences(
															"blueState",
															Context.MODE_PRIVATE);
											SharedPreferences.Editor editor = sp.edit();
											editor.putInt("flag", flag);
											editor.commit();
											dialog.dismiss();
										}
									}).create().show();
				} else {
					flag = 1;
					sp = getActivity().getSharedPreferences("blueState",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("flag", flag);
					editor.commit();
				}
			}
		}, 200);
	}

	protected void changeBluetoothImage() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"zzhAutomaticallyConnect", Activity.MODE_PRIVATE);
		BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		int blueState = mBluetoothAdapter.getState();
		if (blueState == 12) {
			System.out.println("123123");
			int i = sp.getInt("isHandConn", 0);
			if (i == 0) {
				System.out.println("");
			} else {
				System.out.println("手动关闭");
			}
		}
	}

	/**
	 * Takes the message text itself, not a resource id.
	 */
	private void showToast(String messageResId) {
		Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mainband_calview:
			Intent intent_calview = new Intent(FragmentMainband.this
					.getActivity(), CalorieActivity.class);
			startActivity(intent_calview);
			break;

		case R.id.mainband_sleepview:
			Intent intent_sleepview = new Intent(getActivity(),
					SleepActivity.class);
			startActivity(intent_sleepview);
			break;
		case R.id.mainband_stepview:
			Intent intent = new Intent(getActivity(), StepActivity.class);
			startActivity(intent);
			break;
		case R.id.mainband_tripview:
			// The trip tile opens the start screen while the start-up flag is 0, otherwise the
			// road screen.
			if (ActivityRoad.getStarwayStartUpFlag() == 0) {
				startActivity(new Intent(getActivity(),
						ActivityRoadStart.class));
			} else {
				startActivity(new Intent(getActivity(), ActivityRoad.class));
			}
			break;
		case R.id.mainband_hisview:
			startActivity(new Intent(getActivity(), HistoryActivity.class));
			break;

		case R.id.mainband_clockview:
			startActivity(new Intent(getActivity(), RecentInfoActivity.class));
			break;
		}
	}

	/*
	 * 上传活动的数据到服务器
	 */
	private class UploadjsonDataTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			ServiceDataExchange.UploadActivityData();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	/*
	 * 上传出发参数
	 */
	private class UploadStartParametersTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... arg0) {
			ServiceDataExchange.UploadStartParameters();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	/*
	 * 获取个人信息
	 */
	private class SaveinfoUserTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... arg0) {
			// Sent from the AsyncTask's background thread; mHandler runs case 1 on its own
			// Looper's thread, refreshing the clock and trip tiles after the profile load.
			ServiceDataExchange.getLoadInfodata();
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	/*
	 * 获取服务器数据
	 */
	private class SavejsonDataTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... arg0) {
			// 日期标志的上传命令判断
			String isuploadString = Utils.getuploaddata();
			Log.e("+++++++++++++++++++++++++++++++++++++++++Servicelasttime",
					isuploadString);
			// Downloads when the upload marker is "false" or no app-side last time exists.
			// Otherwise it downloads only when the server reports a last time that is not null,
			// not "false", and different from the app's; equal times mean no download.
			if (isuploadString.equals("false")) {
				UploadServicedata();
			} else {
				/*
				 * 检查上一次APP上传的的数据日期和本次服务器的的最后一条数据日期是否一致？
				 */
				String APPlasttime = ServiceDataExchange.getAPPlasttime();

				if (APPlasttime == null || APPlasttime.equals("null")) {
					UploadServicedata();
				} else {
					String Servicelasttime = ServiceDataExchange
							.getLastUpdateTime();
					Log.e("+++++++++++++++++++++++++++++++++++++++++Servicelasttime",
							APPlasttime + "," + Servicelasttime);
					if (Servicelasttime != null) {
						/* 是否有服务器上没有日期 */
						if (!Servicelasttime.equals("false")) {
							/* 最后一次日期不同 */
							if (!APPlasttime.equals(Servicelasttime)) {
								UploadServicedata();
							}
						}
					}
				}
			}
			return null;
		}

		public void UploadServicedata() {
			ServiceDataExchange.getLoaddata();
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}

	class MyReceiver extends BroadcastReceiver {

		public MyReceiver() {
			System.out.println("FragmentMainband MyReceiver");
		}

		/**
		 * Ignores which of the two actions arrived: both queue CONNECT_UPDATE and message 8, and
		 * each reads the connection state from BluetoothApi when it is handled.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("FragmentMainband   OnReceiver");

			intent.getAction();
			Message msg = mMainHandler.obtainMessage();
			msg.what = 4;
			// 点击连接更新状态
			mMainHandler.sendMessage(msg);
			Message message = new Message();
			message.what = 8;
			mHandler.sendMessage(message);
		}
	}

}
