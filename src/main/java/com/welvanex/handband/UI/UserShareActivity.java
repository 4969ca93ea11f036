/*
 * Dialog-style activity that lets the user choose private, friend or public sharing and stores it
 * as an int in a private SharedPreferences file. onCreate sizes the window from the display, then
 * initRadioGroup preselects the saved choice. Save writes the checked button and closes, while
 * Cancel closes without writing.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.welvanex.handband.R;

public class UserShareActivity extends Activity implements View.OnClickListener
{
	private final String TAG = "UserShareActivity";
	private LinearLayout ll_setting_user_share;
	private RadioGroup rg_setting_user_share;
	private Button bt_setting_cancel;
	private Button bt_setting_save;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_user_share);
		
        Window w              = getWindow();
        WindowManager m       = getWindowManager();
        Display d             = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.LEFT|Gravity.TOP);
        // With top-left gravity, x and y are offsets from that corner. Example: a 1080x1920
        // display gives width 1080-200=880 and height 1920-840-50=1030.
        lp.x = 100;      //新位置X坐标
        lp.y = 420;     //新位置Y坐标
        lp.width = d.getWidth() - lp.x*2; //宽度
        lp.height =  d.getHeight() - lp.y*2 - 50; //高度
        lp.alpha = 1.0f;//透明度
        w.setAttributes(lp);
        
		initRadioGroup();
	}
	
	private void initRadioGroup()
	{
		bt_setting_cancel = (Button) findViewById(R.id.bt_setting_cancel);
		bt_setting_cancel.setOnClickListener(this);
		bt_setting_save = (Button) findViewById(R.id.bt_setting_save);
		bt_setting_save.setOnClickListener(this);		
		rg_setting_user_share = (RadioGroup) findViewById(R.id.rg_setting_user_share);
		ll_setting_user_share = (LinearLayout) findViewById(R.id.ll_setting_user_share);
        mPreferences = getSharedPreferences(mPREFERENCES_SETTING_SHARED, Context.MODE_PRIVATE);
        // Stored values are 0 private, 1 friend and 2 public; 0 is used when nothing was saved.
        // Any other value leaves no button checked.
        int sharePref = mPreferences.getInt(mKEY_SHARE_SHAPE,0);
		switch(sharePref){
			case 0: rg_setting_user_share.check(R.id.rb_private);
					break;
			case 1: rg_setting_user_share.check(R.id.rb_friend);
					break;
			case 2: rg_setting_user_share.check(R.id.rb_public);
					break;
		}		
		// Attached after preselecting, so the initial check() is not reported to this listener.
		rg_setting_user_share.setOnCheckedChangeListener(shareListener);
	}
	
	
	RadioGroup.OnCheckedChangeListener shareListener = new RadioGroup.OnCheckedChangeListener()
	{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
        }
    };
	
	private SharedPreferences mPreferences;
	private final String mPREFERENCES_SETTING_SHARED	=	"SHARED_USER_SHARE";
	private final String mKEY_SHARE_SHAPE		= "USER_SHARE";
    
    private void saveUserShare()
    {
    	mPreferences = getSharedPreferences(mPREFERENCES_SETTING_SHARED, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = mPreferences.edit();
    	// Mirrors the mapping in initRadioGroup; with no button checked, the default case stores
    	// private.
    	switch(rg_setting_user_share.getCheckedRadioButtonId())
    	{
    		case R.id.rb_public: 
    			editor.putInt(mKEY_SHARE_SHAPE, 2);
    			break;
    		case R.id.rb_private: 
    			editor.putInt(mKEY_SHARE_SHAPE, 0);
    			break;
    		case R.id.rb_friend: 
    			editor.putInt(mKEY_SHARE_SHAPE, 1);
    			break;
    		default:
    			editor.putInt(mKEY_SHARE_SHAPE, 0);
    			break;
    	}
    	// commit writes synchronously, so the value is stored before finish closes the activity.
    	editor.commit();
    }
	
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
	 @Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// Cancel discards the selection, because only saveUserShare writes preferences.
		if (v.getId() == R.id.bt_setting_cancel)
		{
			finish();
		}
		else if (v.getId() == R.id.bt_setting_save)
		{	// save user share preferences
			saveUserShare();
			// finish activity
			finish();
		}
	}
}
