package bth.media.antivirussecurity.free;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The scan screen's views that follow the running scan.
 */
public class ScanViews {
    final TextView nameText;
    final TextView countText;
    final ImageView iconView;
    final TextView timeText;

    public ScanViews(TextView nameText, TextView countText, ImageView iconView, TextView timeText) {
        this.nameText = nameText;
        this.countText = countText;
        this.iconView = iconView;
        this.timeText = timeText;
    }
}
