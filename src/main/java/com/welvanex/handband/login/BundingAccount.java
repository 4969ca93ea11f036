/*
 * Shows a screen that reads a third-party account's source, id and token from the starting intent
 * and lets the user pick one of two follow-up screens, BundingLifeAccount or BundingNewAccount.
 * Each choice forwards the same three values under that screen's own extra keys and then finishes
 * this activity, so going back from the target does not return here. The action bar's left button
 * also just finishes it.
 */
package com.welvanex.handband.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.util.LogUtil;

public class BundingAccount extends Activity {
	/**
	 * Set once in onCreate from the intent; if the caller left an extra out the field stays null,
	 * and the label then shows the text "null".
	 */
	String q_soucres = null;
	String q_opid = null;
	String q_token = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunding_account);
		
		ActionbarView mActionbarView = (ActionbarView) findViewById(R.id.recent_actionbarb1);	
		mActionbarView.setTitle(R.string.bundingaccunt);
		mActionbarView.setLeftbunttonImage(R.drawable.back_press);
		mActionbarView.setOnActionBtnClickListener(onActionBtnClickListener);
		mActionbarView.setTitleColor(getResources().getColor(R.color.black));
		mActionbarView.setTitleSize(22);
		
		Intent intent = getIntent();
		
		Button bundlife = (Button) findViewById(R.id.bund_life);
		Button bundnew = (Button) findViewById(R.id.bund_new);
		
		TextView bunds = (TextView) findViewById(R.id.Bunds);
		
		q_soucres = intent.getStringExtra("q_sorces");
		q_opid = intent.getStringExtra("q_opids");
		q_token = intent.getStringExtra("q_tokens");
		
		// The label wraps the source between two string resources, for example "<bundingQQ>
		// <source> <bundingQQStr1>".
		bunds.setText(ThisApp.getContext().getResources().getString(R.string.bundingQQ)+" "+q_soucres+" "+ThisApp.getContext().getResources().getString(R.string.bundingQQStr1));
		
		LogUtil.e("BundingAccount","q_soucres: "+q_soucres+"  q_opid:"+q_opid);
		
		bundlife.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent newintent = new Intent(BundingAccount.this, BundingLifeAccount.class);
				// If the target is already in the task, the activities above it are cleared so it
				// is not stacked a second time.
				newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// BundingLifeAccount reads exactly these "q1_" keys, so a rename here must be
				// matched there.
				newintent.putExtra("q1_sorces", q_soucres);
				newintent.putExtra("q1_opids", q_opid);
				newintent.putExtra("q1_tokens", q_token);
				startActivity(newintent);
				
				BundingAccount.this.finish();
			}
		});
			
		bundnew.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent newintent = new Intent(BundingAccount.this, BundingNewAccount.class);
					newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The "q2_" keys differ from the "q1_" set above; each target reads its own
					// prefix.
					newintent.putExtra("q2_sorces", q_soucres);
					newintent.putExtra("q2_opids", q_opid);
					newintent.putExtra("q2_tokens", q_token);
					startActivity(newintent);
					
					BundingAccount.this.finish();
				}
		});
	}
	
	
	/**
	 * Only the left button does anything; the two right-button callbacks are empty.
	 */
	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {
		@Override
		public void onRightSecondBtnClick(View view) {

		}

		@Override
		public void onRightBtnClick(View view) {

		}

		@Override
		public void onLeftBtnClick(View view) {
			BundingAccount.this.finish();
		}
	};
	
}
