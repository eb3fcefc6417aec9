package com.renvato.liga1;

import android.view.View;

import com.renvato.liga1.model.Team;

/**
 * Toggles one team of the grid and stores the selection.
 */
class TeamButtonClickListener implements View.OnClickListener {
	final TeamGridAdapter adapter;
	final Team team;

	TeamButtonClickListener(TeamGridAdapter adapter, Team team) {
		this.adapter = adapter;
		this.team = team;
	}

	@Override
	public void onClick(View view) {
		// Flips the flag in place; storeSelection then saves this state, and the redraw shows it.
		team.setSelected(!team.isSelected());
		adapter.activity.storeSelection();
		adapter.notifyDataSetChanged();
	}
}
