// Stand-in for Google+'s +1 button, which is not served: a plain view that keeps its link.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub only keeps the link and ignores the request code, while the Google Play services
     * button draws the +1 control and uses both when it is tapped.
     */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }
}
