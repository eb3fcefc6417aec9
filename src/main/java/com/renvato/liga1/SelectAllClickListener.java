/*
 * Click handler that sets every team in the activity's allTeams to selected, unchecks the
 * select-none box, saves the selection through storeSelection, and only then asks the adapter to
 * redraw, so the grid shows the stored state.
 */
package com.renvato.liga1;

import android.view.View;

import com.renvato.liga1.model.Team;

/**
 * Selects every team of the grid and stores the selection.
 */
class SelectAllClickListener implements View.OnClickListener {
	final ActivateNotificationsDialogActivity activity;
	final TeamGridAdapter adapter;

	SelectAllClickListener(ActivateNotificationsDialogActivity activity, TeamGridAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		for (Team team : activity.allTeams) {
			team.setSelected(true);
		}
		activity.selectNoneCheckBox.setChecked(false);
		activity.storeSelection();
		adapter.notifyDataSetChanged();
	}
}
