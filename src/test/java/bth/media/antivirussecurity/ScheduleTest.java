/*
 * Tests the daily scan reminder set from the main screen. openScheduleDialog opens the schedule
 * dialog, and a chosen time goes through AntivirusFragment.onTimeSet into PrefsStore and an
 * AlarmManager alarm. The alarm's intent then reaches AlarmReceiver, which posts a notification.
 * Alarms are read back from the shadow AlarmManager.
 */
package bth.media.antivirussecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bth.media.antivirussecurity.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AntivirusFragment;
import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private View openScheduleDialog(MainActivity main) {
        main.findViewById(R.id.hengio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found through its btnok button and its root view returned, so callers can
        // reach every control in the dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.btnok).getRootView();
    }

    @Test
    public void pickingATimeSchedulesADailyReminderThatNotifies() {
        MainActivity main = NavigationTest.start(null);
        View dialog = openScheduleDialog(main);
        dialog.findViewById(R.id.schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The schedule option shows the time picker as a fragment tagged "Picker".
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Picker"));
        // the picker hands the chosen time to its listener
        AntivirusFragment fragment = (AntivirusFragment) NavigationTest.shown(main);
        // The listener is called directly with 7:05 instead of going through the picker's UI.
        fragment.onTimeSet(null, 7, 5);
        // Hour and minute are stored without zero padding, so 7:05 is kept as "7:5".
        assertEquals("7:5", PrefsStore.getString(app, "time"));

        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // The first trigger falls within the next day: today's 7:05 if it is still ahead,
        // otherwise tomorrow's.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // Calling onReceive with the alarm's saved intent runs the receiver the way a firing alarm
        // would.
        new AlarmReceiver().onReceive(app, fired);
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The reminder is posted under notification id 1.
        assertEquals("Scan Virus Now", notice.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void okWithNoScheduleCancelsTheReminder() {
        // A time is already stored before the screen starts, so pressing OK with the dialog left
        // as it is keeps one alarm set.
        PrefsStore.put(app, "time", "21:30");
        MainActivity main = NavigationTest.start(null);
        View dialog = openScheduleDialog(main);
        dialog.findViewById(R.id.btnok).performClick();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        dialog = openScheduleDialog(main);
        dialog.findViewById(R.id.notschedule).performClick();
        dialog.findViewById(R.id.btnok).performClick();
        // Choosing no schedule and pressing OK removes every alarm and sets "datlich".
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(PrefsStore.getBoolean(app, "datlich"));
    }
}
