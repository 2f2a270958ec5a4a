package bth.media.antivirussecurity.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import bth.media.antivirussecurity.services.ScanService;

import java.util.List;
import java.util.Locale;

/**
 * Starts ScanService on the apps and files, or joins it where it already runs, and shows its
 * progress: the item's name and icon, "n / total" and the elapsed "mm:ss".
 */
public class ScanController {
    private final ScanViews views;
    private final Activity activity;
    private final Handler handler = new Handler();

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            int total = ScanService.getTotal();
            int done = ScanService.position;
            if (total > 0) {
                views.countText.setText(done + " / " + total);
                if (done > 0) {
                    Object item = ScanService.getItem(done - 1);
                    if (item instanceof App) {
                        views.nameText.setText(((App) item).name);
                        views.iconView.setImageDrawable(((App) item).icon);
                    } else {
                        views.nameText.setText(String.valueOf(item));
                    }
                }
            }
            long seconds = (System.currentTimeMillis() - ScanService.startTime) / 1000;
            views.timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            if (ScanService.isRunning()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public ScanController(ScanViews views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    public void startScan(List<App> apps, List<String> files) {
        ScanService.scannedApps = apps;
        ScanService.scannedFiles = files;
        ScanService.position = 0;
        ScanService.startTime = System.currentTimeMillis();
        activity.startService(new Intent(activity, ScanService.class));
        startUpdating();
    }

    public void attachToService() {
        handler.removeCallbacks(update);
    }

    public void startUpdating() {
        handler.post(update);
    }

    public static void stopScan() {
        ScanService.stopRequested = true;
    }
}
