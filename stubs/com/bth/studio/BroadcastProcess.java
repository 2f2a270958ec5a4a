// Stand-in for the maker's ad library, which is not served: it shows no ad, and the callbacks
// that the real library runs once its ad has closed run at once.
package com.bth.studio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import unnamed.ProcessCallback;

public class BroadcastProcess {

    public static void init(Context context) {
    }

    public static void process(ProcessCallback callback) {
        callback.run();
    }

    public static void execute(ProcessCallback callback) {
        callback.run();
    }

    public static void loadBanner(Activity activity, View container, String adUnitId, String placementId) {
    }

    public static void loadInterstitial(Activity activity, String adUnitId, String placementId) {
    }
}
