/*
 * Thin wrappers that pass QQ Health form fields to the shared poster in CheckThridAccount.
 */
package com.welvanex.handband.setting;

import com.welvanex.handband.login.CheckThridAccount;

/**
 * Links the app account to the QQ Health service: asks whether the account has joined it, and joins
 * ("1") or leaves ("0") it with the QQ login token. Each call sends one blocking form POST and returns
 * the reply text; with no reply it returns {"success":"false"} so that callers read it as a failure.
 */
public class QQHealthBund {
	public static final String QQHEALTH_IS_JOIN = "https://qqhealth.example/health/is_join";
	public static final String QQHEALTH_JOIN = "https://qqhealth.example/health/join";

	/** Reply {"success":"true","is_join":"true"|"false"}. */
	public static String qqIsHeathAccount(String lfToken) {
		return post(QQHEALTH_IS_JOIN, "token", lfToken);
	}

	/** Reply {"success":"true"} when the account joined (join "1") or left (join "0") QQ Health. */
	public static String qqHeathAccount(String lfToken, String qqToken, String join) {
		return post(QQHEALTH_JOIN, "token", lfToken, "qq_token", qqToken, "join", join);
	}

	private static String post(String address, String... fields) {
		// A null reply from the shared poster means the request failed; it is replaced by the
		// fixed failure text so callers always get JSON to parse.
		String reply = CheckThridAccount.post(address, fields);
		return reply != null ? reply : "{\"success\":\"false\"}";
	}
}
