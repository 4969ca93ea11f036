/*
 * Shows the daily goal screen and sends the chosen goals to the band over Bluetooth. It has two
 * sliders: one picks a suggested or a custom step goal, and the other picks a fixed 2000 calorie
 * goal or a custom calorie goal. initUserData loads the current user's body data from HandBandDB
 * and derives the suggested step count and the 24-hour resting consumption, which onCreateView,
 * onResume and the click handlers then read. Each slider handler records the last choice in
 * flag_click. The action bar's save button reads flag_click to decide which goal row to write for
 * today, after pushing the targets to the device.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.UI.star21.HBBMIController;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;

/**
 * 目标页面
 */
public class FragmentTarget extends Fragment implements
		ActionbarView.OnActionBtnClickListener {
	private Button btStep, btCustom1, btBlock, btCustom2;
	private String string;
	private Context context;
	private ImageButton ib1, wizard_close;
	/**
	 * The custom calorie button also sets this, to 4. onRightBtnClick reads it to choose which row
	 * to write, and the initial 0 makes a save write no row.
	 */
	int flag_click = 0;// 判断点击了哪个选项 flag_click=1 点击sant flag_click=2点击remind
						// flag_click=3点击bi500
	int target_calorieFlag = 0;// 卡路里点击事件标记
	/**
	 * 0 means the suggested step button on the left is selected and 1 means the custom one on the
	 * right.
	 */
	int target_stepFlag = 0;// 步数点击事件标记
	int screenwidth;// 横
	int screenheight;// 竖
	private static int sharedFlag;
	/**
	 * Filled from ActivityRoad.initPassDay(0); 42 or more unlocks the custom step goal, below that
	 * the custom side uses the lock images.
	 */
	private int state_days;// 判断保存后两种目标步数那个点击的时间
	private int startup_flag;
	private int calorie_custom;// 判断点击了卡路里个性化的数据是否存在
	/**
	 * Both are re-read from the "step" and "calorie" keys of the "database" preferences at every
	 * save.
	 */
	private int step_values;// 目标步数数据数值
	private int calorie_values;// 目标卡路里数值
	/**
	 * Resting consumption over 24 hours from getRestconsume; onResume shows a saved custom calorie
	 * value only when it reaches this.
	 */
	private int mresume;
	/**
	 * Suggested goal from HBBMIController, recomputed by every initUserData call.
	 */
	int steps;
	HandBandDB mHandBandDB = null;
	HandBandUser mHandBandUser = null;
	/**
	 * In metres when the stored height carries "cm", otherwise the stored number unchanged.
	 */
	private float height;
	private float weight;
	private int age;
	private int sex;
	private int avg;

	private int days;

	public static FragmentTarget newInstance() {
		FragmentTarget fragment = new FragmentTarget();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		Log.i("Target:", "new Fragment");
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps these fields across configuration changes, so onDestroy,
		// which finishes the host activity, runs only when the fragment is really removed.
		setRetainInstance(true);
		screenwidth = Utils.getscreenwidth(getActivity());
		screenheight = Utils.getscreenheight(getActivity());
		initUserData();
		LogUtil.e("onCreate-------------------------------------1",
				"onCreate");
	}

	/**
	 * Reloads the current user's row and re-derives every body-based field. With no database or no
	 * user row, the fields keep their earlier values, which are zero on the first run. onCreate
	 * calls it, and onResume calls it again so profile edits appear.
	 */
	public void initUserData() {
		mHandBandDB = HandBandDB.getInstance(getActivity());
		if (mHandBandDB != null) {
			mHandBandUser = mHandBandDB
					.queryOneUserDataByEmail(getCurrentUserEmail());
			Log.i("info", "" + mHandBandUser);
			if (mHandBandUser != null) {
				startup_flag = ActivityRoad.getStarwayStartUpFlag();
				state_days = ActivityRoad.initPassDay(0);
				String mheight = mHandBandUser.getHeight();
				String mweight = mHandBandUser.getWeight();
				// "175cm" loses its last two characters and is divided by 100, giving 1.75. The
				// weight is stripped of two characters under the same check without dividing, so
				// "70kg" gives 70.
				if (mheight.indexOf("cm") != -1) {
					height = Float.parseFloat(mheight.substring(0,
							mheight.length() - 2)) / 100;
					weight = Float.parseFloat(mweight.substring(0,
							mweight.length() - 2));
				} else {
					height = Float.parseFloat(mHandBandUser.getHeight());
					weight = Float.parseFloat(mHandBandUser.getWeight());
				}
				// Integer.valueOf throws NumberFormatException when age, sex or average steps is
				// not a plain integer string.
				age = Integer.valueOf(mHandBandUser.getAge());
				sex = Integer.valueOf(mHandBandUser.getSex());
				avg = Integer.valueOf(mHandBandUser.getAvgSteps());
				// 获取目标步数
				HBBMIController mHBBMIController = new HBBMIController(height, weight,
						age, sex, state_days, avg);
				steps = mHBBMIController.getSuggestGoalSteps();
				// Back to whole centimetres and kilograms for the formula: 1.75 becomes 175 and
				// 70.6 kg becomes 70.
				int reheight = (int) (height * 100);
				int remweight = (int) weight;
				mresume = getRestconsume(24, reheight, remweight, age, sex);
			}
		}
	}

	private String getCurrentUserEmail() {
		SignUpProvider mSignUpProvider = new SignUpProvider(getActivity());
		return mSignUpProvider.getCurrentUserEmail();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_target, container,
				false);
		// button() must run before the first-run check below, because it is what assigns ib1 and
		// wizard_close.
		initView(content);
		initTitleLinear(content);
		button(content);
		FragmentActivity activity = getActivity();
		getActivity();
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"guide_target", Activity.MODE_PRIVATE);
		// The guide overlay stays visible only on the very first inflation; the flag is committed
		// at once, so every later view creation hides it.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		Editor editor = sharedPreferences.edit();
		if (isFirstRun) {

			// 第一次登陆
			editor.putBoolean("isFirstRun", false);
			editor.commit();

		} else {

			ib1.setVisibility(View.INVISIBLE);
			wizard_close.setVisibility(View.INVISIBLE);
		}
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 初始化目标步数
		initUserData();
		// initUserData has just refreshed steps and startup_flag, so the suggested step label is
		// updated only once the plan has started (flag 1).
		if (startup_flag == 1) {
			btStep.setText(new StringBuilder(String.valueOf(steps)).toString());
		}
		super.onResume();
		LogUtil.e("onResume------------------------------", "onResume");
		FragmentActivity activity = getActivity();
		getActivity();
		SharedPreferences  cc = activity.getSharedPreferences(
				"database", Activity.MODE_PRIVATE);
		// With mresume at 1680, a saved 1500 leaves the text that button() set, while a saved 1800
		// shows 1800 plus the calorie unit.
		calorie_custom = cc.getInt("calorie", 0);
		// bi500目标个性化卡路里数值显示
		if (calorie_custom >= mresume) {
			btCustom2.setText(new StringBuilder(String.valueOf(calorie_custom))
					.append(getResources()
							.getString(R.string.mainband_cal_unit)).toString());
		}
		// The custom step button shows the saved "step" value only for a known user whose plan has
		// started and run at least 42 days, the same rule that unlocks it in button().
		if (mHandBandUser != null) {
			// 判断分发计划切坚持了42天以上且已经选择了个性化方案并保存了
			if (startup_flag == 1 && state_days >= 42) {
				FragmentActivity activity1 = getActivity();
				getActivity();
				SharedPreferences xx = activity1.getSharedPreferences(
						"database", Activity.MODE_PRIVATE);
				btCustom1.setText(new StringBuilder(String.valueOf(xx.getInt(
						"step", 0))).append(
						getResources().getString(R.string.mainband_step_unit))
						.toString());
			}
		}
	}

	/**
	 * Binds the four goal buttons and the guide overlay, sets their starting images and labels,
	 * and installs the click handlers that move the two sliders.
	 */
	private void button(View content) {
		btStep = (Button) content.findViewById(R.id.target_step);// 初始化目标步数
		btCustom1 = (Button) content.findViewById(R.id.target_custom1);// 初始化自定义步数
		btBlock = (Button) content.findViewById(R.id.target_block);// 初始化目标卡路里
		btCustom2 = (Button) content.findViewById(R.id.target_custom2);// 初始卡路里个性化
		if (state_days >= 42) {
			btCustom1.setBackgroundResource(R.drawable.steps_right_nor); // 初始自定义步数
		}
		LogUtil.e("123123", "2;;" + startup_flag + ";;" + state_days);
		if (startup_flag == 1) {
			btStep.setText(new StringBuilder(String.valueOf(steps)).toString());
		}
		btCustom2.setText(R.string.target_zidingyi);
		ib1 = (ImageButton) content.findViewById(R.id.ib);
		wizard_close = (ImageButton) content.findViewById(R.id.wizard_close);

		// 读取配置文件中的Locale，也是国际化配置信息
		Configuration configurations = getResources().getConfiguration();
		String language = configurations.locale.getLanguage();
		String country = configurations.locale.getCountry();

		// Country is checked before language so Taiwan and Hong Kong get the traditional guide
		// image; any language other than en or zh falls back to the English image.
		if (country.equals("TW") || country.equals("HK")) {
			ib1.setBackgroundResource(R.drawable.goal_simple_tw);
		} else {

			if (language.equals("en")) {
				ib1.setBackgroundResource(R.drawable.goal_en);
			} else if (language.equals("zh")) {
				ib1.setBackgroundResource(R.drawable.goal_simple);
			} else {
				ib1.setBackgroundResource(R.drawable.goal_en);
			}
		}
		wizard_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wizard_close.setVisibility(View.INVISIBLE);
				ib1.setVisibility(View.INVISIBLE);
			}
		});

		// The fixed calorie option always reads 2000, the same default that SendTargetToDevice and
		// the save button use.
		btBlock.setText("2000"
				+ getResources().getString(R.string.mainband_cal_unit));// 初始卡路里目标
		// 初始化目标步数
		btStep.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_click = 1;// 点击了目标步数
				// 判断滑动块是否在右边，做动画让滑动块切换到左边
				if (target_stepFlag == 1) {
					// Moving back to the suggested side restores the custom button's normal or
					// lock image according to state_days.
					btStep.setBackgroundResource(R.drawable.steps_left_press1);
					target_stepFlag = 0;
					if (state_days >= 42) {
						btCustom1
								.setBackgroundResource(R.drawable.steps_right_nor);
					} else if (state_days < 42) {
						btCustom1
								.setBackgroundResource(R.drawable.steps_right_lock_nor1);
					}
				}
				if (mHandBandUser != null) {
					ImageView img = new ImageView(getActivity());
					// 第一次进入时点击了目标步数，给出弹框
					LogUtil.e("123123", "4;;" + startup_flag + ";;"
							+ state_days);
					// Before the plan has started, choosing the suggested goal also shows an
					// explanatory dialog, but flag_click is already 1, so a later save still
					// writes the suggested steps.
					if (startup_flag == 0) {
						img.setImageResource(R.drawable.try_step);
						Builder builder = new AlertDialog.Builder(getActivity())
								.setMessage(R.string.target_shiyongsant)
								.setView(img)
								.setPositiveButton(
										R.string.commonality_confirm, null);
						builder.show();
						if (target_stepFlag == 1) {
							btStep.setBackgroundResource(R.drawable.steps_left_press1);
							target_stepFlag = 0;
							if (state_days >= 42) {
								btCustom1
										.setBackgroundResource(R.drawable.steps_right_nor);
							} else if (state_days < 42) {
								btCustom1
										.setBackgroundResource(R.drawable.steps_right_lock_nor1);
							}
						}
					} else if (startup_flag == 1 && state_days >= 42) {
						if (target_stepFlag == 1) {
							btStep.setBackgroundResource(R.drawable.steps_left_press1);
							target_stepFlag = 0;
							btCustom1
									.setBackgroundResource(R.drawable.steps_right_nor);
						}

					}
				}
			}
		});
		// 初始化自定义步数
		btCustom1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_click = 2;// 点击了自定义步数
				// 判断滑动块是否在左边，做动画让滑动块切换到右边
				if (target_stepFlag == 0) {
					// Selecting the custom side uses the pressed image when unlocked and the
					// locked pressed image below 42 days.
					if (state_days >= 42) {
						btCustom1
								.setBackgroundResource(R.drawable.steps_right_press1);
					} else {
						btCustom1
								.setBackgroundResource(R.drawable.steps_right_lock_press1);
					}
					target_stepFlag = 1;
					btStep.setBackgroundResource(R.drawable.steps_left_noooor);
				}
				if (mHandBandUser != null) {
					ImageView img = new ImageView(getActivity());
					// Only a started plan with at least 42 days opens Dialog_target to enter a
					// custom count. A started plan below 42 days gets a dialog instead, and an
					// unstarted plan just moves the slider.
					if (startup_flag == 1) {
						// 判断用户有没有使用分发计划42天
						if (state_days < 42) {
							img.setImageResource(R.drawable.try_step);
							Builder builder = new AlertDialog.Builder(
									getActivity())
									.setMessage(
											R.string.target_dabiaohouzaidian)
									.setView(img)
									.setPositiveButton(
											R.string.commonality_confirm, null);
							builder.show();
							if (target_stepFlag == 0) {
								btCustom1
										.setBackgroundResource(R.drawable.steps_right_lock_press1);
								target_stepFlag = 1;
								btStep.setBackgroundResource(R.drawable.steps_left_noooor);
							}
						} else if (state_days >= 42) {
							// 弹框
							if (target_stepFlag == 0) {
								btCustom1
										.setBackgroundResource(R.drawable.steps_right_press1);
								target_stepFlag = 1;
								btStep.setBackgroundResource(R.drawable.steps_left_noooor);
							}
							Intent intent = new Intent(getActivity(),
									Dialog_target.class);
							startActivity(intent);
						}
					} else {
						if (target_stepFlag == 0) {
							btCustom1
									.setBackgroundResource(R.drawable.steps_right_lock_press1);
							target_stepFlag = 1;
							btStep.setBackgroundResource(R.drawable.steps_left_noooor);
						}
					}
				}
			}
		});
		// 初始化卡路里目标
		btBlock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_click = 3;// 点击了bi500(目标卡路里)
				// 判断滑动块是否在右边，做动画让滑动块切换到左边
				if (target_calorieFlag == 1) {
					btBlock.setBackgroundResource(R.drawable.cal_left_press1);
					target_calorieFlag = 0;
					btCustom2.setBackgroundResource(R.drawable.cal_right_nor1);
				}
			}
		});
		// bi500个性化目标(设置)
		btCustom2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag_click = 4;// 点击了bi500(设置目标卡路里)
				// 判断滑动块是否在左边，做动画让滑动块切换到右边
				if (target_calorieFlag == 0) {
					btCustom2
							.setBackgroundResource(R.drawable.cal_right_press1);
					target_calorieFlag = 1;
					btBlock.setBackgroundResource(R.drawable.cal_left_nor1);// 卡路里目标
				}
				// DialogActivity opens on every click, even when the custom side was already
				// selected, so the value can be changed again.
				Intent i = new Intent(getActivity(), DialogActivity.class);
				startActivity(i);
			}
		});
	}

	private void initView(View content) {
		ActionbarView actionbar = (ActionbarView) content
				.findViewById(R.id.target_actionbar);
		actionbar.setTitle(R.string.menu_target);
		actionbar.setLeftbunttonImage(R.drawable.list_nor);
		actionbar.setRightbunttonImage(R.drawable.save_nor);
		// Registering this fragment routes the action bar's list and save buttons to
		// onLeftBtnClick and onRightBtnClick.
		actionbar.setOnActionBtnClickListener(this);
		actionbar.setTitleColor(content.getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
	}

	/**
	 * 选项列表
	 */
	public void initTitleLinear(View content) {
		// 第一个布局
		LinearLayout target_title1 = (LinearLayout) content
				.findViewById(R.id.target_title1_ly);
		int i = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each of the seven rows gets full parent width and wrap-content height, replacing the
		// layout params the XML gave it.
		target_title1.setLayoutParams(lp1);
		// 步数目标布局
		LinearLayout target_step = (LinearLayout) content
				.findViewById(R.id.target_step_ly);
		int i1 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_step.setLayoutParams(lp2);
		// 步数的文字
		LinearLayout target_text1 = (LinearLayout) content
				.findViewById(R.id.target_text1_ly);
		int i2 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_text1.setLayoutParams(lp3);
		// hx
		LinearLayout target_hx = (LinearLayout) content
				.findViewById(R.id.target_hx_ly);
		int i3 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_hx.setLayoutParams(lp4);
		// title2
		LinearLayout target_title2 = (LinearLayout) content
				.findViewById(R.id.target_title2_ly);
		int i4 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_title2.setLayoutParams(lp5);
		// 卡路里目标
		LinearLayout target_block = (LinearLayout) content
				.findViewById(R.id.target_block_ly);
		int i5 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_block.setLayoutParams(lp6);
		// 卡路里文字
		LinearLayout target_text2 = (LinearLayout) content
				.findViewById(R.id.target_text2_ly);
		int i6 = (int) (screenwidth * ((screenwidth - 196) / 700f)); // 计算自适应界面的宽度
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		target_text2.setLayoutParams(lp7);

	}

	/**
	 * Reads the stored step and calorie targets, using 4500 steps and 2000 calories for a list
	 * shorter than two or a zero entry. It writes them to the band together with the age, height
	 * and weight from the last initUserData.
	 */
	public void SendTargetToDevice() {
		int steptar, caltar;
		ArrayList<Integer> target = new ArrayList<Integer>();
		target = getDistanceDB.getTarget(getActivity());
		if (target.size() >= 2) {
			if (target.get(0) == 0) {
				steptar = 4500;
			} else
				steptar = target.get(0);
			if (target.get(1) == 0) {
				caltar = 2000;
			} else
				caltar = target.get(1);
		} else {
			steptar = 4500;
			caltar = 2000;
		}
		int mheight = (int) (height * 100);
		int mweight = (int) weight;
		int mresume = getRestconsume(24, mheight, mweight, age, sex);
		// The calorie target sent is net of resting consumption: 2000 minus 1680 gives 320 for the
		// user traced at getRestconsume.
		caltar = caltar - mresume;
		Log.e("+++++++++++++++++++++++++++++++", new StringBuilder(String
				.valueOf(mresume)).append(",").append(caltar).toString());

		BluetoothApi.setDeviceUserInfo(age, mheight, mweight, 0, steptar, 0,
				caltar, 0, 0);

	}

	/** 获取指定小时数内静息消耗的热量 */
	public static int getRestconsume(int time, float height, float weight,
			int age, int sex) {
		int rest_consume;
		// The hourly value is truncated to an int before multiplying by time. For sex 1, weight
		// 70, height 175 and age 30: (66 + 959 + 875 - 204) / 24 = 70.67, cast to 70, times 24
		// gives 1680 rather than 1696. Any sex other than 1 takes the second formula, and height
		// is in centimetres.
		if (sex == 1) {
			rest_consume = (int) ((66 + 13.7 * weight + 5 * height - 6.8 * age) / 24)
					* time;
		} else {
			rest_consume = (int) ((655 + 9.6 * weight + 1.7 * height - 4.7 * age) / 24)
					* time;
		}
		return rest_consume;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the whole host activity along with this fragment.
		getActivity().finish();
	}

	public void update() {

	}

	private void onCreateView() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.e("onStart ---------------------------------------",
				"onStart");
	}

	@Override
	public void onLeftBtnClick(View view) {
		FragmentActivity activity = getActivity();
		// The list button toggles the sliding menu only when the host is a BaseSlidingActivity;
		// any other host ignores the click.
		if (activity instanceof BaseSlidingActivity) {
			BaseSlidingActivity slidingActivity = (BaseSlidingActivity) activity;
			slidingActivity.getSlidingMenu().toggle();
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		// Nothing is sent or saved unless the band is connected; otherwise only the not-connected
		// toast appears.
		if (BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED) {
			// The device gets the goals that getTarget reads from the "database" preferences, which
			// the goal dialogs save when confirmed; the writes below only mark them on today's row.
			SendTargetToDevice();
			Toast toast = Toast.makeText(getActivity(),
					R.string.target_savetarget, Toast.LENGTH_SHORT);
			toast.show();
			FragmentActivity activity = getActivity();
			getActivity();
			SharedPreferences xz = activity.getSharedPreferences(
					"database", Activity.MODE_PRIVATE);
			// 点击了保存更改目标步数值和目标卡路里值
			step_values = xz.getInt("step", 0);
			calorie_values = xz.getInt("calorie", 0);
			LogUtil.e("122155a", "" + step_values + ";;;;"
					+ calorie_values+";;;"+steps);
			// flag_click holds only the last slider clicked, so one save writes at most one of
			// today's rows. Values 1 or 2 write the step row, 3 or 4 the calorie row, and 0 writes
			// none.
			String ndate = Utils.getNowDate("yyyy-MM-dd");
			// 保存步数目标
			if (flag_click == 1) {
				LogUtil.e("122155b", "1;;;" + steps);
				HandBandDB.getInstance(ThisApp.getContext()).CustomStepTargets(
						ndate, String.valueOf(steps));
			} else if (flag_click == 2) {
				// A custom step choice with no saved value (0), such as one made while still
				// locked, falls back to the suggested steps.
				if (step_values == 0) {
					HandBandDB.getInstance(ThisApp.getContext())
							.CustomStepTargets(ndate, String.valueOf(steps));
				} else {
					LogUtil.e("122155b", "2;;;" + step_values);
					HandBandDB.getInstance(ThisApp.getContext())
							.CustomStepTargets(ndate,
									String.valueOf(step_values));
				}
			}
			// 保存卡路里目标
			if (flag_click == 3) {
				// The fixed option always stores 2000, whatever the "calorie" preference holds.
				HandBandDB.getInstance(ThisApp.getContext()).CustomCalTargets(
						ndate, String.valueOf(2000));
				LogUtil.e("122155b", "3");
			} else if (flag_click == 4) {
				HandBandDB.getInstance(ThisApp.getContext()).CustomCalTargets(
						ndate, String.valueOf(calorie_values));
				LogUtil.e("122155c", "4;;;" + calorie_values);
			}
		} else {
			Toast toast = Toast.makeText(getActivity(),
					R.string.target_unconnectblu, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void onRightSecondBtnClick(View view) {

	}

	/**
	 * Returns the stored step target with the same 4500 fallback as SendTargetToDevice; the
	 * calorie entry is not read.
	 */
	public int addTarget2() {
		int vv;
		ArrayList<Integer> target = new ArrayList<Integer>();
		target = getDistanceDB.getTarget(getActivity());
		if (target.size() >= 2) {
			if (target.get(0) == 0) {
				vv = 4500;
			} else
				vv = target.get(0);
		} else {
			vv = 4500;
		}
		return vv;
	}
}
