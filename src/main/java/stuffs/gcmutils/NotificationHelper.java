package stuffs.gcmutils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a push as a notification. Its type is its id, so a push takes the place of the last one of its type; a tap
 * (start_twwk) or a swipe (delete) goes to NotificationReceiver with the type.
 */
public class NotificationHelper {

	public static void show(Context context, String text, int type) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(toReceiver(context, "start_twwk", type))
				.setDeleteIntent(toReceiver(context, "delete", type))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(type, notification);
	}

	private static PendingIntent toReceiver(Context context, String action, int type) {
		Intent intent = new Intent(context, NotificationReceiver.class).setAction(action).putExtra("type", type);
		return PendingIntent.getBroadcast(context, type, intent, 0);
	}
}
