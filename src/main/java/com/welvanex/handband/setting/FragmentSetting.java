/*
 * Builds the settings screen: row taps open activities or dialogs, and the Sina Weibo, Tencent
 * Weibo and Facebook labels are kept current by GetInfor. GetInfor fetches user info through
 * ShareSDK and broadcasts actions that the fragment's receiver turns into text. A reminder switch
 * schedules or cancels a daily alarm and stores its state under "SwitchButtonisCheck". A QQ switch
 * drives a stored state code, "QQButtonChecked", that QQAutoThread and QQHeathThread2 advance on
 * background threads through QQHealthBund. initView must run before onResume, since it sets the
 * static mContext and creates getInfoClass.
 */
package com.welvanex.handband.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ActionbarView.OnActionBtnClickListener;
import com.welvanex.handband.UI.FragmentMainActivity;
import com.welvanex.handband.UI.SwitchButton;
import com.welvanex.handband.UI.SwitchButton.OnChangeListener;
import com.welvanex.handband.UI.UserShareActivity;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.CheckThridAccount;
import com.welvanex.handband.login.LoginSuccessActivity;
import com.welvanex.handband.login.SignUpActivity;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSetting extends Fragment implements OnClickListener {
	/**
	 * Set from the inflated view in initView and read by every listener, thread and GetInfor call.
	 * Because it is static, all instances share it, and it holds whichever context initView saw
	 * last.
	 */
	private static Context mContext;

	ActionbarView actionbar;
	private RelativeLayout setting_privacy_relative;
	private TextView tv_setting_username;
	private TextView tv_setting_user_share;
	private TextView tv_qq_bound_status;
	private TextView tv_facebook_bound_status;
	private RelativeLayout setting_facebook_relative;
	private RelativeLayout setting_qqweibo_relative;
	private RelativeLayout setting_guide;
	private RelativeLayout setting_sinaweibo_relative;
	private RelativeLayout setting_person_relative;
	private RelativeLayout setting_message_push_relative;
	private RelativeLayout setting_loginout_relative;
	private SharedPreferences mPreferences;
	/**
	 * Counts taps on the action bar. From the seventh tap (count > 6) on, the two hidden right
	 * buttons are shown, and their listener is installed again on every further tap.
	 */
	int count = 0;
	private SwitchButton setting_switchbutton;
	private SwitchButton qq_switchbutton;

	/**
	 * Hold the last "is_join" and "success" strings parsed from QQHealthBund.qqIsHeathAccount.
	 * Both the hidden button and QQAutoThread write them, and only QQAutoThread branches on
	 * isjions.
	 */
	String isjions = null;
	String isSetsuccess = null;
	String isgetsuccess = null;
	/**
	 * Platform handles fetched afresh from ShareSDK before each use. myqq is reassigned by the QQ
	 * switch listener, its dialogs and QQAutoThread, and its stored token is the one the binding
	 * calls send.
	 */
	Platform sinaweibo = null;
	Platform myqq = null;
	Platform facebooks = null;
	private boolean isbunding = false;

	private HandBandDB mHandBandDB = null;
	private HandBandUser mHandBandUser = null;

	/**
	 * Source keys: scource, sinascource and facescource are passed to BundingThread for unbinding,
	 * and scource is also the "Sources" extra sent to LoginSuccessActivity.
	 */
	String scource = "qq";
	String sinascource = "weibo";
	String facescource = "facebook";
	String tencentscource = "TencentWeibo";

	String statusString = null;
	String successString = null;
	String openidString = null;
	String qq_token = null;

	String accounts = null;
	String ischecks = null;
	/**
	 * Notifications stores "SwitchButtonisCheck": 0 unset or reset at logout, 1 on, 2 off.
	 * QQNotifications stores "QQButtonChecked": 0 unknown, 1 bound, 2 not bound, 3 last server
	 * answer failed or was unclear, 4 QQ login lost while bound.
	 */
	SharedPreferences Notifications = null;
	SharedPreferences QQNotifications = null;

	private TextView tv_sina_bound_status;

	/**
	 * Attaches an empty argument Bundle, so getArguments() is not null for instances made here.
	 */
	public static FragmentSetting newInstance() {
		FragmentSetting fragment = new FragmentSetting();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View content = inflater.inflate(R.layout.fragment_setting, container,
				false);
		// Both preference files are opened before initView, because MSGThread and QQAutoThread,
		// which start there, read them right away.
		Notifications = getActivity().getSharedPreferences(
				"MSGNotificationID", Activity.MODE_PRIVATE);
		QQNotifications = getActivity().getSharedPreferences("QQNotificationID",
				Activity.MODE_PRIVATE);

		initView(content);

		return content;
	}

	/**
	 * Binds the views, installs listeners and starts the two state-restoring threads. It also sets
	 * mContext, which everything after it depends on.
	 */
	private void initView(View content) {
		mContext = content.getContext();
		// Sent later as the "IsCheck" extra to LoginSuccessActivity after a QQ login from the
		// switch dialog.
		ischecks = getResources().getString(R.string.bunding_qq_ischeck);

		actionbar = (ActionbarView) content.findViewById(R.id.setting_actionbar);
		actionbar.setTitle(R.string.menu_setting);
		actionbar.setLeftbunttonImage(R.drawable.list_nor);
		actionbar.setTitleColor(content.getResources()
				.getColor(R.color.white));
		actionbar.setTitleSize(22);
		// Hidden menu: repeated taps on the action bar reveal two extra buttons. One queries the
		// QQ health join status and the other signs the user out.
		actionbar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				count++;
				if (count > 6) {

					actionbar.setRightbunttonImage(R.drawable.actionbar_list_ico);
					actionbar.setRightSecondbunttonImage(R.drawable.actionbar_list_ico);
					actionbar.setOnActionBtnClickListener(new OnActionBtnClickListener() {

						@Override
						public void onRightSecondBtnClick(View view) {

							// Looks up the signed-in user by stored email. Nothing happens when
							// the database or the user's record is missing.
							HandBandDB mHandBandDB = HandBandDB
									.getInstance(mContext);

							if (mHandBandDB != null) {
								HandBandUser mHandBandUser = mHandBandDB
										.queryOneUserDataByEmail(getCurrentUserName());
								if (mHandBandUser != null) {

									final String lftoken = mHandBandUser
											.getToken();

									// Called synchronously on the click thread. The parsed strings
									// only update isgetsuccess and isjions, and a missing key ends
									// parsing through the caught JSONException.
									String repsone = QQHealthBund
											.qqIsHeathAccount(lftoken);

									JSONObject jsonob;
									try {
										jsonob = new JSONObject(repsone);

										isgetsuccess = jsonob
												.getString("success");
										isjions = jsonob.getString("is_join");
										System.out.println("get       "
												+ repsone);

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}

						}

						@Override
						public void onRightBtnClick(View view) {

							// Only the first valid platform, checked in the order QQ, Sina Weibo,
							// Facebook, is unbound on the server and removed locally.
							// BundingThread sends the local account token, so starting it before
							// removeAccount does not rely on the platform session.
							sinaweibo = ShareSDK.getPlatform(mContext,
									SinaWeibo.NAME);
							facebooks = ShareSDK.getPlatform(mContext,
									Facebook.NAME);
							myqq = ShareSDK.getPlatform(mContext, QQ.NAME);
							if (myqq.isValid()) {
								new BundingThread(scource).start();
								myqq.removeAccount();
							} else if (sinaweibo.isValid()) {
								new BundingThread(sinascource).start();
								sinaweibo.removeAccount();
							} else if (facebooks.isValid()) {
								new BundingThread(facescource).start();
								facebooks.removeAccount();
							}

							// Unlike logoutCurrentUser, this path leaves the reminder, QQ and
							// CardpassDays preferences untouched.
							new SignUpProvider(mContext)
									.setCurrentUserLoginStatus("0");

							startActivity(new Intent(mContext,
									SignUpActivity.class));

							getActivity().finish();

						}

						@Override
						public void onLeftBtnClick(View view) {
						}

					});

				}
			}
		});
		setting_person_relative = (RelativeLayout) content
				.findViewById(R.id.setting_person_relative);
		setting_person_relative.setOnClickListener(this);
		setting_privacy_relative = (RelativeLayout) content
				.findViewById(R.id.setting_privacy_relative);
		setting_privacy_relative.setOnClickListener(this);
		setting_sinaweibo_relative = (RelativeLayout) content
				.findViewById(R.id.setting_sinaweibo_relative);
		setting_sinaweibo_relative.setOnClickListener(this);
		setting_qqweibo_relative = (RelativeLayout) content
				.findViewById(R.id.setting_qqweibo_relative);
		setting_qqweibo_relative.setOnClickListener(this);
		setting_facebook_relative = (RelativeLayout) content
				.findViewById(R.id.setting_facebook_relative);
		setting_facebook_relative.setOnClickListener(this);
		setting_message_push_relative = (RelativeLayout) content
				.findViewById(R.id.setting_message_push_relative);
		setting_message_push_relative.setOnClickListener(this);
		setting_loginout_relative = (RelativeLayout) content
				.findViewById(R.id.setting_loginout_relative);
		setting_loginout_relative.setOnClickListener(this);
		setting_guide = (RelativeLayout) content
				.findViewById(R.id.setting_guide);
		setting_guide.setOnClickListener(this);
		tv_setting_username = (TextView) content
				.findViewById(R.id.tv_setting_username);
		tv_setting_user_share = (TextView) content
				.findViewById(R.id.tv_setting_user_share);
		tv_sina_bound_status = (TextView) content
				.findViewById(R.id.tv_sina_bound_status);
		tv_qq_bound_status = (TextView) content
				.findViewById(R.id.tv_qq_bound_status);
		tv_facebook_bound_status = (TextView) content
				.findViewById(R.id.tv_facebook_bound_status);
		setting_switchbutton = (SwitchButton) content
				.findViewById(R.id.setting_switchbutton);
		setting_switchbutton.setOnChangeListener(msgOnChangeListener);
		// Restores the reminder switch from its stored state, and on first run also schedules the
		// alarm.
		new MSGThread().start();
		qq_switchbutton = (SwitchButton) content
				.findViewById(R.id.qqheath_switchbutton);
		// Must run before GetInfor and QQAutoThread call ShareSDK.getPlatform.
		ShareSDK.initSDK(mContext);
		getInfoClass = new GetInfor(mContext);
		new QQAutoThread().start();

		qq_switchbutton.setOnChangeListener(qqOnChangeListener);
	}

	/**
	 * Created in initView and used by onResume, funcDialog and the receiver, so all three rely on
	 * initView having run first.
	 */
	private GetInfor getInfoClass;

	@Override
	public void onResume() {
		super.onResume();

		// Registered here and unregistered in onPause, so label updates arrive only while the
		// fragment is resumed. updateInfo below then refreshes every bound account each time the
		// screen returns.
		IntentFilter filter = new IntentFilter();
		filter.addAction(GetInfor.ACTION_SINA_UPDATE);
		filter.addAction(GetInfor.ACTION_QQ_UPDATE);
		filter.addAction(GetInfor.ACTION_FACEBOOK_UPDATE);

		// 代码注册
		mContext.registerReceiver(receiver, filter);

		ShareSDK.initSDK(mContext);
		// Type 0 makes setType rebuild GetInfor's list from every non-custom platform that
		// ShareSDK can authorize.
		getInfoClass.setType(0);
		getInfoClass.updateInfo();

		// Re-reads the stored privacy level each time the screen resumes.
		updateUserShare(mContext);

		SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
		if (mSignUpProvider != null) {
			mHandBandDB = HandBandDB.getInstance(mContext);
			if (mHandBandDB != null) {
				// The name label comes from the local database row keyed by the stored email.
				// Without a row, the label keeps its previous text.
				mHandBandUser = mHandBandDB
						.queryOneUserDataByEmail(mSignUpProvider
								.getCurrentUserEmail());
				if (mHandBandUser != null) {
					tv_setting_username.setText(mHandBandUser.getName());
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		mContext.unregisterReceiver(receiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Acts as the ShareSDK action listener for the three account rows. A showUser result reaches
	 * onComplete, where parseList caches the user name and sends the matching update broadcast.
	 * Its Handler.Callback, OnClickListener, onCreate, onCancel and onError methods do nothing.
	 */
	public class GetInfor extends FakeActivity implements Handler.Callback,
			OnClickListener, PlatformActionListener {
		private ArrayList<Platform> platforms;
		private int type;

		/**
		 * Received by the fragment's receiver, which reads the matching cached name through the
		 * getters below.
		 */
		public static final String ACTION_SINA_UPDATE = "com.welvanex.handband.setting.ACTION_SINA_UPDATE";
		public static final String ACTION_QQ_UPDATE = "com.welvanex.handband.setting.ACTION_QQ_UPDATE";
		public static final String ACTION_FACEBOOK_UPDATE = "com.welvanex.handband.setting.ACTION_FACEBOOK_UPDATE";

		/**
		 * A null name means no bound account, and the receiver then shows the unbound text.
		 */
		private String sinaUsername = null;
		private String qqUsername = null;
		private String facebookUsername = null;
		private Context mInfoContext;

		public GetInfor(Context context) {
			this.mInfoContext = context;
		}

		@Override
		public void onCreate() {
		}

		public String getSinaUsername() {
			return sinaUsername;
		}

		public String getQQUsername() {
			return qqUsername;
		}

		public String getFacebookUsername() {
			return facebookUsername;
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		/**
		 * ShareSDK calls this after showUser succeeds, with arg2 as the user-info map. The label
		 * change goes through a broadcast, so the receiver updates the view on the main thread
		 * whatever thread this runs on.
		 */
		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			parseList(arg2, arg0);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}

		@Override
		public void onClick(View arg0) {

		}

		@Override
		public boolean handleMessage(Message arg0) {
			return false;
		}

		/** Collects the platforms that belong to the given list type. */
		public void setType(int type) {
			this.type = type;
			Platform[] tmp = ShareSDK.getPlatformList();
			platforms = new ArrayList<Platform>();
			if (tmp != null) {
				if (type == 0) {
					for (Platform p : tmp) {
						String name = p.getName();
						if (!(p instanceof CustomPlatform)
								&& ShareCore.canAuthorize(p.getContext(), name)) {
							platforms.add(p);
						}
					}
				} else {
					for (Platform p : tmp) {
						String name = p.getName();
						if ("SinaWeibo".equals(name)
								|| "TencentWeibo".equals(name)
								|| Facebook.NAME.equals(name)) {
							platforms.add(p);
						}
					}
				}
			}
		}

		/**
		 * Returns the cached name, or null for an empty or null map or an unknown platform; in
		 * those cases nothing is broadcast. String.valueOf turns a missing "name" entry into the
		 * text "null", which is cached as a non-null name. Example: SinaWeibo with {"name":"abc"}
		 * sets sinaUsername to "abc" and sends ACTION_SINA_UPDATE.
		 */
		private String parseList(HashMap<String, Object> res, Platform platform) {
			String userName = null;
			if (res == null || res.size() <= 0) {
				userName = null;
			} else {
				if ("SinaWeibo".equals(platform.getName())) {
					userName = String.valueOf(res.get("name"));
					sinaUsername = userName;
					mInfoContext.sendBroadcast(new Intent(ACTION_SINA_UPDATE));
				} else if ("TencentWeibo".equals(platform.getName())) {
					userName = String.valueOf(res.get("name"));
					qqUsername = userName;
					mInfoContext.sendBroadcast(new Intent(ACTION_QQ_UPDATE));

				} else if (Facebook.NAME.equals(platform.getName())) {
					userName = String.valueOf(res.get("name"));
					facebookUsername = userName;
					mInfoContext
							.sendBroadcast(new Intent(ACTION_FACEBOOK_UPDATE));
				}
			}

			return userName;
		}

		/**
		 * type 0 is Sina Weibo, 1 Tencent Weibo and 2 Facebook, matching the type funcDialog
		 * passes. Any other value leaves platform null, and the listener call then throws. An
		 * already valid platform is not asked again, and its label refreshes only on the next
		 * updateInfo.
		 */
		public void platformAuthorize(int type) {
			ShareSDK.initSDK(mContext);

			Platform platform = null;

			switch (type) {
				case 0:
					platform = ShareSDK.getPlatform(mInfoContext,
							SinaWeibo.NAME);
					break;
				case 1:
					platform = ShareSDK.getPlatform(mInfoContext,
							TencentWeibo.NAME);
					break;
				case 2:
					platform = ShareSDK.getPlatform(mInfoContext, Facebook.NAME);
					break;
			}

			// The listener must be set before showUser so that the login result reaches onComplete
			// and parseList.
			platform.setPlatformActionListener(this); // 获取授权回调
			if (!platform.isValid()) {
				// authorize
				platform.showUser(null);
			}
		}

		/**
		 * Uses the same type codes as platformAuthorize; other values do nothing. The cached name
		 * is cleared and a broadcast sent even when the platform was not valid, so the label
		 * switches to unbound either way. removeCookieOnAuthorize(true) asks ShareSDK to clear
		 * stored web cookies when authorizing later.
		 */
		public void removeAuthorize(int type) {

			Platform platform = null;
			switch (type) {
				case 0:
					platform = ShareSDK.getPlatform(mInfoContext,
							SinaWeibo.NAME);
					platform.setPlatformActionListener(this); // 获取授权回调
					if (platform.isValid()) {
						platform.removeAccount();
						ShareSDK.removeCookieOnAuthorize(true);
					}
					sinaUsername = null;
					mInfoContext.sendBroadcast(new Intent(ACTION_SINA_UPDATE));
					break;
				case 1:
					platform = ShareSDK.getPlatform(mInfoContext,
							TencentWeibo.NAME);
					platform.setPlatformActionListener(this); // 获取授权回调
					if (platform.isValid()) {
						platform.removeAccount();
						ShareSDK.removeCookieOnAuthorize(true);
					}
					qqUsername = null;
					mInfoContext.sendBroadcast(new Intent(ACTION_QQ_UPDATE));
					break;
				case 2:
					platform = ShareSDK.getPlatform(mInfoContext, Facebook.NAME);
					platform.setPlatformActionListener(this); // 获取授权回调
					if (platform.isValid()) {
						platform.removeAccount();
						ShareSDK.removeCookieOnAuthorize(true);
					}
					facebookUsername = null;
					mInfoContext
							.sendBroadcast(new Intent(ACTION_FACEBOOK_UPDATE));
					break;
			}

		}

		/**
		 * Requests user info for each of the three platforms that holds a valid session, and the
		 * results arrive later through onComplete. A platform without a session sends no
		 * broadcast, so its label keeps whatever text it had.
		 */
		public void updateInfo() {
			Platform platform = ShareSDK.getPlatform(mInfoContext,
					SinaWeibo.NAME);
			if (platform.isValid()) {
				platform.setPlatformActionListener(this); // 获取授权回调
				platform.showUser(null); // 获取授权回调(获取用户信息)
			} else {
				Log.i("FragmentSetting",
						"updateInfo==>  sina platform is invalid.");
			}

			platform = ShareSDK.getPlatform(mInfoContext, TencentWeibo.NAME);
			if (platform.isValid()) {
				platform.setPlatformActionListener(this); // 获取授权回调
				platform.showUser(null); // 获取授权回调(获取用户信息)
			} else {
				Log.i("FragmentSetting",
						"updateInfo==>  qq platform is invalid.");
			}

			platform = ShareSDK.getPlatform(mInfoContext, Facebook.NAME);
			if (platform.isValid()) {
				platform.setPlatformActionListener(this); // 获取授权回调
				platform.showUser(null); // 获取授权回调(获取用户信息)
			} else {
				Log.i("FragmentSetting",
						"updateInfo==>  Facebook platform is invalid.");
			}
		}
	}

	/**
	 * When switched on, schedules a repeating RTC_WAKEUP broadcast at 22:00:00.000 today and
	 * stores 1. It repeats every 1*24*60*60*1000 = 86,400,000 ms, which fits in an int. When
	 * switched off, stores 2 and cancels that alarm.
	 */
	SwitchButton.OnChangeListener msgOnChangeListener = new SwitchButton.OnChangeListener() {

		@Override
		public void onChange(SwitchButton sb, boolean state) {
			if (state) {
				AlarmManager am;
				am = (AlarmManager) mContext
						.getSystemService(Activity.ALARM_SERVICE);
				Intent intent = new Intent("com.welvanex.handband.action");
				// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this action with
				// request code 0.
				PendingIntent sender = PendingIntent.getBroadcast(
						mContext, 0, intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				Calendar calendar = Calendar.getInstance();
				// The trigger is today's 22:00 even if that time has passed, and Android then
				// fires the alarm right away. Example: switched on at 23:15, the first broadcast
				// comes at once and the next at 22:00 the following day.
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, 22); // 控制时
				calendar.set(Calendar.MINUTE, 0); // 控制分
				calendar.set(Calendar.SECOND, 0); // 控制秒
				calendar.set(Calendar.MILLISECOND, 0); // 控制毫秒
				int interval = 1 * 24 * 60 * 60 * 1000;
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(), interval, sender);
				Notifications.edit().putInt("SwitchButtonisCheck",
						1).commit();
			} else {

				Notifications.edit().putInt("SwitchButtonisCheck",
						2).commit();

				Intent intent = new Intent("com.welvanex.handband.action");
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						mContext, 0, intent, 0);
				AlarmManager alarmManager = (AlarmManager) mContext
						.getSystemService(Activity.ALARM_SERVICE);
				// 与上面的intent匹配（filter相同）即可
				alarmManager.cancel(pendingIntent);

				AlarmManager am = (AlarmManager) mContext
						.getSystemService(Activity.ALARM_SERVICE);
			}
		}
	};

	/**
	 * Any toggle, in either direction, opens a dialog: the state argument is ignored, and without
	 * a network connection nothing happens. Without a QQ session the dialog offers QQ login. With
	 * one it asks whether to bind QQ health, and its two buttons call the server with "0" or "1".
	 */
	OnChangeListener qqOnChangeListener = new OnChangeListener() {

		@Override
		public void onChange(SwitchButton sb, boolean state) {

			if (Utils.isNetworkConnected(getActivity())) {
				myqq = ShareSDK.getPlatform(mContext, QQ.NAME);
				// 用于判断是否已登录过
				if (myqq.isValid() == false) {
					// The switch stays off until a binding succeeds, since logging in here does
					// not bind.
					qq_switchbutton.setIsJion(false);
					final View layouts = LayoutInflater.from(mContext)
							.inflate(R.layout.jumpfromqq, null);
					final Builder dia = new Builder(mContext);
					dia.setView(layouts);
					final Dialog d = dia.create();
					Window dialogWindow = d.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// Only the dialog's buttons close it.
					d.setCanceledOnTouchOutside(false);
					d.show();

					Button isCancel = (Button) layouts
							.findViewById(R.id.iscancel);

					Button isLogin = (Button) layouts
							.findViewById(R.id.isqqlogin);
					isCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							d.dismiss();

						}
					});
					isLogin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// After login completes, the host activity is finished and
							// LoginSuccessActivity receives the QQ user id, token, icon, name and
							// expiry time from the platform database.
							ShareSDK.initSDK(getActivity());
							myqq = ShareSDK.getPlatform(QQ.NAME);
							myqq.setPlatformActionListener(new PlatformActionListener() {

								// onError and onCancel do nothing, so a failed or cancelled login
								// leaves the switch off with the dialog already closed.
								@Override
								public void onError(Platform arg0, int arg1,
													Throwable arg2) {

								}

								@Override
								public void onComplete(Platform arg0, int arg1,
													   HashMap<String, Object> arg2) {
									getActivity().finish();
									Intent logto = new Intent(
											getActivity(),
											LoginSuccessActivity.class);
									logto.putExtra("openIDs",
											arg0.getDb().getUserId());
									logto.putExtra("Tokens",
											arg0.getDb().getToken());
									logto.putExtra("QQIcon", arg0
											.getDb().getUserIcon());
									logto.putExtra("QQName", arg0
											.getDb().getUserName());
									// The expiry time is sent as a string, built by concatenating
									// it with an empty string.
									logto.putExtra("QQvaidTime", ""
											+ arg0.getDb().getExpiresTime());
									logto.putExtra("Sources", scource);
									logto.putExtra("IsCheck", ischecks);
									startActivity(logto);
								}

								@Override
								public void onCancel(Platform arg0, int arg1) {

								}
							});
							// As in platformAuthorize, showUser is what starts the QQ login when
							// there is no session. The dialog is dismissed right after, without
							// waiting for the result.
							myqq.showUser(null);

							d.dismiss();
						}

					});

				} else {
					// 已登录过就提示是否绑定
					final View layout = LayoutInflater.from(getActivity())
							.inflate(R.layout.jumpfromqq, null);
					final Builder dialog = new Builder(getActivity());
					dialog.setView(layout);

					final Dialog d = dialog.create();
					Window dialogWindow = d.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					d.setCanceledOnTouchOutside(false);
					d.show();

					Button isCancel = (Button) layout
							.findViewById(R.id.iscancel);

					Button isLogin = (Button) layout
							.findViewById(R.id.isqqlogin);
					// Reuses the same layout with its buttons relabelled no and ok, and its
					// message replaced by the binding prompt.
					TextView messa = (TextView) layout.findViewById(R.id.messages);
					isCancel.setText(getResources().getString(
							R.string.setting_no));
					isLogin.setText(getResources().getString(
							R.string.setting_ok));
					messa.setText(getResources().getString(R.string.bunding_OpenCenter));
					isCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Turns the switch off at once. The background call then stores 3 on a
							// "false" reply and 2 otherwise.
							qq_switchbutton.setIsJion(false);
							// 取消绑定
							HandBandDB mHandBandDB = HandBandDB
									.getInstance(mContext);
							if (mHandBandDB != null) {
								HandBandUser mHandBandUser = mHandBandDB
										.queryOneUserDataByEmail(getCurrentUserName());
								if (mHandBandUser == null) {

									return;

								} else {

									final String lftoken = mHandBandUser.getToken();
									// The server call runs on a new thread. A "false" reply
									// returns before d.dismiss(), so the dialog stays open, while
									// any other reply or a JSONException dismisses it.
									new Thread() {
										@Override
										public void run() {
									String respo = QQHealthBund
											.qqHeathAccount(lftoken, myqq
													.getDb().getToken(), "0");
									System.out
											.println("qqHeathAccount    "
													+ respo);

									JSONObject jsonob;
									try {
										jsonob = new JSONObject(respo);
										if (jsonob.getString("success").equals(
												"false")) {
											qq_switchbutton.setIsJion(false);
											QQNotifications.edit()
													.putInt(
															"QQButtonChecked",
															3)
													.commit();
											return;

										} else {
											qq_switchbutton.setIsJion(false);
											QQNotifications.edit()
													.putInt(
															"QQButtonChecked",
															2)
													.commit();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

									d.dismiss();
										}
									}.start();
								}

							}

						}
					});

					isLogin.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// 绑定
							HandBandDB mHandBandDB = HandBandDB
									.getInstance(mContext);
							if (mHandBandDB != null) {
								HandBandUser mHandBandUser = mHandBandDB
										.queryOneUserDataByEmail(getCurrentUserName());
								if (mHandBandUser == null) {

									return;

								} else {
									final String lftoken = mHandBandUser.getToken();
									// Binding: a "false" reply stores 3 and keeps the switch off,
									// and any other reply stores 1 and turns it on. As with
									// unbinding, only the non-"false" paths reach d.dismiss().
									new Thread() {
										@Override
										public void run() {
									String respo = QQHealthBund
											.qqHeathAccount(lftoken, myqq
													.getDb().getToken(), "1");
									System.out
											.println("qqHeathAccount    "
													+ respo);

									JSONObject jsonob;
									try {
										jsonob = new JSONObject(respo);
										if (jsonob.getString("success").equals(
												"false")) {
											qq_switchbutton.setIsJion(false);
											QQNotifications.edit()
													.putInt(
															"QQButtonChecked",
															3)
													.commit();
											return;

										} else {
											qq_switchbutton.setIsJion(true);
											QQNotifications.edit()
													.putInt(
															"QQButtonChecked",
															1)
													.commit();

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

									d.dismiss();
										}
									}.start();
								}
							}

						}
					});

				}
			}
		}
	};

	/**
	 * Reconciles the QQ switch with the stored code, off the UI thread. Code 0 with a QQ session
	 * asks the server: is_join "true" stores 1, and "false" starts a bind that reruns this thread
	 * on success. Code 3 asks again and stores 1, 2 or 3, and codes 2 and 1 just set the switch.
	 * Code 1 without a QQ session stores 4 and ends the activity, and code 4 stores 0 and rebinds
	 * once QQ is valid again.
	 */
	class QQAutoThread extends Thread {
		@Override
		public void run() {
			if (QQNotifications != null) {

				int qqischecks = QQNotifications.getInt("QQButtonChecked", 0);

				if (qqischecks == 0) {

					myqq = ShareSDK.getPlatform(mContext, QQ.NAME);

					if (myqq.isValid() == true) {

						HandBandDB mHandBandDB = HandBandDB
								.getInstance(mContext);
						// Without a database or local user row, this branch returns and leaves the
						// switch as it is.
						if (mHandBandDB == null) {
							return;
						}
						HandBandUser mHandBandUser = mHandBandDB
								.queryOneUserDataByEmail(getCurrentUserName());
						if (mHandBandUser == null) {
							return;
						}
						// The local account token is what identifies the user to QQHealthBund.
						String lftoken = mHandBandUser.getToken();

						String repsone = QQHealthBund
								.qqIsHeathAccount(lftoken);
						System.out.println("qqIsHeathAccount   repsone  "
								+ repsone);

						JSONObject jsonob;
						try {
							jsonob = new JSONObject(repsone);

							isgetsuccess = jsonob.getString("success");
							isjions = jsonob.getString("is_join");

							// A reply missing "success" or "is_join" throws JSONException before
							// this point, so the switch and the stored code stay unchanged.
							if (isjions.equals("true")) {

								qq_switchbutton.setIsJion(true);

								QQNotifications.edit().putInt(
										"QQButtonChecked", 1).commit();

							} else if (isjions.equals("false")) {

								// Binds with "1". On success, QQHeathThread2 starts a new
								// QQAutoThread, which reads code 0 again and re-queries.
								new QQHeathThread2(lftoken,
										myqq.getDb().getToken(), "1").start();
							} else {

								qq_switchbutton.setIsJion(false);

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					} else {

						qq_switchbutton.setIsJion(false);
					}

				}
				// Code 3 means the last answer failed or was unclear, so each run repeats the
				// query until the server gives "true" or "false".
				if (qqischecks == 3) {

					myqq = ShareSDK.getPlatform(mContext, QQ.NAME);

					if (myqq.isValid() == true) {

						HandBandDB mHandBandDB = HandBandDB
								.getInstance(mContext);
						if (mHandBandDB != null) {
							HandBandUser mHandBandUser = mHandBandDB
									.queryOneUserDataByEmail(getCurrentUserName());
							if (mHandBandUser != null) {

								String lftoken = mHandBandUser.getToken();

								String repsone = QQHealthBund
										.qqIsHeathAccount(lftoken);
								System.out
										.println("qqIsHeathAccount   repsone  "
												+ repsone);

								JSONObject jsonob;
								try {
									jsonob = new JSONObject(repsone);

									isgetsuccess = jsonob.getString("success");
									isjions = jsonob.getString("is_join");

									if (isjions.equals("true")) {

										qq_switchbutton.setIsJion(true);

										QQNotifications
												.edit()
												.putInt("QQButtonChecked", 1)
												.commit();

									} else if (isjions.equals("false")) {

										qq_switchbutton.setIsJion(false);

										QQNotifications
												.edit()
												.putInt("QQButtonChecked", 2)
												.commit();

									} else {

										qq_switchbutton.setIsJion(false);

										QQNotifications
												.edit()
												.putInt("QQButtonChecked", 3)
												.commit();

									}

								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						}

					} else {
						qq_switchbutton.setIsJion(false);
					}

				} else if (qqischecks == 2) {

					qq_switchbutton.setIsJion(false);

				} else if (qqischecks == 1) {

					qq_switchbutton.setIsJion(true);
					myqq = ShareSDK.getPlatform(mContext, QQ.NAME);

					System.out.println("myqq********    " + myqq.isValid()
							+ "         qqischecks*****  " + qqischecks);
					// 用于判断是否已登录过
					if (myqq.isValid() == false) {

						// Storing 4 before finishing sends the next run, after a fresh QQ login,
						// to the rebind branch. Example: code 4 with QQ valid again stores 0, the
						// bind replies "true", and a new run reads 0 and stores 1 on is_join
						// "true".
						QQNotifications.edit().putInt("QQButtonChecked", 4)
								.commit();

						Utils.checkQQExpiresTime(mContext);

						getActivity().finish();

					}

				} else if (qqischecks == 4) {

					myqq = ShareSDK.getPlatform(mContext, QQ.NAME);

					if (myqq.isValid() == true) {

						HandBandDB mHandBandDB = HandBandDB
								.getInstance(mContext);
						if (mHandBandDB != null) {
							HandBandUser mHandBandUser = mHandBandDB
									.queryOneUserDataByEmail(getCurrentUserName());
							if (mHandBandUser != null) {

								String lftoken = mHandBandUser.getToken();
								// Resets the code to 0 before binding, so that on success the
								// QQAutoThread started by QQHeathThread2 runs the query branch.
								QQNotifications.edit()
										.putInt("QQButtonChecked", 0).commit();

								new QQHeathThread2(lftoken,
										myqq.getDb().getToken(), "1").start();

							}
						}

					}

				}

			}

		}
	}

	/**
	 * Sends one bind or unbind request: localtoken is the local account token, qq_token the QQ
	 * platform token and isjions the join flag. A "success" of "true" starts a fresh QQAutoThread
	 * to re-read the stored code. Any other value turns the switch off, and an unparsable reply
	 * changes nothing.
	 */
	class QQHeathThread2 extends Thread {

		String lfbdtoken = null;
		String isjionin = null;
		String qq_tokens = null;

		QQHeathThread2(String localtoken, String qq_token, String isjions) {
			this.lfbdtoken = localtoken;
			this.isjionin = isjions;
			this.qq_tokens = qq_token;
		}

		@Override
		public void run() {

			System.out.println("QQHeathThread2  --qq_tokens-- " + qq_tokens);

			String respo = QQHealthBund.qqHeathAccount(lfbdtoken, qq_tokens,
					isjionin);
			System.out.println("qqHeathAccount    " + respo);

			JSONObject jsonob;
			try {
				jsonob = new JSONObject(respo);
				if (jsonob.getString("success").equals("true")) {

					new QQAutoThread().start();

				} else {
					qq_switchbutton.setIsJion(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Restores the reminder switch from "SwitchButtonisCheck": 1 turns it on and 2 off. Code 0
	 * (first run or after logout) and any unknown value both turn the switch on, store 1 and
	 * schedule the daily 22:00 alarm, so reminders default to on.
	 */
	class MSGThread extends Thread {
		@Override
		public void run() {
			if (Notifications != null) {

				int buttonischeck = Notifications.getInt(
						"SwitchButtonisCheck", 0);

				if (buttonischeck == 1) {
					setting_switchbutton.setIsJion(true);
				} else if (buttonischeck == 2) {
					setting_switchbutton.setIsJion(false);
				} else if (buttonischeck == 0) {

					setting_switchbutton.setIsJion(true);
					Notifications.edit().putInt("SwitchButtonisCheck",
							1).commit();
					AlarmManager am;
					am = (AlarmManager) mContext
							.getSystemService(Activity.ALARM_SERVICE);
					Intent intent = new Intent("com.welvanex.handband.action");
					PendingIntent sender = PendingIntent.getBroadcast(
							mContext, 0, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					// Calendar.getInstance() already holds the current time, so this gives the
					// same trigger as the branch below, which sets the time explicitly.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 22); // 控制时
					calendar.set(Calendar.MINUTE, 0); // 控制分
					calendar.set(Calendar.SECOND, 0); // 控制秒
					calendar.set(Calendar.MILLISECOND, 0); // 控制毫秒
					int interval = 1 * 24 * 60 * 60 * 1000;
					am.setRepeating(AlarmManager.RTC_WAKEUP,
							calendar.getTimeInMillis(), interval, sender);
					setting_switchbutton.setIsJion(true);

				} else {

					setting_switchbutton.setIsJion(true);
					Notifications.edit().putInt("SwitchButtonisCheck",
							1).commit();
					AlarmManager am;
					am = (AlarmManager) mContext
							.getSystemService(Activity.ALARM_SERVICE);
					Intent intent = new Intent("com.welvanex.handband.action");
					PendingIntent sender = PendingIntent.getBroadcast(
							mContext, 0, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.set(Calendar.HOUR_OF_DAY, 22); // 控制时
					calendar.set(Calendar.MINUTE, 0); // 控制分
					calendar.set(Calendar.SECOND, 0); // 控制秒
					calendar.set(Calendar.MILLISECOND, 0); // 控制毫秒
					int interval = 1 * 24 * 60 * 60 * 1000;
					am.setRepeating(AlarmManager.RTC_WAKEUP,
							calendar.getTimeInMillis(), interval, sender);

				}

			}
		}

	}

	/**
	 * Dispatches row taps. The Sina Weibo and Facebook rows pass types 0 and 2, the codes GetInfor
	 * uses for those platforms.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.setting_person_relative:
				startActivity(new Intent(mContext, UserInfoSetting.class));
				break;
			case R.id.setting_privacy_relative:
				startActivity(new Intent(mContext, UserShareActivity.class));
				break;
			case R.id.setting_sinaweibo_relative:
				funcDialog(
						mContext.getResources()
								.getText(R.string.setting_sina_account_authorize)
								.toString(), mContext, 0);
				break;
			case R.id.setting_facebook_relative:
				funcDialog(
						mContext.getResources()
								.getText(R.string.setting_facebook_account_authorize)
								.toString(), mContext, 2);
				break;
			case R.id.setting_guide:
				// Confirm runs RunGuide, and cancel only closes the dialog.
				new android.app.AlertDialog.Builder(mContext)
						.setTitle(
								getResources().getString(
										R.string.commonality_versions_prompt))
						.setMessage(
								getResources().getString(
										R.string.setting_whether_runguide))
						.setPositiveButton(
								getResources().getString(
										R.string.commonality_confirm),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										RunGuide();
									}
								})
						.setNegativeButton(
								getResources().getString(
										R.string.commonality_dialog_postcard_cancel),
								null).show();

				break;
			case R.id.setting_loginout_relative:
				logout();
				break;
		}
	}

	/**
	 * Resets the first-run flags so that the guides are shown again.
	 * */
	private void RunGuide() {
		// Sets "flag" to "0" in four files and "isFirstRun" to true in three. "guide_Sleep" and
		// "guide_sleep" are distinct names, so both files are reset.
		SharedPreferences firstroadsps = getActivity().getSharedPreferences(
				"first_step", Activity.MODE_PRIVATE);
		firstroadsps.edit().putString("flag", "0").commit();

		SharedPreferences firstroadsp = getActivity().getSharedPreferences(
				"first_calorie", Activity.MODE_PRIVATE);
		firstroadsp.edit().putString("flag", "0").commit();

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("guide_Sleep", Activity.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("isFirstRun", true).commit();

		SharedPreferences spf = getActivity().getSharedPreferences(
				"guide_target", Activity.MODE_PRIVATE);
		spf.edit().putBoolean("isFirstRun", true).commit();

		SharedPreferences guide = getActivity().getSharedPreferences(
				"guide_sleep", Activity.MODE_PRIVATE);
		guide.edit().putBoolean("isFirstRun", true).commit();

		SharedPreferences fp = getActivity().getSharedPreferences("first_app",
				Activity.MODE_PRIVATE);
		fp.edit().putString("flag", "0").commit();

		SharedPreferences firstroad = getActivity().getSharedPreferences(
				"first_star", Activity.MODE_PRIVATE);
		firstroad.edit().putString("flag", "0").commit();

	}

	/**
	 * Removes only the first valid platform account, checked in the order QQ, Sina Weibo,
	 * Facebook. Resetting both switch codes to 0 makes MSGThread re-enable the reminder and
	 * QQAutoThread re-query the server on the next login. "lastDays" in "CardpassDays" is also
	 * reset to 0.
	 */
	private void logoutCurrentUser() {

		sinaweibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
		facebooks = ShareSDK.getPlatform(mContext, Facebook.NAME);
		myqq = ShareSDK.getPlatform(mContext, QQ.NAME);

		// 用于判断是否已登录过
		if (myqq.isValid() == true) {

			myqq.removeAccount();
		} else if (sinaweibo.isValid() == true) {

			sinaweibo.removeAccount();

		} else if (facebooks.isValid() == true) {

			facebooks.removeAccount();

		}

		Notifications.edit().putInt("SwitchButtonisCheck",
				0).commit();

		QQNotifications.edit().putInt("QQButtonChecked", 0)
				.commit();
		SharedPreferences passDays = mContext.getSharedPreferences(
				"CardpassDays", Activity.MODE_PRIVATE);
		passDays.edit().putInt("lastDays", 0).commit();

		// The login status "0" is written before SignUpActivity starts and the host activity
		// finishes.
		new SignUpProvider(mContext).setCurrentUserLoginStatus("0");

		startActivity(new Intent(mContext, SignUpActivity.class));

		getActivity().finish();

	}

	/**
	 * Maps the stored "USER_SHARE" level to the privacy label: 0 (also the default when unset) is
	 * private, 1 friends, 2 public. Any other value leaves the label unchanged, and the
	 * preferences object is kept in mPreferences.
	 */
	private void updateUserShare(Context context) {
		mPreferences = context.getSharedPreferences("SHARED_USER_SHARE",
				Context.MODE_PRIVATE);
		int shared_sex = mPreferences.getInt("USER_SHARE", 0);
		switch (shared_sex) {
			case 0:
				tv_setting_user_share.setText(context
						.getText(R.string.setting_privacy_private));
				break;
			case 1:
				tv_setting_user_share.setText(context
						.getText(R.string.setting_privacy_friend));
				break;
			case 2:
				tv_setting_user_share.setText(context
						.getText(R.string.setting_privacy_public));
				break;
			default:
				break;
		}
	}

	/**
	 * Asks for confirmation. On confirm, Utils.saveupload("false") runs after logoutCurrentUser
	 * has already started SignUpActivity and finished the activity.
	 */
	private void logout() {
		new android.app.AlertDialog.Builder(mContext)
				.setTitle(
						getResources().getString(
								R.string.commonality_versions_prompt))
				.setMessage(
						getResources().getString(R.string.setting_logOut))
				.setPositiveButton(
						getResources().getString(R.string.commonality_confirm),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								logoutCurrentUser();
								Utils.saveupload("false");
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.commonality_dialog_postcard_cancel),
						null).show();

	}

	/**
	 * Lists three items: index 0 authorizes the platform given by type, 1 removes its
	 * authorization, and 2 only closes the list. label becomes the dialog title.
	 */
	private void funcDialog(String label, final Context context, final int type) {
		CharSequence[] items;

		items = new CharSequence[] {
				getResources().getText(R.string.setting_authorize).toString(),
				getResources().getText(R.string.setting_cancel).toString(),
				getResources()
						.getText(R.string.commonality_dialog_postcard_cancel)
						.toString() };
		Builder builder = new Builder(context);
		builder.setTitle(label).setItems(items,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							getInfoClass.platformAuthorize(type);
						} else if (which == 1) {
							getInfoClass.removeAuthorize(type);
						}

					}
				});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	public void update() {
	}

	/**
	 * Runs on the main thread for the three GetInfor actions and rewrites one label each. A cached
	 * name gives the name, four spaces and the bound text, and null gives the unbound text. The QQ
	 * label shows the Tencent Weibo name, since parseList sends ACTION_QQ_UPDATE for that
	 * platform.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if (GetInfor.ACTION_SINA_UPDATE.equals(action)) {
				String strUsername = getInfoClass.getSinaUsername();
				if (strUsername != null) {
					tv_sina_bound_status
							.setText(strUsername
									+ "    "
									+ getText(R.string.setting_weibo_bound));
				} else {
					tv_sina_bound_status
							.setText(R.string.setting_weibo_unbound);
				}
			} else if (GetInfor.ACTION_QQ_UPDATE.equals(action)) {
				String strUsername = getInfoClass.getQQUsername();
				if (strUsername != null) {
					tv_qq_bound_status.setText(strUsername + "    "
							+ getText(R.string.setting_weibo_bound));
				} else {
					tv_qq_bound_status
							.setText(R.string.setting_weibo_unbound);
				}
			} else if (GetInfor.ACTION_FACEBOOK_UPDATE.equals(action)) {
				String strUsername = getInfoClass.getFacebookUsername();
				if (strUsername != null) {
					tv_facebook_bound_status.setText(strUsername + "    "
							+ getText(R.string.setting_weibo_bound));
				} else {
					tv_facebook_bound_status
							.setText(R.string.setting_weibo_unbound);
				}
			}
		}
	};

	private int flag = 1;
	/**
	 * Returns the stored email of the signed-in user, which every database lookup in this class
	 * uses as its key.
	 */
	private String getCurrentUserName() {
		SignUpProvider mSignUpProvider = new SignUpProvider(mContext);
		return mSignUpProvider.getCurrentUserEmail();
	}

	private void checkHandBand() {

		switchToLifeBalanzeLauncher();
		getActivity().finish();
	}

	/**
	 * Needs mHandBandUser, set in onResume, plus accounts and a stored login count that parses as
	 * an integer. Integer.valueOf throws NumberFormatException otherwise, and a null mHandBandUser
	 * throws at getName(). Example: when the stored email equals accounts and times is "3", "4" is
	 * saved. The main activity starts with FLAG_ACTIVITY_CLEAR_TOP before this activity finishes.
	 */
	private void switchToLifeBalanzeLauncher() {
		SignUpProvider mSignUpProvider = new SignUpProvider(getActivity());
		String current_email = mSignUpProvider.getCurrentUserEmail();
		int user_times = Integer.valueOf(mSignUpProvider.getCurrentUserTimes());
		/**
		 * No stored email: first login. Same email: count one more login.
		 * Another email: store the new user.
		 */

		if (current_email.isEmpty()) {
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(accounts);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		} else if (current_email.equals(accounts)) {
			user_times++;
			mSignUpProvider.setCurrentUserTimes(String.valueOf(user_times));
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserLoginStatus("1");
		} else {
			mSignUpProvider.setCurrentUserName(mHandBandUser.getName());
			mSignUpProvider.setCurrentUserEmail(accounts);
			mSignUpProvider.setCurrentUserTimes("1");
			mSignUpProvider.setCurrentUserLoginStatus("1");
		}

		Intent newintent = new Intent(getActivity(), FragmentMainActivity.class);
		newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newintent);
		getActivity().finish();

	}

	private void switchToHandBandConnectActivity() {

	}

	/**
	 * Sends one server request to unbind the given source ("qq", "weibo" or "facebook") from the
	 * local account, identified by its token, and only logs the reply. Its scource field hides the
	 * fragment field of the same name.
	 */
	class BundingThread extends Thread {
		String scource = null;

		BundingThread(String scources) {
			this.scource = scources;

		}

		@Override
		public void run() {

			// Without a database or local user row, nothing is sent.
			HandBandDB mHandBandDB = HandBandDB.getInstance(mContext);

			if (mHandBandDB != null) {
				HandBandUser mHandBandUser = mHandBandDB
						.queryOneUserDataByEmail(getCurrentUserName());
				if (mHandBandUser != null) {

					final String tokens = mHandBandUser.getToken();

					String resp = CheckThridAccount.unBundingThirdAccount(
							tokens, scource);

					LogUtil.e("FragmentSetting", resp);

				}
			}

		}
	}
}
