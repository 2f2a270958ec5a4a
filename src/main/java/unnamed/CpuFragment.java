package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import bth.media.antivirussecurity.R;

import java.util.List;

/**
 * The installed apps, with their services and receivers counted.
 */
public class CpuFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_list, container, false);
		PackageManager pm = getActivity().getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
		((ListView) root.findViewById(R.id.list)).setAdapter(new AppInstallAdapter(getActivity(), packages, pm));
		((TextView) root.findViewById(R.id.tx_status)).setText(packages.size() + " apps");
		return root;
	}
}
