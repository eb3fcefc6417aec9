package com.renvato.liga1;

import android.view.View;

/**
 * A tap anywhere closes the help overlay.
 */
class HelpOverlayClickListener implements View.OnClickListener {
	final HelpOverlayActivity activity;

	HelpOverlayClickListener(HelpOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Closing the screen is the only action; no flag is stored here.
		activity.finish();
	}
}
