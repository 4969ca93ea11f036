/*
 * Sends account and sync requests to remote HTTP services as POST bodies and reduces each JSON
 * reply to a string or boolean. The account calls (sign-up, login, put and get of a key's value)
 * send URL-encoded UTF-8 forms with the client's default timeouts. The sync calls (file save,
 * start parameters, data, info, last upload time) send multipart bodies with a 15 s connect and 20
 * s read timeout. Each method builds its own DefaultHttpClient, executes one POST, reads the
 * entity as text, parses it as a JSONObject and branches on its "success" field read as a string.
 * Failures are caught and printed, then turned into a sentinel return value instead of an
 * exception.
 */
package com.welvanex.handband.server;

import android.util.Log;

import com.welvanex.handband.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerProvider {
	private static String ss = null;
	private static String updatetime;

	/**
	 * Registers an account and returns the reply's token when "success" reads "true", "exist" for
	 * any other success value, and "error" when the request, body read, JSON parse or "success"
	 * lookup fails.
	 */
	public static String userSignUp(String username,String password) {
		HttpResponse mHttpResponse = null;
		LogUtil.d("Dev#HttpServerProvider#userSignUp", "HttpPost>>>");
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url("https://accounts.example/api/signup"));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("user[email]", username));
		paramslist.add(new BasicNameValuePair("user[password]", password));
		LogUtil.d("Dev#HttpServerProvider#userSignUp", "HttpPost setEntity>>>");
		try {
			// The exception is only printed, so on failure the POST is still sent, with no body.
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.d("Dev#HttpServerProvider#userSignUp", "HttpClient>>>");
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			// Either exception leaves mHttpResponse null, which the check below maps to "error".
			mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHttpResponse == null) {
			return "error";
		} else {
			LogUtil.d("Dev#HttpServerProvider#userSignUp", "HttpEntity>>>");
			HttpEntity mHttpEntity = mHttpResponse.getEntity();
			String response = null;
			try {
				// UTF-8 is used only when the reply's entity declares no charset of its own.
				response = EntityUtils.toString(mHttpEntity, HTTP.UTF_8);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response == null) {
				return "error";
			} else {
				LogUtil.d("Dev#HttpServerProvider#userSignUp", "response length == " + response.length());
				JSONObject mJSONObject = null;
				try {
					mJSONObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mJSONObject == null) {
					return "error";
				} else {
					String signup_flag = null;
					try {
						// A missing "success" key throws, which leaves signup_flag null and gives
						// "error". Android's getString turns a JSON boolean true into the string
						// "true", so either form passes the check below.
						signup_flag = mJSONObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (signup_flag == null) {
						return "error";
					} else {
						LogUtil.d("Dev#HttpServerProvider#userSignUp", "signup_flag == " + signup_flag);
						String result = null;
						// Any value other than "true", such as "false", is reported as "exist". No
						// error field is checked, so every refused sign-up looks like a duplicate
						// account.
						if (signup_flag.equals("true")) {
							try {
								result = mJSONObject.getString("token");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							LogUtil.d("Dev#HttpServerProvider#userSignUp", "token == " + (result != null ? "***" : null));
							// This can be null when "success" is "true" but "token" is missing, so
							// callers must handle null apart from "error".
							return result;
						} else {
							return "exist";
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sends the same two form fields as userSignUp to the login endpoint and maps the JSON reply
	 * to a token or a status string. Its logging goes through android.util.Log instead of LogUtil.
	 */
	public static String userLogin(String username,String password) {
		HttpResponse mHttpResponse = null;
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url("https://accounts.example/api/login"));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("user[email]", username));
		paramslist.add(new BasicNameValuePair("user[password]", password));
		try {
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHttpResponse == null) {
			Log.d("Dev#HttpServerProvider#userLogin", "mHttpResponse == null");
			return "error";
		} else {
			HttpEntity mHttpEntity = mHttpResponse.getEntity();
			String response = null;
			try {
				response = EntityUtils.toString(mHttpEntity, HTTP.UTF_8);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response == null) {
				Log.d("Dev#HttpServerProvider#userLogin", "response == null");
				return "error";
			} else {
				// Only the length of the server reply is written to the log before it is parsed.
				Log.d("Dev#HttpServerProvider#userLogin", "response length == " + response.length());
				JSONObject mJSONObject = null;
				try {
					mJSONObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mJSONObject == null) {
					return "error";
				} else {
					String login_flag = null;
					try {
						login_flag = mJSONObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (login_flag == null) {
						return "error";
					} else {
						Log.d("Dev#HttpServerProvider#userLogin", "login_flag == " + login_flag);
						String result = null;
						// Returns are "error" for a transport or parse failure, "wrongpassword" when
						// the reply's error says so, "noaccount" for any other non-"true" flag, and
						// otherwise the token. The token is null if the reply lacks it.
						if (login_flag.equals("true")) {
							try {
								result = mJSONObject.getString("token");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.d("Dev#HttpServerProvider#userLogin", "token == " + (result != null ? "***" : null));
							return result;
						} else {
							// optString gives "" for a missing "error" key. So
							// {"success":"false","error":"wrongpassword"} returns "wrongpassword",
							// while {"success":false} returns "noaccount".
							return "wrongpassword".equals(mJSONObject.optString("error")) ? "wrongpassword" : "noaccount";
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores one key and value for the token's account and returns true only when the reply's
	 * "success" reads "true". Every failure step returns the initial false, so a false result does
	 * not tell a network or parse failure from a refusal by the server.
	 */
	public static boolean userPutData(String token,String key,String value) {
		boolean result = false;
		HttpResponse mHttpResponse = null;
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url("https://accounts.example/api/putdata"));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("token", token));
		paramslist.add(new BasicNameValuePair("key", key));
		paramslist.add(new BasicNameValuePair("value", value));
		try {
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHttpResponse == null) {
			return result;
		} else {
			HttpEntity mHttpEntity = mHttpResponse.getEntity();
			String response = null;
			try {
				response = EntityUtils.toString(mHttpEntity, HTTP.UTF_8);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response == null) {
				return result;
			} else {
				// The whole reply body is logged here, not just its length as in the login
				// methods.
				Log.d("Dev#HttpServerProvider#userPutData", response);
				JSONObject mJSONObject = null;
				try {
					mJSONObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mJSONObject == null) {
					return result;
				} else {
					String success_flag = null;
					try {
						success_flag = mJSONObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (success_flag == null) {
						return result;
					} else {
						Log.d("Dev#HttpServerProvider#userPutData", "success_flag == " + success_flag);
						if (success_flag.equals("true")) {
							result = true;
						} else {
							result = false;
						}
						return result;
					}
				}
			}
		}
	}
	
	/**
	 * Fetches the value stored under key for the token's account. It returns the "value" field of
	 * the first element of the reply's "data" array, or null on any failure or when "success" is
	 * not "true".
	 */
	public static String userGetData(String token,String key) {
		HttpResponse mHttpResponse = null;
		HttpPost mHttpPost = new HttpPost(HttpServerConfig.url("https://accounts.example/api/getdata"));
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("token", token));
		paramslist.add(new BasicNameValuePair("key", key));
		try {
			mHttpPost.setEntity(new UrlEncodedFormEntity(paramslist, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			mHttpResponse = mHttpClient.execute(mHttpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHttpResponse == null) {
			return null;
		} else {
			HttpEntity mHttpEntity = mHttpResponse.getEntity();
			String response = null;
			try {
				response = EntityUtils.toString(mHttpEntity, HTTP.UTF_8);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (response == null) {
				return null;
			} else {
				Log.d("Dev#HttpServerProvider#userPutData", response);
				JSONObject mJSONObject = null;
				try {
					mJSONObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mJSONObject == null) {
					return null;
				} else {
					String success_flag = null;
					try {
						success_flag = mJSONObject.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (success_flag == null) {
						return null;
					} else {
						Log.d("Dev#HttpServerProvider#userPutData", "success_flag == " + success_flag);
						if (success_flag.equals("true")) {
							String result = null;
							try {
								// A missing or non-array "data" throws JSONException, which is
								// caught below and leaves result null.
								JSONArray mJSONArray = mJSONObject.getJSONArray("data");
								if (mJSONArray == null) {
									return null;
								}
								JSONObject jsontemp = null;
								// An empty array also throws here. For
								// {"success":"true","data":[{"value":"42"}]}, the method returns
								// "42".
								jsontemp = mJSONArray.getJSONObject(0);
								if (jsontemp == null) {
									return null;
								}
								result = jsontemp.getString("value");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.d("Dev#HttpServerProvider#userPutData", "Value == " + result);
							return result;
						} else {
							return null;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uploads a file with the token and the update string as a three-part multipart body. It
	 * returns true only when the reply's "success" reads "true".
	 */
	public static boolean saveData(String token, String update, File file){
		boolean result = false;
		// Starting at "false" makes every failure path below (no response, unreadable body, bad
		// JSON, missing key) end in a false result.
		String success = "false";
		HttpPost post = new HttpPost(HttpServerConfig.url("https://sync.example/service/save"));
		MultipartEntity multipart = new MultipartEntity();
		
		try {
			multipart.addPart("token", new StringBody(token));
			multipart.addPart("filedata", new FileBody(file));
			multipart.addPart("update", new StringBody(update));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}	
		HttpClient client = new DefaultHttpClient();
    	post.setEntity(multipart);
    	// Both values are milliseconds. A connect or read timeout surfaces as an IOException in
    	// execute, leaving response null.
    	client.getParams().setParameter(
    			CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
    	client.getParams()
    			.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
    	HttpResponse response = null;
    	try {
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	String saveData_resurt = null;
    	if(response != null){	    		
			try {
				// No fallback charset is given here, unlike the account methods, so a reply
				// without a declared charset is decoded with HttpClient's own default.
				saveData_resurt = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	JSONObject mJSONObject = null;
    	if (saveData_resurt != null) {
    		try {
    			mJSONObject = new JSONObject(saveData_resurt);
    			if (mJSONObject != null) {
    				// getString throws on a missing key, and the catch leaves success at "false".
    				success = mJSONObject.getString("success");
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	if(success.equals("true")){
    		result = true;
    	}
    	
		return result;
	}
	
	
	/**
	 * Sends the token and four caller-supplied strings as multipart text parts. The values are
	 * passed through unchanged and not validated. It uses the same request, timeout and "success"
	 * check as saveData.
	 */
	public static boolean saveStartParameters(String token, 
			String currentDay, 
			String goal, 
			String historyMaxDay,
			String isEngage){
		boolean result = false;
		String success = "false";
		HttpPost post = new HttpPost(HttpServerConfig.url("https://sync.example/service/save_info_fields"));
		MultipartEntity multipart = new MultipartEntity();
		
		try {
			multipart.addPart("token", new StringBody(token));
			multipart.addPart("currentDay", new StringBody(currentDay));
			multipart.addPart("goal", new StringBody(goal));
			multipart.addPart("historyMaxDay", new StringBody(historyMaxDay));
			multipart.addPart("isEngage", new StringBody(isEngage));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}	
		HttpClient client = new DefaultHttpClient();
    	post.setEntity(multipart);
    	client.getParams().setParameter(
    			CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
    	client.getParams()
    			.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
    	HttpResponse response = null;
    	try {
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	String saveData_resurt = null;
    	if(response != null){	    		
			try {
				saveData_resurt = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	JSONObject mJSONObject = null;
    	if (saveData_resurt != null) {
    		try {
    			mJSONObject = new JSONObject(saveData_resurt);
    			if (mJSONObject != null) {
    				success = mJSONObject.getString("success");
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	if(success.equals("true")){
    		result = true;
    	}
    	
		return result;
	}

	/**
	 * Returns the reply's "data" field as a string, or "false" when the request fails or "success"
	 * reads "false".
	 */
	public static String getData(String token, String unit) {
		String success = "false";
		HttpPost post = new HttpPost(HttpServerConfig.url("https://sync.example/service/getdata"));
		MultipartEntity multipart = new MultipartEntity();
		try {
			multipart.addPart("token", new StringBody(token));
			multipart.addPart("unit", new StringBody(unit));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new DefaultHttpClient();
    	client.getParams().setParameter(
    			CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
    	client.getParams()
    			.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		post.setEntity(multipart);
		HttpResponse response = null;    	
		try {
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String saveData_resurt = null;    	
		if(response != null){	    		
			try {
				saveData_resurt = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
		
		JSONObject mJSONObject = null;
		if (saveData_resurt != null) {
			try {
				mJSONObject = new JSONObject(saveData_resurt);
				if (mJSONObject != null) {
					success = mJSONObject.getString("success");
				}
				// The test is against "false", not for "true", so any other success value, such as
				// "1", leads to reading "data".
				if (!success.equals("false")) {
					// Android's getString returns the JSON text of an array or object value. If
					// "data" is missing, the throw leaves success holding the flag itself, so
					// {"success":"true"} returns "true".
					success = mJSONObject.getString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return success;
	}
	
	/**
	 * Returns the reply's "userinfo" field, or "false" when the token is null or empty, the
	 * request fails, or "success" reads "false". The empty-token case returns before any client is
	 * built, so nothing is sent.
	 */
	public static String getInfo(String token) {
		String success = "false";
		HttpPost post = new HttpPost(HttpServerConfig.url("https://sync.example/service/getinfo"));
		MultipartEntity multipart = new MultipartEntity();
		try {
			// The token check sits inside the try only because StringBody's constructor can throw
			// UnsupportedEncodingException.
			if(token!=null && !token.equals("")){
				multipart.addPart("token", new StringBody(token));
			}else{
				return success;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new DefaultHttpClient();
    	client.getParams().setParameter(
    			CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
    	client.getParams()
    			.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		post.setEntity(multipart);
		HttpResponse response = null;    	
		try {
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String saveData_resurt = null;    	
		if(response != null){	    		
			try {
				saveData_resurt = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			JSONObject mJSONObject = null;
			if (saveData_resurt != null) {
				try {
					mJSONObject = new JSONObject(saveData_resurt);
					if (mJSONObject != null) {
						success = mJSONObject.getString("success");
					}
					// As in getData, a missing "userinfo" leaves the success flag as the return
					// value.
					if (!success.equals("false")) {
						success = mJSONObject.getString("userinfo");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}		    		
    	}
		
		return success;
	}
	
	/**
	 * Returns the reply's "lastupdate" field when "success" is not "false". It returns "false"
	 * when there is no reply or the flag is "false", and null when the reply is not JSON, lacks
	 * "success", or lacks "lastupdate". Callers therefore see three kinds of result.
	 */
	public static String getLastUploadTime(String token){
		String success = "false";
		HttpPost post = new HttpPost(HttpServerConfig.url("https://sync.example/service/getupdates"));
		MultipartEntity multipart = new MultipartEntity();
		try {
			multipart.addPart("token", new StringBody(token));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client = new DefaultHttpClient();
    	client.getParams().setParameter(
    			CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
    	client.getParams()
    			.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		post.setEntity(multipart);
		HttpResponse response = null;    	
		try {
			response = client.execute(post);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String saveData_resurt = null;    	
		if(response != null){	    		
			try {
				saveData_resurt = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
		
		JSONObject mJSONObject = null;
		if (saveData_resurt != null) {
			try {
				mJSONObject = new JSONObject(saveData_resurt);
				success = mJSONObject.getString("success");
			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike the other sync methods, a parse or missing-"success" failure returns null
				// here instead of "false".
				return null;
			}
		} else{			
			// Keeping "false" on this path makes the block below return before it would read
			// mJSONObject, which is still null when no body was read.
			success = "false";
		}
		try {
			String lastuploadtime = null;
			if(!success.equals("false")){
				// This read happens only after a successful parse, so mJSONObject is non-null
				// here.
				lastuploadtime = mJSONObject.getString("lastupdate");
			} else{
				return success;
			}
			return lastuploadtime;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when "lastupdate" is missing or cannot be read as a string.
		return null;
	}
}
