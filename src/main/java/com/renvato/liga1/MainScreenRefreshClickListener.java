/*
 * Click listener that asks its MainScreenActivity to reload the stages whenever the view is
 * clicked.
 */
package com.renvato.liga1;

import android.view.View;

class MainScreenRefreshClickListener implements View.OnClickListener{

    final MainScreenActivity activity;

    MainScreenRefreshClickListener(final MainScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadStages();
    }
}
