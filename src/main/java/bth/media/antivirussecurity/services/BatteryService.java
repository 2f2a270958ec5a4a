/*
 * Keeps a ReceiverStatusBattery registered while the service runs: onCreate creates and registers
 * it, and onDestroy unregisters it, drops the reference and then starts the service again.
 */
package bth.media.antivirussecurity.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import bth.media.antivirussecurity.receiver.ReceiverStatusBattery;

public class BatteryService extends Service {

    ReceiverStatusBattery receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ReceiverStatusBattery();
        receiver.register(BatteryService.this);
        Log.d("------------>","ssssssssssssssssssssssssssssssssssssssssssssssssss");
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering means a repeated onDestroy skips the unregister
        // call.
        if (receiver != null) {
            receiver.unregister(getApplicationContext());
            receiver = null;
        }
        // Restart itself so the battery receiver keeps running
        startService(new Intent(BatteryService.this, BatteryService.class));
        super.onDestroy();
    }
}
