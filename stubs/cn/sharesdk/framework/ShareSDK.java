/* Stand-in for the ShareSDK sign-in and share service: it keeps the known platforms on this device and
 * authorises them locally (see Platform); nothing is sent anywhere. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return getPlatform(sContext, name);
	}

	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name))
			return new QQ(context);
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(context);
		if (TencentWeibo.NAME.equals(name))
			return new TencentWeibo(context);
		if (Facebook.NAME.equals(name))
			return new Facebook(context);
		return null;
	}

	public static Platform[] getPlatformList() {
		if (sContext == null)
			return null;
		return new Platform[] { new QQ(sContext), new SinaWeibo(sContext),
				new TencentWeibo(sContext), new Facebook(sContext) };
	}

	/** Authorising here opens no web page, so there are no cookies to drop. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
