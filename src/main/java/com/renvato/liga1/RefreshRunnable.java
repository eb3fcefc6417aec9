/*
 * Shows the activity's progress indicator, then asks it to reload stage 290's matches for its
 * selected season, passing 1.
 */
package com.renvato.liga1;

class RefreshRunnable implements Runnable {
    final RefreshTimerTask task;

    RefreshRunnable(RefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.showProgress();
        this.task.activity.loadStageMatches(290, this.task.activity.selectedSeason, 1);
    }
}
