/*
 * Starts DataService when the "onoff" preference is true and NetService when "notifi" is true. The
 * two checks are independent, so either service, both or neither may start on each broadcast.
 */
package bth.media.antivirussecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bth.media.antivirussecurity.services.NetService;
import bth.media.antivirussecurity.used.DataService;

import unnamed.PrefsStore;

public class DataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PrefsStore.getBoolean(context, "onoff")) {
			Intent intentAlarm = new Intent(context, DataService.class);
			context.startService(intentAlarm);
		}
		if (PrefsStore.getBoolean(context, "notifi")) {
			Intent intentService = new Intent(context, NetService.class);
			context.startService(intentService);
		}
	}

}
