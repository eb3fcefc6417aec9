package com.renvato.liga1;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.renvato.liga1.util.AppLogger;

/**
 * Logs whether the start-up subscription to the broadcast push channel was saved.
 */
class PushSubscribeCallback implements SaveCallback {
	final Liga1Application application;

	PushSubscribeCallback(Liga1Application application) {
		this.application = application;
	}

	@Override
	public void done(ParseException e) {
		// Only logs: a failed subscription is neither retried nor reported to the user here.
		AppLogger.log("Liga1Application", e == null ? "[Push] subscribed to the broadcast channel" : "[Push] failed to subscribe: " + e);
	}
}
