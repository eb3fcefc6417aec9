package com.renvato.liga1.common;

import android.app.Activity;

import com.google.android.gms.a.c;

/**
 * Reports a screen's start and stop to analytics.
 */
public class Tracker {

	public static void activityStart(Activity activity) {
		c.a(activity).reportActivityStart(activity);
	}

	public static void activityStop(Activity activity) {
		c.a(activity).reportActivityStop(activity);
	}
}
