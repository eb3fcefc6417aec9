/*
 * Click listener that calls navigateStage(true) on its MainScreenActivity for every click it
 * receives.
 */
package com.renvato.liga1;

import android.view.View;

class MainScreenOnClickListener implements View.OnClickListener{

    final MainScreenActivity activity;

    MainScreenOnClickListener(final MainScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
	    activity.navigateStage(true);
    }
}
