package bth.media.antivirussecurity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.app.ActivityManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bth.media.antivirussecurity.model.BatteryInfo;
import bth.media.antivirussecurity.services.BatteryService;
import bth.media.antivirussecurity.ui.DrawerMenuItem;

import com.bth.studio.BroadcastProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import unnamed.AntivirusFragment;
import unnamed.BaseScanFragment;
import unnamed.BatteryStatusFragment;
import unnamed.BoosterFragment;
import unnamed.CpuFragment;
import unnamed.FastChargingFragment;
import unnamed.NetworkFragment;
import unnamed.PowerSavingFragment;
import unnamed.ProcessFragment;
import unnamed.SettingsFragment;
import unnamed.StorageFragment;
import unnamed.ThemeIconAdapter;

/**
 * Hosts the navigation drawer and the content frame that drawer rows swap fragments into. The
 * public static fields hold the latest readings so the fragments can read them without a reference
 * to this activity.
 */
public class MainActivity extends AppCompatActivity {
    public static long startTime =0;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private CharSequence originalTitle;
    private CharSequence currentTitle;
    private String[] drawerTitles;
    Toolbar toolbar;

    /**
     * Holds the last drawer row the user tapped. It stays 0 until a row is tapped, even when
     * startup opens a screen other than row 0.
     */
    public static int selectedDrawerItem = 0;
    public static int batteryLevel=0;
    public static boolean isCharging = false;
    public static int batteryTemperature = 0;
    public static int batteryVoltage = 0;
    public static int batteryHealth = 0;
    public static int batteryScale=0;
    public static int remainingHours = 0;
    public static int remainingMinutes = 0;
    public static long networkRxBytes = 0;
    public static long networkTxBytes = 0;
    public static long memoryFreeBytes=0;
    public static long storageFreeBytes=0;
    public static long uptimeMillis= 0;
    public static long lastUpdateTime=0;
    public static long lastBootTime=0;
    public static int cpuCount= 0;
    public static int processCount=0;
    public static String packageNameText;
    public static String versionText;
    public static String statusText;
    public static long sampleTime;
    public static float cpuUsage;
    public static float memoryUsage;
    public static float storageUsage;
    public static long rxRate;
    public static long txRate;
    public static long diskReadBytes;
    public static long diskWriteBytes;

