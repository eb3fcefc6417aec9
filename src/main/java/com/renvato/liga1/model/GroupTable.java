/*
 * Scorer-table row linking a Group to its goal, penalty-goal and own-goal event lists. count
 * treats a null list as zero, so compareTo works before lists are set; addGoal and addPenaltyGoal
 * need setGoals and setPenaltyGoals first, while addOwnGoal creates its list on first use.
 */
package com.renvato.liga1.model;

import java.util.ArrayList;

/**
 * One row of the scorers table: a player's goals, penalty goals and own goals. Rows sort by goals,
 * most first; with equal goals, fewer penalty goals rank higher.
 */
public class GroupTable implements Comparable<GroupTable> {
	private Group group;
	private ArrayList<MatchEvent> goals;
	private ArrayList<MatchEvent> penaltyGoals;
	private ArrayList<MatchEvent> ownGoals;

	@Override
	public int compareTo(GroupTable other) {
		if (count(goals) != count(other.goals)) {
			return count(goals) > count(other.goals) ? -1 : 1;
		}
		// E.g. both rows on 10 goals with 2 and 4 penalty goals: 2 - 4 = -2, so the row with fewer
		// penalties sorts first; equal counts return 0.
		return count(penaltyGoals) - count(other.penaltyGoals);
	}

	private static int count(ArrayList<MatchEvent> events) {
		return events == null ? 0 : events.size();
	}

	public void addGoal(MatchEvent event) {
		goals.add(event);
	}

	public void addPenaltyGoal(MatchEvent event) {
		penaltyGoals.add(event);
	}

	public void addOwnGoal(MatchEvent event) {
		if (ownGoals == null) {
			ownGoals = new ArrayList<MatchEvent>();
		}
		ownGoals.add(event);
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public ArrayList<MatchEvent> getGoals() {
		return goals;
	}

	public void setGoals(ArrayList<MatchEvent> goals) {
		this.goals = goals;
	}

	public ArrayList<MatchEvent> getPenaltyGoals() {
		return penaltyGoals;
	}

	public void setPenaltyGoals(ArrayList<MatchEvent> penaltyGoals) {
		this.penaltyGoals = penaltyGoals;
	}

	public ArrayList<MatchEvent> getOwnGoals() {
		return ownGoals;
	}
}
