package bth.media.antivirussecurity.used;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import bth.media.antivirussecurity.R;

import unnamed.SizeFormatter;

/**
 * While running, keeps a notification of the data used since boot, mobile and in all.
 */
public class DataService extends Service {
    public static final int DATA_ID = 31;
    private final Handler handler = new Handler();

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            long mobile = Math.max(0, TrafficStats.getMobileRxBytes()) + Math.max(0, TrafficStats.getMobileTxBytes());
            long total = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
            Notification notification = new Notification.Builder(DataService.this)
                    .setSmallIcon(R.drawable.ic_launcher).setOngoing(true).setOnlyAlertOnce(true)
                    .setContentTitle("Data used: " + SizeFormatter.format(total))
                    .setContentText("Mobile: " + SizeFormatter.format(mobile)).build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(DATA_ID, notification);
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(update);
        handler.post(update);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(DATA_ID);
        super.onDestroy();
    }
}
