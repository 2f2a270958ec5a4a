package bth.media.antivirussecurity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Locale;

/**
 * The result of a scan that found no threat.
 */
public class DoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.done_activity);
        setTitle("No threats found");
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_apps)).setText("Apps scanned: " + extras.getInt("app_number"));
        ((TextView) findViewById(R.id.tv_files)).setText("Files scanned: " + extras.getInt("file_number"));
        ((TextView) findViewById(R.id.tv_time)).setText(String.format(Locale.US, "Time: %02d:%02d",
                extras.getInt("min"), extras.getInt("second")));
    }
}
