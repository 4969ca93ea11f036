/*
 * Holds one day of band data as plain strings, with one field per value and a getter and setter
 * for each. JsondateUtil.getDatainfo builds one instance per day index and fills it through the
 * setters, and the resulting list is carried in the JsonData_2 payload and in ServerRet. Numbers
 * are stored as their text form, goal flags as "1" or "0", and some fields pack several values
 * joined by underscores.
 */
package JsonData;

/**
 * No constructor is declared, so every field starts as null until its setter runs; a field the
 * builder does not set stays null.
 */
public class Datainfo  {
    //步数
	private String detailSteps;
    //卡路里
	private String calories;	
	//卡路里是否达成
	private String caloriesGoal; 
	//活动时间
	private String activeTime;
	//最后上传的时间
	private String lastUpdate;
	//跑步距离
	private String runDistance;
	//	按时睡觉
	private String ontimeSleep;	
	//	距离数据
	private String detailDistance;
	//	跑步数目
	private String runSteps;
	//步行数据
	private String walkSteps;
	// 睡眠数据
	private String detailSleep;    
	//步行距离
	private String walkDistance;
	//时间
	private String date;
	//活动时长
	private String totalActivetime;	
	//步数目标
	private String target;
    //步数是否达成
	private String stepGoal;
	//卡路里目标
	private String calorietarget;
	//	总的距离
	private String totalDistance;  
	//	总睡眠时间
	private String total_time;
	//深浅睡眠
	private String deep_sleep;
	/**
	 * Light sleep for the day, filled from getSleepDBT's daily light-sleep list in the same loop
	 * step as deep_sleep.
	 */
	private String light_sleep;
	//睡眠时长
	private String sleepTime;     
	//	开始睡眠时间
	private String start_time;
	//	结束睡眠时间
	private String end_time;
	//	觉醒时间
	private String awake_time;
	//	闹铃设置
	private String alertDict;
	//设备号
	private String deviceID;
	//睡眠目标
	private String sleepGoal;
	/**
	 * Device id for the day, taken from the original device-id list at the same index as the other
	 * daily values.
	 */
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	/**
	 * Alarm settings string for the day, copied unchanged from getSleepDBT.getSleepAlarmDatas.
	 */
	public String getAlertDict() {
		return alertDict;
	}
	public void setAlertDict(String alertDict) {
		this.alertDict = alertDict;
	}
	public String getTotal_time() {
		return total_time;
	}
	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getDeep_sleep() {
		return deep_sleep;
	}
	public void setDeep_sleep(String deep_sleep) {
		this.deep_sleep = deep_sleep;
	}
	public String getLight_sleep() {
		return light_sleep;
	}
	public void setLight_sleep(String light_sleep) {
		this.light_sleep = light_sleep;
	}
	public String getAwake_time() {
		return awake_time;
	}
	public void setAwake_time(String awake_time) {
		this.awake_time = awake_time;
	}
	public String getCalorietarget() {
		return calorietarget;
	}
	public void setCalorietarget(String calorietarget) {
		this.calorietarget = calorietarget;
	}
	public String getTotalActivetime() {
		return totalActivetime;
	}
	public void setTotalActivetime(String totalActivetime) {
		this.totalActivetime = totalActivetime;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The accessor names spell Detailsteps with a lower-case s, although the field is detailSteps.
	 * The value is five strings joined by underscores, in this order: step upload data, calorie
	 * upload data, original step data, original calorie data and original sleep data.
	 */
	public String getDetailsteps() {
		return detailSteps;
	}
	public void setDetailsteps(String detailsteps) {
		this.detailSteps = detailsteps;
	}
	public String getCalories() {
		return calories;
	}
	public void setCalories(String calories) {
		this.calories = calories;
	}
	/**
	 * Holds "1" when the day's calorie total is at or above its calorie target and "0" otherwise,
	 * as computed by JsondateUtil.getgold.
	 */
	public String getCaloriesGoal() {
		return caloriesGoal;
	}
	public void setCaloriesGoal(String caloriesGoal) {
		this.caloriesGoal = caloriesGoal;
	}
	/**
	 * Holds the original activity-time data, an underscore, then the hour of the last update
	 * without a leading zero; for example, data X updated at 07:45 gives "X_7".
	 */
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	/**
	 * Last update in whole seconds: the millisecond timestamp divided by 1000 with the remainder
	 * dropped. It stays null when that day's timestamp is null.
	 */
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public String getOntimeSleep() {
		return ontimeSleep;
	}
	public void setOntimeSleep(String ontimeSleep) {
		this.ontimeSleep = ontimeSleep;
	}
	public String getDetailDistance() {
		return detailDistance;
	}
	public void setDetailDistance(String detailDistance) {
		this.detailDistance = detailDistance;
	}
	public String getWalkSteps() {
		return walkSteps;
	}
	public void setWalkSteps(String walkSteps) {
		this.walkSteps = walkSteps;
	}
	public String getDetailSleep() {
		return detailSleep;
	}
	public void setDetailSleep(String detailSleep) {
		this.detailSleep = detailSleep;
	}
	public String getWalkDistance() {
		return walkDistance;
	}
	public void setWalkDistance(String walkDistance) {
		this.walkDistance = walkDistance;
	}
	public String getRunDistance() {
		return runDistance;
	}
	public void setRunDistance(String runDistance) {
		this.runDistance = runDistance;
	}
	/**
	 * Holds "1" when the day's step total reaches the step target and "0" otherwise; equality
	 * counts as reached.
	 */
	public String getStepGoal() {
		return stepGoal;
	}
	public void setStepGoal(String stepGoal) {
		this.stepGoal = stepGoal;
	}
	public String getRunSteps() {
		return runSteps;
	}
	public void setRunSteps(String runSteps) {
		this.runSteps = runSteps;
	}
	public String getTotalDistance() {
		return totalDistance;
	}
	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	/**
	 * The day's sleep amount as the text of a float, for example "7.5".
	 */
	public String getSleepTime() {
		return sleepTime;
	}
	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}
	/**
	 * Holds "1" when sleepTime is at least the fixed target of 8.0 used by the builder, and "0"
	 * otherwise.
	 */
	public String getSleepGoal() {
		return sleepGoal;
	}
	public void setSleepGoal(String sleepGoal) {
		this.sleepGoal = sleepGoal;
	}



}
