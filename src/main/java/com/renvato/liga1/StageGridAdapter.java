/*
 * Fills a grid in SelectStageDialogActivity with one button per Stage. Each button shows the stage
 * title and gets a StageButtonClickListener for its position. Its background depends on the
 * activity's currentStage and selectedStage, which are 1-based while grid positions start at 0.
 */
package com.renvato.liga1;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.renvato.liga1.model.Stage;
import com.renvato.maroc.league.R;

import java.util.ArrayList;

class StageGridAdapter extends BaseAdapter {
	
	final SelectStageDialogActivity activity;
	private Context context;
	
	private final ArrayList stages;

	public StageGridAdapter(SelectStageDialogActivity activity, Context context, ArrayList stages) {

		this.activity = activity;
		this.context = context;
		this.stages = stages;
	}

	@Override
	public int getCount() {
		return stages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated only when the grid passes no recycled view; recycled buttons are
		// set up again below.
		if (convertView == null) {

			convertView = new View(context);

			convertView = inflater.inflate(
					R.layout.select_stage_grid_button, null);

		}

		if (stages != null) {

			Stage stage = (Stage) stages.get(position);

			Button b = (Button) convertView
					.findViewById(R.id.gridButton);

			// A title of four or more characters gets the long-text dimension, applied in pixels;
			// a title such as "12" is left unchanged here.
			if (stage.getTitle() != null && stage.getTitle().length() > 3) {
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(
						R.dimen.select_stage_grid_long_text_size));
			}

			b.setText(stage.getTitle());
			b.setOnClickListener(new StageButtonClickListener(StageGridAdapter.this, position));

			// A reused button starts from the plain background. Both checks can match; the
			// selected-stage background is set last, so it wins over the current-stage one.
			b.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.select_stage_button_selector));

			// Grid position 4 matches stage 5.
			if (activity.currentStage == (position + 1)) {

				b.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.select_stage_current_button_selector));
			}

			if (activity.selectedStage == (position + 1)) {

				b.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.select_stage_button_state_pressed));
			}
		}

		return convertView;
	}
}
