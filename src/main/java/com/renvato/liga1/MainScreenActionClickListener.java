/*
 * Click listener that opens the season picker on its MainScreenActivity, no matter which view was
 * clicked.
 */
package com.renvato.liga1;

import android.view.View;

class MainScreenActionClickListener implements View.OnClickListener{

    final MainScreenActivity activity;

    MainScreenActionClickListener(final MainScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.showSeasonPicker();

    }
}
