/*
 * Plain holder of the profile. Every value, numbers and dates included, is kept as a String, so
 * callers parse and format it themselves. Each getter and setter returns or stores the reference
 * as given, with no checks, and a field left unset stays null.
 */
package JsonData;

/**
 * The user's profile as it goes to and comes from the server (the JSON keys are the field names);
 * step carries the stride.
 */
public class UserData {

	private String username;
	private String birth;
	private String sex;
	/**
	 * Height and weight are text, so a caller must parse them before doing any arithmetic with
	 * them.
	 */
	private String height;
	private String weight;
	private String goal;
	private String currentDay;
	private String historyMaxDay;
	/**
	 * Kept as a String, not a boolean, so callers compare text to test it.
	 */
	private String isEngage;
	private String databaseVersion;
	private String lastUpdate;
	private String step;
	private String pic;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGoal() {
		return goal;
	}

	public void setGoal(String goal) {
		this.goal = goal;
	}

	public String getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}

	public String getHistoryMaxDay() {
		return historyMaxDay;
	}

	public void setHistoryMaxDay(String historyMaxDay) {
		this.historyMaxDay = historyMaxDay;
	}

	public String getIsEngage() {
		return isEngage;
	}

	public void setIsEngage(String isEngage) {
		this.isEngage = isEngage;
	}

	public String getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	/**
	 * pic has a getter but no setter in this class.
	 */
	public String getPic() {
		return pic;
	}
}
