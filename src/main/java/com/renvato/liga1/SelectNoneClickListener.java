/*
 * Mirror of the select-all handler: clears the selected flag on every team in allTeams, unchecks
 * the select-all box, saves through storeSelection, and then redraws the grid through the
 * adapter's notifyDataSetChanged.
 */
package com.renvato.liga1;

import android.view.View;

import com.renvato.liga1.model.Team;

/**
 * Clears the selection of every team of the grid and stores it.
 */
class SelectNoneClickListener implements View.OnClickListener {
	final ActivateNotificationsDialogActivity activity;
	final TeamGridAdapter adapter;

	SelectNoneClickListener(ActivateNotificationsDialogActivity activity, TeamGridAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		for (Team team : activity.allTeams) {
			team.setSelected(false);
		}
		activity.selectAllCheckBox.setChecked(false);
		activity.storeSelection();
		adapter.notifyDataSetChanged();
	}
}
