/*
 * Holds one shared in-memory copy of a league's seasons, teams, weeks, matches and groups, and
 * derives per-round and per-team views from them. Callers set the raw lists; prepareSchedule then
 * links each match to its teams and week, sorts the matches and splits them by round, which sets
 * roundCount. The builders read that state: buildRoundTables and buildGroupLists walk rounds 1 to
 * roundCount, buildGroupTables reads the event groups that assignMatchTeams links, and
 * findMatchesForTeam reads the map that buildMatchesByTeam fills. Standings come from applyResult,
 * which adds one match to one team's TeamRow. clear drops the per-league lists and derived maps
 * but keeps seasons and names.
 */
package com.renvato.liga1.e;

import android.text.format.DateUtils;

import com.renvato.liga1.model.League;
import com.renvato.liga1.model.Match;
import com.renvato.liga1.model.Group;
import com.renvato.liga1.model.Stage;
import com.renvato.liga1.model.Season;
import com.renvato.liga1.model.GroupTable;
import com.renvato.liga1.model.TeamRow;
import com.renvato.liga1.model.Team;
import com.renvato.liga1.model.MatchEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A single instance comes from getInstance, so every caller reads and writes the same fields; only
 * getInstance takes a lock.
 */
public class LeagueSchedule {
    private static LeagueSchedule instance = null;
    /**
     * Ordered list that getDefaultSeasonId walks from the end; putSeason updates its Season
     * objects in place.
     */
    private ArrayList<Season> seasons;
    private String leagueName;
    private String seasonName;
    /**
     * Sorted in place by prepareSchedule. getRoundTable, sortRoundList and buildGroupTables stop
     * scanning at the first match past the requested round, so they depend on that order.
     */
    private ArrayList<Match> matches;
    private ArrayList<Team> teams;
    /**
     * getRoundTable and buildGroupTables read index i as round i + 1, which holds when setWeeks
     * numbers the weeks.
     */
    private ArrayList<Stage> weeks;
    private ArrayList<Group> groups;
    /**
     * Maps a division number to its team count and is filled by buildTeamCounts. Its key set
     * decides which divisions buildRoundTables keeps and in what order.
     */
    private HashMap<Integer, Integer> teamCounts;
    private League league;
    /**
     * Number of distinct round numbers found by prepareSchedule; the round loops run from 1 to
     * this value.
     */
    private int roundCount = 0;
    /**
     * Maps a round number to that round's matches. It is created here and again by clear, so it is
     * never null.
     */
    private HashMap<Integer, ArrayList<Match>> matchesByRound = new HashMap<>();
    /**
     * Maps a round number to its stored table rows, filled by buildRoundTables; a round without a
     * table maps to an empty list.
     */
    private HashMap<Integer, ArrayList<TeamRow>> roundTables = new HashMap<>();
    /**
     * These two stay null because hasGroupStage returns false when the constructor runs.
     */
    private HashMap<Integer, ArrayList<TeamRow>> homeStandings;
    private HashMap<Integer, ArrayList<TeamRow>> awayStandings;
    /**
     * These three stay null because hasPlayoffStage returns false when the constructor runs.
     */
    private HashMap<Integer, ArrayList<TeamRow>> playoffRounds;
    private HashMap<Integer, ArrayList<TeamRow>> playoffTables;
    private HashMap<Integer, ArrayList<Match>> playoffMatches;
    /**
     * Maps a round number to the scorer tables from buildGroupTables.
     */
    private HashMap<Integer, ArrayList<GroupTable>> groupsByRound;
    /**
     * These three map a team id to its matches: all of them, home only and away only.
     * buildMatchesByTeam fills them.
     */
    private HashMap<Integer, ArrayList<Match>> matchesByTeam;
    private HashMap<Integer, ArrayList<Match>> homeMatches;
    private HashMap<Integer, ArrayList<Match>> awayMatches;

