/*
 * Holds one row of already formatted text for StarDtaAdapter plus a states code; the adapter
 * colours the row blue only when states is 1.
 */
package com.welvanex.handband.UI.star21;

public class StarsAllData {
	String mDate;
	int states;
	String  mStep;
	String  mTarget;
	String  mDays;
	
	StarsAllData(String aDate,String aStep,String aTarget,String aDays,int aStates){
		this.mDate=aDate;
		this.states=aStates;
		this.mStep=aStep;
		this.mTarget=aTarget;
		this.mDays=aDays;
		
	}
	public String getDate(){
		return mDate;
	}
	public String getStep(){
		return mStep;
	}
	public String getTarget(){
		return mTarget;
	}
	public String getDays(){
		return mDays;
	}
	public int getStates(){
		return states;
	}
}
