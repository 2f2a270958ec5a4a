/*
 * Drives one scan screen: it finds user-installed apps requesting certain permissions, starts or
 * rejoins a scan, shows progress, threat count and elapsed time, and opens a result screen when a
 * completion broadcast arrives. On a fresh scan, ScanTask loads apps in the background, then sets
 * the intro wheel to 100; the wheel's progress callback plays a pulse and fade, then a fade-in
 * whose start creates the ScanController and starts the scan and whose end starts a one-second
 * clock thread. If ScanService is already running, onCreate reuses its lists, attaches the
 * controller and resumes the clock from hideTimeText.
 */
package bth.media.antivirussecurity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bth.media.antivirussecurity.free.App;
import bth.media.antivirussecurity.free.AppPermissionInfo;
import bth.media.antivirussecurity.free.AppScanner;
import bth.media.antivirussecurity.free.ScanController;
import bth.media.antivirussecurity.free.ScanViews;
import bth.media.antivirussecurity.services.ScanService;
import bth.media.antivirussecurity.ui.ProgressWheel;
import bth.media.antivirussecurity.ui.WaveLoadingView;

import com.bth.studio.BroadcastProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessCallback;

public class ScanActivity extends AppCompatActivity {

    /**
     * Static flag that is set true in onCreate and false in onDestroy, so it is readable by other
     * classes while this screen exists.
     */
    public static boolean active = false;
    /**
     * Static and read from the SDCARD intent extra in onCreate; ScanTask checks it to decide
     * whether to list and scan external storage files as well as apps.
     */
    public static boolean sdCardScan;
    /**
     * Non-system apps that request at least one of the ten watched permissions, filled by
     * loadAppPermissions; its size ends up as the displayed threat count.
     */
    List<AppPermissionInfo> appInfos = null;
    private AppScanner scanner;
    private ScanController scanController;
    /**
     * Apps to scan: loaded by ScanTask on a fresh scan or taken from ScanService.scannedApps when
     * rejoining; it stays null until then, which openResultActivity checks for.
     */
    private List<App> apps;
    /**
     * Files to scan; set only for an SD-card scan or when rejoining, otherwise null.
     */
    private List<String> files;

    private TextView scanFileText;
    private TextView fileCountText;
    /**
     * Its text is both the displayed threat count and the value openResultActivity parses to pick
     * the next screen, so it must hold an integer string when the completion broadcast arrives.
     */
    private TextView threatCountText;

    private BroadcastReceiver completeReceiver;
    private IntentFilter completeFilter;

    /**
     * Taken from the FIRSTRUN intent extra (default true); it decides whether onCreate and the
     * stop dialog write the VS_FIRSTRUN preference.
     */
    private boolean firstRun;

    private AlertDialog dialog;

    private ImageView iconView;
    private TextView timeElapseText;
    /**
     * Passed to ScanController through ScanViews; the rejoin clock thread reads an mm:ss starting
     * time from it.
     */
    private TextView hideTimeText;

    /**
     * Only used by the rejoin clock: false until hideTimeText has yielded a starting time.
     */
    private boolean timerStarted;
    // the clock's thread, ended when the screen is destroyed
    private Thread timer;
    /**
     * seconds and minutes are incremented on the clock thread and also adjusted inside the UI
     * runnables that format them.
     */
    private int seconds = 0;
    private int minutes = 0;

    /**
     * Rebuilt on the UI thread each tick as mm:ss.
     */
    private String timeText = "";

    private TextView stopButton;

    private WaveLoadingView waveView;
    /**
     * wheelProgress is the intro wheel that hides itself after its animation; progressWheel shows
     * the scan percentage; waveView is the view the fade-in runs on.
     */
    private ProgressWheel wheelProgress;
    private ProgressWheel progressWheel;
    /**
     * Top-level entries of external storage, listed in ScanTask for an SD-card scan.
     */
    private File[] sdCardFiles;

