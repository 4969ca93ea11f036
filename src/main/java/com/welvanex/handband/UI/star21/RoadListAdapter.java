/*
 * ListView adapter that shows the road cells built by RoadManager, one row per RoadCell. getView
 * inflates a row once and registers this adapter as the RoadView's node and photo listener. On
 * every bind it resizes the view to the cell's height and hands it the cell plus the
 * widgetLightarr and nextstop values shared by all rows. A photo tap opens ShareViewActivity for
 * the tapped index.
 */
package com.welvanex.handband.UI.star21;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ShareViewActivity;

import java.util.List;

public class RoadListAdapter extends BaseAdapter implements RoadView.OnNodeClickListener, RoadView.OnPhotoClickListener {
	private Context					context				= null;
	private List<RoadCell>			listCell			= null;
	
	private DimenUtils				dimen 				= null;
	private List<Point>				widgetLightarr 		= null;
	String                          nextstop            = null;
	private AnimationSet 			aniSet				= null;
	private final static int 		ANIMATIONEACHOFFSET = 600;
	
	public RoadListAdapter(Context context, List<RoadCell> list,List<Point> widgetLight,String nextstops) {
		super();
		this.context 		= context;
		// All sizes passed to dimen are in a 720 by 1280 reference layout; getView uses width 719
		// and the cell's ROAD_HEIGHT value.
		dimen				= new DimenUtils(this.context, 720, 1280);
		this.listCell 		= list;
		this.widgetLightarr = widgetLight;
		this.nextstop       = nextstops;
	}

	
	@Override
	public int getCount() {
		return this.listCell.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listCell.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.activity_road_listroad_item, null);
			vh.roadCell = (RoadView)convertView.findViewById(R.id.roadCell);
			// Listeners are attached only when a row is inflated; recycled rows keep them, since
			// this adapter is the listener for every row.
			vh.roadCell.setOnNodeClickListener(this);
			vh.roadCell.setOnPhotoClickListener(this);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		RoadCell RC = this.listCell.get(position);
		
		this.dimen.setSizeHorizontal(vh.roadCell, 719, RC.cellHeight);
		vh.roadCell.setRoadCell(RC,widgetLightarr,nextstop);
		
		return convertView;
	}
	
	
	private final class ViewHolder {
		public RoadView roadCell = null;
	}


	@Override
	public void onNodeClick(int index) {
		
	}


	@Override
	public void onPhotoClick(int index) {

		PostCardAdapter mPostCardAdapter =new PostCardAdapter(context);
		
		Intent intent = new Intent(context,
				ShareViewActivity.class);
		intent.putExtra("arg2", index);

		// img_id is the PostCardAdapter item id for the same index that is also sent as arg2.
		intent.putExtra("img_id", mPostCardAdapter.getItemId(index));
		context.startActivity(intent);
	}

}
