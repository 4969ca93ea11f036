/* Stand-in for the ShareSDK sign-in and share service: the authorised account of one platform, kept in
 * the private preferences "sharesdk_<platform>". The user id stays after removeAccount, as a real
 * account's id would. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences sp;

	PlatformDb(Context context, String platform) {
		sp = context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
	}

	void save(String userId, String token, long expiresTime, String userName) {
		sp.edit().putString("userId", userId).putString("token", token)
				.putLong("expiresTime", expiresTime).putString("userName", userName).commit();
	}

	void removeAccount() {
		sp.edit().remove("token").remove("expiresTime").commit();
	}

	public String getUserId() {
		return sp.getString("userId", null);
	}

	public String getToken() {
		return sp.getString("token", null);
	}

	public long getExpiresTime() {
		return sp.getLong("expiresTime", 0);
	}

	public String getUserName() {
		return sp.getString("userName", null);
	}

	/** No picture is made for a local account. */
	public String getUserIcon() {
		return "";
	}
}
