/*
 * Shows battery and system readings, a three-stage charging indicator, shortcuts to system
 * settings screens and a one-tap optimize action. runScan copies static readings from MainActivity
 * into the labels, calls updateChargeState to light the stage that matches the level, and calls
 * refreshBatteryInfo to update the graph and the remaining-time display. The optimize button
 * starts OptimizeTask; on API 23 and up it first needs permission to write system settings. The
 * task sets brightness to manual zero, waits 2.5 s, then ends background apps and turns off Wi-Fi,
 * Bluetooth and mobile data before showing a result dialog. onCreateView shows a rate dialog when
 * the stored "ratenumber" is 3, 6, 8 or 9 and a flag on Activity0_Splash is still set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import bth.media.antivirussecurity.Activity0_Splash;
import bth.media.antivirussecurity.AdLoader;
import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;
import bth.media.antivirussecurity.ui.MyBatteryGraph;
import bth.media.antivirussecurity.ui.TimeDisplayDigital;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class FastChargingFragment extends BaseScanFragment implements View.OnClickListener {
    View rootView;
    private AlertDialog rateDialog;
    private ImageView fastChargeImage;
    private ImageView fullChargeImage;
    private ImageView trickleImage;
    private TextView statusText;
    TextView fastChargeLabel;
    TextView trickleLabel;
    TextView continuityLabel;
    TextView cpuText, ramText, tempCText, tempFText, voltageText, ampereText, networkDownloadText, networkSendText;
    ProgressDialog progressDialog;
    /**
     * Copy of MainActivity.batteryLevel as last read by updateChargeState.
     */
    private int batteryLevel = 0;

    /**
     * Loaded again on every updateChargeState call and started on whichever stage image is active.
     */
    private Animation chargeAnimation;
    TimeDisplayDigital timeDisplay;
    MyBatteryGraph batteryGraph;


    /**
     * Reads the level from MainActivity.batteryLevel. When not charging, all three images are
     * plain, none animates and the status text is hidden. While charging, levels up to 80 light
     * the fast stage, 81 to 99 the full stage and exactly 100 the trickle stage. Example: 85 while
     * charging animates the full-charge image and shows the full_change text. A level above 100
     * while charging matches no branch and leaves the images as they were. The graph is updated in
     * every case.
     */
    @SuppressLint("ResourceAsColor")
    private void updateChargeState(int rawlevel) {
        int level = batteryLevel = MainActivity.batteryLevel;
        chargeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani);
        if (!MainActivity.isCharging) {
            fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
            fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
            trickleImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
            trickleImage.setAnimation(null);
            fastChargeImage.setAnimation(null);
            fullChargeImage.setAnimation(null);
            statusText.setVisibility(View.GONE);
        } else {
            if (level <= 80) {
                fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge1);
                fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
                trickleImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.fast_change));
                trickleImage.setAnimation(null);
                fastChargeImage.startAnimation(chargeAnimation);
                fullChargeImage.setAnimation(null);
            } else if (level < 100) {
                fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
                fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge1);
                trickleImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.full_change));
                trickleImage.setAnimation(null);
                fastChargeImage.setAnimation(null);
                fullChargeImage.startAnimation(chargeAnimation);
            } else if (level == 100) {
                fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
                fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
                trickleImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge1);
                trickleImage.startAnimation(chargeAnimation);
                fastChargeImage.setAnimation(null);
                fullChargeImage.setAnimation(null);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.trickle));
            }
        }
        batteryGraph.updateBattery(MainActivity.isCharging, level);

    }

    /**
     * Reaches ConnectivityManager's private mService field by reflection and calls its declared
     * setMobileDataEnabled(boolean). Any failure along the way, such as a missing field or method
     * or denied access, is printed and swallowed, so the caller cannot tell whether data was
     * switched.
     */
    private void setMobileDataEnabled(Context context, boolean enabled) {

        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class consmanClass = Class.forName(conman.getClass()
                    .getName());
            final Field ism = consmanClass.getDeclaredField("mService");
            ism.setAccessible(true);
            final Object iMan = ism.get(conman);
            final Class iManClass = Class.forName(iMan.getClass().getName());
            final Method setMobileDataEnabledMethod = iManClass
                    .getDeclaredMethod("setMobileDataEnabled",
                            Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(iMan, enabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while Activity0_Splash.rateDialogPending is true, and clears it first so the
     * dialog appears once for each time the flag is set. The dialog cannot be cancelled, so only
     * its two buttons close it. The listeners read rateDialog when clicked, which works because
     * the field is assigned before show().
     */
    private void showRateDialog() {
        if (Activity0_Splash.rateDialogPending) {
            Activity0_Splash.rateDialogPending = false;
            View optimizedLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rate, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            final Button ok = (Button) optimizedLayout.findViewById(R.id.btnRate);
            final Button cancel = (Button) optimizedLayout.findViewById(R.id.btnrateCancel);
            RatingBar ratingBar = (RatingBar) optimizedLayout.findViewById(R.id.ratingBar1);
            // The rating bar starts at progress 10, and its progress drawable is tinted yellow
            // with SRC_ATOP.
            ratingBar.setProgress(10);
            Drawable progress = ratingBar.getProgressDrawable();
            progress.setColorFilter(Color.parseColor("#FFFDEC00"), PorterDuff.Mode.SRC_ATOP);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    try {
                        // Store page for this package; a failure to start it, such as a device
                        // with no handler, is swallowed.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    } catch (Exception e) {
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();

                }
            });

            builder.setView(optimizedLayout);
            rateDialog = builder.create();
            rateDialog.show();

        }
    }

    /**
     * Each part is skipped when its view is missing. Between them they set the remaining-time
     * label text, refresh the graph and choose whether to show a remaining time or the status
     * view.
     */
    private void refreshBatteryInfo() {
        if (batteryGraph != null) {
            rootView.findViewById(R.id.battery_info_remaining_time_label).setVisibility(View.VISIBLE);
            if (MainActivity.isCharging) {
                ((TextView) rootView.findViewById(R.id.battery_info_remaining_time_label)).setText(R.string.battery_info_value_charging_timer_left);
                // Hidden only while charging at full; any other reading shows it again.
                if (MainActivity.batteryLevel >= 100)
                    rootView.findViewById(R.id.battery_info_remaining_time_label).setVisibility(View.GONE);
            } else {
                ((TextView) rootView.findViewById(R.id.battery_info_remaining_time_label)).setText(R.string.battery_info_value_timer_left);
            }
            batteryGraph.updateBattery(MainActivity.isCharging, MainActivity.batteryLevel);
        }
        if (timeDisplay != null) {
            // Full is judged against batteryScale, not 100. INVISIBLE hides the time display but
            // keeps its space in the layout, while the status view is removed with GONE in the
            // other branch.
            if (MainActivity.isCharging && MainActivity.batteryLevel == MainActivity.batteryScale) {
                timeDisplay.setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.status).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.status).setVisibility(View.GONE);
                timeDisplay.setVisibility(View.VISIBLE);
                timeDisplay.setTime(MainActivity.remainingHours, MainActivity.remainingMinutes);
            }
        }
    }

    @Override
    public void runScan() {
        updateChargeState(MainActivity.batteryLevel);
        // Each label shows the MainActivity reading it names; the battery temperature is in tenths
        // of a degree.
        cpuText.setText(MainActivity.cpuUsage + " %");
        ramText.setText(MainActivity.memoryUsage + " %");
        // The send label gets txRate and the download label gets rxRate, each through
        // SizeFormatter.format.
        networkSendText.setText(SizeFormatter.format(MainActivity.txRate));
        networkDownloadText.setText(SizeFormatter.format(MainActivity.rxRate));
        float celsius = MainActivity.batteryTemperature / 10.0F;
        // Example: a stored 315 shows as "31.5" followed by the celsius string.
        tempCText.setText(celsius + " " + getString(R.string.celsius));
        // substring(0, 4) needs the converted string to be at least four characters long; a float's
        // text always has its decimal point and a digit, so from 0 C up it is.
        tempFText.setText(DateFormatter.celsiusToFahrenheit(celsius).substring(0, 4) + " " + getString(R.string.fahrenheit));
        // The voltage is in millivolts; 3812 gives "3.81V".
        voltageText.setText(String.format(java.util.Locale.US, "%.2f", MainActivity.batteryVoltage / 1000.0F) + "V");
        // Runs last, so the graph gets a second update after the one in updateChargeState, with
        // the same level.
        refreshBatteryInfo();
    }

    /**
     * Lists every installed application (flags 0) and calls killBackgroundProcesses once for each
     * package except this app's own.
     */
    public void killBackgroundApps(Context con) {

        PackageManager pm = con.getPackageManager();
        List<ApplicationInfo> list = pm
                .getInstalledApplications(0);
        ActivityManager am = (ActivityManager) con
                .getSystemService(Activity.ACTIVITY_SERVICE);

        for (ApplicationInfo app : list) {
            if (!app.packageName.equals(con.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
            }
        }
    }

    /**
     * Runs from OptimizeTask.doInBackground, off the UI thread, on the context taken before its
     * wait, so it goes on when the screen is left meanwhile. Steps in order: end background apps,
     * turn Wi-Fi off, turn Bluetooth off where the device has it, then turn mobile data off.
     */
    public void enablePowerSaving(Context context) {
        // killAppBackground
        killBackgroundApps(context);
        // off wifi
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(false);
        // off bluetooth; a device without Bluetooth has no default adapter
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Only the null check guards this call; a Bluetooth adapter that is already off is simply
        // asked to disable again.
        if (bluetooth != null)
            bluetooth.disable();
        // off data
        setMobileDataEnabled(context, false);
    }

    /**
     * Switches brightness to manual mode before writing the level, so automatic brightness does
     * not replace the value; 0 is the lowest value of the setting. It writes system settings,
     * which on API 23 and up onClick checks with canWrite before it starts the task.
     */
    public void resetBrightnessSettings() {
        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 00);
    }

    @Override
    public void onClick(View v) {

        // Each settings shortcut is wrapped in a try with an empty catch, so a device without that
        // screen just does nothing on the tap.
        switch (v.getId()) {
            case R.id.btn_fastcharging:
                BroadcastProcess.execute(new ProcessCallback() {
                    @Override
                    public void run() {
                        // Without write-settings permission, the tap only opens this package's
                        // grant screen and does not start the task; the user has to tap again
                        // after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(getActivity().getApplicationContext())) {
                                new OptimizeTask().execute();
                            } else {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            new OptimizeTask().execute();
                        }
                    }
                });
                break;
            case R.id.deactive:
                try {
                    Intent i = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                } catch (Exception e) {
                }
                break;
            case R.id.wifihost:
                try {
                    // Targets the tethering screen of the com.android.settings package by explicit
                    // component name, not by a public action.
                    Intent intent = new Intent(
                            Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    final ComponentName cn = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.TetherSettings");
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.offscreen:
                try {

                    Intent i0 = new Intent(
                            android.provider.Settings.ACTION_DISPLAY_SETTINGS);

                    startActivity(i0);
                } catch (Exception e) {
                }
                break;
            case R.id.battery_graph:
                try {
                    startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                } catch (Exception e) {
                }
                break;

            case R.id.gps:
                try {

                    Intent i1 = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    startActivity(i1);
                } catch (Exception e) {
                }
                break;
            case R.id.btn_rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (Exception e) {
                }
                break;
            case R.id.app:
                try {
                    Intent i2 = new Intent(
                            Settings.ACTION_APPLICATION_SETTINGS);

                    startActivity(i2);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Runs in this order: onPreExecute shows the progress dialog on the UI thread, doInBackground
     * does the work, and onPostExecute shows the result. As an inner class, it uses the fragment's
     * getActivity() and its progressDialog field.
     */
    public class OptimizeTask extends AsyncTask<Void, Void, Void> {
        AlertDialog optimizeDialog;


        /**
         * The dialog cannot be cancelled, so only OK closes it. optimizeDialog is assigned before
         * show(), so the listener finds it.
         */
        private void showOptimizedDialog() {
            View optimizedLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_optimus, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            final Button okBt = (Button) optimizedLayout.findViewById(R.id.btn_okop);
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optimizeDialog.dismiss();

                }
            });
            builder.setView(optimizedLayout);
            optimizeDialog = builder.create();
            optimizeDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The context is taken before the wait, and brightness is written at once while
                // the activity is still attached. An interrupt during the 2500 ms sleep skips
                // enablePowerSaving entirely.
                Context context = getActivity();
                resetBrightnessSettings();
                Thread.sleep(2500);
                enablePowerSaving(context);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // A new progress dialog replaces the field on each run and cannot be cancelled, so
            // only onPostExecute closes it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A screen left during the task has no activity to show the result on.
            if (getActivity() == null)
                return;
            // The result dialog opens before the progress dialog is dismissed. When the early
            // return is taken, the progress dialog is left open.
            showOptimizedDialog();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // batteryGraph is dereferenced right after lookup, so the layout must contain
        // battery_graph. Every shortcut view, the rate button and the optimize button share this
        // fragment's onClick.
        rootView = inflater.inflate(R.layout.layout_fragment2_fast_charging, container, false);

        timeDisplay = (TimeDisplayDigital) rootView.findViewById(R.id.battery_info_remaining_time_value);
        batteryGraph = (MyBatteryGraph) rootView.findViewById(R.id.battery_graph);
        batteryGraph.setOnClickListener(this);
        rootView.findViewById(R.id.btn_rate).setOnClickListener(this);
        fastChargeImage = (ImageView) rootView.findViewById(R.id.imgfastcharge);
        fullChargeImage = (ImageView) rootView.findViewById(R.id.img_full);
        trickleImage = (ImageView) rootView.findViewById(R.id.img_trick);
        fastChargeLabel = (TextView) rootView.findViewById(R.id.tv_fast);
        continuityLabel = (TextView) rootView.findViewById(R.id.tv_continuty);
        trickleLabel = (TextView) rootView.findViewById(R.id.tv_trick);
        statusText = (TextView) rootView.findViewById(R.id.tx_status);
        rootView.findViewById(R.id.deactive).setOnClickListener(this);
        rootView.findViewById(R.id.wifihost).setOnClickListener(this);
        rootView.findViewById(R.id.offscreen).setOnClickListener(this);
        rootView.findViewById(R.id.gps).setOnClickListener(this);
        rootView.findViewById(R.id.app).setOnClickListener(this);
        rootView.findViewById(R.id.btn_fastcharging).setOnClickListener(this);
        cpuText = (TextView) rootView.findViewById(R.id.tv_cpu);
        ramText = (TextView) rootView.findViewById(R.id.tv_ram);
        tempCText = (TextView) rootView.findViewById(R.id.tv_tempC);
        tempFText = (TextView) rootView.findViewById(R.id.tv_tempF);
        networkDownloadText = (TextView) rootView.findViewById(R.id.tv_networkDowload);
        networkSendText = (TextView) rootView.findViewById(R.id.tv_networkSend);
        voltageText = (TextView) rootView.findViewById(R.id.tv_vol);
        ampereText = (TextView) rootView.findViewById(R.id.tv_am);
        AdLoader.load(getActivity());
        plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
        // The rate dialog needs both a matching stored count and the pending flag on
        // Activity0_Splash.
        int rateNumber = PrefsStore.getInt(getActivity(), "ratenumber");
        if (rateNumber == 3 || rateNumber == 6 || rateNumber == 8 || rateNumber == 9) {
            showRateDialog();
        }
        return rootView;
    }

    private PlusOneButton plusOneButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // plusOneButton is set in onCreateView, which runs before onResume, so it is ready here.
        // It is pointed at this package's store page with activity request code 0.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName(), 0);
    }
}
