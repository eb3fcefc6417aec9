package com.renvato.liga1.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the other-apps list.
 */
public class OtherApp {
	private final String url;
	private final String iconPath;
	private final String title;
	private final String description;

	public OtherApp(JSONObject json) throws JSONException {
		// url, icon and title are required: a missing one throws JSONException and no entry is
		// built; description falls back to "".
		url = json.getString("url");
		iconPath = json.getString("icon");
		title = json.getString("title");
		description = json.optString("description");
	}

	public String getUrl() {
		return url;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
