package com.welvanex.handband.setting;

import com.welvanex.handband.server.HttpServerConfig;
import com.welvanex.handband.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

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
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url(address));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		for (int i = 0; i < fields.length; i += 2) {
			paramslist.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
			HttpResponse mHttpResponse = new DefaultHttpClient().execute(mHttpPost);
			return EntityUtils.toString(mHttpResponse.getEntity(), HTTP.UTF_8);
		} catch (IOException e) {
			LogUtil.e("Dev#QQHealthBund", address + " " + e);
			return "{\"success\":\"false\"}";
		}
	}
}
