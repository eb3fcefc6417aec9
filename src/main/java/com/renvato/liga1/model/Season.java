/*
 * Serializable season model whose settings are read from JSON with 0 or false defaults and whose
 * four lists hold rounds, teams, matches and players. The lists are built only when the JSON
 * carries a stages array, and then teams, matches and players become required; otherwise they stay
 * null until the setters fill them. The transient refreshed flag is true only for an instance
 * built from JSON in this process, because deserialization leaves transient fields false.
 */
package com.renvato.liga1.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A season of the league. As listed by the league it has only its settings; its rounds
 * (fixtures), teams (standings), matches (results) and players (scorers) come with the season's own
 * answer, or are copied in by LeagueSchedule.putSeason.
 */
public class Season implements Serializable {
	private int id;
	private String name;
	private long startTime;
	private int secondPhaseRound;
	private int topGroupSize;
	private boolean pointsHalved;
	private boolean eastWestGroups;
	private int championsLeagueSpots;
	private int championsLeagueQualifierSpots;
	private int europaLeagueSpots;
	private int preLastTeamsCount;
	private int lastTeamsCount;
	private ArrayList<Stage> fixtures;
	private ArrayList<Team> standings;
	private ArrayList<Match> results;
	private ArrayList<Group> scorers;
	/** Set for a season read from a server answer in this run; a stored copy reads false. */
	private transient boolean refreshed;

	/**
	 * A season without rounds, so isEmpty() is true.
	 */
	public Season() {
		fixtures = new ArrayList<Stage>();
	}

	/**
	 * Throws JSONException when stages exists but teams, matches or players is missing, or when an
	 * element of these arrays is not an object.
	 */
	public Season(JSONObject json) throws JSONException {
		id = json.optInt("id");
		name = json.optString("name");
		// An absent or unparsable start gives 0.
		startTime = Match.parseMillis(json.optString("start"));
		secondPhaseRound = json.optInt("second_phase_round");
		topGroupSize = json.optInt("top_group_size");
		pointsHalved = json.optBoolean("points_halved");
		eastWestGroups = json.optBoolean("east_west");
		championsLeagueSpots = json.optInt("champions");
		championsLeagueQualifierSpots = json.optInt("qualifiers");
		europaLeagueSpots = json.optInt("europa");
		preLastTeamsCount = json.optInt("pre_last");
		lastTeamsCount = json.optInt("last");
		// Stages is the switch: without it, none of the four lists is read and all stay null.
		JSONArray stages = json.optJSONArray("stages");
		if (stages != null) {
			fixtures = new ArrayList<Stage>();
			for (int i = 0; i < stages.length(); i++) {
				fixtures.add(new Stage(stages.getJSONObject(i)));
			}
			JSONArray teams = json.getJSONArray("teams");
			standings = new ArrayList<Team>();
			for (int i = 0; i < teams.length(); i++) {
				standings.add(new Team(teams.getJSONObject(i)));
			}
			JSONArray matches = json.getJSONArray("matches");
			results = new ArrayList<Match>();
			for (int i = 0; i < matches.length(); i++) {
				results.add(new Match(matches.getJSONObject(i)));
			}
			JSONArray players = json.getJSONArray("players");
			scorers = new ArrayList<Group>();
			for (int i = 0; i < players.length(); i++) {
				scorers.add(new Group(players.getJSONObject(i)));
			}
		}
		// Set even when no stages were given, so a listing-only season also counts as refreshed.
		refreshed = true;
	}

	public boolean isEmpty() {
		// Null fixtures, as in a listing-only season, is not empty; only an existing round list of
		// length zero is, e.g. the one from the no-argument constructor.
		return fixtures != null && fixtures.isEmpty();
	}

	public boolean isRefreshed() {
		return refreshed;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getSecondPhaseRound() {
		return secondPhaseRound;
	}

	public int getTopGroupSize() {
		return topGroupSize;
	}

	public boolean isPointsHalved() {
		return pointsHalved;
	}

	public boolean hasEastWestGroups() {
		return eastWestGroups;
	}

	public int getChampionsLeagueSpots() {
		return championsLeagueSpots;
	}

	public int getChampionsLeagueQualifierSpots() {
		return championsLeagueQualifierSpots;
	}

	public int getEuropaLeagueSpots() {
		return europaLeagueSpots;
	}

	public int getPreLastTeamsCount() {
		return preLastTeamsCount;
	}

	public int getLastTeamsCount() {
		return lastTeamsCount;
	}

	public ArrayList<Stage> getFixtures() {
		return fixtures;
	}

	public void setFixtures(ArrayList<Stage> fixtures) {
		// The setters store the passed list itself, so later changes to that list show in this
		// season.
		this.fixtures = fixtures;
	}

	public ArrayList<Team> getStandings() {
		return standings;
	}

	public void setStandings(ArrayList<Team> standings) {
		this.standings = standings;
	}

	public ArrayList<Match> getResults() {
		return results;
	}

	public void setResults(ArrayList<Match> results) {
		this.results = results;
	}

	public ArrayList<Group> getScorers() {
		return scorers;
	}

	public void setScorers(ArrayList<Group> scorers) {
		this.scorers = scorers;
	}
}
