/*
 * Fragment base that requires subclasses to supply a runScan action.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class BaseScanFragment extends Fragment {

	public abstract void runScan();

}
