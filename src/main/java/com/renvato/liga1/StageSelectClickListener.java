/*
 * Opens SelectStageDialogActivity for a result with request code 400, but only when the schedule
 * has at least one round. The current_stage extra is filled from the activity's previousStage, and
 * selected_stage from its currentStage.
 */
package com.renvato.liga1;

import android.content.Intent;
import android.view.View;

import com.renvato.liga1.e.LeagueSchedule;

class StageSelectClickListener implements View.OnClickListener {
	final MainScreenActivity activity;

	StageSelectClickListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(LeagueSchedule.getInstance().getRoundCount() > 0) {
			Intent intent = new Intent(activity, SelectStageDialogActivity.class);
			intent.putExtra("current_stage", activity.previousStage);
			intent.putExtra("selected_stage", activity.currentStage);
			activity.startActivityForResult(intent, 400);
		}
	}
}
