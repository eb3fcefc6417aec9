/*
 * Feeds hand-built season JSON straight into the LeagueSchedule singleton and checks what its
 * build steps derive: per-round standings, the grouping and order of matches, the current round
 * and season, and per-round scorer lists. The JSON helpers place each date a given number of days
 * from today, so the rules that compare with the present hold on any day the tests run.
 * buildSeason resets the singleton with clear before each build, and AppTestBase clears it again
 * after each test.
 */
package com.renvato.liga1;

import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.model.GroupTable;
import com.renvato.liga1.model.League;
import com.renvato.liga1.model.Match;
import com.renvato.liga1.model.Season;
import com.renvato.liga1.model.TeamRow;
import com.renvato.liga1.stubs.LocalRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules the main screen rests on, run through LeagueSchedule's build steps in the order
 * MainScreenActivity runs them.
 */
public class LeagueScheduleTest extends AppTestBase {
	private static final String TEAMS = "{\"id\":1,\"name\":\"One\"},{\"id\":2,\"name\":\"Two\"},{\"id\":3,\"name\":\"Three\"},{\"id\":4,\"name\":\"Four\"}";
	/**
	 * Players 11, 21 and 31 play for teams 1, 2 and 3; team 4 has none, and the goal helper refers
	 * to players by these ids.
	 */
	private static final String PLAYERS = "{\"id\":11,\"team_id\":1},{\"id\":21,\"team_id\":2},{\"id\":31,\"team_id\":3}";

	/**
	 * Creates the application before each test without launching any screen, so LeagueSchedule is
	 * used on its own.
	 */
	@Before
	public void realClock() {
		LocalRun.createApp();
	}

	/**
	 * A start or kick-off at 20:00 on the day offset days from today, in the text form the models
	 * parse; day(-7) is a week ago.
	 */
	private static String day(int offset) {
		return LocalDate.now().plusDays(offset) + " 20:00:00";
	}

	/**
	 * A stage entry; noScorers set to true keeps that round out of the scorer lists, as the last
	 * test shows.
	 */
	private static String week(int id, int startOffset, boolean noScorers) {
		return "{\"id\":" + id + ",\"start\":\"" + day(startOffset) + "\",\"no_scorers\":" + noScorers + "}";
	}

	/**
	 * A match entry; as the table tests show, status 2 (finished) and 1 (live) count in the tables
	 * and 0 does not, and events holds goal entries joined by commas.
	 */
	private static String match(int week, int home, int away, int homeGoals, int awayGoals, int status, int dayOffset, String events) {
		return "{\"week_id\":" + week + ",\"home_id\":" + home + ",\"away_id\":" + away + ",\"home_goals\":" + homeGoals
				+ ",\"away_goals\":" + awayGoals + ",\"status\":" + status + ",\"date\":\"" + day(dayOffset) + "\",\"events\":[" + events + "]}";
	}

	/**
	 * A goal event; with ownGoal set, team is the side credited and player can belong to the other
	 * side, as player 21 scoring for team 1 below.
	 */
	private static String goal(int team, int player, int minute, boolean ownGoal, boolean penalty) {
		return "{\"team_id\":" + team + ",\"player_id\":" + player + ",\"minute\":" + minute + ",\"own_goal\":" + ownGoal + ",\"penalty\":" + penalty + "}";
	}

	private static LeagueSchedule build(String weeks, String... matches) throws Exception {
		return buildSeason("", weeks, matches);
	}

	/** Builds the schedule of a season whose league entry adds the given settings. */
	private static LeagueSchedule buildSeason(String settings, String weeks, String... matches) throws Exception {
		Season season = new Season(new JSONObject("{\"stages\":[" + weeks + "],\"teams\":[" + TEAMS + "],\"players\":[" + PLAYERS
				+ "],\"matches\":[" + String.join(",", matches) + "]}"));
		// The schedule is process-wide, so clear drops whatever an earlier build left before the
		// new season goes in.
		LeagueSchedule schedule = LeagueSchedule.getInstance();
		schedule.clear();
		// One league season with id 7 and a start long past; settings is spliced in right after
		// the start field, so it must begin with a comma.
		schedule.setSeasons(new League(new JSONObject("{\"seasons\":[{\"id\":7,\"start\":\"2020-01-01 00:00:00\"" + settings + "}]}")).getSeasons());
		schedule.setWeeks(season.getFixtures(), true);
		schedule.setTeams(season.getStandings());
		schedule.setMatches(season.getResults());
		schedule.setGroups(season.getScorers());
		schedule.prepareSchedule();
		schedule.buildMatchesByTeam();
		schedule.assignMatchTeams();
		schedule.assignGroupTeams();
		schedule.buildTeamCounts();
		schedule.buildRoundTables();
		schedule.buildGroupLists();
		return schedule;
	}

