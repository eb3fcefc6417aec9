/*
 * Confirms a season choice from a number-picker dialog. The picker's value is used as an index
 * into LeagueSchedule's season list, and the id of the season at that index goes to the activity's
 * selectSeason. An empty list or an out-of-range value selects nothing, and the dialog is closed
 * in every case.
 */
package com.renvato.liga1;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.model.Season;

import java.util.ArrayList;

class PickerDialogClickListener implements android.view.View.OnClickListener {
	final MainScreenActivity activity;
	final NumberPicker picker;
	final Dialog dialog;

	PickerDialogClickListener(MainScreenActivity activity, NumberPicker picker, Dialog dialog) {
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if(picker != null) {
			int position = picker.getValue();
			ArrayList listSeasons = LeagueSchedule.getInstance().getSeasons();
			if(listSeasons != null && listSeasons.size() != 0) {
				if(position >= 0 && position < listSeasons.size()) {
					int selectedId = ((Season)listSeasons.get(position)).getId();
					activity.selectSeason(selectedId);
				}
			}
		}
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
