/*
 * Lazily created, synchronized singleton that builds Volley string requests without sending them;
 * each URL is AppSettings' server URL with a path appended directly, so AppSettings.load must run
 * first and the setting supplies any trailing slash.
 */
package com.renvato.liga1.api;

import com.android.volley.Response;
import com.renvato.liga1.common.AppSettings;

/**
 * Builds the requests to the league data server, whose address is the app's server setting.
 */
public class ApiClient {
	private static ApiClient instance;

	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	public ApiRequest requestLeague(int leagueId, Response.Listener listener, Response.ErrorListener errorListener) {
		return new ApiRequest(AppSettings.getInstance().getServerUrl() + "league/" + leagueId, listener, errorListener);
	}

	public ApiRequest requestSeason(int competitionId, int seasonId, Response.Listener listener, Response.ErrorListener errorListener) {
		// E.g. competition 3 and season 7 give the server URL followed by league/3/season/7.
		return new ApiRequest(AppSettings.getInstance().getServerUrl() + "league/" + competitionId + "/season/" + seasonId, listener, errorListener);
	}
}
