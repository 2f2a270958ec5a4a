/*
 * Drives MainActivity under Robolectric to check two things: each navigation drawer row swaps the
 * matching fragment into content_frame and retitles the toolbar, and launch extras choose the
 * first fragment. start builds and shows the activity, open taps a drawer row and lets delayed
 * work run, and shown reads back the current fragment. The other test classes reuse these three
 * helpers, so their timing and return values are shared contracts.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AntivirusFragment;
import unnamed.BatteryStatusFragment;
import unnamed.BoosterFragment;
import unnamed.CpuFragment;
import unnamed.FastChargingFragment;
import unnamed.NetworkFragment;
import unnamed.PowerSavingFragment;
import unnamed.ProcessFragment;
import unnamed.SettingsFragment;
import unnamed.StorageFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards runs
     * what the main looper has queued, so the first fragment is in place when this returns. A null
     * intent is a launch without extras.
     */
    static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a drawer row and returns the screen it shows, once its readings have been taken. */
    static android.view.View open(MainActivity main, int row) {
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(row);
        // Running 1.1 s of looper time lets posts delayed up to that long run before the view is
        // returned; a plain idle would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        return shown(main).getView();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void eachDrawerRowShowsItsScreenUnderItsTitle() {
        MainActivity main = start(null);
        Class<?>[] screens = {AntivirusFragment.class, BatteryStatusFragment.class, FastChargingFragment.class,
                BoosterFragment.class, NetworkFragment.class, StorageFragment.class, CpuFragment.class,
                ProcessFragment.class, PowerSavingFragment.class, SettingsFragment.class};
        String[] titles = main.getResources().getStringArray(R.array.navigation_drawer_items_array);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Ten rows, one for each entry in screens, so the loop covers every row.
        assertEquals(10, drawer.getAdapter().getCount());
        for (int row = 0; row < screens.length; row++) {
            shadowOf(drawer).performItemClick(row);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[row], shown(main).getClass());
            assertTrue(shown(main).getView().isShown());
            assertEquals(titles[row], ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
            // selectedDrawerItem is static, so its value carries over between activities within a
            // test.
            assertEquals(row, MainActivity.selectedDrawerItem);
        }
    }

    @Test
    public void launchExtrasChooseTheFirstScreen() {
        // A flagCharger of 1 opens FastChargingFragment, 0 opens BatteryStatusFragment, and an
        // intent without the extra falls back to AntivirusFragment.
        Intent charger = new Intent().putExtra("flagCharger", 1);
        assertEquals(FastChargingFragment.class, shown(start(charger)).getClass());
        Intent other = new Intent().putExtra("flagCharger", 0);
        assertEquals(BatteryStatusFragment.class, shown(start(other)).getClass());
        assertEquals(AntivirusFragment.class, shown(start(new Intent())).getClass());
    }
}
