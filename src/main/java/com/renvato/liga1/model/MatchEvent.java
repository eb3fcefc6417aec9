package com.renvato.liga1.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A goal. The team is the one the goal counts for; for an own goal the player is from the other
 * team. Events sort by minute.
 */
public class MatchEvent implements Comparable<MatchEvent>, Serializable {
	private int teamId;
	private int groupId;
	private int minute;
	private boolean ownGoal;
	private boolean penalty;
	private Team team;
	private Group group;

	public MatchEvent(JSONObject json) {
		teamId = json.optInt("team_id");
		// player_id is kept as groupId; the Group object itself is linked later through setGroup.
		groupId = json.optInt("player_id");
		minute = json.optInt("minute");
		// optBoolean gives false when a flag is absent.
		ownGoal = json.optBoolean("own_goal");
		penalty = json.optBoolean("penalty");
	}

	@Override
	public int compareTo(MatchEvent other) {
		// Equal minutes compare as 0, so a stable sort such as Collections.sort keeps their given
		// order.
		return minute < other.minute ? -1 : (minute == other.minute ? 0 : 1);
	}

	public int getTeamId() {
		return teamId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getMinute() {
		return minute;
	}

	public boolean isOwnGoal() {
		return ownGoal;
	}

	public boolean isPenalty() {
		return penalty;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}
}
