/*
 * Handles an alarm broadcast. While it holds a partial wake lock, it posts a "Scan Virus Now"
 * notification that opens MainActivity when tapped, and then it releases the lock.
 */
package bth.media.antivirussecurity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the notification is built and posted,
		// even with the screen off.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"YOUR TAG");
		wakeLock.acquire();

		// process the alarm here.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The default is true, so the notification appears whenever extras exist and
			// "statusoff" is absent or true. An intent with no extras at all posts nothing.
			if (extras.getBoolean("statusoff", true)) {
				Intent intent1 = new Intent(context, MainActivity.class);
				PendingIntent pi = PendingIntent.getActivity(context, 0,
						intent1, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				// The second setDefaults call replaces the first, so only sound and lights take
				// effect.
				mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle("Scan Virus Now").setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS)
						.setContentIntent(pi);
				NotificationManager mNotifyMgr = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Using the fixed id 1 replaces any earlier scan reminder instead of stacking a
				// new one.
				mNotifyMgr.notify(1, mBuilder.build());
			}
		}
		wakeLock.release();
	}
}
