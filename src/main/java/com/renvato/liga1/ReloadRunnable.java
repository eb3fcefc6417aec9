/*
 * Shows the activity's progress indicator and reloads stage matches for the selected season. It
 * reaches the activity through the RefreshTimerTask it wraps.
 */
package com.renvato.liga1;

class ReloadRunnable implements Runnable {
	final RefreshTimerTask refreshTask;

	ReloadRunnable(RefreshTimerTask refreshTask) {
		this.refreshTask = refreshTask;
	}

	@Override
	public void run() {
		this.refreshTask.activity.showProgress();
		this.refreshTask.activity.loadStageMatches(290, this.refreshTask.activity.selectedSeason, 1);
	}
}
