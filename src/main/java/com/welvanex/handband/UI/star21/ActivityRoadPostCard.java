/*
 * Shows a grid of postcards whose unlocked number depends on progress. The int extra "passdatas"
 * from the launching intent goes through getShowNumber, which turns it into the count of
 * RoadConfig.ROAD_INDEX thresholds reached, and that count is given to PostCardAdapter. Tapping a
 * grid item below that count opens ShareViewActivity with the position and the adapter's item id.
 */
package com.welvanex.handband.UI.star21;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.UI.ShareViewActivity;

/**
 * 步数明信片展示
 */
public class ActivityRoadPostCard extends Activity {
	
	/**
	 * 明信片的个数需要根据星级来显示
	 */
    int ShowPostCardNumber;
    
    private PostCardAdapter mPostCardAdapter;
    
    private EditText mDialogPostCardEditText = null;
	private Context mContext = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_postcard);
        mContext = this;
        
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, and this line then throws;
        // when extras exist but lack the key, getInt gives 0.
        ShowPostCardNumber=intent.getExtras().getInt("passdatas");

        ActionbarView actionbar = (ActionbarView)findViewById(R.id.road_postcard_actionbar);
        actionbar.setTitle(R.string.star_postcard);
        actionbar.setLeftbunttonImage(R.drawable.back_press);
        actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
        
        
        mPostCardAdapter = new PostCardAdapter(this);
        // The adapter receives the unlocked count, not the raw progress value.
        mPostCardAdapter.setShowPostCardNumber( getShowNumber(ShowPostCardNumber) );
        
        GridView postcardGridView = (GridView)findViewById(R.id.road_postcard_gridview);
        postcardGridView.setAdapter(mPostCardAdapter);
        
        postcardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.d("Marlow#ActivityRoadPostCard", "onItemClick: arg2=="+arg2+";arg3=="+arg3);
				// Positions at or beyond the unlocked count are ignored, so tapping a locked card
				// does nothing.
				if( arg2 < getShowNumber(ShowPostCardNumber)){
					Intent intent = new Intent(mContext,ShareViewActivity.class);
					intent.putExtra("arg2", arg2);
					// The item id from the adapter is sent as a long extra under "img_id".
					intent.putExtra("img_id", mPostCardAdapter.getItemId(arg2));
					startActivity(intent);
				}
			}
        });
    }
    
    // counts the road stages reached with the given value
    public int getShowNumber(int num){
    	// Each entry in ROAD_INDEX is checked regardless of order; if it held 100, 500 and 1000
    	// and num were 600, the result would be 2.
    	int n=0;
    	for(int da : RoadConfig.ROAD_INDEX){
    		if( da <= num){
    			n++;
    		}
    	}
    	// The result is 0 when num is below every threshold.
    	return n;
    }

    //ActionBar button listener
    ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		// Only the left button acts, closing the screen.
		@Override
		public void onLeftBtnClick(View v) {
			finish();

		}

		@Override
		public void onRightBtnClick(View v) {

		}

		@Override
		public void onRightSecondBtnClick(View v) {

		}

	};
}
