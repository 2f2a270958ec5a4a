// Stand-in for the app's ad loader, whose ad network is not served: it loads and shows no ad.
package bth.media.antivirussecurity;

import android.app.Activity;
import android.content.Context;

public class AdLoader {

    public static void init(Context context) {
    }

    public static void load(Activity activity) {
    }
}