    ActionBarDrawerToggle drawerToggle;
    int pendingFlag=0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tab_activity);
        BroadcastProcess.init(this);
        // start service
        startService(new Intent(MainActivity.this, BatteryService.class));

        AdLoader.init(this);


        currentTitle = originalTitle = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

            setupToolbar();
            setTitle("Battery Doctor");

        IntentFilter batteryFilter = new IntentFilter();
        // This custom action must match the sender's action exactly. It is the only action in the
        // filter, so onReceive sees nothing else.
        batteryFilter.addAction("ACTION_BATTERY_CHANGED_SEND30");
        registerReceiver(batteryReceiver, batteryFilter);

        // Row n gets icon n, title n from the string array, and fragment n from showFragment, so
        // these three lists must stay in the same order. The drawable numbers deliberately do not
        // follow row order.
        DrawerMenuItem item1 = new DrawerMenuItem(R.drawable.selecter_button_menu2);
        DrawerMenuItem item2 = new DrawerMenuItem(R.drawable.selecter_button_menu3);
        DrawerMenuItem item3 = new DrawerMenuItem(R.drawable.selecter_button_menu4);
        DrawerMenuItem item4 = new DrawerMenuItem(R.drawable.selecter_button_menu5);
        DrawerMenuItem item5 = new DrawerMenuItem(R.drawable.selecter_button_menu6);
        DrawerMenuItem item6 = new DrawerMenuItem(R.drawable.selecter_button_menu11);
        DrawerMenuItem item7 = new DrawerMenuItem(R.drawable.selecter_button_menu10);
        DrawerMenuItem item8 = new DrawerMenuItem(R.drawable.selecter_button_menu9);
        DrawerMenuItem item9 = new DrawerMenuItem(R.drawable.selecter_button_menu7);
        DrawerMenuItem item10 = new DrawerMenuItem(R.drawable.selecter_button_menu8);

        ThemeIconAdapter adapter = new ThemeIconAdapter(this, R.layout.item_row,
                new DrawerMenuItem[]{item1, item2, item3, item4, item5,
                        item6, item7, item8, item9,item10});

        // showFragment indexes this array by drawer position, so it needs an entry for each of the
        // ten rows.
        drawerTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);

        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle is built on the toolbar, so setupToolbar must already have run.
        setupDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Permissions are requested on every start, whichever screen opens first.
        MainActivity.requestStartupPermissions(this);

        // Launch extras choose the first screen. A flagCharger of 1 opens fast charging. Any other
        // extras, including a missing key read as 0, open battery status. No extras at all opens
        // the antivirus screen.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            pendingFlag=bd.getInt("flagCharger",0);
            if(pendingFlag==1){
                FastChargingFragment frag = new FastChargingFragment();
                transaction.replace(R.id.content_frame, frag);
                transaction.commit();
            }else{
                BatteryStatusFragment frag = new BatteryStatusFragment();
                transaction.replace(R.id.content_frame, frag);
                transaction.commit();
            }
        }
        else {
            AntivirusFragment frag = new AntivirusFragment();
            transaction.replace(R.id.content_frame, frag);
            transaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the home button first so that it can open or close the drawer. Other
        // items fall through.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This syncs after state restore so the drawer indicator matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

 

    @Override
    protected void onResume() {
        super.onResume();
        // This asks for fresh battery data every time the activity returns to the foreground.
        // Between updates, the static fields keep their last values.
        Intent intents = new Intent();
        intents.setAction("ACTION_BATTERY_NEED_UPDATE30");
        sendBroadcast(intents);
        handler.post(sampler);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(sampler);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    private final Handler handler = new Handler();
    private long lastCpuTotal, lastCpuIdle;

    /** Takes the readings every second and repaints the screen shown with them. */
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            readSystemStats();
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (shown instanceof BaseScanFragment && shown.getView() != null) {
                ((BaseScanFragment) shown).runScan();
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * CPU in use since the last reading (from /proc/stat), RAM and storage in use, in percent; the
     * bytes per second sent and received since the last reading.
     */
    private void readSystemStats() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] jiffies = reader.readLine().trim().split("\\s+");
            long idle = Long.parseLong(jiffies[4]) + Long.parseLong(jiffies[5]);
            long total = 0;
            for (int i = 1; i < jiffies.length; i++) {
                total += Long.parseLong(jiffies[i]);
            }
            if (lastCpuTotal > 0 && total > lastCpuTotal) {
                cpuUsage = percent(total - lastCpuTotal - (idle - lastCpuIdle), total - lastCpuTotal);
            }
            lastCpuTotal = total;
            lastCpuIdle = idle;
        } catch (IOException | RuntimeException e) {
            // no CPU figures on this system
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        memoryFreeBytes = memory.availMem;
        memoryUsage = percent(memory.totalMem - memory.availMem, memory.totalMem);
        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        storageFreeBytes = storage.getAvailableBytes();
        storageUsage = percent(storage.getTotalBytes() - storageFreeBytes, storage.getTotalBytes());
        long now = SystemClock.elapsedRealtime();
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        if (sampleTime > 0 && now > sampleTime) {
            rxRate = Math.max(0, rx - networkRxBytes) * 1000 / (now - sampleTime);
            txRate = Math.max(0, tx - networkTxBytes) * 1000 / (now - sampleTime);
        }
        networkRxBytes = rx;
        networkTxBytes = tx;
        sampleTime = now;
    }

    /** part of whole in percent, to one decimal. */
    private static float percent(long part, long whole) {
        return whole > 0 ? Math.round(1000.0F * part / whole) / 10.0F : 0;
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFragment(position);
            selectedDrawerItem = position;
        }
    }

    /**
     * Maps a drawer position to its screen. A position outside 0 to 9 leaves fragment null, and
     * then nothing changes.
     */
    private void showFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AntivirusFragment();
                break;
            case 1:
                fragment = new BatteryStatusFragment();
                break;
            case 2:
                fragment = new FastChargingFragment();
                break;
            case 3:
                fragment = new BoosterFragment();
                break;
            case 4:
                fragment = new NetworkFragment();
                break;
            case 5:
                fragment = new StorageFragment();
                break;
            case 6:
                fragment = new CpuFragment();
                break;
            case 7:
                fragment = new ProcessFragment();
                break;
            case 8:
                fragment = new PowerSavingFragment();
                break;
            case 9:
                fragment = new SettingsFragment();
                break;
        }


        if (fragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
            // Checks the row so the list highlights the screen now shown.
            drawerList.setItemChecked(position, true);
            drawerList.setSelection(position);
            setTitle(drawerTitles[position]);
            drawerLayout.closeDrawer(drawerList);
        }

    }

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_BATTERY_CHANGED_SEND30")) {
                // The level counts against scale, so a level of 45 with a scale of 100 means 45
                // percent.
                BatteryInfo batteryInfo = intent.getParcelableExtra("battery_info");
                batteryLevel = batteryInfo.mLevel;
                isCharging = batteryInfo.mStatus == BatteryManager.BATTERY_STATUS_CHARGING
                        || batteryInfo.mStatus == BatteryManager.BATTERY_STATUS_FULL;
                batteryTemperature = batteryInfo.mTemperature;
                batteryVoltage = batteryInfo.mVoltage;
                batteryHealth = batteryInfo.mHealth;
                batteryScale = batteryInfo.mScale;
                remainingHours = batteryInfo.mHours;
                remainingMinutes = batteryInfo.mMinutes;
            }
        }
    };



     // Request Android Runtime Permission
    public static void requestStartupPermissions (Activity pActivity) {
        // Runtime permissions exist only from Android M on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // Request Android Runtime Permission
        if (ContextCompat.checkSelfPermission(pActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(pActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If either permission is missing, both are requested together, with request code 1.
            ActivityCompat.requestPermissions(pActivity, new String[]{ android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                                      android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                      1);

        }
    }


    /**
     * This must run before any setTitle call, because setTitle writes to the support action bar
     * set here.
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        currentTitle = title;
            // The title is parsed as HTML inside a white font tag, so a title containing < or & is
            // read as markup.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + currentTitle));
    }

    void setupDrawerToggle(){
        // R.string.app_name serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,toolbar, R.string.app_name,R.string.app_name);
        drawerToggle.syncState();
    }
}
