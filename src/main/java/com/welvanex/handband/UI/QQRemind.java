/*
 * Checks whether the QQ account already authorised in ShareSDK matches the given openid and, if it
 * does not, shows a dialog that a touch outside cannot dismiss, offering a QQ sign-in. Signing in
 * runs showUser. On success, the platform's stored id, token, icon, name and expiry go as extras
 * to LoginSuccessActivity, and the calling activity finishes. Errors and cancels do nothing.
 */
package com.welvanex.handband.UI;

import java.util.HashMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.welvanex.handband.R;
import com.welvanex.handband.login.LoginSuccessActivity;

/**
 * the prompt shown when the app was opened from QQ Health (the "openid" extra
 * kept in prefs "ISJUMP"/"IsJump") and the QQ account signed in here is not
 * that one: signing in with QQ leads on to LoginSuccessActivity.
 */
public class QQRemind {

	public static void PopQQwindow(final String openIdFromQQ, final Activity activity) {
		// With no openid there is nothing to compare, so no prompt is shown.
		if (openIdFromQQ == null) {
			return;
		}
		ShareSDK.initSDK(activity);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// A valid QQ session with the same user id means the accounts already match.
		if (qq.isValid() && openIdFromQQ.equals(qq.getDb().getUserId())) {
			return;
		}
		View layouts = LayoutInflater.from(activity).inflate(R.layout.jumpfromqq, null);
		final Dialog d = new AlertDialog.Builder(activity).setView(layouts).create();
		d.getWindow().setGravity(Gravity.CENTER);
		d.setCanceledOnTouchOutside(false);
		d.show();
		Button isCancel = (Button) layouts.findViewById(R.id.iscancel);
		Button isLogin = (Button) layouts.findViewById(R.id.isqqlogin);
		// Kept in a final local because it labels the button and is also sent as the IsCheck extra
		// after sign-in.
		final String ischecks = activity.getResources().getString(R.string.bunding_qq_ischeck);
		isLogin.setText(ischecks);
		((TextView) layouts.findViewById(R.id.messages)).setText(
				activity.getResources().getString(R.string.bunding_needcheck));
		isCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		isLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				Platform mqq = ShareSDK.getPlatform(QQ.NAME);
				mqq.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Intent logto = new Intent(activity, LoginSuccessActivity.class);
						logto.putExtra("openIDs", arg0.getDb().getUserId());
						logto.putExtra("Tokens", arg0.getDb().getToken());
						logto.putExtra("QQIcon", arg0.getDb().getUserIcon());
						logto.putExtra("QQName", arg0.getDb().getUserName());
						// Appending "" turns the expiry into text, so the receiver must read it as
						// a String extra.
						logto.putExtra("QQvaidTime", arg0.getDb().getExpiresTime() + "");
						logto.putExtra("Sources", "qq");
						logto.putExtra("IsCheck", ischecks);
						activity.startActivity(logto);
						activity.finish();
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				// The result arrives through the listener set just above.
				mqq.showUser(null);
			}
		});
	}
}
