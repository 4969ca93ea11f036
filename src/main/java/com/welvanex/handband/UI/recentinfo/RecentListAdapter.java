/*
 * Renders each RecentData as one row of the recent_item layout, over a list it holds by reference
 * rather than copying. getView reuses inflated rows through a ViewHolder kept in the view's tag.
 * It shows either the activity part or the sleep part of the row, depending on which fields are
 * null, and shows the date only on the first row of each run of equal dates.
 */
package com.welvanex.handband.UI.recentinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.handband.R;

import java.util.List;

public class RecentListAdapter extends BaseAdapter {
    static final String TAG = "RecentListAdapter";
    private Context context = null;
    /**
     * Held by reference, so getCount and getView always read the caller's current list.
     */
    private List<RecentInfoActivity.RecentData> listData = null;

    public RecentListAdapter(Context context, List<RecentInfoActivity.RecentData> list) {
        this.context = context;
        this.listData = list;

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates the row and looks up its text views only when no view is given to recycle; a
        // recycled row reuses the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recent_item, null);
            viewHolder = new ViewHolder();
            viewHolder.datetext = (TextView)view.findViewById(R.id.time_line);
            viewHolder.timetext = (TextView) view.findViewById(R.id.time_text_view);
            viewHolder.steptext = (TextView) view.findViewById(R.id.step_text_view_value);
            viewHolder.calorietext = (TextView) view.findViewById(R.id.calorie_text_view_value);
            viewHolder.distancetext = (TextView) view.findViewById(R.id.distance_text_view_value);
            viewHolder.timetext2 = (TextView) view.findViewById(R.id.time_text_view2);
            viewHolder.sleeptext = (TextView) view.findViewById(R.id.sleep_time_value);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // These four containers are looked up on every call, because the holder does not keep
        // them.
        RelativeLayout relative_image_text1 = (RelativeLayout) view.findViewById(R.id.relative_image_text);
        LinearLayout recent_text_relative1 = (LinearLayout) view.findViewById(R.id.recent_text_relative);
        RelativeLayout relative_image_text2 = (RelativeLayout) view.findViewById(R.id.relative_image_text2);
        LinearLayout recent_text_relative22 = (LinearLayout) view.findViewById(R.id.recent_text_relative22);

        RecentInfoActivity.RecentData ri = listData.get(i);
        viewHolder.datetext.setText(ri.getDate());
        viewHolder.timetext.setText(ri.getTime());
        viewHolder.steptext.setText(ri.getStep());
        viewHolder.calorietext.setText(ri.getCaloire());
        viewHolder.distancetext.setText(ri.getMdistance());
        // Both time views get the same text; only the one in the visible part of the row is seen.
        viewHolder.timetext2.setText(ri.getTime());
        viewHolder.sleeptext.setText(ri.getSleep());


        // 运动数据与睡眠数据使用不同的布局
        if(ri.getStep()!=null&&ri.getCaloire()!=null&&ri.getMdistance()!=null&&ri.getSleep()==null){
            relative_image_text1.setVisibility(View.VISIBLE);
            recent_text_relative1.setVisibility(View.VISIBLE);
            relative_image_text2.setVisibility(View.GONE);
            recent_text_relative22.setVisibility(View.GONE);
        }else{
            relative_image_text1.setVisibility(View.GONE);
            recent_text_relative1.setVisibility(View.GONE);
            relative_image_text2.setVisibility(View.VISIBLE);
            recent_text_relative22.setVisibility(View.VISIBLE);
        }

        // The date shows on the first row and wherever it differs from the row above. Every branch
        // sets visibility because rows are recycled, and INVISIBLE rather than GONE keeps the
        // date's space in the layout.
        if (i == 0) {
            viewHolder.datetext.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(listData.get(i - 1).getDate(), listData.get(i).getDate())) {
            viewHolder.datetext.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.datetext.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches the seven text views of one inflated row so recycled rows skip findViewById for them.
     */
    class ViewHolder {
        TextView datetext;
        TextView timetext;
        TextView steptext;
        TextView calorietext;
        TextView distancetext;
        TextView timetext2;
        TextView sleeptext;
    }

    public class ViewHolder2 {
    }

}
