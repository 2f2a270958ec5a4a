/*
 * Posts a notification, id 2, that shows the app name and a protection message and opens
 * MainActivity when tapped. It then opens DatabaseHelper. When the stored count is zero or less,
 * it reposts id 2 with "Your device is protected." plus sound, vibration and lights. It closes the
 * database at the end.
 */
package bth.media.antivirussecurity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;
import bth.media.antivirussecurity.free.DatabaseHelper;

public class NewAppReceiver extends BroadcastReceiver {

    /**
     * This field is written only inside onReceive, and only on the zero-count path.
     */
    private String statusText = "";
    private DatabaseHelper database;


    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notify = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(
                        "Protected by AntiVirus Mobile Security.!");

        // FLAG_CANCEL_CURRENT drops any pending intent already registered for this request code
        // before a new one is made.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(
                context, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        notify.notify(2, builder.build());

        database = new DatabaseHelper(context);
        // getCount is taken as the number of stored entries, so a result of 0 or less counts as
        // nothing found.
        if (database.getCount() <= 0) {
            statusText = "Your device is protected.";
            NotificationCompat.Builder builder1 = new NotificationCompat.Builder(
                    context).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(statusText);

            PendingIntent pi1 = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setContentIntent(pi1);
            builder1.setAutoCancel(true);
            builder1.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            // Reusing id 2 replaces the first notification rather than adding a second one.
            notify.notify(2, builder1.build());
        }

        // Closes the helper opened above, on both paths.
        database.close();
    }

}
