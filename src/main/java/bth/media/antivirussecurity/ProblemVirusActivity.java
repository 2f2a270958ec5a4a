package bth.media.antivirussecurity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bth.media.antivirussecurity.free.AppPermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed non-system apps that request any permission from a fixed set. Tapping an app
 * opens its details.
 */
public class ProblemVirusActivity extends AppCompatActivity {
    private Toolbar toolbar;
    ListView virusList;
    List<AppPermissionInfo> problemApps = null;
    TextView riskText;
    private CharSequence title;

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.problem_activity);
        virusList = (ListView) findViewById(R.id.list_problem);
        riskText = (TextView) findViewById(R.id.tv_risk);

        setupToolbar();
        setTitle(getResources().getString(R.string.warning));

        // The click position indexes problemApps directly. This holds because the adapter is built
        // from that same list.
        virusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Intent iapp = new Intent(ProblemVirusActivity.this, AppProblemActivity.class);
                // These keys, including the spelling "pakage" and action1 to action10, must match
                // what AppProblemActivity reads. A permission that was not found passes the
                // getter's unset value.
                iapp.putExtra("pakage",problemApps.get(position).getPackageName());
                iapp.putExtra("name",problemApps.get(position).getName());
                iapp.putExtra("action1",problemApps.get(position).getFineLocation());
                iapp.putExtra("action2",problemApps.get(position).getReadHistoryBookmarks());
                iapp.putExtra("action3",problemApps.get(position).getWriteHistoryBookmarks());
                iapp.putExtra("action4",problemApps.get(position).getSendSms());
                iapp.putExtra("action5",problemApps.get(position).getReadSms());
                iapp.putExtra("action6",problemApps.get(position).getReadPhoneState());
                iapp.putExtra("action7",problemApps.get(position).getRecordAudio());
                iapp.putExtra("action8",problemApps.get(position).getCallPhone());
                iapp.putExtra("action9", problemApps.get(position).getProcessOutgoingCalls());
                iapp.putExtra("action10", problemApps.get(position).getCamera());


                startActivity(iapp);
            }
        });


        // The scan runs on the main thread during onCreate and covers every installed app.
        problemApps = new ArrayList<AppPermissionInfo>();
        PackageManager pckManager = getPackageManager();
        List<ApplicationInfo> applications = pckManager.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<ApplicationInfo> items = new ArrayList<ApplicationInfo>();
        //select non system app
        for (int i = 0; i < applications.size();i++){
            // Apps that carry FLAG_SYSTEM are skipped.
            if ((applications.get(i).flags & ApplicationInfo.FLAG_SYSTEM)==0){
                items.add(applications.get(i));
            }
        }
        for (int j = 0; j < items.size(); j++) {
            // Requested permissions are joined with newlines, and each check below is a substring
            // test on this text.
            String appPermision = new String();
            try {
                PackageInfo packageInfo = pckManager.getPackageInfo(
                        items.get(j).packageName, PackageManager.GET_PERMISSIONS);
                String[] permisionNames = packageInfo.requestedPermissions;

                // requestedPermissions is null for an app that requests none. The text then stays
                // empty, nothing matches, and the app is not listed.
                if (permisionNames != null) {
                    for (int p = 0; p < permisionNames.length; p++) {
                        appPermision = appPermision + permisionNames[p] + "\n";
                    }
                }

                AppPermissionInfo ai = new AppPermissionInfo();
                ai.setIcon(items.get(j).loadIcon(pckManager));
                ai.setPackageName(items.get(j).packageName);
                // The app's own package is skipped so it never lists itself.
                if(!items.get(j).packageName.equals(getApplicationContext().getPackageName())) {
                    ai.setName(items.get(j).loadLabel(pckManager).toString());
                    if (appPermision.contains("android.permission.ACCESS_FINE_LOCATION")) {
                        ai.setFineLocation("FINE_LOCATION");
                    }
                    if (appPermision.contains("com.android.browser.permission.READ_HISTORY_BOOKMARKS")) {
                        ai.setReadHistoryBookmarks("READ_HISTORY_BOOKMARKS");
                    }
                    if (appPermision.contains("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS")) {
                        ai.setWriteHistoryBookmarks("WRITE_HISTORY_BOOKMARKS");
                    }
                    if (appPermision.contains("android.permission.SEND_SMS")) {
                        ai.setSendSms("SEND_SMS");
                    }
                    if (appPermision.contains("android.permission.READ_SMS")) {
                        ai.setReadSms("READ_SMS");
                    }
                    if (appPermision.contains("android.permission.READ_PHONE_STATE")) {
                        ai.setReadPhoneState("READ_PHONE_STATE");
                    }
                    if (appPermision.contains("android.permission.RECORD_AUDIO")) {
                        ai.setRecordAudio("RECORD_AUDIO");
                    }

                    if (appPermision.contains("android.permission.CALL_PHONE")) {
                        ai.setCallPhone("CALL_PHONE");
                    }

                    if (appPermision.contains("android.permission.PROCESS_OUTGOING_CALLS")) {
                        ai.setProcessOutgoingCalls("PROCESS_OUTGOING_CALLS");
                    }
                    if (appPermision.contains("android.permission.CAMERA")) {
                        ai.setCamera("CAMERA");
                    }
                    // Any one of the permissions above lists the app.
                    if (appPermision.contains("android.permission.ACCESS_FINE_LOCATION") || appPermision.contains("com.android.browser.permission.READ_HISTORY_BOOKMARKS") || appPermision.contains("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS") || appPermision.contains("android.permission.SEND_SMS") || appPermision.contains("android.permission.READ_SMS") || appPermision.contains("android.permission.READ_PHONE_STATE") || appPermision.contains("android.permission.RECORD_AUDIO") || appPermision.contains("android.permission.CALL_PHONE") || appPermision.contains("android.permission.PROCESS_OUTGOING_CALLS") || appPermision.contains("android.permission.CAMERA")) {
                        problemApps.add(ai);
                    }

                }
            }
            catch (PackageManager.NameNotFoundException e) {
                // A package removed between listing and lookup is skipped, and the scan goes on.
                e.printStackTrace();
            }

        }
        VirusListAdapter adapter = new VirusListAdapter(this, problemApps);
        virusList.setAdapter(adapter);
        // The count equals the size of problemApps. For example, 3 apps shows "3 " followed by the
        // risk text.
        riskText.setText(virusList.getCount() + " " + getResources().getString(R.string.risk_number));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(this.title);
    }

}
