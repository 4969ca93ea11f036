/*
 * Feeds a list or grid with 35 postcard drawables, showing the real image only at positions below
 * a revealed count and a placeholder elsewhere. The count starts at 0, so every cell shows the
 * placeholder until setShowPostCardNumber is called. getView reuses the recycled view when one is
 * passed in.
 */
package com.welvanex.handband.UI.star21;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvanex.handband.R;

public class PostCardAdapter  extends BaseAdapter
{

private Context mContext = null ;
// Fields
private int showpostcard = 0 ;

/**
 * Array order sets the position order: position n shows, and getItemId returns, the id at index n.
 */
private  int[] PostCardResId = {
R.drawable.road_postcard01,R.drawable.road_postcard02,R.drawable.road_postcard03,
R.drawable.road_postcard04,R.drawable.road_postcard05,R.drawable.road_postcard06,
R.drawable.road_postcard07,R.drawable.road_postcard08,R.drawable.road_postcard09,
R.drawable.road_postcard10,R.drawable.road_postcard11,R.drawable.road_postcard12,
R.drawable.road_postcard13,R.drawable.road_postcard14,R.drawable.road_postcard15,
R.drawable.road_postcard16,R.drawable.road_postcard17,R.drawable.road_postcard18,
R.drawable.road_postcard19,R.drawable.road_postcard20,R.drawable.road_postcard21,
R.drawable.road_postcard22,R.drawable.road_postcard23,R.drawable.road_postcard24,
R.drawable.road_postcard25,R.drawable.road_postcard26,R.drawable.road_postcard27,
R.drawable.road_postcard28,R.drawable.road_postcard29,R.drawable.road_postcard30,
R.drawable.road_postcard31, R.drawable.road_postcard32,R.drawable.road_postcard33,
R.drawable.road_postcard34,R.drawable.road_postcard35
};

public PostCardAdapter( Context context ) {
    super();
    mContext = context;
}



@Override
public int getCount() {
    return PostCardResId.length;
}

/**
 * Returns null for every position; callers get the drawable id through getItemId or
 * getPostCardResourceId instead.
 */
@Override
public Object getItem( int arg0 ) {
    return null;
}

@Override
public long getItemId( int arg0 ) {
    return PostCardResId[arg0];
}

@Override
public View getView( int arg0, View arg1, ViewGroup arg2 ) {

    View view = arg1;
    if( view == null ){
        LayoutInflater mInflater = (LayoutInflater)mContext
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // Inflated with no parent, so layout parameters on the item's root element are not
        // applied.
        view = mInflater.inflate( R.layout.road_postcard_item, null );
    }

    ImageView postCardView =  (ImageView)view.findViewById(R.id.road_postcard_imageview);
    // A position equal to or past showpostcard gets the placeholder: with 5 revealed, positions
    // 0–4 show their cards and the rest the default.
    if (arg0<showpostcard) {
        postCardView.setBackgroundResource(PostCardResId[arg0]);
    } else {
        postCardView.setBackgroundResource(R.drawable.road_postcard_default);
    }

    return view;
}


public void setShowPostCardNumber( int showpostcardnumber ) {

    // Zero or a negative count reveals all 35 cards.
    if(showpostcardnumber <= 0) {
        showpostcard = PostCardResId.length;
    } else {
        showpostcard = showpostcardnumber;
    }
}

/**
 * There is no bounds check, so an index outside 0–34 throws ArrayIndexOutOfBoundsException.
 */
public int getPostCardResourceId(int selectindex) {
    return PostCardResId[selectindex];
}


}
