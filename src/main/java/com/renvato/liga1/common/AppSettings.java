package com.renvato.liga1.common;

import android.content.Context;

import com.renvato.liga1.Liga1Application;
import com.renvato.maroc.league.R;

/**
 * The app's settings. The league data server's address is the "server_url" entry of the
 * "settings" preferences, with the server_url resource as its default.
 */
public class AppSettings {
	private static AppSettings instance;
	private String serverUrl;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/**
	 * Must run before getServerUrl is used, which returns null until then; needs the application
	 * object to exist.
	 */
	public void load() {
		Context context = Liga1Application.getInstance();
		// A stored entry wins; the resource is used only when no entry exists.
		serverUrl = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getString("server_url", context.getString(R.string.server_url));
	}

	public String getServerUrl() {
		return serverUrl;
	}
}
