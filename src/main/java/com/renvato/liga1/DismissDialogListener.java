/*
 * Closes the alert dialog when its button is pressed. The stored RateDialogRunnable is not used in
 * onClick.
 */
package com.renvato.liga1;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final RateDialogRunnable rateRunnable;

	DismissDialogListener(RateDialogRunnable rateRunnable) {
		this.rateRunnable = rateRunnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
