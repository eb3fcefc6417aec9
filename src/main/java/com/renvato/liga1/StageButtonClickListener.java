/*
 * Handles a click on one stage-grid button: it returns the 1-based round, grid position plus one,
 * as the current_stage extra with RESULT_OK, then closes the dialog activity.
 */
package com.renvato.liga1;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class StageButtonClickListener implements android.view.View.OnClickListener {
	
	final int stagePosition;
	final StageGridAdapter adapter;
	
	StageButtonClickListener(StageGridAdapter adapter, int stagePosition) {
		this.adapter = adapter;
		this.stagePosition = stagePosition;
		
	}
	
	@Override
	public void onClick(View view) {

		Intent result = new Intent();
		
		result.putExtra("current_stage", stagePosition
				+ 1);
		adapter.activity.setResult(Activity.RESULT_OK, result);
		adapter.activity.finish();
	}
}
