/*
 * Handles a broadcast carrying the app's action and, depending on the wall-clock minute it arrives
 * in, either posts a reminder notification or cancels the last one posted. At 22:00 it builds a
 * custom-layout notification that opens the splash screen. It posts that notification under the
 * tag "AlarmReceiver" with an ID read from the NotificationID preferences, then stores that ID
 * plus one. At any other time it reads the same counter to cancel the notification posted before.
 * The counter advances only after a post, and cancellation depends on that.
 */
package com.welvanex.handband.UI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.welvanex.handband.R;
import com.welvanex.handband.util.LogUtil;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences Notifications = context.getSharedPreferences(
				"NotificationID", Context.MODE_PRIVATE);
		
		// Broadcasts with any other action fall through with no effect.
		if ("com.welvanex.handband.action".equals(intent.getAction())) {
			
			LogUtil.e("AlarmReceiver", "AlarmReceiver  coming -------- ");
			// ============== 获取当前时间 =====================//
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			// Only the hour and minute are compared, so a broadcast at 22:00:59 still posts, while
			// one at 22:01 takes the cancel branch.
			int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int mMinuts = mCalendar.get(Calendar.MINUTE);

			// ============== 判断是否在闹铃时间内 ==================
			if (mHour == 22 && mMinuts == 0) {

				
				
				// 创建系统NotificationManager对象
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(
						R.drawable.ic_launcher, ThisApp.getContext()
								.getString(R.string.app_name),
						System.currentTimeMillis());

				// 创建remoteviews
				RemoteViews contentView = new RemoteViews(
						context.getPackageName(), R.layout.notify_views);
				// 指定notification显示效果
				contentView.setImageViewResource(R.id.notify_image,
						R.drawable.ic_launcher);
				contentView.setTextViewText(R.id.notify_title,
						ThisApp.getContext().getString(R.string.app_name));
				contentView.setTextViewText(R.id.notify_text,
						ThisApp.getContext().getString(R.string.openBluetooth));
				notification.contentView = contentView;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				// 设置提醒通知声音
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.sound = Uri.withAppendedPath(
						MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
				// Plain assignment replaces every flag set above, so from here the notification
				// carries only auto-cancel and is removed when tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				try {
					// If the class lookup throws, the catch below handles it and nothing is posted
					// or counted.
					Intent notificationIntent = new Intent(context, Class
							.forName("com.welvanex.handband.login.SplashScreen"));
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Request code 0 and no flags are the same on every post, so each post is
					// given the same PendingIntent by the system.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							context, 0, notificationIntent, 0);
					notification.contentIntent = pendingIntent;

					if (Notifications != null) {
						int notiids = 0;
						notiids = Notifications.getInt("messageNotificationID",
								0);
						// Example: a stored counter of 4 posts ID 4 and saves 5; the next 22:00
						// broadcast posts ID 5.
						notificationManager.notify("AlarmReceiver", notiids, notification);
						notiids++;
						Notifications.edit().putInt("messageNotificationID", notiids)
								.commit();
					} else {
						// Without preferences the fixed ID 0 is used with no tag, matching the
						// untagged cancel(0) below.
						notificationManager.notify(0, notification);
						
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				
				if (Notifications != null) {
					// The counter was incremented after the post, so the last posted ID is one
					// below the stored value. The tag keeps the milestone reminders, which share
					// the counter, from being cancelled here.
					int notiids = Notifications.getInt("messageNotificationID",
							0);
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// If nothing has been posted yet the counter reads 0 and ID -1 is cancelled,
					// an ID this receiver never posts.
					notificationManager.cancel("AlarmReceiver", notiids - 1);
				} else {
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(0);
				}
				
			}
			

		}

	}
	
}