	/**
	 * Prints each row as id:PWDL GF-GA points, with played, won, drawn and lost run together as
	 * single digits; 2:2101 4-2 3 is team 2 with two played, one won, none drawn, one lost, four
	 * scored, two conceded and three points.
	 */
	private static String table(ArrayList<TeamRow> rows) {
		StringBuilder out = new StringBuilder();
		for (TeamRow row : rows) {
			out.append(row.getTeam().getId()).append(':').append(row.getPlayed()).append(row.getMatchesWon()).append(row.getMatchesDrawn())
					.append(row.getMatchesLost()).append(' ').append(row.getGoalsFor()).append('-').append(row.getGoalsAgainst())
					.append(' ').append(row.getPoints()).append("; ");
		}
		return out.toString();
	}

	/**
	 * In round 1 the live 0-0 already counts as a draw for teams 3 and 4. In round 2 teams 2 and 1
	 * both have 3 points and team 2 leads on goal difference, +2 against +1; teams 4 and 3 share 1
	 * point and 4 leads, 0 against -3. Team 1's round 2 match at team 4 has status 0 and is left
	 * out, and so is week 3's match, which makes round 3's table equal round 2's.
	 */
	@Test
	public void tableCountsFinishedAndLiveMatchesUpToTheRoundBestFirst() throws Exception {
		LeagueSchedule schedule = build(week(1, -14, false) + "," + week(2, -7, false) + "," + week(3, 7, false),
				match(1, 1, 2, 2, 1, 2, -14, ""), match(1, 3, 4, 0, 0, 1, -14, ""),
				match(2, 2, 3, 3, 0, 2, -7, ""), match(2, 4, 1, 1, 1, 0, -7, ""), match(3, 1, 3, 0, 0, 0, 7, ""));

		assertEquals("1:1100 2-1 3; 3:1010 0-0 1; 4:1010 0-0 1; 2:1001 1-2 0; ", table(schedule.getRoundTables().get(1)));
		assertEquals("2:2101 4-2 3; 1:1100 2-1 3; 4:1010 0-0 1; 3:2011 0-3 1; ", table(schedule.getRoundTables().get(2)));
		assertEquals(table(schedule.getRoundTables().get(2)), table(schedule.getRoundTables().get(3)));
	}

	/**
	 * Up to round 2 the points are the plain totals, 6 for team 1 after two wins. From round 3 the
	 * expected points match the raw total halved and rounded up: team 1's 9 shows as 5, team 2's 3
	 * as 2, team 3's 1 stays 1; in round 4 team 2's draw lifts its raw total to 4, shown as 2.
	 * Week 5 is a playoff, so its round table is empty though its match is finished.
	 */
	@Test
	public void afterTheSecondPhasePointsAreHalvedOnceAndAPlayoffWeekHasNoTable() throws Exception {
		LeagueSchedule schedule = buildSeason(",\"second_phase_round\":2,\"top_group_size\":2,\"points_halved\":true",
				week(1, -35, false) + "," + week(2, -28, false) + "," + week(3, -21, false) + "," + week(4, -14, false)
						+ ",{\"id\":5,\"start\":\"" + day(-7) + "\",\"playoff\":true}",
				match(1, 1, 2, 2, 1, 2, -35, ""), match(1, 3, 4, 1, 1, 2, -35, ""), match(2, 1, 3, 1, 0, 2, -28, ""),
				match(2, 2, 4, 2, 0, 2, -28, ""), match(3, 1, 4, 1, 0, 2, -21, ""), match(4, 2, 3, 0, 0, 2, -14, ""),
				match(5, 1, 2, 0, 0, 2, -7, ""));

		assertEquals("1:2200 3-1 6; 2:2101 3-2 3; 3:2011 1-2 1; 4:2011 1-3 1; ", table(schedule.getRoundTables().get(2)));
		assertEquals("1:3300 4-1 5; 2:2101 3-2 2; 3:2011 1-2 1; 4:3012 1-4 1; ", table(schedule.getRoundTables().get(3)));
		assertEquals("1:3300 4-1 5; 2:3111 3-2 2; 3:3021 1-2 1; 4:3012 1-4 1; ", table(schedule.getRoundTables().get(4)));
		assertEquals(0, schedule.getRoundTables().get(5).size());
	}

	/**
	 * Matches arrive out of order and each round is sorted by kick-off: round 1 opens with 3 v 4
	 * on day -14 before 1 v 2 on day -13, round 2 with 2 v 3 on day -7 before 4 v 1 on day -6.
	 * Team 1 has one home and one away match, the away one hosted by team 4. Round 1 holds only
	 * finished matches, so no match of it is live.
	 */
	@Test
	public void matchesAreGroupedByRoundInKickOffOrderAndByTeam() throws Exception {
		LeagueSchedule schedule = build(week(1, -14, false) + "," + week(2, -7, false),
				match(2, 4, 1, 0, 0, 0, -6, ""), match(1, 1, 2, 0, 0, 2, -13, ""), match(2, 2, 3, 0, 0, 0, -7, ""), match(1, 3, 4, 0, 0, 2, -14, ""));

		assertEquals(2, schedule.getRoundCount());
		assertEquals(3, schedule.getMatchesByRound().get(1).get(0).getHomeTeamId());
		assertEquals(1, schedule.getMatchesByRound().get(1).get(1).getHomeTeamId());
		assertEquals(2, schedule.getMatchesByRound().get(2).get(0).getHomeTeamId());
		assertEquals("Four", schedule.getMatchesByRound().get(2).get(1).getHomeTeamName());
		assertEquals(2, schedule.getMatchesByTeam().get(1).size());
		assertEquals(1, schedule.getHomeMatches().get(1).size());
		assertEquals(4, schedule.getAwayMatches().get(1).get(0).getHomeTeamId());
		assertFalse(schedule.hasLiveMatch(schedule.getMatchesByRound().get(1)));
	}

