/*
 * Mutable ranking row for a Team: counts, goals, points and form grow through add methods or are
 * overwritten by setters, while header, penaltyRow and title let the same type stand for rows
 * without figures. position is only stored, never derived here.
 */
package com.renvato.liga1.model;

/**
 * One row of the ranking: a team's figures, or a group header, or a penalty footer. Rows sort by
 * points, then goal difference, then goals scored, best first.
 */
public class TeamRow implements Comparable<TeamRow> {
	private Team team;
	private int position;
	private int played;
	private int wins;
	private int draws;
	private int losses;
	private int goalsFor;
	private int goalsAgainst;
	private int points;
	private int form;
	private boolean header;
	private boolean penaltyRow;
	private String title;

	@Override
	public int compareTo(TeamRow other) {
		if (points != other.points) {
			// E.g. 40 points against 38: 38 - 40 = -2, so the 40-point row sorts first.
			return other.points - points;
		}
		// Goal difference decides next, e.g. 20-10 against 15-8: 7 - 10 = -3, so the difference of
		// 10 ranks higher.
		if (goalsFor - goalsAgainst != other.goalsFor - other.goalsAgainst) {
			return (other.goalsFor - other.goalsAgainst) - (goalsFor - goalsAgainst);
		}
		// Last tie-break is goals scored, more first; rows equal on all three return 0.
		return other.goalsFor - goalsFor;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	/**
	 * Only delegates to setTeam; no round-specific state is kept.
	 */
	public void setTeamForCurrentRound(Team team) {
		setTeam(team);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPlayed() {
		return played;
	}

	public void addPlayed(int played) {
		// Adds to the running total; played has no setter, so it only ever grows from zero.
		this.played += played;
	}

	public int getMatchesWon() {
		return wins;
	}

	public void addWins(int wins) {
		this.wins += wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public int getMatchesDrawn() {
		return draws;
	}

	public void addDraws(int draws) {
		this.draws += draws;
	}

	public void setDraws(int draws) {
		this.draws = draws;
	}

	public int getMatchesLost() {
		return losses;
	}

	public void addLosses(int losses) {
		this.losses += losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public int getGoalsFor() {
		return goalsFor;
	}

	public void addGoalsFor(int goals) {
		this.goalsFor += goals;
	}

	public void setGoalsFor(int goalsFor) {
		this.goalsFor = goalsFor;
	}

	public int getGoalsAgainst() {
		return goalsAgainst;
	}

	public void addGoalsAgainst(int goals) {
		this.goalsAgainst += goals;
	}

	public void setGoalsAgainst(int goalsAgainst) {
		this.goalsAgainst = goalsAgainst;
	}

	public int getPoints() {
		return points;
	}

	public void addPoints(int points) {
		this.points += points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * getTruthPoints returns form, the sum of addForm calls or the last setForm value.
	 */
	public int getTruthPoints() {
		return form;
	}

	public void addForm(int form) {
		this.form += form;
	}

	public void setForm(int form) {
		this.form = form;
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean header) {
		this.header = header;
	}

	public boolean isPenaltyRow() {
		return penaltyRow;
	}

	public void setPenaltyRow(boolean penaltyRow) {
		this.penaltyRow = penaltyRow;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
