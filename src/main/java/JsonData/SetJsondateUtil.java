/*
 * Turns server JSON strings into local handband records. getDatainfo wraps a JSON array as
 * {"data":...}, maps it with Nutz Json onto ServerRet, and builds one HandBandData per entry,
 * filling defaults where fields are missing. getUserinfo does the same with {"userinfo":...} to
 * build a HandBandUser and derive step summaries through getStepDB. While doing so it stores the
 * picture URL in the static mpic and then calls initUserInfo, which reads mpic and may start a
 * thread that downloads the icon with getImageBitmap and saves it to HandBandDB.
 */
package JsonData;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

public class SetJsondateUtil {
	private static final String TAG = SetJsondateUtil.class.getSimpleName();
	private static HandBandDB mHandBandDB;
	private static String email;
	private static String iciontime;
	private static String mpic;
	private static String icionpic;

	/**
	 * Returns null when the input is null or "false". It stops at the first entry that throws or
	 * has no detail steps, and then returns only the records built before that entry.
	 */
	public static ArrayList<HandBandData> getDatainfo(String jsonString) {
		ArrayList<HandBandData> handbanddata = new ArrayList<HandBandData>();
		ArrayList<HandBandData> handbanddataarr = new ArrayList<HandBandData>();

		Log.e(
				"++++++++++++++++++++++++++++++++++++++++++++++++++++++username",
				jsonString);

		if (jsonString != null && !jsonString.equals("false")) {
			// The wrapper object lets Nutz map the bare array onto the data field of ServerRet.
			String data = "{\"data\":" + jsonString + "}";
			ServerRet obj = Json.fromJson(ServerRet.class, data);

			ArrayList<Datainfo> jsondata = obj.data;
			Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++++jsondata.get(0).getDate():",
					jsondata.size() + "");

			for (int i = 0; i < jsondata.size(); i++) {
				HandBandData hbdata = new HandBandData();
				try {
					String date = jsondata.get(i).getDate();

					if (date != null) {
						hbdata.setDateTime(date);
					}

					// seconds to milliseconds
					String lastupdate = jsondata.get(i).getLastUpdate();
					// With "120" the stored value is "120000", and a null or empty value is stored
					// as "0".
					long update = 0;
					if (lastupdate != null && !lastupdate.equals("")) {
						update = Long.parseLong(lastupdate) * 1000;
					}

					String mlastupdate = String.valueOf(update);
					hbdata.setLastUpdate(mlastupdate);

					String mtotalcallories = jsondata.get(i).getCalories();
					float totalcalorie = 0;
					if (mtotalcallories != null && !mtotalcallories.equals("")) {
						totalcalorie = Float.parseFloat(mtotalcallories);
					}

					String mtotaldistance = jsondata.get(i).getTotalDistance();
					float totaldistance = 0;
					if (mtotaldistance != null && !mtotaldistance.equals("")) {
						totaldistance = Float.parseFloat(mtotaldistance);
					}

					String mwalksteps = jsondata.get(i).getWalkSteps();
					int walksteps = 0;
					if (mwalksteps != null && !mwalksteps.equals("")) {
						walksteps = Integer.parseInt(mwalksteps);
					}

					String mrunsteps = jsondata.get(i).getRunSteps();
					int runsteps = 0;
					if (mrunsteps != null && !mrunsteps.equals("")) {
						runsteps = Integer.parseInt(mrunsteps);
					}

					// Walk and run steps are summed, so 3000 walk and 500 run give 3500.
					int totalsteps = walksteps + runsteps;

					// Calorie is truncated toward zero, so "12.9" is stored as 12. Distance goes up
					// divided by 100 and comes back in the stored hundredths.
					hbdata.setTotalCalorie((int) totalcalorie);
					// For example, "1.234" becomes 123.4 and rounds to 123.
					hbdata.setTotalDistance(Math.round(totaldistance * 100));
					hbdata.setTotalStep(totalsteps);

					String sleeptime = jsondata.get(i).getSleepTime();
					float msleeptime = 0;
					if (sleeptime != null && !sleeptime.equals("")) {
						msleeptime = Float.parseFloat(sleeptime);
					}
					// Sleep time is truncated like calorie, so "7.8" is stored as 7.
					hbdata.setSleepTime((int) msleeptime);

					String detaildistance = jsondata.get(i)
							.getDetailDistance();
					String activity = jsondata.get(i).getActiveTime();
					String detailcalorie;
					String details = jsondata.get(i).getDetailsteps();

					// The default holds no "_", so the split below keeps the whole default string
					// as element 0.
					if (activity == null) {
						activity = "0,0,0,0,0,0,0,0,0,0,0,0";
					}

					String[] splitactivity = activity.split("_");
					// Returning here ends the loop, so this entry and every later entry are
					// dropped while earlier ones are kept.
					if (details == null) {
						return handbanddataarr;
					}
					// Detail steps are "_"-separated with the step detail at index 2. Calorie and
					// sleep sit at indexes 3 and 4 when present. With fewer than four parts,
					// calorie is derived from index 1 and sleep comes from its own field. Fewer
					// than three parts makes index 2 throw, which is caught below.
					String[] splitdetail = details.split("_");
					String detailstep = splitdetail[2];
					String detailsleep;
					if (splitdetail.length >= 5) {
						detailcalorie = splitdetail[3];
						detailsleep = splitdetail[4];
					} else if (splitdetail.length >= 4) {
						detailcalorie = splitdetail[3];
						detailsleep = jsondata.get(i).getDetailSleep();
					} else {
						String calstr = splitdetail[1];
						detailcalorie = getStepDB.getOriginalcal(calstr);
						detailsleep = jsondata.get(i).getDetailSleep();
					}

					hbdata.setDetailCalorie(detailcalorie);
					hbdata.setDetailStep(detailstep);

					// Only the text before the first "_" of the activity string is kept.
					String detailactivity = splitactivity[0];
					hbdata.setDetailDistance(detaildistance);
					hbdata.setmDetailActive(detailactivity);
					hbdata.setDetailSleep(detailsleep);

					String stepgold = jsondata.get(i).getTarget();
					// A missing, empty or "0" step goal becomes "4700".
					if (stepgold == null || stepgold.equals("")
							|| stepgold.equals("0")) {
						stepgold = "4700";
					}

					String caloriegold = jsondata.get(i).getCalorietarget();
					if (caloriegold == null || caloriegold.equals("")
							|| caloriegold.equals("0")) {
						caloriegold = "2000";
					}

					// A non-numeric calorie goal throws here and ends parsing through the catch
					// below. A value such as "1200" falls under 1500 and is replaced by "2000".
					int caloriegolds = Integer.valueOf(caloriegold);

					if (caloriegolds < 1500) {
						caloriegold = "2000";
					}

					// a range such as 3001-5000 keeps its lower bound
					if (stepgold.indexOf("-") != -1) {
						String[] msptepgold = stepgold.split("-");
						if (msptepgold.length >= 2) {
							stepgold = msptepgold[0];
						}
					}

					String sleepalarmdata = jsondata.get(i).getAlertDict();
					// The default alarm is the JSON {"bed":"0","wake":"0"}.
					if (sleepalarmdata == null || sleepalarmdata.equals("")) {
						String bed1 = "{\"bed\":\"";
						String bed2 = "\",";
						String wake1 = "\"wake\":\"";
						String wake2 = "\"}";
						sleepalarmdata = bed1 + "0" + bed2 + wake1 + "0"
								+ wake2;
					}
					hbdata.setmSleepAlarmTime(sleepalarmdata);
					hbdata.setmStepGoal(Integer.parseInt(stepgold));
					hbdata.setmCalorieGoal(Integer.parseInt(caloriegold));
					// Every record is tagged with user id 1.
					hbdata.setUserId(1);
					String deviceid = jsondata.get(i).getDeviceID();
					if (deviceid != null) {
						hbdata.setMdeviceId(deviceid);
					} else {
						hbdata.setMdeviceId("");
					}
					handbanddataarr.add(hbdata);
				} catch (Exception e) {
					Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++ggggggggggggggggggggggggggg",
							handbanddataarr.size() + "");
					return handbanddataarr;
				}

			}
		} else {
			handbanddataarr = null;
		}
		return handbanddataarr;
	}

	/**
	 * Returns null when the input is null or "false", or when any step throws, for example on a
	 * null weight, height or last-update field.
	 */
	public static HandBandUser getUserinfo(String jsonString,
			List<HandBandData> hbdataList) {
		UserData jsonUserdata = new UserData();
		HandBandUser handbanduser = new HandBandUser();
		if (jsonString != null && !jsonString.equals("false")) {
			try {
				String data = "{\"userinfo\":" + jsonString + "}";
				ServerUser obj = Json.fromJson(ServerUser.class, data);
				jsonUserdata = obj.userinfo;

				String mname = jsonUserdata.getUsername();
				String mbirth = jsonUserdata.getBirth();
				// A missing birth year defaults to "1988", and age is later computed as the
				// current year minus this value.
				if (mbirth == null || mbirth.equals("")) {
					mbirth = "1988";
				}
				String weight = jsonUserdata.getWeight();
				String height = jsonUserdata.getHeight();
				int iweight = 20;
				// A trailing "kg" is cut off before parsing, so "65.5kg" parses as 65.5. Text that
				// still isn't numeric throws and makes the method return null. The raw string, not
				// the parsed number, is what gets stored.
				if (weight.indexOf("kg") != -1) {
					iweight = (int) Float.parseFloat(weight.substring(0,
							weight.length() - 2));
				} else {
					iweight = (int) Float
							.parseFloat(jsonUserdata.getWeight());
				}

				int mheight = 20;
				if (height.indexOf("cm") != -1) {
					mheight = (int) Float.parseFloat(height.substring(0,
							height.length() - 2));
				} else {
					mheight = (int) Float
							.parseFloat(jsonUserdata.getHeight());
				}
				String msex = jsonUserdata.getSex();
				String mstartup = jsonUserdata.getIsEngage();
				String mgold = jsonUserdata.getGoal();
				String mcurrentday = jsonUserdata.getCurrentDay();
				String verson = jsonUserdata.getDatabaseVersion();
				String historymaxday = jsonUserdata.getHistoryMaxDay();

				// mpic has to be set before initUserInfo runs, because that method reads it.
				mpic = jsonUserdata.getPic();
				initUserInfo();

				String mlastupdate = jsonUserdata.getLastUpdate();
				// Values containing ":" are converted with Utils.getTimecuo, and other values are
				// kept as given.
				if (mlastupdate.indexOf(":") != -1) {
					mlastupdate = Utils.getTimecuo(mlastupdate);
				}

				String mstirde = jsonUserdata.getStep();

				// The average always divides by 3, whatever the number of days present. One day of
				// 5000 gives 1666, and two days of 4000 and 2000 give 2000.
				ArrayList<Integer> totlastepDaysValues = getStepDB
						.getStepDaysValues(hbdataList);
				if (totlastepDaysValues.size() == 0) {
					handbanduser.setFirstDaySteps("0");
					handbanduser.setSecondDaySteps("0");
					handbanduser.setThirdDaySteps("0");
					handbanduser.setAverageSteps("0");
				} else {
					if (totlastepDaysValues.size() == 1) {
						handbanduser.setFirstDaySteps(String
								.valueOf(totlastepDaysValues.get(0)));
						handbanduser.setSecondDaySteps("0");
						handbanduser.setThirdDaySteps("0");
						handbanduser.setAverageSteps(String
								.valueOf(totlastepDaysValues.get(0) / 3));
					} else if (totlastepDaysValues.size() == 2) {
						if (totlastepDaysValues.size() == 0) {
							return handbanduser;
						}
						handbanduser.setFirstDaySteps(String
								.valueOf(totlastepDaysValues.get(0)));
						handbanduser.setSecondDaySteps(String
								.valueOf(totlastepDaysValues.get(1)));
						handbanduser.setThirdDaySteps("0");
						int stepsss = totlastepDaysValues.get(0)
								+ totlastepDaysValues.get(1);
						handbanduser.setAverageSteps(String.valueOf(stepsss
								/ (3)));
					} else if (totlastepDaysValues.size() >= 3) {
						handbanduser.setFirstDaySteps(String
								.valueOf(totlastepDaysValues.get(0)));
						handbanduser.setSecondDaySteps(String
								.valueOf(totlastepDaysValues.get(1)));
						handbanduser.setThirdDaySteps(String
								.valueOf(totlastepDaysValues.get(2)));
						int stepss = totlastepDaysValues.get(0)
								+ totlastepDaysValues.get(1)
								+ totlastepDaysValues.get(2);
						handbanduser
								.setAverageSteps(String.valueOf(stepss / (3)));
					}
				}

				handbanduser.setAge(String.valueOf(Utils.getCurrentyear()
						- Integer.parseInt(mbirth)));
				handbanduser.setBirthday(mbirth);
				handbanduser.setName(mname);
				handbanduser.setHeight(height);
				handbanduser.setWeight(weight);
				handbanduser.setCurrentDays(mcurrentday);
				handbanduser.setDatabaseVersion(verson);
				handbanduser.setGoalSteps(mgold);
				handbanduser.setHistoryMaxDays(historymaxday);
				handbanduser.setLastUpdateDay(mlastupdate);
				handbanduser.setSex(msex);
				handbanduser.setStride(mstirde);
				handbanduser.setStartupFlag(mstartup);

			} catch (Exception e) {
				return null;
			}

		} else {
			handbanduser = null;
		}
		return handbanduser;
	}

	/**
	 * Returns null when the URL is malformed or the connection fails. BitmapFactory.decodeStream
	 * also yields null when the bytes are not an image. The stream is closed only when no
	 * exception occurs.
	 */
	public static Bitmap getImageBitmap(String url) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns early when no database is available or no stored user matches the current sign-up
	 * email.
	 */
	private static void initUserInfo() {
		SignUpProvider mSignUpProvider = new SignUpProvider(ThisApp.getContext());
		if (mSignUpProvider == null) {
			return;
		}
		HandBandUser mHandBandUser;
		mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
		if (mHandBandDB == null) {
			return;
		}
		String mEmail = mSignUpProvider.getCurrentUserEmail();
		mHandBandUser = mHandBandDB.queryOneUserDataByEmail(mEmail);
		if (mHandBandUser == null) {
			return;
		}
		email = mHandBandUser.getEmail();
		// The substring starts at the "?" and includes it. If mpic has no "?", indexOf gives -1
		// and substring throws, which reaches getUserinfo and makes it return null.
		iciontime = mpic.substring(mpic.indexOf("?"));
		Log.e("++++++++++++++++++++++++++++++++++++++++++iciontime", iciontime);

		// downloads the icon only when its timestamp changed
		Thread saveIcon = new Thread() {
			private Bitmap bitmap;

			@Override
			public void run() {
				bitmap = getImageBitmap(mpic);
				Log.e("//////////////////////imageBitmap", bitmap + "");
				if (bitmap != null) {
					mHandBandDB.updataBtmap(bitmap, email);
				}
			}

		};

		String isLoadUserIcon = Utils.getUserIconTime();
		// The download starts only when the query part differs from the one saved last time.
		if (!iciontime.equals(isLoadUserIcon)) {
			saveIcon.start();
		}
		// The time is saved without waiting for the download and whether or not it succeeds, so a
		// later call with the same query part skips the download.
		Utils.saveUserIconTime(iciontime);
	}
}
