/*
 * Checks small rules in helper classes without a running screen: DateFormatter's charge and
 * discharge estimates, BatteryInfo's Parcel round trip, SizeFormatter's unit scaling,
 * FileCleanAdapter's checkbox drawable, and which installed apps the risk list shows. Everything
 * runs against the Robolectric application context.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.ListView;

import bth.media.antivirussecurity.free.App;
import bth.media.antivirussecurity.free.AppScanner;
import bth.media.antivirussecurity.model.BatteryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DateFormatter;
import unnamed.FileCleanAdapter;
import unnamed.SizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chargeEstimatesAreFasterOnAcAndEndAtFull() {
        // At 45% the AC estimate must be shorter than the USB one, both must be 0 at 100%, and a
        // fuller battery must give a longer discharge time.
        assertTrue(DateFormatter.getAcChargeMinutes(context, 45) < DateFormatter.getUsbChargeMinutes(context, 45));
        assertEquals(0, DateFormatter.getAcChargeMinutes(context, 100));
        assertEquals(0, DateFormatter.getUsbChargeMinutes(context, 100));
        assertTrue(DateFormatter.getDischargeMinutes(context, 80) > DateFormatter.getDischargeMinutes(context, 20));
    }

    @Test
    public void batteryInfoCrossesAParcelWhole() {
        BatteryInfo info = new BatteryInfo();
        info.mLevel = 45;
        info.mScale = 100;
        info.mTemperature = 312;
        info.mVoltage = 3812;
        info.mTechnology = "Li-ion";
        info.mStatus = 2;
        info.mHealth = 2;
        info.mChargingMode = 1;
        info.mHours = 1;
        info.mMinutes = 6;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end. Rewinding to 0 lets createFromParcel read
        // the fields back in the order they were written.
        parcel.setDataPosition(0);
        BatteryInfo read = BatteryInfo.CREATOR.createFromParcel(parcel);
        // Both lists follow the write order, so a field written and read in different places shows
        // up here as a shifted value.
        assertEquals(Arrays.asList(45, 100, 312, 3812, "Li-ion", 2, 2, 1, 1, 6), Arrays.asList(read.mLevel, read.mScale,
                read.mTemperature, read.mVoltage, read.mTechnology, read.mStatus, read.mHealth, read.mChargingMode,
                read.mHours, read.mMinutes));
    }

    @Test
    public void speedValueIsInTheUnitThatNetServiceNames() {
        // Each unit step scales by 1024: 1023 stays in bytes, 2048 bytes is 2 KB, 3 × 1048576
        // bytes is 3 MB and 5 × 1073741824 bytes is 5 GB.
        assertEquals(1023, SizeFormatter.toUnitValue(1023));
        assertEquals(2, SizeFormatter.toUnitValue(2048));
        assertEquals(3, SizeFormatter.toUnitValue(3 * 1048576L));
        assertEquals(5, SizeFormatter.toUnitValue(5 * 1073741824L));
    }

    @Test
    public void junkRowShowsWhetherItIsSelected() {
        ArrayList<File> files = new ArrayList<>(Arrays.asList(new File("/a.tmp"), new File("/b.log")));
        FileCleanAdapter adapter = new FileCleanAdapter(context, files);
        // selectAll and selected are static, so they outlive this adapter and carry into other
        // tests. selectAll must be false for rows to follow selected[].
        FileCleanAdapter.selectAll = false;
        FileCleanAdapter.selected[1] = true;
        FrameLayout parent = new FrameLayout(context);
        // Row 0 is unselected and gets checkbox, while row 1 is selected and gets checkbox1. The
        // drawable's resource id is read from its shadow.
        assertEquals(R.drawable.checkbox, shadowOf(adapter.getView(0, null, parent).findViewById(R.id.cb).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox1, shadowOf(adapter.getView(1, null, parent).findViewById(R.id.cb).getBackground()).getCreatedFromResId());
        FileCleanAdapter.selectAll = true;
        assertEquals(R.drawable.checkbox1, shadowOf(adapter.getView(0, null, parent).findViewById(R.id.cb).getBackground()).getCreatedFromResId());
        // With selectAll on, drawing row 0 also marks it true in selected.
        assertTrue(FileCleanAdapter.selected[0]);
    }

    @Test
    public void riskyListHoldsFineLocationAloneAndLeavesOutThisApp() {
        // One app requests fine location alone and the other adds SEND_SMS. Both are expected in
        // the list, while the app under test is not.
        ScanTest.install("com.example.maps", "android.permission.ACCESS_FINE_LOCATION");
        ScanTest.install("com.example.sms", "android.permission.ACCESS_FINE_LOCATION", "android.permission.SEND_SMS");
        ProblemVirusActivity problems = Robolectric.buildActivity(ProblemVirusActivity.class).setup().get();
        ListView list = problems.findViewById(R.id.list_problem);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        android.content.Intent detail = shadowOf(problems).getNextStartedActivity();
        // Each permission has its own extra key: FINE_LOCATION under action1, SEND_SMS under
        // action4, and keys for permissions the app lacks, such as action10, are absent.
        assertEquals("FINE_LOCATION", detail.getStringExtra("action1"));
        assertEquals("SEND_SMS", detail.getStringExtra("action4"));
        assertEquals(null, detail.getStringExtra("action10"));
        // The scan records as threats the apps that this list shows.
        int threats = 0;
        for (App app : new AppScanner(problems).loadApps(false)) {
            if (app.isRisky()) threats++;
        }
        assertEquals(2, threats);
    }
}
