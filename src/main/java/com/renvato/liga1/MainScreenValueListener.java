/*
 * Number-picker change listener for the main screen. onValueChange is empty, so scrolling the
 * picker does nothing here, and the stored activity is not used.
 */
package com.renvato.liga1;

import android.widget.NumberPicker;

class MainScreenValueListener implements NumberPicker.OnValueChangeListener {
	final MainScreenActivity activity;

	MainScreenValueListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
	}
}
