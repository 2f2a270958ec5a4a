package bth.media.antivirussecurity.free;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers what a scan goes through: the installed apps, and the files below given folders.
 */
public class AppScanner {
    private final Context context;
    private final List<String> files = new ArrayList<>();

    public AppScanner(Context context) {
        this.context = context;
    }

    public List<App> loadApps(boolean includeSystem) {
        PackageManager pm = context.getPackageManager();
        List<App> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null || (!includeSystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) continue;
            apps.add(new App(ai.loadLabel(pm).toString(), info.packageName, ai.loadIcon(pm), info.requestedPermissions));
        }
        return apps;
    }

    public void scanFiles(File[] entries) {
        if (entries == null) return;
        for (File f : entries) {
            if (f.isDirectory()) {
                scanFiles(f.listFiles());
            } else {
                files.add(f.getPath());
            }
        }
    }

    public List<String> getFiles() {
        return files;
    }
}
