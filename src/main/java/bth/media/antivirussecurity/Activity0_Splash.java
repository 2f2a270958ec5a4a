package bth.media.antivirussecurity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.PrefsStore;

/**
 * The launcher: counts the launches in "ratenumber", marks the rate dialog as due, and opens
 * MainActivity.
 */
public class Activity0_Splash extends Activity {
    public static boolean rateDialogPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsStore.put(this, "ratenumber", PrefsStore.getInt(this, "ratenumber") + 1);
        rateDialogPending = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
