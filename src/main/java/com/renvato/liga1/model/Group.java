/*
 * Serializable model read from a JSON object's id, team_id and name, with a Team attached later
 * and an insertion-ordered map from Match to goal count. addMatch registers a match at zero only
 * when absent, while setGoals always overwrites; keys compare by identity because Match defines no
 * equals.
 */
package com.renvato.liga1.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A player, with the goals he scored per match once the scorer screen has counted them.
 */
public class Group implements Serializable {
	private int id;
	private int teamId;
	private String name;
	private Team team;
	private final LinkedHashMap<Match, Integer> goalsPerMatch = new LinkedHashMap<Match, Integer>();

	public Group(JSONObject json) {
		id = json.optInt("id");
		teamId = json.optInt("team_id");
		name = json.optString("name");
	}

	public void setGoals(Match match, int goals) {
		goalsPerMatch.put(match, goals);
	}

	public void addMatch(Match match) {
		if (!goalsPerMatch.containsKey(match)) {
			goalsPerMatch.put(match, 0);
		}
	}

	public LinkedHashMap<Match, Integer> getGoalsPerMatch() {
		return goalsPerMatch;
	}

	public int getId() {
		return id;
	}

	public int getTeamId() {
		return teamId;
	}

	public String getName() {
		return name;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}
}
