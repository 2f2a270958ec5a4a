/*
 * Binds a list of PackageInfo objects to rows that show each app's icon, label, package name, APK
 * file size, service and receiver counts, and first-install time. getView reuses row views through
 * a holder kept in the view tag, and formatSize turns the APK byte count into a short B, KB, MB or
 * GB string. The counts and the date are written to public fields on every bind, so after a pass
 * they hold the values of the last row drawn.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bth.media.antivirussecurity.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppInstallAdapter extends BaseAdapter {

	Activity activity;
	public String lastInstallDate;
	public int serviceCount = 0;
	public int receiverCount = 0;
	List<PackageInfo> packages;
	PackageManager packageManager;

	private class AppRowHolder {
		TextView nameText;
		TextView packageText;
		ImageView iconView;

		TextView dataText;
		TextView systemText;

		TextView timeText;
		TextView serviceText;
		TextView receiverText;

	}

	/**
	 * Chooses the unit by the thresholds 1024, 1048576 and 1073741824 bytes. decimals applies to
	 * KB and MB only: B shows none and GB always shows two. Example: 1536 with decimals 0 gives
	 * 1.5, formatted as "2 KB"; with decimals 1 it gives "1.5 KB". The decimal mark follows the
	 * default locale.
	 */
	public static String formatSize(long v, int decimals) {
        if (v < 1024) return v + " B";
        if (v < 1048576)
        return String.format("%." + decimals + "f", v / 1024.0F) + " KB";
        else
        if (v < 1073741824)
        return String.format("%." + decimals + "f", v / 1.048576E06F) + " MB";
        return String.format("%.2f", v / 1.073742E09F) + " GB";
    }


	public AppInstallAdapter(Activity activity, List<PackageInfo> packages,
			PackageManager pm) {
		super();
		this.activity = activity;
		this.packages = packages;
		this.packageManager = pm;

	}

	@Override
	public int getCount() {
		return this.packages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppRowHolder holder;
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		// A new row inflates the layout and caches its child views in a holder; a recycled row
		// takes that holder from its tag instead of searching again.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_row_app_install, null);

			holder = new AppRowHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.packageText = (TextView) convertView
					.findViewById(R.id.app_paackage);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.app_icon);
			holder.systemText = (TextView) convertView
					.findViewById(R.id.tv_system);
			holder.dataText = (TextView) convertView
					.findViewById(R.id.tv_data);


			holder.serviceText = (TextView) convertView
					.findViewById(R.id.tv_service);
			holder.receiverText = (TextView) convertView
					.findViewById(R.id.tv_receiver);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);



			convertView.setTag(holder);
		} else {
			holder = (AppRowHolder) convertView.getTag();
		}
		PackageInfo pi = (PackageInfo) getItem(position);


		 // firstInstallTime is in epoch milliseconds and is formatted in the device's default time
		 // zone.
		 lastInstallDate = new SimpleDateFormat("yyyy-MM-dd HH:mm")
			.format(new Date(pi.firstInstallTime));
		ServiceInfo[] services = pi.services;
		ActivityInfo[] receivers = pi.receivers;

		String r = pi.applicationInfo.sourceDir;

		File file = new File(r);



	      // File.length() returns 0 when the path cannot be read, so such apps show "0 B".
	      long apkSize = file.length();


		// PackageInfo leaves these arrays null when they were not requested or the app declares
		// none; both cases count as 0.
		if (services != null) {
			serviceCount = services.length;
		} else {
			serviceCount = 0;
		}
		if (receivers != null) {
			receiverCount = receivers.length;
		} else {
			receiverCount = 0;
		}

		Drawable appIcon = this.packageManager
				.getApplicationIcon(pi.applicationInfo);
		String appName = this.packageManager.getApplicationLabel(
				pi.applicationInfo).toString();




		holder.iconView.setImageDrawable(appIcon);
		holder.nameText.setCompoundDrawablePadding(15);
		holder.nameText.setText(appName);
		holder.systemText.setText(formatSize(apkSize,0));
		holder.packageText.setText(pi.packageName);
		holder.serviceText.setText(activity.getString(R.string.service)+": "+serviceCount);
		holder.receiverText.setText(activity.getString(R.string.brocast)+": "+receiverCount);
		holder.timeText.setText(lastInstallDate);
		return convertView;
	}

}
