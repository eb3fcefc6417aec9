/*
 * Builds and shows the rate-the-app alert. The builder is created and stored on
 * activity.alertBuilder only when none exists, so each later run does nothing. The rate button
 * goes to RateClickListener, and the remind button only closes the dialog through
 * DismissDialogListener.
 */
package com.renvato.liga1;

import android.app.AlertDialog;

import com.renvato.maroc.league.R;

class RateDialogRunnable implements Runnable {
	final MainScreenActivity activity;

	RateDialogRunnable(MainScreenActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if(activity.alertBuilder == null) {
			activity.alertBuilder = new AlertDialog.Builder(activity);
			activity.alertBuilder.setTitle(activity.getResources().getString(R.string.RateScreen_Header));
            activity.alertBuilder.setMessage(activity.getResources().getString(R.string.RateScreen_Description));
            activity.alertBuilder.setPositiveButton(activity.getResources().getString(R.string.RateScreen_RateButton_Title), new RateClickListener(this));
			activity.alertBuilder.setNegativeButton(activity.getResources().getString(R.string.RateApp_AlertView_Button_Remind), new DismissDialogListener(this));
			activity.alertBuilder.show();
		}
	}
}
