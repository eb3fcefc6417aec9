/*
 * Volley error handler for main-screen requests. It hides the activity's progress indicator so the
 * screen does not stay busy, then logs a generic backend error without the error's details.
 */
package com.renvato.liga1;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renvato.liga1.util.AppLogger;

class MainScreenErrorListener implements Response.ErrorListener {
	final MainScreenActivity activity;

	MainScreenErrorListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.activity.hideProgress();
		AppLogger.log("MainScreenActivity", "[Backend] VolleyError");
	}
}
