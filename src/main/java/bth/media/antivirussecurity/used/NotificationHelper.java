package bth.media.antivirussecurity.used;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;

/**
 * The ongoing network speed notification, whose status bar icon is the drawn speed.
 */
public class NotificationHelper {
    public static final int SPEED_ID = 30;

    public static void showSpeedNotification(Context context, Bitmap icon, String title, String text) {
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title).setContentText(text).setOngoing(true).setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(Icon.createWithBitmap(icon));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(icon);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(SPEED_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(SPEED_ID);
    }
}
