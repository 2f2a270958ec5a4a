/*
 * Hosts the antivirus screen: it inflates the layout, starts a shimmer animation on the scan
 * label, shows the last-scan text read from PrefsStore, and routes taps on three views through its
 * own onClick. Two of those taps hand a ScanActivity launch to BroadcastProcess.execute with an
 * SDCARD flag. The third opens a non-cancelable schedule dialog whose toggles write the "datlich"
 * preference and whose OK button calls ScanScheduler.schedule or cancel. The fragment is also the
 * time picker's listener, so a picked time is stored under "time" and rescheduled, and
 * showTimePicker reads that same key back.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import bth.media.antivirussecurity.R;
import bth.media.antivirussecurity.ScanActivity;

import com.bth.studio.BroadcastProcess;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

/**
 * This fragment is also the picker dialog's callback target; see onTimeSet() below.
 */
public class AntivirusFragment extends Fragment implements OnClickListener,com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener{
	
 private	 ShimmerTextView scanText;
 private TextView lastScanText;
 private TextView safeText;
 View rootView;
 
 
 //For dialog schedule
 private AlertDialog dialog;
 /**
  * Reassigned each time the schedule dialog is built, and the toggle listeners update them through
  * the fields, so they refer to the most recently built dialog.
  */
 private TextView scheduleStatusText,noScheduleStatusText;
 //end
 
 com.sleepbot.datetimepicker.time.TimePickerDialog timePicker;
 /**
  * Sent to ScanActivity as FIRSTRUN by both scan paths.
  */
 private boolean isFirstRun;

 
 private com.romainpiel.shimmer.Shimmer shimmerAnimator;
 
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	 rootView = inflater.inflate(R.layout.layout_fragment_antivirus, container, false);
scanText=(ShimmerTextView)rootView.findViewById(R.id.tvScan);
	 shimmerAnimator = new com.romainpiel.shimmer.Shimmer();
	 shimmerAnimator.start(scanText);
	 
	 safeText=(TextView)rootView.findViewById(R.id.tv_safe);
	 safeText.setText(getResources().getString(R.string.last));
	 lastScanText=(TextView)rootView.findViewById(R.id.tv_lastscan);
	 // Shows whatever string is stored under "timequet"; this file only reads that key and never
	 // writes it.
	 lastScanText.setText(PrefsStore.getString(getActivity(), "timequet"));
	 // All three views share this fragment as listener; onClick tells them apart by view id.
	 rootView.findViewById(R.id.hengio).setOnClickListener(this);
	 rootView.findViewById(R.id.rela_scan).setOnClickListener(this);
	 rootView.findViewById(R.id.quickscan).setOnClickListener(this);
 
	return rootView;
}
// end fragment function

