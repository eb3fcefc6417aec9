/*
 * Timer callback that hands a RefreshRunnable to the activity's UI thread, because java.util.Timer
 * runs tasks on its own background thread.
 */
package com.renvato.liga1;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final MainScreenActivity activity;

    RefreshTimerTask(MainScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
