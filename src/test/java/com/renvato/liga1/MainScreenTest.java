/*
 * Drives the main screen through its buttons, tabs, dialogs and touch gestures and reads back what
 * the lists render as LocalRun row text. Most tests start from startMain, which waits until the
 * current stage is shown, then step between rounds, rewrite parts of the season file through
 * dataFile to set up a case, or withdraw a file from StubServer to make a fetch fail. A few read
 * private state by reflection, such as the auto-refresh flag, and the stored-season tests rely on
 * local storage outliving the cleared in-memory schedule within one test.
 */
package com.renvato.liga1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.model.Season;
import com.renvato.liga1.stubs.LocalRun;
import com.renvato.liga1.stubs.StubServer;
import com.renvato.maroc.league.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

	/**
	 * The stage button's label, which names the round shown.
	 */
	private static String stage(MainScreenActivity activity) {
		return ((Button) activity.findViewById(R.id.stage_button)).getText().toString();
	}

	/**
	 * Switches to the tab, lets its fragment load, and returns the rows of the given list; tab 1
	 * holds the ranking and tab 2 the scorers.
	 */
	private static String tab(MainScreenActivity activity, int tab, int listId) {
		showTab(activity, tab);
		return LocalRun.rows(list(activity, listId));
	}

	/**
	 * Reads the screen's private timerRunning flag; a reflection failure becomes an
	 * AssertionError, so callers need no throws clause.
	 */
	private static boolean autoRefreshing(MainScreenActivity activity) {
		try {
			Field running = MainScreenActivity.class.getDeclaredField("timerRunning");
			running.setAccessible(true);
			return running.getBoolean(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A pull-down gesture: a press near the top at y 5, eight moves 50 pixels and 50 milliseconds
	 * apart down to y 400, then a release there 500 milliseconds after the press.
	 */
	private static void pullDown(View layout) {
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
		for (int y = 50; y <= 400; y += 50) {
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/**
	 * Only the first launch opens the help overlay, and a tap on the overlay's layout finishes it;
	 * the second launch within the same test starts no activity at all.
	 */
	@Test
	public void helpOverlayOpensAtTheFirstStartOnlyAndATapClosesIt() {
		MainScreenActivity first = startMain();
		Intent help = shadowOf(first).getNextStartedActivity();
		assertEquals(HelpOverlayActivity.class.getName(), help.getComponent().getClassName());
		HelpOverlayActivity overlay = Robolectric.buildActivity(HelpOverlayActivity.class, help).setup().get();
		overlay.findViewById(R.id.helpOverlayLinearLayout).performClick();
		assertTrue(overlay.isFinishing());

		MainScreenActivity second = startMain();
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	/**
	 * launchMain is used because startMain waits for a round to exist, which this empty season
	 * never has; once the refresh stops, the stage button shows the no-information label while the
	 * season label is kept.
	 */
	@Test
	public void seasonWithoutRoundsShowsNoInformation() throws Exception {
		StubServer.start().setFile("season-12.json", "{\"stages\":[],\"teams\":[],\"matches\":[],\"players\":[]}");
		MainScreenActivity activity = launchMain();
		LocalRun.waitFor(() -> !activity.getPullToRefreshAttacher().isRefreshing());
		assertEquals("No information available", stage(activity));
		assertEquals("2026/2027", ((Button) activity.findViewById(R.id.seasonPickerButton)).getText().toString());
	}

	/**
	 * Row 0 of the current round is live: it shows its minute and live score, runs the live
	 * animation and hides the result layout. Left steps back to round 1, where the winning away
	 * side's name is bold and the home side's is not; a second left wraps from round 1 to round 3,
	 * where a scheduled match shows its kick-off time and a postponed one shows Postponed in both
	 * score cells.
	 */
	@Test
	public void resultRowsShowFinishedLiveAndScheduledMatches() {
		MainScreenActivity activity = startMain();
		ListView results = list(activity, R.id.resultsList);
		View live = results.getAdapter().getView(0, null, results);
		assertEquals("67'", ((TextView) live.findViewById(R.id.matchLiveMinuteTextView)).getText().toString());
		assertEquals("1", ((TextView) live.findViewById(R.id.homeTeamLiveScore)).getText().toString());
		assertTrue(((AnimationDrawable) ((ImageView) live.findViewById(R.id.matchLiveAnimation)).getBackground()).isRunning());
		assertEquals(View.GONE, live.findViewById(R.id.matchResultLayout).getVisibility());

		activity.findViewById(R.id.buttonLeft).performClick();
		View finished = results.getAdapter().getView(0, null, results);
		assertTrue(LocalRun.texts(finished).startsWith("Atlas Blue | 1 | 2 | "));
		assertTrue(bold(finished, R.id.awayTeamName));
		assertFalse(bold(finished, R.id.homeTeamName));

		activity.findViewById(R.id.buttonLeft).performClick();
		String round3 = LocalRun.rows(results);
		assertEquals("Round 3", stage(activity));
		assertTrue(round3, round3.contains("Oasis United | ") && round3.contains("20:00 | Arryadia | Atlas Blue |"));
		assertTrue(round3, round3.contains("Cedar Town | Postponed | Postponed | Dune Rovers |"));
	}

	/**
	 * dataFile rewrites two finished round 1 matches: the 18:00 one to status 4 with no status
	 * text, the 20:00 one to status 5 with its own text. The first is expected to show its
	 * kick-off date and time, the second its status text followed by Postponed; dataFile throws if
	 * a text to replace is absent from the file.
	 */
	@Test
	public void aPastMatchOffTheScheduleShowsItsStatusTextOrElseItsDate() throws Exception {
		StubServer.start().setFile("season-12.json", dataFile("season-12.json",
				"\"status\":2,\"status_text\":\"\",\"date\":\"{day-14} 18:00:00\"", "\"status\":4,\"status_text\":\"\",\"date\":\"{day-14} 18:00:00\"",
				"\"status\":2,\"status_text\":\"\",\"date\":\"{day-14} 20:00:00\"", "\"status\":5,\"status_text\":\"Cancelled\",\"date\":\"{day-14} 20:00:00\""));
		MainScreenActivity activity = startMain();
		activity.findViewById(R.id.buttonLeft).performClick();
		String round1 = LocalRun.rows(list(activity, R.id.resultsList));
		assertTrue(round1, round1.startsWith("Atlas Blue | ") && round1.contains(" 18:00 | Cedar Town |\n"));
		assertTrue(round1, round1.endsWith("Dune Rovers | Cancelled | Postponed | Oasis United |\n"));
	}

	/**
	 * Columns run position, name, played, won, drawn, lost, goals, goal difference in brackets and
	 * points, so 2 - 1 gives (1); only matches played up to the shown round count, so played
	 * counts differ. A starred team gets a footer row under the table. Stepping left rebuilds the
	 * open ranking for round 1 without reselecting the tab.
	 */
	@Test
	public void rankingCountsPlayedMatchesUpToTheShownStageWithPenaltyFooters() {
		MainScreenActivity activity = startMain();
		assertEquals("\n1 | Cedar Town | 1 | 1 | 0 | 0 | 2 - 1 | (1) | 3 |\n"
				+ "2 | Atlas Blue | 2 | 1 | 0 | 1 | 2 - 2 | (0) | 3 |\n"
				+ "3 | Oasis United* | 1 | 0 | 1 | 0 | 1 - 1 | (0) | 1 |\n"
				+ "4 | Dune Rovers | 2 | 0 | 1 | 1 | 1 - 2 | (-1) | 1 |\n"
				+ "*Oasis United      3p |\n", tab(activity, 1, R.id.rankingsList));

		activity.findViewById(R.id.buttonLeft).performClick();
		String round1 = LocalRun.rows(list(activity, R.id.rankingsList));
		assertTrue(round1, round1.startsWith("\n1 | Cedar Town | 1 | 1 | 0 | 0 | 2 - 1 | (1) | 3 |\n2 | Dune Rovers | 1 | 0 | 1 | 0 | 1 - 1 | (0) | 1 |"));
	}

	/**
	 * Moving two teams to division 2 splits the ranking: each division opens with a header row
	 * that renders no text, seen as a blank line, positions restart at 1, and the footer row
	 * follows the last division.
	 */
	@Test
	public void rankingHasAHeaderPerDivision() throws Exception {
		StubServer.start().setFile("season-12.json", dataFile("season-12.json",
				"\"short_name\":\"DNR\",\"logo\":\"http://img.league.example/logos/3.png\",\"division\":1",
				"\"short_name\":\"DNR\",\"logo\":\"http://img.league.example/logos/3.png\",\"division\":2",
				"\"short_name\":\"OSU\",\"logo\":\"http://img.league.example/logos/4.png\",\"division\":1",
				"\"short_name\":\"OSU\",\"logo\":\"http://img.league.example/logos/4.png\",\"division\":2"));
		MainScreenActivity activity = startMain();
		assertEquals("\n1 | Cedar Town | 1 | 1 | 0 | 0 | 2 - 1 | (1) | 3 |\n"
				+ "2 | Atlas Blue | 2 | 1 | 0 | 1 | 2 - 2 | (0) | 3 |\n\n"
				+ "1 | Oasis United* | 1 | 0 | 1 | 0 | 1 - 1 | (0) | 1 |\n"
				+ "2 | Dune Rovers | 2 | 0 | 1 | 1 | 1 - 2 | (-1) | 1 |\n"
				+ "*Oasis United      3p |\n", tab(activity, 1, R.id.rankingsList));
	}

	/**
	 * Each row gives player, team, goals and own goals; the list ends with an own-goal row and a
	 * totals row of 6 goals and 1 own goal for round 2.
	 */
	@Test
	public void scorersListPlayersByGoalsThenOwnGoalsAndTotals() {
		MainScreenActivity activity = startMain();
		String rows = tab(activity, 2, R.id.scorersList);
		assertTrue(rows, rows.startsWith("C. Haddou | Cedar Town | 1 | 0 |\n"));
		assertTrue(rows, rows.contains("A. Karimi | Atlas Blue | 1 | 1 |\n"));
		assertTrue(rows, rows.endsWith("Own goals | 1 |\nTotal goals | 6 | 1 |\n"));
	}

	/**
	 * From round 2, right goes to round 3 and then wraps to round 1, and left wraps back to round
	 * 3; the stage grid has one button for each of the three rounds.
	 */
	@Test
	public void stageButtonsStepAndWrapAndTheGridPicksAStageForAllTabs() {
		MainScreenActivity activity = startMain();
		activity.findViewById(R.id.buttonRight).performClick();
		assertEquals("Round 3", stage(activity));
		activity.findViewById(R.id.buttonRight).performClick();
		assertEquals("Round 1", stage(activity));
		activity.findViewById(R.id.buttonLeft).performClick();
		assertEquals("Round 3", stage(activity));

		activity.findViewById(R.id.stage_button).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		SelectStageDialogActivity grid = Robolectric.buildActivity(SelectStageDialogActivity.class, pick).setup().get();
		GridView buttons = (GridView) grid.findViewById(R.id.selectStageGridLayout);
		assertEquals(3, buttons.getAdapter().getCount());
		// Position 2 is the round shown; reusing its view for position 0 checks that the reused
		// button gets the plain selector background back.
		View selected = buttons.getAdapter().getView(2, null, buttons);
		View reused = buttons.getAdapter().getView(0, selected, buttons).findViewById(R.id.gridButton);
		assertEquals(R.drawable.select_stage_button_selector, shadowOf(reused.getBackground()).getCreatedFromResId());
		buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.gridButton).performClick();
		assertTrue(grid.isFinishing());
		// Tapping a button finishes the grid, and feeding its result intent back moves the
		// results, ranking and scorers tabs to round 1, where the totals drop to 5 goals.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(grid).getResultIntent());

		assertEquals("Round 1", stage(activity));
		assertTrue(LocalRun.rows(list(activity, R.id.resultsList)).startsWith("Atlas Blue | 1 | 2 |"));
		assertTrue(tab(activity, 1, R.id.rankingsList).contains("2 | Dune Rovers | 1 | 0 | 1 | 0 |"));
		assertTrue(tab(activity, 2, R.id.scorersList).endsWith("Total goals | 5 | 1 |\n"));
	}

	/**
	 * Cancel leaves the season label as it was; setting the picker to value 0 and pressing Set
	 * closes the dialog, relabels the season at once and then loads that season, which opens at
	 * round 2 with other results.
	 */
	@Test
	public void seasonPickerSetShowsTheChosenSeasonAndCancelKeepsIt() {
		MainScreenActivity activity = startMain();
		Button season = (Button) activity.findViewById(R.id.seasonPickerButton);
		season.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.buttonCancel).performClick();
		assertEquals("2026/2027", season.getText().toString());

		season.performClick();
		picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.seasonPicker)).setValue(0);
		picker.findViewById(R.id.buttonSet).performClick();
		assertFalse(picker.isShowing());
		assertEquals("2025/2026", season.getText().toString());
		LocalRun.waitFor(() -> stage(activity).equals("Round 2") && LocalRun.rows(list(activity, R.id.resultsList)).startsWith("Cedar Town | 1 | 1 |"));
	}

	/**
	 * The first rewrite finishes the live match, so no automatic refresh runs and only the pull
	 * can reload; the second serves a finished 3-0. dataFile reads the file on disk each time, so
	 * the second rewrite still finds the original live score. The league file is served twice, at
	 * start and for the pull.
	 */
	@Test
	public void pullingDownATabReloadsTheLeagueAndTheSeason() throws Exception {
		StubServer server = StubServer.start();
		server.setFile("season-12.json", dataFile("season-12.json", "\"status\":1,", "\"status\":2,"));
		MainScreenActivity activity = startMain();
		LocalRun.waitFor(() -> !activity.getPullToRefreshAttacher().isRefreshing());
		server.setFile("season-12.json", dataFile("season-12.json", "\"home_goals\":1,\"away_goals\":0,\"status\":1,", "\"home_goals\":3,\"away_goals\":0,\"status\":2,"));

		pullDown(activity.findViewById(R.id.ptr_layout));
		LocalRun.waitFor(() -> LocalRun.rows(list(activity, R.id.resultsList)).startsWith("Atlas Blue | 3 | 0 |"));
		assertFalse(activity.getPullToRefreshAttacher().isRefreshing());
		assertEquals(2, server.served("league-290.json"));
	}

	/**
	 * The season has a live match, so the timer runs, and the season file's second fetch comes
	 * without any user action. With the match rewritten as finished, one reload fetches it a third
	 * time and the timer stops.
	 */
	@Test
	public void aLiveStageRefreshesByItselfUntilNoMatchIsLive() throws Exception {
		StubServer server = StubServer.start();
		MainScreenActivity activity = startMain();
		assertTrue(autoRefreshing(activity));
		LocalRun.waitFor(() -> server.served("season-12.json") == 2 && !activity.getPullToRefreshAttacher().isRefreshing());
		server.setFile("season-12.json", dataFile("season-12.json", "\"status\":1,", "\"status\":2,"));

		activity.reloadStages();
		LocalRun.waitFor(() -> !autoRefreshing(activity));
		assertEquals(3, server.served("season-12.json"));
	}

	/**
	 * The first start stores the season. After the in-memory schedule is cleared and the league
	 * file withdrawn, the next launch shows round 2 before any wait, so it comes from storage, and
	 * the stored results, live row included, remain after the failed refresh.
	 */
	@Test
	public void storedSeasonIsShownAtTheNextStartWhenTheServerFails() throws Exception {
		startMain();
		clearSchedule();
		StubServer.start().setFile("league-290.json", null);
		MainScreenActivity offline = launchMain();
		assertEquals("Round 2", stage(offline));
		LocalRun.waitFor(() -> !offline.getPullToRefreshAttacher().isRefreshing());
		assertEquals("2026/2027", ((Button) offline.findViewById(R.id.seasonPickerButton)).getText().toString());
		assertTrue(LocalRun.rows(list(offline, R.id.resultsList)).startsWith("Atlas Blue | 1 | 0 | 67' |"));
	}

	/**
	 * A stored entry holding only the season id has no rounds, yet startMain, which returns only
	 * once rounds exist, again shows round 2, so the season was fetched anew.
	 */
	@Test
	public void storedSeasonWithoutItsRoundsIsTakenFromTheServer() throws Exception {
		startMain();
		clearSchedule();
		LocalStorage.getInstance().save("current_season12", new Season(new JSONObject("{\"id\":12}")));
		assertEquals("Round 2", stage(startMain()));
	}

	/**
	 * After a refresh completes, the rate dialog appears within three seconds of idle main-looper
	 * time and its positive button opens the app's store page; started activities are cleared
	 * first so that intent is the next one. A later completed refresh shows no second dialog.
	 */
	@Test
	public void rateDialogFollowsACompletedRefreshOnce() {
		MainScreenActivity activity = startMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(rate);
		shadowOf(activity).clearNextStartedActivities();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.renvato.maroc.league", shadowOf(activity).getNextStartedActivity().getDataString());

		ShadowAlertDialog.reset();
		activity.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
