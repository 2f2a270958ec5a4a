/*
 * Works out a virus count on the IntentService worker thread, from the intent's "state" extra or,
 * for a null intent, from the "virus" entry of the "VX" preferences, with 0 as the default either
 * way.
 */
package bth.media.antivirussecurity.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DoneIntentService extends IntentService {

    private NotificationManager notificationManager;

    public DoneIntentService() {
        super("DoneIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int virusCount;
        if (intent != null) {
            virusCount = intent.getIntExtra("state", 0);
        } else {
            SharedPreferences p = getSharedPreferences("VX", Context.MODE_PRIVATE);
            virusCount = p.getInt("virus",0);
        }

        if(virusCount ==0){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed, and such a
        // restart is what delivers a null intent to onHandleIntent.
        return START_STICKY;
    }
}
