package com.renvato.liga1.common;

/**
 * Told when a refresh of the screen's data has completed.
 */
public interface RefreshListener {
	/**
	 * Carries no result; the listener must read the new data from its own source.
	 */
	void onRefreshComplete();
}
