package bth.media.antivirussecurity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one device's name, IP, vendor and MAC, plus a row for each known port found in the port
 * extra.
 */
public class ProblemActivity extends AppCompatActivity {
    LinearLayout port21Layout, port22Layout, port3389Layout, port3306Layout,port3547Layout,port107Layout,port177Layout,port12345Layout;
    LinearLayout port64429Layout, port5432Layout, port1433Layout;
    TextView nameView, ipView, vendorView, macView;
    private CharSequence title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_activity);
        port21Layout = (LinearLayout) findViewById(R.id.liner_port21);
        port22Layout = (LinearLayout) findViewById(R.id.liner_port22);
        port3389Layout = (LinearLayout) findViewById(R.id.liner_port3389);
        port3306Layout = (LinearLayout) findViewById(R.id.liner_port3306);
        port3547Layout = (LinearLayout) findViewById(R.id.liner_port3547);
        port107Layout = (LinearLayout) findViewById(R.id.liner_port107);
        port177Layout = (LinearLayout) findViewById(R.id.liner_port177);
        port12345Layout = (LinearLayout) findViewById(R.id.liner_port12345);
        port64429Layout = (LinearLayout) findViewById(R.id.liner_port64429);
        port5432Layout = (LinearLayout) findViewById(R.id.liner_port5432);
        port1433Layout = (LinearLayout) findViewById(R.id.liner_port1433);
        // The launching intent must carry extras, including a non-null port string. Neither is
        // checked before use.
        Bundle data = getIntent().getExtras();
        String name = data.getString("name");
        String ip = data.getString("ip");
        String ve = data.getString("ve");
        String mac = data.getString("mac");
        String port = data.getString("port");
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(name);
        ipView = (TextView) findViewById(R.id.ip);
        ipView.setText(ip);
        vendorView = (TextView) findViewById(R.id.vender);
        vendorView.setText(ve);
        macView = (TextView) findViewById(R.id.tv_mac);
        macView.setText(mac);
        // A row is shown when its digits appear anywhere in the port text. For example,
        // "3306,1433" shows the 3306 and 1433 rows. Rows are only ever made visible here, never
        // hidden.
        if (port.indexOf("21")!=-1) {
            port21Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("22")!=-1){
            port22Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("3389")!=-1){
            port3389Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("3306")!=-1){
            port3306Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("3547")!=-1){
            port3547Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("107")!=-1){
            port107Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("177")!=-1){
            port177Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("12345")!=-1){
            port12345Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("64429")!=-1){
            port64429Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("5432")!=-1){
            port5432Layout.setVisibility(View.VISIBLE);
        }
        if (port.indexOf("1433")!=-1){
            port1433Layout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }

}
