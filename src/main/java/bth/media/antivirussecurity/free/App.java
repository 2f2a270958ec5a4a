package bth.media.antivirussecurity.free;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.List;

/**
 * An installed app as the scan sees it.
 */
public class App {
    /** The permissions for which ProblemVirusActivity lists an app. */
    static final List<String> RISKY_PERMISSIONS = Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION",
            "com.android.browser.permission.READ_HISTORY_BOOKMARKS",
            "com.android.browser.permission.WRITE_HISTORY_BOOKMARKS",
            "android.permission.SEND_SMS", "android.permission.READ_SMS",
            "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
            "android.permission.CALL_PHONE", "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.CAMERA");

    public final String name;
    public final String packageName;
    public final Drawable icon;
    private final String[] permissions;

    public App(String name, String packageName, Drawable icon, String[] permissions) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public boolean isRisky() {
        for (String permission : permissions) {
            if (RISKY_PERMISSIONS.contains(permission)) return true;
        }
        return false;
    }
}
