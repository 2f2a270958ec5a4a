package bth.media.antivirussecurity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a time left as hours and minutes, e.g. "1:06".
 */
public class TimeDisplayDigital extends TextView {

    public TimeDisplayDigital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes) {
        setText(String.format(Locale.US, "%d:%02d", hours, minutes));
    }
}
