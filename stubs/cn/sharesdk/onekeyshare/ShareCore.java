/* Stand-in for the ShareSDK sign-in and share service: every platform of the stand-in can be authorised. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class ShareCore {
	public static boolean canAuthorize(Context context, String platform) {
		return ShareSDK.getPlatform(context, platform) != null;
	}
}