    /**
     * Adds one match to the given team's row, creating and appending the row when the list has
     * none with that id; a null list is left untouched. The side is chosen by comparing with the
     * home id, so any team that isn't the home team is scored as away. For a 2-1 home win the home
     * row gets played 1, points 3, wins 1, 2 goals for and 1 against.
     */
    private void applyResult(ArrayList<TeamRow> arrayList, Team team, Match match) {
        TeamRow row;
        int form = 0;
        if (arrayList != null) {
            Iterator<TeamRow> it = arrayList.iterator();
            // The loop leaves row as the matching entry, or null once the list runs out.
            TeamRow row2 = null;
            while (true) {
                if (it.hasNext()) {
                    row = it.next();
                    if (row.getTeam().getId() == team.getId()) {
                        row2 = row;
                        break;
                    }
                } else {
                    row = row2;
                    break;
                }
            }
            if (row == null) {
                row = new TeamRow();
                row.setTeam(team);
                arrayList.add(row);
            }
            if (team.getId() == match.getHomeTeamId()) {
                row.addPlayed(1);
                row.addPoints(match.getHomeGoals() > match.getAwayGoals() ? 3 : match.getHomeGoals() == match.getAwayGoals() ? 1 : 0);
                row.addWins(match.getHomeGoals() > match.getAwayGoals() ? 1 : 0);
                row.addDraws(match.getHomeGoals() == match.getAwayGoals() ? 1 : 0);
                row.addLosses(match.getHomeGoals() < match.getAwayGoals() ? 1 : 0);
                row.addGoalsFor(match.getHomeGoals());
                row.addGoalsAgainst(match.getAwayGoals());
                // home side: 0 for a win, -2 for a draw, -3 for a loss
                if (match.getHomeGoals() <= match.getAwayGoals()) {
                    if (match.getHomeGoals() == match.getAwayGoals()) {
                        form = -2;
                    } else {
                        form = -3;
                    }
                }
                row.addForm(form);
                return;
            }
            // The away side mirrors the home counts. A 1-1 draw gives points 1, draws 1, 1 goal
            // for and 1 against.
            row.addPlayed(1);
            row.addPoints(match.getHomeGoals() < match.getAwayGoals() ? 3 : match.getHomeGoals() == match.getAwayGoals() ? 1 : 0);
            row.addWins(match.getHomeGoals() < match.getAwayGoals() ? 1 : 0);
            row.addDraws(match.getHomeGoals() == match.getAwayGoals() ? 1 : 0);
            row.addLosses(match.getHomeGoals() > match.getAwayGoals() ? 1 : 0);
            row.addGoalsFor(match.getAwayGoals());
            row.addGoalsAgainst(match.getHomeGoals());
            // away side: 3 for a win, 1 for a draw, 0 for a loss
            if (match.getHomeGoals() <= match.getAwayGoals()) {
                if (match.getHomeGoals() == match.getAwayGoals()) {
                    form = 1;
                } else {
                    form = 3;
                }
            }
            row.addForm(form);
        }
    }

    /**
     * Private so that getInstance is the only way to get an instance; groupsByRound and the three
     * per-team maps are always created.
     */
    private LeagueSchedule() {
        if (hasGroupStage()) {
            this.homeStandings = new HashMap<>();
            this.awayStandings = new HashMap<>();
        }
        if (hasPlayoffStage()) {
            this.playoffRounds = new HashMap<>();
            this.playoffTables = new HashMap<>();
            this.playoffMatches = new HashMap<>();
        }
        this.groupsByRound = new HashMap<>();
        this.matchesByTeam = new HashMap<>();
        this.homeMatches = new HashMap<>();
        this.awayMatches = new HashMap<>();
    }

    /**
     * Creates the instance on the first call. It is synchronized so that two first calls on
     * different threads can't each build one.
     */
    public static synchronized LeagueSchedule getInstance() {
        if (instance == null) {
            instance = new LeagueSchedule();
        }
        return instance;
    }

    /**
     * True when the time falls on the device's current local day.
     */
    private boolean isToday(long millis) {
        return DateUtils.isToday(millis);
    }

