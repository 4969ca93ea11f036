/*
 * Turns a list of HandBandData records into per-day Datainfo objects, maps a HandBandUser onto
 * UserData, and wraps both with a version string in a JsonData_2 payload. getDatainfo first asks
 * the step, calorie, distance, activity-time and sleep helpers for parallel per-day lists, then
 * walks them with a shared index, so every list must line up day for day with the step upload
 * list. Small helpers turn values into goal flags and timestamps into hours. Two file writers
 * store text or a bitmap at a given path, printing and swallowing any error.
 */
package JsonData;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.welvanex.handband.UI.Calorie.getCalorieDB;
import com.welvanex.handband.UI.sleep.getSleepDBT;
import com.welvanex.handband.UI.step.getActivityTimeDB;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has only static methods and keeps no state between calls.
 */
public class JsondateUtil {
    //获取每天数据信息
    
    public static ArrayList<Datainfo>getDatainfo(Context context,List<HandBandData>hbdataList){
    	//步数数据
        ArrayList<String>stepdata=getStepDB.getStepUploadData(hbdataList);
       //卡路里数据
        ArrayList<String>caldata=getCalorieDB.getUploadCaldata(hbdataList);
        //调用源数据
        ArrayList<String>originalStepdata=getStepDB.getOriginalStepdata(hbdataList);
        //调用卡路里原始数据
        ArrayList<String>originalCaldata=getCalorieDB.getOriginalUploadCaldata(hbdataList);
        //睡眠原始数据
        ArrayList<String>originalSleepdata=getCalorieDB.getOriginalUploadSleepdata(hbdataList);
        //原始distance
        ArrayList<String>originalDistance=getDistanceDB.getOriginalDistancedata(hbdataList);
        //调用活动时间源数据
        ArrayList<String>originalAxtivityTime =getActivityTimeDB.getOriginalAxtivityTimeData(hbdataList);
        //调用睡眠上传数据
        ArrayList<String>sleepdata=getDistanceDB.getUploadSleeDaysData(hbdataList);
        //调用卡路里每天总量
        ArrayList<Integer>totalcalDaysValues=getCalorieDB.getCalDaysValues(hbdataList);
        //调用步数每天总量
        ArrayList<Integer>totlastepDaysValues=getStepDB.getStepDaysValues(hbdataList);
        //调用活动时间每天值
        ArrayList<Integer>totalactivitytimeDaysValues=getActivityTimeDB.getActivitytimeDaysValues(hbdataList);
        //获取运动距离总和
        ArrayList<Float>totaldistance=getDistanceDB.getdistanceDaysValues(hbdataList);
        //获取跑步数目
        ArrayList<Integer>runningSteps=getStepDB.getuploadRunSteps(hbdataList);
        //获取行走数目
        ArrayList<Integer>walkingSteps=getStepDB.getuploadWalkSteps(hbdataList);
       
        //跑步距离
        ArrayList<Float>rundistance=getDistanceDB.getRunDistancedata(totlastepDaysValues, runningSteps, totaldistance);
        //行走距离
        ArrayList<Float>walkdistance=getDistanceDB.getWalkDistancedata(totaldistance, rundistance);

        //最后更新时间戳
        ArrayList<String>lastUpdatetime=getActivityTimeDB.getLastUpdateTime(hbdataList);
        //每天的时间
        getActivityTimeDB.getDate(hbdataList);
    
        //步数目标
        ArrayList<Integer>target=getStepDB.getorignaltarget(hbdataList);
        // 卡路里目标
        ArrayList<Integer>calorietarget=getStepDB.gecalorietarget(hbdataList);
        //睡眠时间
        ArrayList<Float>sleepTime=getSleepDBT.getallDaySleep(hbdataList);
        //获取时间
        ArrayList<String>date1=getStepDB.getdate(hbdataList);
        //获取设备号
        ArrayList<String>device_idArr=getStepDB.getOriginalDeviceIddata(hbdataList);

        //睡眠总时间
        ArrayList<String>totalSleepTimes=getSleepDBT.getallDayToatalSleep(hbdataList);
        //深睡时间
        ArrayList<String>daysDeepSleepTimes=getSleepDBT.getallDayToatalDeepSleep(hbdataList);
        //浅睡时间
        ArrayList<String>daysLightSleepTimes=getSleepDBT.getallDayToatalLightSleep(hbdataList);
        //觉醒时间
        ArrayList<String>daysAwakeSleepTimes=getSleepDBT.getallDayToatalAwakeSleep(hbdataList);
        //开始睡觉时间
        ArrayList<String>startSleepTimes=getSleepDBT.getallDayStartSleepTime(hbdataList);
        //结束睡觉时间
        ArrayList<String>endSleepTimes=getSleepDBT.getallDayEndSleepTime(hbdataList);
        //闹铃设置
        ArrayList<String>alertDicts=getSleepDBT.getSleepAlarmDatas(hbdataList);
        //获取按时睡觉
        ArrayList<String>ontimeSleeps=getSleepDBT.getOntimesleepData(hbdataList);
        
        
        // Fixed sleep goal compared with each day's sleepTime by getsleepgold: 7.5 gives "0" and
        // 8.0 gives "1".
        float sleeptarget=8.0f;
                 
         ArrayList<Datainfo>allday=new ArrayList<Datainfo>();
       // The step upload list sets the number of days. Every other list is read at the same index,
       // so each must have at least as many entries as stepdata and be in the same day order.
       for(int i=0;i<stepdata.size();i++){
    	 // A fresh record is made for each day, so nothing is shared between iterations.
    	 Datainfo jdata_day=new Datainfo();
    	//获取步数数据
    	String detailsteps=stepdata.get(i)+"_"+caldata.get(i)+"_"+originalStepdata.get(i)+"_"+originalCaldata.get(i)+"_"+originalSleepdata.get(i);
    	// The five lists are joined in this fixed order with "_" separators, giving for example
    	// "a_b_c_d_e". A null entry becomes the text "null" through string concatenation.
    	jdata_day.setDetailsteps(detailsteps);
    	 
    	String calories=String.valueOf(totalcalDaysValues.get(i));
    	jdata_day.setCalories(calories);
    	
    	// Unboxes the day's calorie target and total; getgold yields "1" when total >= target, so
    	// a target of 300 with a total of 280 gives "0".
    	String caloriesGoal=getgold(calorietarget.get(i),totalcalDaysValues.get(i));
    	jdata_day.setCaloriesGoal(caloriesGoal);
       
    	
    	// Appends the update hour taken from the raw millisecond timestamp; for example, activity
    	// data "D" with an update at 21:10 gives "D_21".
    	String activeTime=originalAxtivityTime.get(i)+"_"+getcurrenttime(lastUpdatetime.get(i));
    	jdata_day.setActiveTime(activeTime);
    	
       String lastUpdate=lastUpdatetime.get(i);
       if(lastUpdate!=null){
       // The stored timestamp is in milliseconds, and integer division gives whole seconds:
       // 1,500,000,000,999 becomes 1,500,000,000.
       Long relastUpdate=Long.parseLong(lastUpdate)/1000;
       jdata_day.setLastUpdate(String.valueOf(relastUpdate));
       Log.e("ooooooooooooooooooooooooooooooooooooooooooooooo", ""+relastUpdate);
       }
       
       String ontimeSleep=ontimeSleeps.get(i);
       jdata_day.setOntimeSleep(ontimeSleep);
       
      String detailDistance=originalDistance.get(i);
      jdata_day.setDetailDistance(detailDistance);
      
      String walkSteps=String.valueOf(walkingSteps.get(i));
      jdata_day.setWalkSteps(walkSteps);
      
      String detailSleep=sleepdata.get(i);
      jdata_day.setDetailSleep(detailSleep);
      
     // Walking and running distances come from the getDistanceDB helpers, which derive them from
     // the daily totals and running steps. String.valueOf on a Float gives text such as "1.25".
     String walkDistance=String.valueOf(walkdistance.get(i));
     jdata_day.setWalkDistance(walkDistance);
     
     String runDistance=String.valueOf(rundistance.get(i));
     jdata_day.setRunDistance(runDistance);
     
     // Uses the same rule as the calorie flag: a target of 8000 with 8000 steps gives "1" because
     // equality counts as reached.
     String stepGoal = getgold(target.get(i), totlastepDaysValues.get(i));
     jdata_day.setStepGoal(stepGoal);
     
     String runSteps=String.valueOf(runningSteps.get(i));
     jdata_day.setRunSteps(runSteps);
     
     String totalDistance=String.valueOf(totaldistance.get(i));
     jdata_day.setTotalDistance(totalDistance);
     
     String sleepTimes=String.valueOf(sleepTime.get(i));
     jdata_day.setSleepTime(sleepTimes);
     
     // Uses the fixed target above rather than a per-day list.
     String sleepgold=getsleepgold(sleeptarget, sleepTime.get(i));
     jdata_day.setSleepGoal(sleepgold);
     
    
     String dates=date1.get(i);
     jdata_day.setDate(dates);
     
     String totalActivitetime=String.valueOf(totalactivitytimeDaysValues.get(i));
     jdata_day.setTotalActivetime(totalActivitetime);

     // The targets used for the goal flags above are also stored as text.
     String steptarget=String.valueOf(target.get(i));
     jdata_day.setTarget(steptarget);
     
     String calorietargetarrs=String.valueOf(calorietarget.get(i));
     jdata_day.setCalorietarget(calorietargetarrs);
     
    //睡眠总时间
     String totalsleeptimes=totalSleepTimes.get(i);
     jdata_day.setTotal_time(totalsleeptimes);
    //深睡时间
     String daysdeepsleeptime=daysDeepSleepTimes.get(i);
     jdata_day.setDeep_sleep(daysdeepsleeptime);
    //浅睡时间
     String dayslightsleeptime=daysLightSleepTimes.get(i);
     jdata_day.setLight_sleep(dayslightsleeptime);
     //觉醒时间
     String daysawakesleeptime=daysAwakeSleepTimes.get(i);
     jdata_day.setAwake_time(daysawakesleeptime);
     
     //开始睡觉时间
     String startsleeptime=startSleepTimes.get(i);
     jdata_day.setStart_time(startsleeptime);
     
    //结束睡觉时间
     String endsleeptime=endSleepTimes.get(i);
     jdata_day.setEnd_time(endsleeptime);
     
    //闹铃设置
     String alertDict=alertDicts.get(i);
     jdata_day.setAlertDict(alertDict);
     
    //设备id
     String deviceId=device_idArr.get(i);
     jdata_day.setDeviceID(deviceId);
    	// Records are appended in index order, so the result follows the day order of stepdata.
    	allday.add(jdata_day);
       }
     return allday;
    }
    /**
     * 个人的用户信息
     * @param user
     * @return
     */
    public static UserData geUserData(HandBandUser user){
    	// Returned as null when no user is given.
    	UserData userdata=null;
    	if(user!=null){
		String username = user.getName();
		user.getEmail();
		user.getToken();
		String userSex = user.getSex();// 用户性别
		String userBirth = user.getBirthday();
		user.getAge();// 用户年龄
		String userWeight = user.getWeight();
		String userHeight = user.getHeight();

		// 通过检测的天数
		user.getFirstDaySteps(); // 首日步数
		user.getSecondDaySteps(); // 次日步数
		user.getThirdDaySteps(); // 第三日步数
		user.getAvgSteps(); // 日均步数

		String stertUp=user.getStartupFlag();
		String stepgoald = user.getGoalSteps();// 步数目标
		String currentday = user.getCurrentPassDays();// 当前通过的天数
		String historymaxday = user.getHistoryMaxDays();// 历史累计通过的最大天数

		String verson = user.getDatabaseVersion();// 数据库版本
		String lastUpdate = user.getLastUpdateDate(); // 最后更新时间

		String mstride=user.getStride();
		user.getUserBaseInfoFlag();
		 userdata=new UserData();
    	userdata.setUsername(username);
    	userdata.setBirth(userBirth);
    	userdata.setCurrentDay(currentday);
    	userdata.setDatabaseVersion(verson);
    	userdata.setSex(userSex);
    	userdata.setHeight(userHeight);
    	userdata.setHistoryMaxDay(historymaxday);
    	userdata.setWeight(userWeight);
    	userdata.setGoal(stepgoald);
    	// The startup flag is stored under the isEngage property, and the stride under step.
    	userdata.setIsEngage(stertUp);
    	userdata.setLastUpdate(lastUpdate);
    	userdata.setStep(mstride);
    	}
    	return userdata;

    }
    /**
     * 组装上传的数据，只填入非空的部分
     * @param user
     * @param verson
     * @param data
     * @return
     */
    public static JsonData_2 getJsondata(UserData user,String verson,ArrayList<Datainfo>data){
    	// A null argument leaves the matching property of the new payload unset rather than
    	// setting it to null.
    	JsonData_2 jsondata=new JsonData_2();
    	if(user!=null){
    		jsondata.setUserinfo(user);
    	}
    	if(verson!=null){
    		jsondata.setVersion(verson);
    	}
    	if(data!=null){
    		jsondata.setData(data);
    	}
    	return jsondata;
    }
    /**
     * 按时睡觉以及切醒设置
     * @param sleeptime
     * @param waketime
     * @return
     */
    public static String Ontime(int sleeptime,int waketime){
        // Each flag becomes "1" only when its argument is exactly 1; any other value gives "0".
        // For example, (1, 2) returns "1_0".
        String sleep="0";
        String wake="0";
        if(sleeptime==1){
        	sleep="1";
        }
        if(waketime==1){
        	wake="1";
        }
        return sleep+"_"+wake;
    }
//    时间戳获取小时
    public static String getcurrenttime(String lastUpdateTime){
//    	获取时间数据
		long lastTime=Long.parseLong(lastUpdateTime);
	    // Formats the millisecond timestamp as HH:mm in the device's default time zone, then
	    // parses the hour part as an int, which drops a leading zero: "07:45" gives "7". The input
	    // must be numeric text, because Long.parseLong throws otherwise.
	    Date date = new Date(lastTime);//时间戳转换成时间 
	    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
	    String values=formatter2.format(date); 
		  int currentime=Integer.parseInt((values.split(":"))[0]);
		  String currenttime_str=String.valueOf(currentime);
		  return currenttime_str;
    }
    /**
     * 是否达成目标
     * @param target
     * @param values
     * @return
     */
    public static String getgold(int target,int values){
       // Reaching the target exactly counts as achieved, and with a target of 0 any non-negative
       // value yields "1".
       int gold; 
       if(values>=target){
    	   gold=1;
       }else{
    	   gold=0;
       }
    	return String.valueOf(gold);
    }
    /**
     * 睡眠是否达成目标
     * @param target
     * @param values
     * @return
     */
    public static String getsleepgold(float target,float values){
        
       // Float version of getgold: a target of 8.0 with a value of 7.99 gives "0".
       int gold; 
       if(values>=target){
    	   gold=1;
       }else{
    	   gold=0;
       }
    	return String.valueOf(gold);
    }
	
	
	/**
	 * Creates any missing parent folders and the file, then writes the whole string through a
	 * non-appending FileWriter, so earlier content is replaced. Any exception is printed and
	 * swallowed, so callers get no signal of failure.
	 */
	public static void writejsondata(String filePath,String s){
		try {
			File file = new File(filePath);
			if(!file.exists()){
				File dir = file.getParentFile();
				if(!dir.exists()){ //不存在创建文件夹
					dir.mkdirs();
				}
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file);				
			fw.write(s,0,s.length());
			
			Log.e("=================================eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee===firthpath", new StringBuilder(String.valueOf(filePath)).toString());
			// Flushing before close pushes buffered characters out to the file.
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	} 

	/**
	 * Creates missing parent folders, then writes the bitmap as PNG to bitName, replacing any
	 * existing file. The quality value 100 has no effect because PNG is lossless. Errors are
	 * printed, not thrown.
	 */
	public static void  saveMyBitmap(Bitmap mBitmap,String bitName)  {
		// 保存文件到指定路径
		try {
			
			File f = new File(bitName);
			if(!f.exists()){
				File dir = f.getParentFile();
				if(!dir.exists()){ //不存在创建文件夹
					dir.mkdirs();
				}
			}
		
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
     
}
