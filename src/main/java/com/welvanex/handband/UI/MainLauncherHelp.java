/*
 * Shows a help page whose layout is chosen by locale and closes it when its close button is
 * tapped. On creation it records in the "first_app" preferences that the page has been shown.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.welvanex.handband.R;

public class MainLauncherHelp extends Activity{
	/** 帮助关闭按钮 */
	ImageButton mMainLauncherHelpClose = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
        // requestWindowFeature below has to run before any setContentView call, which is why the
        // title is removed ahead of the layout choice.
        super.onCreate(savedInstanceState); 
        //隐藏窗口标题 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        
		// 读取配置文件中的Locale，也是国际化配置信息
		Configuration configurations = getResources().getConfiguration();
		String language = configurations.locale.getLanguage();
		String country = configurations.locale.getCountry();
		// Taiwan and Hong Kong are matched by country first; any language other than zh gets the
		// English layout.
		if (country.equals("TW") || country.equals("HK")) {
			setContentView(R.layout.mainlauncher_help_tw); 
		} else {
			if (language.equals("en")) {
				setContentView(R.layout.mainlauncher_help_en); 
			} else if (language.equals("zh")) {
				setContentView(R.layout.mainlauncher_help_zh); 
			} else {
				setContentView(R.layout.mainlauncher_help_en); 
			}
		}
        
        
        mMainLauncherHelpClose = (ImageButton)findViewById(R.id.mainlauncher_help_close);
        mMainLauncherHelpClose.setOnClickListener(onClickMainLauncherHelpClose);
        
        // 记录帮助页已显示过
        SharedPreferences firstroadsp = getSharedPreferences("first_app",MODE_PRIVATE);
        // The flag is stored as the string "1" and committed synchronously, so it is on disk
        // before the page can be closed.
        firstroadsp.edit().putString("flag", "1").commit();
        
    } 
	
	public View.OnClickListener onClickMainLauncherHelpClose = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainLauncherHelp.this.finish();
		}
	};  
}
