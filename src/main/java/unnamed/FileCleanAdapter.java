/*
 * Shows a list of files, each row with name, last-modified time, path and a check image, and
 * tracks selection in a static boolean array indexed by row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bth.media.antivirussecurity.R;

import java.io.File;
import java.util.ArrayList;

public class FileCleanAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Field initializers run before this body, so the caller's list replaces the empty default.
	 * The list must be non-null because its size sets the length of selected.
	 */
	public FileCleanAdapter(Context context,
			ArrayList<File> arrayList) {
		super();
		this.context = context;
		this.files = arrayList;
		selected = new boolean[files.size()];
		for (int i = 0; i < files.size(); i++) {
			selected[i] = false;
		}

	}

	ArrayList<File> files = new ArrayList<File>();
	/**
	 * Static, so one array is shared by all instances and each new adapter replaces it.
	 */
	public static boolean[] selected;
	public static boolean selectAll = false;

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int pos) {
		return files == null ? null : files.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public class FileRowHolder {
		private TextView nameText;
		private TextView timeText;
		private ImageView checkBox;
		private TextView pathText;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FileRowHolder holder;
		if (convertView == null) {

			holder = new FileRowHolder();
			LayoutInflater li = LayoutInflater.from(context);

			convertView = li.inflate(R.layout.layout_item_dialog_clean, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.cb);
			holder.pathText = (TextView) convertView
					.findViewById(R.id.tv_path);

			convertView.setTag(holder);
		} else {
			holder = (FileRowHolder) convertView.getTag();
		}

		File f = files.get(pos);
		holder.nameText.setText(f.getName());
		holder.timeText.setText(DateFormatter.format(f.lastModified()));
		holder.pathText.setText(f.getPath());

		// selectAll marks rows only as they are drawn: with 50 files and 10 visible, 10 flags turn
		// true and the rest follow as they scroll into view. Clearing selectAll does not reset
		// flags already set.
		if (selectAll) {
			selected[pos] = true;
		}
		if (selected[pos]) {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox1);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.checkbox);
		}

		return convertView;
	}
}
