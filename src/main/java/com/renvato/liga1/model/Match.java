/*
 * Serializable match model parsed leniently from JSON, so absent numbers read 0 and absent strings
 * "". The date text is parsed into a millisecond start time, a dd.MM day and an HH:mm time; the
 * home team, away team and week references are attached afterwards through setters and drive the
 * name getters and compareTo.
 */
package com.renvato.liga1.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One match. Status 0 is not started, 1 live, 2 finished, 3 to 5 postponed, cancelled or
 * suspended. Matches sort by round once their week is known, then by kick-off.
 */
public class Match implements Comparable<Match>, Serializable {
	private int homeTeamId;
	private int awayTeamId;
	private int homeGoals;
	private int awayGoals;
	private int status;
	private int weekId;
	private String statusText = "";
	private String tvText = "";
	private String videoUrl = "";
	private String homeOdd = "";
	private String drawOdd = "";
	private String awayOdd = "";
	private long startTime;
	private String day = "";
	private String time = "";
	private Team homeTeam;
	private Team awayTeam;
	private Stage week;
	private ArrayList<MatchEvent> events;

	/**
	 * Leaves every field at its default, including a null events list.
	 */
	public Match() {
	}

	public Match(JSONObject json) {
		homeTeamId = json.optInt("home_id");
		awayTeamId = json.optInt("away_id");
		homeGoals = json.optInt("home_goals");
		awayGoals = json.optInt("away_goals");
		status = json.optInt("status");
		weekId = json.optInt("week_id");
		statusText = json.optString("status_text");
		tvText = json.optString("tv");
		videoUrl = json.optString("video");
		JSONArray odds = json.optJSONArray("odds");
		// Odds are kept only when exactly three are given, read as home, draw, away; any other
		// length leaves all three empty.
		if (odds != null && odds.length() == 3) {
			homeOdd = odds.optString(0);
			drawOdd = odds.optString(1);
			awayOdd = odds.optString(2);
		}
		String date = json.optString("date");
		// A missing or unparsable date gives startTime 0 with empty day and time, so getDateText
		// returns "".
		setDate(parseDate(date));
		setTime(parseTime(date));
		events = new ArrayList<MatchEvent>();
		JSONArray goals = json.optJSONArray("events");
		// The null check lets a missing events array yield an empty, non-null list.
		for (int i = 0; goals != null && i < goals.length(); i++) {
			events.add(new MatchEvent(goals.optJSONObject(i)));
		}
	}

	/**
	 * Reads "yyyy-MM-dd H:mm:ss" in local time; null when the text is not such a date.
	 */
	public static Date parseDate(String text) {
		try {
			// A new formatter per call, parsing in the device's default time zone;
			// DateFormat.parse reads from the start of the text and ignores anything after the
			// seconds.
			return new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Epoch milliseconds, or 0 when the text does not parse; Season and Stage take their start
	 * times from it.
	 */
	static long parseMillis(String text) {
		Date date = parseDate(text);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * The kick-off time of a "yyyy-MM-dd H:mm:ss" text as "HH:mm", or "" when it is not a date.
	 */
	public String parseTime(String text) {
		Date date = parseDate(text);
		return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	public void setDate(Date date) {
		startTime = date == null ? 0 : date.getTime();
		day = date == null ? "" : new SimpleDateFormat("dd.MM", Locale.US).format(date);
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Day and kick-off time, e.g. "30.06 02:30"; "" when the match has no date.
	 */
	public String getDateText() {
		// trim drops the joining space when day or time is empty.
		return (day + " " + time).trim();
	}

	@Override
	public int compareTo(Match other) {
		// Round numbers decide only when both matches have a week and the numbers differ, e.g.
		// rounds 3 and 5 give -1 whatever the kick-off times.
		if (week != null && other.week != null && week.getRoundNumber() != other.week.getRoundNumber()) {
			return week.getRoundNumber() < other.week.getRoundNumber() ? -1 : 1;
		}
		// Kick-off times are compared rather than subtracted, because a long difference cast to
		// int could flip sign; undated matches (0) sort before dated ones.
		return startTime < other.startTime ? -1 : (startTime == other.startTime ? 0 : 1);
	}

	public String getHomeTeamName() {
		// "" until a home team is attached with setHomeTeam.
		return homeTeam == null ? "" : homeTeam.getName();
	}

	public String getAwayTeamName() {
		return awayTeam == null ? "" : awayTeam.getName();
	}

	public int getHomeTeamId() {
		return homeTeamId;
	}

	public int getAwayTeamId() {
		return awayTeamId;
	}

	public int getHomeGoals() {
		return homeGoals;
	}

	public int getAwayGoals() {
		return awayGoals;
	}

	public int getStatus() {
		return status;
	}

	public int getWeekId() {
		return weekId;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getTvText() {
		return tvText;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getHomeOdd() {
		return homeOdd;
	}

	public String getDrawOdd() {
		return drawOdd;
	}

	public String getAwayOdd() {
		return awayOdd;
	}

	public long getStartTime() {
		return startTime;
	}

	public Team getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(Team homeTeam) {
		this.homeTeam = homeTeam;
	}

	public Team getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(Team awayTeam) {
		this.awayTeam = awayTeam;
	}

	public Stage getWeek() {
		return week;
	}

	public void setWeek(Stage week) {
		this.week = week;
	}

	public ArrayList<MatchEvent> getEvents() {
		return events;
	}
}
