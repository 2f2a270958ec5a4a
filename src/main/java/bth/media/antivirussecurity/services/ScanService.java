package bth.media.antivirussecurity.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import bth.media.antivirussecurity.free.App;
import bth.media.antivirussecurity.free.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateFormatter;
import unnamed.PrefsStore;

/**
 * Goes through the apps, then the files, that ScanController handed on. At the end it stores the
 * finish time under "timequet", records the apps that request risky permissions as the threats,
 * and sends "android.free.antivirus.completedscan".
 */
public class ScanService extends Service {
    public static List<App> scannedApps;
    public static List<String> scannedFiles;
    public static volatile int position;
    public static volatile long startTime;
    public static volatile boolean stopRequested;
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static int getTotal() {
        return (scannedApps == null ? 0 : scannedApps.size()) + (scannedFiles == null ? 0 : scannedFiles.size());
    }

    /** The apps come first, then the files. */
    public static Object getItem(int index) {
        int apps = scannedApps == null ? 0 : scannedApps.size();
        return index < apps ? scannedApps.get(index) : scannedFiles.get(index - apps);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            stopRequested = false;
            position = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scan();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void scan() {
        List<App> threats = new ArrayList<>();
        int total = getTotal();
        try {
            for (int i = 0; i < total && !stopRequested; i++) {
                Object item = getItem(i);
                if (item instanceof App && ((App) item).isRisky()) {
                    threats.add((App) item);
                }
                position = i + 1;
                Thread.sleep(item instanceof App ? 400 : 5);
            }
        } catch (InterruptedException e) {
            stopRequested = true;
        }
        if (!stopRequested) {
            PrefsStore.put(this, "timequet", DateFormatter.format(System.currentTimeMillis()));
            DatabaseHelper database = new DatabaseHelper(this);
            database.saveThreats(threats);
            database.close();
            sendBroadcast(new Intent("android.free.antivirus.completedscan"));
        }
        running = false;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stopRequested = true;
        super.onDestroy();
    }
}