    /**
     * Called from the completion broadcast receiver. A threat count above zero leads to
     * ProblemVirusActivity; otherwise DoneActivity gets the scanned app and file counts (only for
     * lists that exist) and the clock's minutes and seconds, e.g. min 2 and second 5 for a 02:05
     * scan. Either way this screen finishes, so Back does not return to a completed scan.
     */
    private void openResultActivity() {
        if (Integer.parseInt(threatCountText.getText().toString()) > 0) {
            Intent problemActivity = new Intent(this, ProblemVirusActivity.class);
            startActivity(problemActivity);
            finish();
        } else {
            Intent resultActivity = new Intent(this, DoneActivity.class);
            if (apps != null)
                resultActivity.putExtra("app_number", apps.size());
            if (files != null)
                resultActivity.putExtra("file_number", files.size());
            resultActivity.putExtra("min", minutes);
            resultActivity.putExtra("second", seconds);
            startActivity(resultActivity);
            finish();
        }
    }

    /**
     * Returns the parent activity when this one is embedded in another, else this activity; the
     * stop dialog is built on that context.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null)
            context = getParent();
        else
            context = this;
        return context;
    }

    /**
     * Shown from Back, the toolbar home button and the stop button. OK sets VS_FIRSTRUN back to
     * true (undoing the false written in onCreate), stops the scan and any running ScanService,
     * and returns to MainActivity; Cancel only closes the dialog, so the scan carries on.
     */
    private void showStopDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDialogContext());
        alertDialogBuilder.setTitle("AntiVirus Security");
        alertDialogBuilder.setMessage("Do you want to stop scan?");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                if (firstRun) {
                    final SharedPreferences preferences = getSharedPreferences("VX", Activity
                            .MODE_PRIVATE);
                    final SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("VS_FIRSTRUN", true);
                    edit.commit();
                }
                if (scanController != null) {
                    // stopScan is static; the null check only skips it when no controller has been
                    // created yet.
                    ScanController.stopScan();
                }
                if (ScanService.isRunning()) {
                    stopService(new Intent(getApplicationContext(), ScanService.class));
                }
                Intent main = new Intent(ScanActivity.this, MainActivity.class);
                startActivity(main);
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    private Toolbar toolbar;

    /**
     * Shows the up arrow, whose clicks arrive as android.R.id.home in onOptionsItemSelected. It
     * must run before setTitle, which uses the support action bar set here.
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds the field appInfos; the local list of the same name holds only the non-system apps.
     * For each of them it joins the requested permission names with newlines and checks the joined
     * text for ten permissions by substring; each match sets that flag on the app to its short
     * name, e.g. SEND_SMS, and an app matching any of them is added once. Apps requesting none of
     * them, or no permissions at all, are left out. Runs on the UI thread from onCreate.
     */
    public void loadAppPermissions() {
        appInfos = new ArrayList<>();
        PackageManager pm;
        final List<ApplicationInfo> packages;
        pm = getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();

        // Keep only apps that are not part of the system image
        int size = packages.size();
        for (int i = 0; i < size; i++) {
            if ((packages.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfos.add(packages.get(i));
            }
        }

        int appsize = appInfos.size();
        for (int i = 0; i < appsize; i++) {
            // If the package lookup below fails, info stays null but s stays empty, so no check
            // below matches and the null is never used or added.
            String s = new String();
            AppPermissionInfo info = null;
            try {

                String[] permission = pm.getPackageInfo
                        (appInfos.get(i).packageName, PackageManager.GET_PERMISSIONS).
                        requestedPermissions;
                if (permission != null) {
                    for (int j = 0; j < permission.length; j++) {
                        s += permission[j] + "\n";
                    }
                }

                info = new AppPermissionInfo();
                info.setName(appInfos.get(i).loadLabel(pm).toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (s.contains("android.permission.ACCESS_FINE_LOCATION"))
                info.setFineLocation("FINE_LOCATION");

            if (s.contains("com.android.browser.permission.READ_HISTORY_BOOKMARKS"))
                info.setReadHistoryBookmarks("READ_HISTORY_BOOKMARKS");

            if (s.contains("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS"))
                info.setWriteHistoryBookmarks("WRITE_HISTORY_BOOKMARKS");

            if (s.contains("android.permission.SEND_SMS"))
                info.setSendSms("SEND_SMS");

            if (s.contains("android.permission.READ_SMS"))
                info.setReadSms("READ_SMS");

            if (s.contains("android.permission.READ_PHONE_STATE"))
                info.setReadPhoneState("READ_PHONE_STATE");

            if (s.contains("android.permission.RECORD_AUDIO"))
                info.setRecordAudio("RECORD_AUDIO");

            if (s.contains("android.permission.CALL_PHONE"))
                info.setCallPhone("CALL_PHONE");

            if (s.contains("android.permission.PROCESS_OUTGOING_CALLS"))
                info.setProcessOutgoingCalls("PROCESS_OUTGOING_CALLS");

            if (s.contains("android.permission.CAMERA"))
                info.setCamera("CAMERA");

            // The same ten permissions as above; an app is added at most once however many of them
            // it requests.
            if (s.contains("android.permission.ACCESS_FINE_LOCATION") ||
                    s.contains("com.android.browser.permission.READ_HISTORY_BOOKMARKS") ||
                    s.contains("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS") ||
                    s.contains("android.permission.SEND_SMS") ||
                    s.contains("android.permission.READ_SMS") ||
                    s.contains("android.permission.READ_PHONE_STATE") ||
                    s.contains("android.permission.RECORD_AUDIO") ||
                    s.contains("android.permission.CALL_PHONE") ||
                    s.contains("android.permission.PROCESS_OUTGOING_CALLS") ||
                    s.contains("android.permission.CAMERA")) {
                // this. is needed because the local appInfos shadows the field.
                this.appInfos.add(info);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it goes through the stop dialog.
        showStopDialog();
    }

    /**
     * Order matters here: setupToolbar runs before setTitle, which needs the support action bar,
     * the wheel callback is registered before ScanTask is started, and the scan text views are
     * looked up before either path hands them to ScanViews.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        // Done first so appInfos is filled before any clock tick reads its size.
        loadAppPermissions();
        timerStarted = false;

        setupToolbar();

        iconView = (ImageView) findViewById(R.id.icon_view);

        timeElapseText = (TextView) findViewById(R.id.time_elapse);
        hideTimeText = (TextView) findViewById(R.id.tv_hide_time);

        progressWheel = (ProgressWheel) findViewById(R.id.arc_process);

        stopButton = (TextView) findViewById(R.id.stop_btn);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes through BroadcastProcess.process, whose callback shows the stop
                // dialog.
                BroadcastProcess.process(new ProcessCallback() {
                    @Override
                    public void run() {
                        showStopDialog();
                    }
                });
            }
        });

        waveView = (WaveLoadingView) findViewById(R.id.circle_progress);
        waveView.setVisibility(View.VISIBLE);

        wheelProgress = (ProgressWheel) findViewById(R.id.w_progress);
        wheelProgress.setVisibility(View.GONE);

        // Only this chain starts a fresh scan: a one-second pulse and fade on the wheel, then
        // hiding it and a 1 ms fade-in on waveView.
        wheelProgress.setCallback(new ProgressWheel.ProgressCallback() {
            @Override
            public void onProgressUpdate(float value) {

                AnimationSet s = new AnimationSet(true);

                Animation scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.pulse2);
                scaleAnimation.setRepeatCount(0);
                scaleAnimation.setDuration(1000);

                Animation fadeoutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_out);
                fadeoutAnimation.setDuration(1000);
                fadeoutAnimation.setRepeatCount(0);

                s.addAnimation(scaleAnimation);
                s.addAnimation(fadeoutAnimation);

                s.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        wheelProgress.setVisibility(View.GONE);

                        Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(),
                                android.R.anim.fade_in);
                        fadein.setDuration(1);
                        fadein.setRepeatCount(0);
                        fadein.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                iconView.setVisibility(View.VISIBLE);

                                final ScanViews views = new ScanViews(scanFileText, fileCountText,
                                        iconView, hideTimeText);

                                scanController = new ScanController(views, ScanActivity.this);

                                // If a service scan is already running, the controller attaches to
                                // it instead of starting a second one.
                                if (!ScanService.isRunning()) {
                                    scanController.startScan(apps, files);

                                } else {
                                    scanController.attachToService();
                                    scanController.startUpdating();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Updates progress, threat count and elapsed time once per second
                                timer = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        while (true) {
                                            // seconds is incremented before the first sleep, so
                                            // the first shown time is 00:01.
                                            seconds++;
                                            if (seconds >= 60) {
                                                minutes++;
                                                seconds = 0;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // fileCountText is parsed as "current / total";
                                                    // empty or "..." means no count yet. For example "37
                                                    // / 120" gives 37*100/120 = 30 by integer division,
                                                    // drawn as 30*3.6 = 108 on the wheel, so 100% maps
                                                    // to 360.
                                                    String s = fileCountText.getText().toString();
                                                    if (!"".equals(s) && !s.equals("...")) {
                                                        String[] sub = s.split(" / ");
                                                        int curCount = Integer.parseInt(sub[0]);
                                                        int totalcount = Integer.parseInt(sub[1]);
                                                        int percentage = (curCount * 100) /
                                                                totalcount;
                                                        progressWheel.setProgress((int) (percentage
                                                                * 3.6));
                                                        progressWheel.setText(percentage + "%");

                                                        // The loop ends with the threat count showing
                                                        // appInfos.size(), e.g. "3" for three flagged apps.
                                                        for (int j = 0; j <=
                                                                appInfos.size(); j++) {
                                                            threatCountText.setText("" + j);
                                                        }
                                                    }


                                                    // minutes become two digits: 0 gives "00:", 7 gives
                                                    // "07:", 12 gives "12:".
                                                    if (minutes <= 0)
                                                        timeText = "00:";
                                                    else if (minutes > 0 && minutes < 10)
                                                        timeText = "0" + minutes + ":";
                                                    else if (minutes >= 10)
                                                        timeText = minutes + ":";

                                                    // seconds: 4 gives "04" and 45 gives "45". At 59 the
                                                    // minute is bumped here and seconds is set to -1, so
                                                    // the next tick's increment makes it 0.
                                                    if (seconds < 10)
                                                        timeText = timeText + "0" + seconds;
                                                    else if (seconds >= 10 && seconds < 59)
                                                        timeText = timeText + seconds;
                                                    else if (seconds == 59) {
                                                        minutes++;
                                                        timeText = timeText + seconds;
                                                        seconds = -1;
                                                    }

                                                    timeElapseText.setText(timeText);
                                                }
                                            });
                                            // Interrupting the thread from onDestroy ends the loop
                                            // through this catch.
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                return;
                                            }
                                        }
                                    }
                                });

                                timer.start();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        waveView.startAnimation(fadein);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                wheelProgress.startAnimation(s);


            }
        });

        active = true;

        Intent intent = getIntent();
        // SDCARD picks a full scan over a quick scan; FIRSTRUN defaults to true.
        sdCardScan = intent.getBooleanExtra("SDCARD", false);
        firstRun = intent.getBooleanExtra("FIRSTRUN", true);

        if (sdCardScan)
            setTitle(getResources().getString(R.string.scan));
        else
            setTitle(getResources().getString(R.string.scanquick));

        scanFileText = (TextView) findViewById(R.id.p_scanfile);
        fileCountText = (TextView) findViewById(R.id.p_scan_filecount);
        threatCountText = (TextView) findViewById(R.id.p_scan_threatcount);

        // A scan already running in ScanService is rejoined instead of started again, skipping
        // ScanTask and the intro animation.
        if (!ScanService.isRunning()) {
            ScanTask s = new ScanTask();
            s.execute(new String[0]);
        } else {
            // Reuses the service's lists, so the counts later passed to DoneActivity cover the
            // running scan.
            apps = ScanService.scannedApps;
            files = ScanService.scannedFiles;

            iconView.setVisibility(View.VISIBLE);
            wheelProgress.setVisibility(View.GONE);

            final ScanViews views = new ScanViews(scanFileText, fileCountText, iconView,
                    hideTimeText);

            scanController = new ScanController(views, ScanActivity.this);

            scanController.attachToService();
            scanController.startUpdating();

            // Picks up the elapsed time from the running scan, then keeps counting
            timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // Polls every second until hideTimeText holds a time, e.g. "02:15" gives
                        // minutes 2 and seconds 15, and only then starts counting and drawing.
                        if (!timerStarted) {
                            String s2 = hideTimeText.getText().toString();
                            if (!"".equals(s2)) {
                                String[] sub2 = s2.split(":");
                                minutes = Integer.parseInt(sub2[0]);
                                seconds = Integer.parseInt(sub2[1]);
                                timerStarted = true;
                            }
                        } else {
                            seconds ++;
                            if (seconds >= 60) {
                                minutes++;
                                seconds = 0;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (minutes <= 0)
                                        timeText = "00:";
                                    else if (minutes > 0 && minutes < 10)
                                        timeText = "0" + minutes + ":";
                                    else if (minutes >= 10)
                                        timeText = minutes + ":";

                                    if (seconds < 10)
                                        timeText = timeText + "0" + seconds;
                                    else if (seconds >= 10 && seconds < 59)
                                        timeText = timeText + seconds;
                                    else if (seconds == 59) {
                                        minutes++;
                                        timeText = timeText + seconds;
                                        seconds = -1;
                                    }

                                    timeElapseText.setText(timeText);
                                }
                            });
                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });

            timer.start();
        }


        completeFilter = new IntentFilter("android.free.antivirus" +
                ".completedscan");


        // Receives the scan-completed broadcast and opens the result screen.
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openResultActivity();
            }
        };

        // Registered here and unregistered in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay paired.
        registerReceiver(completeReceiver, completeFilter);

        // Marks the first run as done and stores DEF_CURRENT in the VX preferences; showStopDialog
        // sets VS_FIRSTRUN back to true if the user stops the scan.
        if (firstRun) {
            final SharedPreferences preferences = getSharedPreferences("VX", Activity
                    .MODE_PRIVATE);
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("VS_FIRSTRUN", false);
            edit.putString("DEF_CURRENT", "2.2.3");
            edit.commit();
        }



    }

    /**
     * Stops the scan, unregisters the completion receiver, interrupts the clock thread, which
     * otherwise loops forever posting UI updates, and clears active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        if (scanController != null) {
            ScanController.stopScan();
        }

        unregisterReceiver(completeReceiver);
        if (timer != null) {
            timer.interrupt();
        }
        active = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The dialog's OK stops the scan; Cancel lets it go on.
            showStopDialog();
        }

        return super.onOptionsItemSelected(item);

    }

    private CharSequence title;

    /**
     * Sends the activity title to the support action bar, so it may only be called once
     * setupToolbar has set that bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(title);
    }

    /**
     * Raw AsyncTask: doInBackground loads installed apps through AppScanner and, for an SD-card
     * scan, scans the top-level entries of external storage; onPostExecute runs on the UI thread
     * and sets the intro wheel to 100. apps, files, scanner and sdCardFiles are written from the
     * background thread.
     */
    class ScanTask extends AsyncTask {
        protected String runScan(String... strings) {
            scanner = new AppScanner(getApplicationContext());
            apps = scanner.loadApps(false);

            if (sdCardScan) {
                // listFiles returns only the top-level entries of external storage.
                sdCardFiles = Environment.getExternalStorageDirectory().listFiles();
                scanner.scanFiles(sdCardFiles);
                files = scanner.getFiles();
            }

            // Always null, so showScanProgress gets a null status and ignores it.
            return null;
        }

        protected void showScanProgress(String status) {
            wheelProgress.setProgress(100);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params are the empty String array passed to execute in onCreate.
            return runScan((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showScanProgress((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
