/*
 * Builds the About page: rows that open the rating, store page, privacy policy, feedback, firmware
 * update and app update screens, plus labels for the app and firmware versions. UpdateApp and
 * UpdateFw are created once in onCreate and survive configuration changes. Each onResume registers
 * a receiver for the two update-found broadcasts and starts a check with both helpers; onPause
 * unregisters the receiver and stops their downloads. A broadcast reveals the matching "new"
 * badge, which initView starts hidden.
 */
package com.welvanex.handband.UI;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvanex.handband.R;
import com.welvanex.handband.assistdev.AppAssistDevActivity;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.login.PrivacyPolicyActivity;
import com.welvanex.handband.util.Utils;

import java.util.List;

import no.nordicsemi.android.nrftoolbox.dfu.DfuActivity;

public class FragmentAbout extends Fragment implements View.OnClickListener{
	private final String TAG = FragmentAbout.class.getSimpleName();
	private RelativeLayout about_software_relative = null;
	private RelativeLayout about_hardware_relative = null;
	private RelativeLayout pingfen_relative = null;
	private RelativeLayout privacy_policy_relative = null;
	private RelativeLayout privacy_policy_APP = null;
	private RelativeLayout feedback_relative  = null;
	private BluetoothAdapter mBluetoothAdapter;
	private Context mContext;
	public UpdateApp updateApp;
	public UpdateFw  updateFw;
	
	private ImageView imageview_about_software_new, imageview_about_fw_new;
	private TextView tv_app_version, tv_fw_version;
	
	private ImageView mLogoImageView = null;
	
