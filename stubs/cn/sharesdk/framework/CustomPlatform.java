/* Stand-in for the ShareSDK sign-in and share service: the base of platforms the app would add itself
 * (none here). */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
	protected CustomPlatform(Context context) {
		super(context);
	}
}
