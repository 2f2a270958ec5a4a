package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Battery time estimates in minutes, temperature and date texts, and short messages. A full charge
 * takes 120 minutes on AC and 240 on USB; a full battery lasts 600 minutes.
 */
public class DateFormatter {

	public static int getAcChargeMinutes(Context context, int level) {
		return (100 - level) * 120 / 100;
	}

	public static int getUsbChargeMinutes(Context context, int level) {
		return (100 - level) * 240 / 100;
	}

	public static int getDischargeMinutes(Context context, int level) {
		return level * 600 / 100;
	}

	public static String celsiusToFahrenheit(float celsius) {
		return String.valueOf(celsius * 9 / 5 + 32);
	}

	public static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