	/**
	 * Tapping the logo opens AppAssistDevActivity; CLEAR_TOP finishes any activities above an
	 * existing instance in the task and returns to that instance.
	 */
	private View.OnClickListener aboutLogoOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			final Intent newintent = new Intent(FragmentAbout.this.getActivity(), 
					AppAssistDevActivity.class);
			newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newintent);
		}
	};
	
	
	/**
	 * Actions that mUpdateReceiver listens for. The app action shows the software badge, and the
	 * firmware action shows the firmware badge and refreshes the firmware label.
	 */
	public static final String ACTION_FOUND_NEW_APP_UPDATE = "com.welvanex.handband.UI.ACTION_FOUND_NEW_APP_UPDATE";
	public static final String ACTION_FOUND_NEW_FW_UPDATE  = "com.welvanex.handband.UI.ACTION_FOUND_NEW_FW_UPDATE";
	private IntentFilter mUpdateFilter = null;

	/**
	 * The arguments bundle is empty; the page takes no parameters.
	 */
	public static FragmentAbout newInstance() {
		FragmentAbout fragment = new FragmentAbout();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps updateApp and updateFw across configuration changes,
		// because onCreate is not called again when the activity is recreated.
		setRetainInstance(true);
		updateApp = new UpdateApp(getActivity());
		updateFw  = new UpdateFw(getActivity());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_about, container, false);
		
		initView(content);
		
		return content;
	}

	/**
	 * Needs onCreate to have run first, since the app version label reads updateApp.getVerName.
	 * mContext is taken from the inflated view and later used by onClick and the receiver.
	 */
	private void initView(View content){
		mContext = content.getContext();
		ActionbarView actionbar = (ActionbarView) content.findViewById(R.id.about_actionbar);
		actionbar.setTitle(R.string.menu_about);
		actionbar.setLeftbunttonImage(R.drawable.list_nor);
		actionbar.setTitleColor(content.getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);

		about_software_relative = (RelativeLayout) content.findViewById(R.id.about_software_relative);
		about_software_relative.setOnClickListener(this);
		about_hardware_relative = (RelativeLayout) content.findViewById(R.id.about_hardware_relative);
		about_hardware_relative.setOnClickListener(this);
		pingfen_relative = (RelativeLayout) content.findViewById(R.id.pingfen_relative);
		pingfen_relative.setOnClickListener(this);
		privacy_policy_relative = (RelativeLayout) content.findViewById(R.id.privacy_policy_relative);
		privacy_policy_relative.setOnClickListener(this);
		feedback_relative = (RelativeLayout)content.findViewById(R.id.about_user_feedback);
		feedback_relative.setOnClickListener(this);
		privacy_policy_APP = (RelativeLayout)content.findViewById(R.id.privacy_policy_APP);
		privacy_policy_APP.setOnClickListener(this);
		
		
		imageview_about_software_new = (ImageView) content.findViewById(R.id.imageview_about_software_new);
		// Badges start hidden; only mUpdateReceiver makes them visible.
		imageview_about_software_new.setVisibility(View.GONE);
		
		tv_app_version = (TextView) content.findViewById(R.id.tv_app_version);
		tv_app_version.setText(updateApp.getVerName(mContext));
		
		imageview_about_fw_new = (ImageView) content.findViewById(R.id.imageview_about_fw_new);
		imageview_about_fw_new.setVisibility(View.GONE);
		
		tv_fw_version = (TextView) content.findViewById(R.id.tv_fw_version);
		// The firmware version comes from the FirmwareVersion preference. Both the text "null" and
		// an empty string count as absent and show unknown_device instead.
		String p = Utils.getshareprefrence(getActivity(), "FirmwareVersion");
		if(p.equals("null") || p.isEmpty()){
			p = getResources().getString(R.string.unknown_device);
		}
		tv_fw_version.setText(p);
		
		mLogoImageView = (ImageView) content.findViewById(R.id.iv_about_logo);
		mLogoImageView.setOnClickListener(aboutLogoOnClickListener);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        
        // Registering here and unregistering in onPause keeps the pair balanced; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        mUpdateFilter = new IntentFilter();
        mUpdateFilter.addAction(FragmentAbout.ACTION_FOUND_NEW_APP_UPDATE);
        mUpdateFilter.addAction(FragmentAbout.ACTION_FOUND_NEW_FW_UPDATE);
        getActivity().registerReceiver(mUpdateReceiver, mUpdateFilter);
        
        // Checks started on resume pass false, while taps on the update rows in onClick pass true.
        updateApp.checkingUpdate(false);
        updateFw.checkingUpdate(false);
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mUpdateReceiver);
        
        // Downloads are stopped when the page is left, and again in onDestroy.
        updateApp.stopDownload();
        updateFw.stopDownload();
    }
    @Override
	public void onDestroy() {
		super.onDestroy();
		updateApp.stopDownload();
        updateFw.stopDownload();
	}
    
	public void goGrade(){
		Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_VIEW);
	    Uri content_url = Uri.parse("https://play.google.com/store/apps/details?id=com.radio.cc.radioBBC");
	    intent.setData(content_url);
	    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
	    startActivity(intent);
	}
	/**
	 * Dispatches on the tapped row's id; ids not listed here do nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.pingfen_relative:
			Intent intent = new Intent(mContext, GradeActivity.class);
			startActivity(intent);
			break;
		case R.id.privacy_policy_APP:
			   // Opens the store page for this app's own package through a market: URI. NEW_TASK
			   // starts it outside this task, and if no installed app handles the URI, a long
			   // toast shows privacy_policy_string_APP instead.
			   Uri uri =  Uri.parse("market://details?id=" + mContext.getPackageName());  
		       Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		       it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		       try {  
		    	   startActivity(it); 
		       } catch (ActivityNotFoundException e) {  
		           Toast.makeText(mContext, getResources().getString(R.string.privacy_policy_string_APP), Toast.LENGTH_LONG).show();  
		       }
		   break;
			
		case R.id.privacy_policy_relative:
			Intent newintent = new Intent(mContext, PrivacyPolicyActivity.class);
			startActivity(newintent);
			break;
		// The firmware row starts a check with true and then, separately, opens DfuActivity if the
		// band is connected.
		case R.id.about_hardware_relative://更新固件
			updateFw.checkingUpdate(true);
			CheckBluetoothState();
			break;
		case R.id.about_software_relative://更新APP
			updateApp.checkingUpdate(true);
			break;
		case R.id.about_user_feedback:
			Intent intentfeedback = new Intent(mContext, FeedbackActivity.class);
			startActivity(intentfeedback);
			break;
		}
	}
	
	/**
	 * Decides whether a firmware update can start. With no adapter or with Bluetooth off, the
	 * error_bluetooth_not_supported toast is shown. A connected band opens DfuActivity, a
	 * disconnected band gets blue_not_connect, and any other connection state does nothing.
	 */
	protected void CheckBluetoothState() {
		// Use this check to determine whether BLE is supported on the device.
		BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(getActivity(), R.string.error_bluetooth_not_supported,Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!mBluetoothAdapter.isEnabled()){
			Toast.makeText(getActivity(), R.string.error_bluetooth_not_supported,Toast.LENGTH_SHORT).show();
		}else if(BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_CONNECTED){
			Intent intent = new Intent(mContext, DfuActivity.class);
			startActivity(intent);
		}else if(BluetoothApi.getConnectState() == BluetoothApi.BLE_STATE_DISCONNECTED){
			Toast.makeText(mContext,R.string.blue_not_connect, Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Runs on the main thread, so it can touch the views directly. It is registered only while the
	 * fragment is resumed, which is after initView has found the views.
	 */
	BroadcastReceiver mUpdateReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "mUpdateReceiver action=" + action);
			if (ACTION_FOUND_NEW_APP_UPDATE.equals(action)) {
				imageview_about_software_new.setVisibility(View.VISIBLE);
			}else if(ACTION_FOUND_NEW_FW_UPDATE.equals(action)){
				imageview_about_fw_new.setVisibility(View.VISIBLE);
				tv_fw_version.setText(updateFw.getVerName(mContext));
			}
		}
	};
	
	/**
	 * Same lookup as in initView; it writes tv_fw_version, so it works only after the view has
	 * been created.
	 */
	public void update(){
		String p = Utils.getshareprefrence(getActivity(), "FirmwareVersion");
		if(p.equals("null") || p.isEmpty()){
			p = getResources().getString(R.string.unknown_device);
		}
		tv_fw_version.setText(p);
	}

    private boolean isAvilible(Context context, String packageName){ 
        //获取packagemanager 
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息 
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); 
        for(int i = 0; i < pinfo.size(); i++){                 
            if(pinfo.get(i).packageName.equalsIgnoreCase(packageName)){                    
                    return true;                
            }             
        } 
        return false; 
    }

}