// dialog schedule
 private void showScheduleDialog(){
	 final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		final View dialogView = inflater.inflate(R.layout.dialog_datlich, null);
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		// Not cancelable, so back presses and outside taps leave it open and only the OK button
		// dismisses it.
		ab.setCancelable(false);
	 
	 final ToggleButton notSchedule=(ToggleButton)dialogView.findViewById(R.id.notschedule);
	 final ToggleButton schedule=(ToggleButton)dialogView.findViewById(R.id.schedule);
	 
	 TextView txtMessage1=(TextView)dialogView.findViewById(R.id.txtMessage1);
	 LinearLayout lnot =(LinearLayout)dialogView.findViewById(R.id.liner_notschedule);
	 LinearLayout lschedule=(LinearLayout)dialogView.findViewById(R.id.liner_schedule);
	  scheduleStatusText=(TextView)dialogView.findViewById(R.id.tv_onoff1);
	  noScheduleStatusText=(TextView)dialogView.findViewById(R.id.tv_onoff2);
	 // A true "datlich" shows notSchedule checked with scheduleStatusText ON; otherwise the
	 // reverse. The two ToggleButtons are independent widgets, so every branch and listener sets
	 // both to keep exactly one checked.
	 if(PrefsStore.getBoolean(getActivity(), "datlich")){
		 notSchedule.setChecked(true);schedule.setChecked(false);
		 scheduleStatusText.setText("ON");scheduleStatusText.setTextColor(Color.parseColor("#15E900"));
		 noScheduleStatusText.setText("OFF");noScheduleStatusText.setTextColor(Color.parseColor("#F03C28"));
		}
  else 
  {
	  notSchedule.setChecked(false);schedule.setChecked(true);
	  noScheduleStatusText.setText("ON");noScheduleStatusText.setTextColor(Color.parseColor("#15E900"));
	  scheduleStatusText.setText("OFF");scheduleStatusText.setTextColor(Color.parseColor("#F03C28"));
	  
  }
	 
	 
	 notSchedule.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A ToggleButton flips its own state before this listener runs, so tapping an
			// already-checked button would leave it unchecked without this forced
			// setChecked(true).
			notSchedule.setChecked(true);schedule.setChecked(false);
			
			scheduleStatusText.setText("ON");scheduleStatusText.setTextColor(Color.parseColor("#15E900"));
			noScheduleStatusText.setText("OFF");noScheduleStatusText.setTextColor(Color.parseColor("#F03C28"));
			PrefsStore.put(getActivity(),"datlich",true);
				
			
		}
	});
	
	 schedule.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The picker opens before the state is updated; its result arrives later in onTimeSet,
			// independently of the OK button.
			showTimePicker();
			noScheduleStatusText.setText("ON");noScheduleStatusText.setTextColor(Color.parseColor("#15E900"));
			
			scheduleStatusText.setText("OFF");scheduleStatusText.setTextColor(Color.parseColor("#F03C28"));
			notSchedule.setChecked(false);schedule.setChecked(true);
			PrefsStore.put(getActivity(),"datlich",false);
		}
	});

		
	final Button btnok = (Button)dialogView.findViewById(R.id.btnok);
	btnok.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Decides from the toggle state at the moment of the tap, not from the stored
			// "datlich" value.
			if(schedule.isChecked()){
			ScanScheduler.schedule(getActivity().getApplicationContext());
			
			}
			else{
				ScanScheduler.cancel(getActivity().getApplicationContext());
				}
			// dialog is assigned by create() before show(), so it is set by the time OK can be
			// tapped.
			dialog.dismiss();
		}
	});
		
	ab.setView(dialogView);
	
	
	

	dialog = ab.create();
	
	dialog.show();
}
//end dialog schedule
 
 
 public void showTimePicker()
 {

	  // Expects "time" as hour:minute. onTimeSet writes it unpadded, e.g. "7:5", and parseInt
	  // reads that back as 7 and 5. A stored value without a colon or with non-digits makes this
	  // method throw.
	  String time = PrefsStore.getString(getActivity(), "time");

	  String[] splitChar = time.split(":");

	  timePicker = com.sleepbot.datetimepicker.time.TimePickerDialog.newInstance(
	    this,
	    Integer.parseInt(splitChar[0]),
	    Integer.parseInt(splitChar[1]),
	    true, false);
	  timePicker.setCloseOnSingleTapMinute(false);
	 
	  timePicker.show(getActivity().getSupportFragmentManager(),"Picker");

 }

 
@Override
public void onTimeSet (RadialPickerLayout view, int hourOfDay, int minute) {
	// No zero padding: 9:05 is stored as "9:5", which showTimePicker still parses correctly.
	String time=hourOfDay + ":"
            + minute;
	
	 PrefsStore.put(this.getContext(), "time", time);
	 // Rescheduled as soon as a time is picked, even before the dialog's OK is pressed.
	 ScanScheduler.schedule(getActivity().getApplicationContext());

}
 @Override
public void onClick(View v) {
	
	switch (v.getId()) {
	case R.id.rela_scan:
		// Full-scan path: SDCARD is true here and false for quickscan, and the launch happens
		// inside the callback handed to BroadcastProcess.execute.
		BroadcastProcess.execute(new ProcessCallback() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getActivity(), ScanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("SDCARD", true);
				bundle.putBoolean("FIRSTRUN",isFirstRun);
				intent.putExtras(bundle);
				startActivity(intent);
				
				

			}
		});
		

		break;

	case R.id.quickscan:
		BroadcastProcess.execute(new ProcessCallback() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getActivity(), ScanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("SDCARD", false);
				bundle.putBoolean("FIRSTRUN",isFirstRun);
				intent.putExtras(bundle);
				startActivity(intent);
				// Unlike the other scan path, the hosting activity is closed after ScanActivity
				// starts, so back does not return to it.
				getActivity().finish();
		
			}
		});
		

		break;

	case R.id.hengio:
		
		showScheduleDialog();
		

		break;

	


	default:
		break;
	}

	
	
}
}
// end fragment
