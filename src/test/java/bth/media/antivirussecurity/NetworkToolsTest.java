/*
 * Exercises the network tools reached from the drawer: a ping of the loopback address, a device
 * scan that finds a local listening port, and the speed test page. Each test opens a screen
 * through NavigationTest, clicks its start button and then polls with await. The ping and the scan
 * finish in real time, while their screen updates arrive through the paused main looper. Screen
 * text is read with BatteryTest.text.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import bth.media.antivirussecurity.model.PingThread;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkToolsTest {

    /**
     * Polls for up to 60 s of real time. Each pass runs 200 ms of looper time so posted screen
     * updates land, then sleeps 50 ms so worker threads progress, and the loop fails with the
     * given message once the deadline passes.
     */
    private static void await(BooleanSupplier done, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static boolean pingRunning() {
        // Looks through every live thread for a PingThread, so the stop check needs no handle on
        // the ping's own thread.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PingThread && t.isAlive());
    }

    @Test
    public void pingShowsItsOutputUntilStopped() throws Exception {
        View screen = NavigationTest.open(NavigationTest.start(null), 7);
        ((EditText) screen.findViewById(R.id.et_host)).setText("127.0.0.1");
        screen.findViewById(R.id.btn_start).performClick();
        // Waiting for the reply numbered icmp_seq=2 shows that the output keeps growing past its
        // first line.
        await(() -> BatteryTest.text(screen, R.id.tv_output).contains("icmp_seq=2"), "no ping output");
        assertTrue(BatteryTest.text(screen, R.id.tv_output).startsWith("PING 127.0.0.1"));
        screen.findViewById(R.id.btn_stop).performClick();
        await(() -> !pingRunning(), "ping did not stop");
    }

    @Test
    public void deviceScanListsThisHostWithItsOpenPort() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        try (ServerSocket listener = new ServerSocket(5432, 50, InetAddress.getByName("127.0.0.1"))) {
            MainActivity main = NavigationTest.start(null);
            View screen = NavigationTest.open(main, 8);
            screen.findViewById(R.id.btn_start).performClick();
            String finished = main.getString(R.string.discover_finished);
            await(() -> BatteryTest.text(screen, R.id.tx_status).equals(finished), "scan did not finish");

            ListView list = screen.findViewById(R.id.list);
            ListAdapter hosts = list.getAdapter();
            int position = -1;
            for (int i = 0; i < hosts.getCount(); i++) {
                if (hosts.getItem(i).toString().startsWith("127.0.0.1 ")) position = i;
            }
            assertTrue(hosts.getItem(position).toString().contains("[5432]"));
            shadowOf(list).performItemClick(position);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals("5432", detail.getStringExtra("port"));
            ProblemActivity shown = Robolectric.buildActivity(ProblemActivity.class, detail).setup().get();
            // ProblemActivity shows the row for the reported port and hides the one for port 21.
            assertEquals(View.VISIBLE, shown.findViewById(R.id.liner_port5432).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.liner_port21).getVisibility());
            assertEquals("127.0.0.1", BatteryTest.text(shown.findViewById(android.R.id.content), R.id.ip));
        }
    }

    @Test
    public void speedTestOpensTheTestPage() {
        MainActivity main = NavigationTest.start(null);
        NavigationTest.open(main, 4).findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The start button on row 4's screen opens TestSpeedActivity, whose WebView is expected to
        // load the test page as soon as it is created.
        assertEquals(TestSpeedActivity.class.getName(), intent.getComponent().getClassName());
        TestSpeedActivity page = Robolectric.buildActivity(TestSpeedActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_test);
        assertEquals("http://openspeedtest.com/Get-widget.php", shadowOf(web).getLastLoadedUrl());
    }
}
