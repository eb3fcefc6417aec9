/*
 * Serializable round model read from JSON; roundNumber is not read from it and stays 0 until
 * setRoundNumber is called, and Match.compareTo orders matches by it.
 */
package com.renvato.liga1.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One round of a season. The round number is its 1-based place in the season's round list.
 */
public class Stage implements Serializable {
	private int id;
	private int roundId;
	private int roundNumber;
	private String title;
	private long startTime;
	private boolean playoff;
	private boolean scorersDisabled;

	public Stage(JSONObject json) {
		id = json.optInt("id");
		// round_id falls back to the stage's own id, e.g. {"id":12} with no round_id gives roundId
		// 12.
		roundId = json.optInt("round_id", id);
		title = json.optString("title");
		startTime = Match.parseMillis(json.optString("start"));
		playoff = json.optBoolean("playoff");
		scorersDisabled = json.optBoolean("no_scorers");
	}

	public int getId() {
		return id;
	}

	public int getRoundId() {
		return roundId;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}

	public String getTitle() {
		return title;
	}

	public boolean hasTitle() {
		// optString gives "" for an absent title, so such a stage reports no title.
		return title != null && title.length() > 0;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean isPlayoff() {
		return playoff;
	}

	public boolean isScorersDisabled() {
		return scorersDisabled;
	}
}
