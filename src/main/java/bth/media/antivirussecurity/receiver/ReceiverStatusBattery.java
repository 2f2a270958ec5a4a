/*
 * Keeps one BatteryInfo across battery broadcasts and updates it with level, scale, temperature,
 * voltage, health, technology, status and an estimated time to full or empty. It rebroadcasts the
 * result as "ACTION_BATTERY_CHANGED_SEND30" with the extra "battery_info". Other components can
 * send "ACTION_BATTERY_NEED_UPDATE30" to get the cached values again. register must run before any
 * broadcast is handled, because onReceive sends through mContext. Connecting power opens
 * MainActivity with flagCharger set to 1.
 */
package bth.media.antivirussecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.model.BatteryInfo;
import bth.media.antivirussecurity.services.BatteryService;

import unnamed.DateFormatter;

public class ReceiverStatusBattery extends BroadcastReceiver{
	
	/**
	 * Reused across broadcasts, so a NEED_UPDATE30 request gets the values from the last
	 * ACTION_BATTERY_CHANGED.
	 */
	BatteryInfo mBatteryInfo = new BatteryInfo();
	Context mContext = null;
	public final void register(Context context) {
		// Registering on the application context lets the receiver outlive the caller, and
		// unregister targets the same context.
		mContext = context.getApplicationContext();
	    final IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_POWER_CONNECTED);
	    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
	    filter.addAction(Intent.ACTION_BATTERY_LOW);
	    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state arrives soon
	    // after registration without waiting for a change.
	    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
	    filter.addAction("ACTION_BATTERY_NEED_UPDATE30");
	    mContext.registerReceiver(this, filter);
	  }
	/**
	 * Unregisters from the application context, where register put it, whichever context the
	 * caller has. A null context is ignored.
	 */
	public final void unregister(Context context) {
	    if (context != null) {
	        context.getApplicationContext().unregisterReceiver(this);
	    }
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {		
			// Modify level
			mBatteryInfo.mLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// Max level battery
			mBatteryInfo.mScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);			
			// Modify temperature
			mBatteryInfo.mTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
			// battery volt
			mBatteryInfo.mVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			mBatteryInfo.mHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
			// Type pin
			mBatteryInfo.mTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			// Modify status the battery	
			mBatteryInfo.mStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			if (mBatteryInfo.mStatus == BatteryManager.BATTERY_STATUS_FULL) {
			}
			
			// Charging or full battery
			boolean isCharging = (mBatteryInfo.mStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
			        mBatteryInfo.mStatus == BatteryManager.BATTERY_STATUS_FULL);			
			if (isCharging) {
				// The charging mode is updated only while charging; otherwise it keeps its last
				// value.
				mBatteryInfo.mChargingMode = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				boolean isUsbCharging = (mBatteryInfo.mChargingMode == BatteryManager.BATTERY_PLUGGED_USB);
				
				// Minutes are split into hours and minutes; for example, 135 minutes gives mHours
				// 2 and mMinutes 15.
				int minutes = isUsbCharging ? 
						DateFormatter.getUsbChargeMinutes(mContext, mBatteryInfo.mLevel) :
						DateFormatter.getAcChargeMinutes(mContext, mBatteryInfo.mLevel);
				mBatteryInfo.mHours = minutes / 60;
				mBatteryInfo.mMinutes = minutes % 60;
			}
			else {
				int minutes = DateFormatter.getDischargeMinutes(mContext, mBatteryInfo.mLevel);
				mBatteryInfo.mHours = minutes / 60;
				mBatteryInfo.mMinutes = minutes % 60;
			}
			//gui repvat thay doi battery
			
			intent.setAction("ACTION_BATTERY_CHANGED_SEND30");
			// The incoming intent is reused, so its original battery extras travel along with
			// battery_info.
			intent.putExtra("battery_info", mBatteryInfo);
			
			mContext.sendBroadcast(intent);
		}			
		else if(action.equals("ACTION_BATTERY_NEED_UPDATE30")){
			intent.setAction("ACTION_BATTERY_CHANGED_SEND30");
			intent.putExtra("battery_info", mBatteryInfo);
			
			mContext.sendBroadcast(intent);
		}else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			
		}
		else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
			Intent intent1 = new Intent(context, MainActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("flagCharger", 1);
			context.startActivity(intent1);

		}
		else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent startUp = new Intent(context, BatteryService.class);
			context.startService(startUp);

		}
	}

}
