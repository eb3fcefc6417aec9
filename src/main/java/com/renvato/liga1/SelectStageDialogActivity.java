/*
 * Shows a grid of LeagueSchedule's weeks for picking a stage, and reads the current and selected
 * stage numbers from the intent extras. Both stay 0 when no extras are passed. StageGridAdapter
 * receives this activity both as owner and as context.
 */
package com.renvato.liga1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.maroc.league.R;

public class SelectStageDialogActivity extends Activity {
	int currentStage;
	int selectedStage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.select_stage_layout);

		Bundle extras = getIntent().getExtras();
    	if(extras != null) {
    		currentStage = extras.getInt("current_stage");
    		selectedStage = extras.getInt("selected_stage");
    	}

		GridView gridView = (GridView)this.findViewById(R.id.selectStageGridLayout);
		gridView.setAdapter(new StageGridAdapter(this, SelectStageDialogActivity.this, LeagueSchedule.getInstance().getWeeks()));
	}
}
