/*
 * Click listener that calls navigateStage(false) on its MainScreenActivity for every click it
 * receives.
 */
package com.renvato.liga1;

import android.view.View;

class MainScreenOffClickListener implements View.OnClickListener{

    final MainScreenActivity activity;

    MainScreenOffClickListener(final MainScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
	    activity.navigateStage(false);
    }
}
