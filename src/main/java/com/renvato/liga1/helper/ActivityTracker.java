package com.renvato.liga1.helper;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The ad-showing screens that are alive, from onCreate to onDestroy.
 */
public class ActivityTracker {
	/**
	 * Strong references: each registered screen must be unregistered in onDestroy, or it stays in
	 * memory.
	 */
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized void register(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void unregister(Activity activity) {
		// Removes one occurrence; a screen registered twice needs two calls.
		activities.remove(activity);
	}
}
