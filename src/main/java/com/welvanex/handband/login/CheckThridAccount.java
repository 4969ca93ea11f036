/*
 * Sends the third-party account requests to the link server as UTF-8 form posts through
 * HttpServerConfig.url, and passes the server's reply back unparsed.
 */
package com.welvanex.handband.login;

import com.welvanex.handband.server.HttpServerConfig;
import com.welvanex.handband.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Asks the third-party link server (AppConstants) whether a QQ, Weibo or Facebook id is linked to an
 * app account, links one, or unlinks one. Each call sends one blocking form POST and returns the reply
 * text as it is, or null when no reply came.
 */
public class CheckThridAccount {

	/** Reply {"status":"200","success":"true","email":...,"token":...} when the id is linked. */
	public static String checkAccount(String source, String openId) {
		return post(AppConstants.ACCOUNT_VERIFY, "source", source, "openid", openId);
	}

	/** Links the id to the app account that owns appToken; reply {"status":"200","success":"true"}. */
	public static String bundingThirdAccount(String appToken, String source, String openId, String thirdToken) {
		return post(AppConstants.ACCOUNT_LINK, "token", appToken, "source", source, "openid", openId,
				"third_token", thirdToken);
	}

	/**
	 * Removes the link for source from the account that owns appToken.
	 */
	public static String unBundingThirdAccount(String appToken, String source) {
		return post(AppConstants.ACCOUNT_UNLINK, "token", appToken, "source", source);
	}

	/** Posts the form fields (name, value, ...) and returns the reply text, or null when there is none. */
	public static String post(String address, String... fields) {
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url(address));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		// Fields go in name, value pairs, so their count must be even; ("token", t, "source", s)
		// gives token=t&source=s.
		for (int i = 0; i < fields.length; i += 2) {
			paramslist.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		}
		try {
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
			// A new client is made per call, and the call blocks, so it has to run off the main
			// thread.
			HttpResponse mHttpResponse = new DefaultHttpClient().execute(mHttpPost);
			// The body is returned whatever the HTTP status, so callers judge success from its
			// text.
			return EntityUtils.toString(mHttpResponse.getEntity(), HTTP.UTF_8);
		} catch (IOException e) {
			LogUtil.e("Dev#CheckThridAccount", address + " " + e);
			return null;
		}
	}
}
