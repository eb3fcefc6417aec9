/*
 * Parse save callback that writes one debug line under the ActivateNotifications tag: a success
 * message when the exception is null, otherwise a failure message with the exception's text
 * appended.
 */
package com.renvato.liga1;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.renvato.liga1.util.AppLogger;

/**
 * Logs whether the installation's team channels were saved.
 */
class ChannelsSaveCallback implements SaveCallback {
	final ActivateNotificationsDialogActivity activity;

	ChannelsSaveCallback(ActivateNotificationsDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void done(ParseException e) {
		AppLogger.log("ActivateNotifications", e == null ? "[Push] team channels saved" : "[Push] failed to save team channels: " + e);
	}
}
