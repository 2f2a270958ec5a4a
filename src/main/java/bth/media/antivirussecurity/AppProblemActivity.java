package bth.media.antivirussecurity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * One risky app: its name, package and each risky permission it requests.
 */
public class AppProblemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_problem_activity);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("name"));
        ((TextView) findViewById(R.id.tv_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.app_paackage)).setText(extras.getString("pakage"));
        StringBuilder permissions = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            String permission = extras.getString("action" + i);
            if (permission != null) {
                permissions.append(permission).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_permissions)).setText(permissions.toString().trim());
    }
}
