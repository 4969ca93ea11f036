/*
 * Posts a milestone notification when the road pass-day count lands on one of twenty reminder
 * days, but only if the "SwitchButtonisCheck" preference is 1. Two preference files hold state
 * between calls: "NotificationID" keeps the next notification id and "NotificationCOUNT" keeps the
 * pass-day value last handled. A notification goes out when that stored value is 0 or below the
 * current count; otherwise only the count is stored. Both sending branches build the same
 * RemoteViews layout and open SplashScreen on tap.
 */
package com.welvanex.handband.UI;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.star21.ActivityRoad;
import com.welvanex.handband.util.LogUtil;

public class StarNotifyFication {

	static SharedPreferences Notifications = null;
	static SharedPreferences Notificationconuts = null;

	public static void starNotify(Context mcontext) {
		// Current number of passed road days; 0 or less means nothing is sent.
		int passdays = ActivityRoad.initPassDay(0);
		int ids = 0;
		Notifications = ThisApp.getContext().getSharedPreferences("NotificationID", Context.MODE_PRIVATE);
		Notificationconuts = ThisApp.getContext().getSharedPreferences("NotificationCOUNT", Context.MODE_PRIVATE);

		SharedPreferences Notifi = ThisApp.getContext().getSharedPreferences("MSGNotificationID",
				Context.MODE_PRIVATE);
		int buttonischeck = Notifi.getInt("SwitchButtonisCheck", 0);
		LogUtil.e("SwitchButtonisCheck", "" + buttonischeck + "---- ");
		if (buttonischeck == 1) {
			if (passdays > 0) {
				int remindDays[] = { 1, 3, 5, 7, 9, 11, 14, 17, 21, 26, 31, 36, 44, 47, 52, 56, 65, 70, 80, 91 };
				// The index i, not the day value, selects the reminder text, so day 14 uses offset
				// 6.
				for (int i = 0; i < remindDays.length; i++) {

					if (remindDays[i] == passdays) {
						int conunts = Notificationconuts.getInt("NotificationCounts", 0);

						// 0 means no reminder has been recorded yet.
						if (conunts == 0) {

							/* reminder text resource for this remind day */
							String starstring = ThisApp.getContext().getResources().getString(2131296726 + i);

							NotificationManager notificationManager = (NotificationManager) mcontext
									.getSystemService(Context.NOTIFICATION_SERVICE);
							CharSequence tickerText = ThisApp.getContext().getString(R.string.app_name);
							Notification notification = new Notification(R.drawable.ic_launcher, tickerText,
									System.currentTimeMillis());
							RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.notify_views);
							contentView.setImageViewResource(R.id.notify_image, R.drawable.ic_launcher);
							CharSequence contentTitle = ThisApp.getContext().getString(R.string.app_name);
							contentView.setTextViewText(R.id.notify_title, contentTitle);

							CharSequence contentText = starstring;
							contentView.setTextViewText(R.id.notify_text, contentText);

							notification.contentView = contentView;

							notification.flags |= Notification.FLAG_ONGOING_EVENT;

							notification.defaults |= Notification.DEFAULT_SOUND;
							notification.sound = Uri
									.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");

							notification.flags = Notification.FLAG_AUTO_CANCEL;

							try {
								Intent notificationIntent = new Intent(mcontext, Class
										.forName("com.welvanex.handband.login.SplashScreen"));
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								PendingIntent contentIntent = PendingIntent.getActivity(mcontext, 0, notificationIntent,
										0);
								notification.contentIntent = contentIntent;
								if (Notifications != null) {
									ids = Notifications.getInt("messageNotificationID", 0);

									// The stored id is used and then incremented, so each reminder
									// gets a new id instead of replacing the previous one.
									notificationManager.notify(ids, notification);
								} else {
									notificationManager.notify(ids, notification);
								}
								ids++;
								Notifications.edit().putInt("messageNotificationID", ids).commit();
								// Storing the current count stops a repeat call on the same day:
								// the stored value then equals passdays and falls to the final
								// branch.
								Notificationconuts.edit().putInt("NotificationCounts", passdays).commit();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (conunts < passdays) {

							String starstring = ThisApp.getContext().getResources().getString(2131296726 + i);
							// Index 10 is remind day 36, whose text is instead a format filled
							// with a step value from ActivityRoad.getDataFromDatabase(31, ...).
							if (i == 10) {
								int stepvalues = ActivityRoad.getDataFromDatabase(31, mcontext);
								String formats = ThisApp.getContext().getResources().getString(R.string.testString11);
								starstring = String.format(formats, stepvalues);
							}
							NotificationManager notificationManager = (NotificationManager) mcontext
									.getSystemService(Context.NOTIFICATION_SERVICE);
							CharSequence tickerText = ThisApp.getContext().getString(R.string.app_name);
							Notification notification = new Notification(R.drawable.ic_launcher, tickerText,
									System.currentTimeMillis());
							RemoteViews contentView = new RemoteViews(mcontext.getPackageName(), R.layout.notify_views);
							contentView.setImageViewResource(R.id.notify_image, R.drawable.ic_launcher);
							CharSequence contentTitle = ThisApp.getContext().getString(R.string.app_name);
							contentView.setTextViewText(R.id.notify_title, contentTitle);

							CharSequence contentText = starstring;
							contentView.setTextViewText(R.id.notify_text, contentText);

							notification.contentView = contentView;

							notification.flags |= Notification.FLAG_ONGOING_EVENT;

							notification.defaults |= Notification.DEFAULT_SOUND;
							notification.sound = Uri
									.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");

							notification.flags = Notification.FLAG_AUTO_CANCEL;

							try {
								Intent notificationIntent = new Intent(mcontext, Class
										.forName("com.welvanex.handband.login.SplashScreen"));
								notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								PendingIntent contentIntent = PendingIntent.getActivity(mcontext, 0, notificationIntent,
										0);
								notification.contentIntent = contentIntent;
								if (Notifications != null) {
									ids = Notifications.getInt("messageNotificationID", 0);

									notificationManager.notify(ids, notification);
								} else {
									notificationManager.notify(ids, notification);
								}
								ids++;
								Notifications.edit().putInt("messageNotificationID", ids).commit();
								Notificationconuts.edit().putInt("NotificationCounts", passdays).commit();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// Reached when the stored count is at or above the current one.
							// Example: stored 7 and now 5 stores 5, so reaching 7 again notifies,
							// since 5 < 7.
							Notificationconuts.edit().putInt("NotificationCounts", passdays).commit();
						}

					}
				}
			}
		}
	}

}
