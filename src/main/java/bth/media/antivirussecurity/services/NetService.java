/*
 * Shows live network speed in a notification. onStart resets the shared SpeedMonitor, sets its
 * interval, installs a listener and starts it. Each update picks a unit from the raw speed,
 * renders the scaled number and unit into a bitmap through createTextBitmap, and hands it to
 * NotificationHelper with the formatted speed, upload and download text. onDestroy stops the
 * monitor and cancels the notification.
 */
package bth.media.antivirussecurity.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.IBinder;

import bth.media.antivirussecurity.used.NotificationHelper;

import unnamed.SizeFormatter;
import unnamed.SpeedMonitor;

public class NetService extends Service {
    private SpeedMonitor monitor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public NetService() {
        // getInstance returns a shared monitor, so its configuration happens in startMonitoring
        // rather than here.
        monitor = SpeedMonitor.getInstance();
    }


    /**
     * Draws the value in 60px bold above the unit in 40px, both centred, with baselines at y=50
     * and y=90 in a 90px-tall bitmap.
     */
    private Bitmap createTextBitmap(String value, String unit) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(60);
        Typeface bold = Typeface.create(p.getTypeface(), Typeface.BOLD);
        p.setTypeface(bold);
        p.setTextAlign(Paint.Align.CENTER);


        Paint pp = new Paint();
        pp.setAntiAlias(true);
        pp.setTextSize(40);
        pp.setTextAlign(Paint.Align.CENTER);
        pp.setTypeface(bold);
        Rect bound1 = new Rect();
        p.getTextBounds(value, 0, value.length(), bound1);
        Rect bound2 = new Rect();
        pp.getTextBounds(unit, 0, unit.length(), bound2);

        // The bitmap is the wider text plus 10px, and both lines are drawn at width/2 + 5, its
        // centre under CENTER alignment; e.g. bounds of 120 and 80 give a 130px bitmap with text
        // centred at x=65.
        int width;
        if (bound1.width() > bound2.width()) {
            width = bound1.width();
        } else {
            width = bound2.width();
        }
        Bitmap bitmap = Bitmap.createBitmap(width + 10, 90, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(value, (width / 2 + 5), 50, p);
        canvas.drawText(unit, (width / 2 + 5), 90, pp);

        return bitmap;
    }

    @SuppressLint("SimpleDateFormat")
    private void startMonitoring() {
        // onStart calls this on every start command, so the shared monitor is reset and
        // reconfigured each time.
        monitor.reset();
        monitor.setInterval(1500);

        monitor.setListener(new SpeedMonitor.SpeedListener() {
            @Override
            public void onSpeedUpdate(long speed, long totalUpload, long totalDownload, long totalSpeed, String speedS, String uploadS, String downloadS, String totalSpeedS) {
                // The thresholds are 1024, 1024² and 1024³ bytes; uG is 1073741824, which still
                // fits in an int. For example, a speed of 2500000 is at least uM and below uG, so
                // the unit is MB/s.
                int uS = 1024;
                int uM = 1048576;
                int uG = 1048576 * 1024;
                String unit;
                // The number comes from SizeFormatter while the unit label is chosen separately
                // below from the raw speed.
                long a = SizeFormatter.toUnitValue(speed);
                if (speed < uS) {
                    unit = "B/s";
                } else if (speed < uM) {
                    unit = "KB/s";
                } else if (speed < uG) {
                    unit = "MB/s";
                } else {
                    unit = "GB/s";
                }
                Bitmap b = createTextBitmap("" + a, unit);
                NotificationHelper.showSpeedNotification(NetService.this.getApplicationContext(), b, "Speed :" + speedS, "Upload : " + uploadS + " Download : " + downloadS);

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onStopped() {

            }
        });

        monitor.start();


    }

    @Override
    public void onDestroy() {
        // Stopping the monitor first ends the updates that post the notification, then the
        // notification is removed.
        monitor.stop();
        super.onDestroy();
        NotificationHelper.cancelNotification(NetService.this.getApplicationContext());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startMonitoring();
    }
}
