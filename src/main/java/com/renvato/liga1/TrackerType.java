package com.renvato.liga1;

/**
 * The analytics trackers: the app's own property, and the one set up from the global_tracker
 * configuration.
 */
public enum TrackerType {
	/**
	 * Only two values; anything switching on this type must handle both.
	 */
	APP_TRACKER,
	GLOBAL_TRACKER
}
