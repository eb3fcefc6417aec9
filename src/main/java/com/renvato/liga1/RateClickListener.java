/*
 * Dialog button listener that opens the store page through SupportUtils with the activity of its
 * RateDialogRunnable; the dialog and the button index are ignored.
 */
package com.renvato.liga1;

import android.content.DialogInterface;

import com.SupportUtils;

/**
 * "Rate" opens the app's store page.
 */
class RateClickListener implements DialogInterface.OnClickListener {
	final RateDialogRunnable rateRunnable;

	RateClickListener(RateDialogRunnable rateRunnable) {
		this.rateRunnable = rateRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SupportUtils.openPlayStore(rateRunnable.activity);
	}
}
