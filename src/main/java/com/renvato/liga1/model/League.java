/*
 * Serializable model that builds one Season per element of the required seasons array, in array
 * order; a missing array or a non-object element throws JSONException and no League is made.
 */
package com.renvato.liga1.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The league with its seasons, oldest first.
 */
public class League implements Serializable {
	private final ArrayList<Season> seasons = new ArrayList<Season>();

	public League(JSONObject json) throws JSONException {
		JSONArray list = json.getJSONArray("seasons");
		for (int i = 0; i < list.length(); i++) {
			seasons.add(new Season(list.getJSONObject(i)));
		}
	}

	public ArrayList<Season> getSeasons() {
		return seasons;
	}
}
