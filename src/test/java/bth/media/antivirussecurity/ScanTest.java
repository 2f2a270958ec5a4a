/*
 * Runs the virus scan end to end under Robolectric. ScanActivity asks for ScanService, drive
 * starts that service by hand and waits for the activity that the scan opens, and the tests then
 * build the result screens from the started intents. Apps are faked with install on the shadow
 * package manager, and results are read back from DatabaseHelper, PrefsStore and the notification
 * manager. ScanService.isRunning is static, so tests can wait on it without a handle on the
 * service.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import bth.media.antivirussecurity.free.App;
import bth.media.antivirussecurity.free.DatabaseHelper;
import bth.media.antivirussecurity.receiver.NewAppReceiver;
import bth.media.antivirussecurity.services.ScanService;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package described only by its requested permissions; the name is used as
     * packageName and as applicationInfo.name. RulesTest calls it too.
     */
    static void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        info.requestedPermissions = permissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        // An app that asks only for INTERNET is installed before every test, and the quick scan
        // test expects it not to be counted as a threat.
        install("com.example.plain", "android.permission.INTERNET");
    }

    /**
     * Runs the scan screen as the system would, starting ScanService when asked, until done says
     * so; returns the activity the scan then opened, if any.
     */
    private Intent drive(ScanActivity scan, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Robolectric records startService calls instead of running them, so each pass builds any
        // requested ScanService and delivers one start command. The loop returns the first started
        // activity, or null once done holds, and fails after 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(ScanService.class, service).create().startCommand(0, 1);
            }
            Intent result = shadowOf(scan).getNextStartedActivity();
            if (result != null || done.getAsBoolean()) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the scan did not get there");
    }

    private Intent runScan(boolean sdcard) throws InterruptedException {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra("SDCARD", sdcard)).setup().visible().get();
        // done never holds here, so this waits until the scan opens its result activity.
        return drive(scan, () -> false);
    }

    @Test
    public void quickScanFindsTheRiskyAppAndListsItsPermission() throws Exception {
        install("com.example.camera", "android.permission.CAMERA", "android.permission.INTERNET");
        Intent result = runScan(false);
        assertEquals(ProblemVirusActivity.class.getName(), result.getComponent().getClassName());
        DatabaseHelper db = new DatabaseHelper(app);
        // Only the camera app counts as a threat; the INTERNET-only app from setUp is not saved.
        assertEquals(1, db.getCount());
        db.close();

        ProblemVirusActivity problems = Robolectric.buildActivity(ProblemVirusActivity.class, result).setup().get();
        ListView list = problems.findViewById(R.id.list_problem);
        assertEquals(1, list.getAdapter().getCount());
        // The risk text is expected to begin with the number of risky apps.
        assertTrue(((TextView) problems.findViewById(R.id.tv_risk)).getText().toString().startsWith("1 "));
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(problems).getNextStartedActivity();
        assertEquals("com.example.camera", detail.getStringExtra("pakage"));
        AppProblemActivity shown = Robolectric.buildActivity(AppProblemActivity.class, detail).setup().get();
        // Only CAMERA is listed, and INTERNET, which the app also requested, is left out.
        assertEquals("CAMERA", ((TextView) shown.findViewById(R.id.tv_permissions)).getText().toString());

        MainActivity main = NavigationTest.start(null);
        String last = ((TextView) main.findViewById(R.id.tv_lastscan)).getText().toString();
        assertFalse(last.isEmpty());
        // The main screen shows the scan time that the finished scan stored under "timequet".
        assertEquals(PrefsStore.getString(app, "timequet"), last);
    }

    @Test
    public void fullScanWithoutThreatsCountsTheFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "docs");
        // mkdirs returns false if the folder already exists, so this also checks that external
        // storage starts empty of it.
        assertTrue(dir.mkdirs());
        for (String name : new String[]{"a.txt", "b.jpg", "c.pdf"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        Intent result = runScan(true);
        assertEquals(DoneActivity.class.getName(), result.getComponent().getClassName());
        // Only the three files just created are counted.
        assertEquals(3, result.getIntExtra("file_number", -1));
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, result).setup().get();
        assertEquals("Files scanned: 3", ((TextView) done.findViewById(R.id.tv_files)).getText().toString());
    }

    @Test
    public void stopDialogStopsTheRunningScan() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().visible().get();
        // Waiting for isRunning makes sure both stop dialogs act on a running scan.
        drive(scan, ScanService::isRunning);
        shadowOf(scan).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button of the dialog opened from the home button leaves the service
        // running.
        assertNull(shadowOf(app).getNextStoppedService());
        scan.findViewById(R.id.stop_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the stop opens MainActivity and finishes the scan screen.
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());
        drive(scan, () -> !ScanService.isRunning());
        // A stopped scan leaves "timequet" empty, unlike a finished one.
        assertEquals("", PrefsStore.getString(app, "timequet"));
    }

    /**
     * Snapshots the time_elapse text of each screen, in list order.
     */
    private static String[] clocks(List<ActivityController<ScanActivity>> screens) {
        return screens.stream().map(c -> ((TextView) c.get().findViewById(R.id.time_elapse)).getText().toString())
                .toArray(String[]::new);
    }

    @Test
    public void leftScanScreensStopTheirClocks() throws Exception {
        ActivityController<ScanActivity> first = Robolectric.buildActivity(ScanActivity.class).setup().visible();
        drive(first.get(), ScanService::isRunning);
        // opened again while the scan runs, it joins the scan's clock
        ActivityController<ScanActivity> again = Robolectric.buildActivity(ScanActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ActivityController<ScanActivity>> screens = Arrays.asList(again, first);
        for (ActivityController<ScanActivity> screen : screens) {
            // Both screens go through pause, stop and destroy while the scan they joined may still
            // be running.
            screen.pause().stop().destroy();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String[] shown = clocks(screens);
        // After more than two seconds of real time and another looper run, a clock still ticking
        // in either destroyed screen would have changed its text.
        Thread.sleep(2200);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(shown, clocks(screens));
    }

    @Test
    public void installNoticeSaysProtectedOnlyWhileNoThreatIsRecorded() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
        // Notification id 2 is the install notice. With no threat in the database, it reports the
        // device as protected.
        new NewAppReceiver().onReceive(app, added);
        assertEquals("Your device is protected.",
                shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TEXT));

        DatabaseHelper db = new DatabaseHelper(app);
        // A single saved threat is enough to switch the notice to its other text.
        db.saveThreats(Collections.singletonList(new App("Cam", "com.example.camera", null, null)));
        db.close();
        new NewAppReceiver().onReceive(app, added);
        assertEquals("Protected by AntiVirus Mobile Security.!",
                shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TEXT));
    }
}
