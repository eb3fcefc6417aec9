/*
 * Static helpers that look up the GoogleAnalytics instance through the given activity and report
 * that activity's start or stop to it; they keep no state of their own.
 */
package com.renvato.liga1.common;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Reports a screen's start and stop to analytics.
 */
public class Tracker {

	public static void activityStart(Activity activity) {
		GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
	}

	public static void activityStop(Activity activity) {
		GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
	}
}