	/**
	 * Expected picks, case by case: a live match today makes round 1 current; with nothing today,
	 * a match tomorrow makes round 3 current; with the next match nine days off, round 2, the last
	 * week already started, is current; a week starting tomorrow is current though its match is
	 * five days off; and when no week has started, round 1 is.
	 */
	@Test
	public void currentRoundIsTodaysThenTomorrowsThenTheWeekAboutToStart() throws Exception {
		String later = week(1, -14, false) + "," + week(2, -7, false) + "," + week(3, 7, false);
		assertEquals(1, build(later, match(1, 1, 2, 0, 0, 1, 0, ""), match(3, 3, 4, 0, 0, 0, 1, "")).getCurrentRoundNumber());
		assertEquals(3, build(later, match(1, 1, 2, 0, 0, 2, -14, ""), match(3, 3, 4, 0, 0, 0, 1, "")).getCurrentRoundNumber());
		assertEquals(2, build(later, match(1, 1, 2, 0, 0, 2, -14, ""), match(3, 3, 4, 0, 0, 0, 9, "")).getCurrentRoundNumber());
		String soon = week(1, -14, false) + "," + week(2, -7, false) + "," + week(3, 1, false);
		assertEquals(3, build(soon, match(1, 1, 2, 0, 0, 2, -14, ""), match(3, 3, 4, 0, 0, 0, 5, "")).getCurrentRoundNumber());
		String ahead = week(1, 5, false) + "," + week(2, 12, false);
		assertEquals(1, build(ahead, match(2, 1, 2, 0, 0, 0, 12, "")).getCurrentRoundNumber());
	}

	/**
	 * With no seasons set the default id is 0. Of seasons started 400 and 60 days ago and one
	 * starting in 30 days, the later started one, 2, is chosen; when none has started yet, the
	 * earliest, 5, is.
	 */
	@Test
	public void currentSeasonIsTheLatestThatHasStarted() throws Exception {
		LeagueSchedule schedule = LeagueSchedule.getInstance();
		assertEquals(0, schedule.getDefaultSeasonId());
		schedule.setSeasons(new League(new JSONObject("{\"seasons\":[{\"id\":1,\"start\":\"" + day(-400) + "\"},{\"id\":2,\"start\":\""
				+ day(-60) + "\"},{\"id\":3,\"start\":\"" + day(30) + "\"}]}")).getSeasons());
		assertEquals(2, schedule.getDefaultSeasonId());
		schedule.setSeasons(new League(new JSONObject("{\"seasons\":[{\"id\":5,\"start\":\"" + day(10) + "\"},{\"id\":6,\"start\":\""
				+ day(20) + "\"}]}")).getSeasons());
		assertEquals(5, schedule.getDefaultSeasonId());
	}

	/**
	 * In round 1 player 11 has two goals, one a penalty, so penalties count as goals and are also
	 * listed apart. Player 21 has one goal for team 2 and one own goal credited to team 1, which
	 * stays out of the goal count. Week 2 is a no-scorers week, so round 2 has no scorer list at
	 * all rather than an empty one.
	 */
	@Test
	public void scorersCountPenaltiesAsGoalsAndOwnGoalsApart() throws Exception {
		LeagueSchedule schedule = build(week(1, -14, false) + "," + week(2, -7, true),
				match(1, 1, 2, 3, 1, 2, -14, goal(1, 11, 10, false, true) + "," + goal(2, 21, 20, false, false) + ","
						+ goal(1, 11, 30, false, false) + "," + goal(1, 21, 40, true, false)),
				match(2, 3, 1, 1, 0, 2, -7, goal(3, 31, 5, false, false)));

		ArrayList<GroupTable> scorers = schedule.getGroupsByRound().get(1);
		assertEquals(11, scorers.get(0).getGroup().getId());
		assertEquals(2, scorers.get(0).getGoals().size());
		assertEquals(1, scorers.get(0).getPenaltyGoals().size());
		assertEquals(21, scorers.get(1).getGroup().getId());
		assertEquals(1, scorers.get(1).getGoals().size());
		assertEquals(1, scorers.get(1).getOwnGoals().size());
		assertNull(schedule.getGroupsByRound().get(2));
	}
}
