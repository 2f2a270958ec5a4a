package unnamed;

import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;

/**
 * Level, charging state, temperature, voltage, health and time left, from MainActivity's readings.
 */
public class BatteryStatusFragment extends BaseScanFragment {
	private static final String[] HEALTH = {"Unknown", "Unknown", "Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold"};
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_battery_status, container, false);
		runScan();
		return rootView;
	}

	private void show(int id, String text) {
		((TextView) rootView.findViewById(id)).setText(text);
	}

	@Override
	public void runScan() {
		boolean full = MainActivity.isCharging && MainActivity.batteryLevel == MainActivity.batteryScale;
		show(R.id.tv_level, MainActivity.batteryLevel + "%");
		show(R.id.tx_status, full ? "Full" : MainActivity.isCharging ? "Charging" : "Discharging");
		show(R.id.tv_temp, MainActivity.batteryTemperature / 10.0F + " " + getString(R.string.celsius));
		show(R.id.tv_vol, MainActivity.batteryVoltage + " mV");
		int health = MainActivity.batteryHealth;
		show(R.id.tv_health, health < HEALTH.length ? HEALTH[health] : HEALTH[BatteryManager.BATTERY_HEALTH_UNKNOWN]);
		show(R.id.tv_time, getString(MainActivity.isCharging ? R.string.battery_info_value_charging_timer_left
				: R.string.battery_info_value_timer_left) + ": " + MainActivity.remainingHours + " h "
				+ MainActivity.remainingMinutes + " min");
	}
}
