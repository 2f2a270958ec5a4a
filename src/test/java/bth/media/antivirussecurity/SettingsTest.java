/*
 * Tests the settings switches and the services behind them. Switching one on starts NetService or
 * DataService, which the test then builds itself, feeds byte counts through ShadowTrafficStats and
 * reads the notification it posts. Switching off stops the service, and destroying it removes its
 * notification. DataReceiver restarts after boot only the services that are switched on.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import bth.media.antivirussecurity.receiver.DataReceiver;
import bth.media.antivirussecurity.services.NetService;
import bth.media.antivirussecurity.used.DataService;
import bth.media.antivirussecurity.used.NotificationHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private View settings() {
        MainActivity main = NavigationTest.start(null);
        // Row 9 is the settings screen. Clearing started services drops any the main screen
        // started, so the next started service is the one a switch asked for.
        View screen = NavigationTest.open(main, 9);
        shadowOf(app).clearStartedServices();
        return screen;
    }

    private static String extra(Notification n, String key) {
        // Throws NullPointerException if the notification lacks the key.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void speedSwitchShowsTheMeasuredSpeedUntilTurnedOff() {
        // These counts form the baseline and are set before the service starts, so only the later
        // increase is measured.
        ShadowTrafficStats.setTotalTxBytes(10000);
        ShadowTrafficStats.setTotalRxBytes(20000);
        View screen = settings();
        screen.findViewById(R.id.cb_speed).performClick();
        assertTrue(PrefsStore.getBoolean(app, "notifi"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startService, so the service is built here and given one start
        // command.
        ServiceController<NetService> service = Robolectric.buildService(NetService.class, started).create().startCommand(0, 1);

        // 3072 more bytes sent and 6144 more received, that is 3 KB and 6 KB.
        ShadowTrafficStats.setTotalTxBytes(10000 + 3072);
        ShadowTrafficStats.setTotalRxBytes(20000 + 6144);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Notification speed = shadowOf(nm).getNotification(NotificationHelper.SPEED_ID);
        // 9 KB in the 1.5 s interval
        assertEquals("Speed :6.0 KB/s", extra(speed, Notification.EXTRA_TITLE));
        assertEquals("Upload : 3.0 KB Download : 6.0 KB", extra(speed, Notification.EXTRA_TEXT));

        screen.findViewById(R.id.cb_speed).performClick();
        // The switch only asks for the stop. The notification is gone once the service is
        // destroyed.
        assertEquals(NetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf(nm).getNotification(NotificationHelper.SPEED_ID));
    }

    @Test
    public void dataSwitchShowsTheDataUsed() {
        ShadowTrafficStats.setTotalTxBytes(1024);
        ShadowTrafficStats.setTotalRxBytes(2048);
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setMobileRxBytes(1024);
        settings().findViewById(R.id.cb_data).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataService.class.getName(), started.getComponent().getClassName());
        ServiceController<DataService> service = Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);
        // Idling lets the service post its first reading.
        shadowOf(Looper.getMainLooper()).idle();
        Notification data = shadowOf(nm).getNotification(DataService.DATA_ID);
        // Total traffic of 1024 + 2048 = 3072 bytes shows as 3.0 KB, and mobile traffic of 0 +
        // 1024 = 1024 bytes shows as 1.0 KB.
        assertEquals("Data used: 3.0 KB", extra(data, Notification.EXTRA_TITLE));
        assertEquals("Mobile: 1.0 KB", extra(data, Notification.EXTRA_TEXT));
        service.destroy();
        assertNull(shadowOf(nm).getNotification(DataService.DATA_ID));
    }

    @Test
    public void bootStartsOnlyTheServicesSwitchedOn() {
        PrefsStore.put(app, "notifi", true);
        PrefsStore.put(app, "onoff", false);
        // With "notifi" on and "onoff" off, only NetService is expected, so the second lookup
        // finds nothing.
        new DataReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
