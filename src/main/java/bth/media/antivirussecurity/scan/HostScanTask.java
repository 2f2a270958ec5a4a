/*
 * AsyncTask base for scanning a range of host addresses. Subclasses implement doScan, which runs
 * on the background thread and publishes each HostBean found. onProgressUpdate hands each one to
 * the fragment's addHost on the UI thread. setRange must be called before execute, because
 * onPreExecute derives hostCount from it. Status and progress are shown through the static
 * progressBar and statusText fields of PowerSavingFragment.
 */
package bth.media.antivirussecurity.scan;

import android.os.AsyncTask;
import android.view.View;

import bth.media.antivirussecurity.R;

import java.lang.ref.WeakReference;

import unnamed.PowerSavingFragment;

public abstract class HostScanTask extends AsyncTask<Void, HostBean, Void>
{
	/**
	 * A weak reference lets the fragment be collected while a scan is still running; each callback
	 * checks get() for null.
	 */
	protected final WeakReference<PowerSavingFragment> activityRef;
	/**
	 * scannedCount is not touched here and is left for subclasses.
	 */
	protected int scannedCount = 0;
	protected long startHost = 0L;
	protected long endHost = 0L;
	protected long networkAddress;
	protected long hostCount = 0L;
	
	public HostScanTask(PowerSavingFragment activity)
	{
		activityRef = new WeakReference<>(activity);
	}
	
	protected abstract Void doScan(Void... params);
	

	
	public void setRange(long networkAddress, long start, long end)
	{
		this.networkAddress = networkAddress;
		startHost = start;
		endHost = end;
	}
	
	@Override
	protected void onPreExecute()
	{
		
		// The range is inclusive. For example, start 1 and end 254 give 254 hosts.
		hostCount = (int) ((endHost - startHost) + 1);
		
		if (activityRef != null)
		{
			// Both views are hidden when the scan starts.
			PowerSavingFragment.progressBar.setVisibility(View.GONE);
			PowerSavingFragment.statusText.setVisibility(View.GONE);
		}
	}

	@Override 
	protected Void doInBackground(Void... params) 
	{
		return doScan(params);
	}
	
	protected void onScanComplete(Void result) 
	{
		if (activityRef != null)
		{
			PowerSavingFragment activity = activityRef.get();
			if (activity != null)
			{
				// The preference is read, but nothing else depends on it.
				boolean vibrate = activity.prefs.getBoolean("vibrate_finish", false);
				if (vibrate)
				{
				}
				
				PowerSavingFragment.progressBar.setVisibility(View.GONE);
				PowerSavingFragment.statusText.setVisibility(View.VISIBLE);
				PowerSavingFragment.statusText.setText(R.string.discover_finished);
			}
		}
	}
	
	protected void onHostUpdate(HostBean... host)
	{
		if (activityRef != null)
		{
			PowerSavingFragment activity = activityRef.get();
			// Only the first published host is added, and only while the task is not cancelled.
			if (activity != null && !this.isCancelled() && host[0] != null)
			{
				activity.addHost(host[0]);
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(HostBean... host)
	{
		onHostUpdate(host);
	}

	/**
	 * Runs instead of onPostExecute after cancellation, so the finished message is not shown.
	 */
	@Override
	protected void onCancelled()
	{
		if (activityRef != null)
		{
			PowerSavingFragment activity = activityRef.get();
			if (activity != null)
			{
				PowerSavingFragment.statusText.setText(R.string.discover_canceled);
				PowerSavingFragment.progressBar.setVisibility(View.GONE);
			}
		}
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		onScanComplete(result);
	}

	
}
