package bth.media.antivirussecurity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bth.media.antivirussecurity.free.AppPermissionInfo;

import java.util.List;

/**
 * A row for each risky app: its icon and name.
 */
public class VirusListAdapter extends ArrayAdapter<AppPermissionInfo> {

    public VirusListAdapter(Context context, List<AppPermissionInfo> apps) {
        super(context, R.layout.item_virus, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_virus, parent, false);
        }
        AppPermissionInfo app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getName());
        return convertView;
    }
}
