/*
 * Serializable club model read from JSON with 0 or "" defaults. The selected flag does not come
 * from JSON; the grid's click handlers change it, and since it is not transient it is stored with
 * each team when the selected list is saved. setSubscribed only starts a background Parse
 * subscribe or unsubscribe and leaves selected unchanged.
 */
package com.renvato.liga1.model;

import com.parse.ParsePush;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A club of one season. Its push channel is "t_" plus its id.
 */
public class Team implements Serializable {
	private int id;
	private String name;
	private String shortName;
	private String logoUrl;
	private int division;
	private int penaltyPoints;
	private boolean selected;

	public Team() {
	}

	public Team(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		shortName = json.optString("short_name");
		logoUrl = json.optString("logo");
		division = json.optInt("division");
		penaltyPoints = json.optInt("penalty_points");
	}

	/**
	 * Subscribes the push installation to this team's channel, or unsubscribes it.
	 */
	public void setSubscribed(boolean subscribed) {
		if (subscribed) {
			// No callback is passed, so the outcome of the background call is not reported here.
			ParsePush.subscribeInBackground("t_" + id);
		} else {
			ParsePush.unsubscribeInBackground("t_" + id);
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public int getDivision() {
		return division;
	}

	public int getPenaltyPoints() {
		return penaltyPoints;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