    /**
     * The window runs from tomorrow's local midnight to the midnight after it, both ends included.
     * At 15:00 today, anything from 00:00 tomorrow to 00:00 the day after counts.
     */
    private boolean isTomorrow(long millis) {
        long tomorrowStart = startOfDay(System.currentTimeMillis()) + DateUtils.DAY_IN_MILLIS;
        return millis >= tomorrowStart && millis <= tomorrowStart + DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Local midnight of that day.
     */
    private long startOfDay(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public String getLeagueName() {
        return this.leagueName;
    }

    public String getSeasonName() {
        return this.seasonName;
    }

    public HashMap<Integer, Integer> getTeamCounts() {
        return this.teamCounts;
    }

    public League getLeague() {
        return this.league;
    }

    /**
     * Linear search by id; returns null when seasons are unset or no id matches.
     */
    public Season getSeason(int seasonId) {
        if (this.seasons != null) {
            Iterator<Season> it = this.seasons.iterator();
            while (it.hasNext()) {
                Season season = it.next();
                if (season.getId() == seasonId) {
                    return season;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a fresh table up to and including the given round. It makes one row per team, adds
     * every live or finished non-playoff match up to that round, then sorts the rows by TeamRow's
     * natural order. Mode 2 scores only home sides, mode 3 only away sides, and any other mode
     * scores both. Returns null when matches or teams are unset or the round's week is a playoff.
     */
    public ArrayList<TeamRow> getRoundTable(int round, int mode) {
        if (this.matches == null || this.teams == null) {
            return null;
        }
        // The playoff check applies only when round - 1 is a valid week index, so out-of-range
        // rounds still get a table.
        if (this.weeks != null && round - 1 >= 0 && round - 1 < this.weeks.size() && this.weeks.get(round - 1).isPlayoff()) {
            return null;
        }
        ArrayList<TeamRow> result = new ArrayList<>();
        // Computed once, so every team row is set up by the same rule.
        int currentRound = getCurrentRoundNumber();
        Iterator<Team> it = this.teams.iterator();
        while (true) {
            TeamRow row = null;
            if (!it.hasNext()) {
                break;
            }
            Team team = it.next();
            TeamRow newRow = new TeamRow();
            // Rounds at or past the current round use setTeamForCurrentRound; earlier rounds use
            // plain setTeam.
            if (round >= currentRound) {
                newRow.setTeamForCurrentRound(team);
                row = newRow;
            } else {
                newRow.setTeam(team);
                row = newRow;
            }
            result.add(row);
        }
        // Stops at the first match whose round exceeds the requested one. The matches must already
        // be sorted by round and every match needs its week set, as prepareSchedule does.
        for (int idx = 0; idx < this.matches.size() && this.matches.get(idx).getWeek().getRoundNumber() <= round; idx++) {
            Match match = this.matches.get(idx);
            // status 1 is live, 2 is finished
            if (!this.matches.get(idx).getWeek().isPlayoff() && (match.getStatus() == 2 || match.getStatus() == 1)) {
                Team home = match.getHomeTeam();
                Team away = match.getAwayTeam();
                // Because applyResult picks the side by the home id, passing only the home team
                // gives a home-only table, and passing only the away team gives an away-only
                // table.
                if (mode == 2) {
                    applyResult(result, home, match);
                } else if (mode == 3) {
                    applyResult(result, away, match);
                } else {
                    applyResult(result, home, match);
                    applyResult(result, away, match);
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    /**
     * Past the season's second-phase round, re-sorts the table in fixed blocks so teams stay inside
     * their block; earlier rounds come back unchanged.
     */
    public ArrayList<TeamRow> sortRoundList(int round, ArrayList<TeamRow> result) {
        // The season is looked up afresh on each call through getDefaultSeasonId.
        Season season = getSeason(getDefaultSeasonId());
        // Throws if no season matches the default season id, because getSeason then returns null.
        if (round >= season.getSecondPhaseRound()) {
            ArrayList<TeamRow> resultCopy = new ArrayList<>();
            for (int idx = 0; idx < this.matches.size() && this.matches.get(idx).getWeek() != null && this.matches.get(idx).getWeek().getRoundNumber() <= round && this.matches.get(idx).getWeek().getRoundNumber() >= season.getSecondPhaseRound() && !this.matches.get(idx).getWeek().isPlayoff(); idx++) {
                Match match = this.matches.get(idx);
                if (match.getStatus() != 2 && match.getStatus() != 1) {
                    Team home = match.getHomeTeam();
                    Team away = match.getAwayTeam();
                    applyResult(result, home, match);
                    applyResult(result, away, match);
                }
            }
            List firstBlock;
            if (isKnockoutMode()) {
                // Knockout blocks are indexes 0-5, 6-9, 10-13 and 14-15, so the list needs at
                // least 16 rows.
                firstBlock = result.subList(0, 6);
                // Sorting a subList view also reorders the caller's list in place, before the
                // blocks are copied into resultCopy.
                Collections.sort(firstBlock);
                List secondBlock = result.subList(6, 10);
                Collections.sort(secondBlock);
                List thirdBlock = result.subList(10, 14);
                Collections.sort(thirdBlock);
                List lastBlock = result.subList(14, 16);
                Collections.sort(lastBlock);
                resultCopy.addAll(firstBlock);
                resultCopy.addAll(secondBlock);
                resultCopy.addAll(thirdBlock);
                resultCopy.addAll(lastBlock);
            } else {
                // The top block is the first getTopGroupSize rows. With 16 rows and a size of 6,
                // rows 0-5 and rows 6-15 are each sorted only among themselves.
                firstBlock = result.subList(0, season.getTopGroupSize());
                Collections.sort(firstBlock);
                List otherRows = result.subList(season.getTopGroupSize(), result.size());
                Collections.sort(otherRows);
                resultCopy.addAll(firstBlock);
                resultCopy.addAll(otherRows);
            }
            // A new list is returned; the list that was passed in keeps its block-sorted order.
            result = resultCopy;
        }
        return result;
    }

    /**
     * A match is added once when one of its events has this group's id.
     */
    public ArrayList<Match> findMatchesForTeam(Group group) {
        // Empty, never null, when the map has no entry for the group's team, so buildMatchesByTeam
        // must run first for any result.
        ArrayList<Match> result = new ArrayList<>();
        if (this.matchesByTeam != null && this.matchesByTeam.containsKey(group.getTeamId())) {
            ArrayList<Match> teamMatches = this.matchesByTeam.get(group.getTeamId());
            if (teamMatches != null && teamMatches.size() > 0) {
                Iterator<Match> it = teamMatches.iterator();
                while (it.hasNext()) {
                    Match match = it.next();
                    if (match.getEvents() != null && match.getEvents().size() > 0) {
                        Iterator<MatchEvent> it2 = match.getEvents().iterator();
                        while (it2.hasNext()) {
                            MatchEvent evt = it2.next();
                            // Compares the event's group id with the group's own id, not its team
                            // id.
                            if (evt.getGroupId() == group.getId()) {
                                result.add(match);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null source clears the season's results, fixtures, standings and scorers; an unknown id
     * changes nothing.
     */
    public void putSeason(int seasonId, Season source) {
        // Copies the four references from source onto the stored season; its other fields stay as
        // they were.
        if (this.seasons != null) {
            for (int idx = 0; idx < this.seasons.size(); idx++) {
                if (this.seasons.get(idx).getId() == seasonId) {
                    if (source == null) {
                        this.seasons.get(idx).setResults(null);
                        this.seasons.get(idx).setFixtures(null);
                        this.seasons.get(idx).setStandings(null);
                        this.seasons.get(idx).setScorers(null);
                        return;
                    }
                    this.seasons.get(idx).setResults(source.getResults());
                    this.seasons.get(idx).setFixtures(source.getFixtures());
                    this.seasons.get(idx).setStandings(source.getStandings());
                    this.seasons.get(idx).setScorers(source.getScorers());
                    return;
                }
            }
        }
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * A null list is ignored and the old weeks are kept. With setNumbers, each week gets its
     * 1-based list position as its round number, which matches the round - 1 indexing used
     * elsewhere.
     */
    public void setWeeks(ArrayList<Stage> weeks, boolean setNumbers) {
        if (weeks != null) {
            if (setNumbers) {
                for (int i = 0; i < weeks.size(); i++) {
                    weeks.get(i).setRoundNumber(i + 1);
                }
            }
            this.weeks = weeks;
        }
    }

    /**
     * True when any match has status 1; false for null or empty lists.
     */
    public boolean hasLiveMatch(ArrayList<Match> matches) {
        if (matches != null) {
            Iterator<Match> it = matches.iterator();
            while (it.hasNext()) {
                Match match = it.next();
                if (match.getStatus() == 1) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Null when weeks are unset or no id matches; prepareSchedule stores that null on the match.
     */
    public Stage findWeek(int weekId) {
        if (this.weeks != null) {
            Iterator<Stage> it = this.weeks.iterator();
            while (it.hasNext()) {
                Stage stage = it.next();
                if (stage.getId() == weekId) {
                    return stage;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Copies team, position and played, zeroing the other stats. Rows 0-5 get half of the source
     * row's points rounded up, row 14 gets 3 and the rest 0; then rows 7/11 and 9/13 swap. Needs
     * at least 15 rows.
     */
    public ArrayList<TeamRow> buildCupStandings(ArrayList<TeamRow> desc) {
        // A top-six source row with 17 points gets ceil(8.5) = 9. Played is added to a fresh row
        // rather than set, and a null list throws.
        ArrayList<TeamRow> result = new ArrayList<>();
        for (int idx = 0; idx < desc.size(); idx++) {
            TeamRow newRow = new TeamRow();
            newRow.setTeam(desc.get(idx).getTeam());
            newRow.setPosition(desc.get(idx).getPosition());
            newRow.addPlayed(desc.get(idx).getPlayed());
            newRow.setWins(0);
            newRow.setDraws(0);
            newRow.setLosses(0);
            newRow.setGoalsFor(0);
            newRow.setGoalsAgainst(0);
            newRow.setForm(0);
            if (idx < 6) {
                newRow.setPoints((int) Math.ceil(desc.get(idx).getPoints() / 2.0f));
            } else if (idx == 14) {
                newRow.setPoints(3);
            } else {
                newRow.setPoints(0);
            }
            result.add(newRow);
        }
        // The swaps run after all rows are built, so they move the new rows, and indexes up to 13
        // must exist.
        Collections.swap(result, 7, 11);
        Collections.swap(result, 9, 13);
        return result;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    /**
     * Always false, so the knockout blocks in sortRoundList and the cup path in buildRoundTables
     * are not taken.
     */
    public boolean isKnockoutMode() {
        return false;
    }

    /**
     * Linear search by id; returns null when teams are unset or no id matches.
     */
    public Team findTeam(int teamId) {
        if (this.teams != null) {
            Iterator<Team> it = this.teams.iterator();
            while (it.hasNext()) {
                Team team = it.next();
                if (team.getId() == teamId) {
                    return team;
                }
            }
            return null;
        }
        return null;
    }

    public void setMatches(ArrayList<Match> matches) {
        this.matches = matches;
    }

    /**
     * Always false; only the constructor reads it.
     */
    public boolean hasGroupStage() {
        return false;
    }

    /**
     * Linear search by id; returns null when groups are unset or no id matches.
     */
    public Group findGroup(int groupId) {
        if (this.groups != null) {
            Iterator<Group> it = this.groups.iterator();
            while (it.hasNext()) {
                Group group = it.next();
                if (group.getId() == groupId) {
                    return group;
                }
            }
            return null;
        }
        return null;
    }

    public void setTeams(ArrayList<Team> teams) {
        this.teams = teams;
    }

    /**
     * Always false; only the constructor reads it.
     */
    public boolean hasPlayoffStage() {
        return false;
    }

    /**
     * Builds scorer tables up to and including the round: one GroupTable per event group, holding
     * that group's goals, penalty goals and own goals from every match with a non-zero status.
     * Returns null when there are no matches or the round's week has scorers disabled. It reads
     * evt.getGroup, so assignMatchTeams must link groups first.
     */
    public ArrayList<GroupTable> buildGroupTables(int round) {
        ArrayList<GroupTable> result = null;
        if (this.matches != null && this.matches.size() != 0 && (this.weeks == null || round - 1 < 0 || round - 1 >= this.weeks.size() || !this.weeks.get(round - 1).isScorersDisabled())) {
            result = new ArrayList<>();
            // Scanning ends at the first match that has no week or belongs to a later round, so it
            // relies on the sort order from prepareSchedule.
            for (int idx = 0; idx < this.matches.size() && this.matches.get(idx).getWeek() != null && this.matches.get(idx).getWeek().getRoundNumber() <= round; idx++) {
                Match match = this.matches.get(idx);
                if (match.getStatus() != 0) {
                    if (match.getEvents() != null && match.getEvents().size() != 0) {
                        Iterator<MatchEvent> it = match.getEvents().iterator();
                        while (it.hasNext()) {
                            MatchEvent evt = it.next();
                            GroupTable row = null;
                            if (result.size() > 0) {
                                Iterator<GroupTable> it2 = result.iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        GroupTable item = it2.next();
                                        // An event with a null group never matches an existing
                                        // row, so each such event gets a row of its own.
                                        if (item.getGroup() != null && evt.getGroup() != null && item.getGroup().getId() == evt.getGroup().getId()) {
                                            row = item;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if (row == null) {
                                GroupTable newRow = new GroupTable();
                                newRow.setGroup(evt.getGroup());
                                newRow.setPenaltyGoals(new ArrayList<>());
                                newRow.setGoals(new ArrayList<>());
                                if (evt.isOwnGoal()) {
                                    newRow.addOwnGoal(evt);
                                } else {
                                    // A penalty counts both as a goal and as a penalty goal; an
                                    // own goal goes only to the own-goal list.
                                    newRow.addGoal(evt);
                                    if (evt.isPenalty()) {
                                        newRow.addPenaltyGoal(evt);
                                    }
                                }
                                result.add(newRow);
                            } else if (evt.isOwnGoal()) {
                                row.addOwnGoal(evt);
                            } else {
                                row.addGoal(evt);
                                if (evt.isPenalty()) {
                                    row.addPenaltyGoal(evt);
                                }
                            }
                        }
                    }
                }
            }
            // The order comes from GroupTable's natural ordering.
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Runs after setTeams, setWeeks and setMatches. It links each match to its home team, away
     * team and week, sorts the matches by Match's natural order and splits them into
     * matchesByRound. A link is null where no id matches, and a null week on the first match
     * throws when its round is read. Null or empty matches leave everything as it was.
     */
    public void prepareSchedule() {
        if (this.matches != null && this.matches.size() != 0) {
            Iterator<Match> it = this.matches.iterator();
            while (it.hasNext()) {
                Match match = it.next();
                int homeId = match.getHomeTeamId();
                int awayId = match.getAwayTeamId();
                Team home = findTeam(homeId);
                Team away = findTeam(awayId);
                match.setAwayTeam(away);
                match.setHomeTeam(home);
                match.setWeek(findWeek(match.getWeekId()));
            }
            Collections.sort(this.matches);
            // Sorted round numbers 1,1,2,2,2,3 give the runs {1: 2 matches, 2: 3, 3: 1} and
            // roundCount 3.
            int lastRoundId = this.matches.get(0).getWeek().getRoundNumber();
            int idx = 0;
            // group the sorted matches into consecutive runs of the same round
            while (idx < this.matches.size()) {
                ArrayList<Match> matchesForRound = new ArrayList<>();
                while (true) {
                    if (idx >= this.matches.size()) {
                        break;
                    }
                    if (lastRoundId != this.matches.get(idx).getWeek().getRoundNumber()) {
                        break;
                    }
                    matchesForRound.add(this.matches.get(idx));
                    idx++;
                }
                Collections.sort(matchesForRound);
                // A repeated round replaces the earlier entry. Rounds left from an earlier call
                // stay in the map unless clear ran.
                this.matchesByRound.put(lastRoundId, matchesForRound);
                if (idx < this.matches.size()) {
                    lastRoundId = this.matches.get(idx).getWeek().getRoundNumber();
                }
            }
            if (this.matchesByRound != null) {
                this.roundCount = this.matchesByRound.size();
            }
        }
    }

    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

    /**
     * Full table for the round, scoring both home and away sides (mode 0).
     */
    public ArrayList<TeamRow> getRoundStandings(int round) {
        return getRoundTable(round, 0);
    }

    /**
     * Rebuilds the division counts from scratch. Teams in divisions 1, 1 and 2 give {1: 2, 2: 1};
     * no teams give an empty map.
     */
    public void buildTeamCounts() {
        this.teamCounts = new HashMap<>();
        if (this.teams != null && this.teams.size() != 0) {
            Iterator<Team> it = this.teams.iterator();
            while (it.hasNext()) {
                Team team = it.next();
                if (this.teamCounts.containsKey(team.getDivision())) {
                    int prev = 0;
                    prev = this.teamCounts.get(team.getDivision()).intValue();
                    this.teamCounts.put(team.getDivision(), Integer.valueOf(prev + 1));
                } else {
                    this.teamCounts.put(team.getDivision(), 1);
                }
            }
        }
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    /**
     * Computes and stores a table for each round from 1 to roundCount. Rounds up to the season's
     * second-phase round, or all rounds when that value is 0, store the plain table regrouped by
     * division. Later rounds halve points when the season says so and then pass through
     * sortRoundList. The season must be found whenever roundCount is above zero, or the first pass
     * throws.
     */
    public void buildRoundTables() {
        Season season = getSeason(getDefaultSeasonId());
        for (int round = 1; round <= this.roundCount; round++) {
            if (round <= season.getSecondPhaseRound() || season.getSecondPhaseRound() == 0) {
                ArrayList<TeamRow> result = getRoundStandings(round);
                ArrayList<TeamRow> calcResult = new ArrayList<>();
                if (result != null) {
                    if (this.teamCounts != null) {
                        // Divisions follow the HashMap's key order, and each division keeps its
                        // rows in sorted order; a team whose division isn't a key is left out.
                        Iterator<Integer> it = this.teamCounts.keySet().iterator();
                        while (it.hasNext()) {
                            int division = it.next().intValue();
                            ArrayList<TeamRow> subList = new ArrayList<>();
                            for (int idx = 0; idx < result.size(); idx++) {
                                TeamRow row = result.get(idx);
                                if (row.getTeam().getDivision() == division) {
                                    subList.add(row);
                                }
                            }
                            calcResult.addAll(subList);
                        }
                    } else {
                        // Without division counts, the sorted table is stored as it is.
                        calcResult.addAll(result);
                    }
                }
                if (this.roundTables != null) {
                    this.roundTables.put(round, calcResult);
                }
            } else {
                ArrayList<TeamRow> result2 = getRoundStandings(round);
                if (result2 == null) {
                    // A playoff week has no table, as in the plain branch.
                    this.roundTables.put(round, new ArrayList<TeamRow>());
                    continue;
                }
                if (season.isPointsHalved()) {
                    Iterator<TeamRow> it2 = result2.iterator();
                    while (it2.hasNext()) {
                        TeamRow row2 = it2.next();
                        // Halving rounds up: 25 points become ceil(12.5) = 13, and 24 become 12.
                        int winnerVal = (int) Math.ceil(row2.getPoints() / 2.0f);
                        row2.setPoints(winnerVal);
                    }
                }
                ArrayList<TeamRow> result3 = sortRoundList(round, isKnockoutMode() ? buildCupStandings(result2) : result2);
                // A fresh table of the previous round, so halving leaves the stored rows as they
                // are; a playoff week gives none.
                ArrayList<TeamRow> standingsPrev = getRoundStandings(round - 1);
                if (season.isPointsHalved() && standingsPrev != null) {
                    Iterator<TeamRow> it3 = standingsPrev.iterator();
                    while (it3.hasNext()) {
                        TeamRow row3 = it3.next();
                        int winnerVal2 = (int) Math.ceil(row3.getPoints() / 2.0f);
                        row3.setPoints(winnerVal2);
                    }
                }
                if (isKnockoutMode()) {
                    buildCupStandings(standingsPrev);
                }
                this.roundTables.put(round, result3);
            }
        }
    }

    /**
     * Links each group to its team, or to null where the team id isn't among the teams; teams must
     * be set first.
     */
    public void assignGroupTeams() {
        if (this.groups != null && this.groups.size() != 0) {
            Iterator<Group> it = this.groups.iterator();
            while (it.hasNext()) {
                Group group = it.next();
                Team team = findTeam(group.getTeamId());
                group.setTeam(team);
            }
        }
    }

    /**
     * Sorts each match's event list in place by MatchEvent's natural order, then links each event
     * to its team and group, skipping null events. Groups must be set first for the group link to
     * resolve.
     */
    public void assignMatchTeams() {
        if (this.matches != null && this.matches.size() != 0) {
            Iterator<Match> it = this.matches.iterator();
            while (it.hasNext()) {
                Match match = it.next();
                if (match.getEvents() != null) {
                    Collections.sort(match.getEvents());
                    Iterator<MatchEvent> it2 = match.getEvents().iterator();
                    while (it2.hasNext()) {
                        MatchEvent matchEvent = it2.next();
                        if (matchEvent != null) {
                            matchEvent.setTeam(findTeam(matchEvent.getTeamId()));
                            matchEvent.setGroup(findGroup(matchEvent.getGroupId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a scorer table for each round from 1 to roundCount; a round where buildGroupTables
     * returns null gets no entry.
     */
    public void buildGroupLists() {
        for (int i = 1; i <= this.roundCount; i++) {
            ArrayList<GroupTable> groupTable = buildGroupTables(i);
            if (groupTable != null && this.groupsByRound != null) {
                this.groupsByRound.put(Integer.valueOf(i), groupTable);
            }
        }
    }

    /**
     * For each team, scans every match and files it under the team id in the all-matches list and
     * in the home or away list. It reads matches without a null check, so matches must be set
     * whenever teams are. A match with the same id on both sides goes only into the home list.
     */
    public void buildMatchesByTeam() {
        if (this.teams != null) {
            Iterator<Team> it = this.teams.iterator();
            while (it.hasNext()) {
                Team team = it.next();
                int teamId = team.getId();
                ArrayList<Match> matchesForTeam = new ArrayList<>();
                ArrayList<Match> homeMatchesForTeam = new ArrayList<>();
                ArrayList<Match> awayMatchesForTeam = new ArrayList<>();
                Iterator<Match> it2 = this.matches.iterator();
                while (it2.hasNext()) {
                    Match match = it2.next();
                    if (teamId == match.getHomeTeamId()) {
                        matchesForTeam.add(match);
                        homeMatchesForTeam.add(match);
                    } else if (teamId == match.getAwayTeamId()) {
                        matchesForTeam.add(match);
                        awayMatchesForTeam.add(match);
                    }
                }
                // Every current team gets entries, even empty lists; ids no longer among the teams
                // keep whatever they held before.
                this.matchesByTeam.put(Integer.valueOf(teamId), matchesForTeam);
                this.homeMatches.put(Integer.valueOf(teamId), homeMatchesForTeam);
                this.awayMatches.put(Integer.valueOf(teamId), awayMatchesForTeam);
            }
        }
    }

    /**
     * Returns the latest season with a start time at or before now, the first season when all
     * start later, and 0 with no seasons.
     */
    public int getDefaultSeasonId() {
        // With three seasons where only the last starts after now, diff > 0 at index 2, so the
        // walk steps to index 1 and returns that season's id.
        if (this.seasons != null && this.seasons.size() != 0) {
            int idx = this.seasons.size() - 1;
            Season season = this.seasons.get(idx);
            long now = System.currentTimeMillis();
            // walk back from the last season to the latest one that has already started
            while (true) {
                long diff = season.getStartTime() - now;
                if (diff > 0) {
                    int idx2 = idx - 1;
                    if (idx2 >= 0) {
                        idx = idx2;
                        season = this.seasons.get(idx2);
                    } else {
                        return this.seasons.get(0).getId();
                    }
                } else {
                    return season.getId();
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Picks the round to show: a match today wins, then a match tomorrow, otherwise the pair of
     * weeks around now. Returns 0 with no weeks and 1 with a single week. Before the first week
     * starts it returns that week's round.
     */
    public int getCurrentRoundNumber() {
        if (this.weeks == null || this.weeks.size() == 0) {
            return 0;
        }
        if (this.weeks.size() == 1) {
            return 1;
        }
        if (this.matches != null) {
            Iterator<Match> it = this.matches.iterator();
            while (it.hasNext()) {
                Match match = it.next();
                if (isToday(match.getStartTime())) {
                    return match.getWeek().getRoundNumber();
                }
            }
            Iterator<Match> it2 = this.matches.iterator();
            while (it2.hasNext()) {
                Match match2 = it2.next();
                if (isTomorrow(match2.getStartTime())) {
                    return match2.getWeek().getRoundNumber();
                }
            }
        }
        long now = System.currentTimeMillis();
        if (now > this.weeks.get(0).getStartTime()) {
            Stage prev = null;
            Stage next = null;
            int idx = 1;
            // Finds the first pair of consecutive weeks whose starts enclose now; if no pair does,
            // prev and next stay at the last two weeks.
            while (true) {
                if (idx >= this.weeks.size()) {
                    break;
                }
                prev = this.weeks.get(idx - 1);
                next = this.weeks.get(idx);
                if (prev.getStartTime() > now || now > next.getStartTime()) {
                    idx++;
                } else {
                    break;
                }
            }
            // With two or more weeks the loop runs at least once, so prev and next are both set by
            // this point.
            if (next == null && prev == null) {
                return 0;
            }
            // switch to the next week once it starts within two days
            long diff = next.getStartTime() - now;
            // 172800000 ms is 48 hours. If the next week starts 30 hours from now, diff is
            // 108000000 and the next week's round is returned.
            if (diff < 172800000) {
                return next.getRoundNumber();
            }
            return prev.getRoundNumber();
        }
        return this.weeks.get(0).getRoundNumber();
    }

    /**
     * Makes the same choice as getCurrentRoundNumber but returns the week itself. A match found by
     * its day gives its linked week, which is null when that match's week id wasn't found.
     */
    public Stage getCurrentWeek() {
        if (this.weeks == null || this.weeks.size() == 0) {
            return null;
        }
        if (this.weeks.size() == 1) {
            return this.weeks.get(0);
        }
        if (this.matches != null) {
            Iterator<Match> it = this.matches.iterator();
            while (it.hasNext()) {
                Match match = it.next();
                if (isToday(match.getStartTime())) {
                    return match.getWeek();
                }
            }
            Iterator<Match> it2 = this.matches.iterator();
            while (it2.hasNext()) {
                Match match2 = it2.next();
                if (isTomorrow(match2.getStartTime())) {
                    return match2.getWeek();
                }
            }
        }
        long now = System.currentTimeMillis();
        if (now > this.weeks.get(0).getStartTime()) {
            Stage prev = null;
            Stage next = null;
            int idx = 1;
            while (true) {
                if (idx >= this.weeks.size()) {
                    break;
                }
                prev = this.weeks.get(idx - 1);
                next = this.weeks.get(idx);
                if (prev.getStartTime() > now || now > next.getStartTime()) {
                    idx++;
                } else {
                    break;
                }
            }
            if (next == null && prev == null) {
                return null;
            }
            long diff = next.getStartTime() - now;
            if (diff < 172800000) {
                return next;
            }
            return prev;
        }
        return this.weeks.get(0);
    }

    /**
     * Round id of the current week, or 0 when there is no current week.
     */
    public int getCurrentRoundId() {
        Stage weekResult = getCurrentWeek();
        if (weekResult == null) {
            return 0;
        }
        return weekResult.getRoundId();
    }

    public ArrayList<Team> getTeams() {
        return this.teams;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller affect the shared instance.
     */
    public HashMap<Integer, ArrayList<Match>> getMatchesByRound() {
        return this.matchesByRound;
    }

    public int getRoundCount() {
        return this.roundCount;
    }

    /**
     * The live map filled by buildRoundTables.
     */
    public HashMap<Integer, ArrayList<TeamRow>> getRoundTables() {
        return this.roundTables;
    }

    public ArrayList<Stage> getWeeks() {
        return this.weeks;
    }

    public HashMap<Integer, ArrayList<Match>> getMatchesByTeam() {
        return this.matchesByTeam;
    }

    public HashMap<Integer, ArrayList<Match>> getHomeMatches() {
        return this.homeMatches;
    }

    public HashMap<Integer, ArrayList<Match>> getAwayMatches() {
        return this.awayMatches;
    }

    public ArrayList<Season> getSeasons() {
        return this.seasons;
    }

    public HashMap<Integer, ArrayList<GroupTable>> getGroupsByRound() {
        return this.groupsByRound;
    }

    /**
     * Keeps seasons, names, league and team counts; matches, teams and weeks become null and the
     * derived maps are emptied.
     */
    public void clear() {
        // The derived maps get new empty instances, so maps handed out earlier keep their old
        // contents.
        this.groups = null;
        this.matches = null;
        this.teams = null;
        this.weeks = null;
        this.matchesByRound = new HashMap<>();
        this.roundTables = new HashMap<>();
        this.groupsByRound = new HashMap<>();
        this.matchesByTeam = new HashMap<>();
        this.homeMatches = new HashMap<>();
        this.awayMatches = new HashMap<>();
        this.roundCount = 0;
    }
}
