/*
 * Fills drawer menu rows with one icon each, taking the icon resource from the DrawerMenuItem at
 * the row's position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import bth.media.antivirussecurity.MainActivity;
import bth.media.antivirussecurity.R;
import bth.media.antivirussecurity.ui.DrawerMenuItem;

public class ThemeIconAdapter extends ArrayAdapter<DrawerMenuItem> {
	int layoutId;
	DrawerMenuItem[] items = null;
	Context context;

	public ThemeIconAdapter(Context context, int layoutResourceId,
			DrawerMenuItem[] objects) {
		super(context, layoutResourceId, objects);
		this.layoutId = layoutResourceId;
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		if (position == MainActivity.selectedDrawerItem) {

		}

		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		Activity context = (Activity) this.context;
		LayoutInflater inflater = context.getLayoutInflater();
		// convertView is never reused: every call inflates a new row, so each bind costs a full
		// inflation.
		rowView = inflater.inflate(layoutId, parent, false);

		ImageView imageViewIcon = (ImageView) rowView
				.findViewById(R.id.imageViewIcon);

		imageViewIcon.setImageResource(items[position].icon);
		return rowView;

	}

}
