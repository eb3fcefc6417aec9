package com.renvato.liga1;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty placeholder view; the tab's fragment is shown in the real content
 * container instead.
 */
class TabContentFactory implements TabHost.TabContentFactory {
	private final Context context;

	TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		// The tag is ignored: every tab gets the same bare view, which takes no room of its own.
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
