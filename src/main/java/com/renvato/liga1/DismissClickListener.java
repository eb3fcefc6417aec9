/*
 * Closes the given dialog on a view click. A null dialog makes the click do nothing, and the
 * stored activity is not used.
 */
package com.renvato.liga1;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	final MainScreenActivity activity;
	final Dialog dialog;

	DismissClickListener(MainScreenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
