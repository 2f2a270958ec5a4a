/*
 * Shows CPU, temperature, storage and RAM readings copied from static fields on MainActivity, and
 * on a tap runs a fan animation, ends background processes and shows a result dialog. A tap acts
 * only when more than 300000 ms (five minutes) have passed since the "time_scan" preference was
 * last written, and it writes the new time at once. onCreateView uses the same preference and
 * window to pick between the boosted look and the hot look. When the animation ends, boostMemory
 * fills killedProcesses and killedCount, and showBoostDialog then shows those counts next to
 * random figures.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bth.media.antivirussecurity.AdLoader;
import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;

import com.bth.studio.BroadcastProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoosterFragment extends BaseScanFragment implements View.OnClickListener {

    private ImageView fanImage;
    TextView cpuText, ramText, tempText, memText;
    private LinearLayout infoLayout;
    private RelativeLayout rocketLayout;
    private RelativeLayout boostButtonLayout;
    private ImageView moonImage;

    /**
     * Bytes of available memory, read from MemoryInfo.availMem by boostMemory before any process
     * is ended.
     */
    public long availableMemory;
    /**
     * Drop in the running-process count across boostMemory, not the size of killedProcesses; the
     * drop is before minus after, so it is zero or negative when the list does not shrink.
     */
    public int killedCount;
    /**
     * Names handed to killBackgroundProcesses in the latest boostMemory call; each call starts a
     * new list.
     */
    private ArrayList<String> killedProcesses;

    /**
     * Builds a titleless dialog from boost_dialog and puts a string resource in front of each
     * argument; only cpu gets a "%" added, and the other two are shown as passed. The review row
     * opens this package's store page through a market: URI, and any failure to start it, such as
     * a device with no handler, is swallowed. The OK button only dismisses.
     */
    private void showBoostDialog(String cpu, String temp, String memo) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.boost_dialog);
        TextView txkill = (TextView) dialog.findViewById(R.id.txtDialogProcessKilled);
        TextView txmem = (TextView)dialog.findViewById(R.id.txtMemoryCleaned);
        TextView txcache = (TextView)dialog.findViewById(R.id.txtCacheCleaned);
        LinearLayout btnreview=(LinearLayout)dialog.findViewById(R.id.review);
        btnreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (Exception e) {
                }
            }
        });
        Button btnok = (Button)dialog.findViewById(R.id.btnDialogCancel);
        txkill.setText(getResources().getString(R.string.cpugiam) + cpu + "%");
        txmem.setText(getResources().getString(R.string.tempgiam) + temp);
        txcache.setText(getResources().getString(R.string.ram) + memo);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void runScan() {
        // Temperature is divided by 10.0F as tenths of a degree, so a stored 315 shows as "Temp:
        // 31.5" plus the celsius string; the other three values are shown as the stored
        // percentages.
        cpuText.setText("CPU: " + MainActivity.cpuUsage + " %");
        tempText.setText("Temp: " + MainActivity.batteryTemperature / 10.0F + getString(R.string.celsius));
        memText.setText(getString(R.string.used_mem) + MainActivity.storageUsage + "%");
        ramText.setText("Ram: " + MainActivity.memoryUsage + " %");
    }

    /**
     * Needs an attached activity, since it calls getActivity() for the system service and the
     * package name; onAnimationEnd checks for that before calling. It always returns true, and the
     * caller does not read the result.
     */
    public boolean boostMemory() {

        killedProcesses = new ArrayList<String>();
        ActivityManager manager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo me = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(me); // get info in me object
        availableMemory = me.availMem;

        // here get copy of running app processes list before killing
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager
                .getRunningAppProcesses();
        // getRunningAppProcesses returns a list taken at that moment, so this count and the loops
        // below are not affected by processes ending during the kills.
        int procSizeBefore = appProcesses.size();

        for (int i = 0; i < appProcesses.size(); i++) {
            Log.v("process: " + i, appProcesses.get(i).processName + " pid: "
                    + appProcesses.get(i).pid + " importance: "
                    + appProcesses.get(i).importance + " reason: "
                    + appProcesses.get(i).importanceReasonCode);
        }
        // skip this app and core system processes
        for (int i = 0; i < appProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo process = appProcesses.get(i);
            String procName = process.processName;
            // Skips this app's own process and a fixed set of core process names by exact match,
            // so a name that differs, even by a suffix, is ended.
            if (procName.equals(getActivity().getPackageName()) || procName.equals("android") || procName.equals("com.android.bluetooth")
                    || procName.equals("android.process.acore") || procName.equals("system") || procName.equals("com.android.phone")
                    || procName.equals("com.android.systemui") || procName.equals("com.android.launcher"))
                continue;
            killedProcesses.add(procName);
            // Each remaining name is passed to killBackgroundProcesses three times in a row.
            for (int h = 0; h < 3; h++) {
                manager.killBackgroundProcesses(appProcesses.get(i).processName);
            }
        }

        // here get copy of running app processes list after killing
        List<ActivityManager.RunningAppProcessInfo> appProcesses1 = manager
                .getRunningAppProcesses();
        int procSizeAfter = appProcesses1.size();

        for (int h = 0; h < appProcesses1.size(); h++) {
            Log.v("proces after killings: " + h,
                    appProcesses1.get(h).processName + " pid:"
                            + appProcesses1.get(h).pid + " importance: "
                            + appProcesses1.get(h).importance + " reason: "
                            + appProcesses1.get(h).importanceReasonCode);
        }
        // Example: 24 processes before and 19 after give 5, which the dialog then shows as "5MB".
        killedCount = procSizeBefore - procSizeAfter;
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both the boost button and the rocket layout send their taps here, and the work is
        // wrapped in a ProcessCallback handed to BroadcastProcess.execute.
        BroadcastProcess.execute(new ProcessCallback() {
            @Override
            public void run() {
                // Example: with a stored 1,000,000 and a current time of 1,200,000, the gap of
                // 200,000 is under 300000, so the message shows. Because the time is stored before
                // the animation starts, a second tap during the spin also gets the message.
                if (System.currentTimeMillis() - PrefsStore.getLong(getActivity(), "time_scan") > 300000) {
                    PrefsStore.putLong(getActivity(), "time_scan", System.currentTimeMillis());
                    // The moon image is shown for the length of the spin and hidden again in
                    // onAnimationEnd.
                    final Animation an = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotator2);
                    fanImage.startAnimation(an);
                    moonImage.setVisibility(View.VISIBLE);
                    an.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A screen left before the fan stops has no activity to boost from.
                            if (getActivity() == null)
                                return;
                            // The figures are random, not measured. rmCPU is 0 to 4, temperature
                            // is 1 + v*5 and RAM is 1 + v*100 from the same v in [0,1), so both
                            // move together. Example: v = 0.25 gives "2.25" and "26.0".
                            Random rm = new Random();
                            int rmCPU = rm.nextInt(5);
                            double rmValue = rm.nextDouble();
                            double rmTemp = 1 + rmValue * 5;
                            String valuTemp = rmTemp + "";
                            double rmRam = 1 + rmValue * 100;
                            String valuraRam = rmRam + "";
                            boostButtonLayout.setBackgroundResource(R.drawable.fragment3_boostnormal);
                            fanImage.setBackgroundResource(R.drawable.snow);
                            boostMemory();
                            rocketLayout.setBackgroundResource(R.drawable.fragment_3_boost_rocket2);
                            infoLayout.setVisibility(View.VISIBLE);
                            moonImage.setVisibility(View.GONE);
                            // The third figure is killedCount plus "MB" when the process count
                            // changed; otherwise it is the first four characters of the random RAM
                            // value.
                            if (killedCount != 0) {
                                showBoostDialog(String.valueOf(rmCPU),
                                        valuTemp.substring(0, 4) + getString(R.string.celsius), killedCount + "MB");
                            } else {
                                showBoostDialog(String.valueOf(rmCPU),
                                        valuTemp.substring(0, 4) + getString(R.string.celsius),
                                        valuraRam.substring(0, 4) + "MB");
                            }
                        }
                    });
                } else {
                    DateFormatter.showMessage(getActivity(), getString(R.string.op));
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both rela_button and im get this fragment as their click listener. The look is chosen by
        // the same five-minute window as onClick.
        View root = inflater.inflate(R.layout.layout_fragment3_booster, container, false);
        BroadcastProcess.loadBanner(getActivity(), root.findViewById(R.id.liner_ads), "YOUR_ADMOB_UNIT_ID_1", "YOUR_FACEBOOK_PLACEMENT_ID_1");
        BroadcastProcess.loadInterstitial(getActivity(), "YOUR_ADMOB_UNIT_ID_2", "YOUR_FACEBOOK_PLACEMENT_ID_2");
        cpuText = (TextView) root.findViewById(R.id.tv_cpu);
        ramText = (TextView) root.findViewById(R.id.tv_ram);
        rocketLayout = (RelativeLayout) root.findViewById(R.id.im);
        memText = (TextView) root.findViewById(R.id.tv_bonho);
        tempText = (TextView) root.findViewById(R.id.tv_temp);
        this.fanImage = (ImageView) root.findViewById(R.id.im_quat);
        infoLayout = (LinearLayout) root.findViewById(R.id.liner_info);
        this.moonImage = (ImageView) root.findViewById(R.id.im_lua);
        boostButtonLayout = (RelativeLayout) root.findViewById(R.id.rela_button);
        boostButtonLayout.setOnClickListener(this);
        root.findViewById(R.id.im).setOnClickListener(this);
        AdLoader.load(getActivity());
        // This test is strict "less than", while onClick tests strict "greater than". At exactly
        // 300000 ms the hot look is shown, but a tap still gets the message.
        if (System.currentTimeMillis() - PrefsStore.getLong(getActivity(), "time_scan") < 300000) {

            this.rocketLayout.setBackgroundResource(R.drawable.fragment_3_boost_rocket2);
            this.boostButtonLayout.setBackgroundResource(R.drawable.fragment3_boostnormal);
            this.fanImage.setBackgroundResource(R.drawable.snow);
        } else {
            this.boostButtonLayout.setBackgroundResource(R.drawable.fragment3_boosthot);
            this.fanImage.setBackgroundResource(R.drawable.fragment3_fanicon);
        }
        return root;
    }
}
