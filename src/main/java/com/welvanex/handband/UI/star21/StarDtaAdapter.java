/*
 * ListView adapter that shows one StarsAllData per row as four text fields: date, steps, target
 * and days. Rows are inflated once and reused through a ViewHolder. Each bind rewrites all four
 * texts and their colour, so a recycled row never keeps an earlier colour.
 */
package com.welvanex.handband.UI.star21;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;

import java.util.ArrayList;

public class StarDtaAdapter extends BaseAdapter {
	
	private Context context=null;
	private ArrayList<StarsAllData> listData=null;
	/**
	 * Both colours are read once from the application context when the adapter is created.
	 */
	int bluecolor= ThisApp.getContext().getResources().getColor(R.color.blue);
	int lightcoral= ThisApp.getContext().getResources().getColor(R.color.calorie_orange);
	public StarDtaAdapter(Context context, ArrayList<StarsAllData> listData) {
		super();
		this.context = context;
		this.listData = listData;
	
	}
	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.activity_road_passdatalist, null);
			vh=new ViewHolder();
			
			vh.datetext=(TextView) convertView.findViewById(R.id.datadate2);
			vh.stepstext=(TextView) convertView.findViewById(R.id.datastep2);
			vh.tagretext=(TextView) convertView.findViewById(R.id.datatarget2);
			vh.daystext=(TextView) convertView.findViewById(R.id.datadays2);
			
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
			}
		// The values are Strings, so setText(CharSequence) is used rather than a resource-id
		// lookup.
		StarsAllData redata=this.listData.get(arg0);
		vh.datetext.setText(redata.getDate());
		vh.stepstext.setText(redata.getStep());
		vh.tagretext.setText(redata.getTarget());
		vh.daystext.setText(redata.getDays());
		
		// States 1 shows the row in blue; any other value, including 0, uses the calorie_orange
		// colour.
		if(redata.getStates()==1){
			vh.datetext.setTextColor(bluecolor);
			vh.stepstext.setTextColor(bluecolor);
			vh.tagretext.setTextColor(bluecolor);
			vh.daystext.setTextColor(bluecolor);
		}else{
			vh.datetext.setTextColor(lightcoral);
			vh.stepstext.setTextColor(lightcoral);
			vh.tagretext.setTextColor(lightcoral);
			vh.daystext.setTextColor(lightcoral);
		}
		return convertView;
	}
	class ViewHolder{
		TextView datetext,stepstext,tagretext,daystext;
	}
	
	 
	

}
