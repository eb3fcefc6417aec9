/*
 * Checks the main screen's ties to outside services as StubServer, the billing service and the
 * analytics tracker record them: push channel subscriptions, the team notification grid, feedback
 * mail and store links, the other-apps list, the ads-free purchase, and ad and analytics calls.
 * Menu-driven tests go through menu, which builds the screen's options menu, selects an item and
 * returns the intent it started. Billing starts unpaid; calling setPaid(true) before launch gives
 * the paid case, and AppTestBase turns it off again after each test.
 */
package com.renvato.liga1;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.analytics.Tracker;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.stubs.LocalRun;
import com.renvato.liga1.stubs.StubServer;
import com.renvato.maroc.league.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

	/** Picks a menu item of the main screen and returns the intent it started, if any. */
	private static Intent menu(MainScreenActivity activity, int item) {
		// The menu is built on a RoboMenu so its items can be found and selected; started
		// activities are cleared first, so the result is the item's intent alone, or null if it
		// started none.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		shadowOf(activity).clearNextStartedActivities();
		activity.onOptionsItemSelected(menu.findItem(item));
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The channel set of the only registered installation, or null while there is none or more
	 * than one, which keeps waitForChannels waiting.
	 */
	private static HashSet<String> channels() {
		Map<String, List<String>> installations = StubServer.start().installationChannels();
		return installations.size() == 1 ? new HashSet<String>(installations.values().iterator().next()) : null;
	}

	/**
	 * Compares as sets, so the order and repeats of channels do not matter; the empty name is the
	 * broadcast channel.
	 */
	private static void waitForChannels(String... expected) {
		LocalRun.waitFor(() -> new HashSet<String>(Arrays.asList(expected)).equals(channels()));
	}

	/**
	 * Creating the application alone, with no screen, subscribes to the broadcast channel only.
	 */
	@Test
	public void startSubscribesTheInstallationToTheBroadcastChannel() {
		LocalRun.createApp();
		waitForChannels("");
	}

	/**
	 * All teams start selected, adding t_1 to t_4 to the broadcast channel. Tapping grid position
	 * 1 deselects the second team, and leaving by back applies it, dropping t_2. A new grid
	 * restores the stored selection; Select none and back leave only the broadcast channel and an
	 * empty stored set. With the schedule cleared the grid still opens, and back still finishes
	 * it.
	 */
	@Test
	public void teamNotificationsFollowTheSelectionInTheGrid() throws Exception {
		MainScreenActivity main = startMain();
		waitForChannels("");
		Intent open = menu(main, R.id.action_activate_notifications);
		ActivityController<ActivateNotificationsDialogActivity> first = Robolectric.buildActivity(ActivateNotificationsDialogActivity.class, open).setup();
		ActivateNotificationsDialogActivity grid = first.get();
		for (com.renvato.liga1.model.Team team : grid.allTeams) {
			assertTrue(team.isSelected());
		}
		waitForChannels("", "t_1", "t_2", "t_3", "t_4");

		GridView teams = (GridView) grid.findViewById(R.id.selectTeamGrid);
		teams.getAdapter().getView(1, null, teams).findViewById(R.id.gridButtonLayout).performClick();
		assertFalse(grid.allTeams.get(1).isSelected());
		grid.onBackPressed();
		waitForChannels("", "t_1", "t_3", "t_4");

		ActivateNotificationsDialogActivity again = Robolectric.buildActivity(ActivateNotificationsDialogActivity.class, open).setup().get();
		assertTrue(again.allTeams.get(0).isSelected());
		assertFalse(again.allTeams.get(1).isSelected());
		again.findViewById(R.id.checkSelectNone).performClick();
		assertFalse(again.allTeams.get(0).isSelected());
		again.onBackPressed();
		waitForChannels("");
		assertEquals(0, LocalStorage.getInstance().getSelectedTeams().size());

		clearSchedule();
		ActivateNotificationsDialogActivity unloaded = Robolectric.buildActivity(ActivateNotificationsDialogActivity.class, open).setup().get();
		unloaded.onBackPressed();
		assertTrue(unloaded.isFinishing());
	}

	/**
	 * The feedback item opens a chooser around a mail intent whose subject and body header come
	 * from the app; the rate item opens the app's store page.
	 */
	@Test
	public void feedbackAndRatingOpenMailAndTheStorePage() {
		MainScreenActivity main = startMain();
		Intent chooser = menu(main, R.id.action_send_feedback);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@studio.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Feedback Liga11.0 android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Android SDK: 35"));

		assertEquals("market://details?id=com.renvato.maroc.league", menu(main, R.id.action_rate_app).getDataString());
	}

	/**
	 * Once the list loads, its two rows replace the progress bar, and tapping one opens a store
	 * page. With the list file withdrawn, the second screen's fetch, the file's second serve,
	 * fails; waiting on an always-true condition lets queued main-looper work run, and the
	 * progress bar stays visible.
	 */
	@Test
	public void otherAppsListReplacesTheProgressBarAndOpensTheTappedApp() {
		MainScreenActivity main = startMain();
		Intent open = menu(main, R.id.action_other_apps);
		OtherAppsActivity apps = Robolectric.buildActivity(OtherAppsActivity.class, open).setup().get();
		ListView list = (ListView) apps.findViewById(R.id.listView);
		LocalRun.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.INVISIBLE, apps.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(LocalRun.texts(row), LocalRun.texts(row).length() > 0);
		list.performItemClick(row, 0, 0);
		assertTrue(shadowOf(apps).getNextStartedActivity().getDataString().startsWith("market://details?id="));

		StubServer.start().setFile("otherApps.json", null);
		OtherAppsActivity failed = Robolectric.buildActivity(OtherAppsActivity.class, open).setup().get();
		LocalRun.waitFor(() -> StubServer.start().served("otherApps.json") == 2);
		LocalRun.waitFor(() -> true);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.progress_bar).getVisibility());
	}

	/**
	 * Billing is unpaid, so the purchase flow fails: the item starts no activity and shows no
	 * dialog, the ad stays and the ads-free flag stays off.
	 */
	@Test
	public void unpaidPurchaseChangesNothing() {
		MainScreenActivity main = startMain();
		assertNull(menu(main, R.id.action_purchase_ads_free));
		assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(LocalStorage.getInstance().isAdsFree());
	}

	/**
	 * The purchase shows the thank-you dialog and hides the ad. After a new start the ad stays
	 * hidden, the purchase item is left out of the menu, and the team and scorer screens hide
	 * their ads too. Clearing only the stored flag, as a reinstall would, is undone at the next
	 * start, which finds the purchase again and sets the flag.
	 */
	@Test
	public void paidPurchaseRemovesTheAdsOnEveryScreenFromNowOn() throws Exception {
		InAppBillingService.setPaid(true);
		MainScreenActivity main = startMain();
		assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
		menu(main, R.id.action_purchase_ads_free);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for upgrading to premium!", shadowOf(thanks).getMessage().toString());
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

		clearSchedule();
		MainScreenActivity next = startMain();
		assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
		RoboMenu items = new RoboMenu(next);
		next.onCreateOptionsMenu(items);
		assertNull(items.findItem(R.id.action_purchase_ads_free));
		Intent team = new Intent(next, TeamMatchesActivity.class).putExtra("extra_team_id", 1);
		assertEquals(View.GONE, Robolectric.buildActivity(TeamMatchesActivity.class, team).setup().get().findViewById(R.id.adView).getVisibility());
		Intent scorer = new Intent(next, ScorerDetailsActivity.class).putExtra("extra_scorer_id", 101);
		assertEquals(View.GONE, Robolectric.buildActivity(ScorerDetailsActivity.class, scorer).setup().get().findViewById(R.id.adView).getVisibility());

		LocalStorage.getInstance().setAdsFree(false);
		MainScreenActivity reinstalled = startMain();
		assertEquals(View.GONE, reinstalled.findViewById(R.id.adView).getVisibility());
		assertTrue(LocalStorage.getInstance().isAdsFree());
	}

	/**
	 * The banner ad shows its text and the interstitial, read from a private field, has loaded;
	 * the scorer screen gets a banner too. The app tracker's recorded hits include the results
	 * tab's screen view and an event labelled with a scorer's name, and analytics saw the main
	 * screen start.
	 */
	@Test
	public void adsLoadAndScreensAndEventsReachAnalytics() throws Exception {
		MainScreenActivity main = startMain();
		assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
		java.lang.reflect.Field interstitial = InterstitialBaseActivity.class.getDeclaredField("interstitialAd");
		interstitial.setAccessible(true);
		assertTrue(((com.google.android.gms.ads.InterstitialAd) interstitial.get(main)).isLoaded());
		Intent scorer = new Intent(main, ScorerDetailsActivity.class).putExtra("extra_scorer_id", 101);
		assertEquals("Ad", ((TextView) Robolectric.buildActivity(ScorerDetailsActivity.class, scorer).setup().get().findViewById(R.id.adView)).getText().toString());

		Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
		assertTrue(tracker.hits.toString(), tracker.hits.toString().contains("&cd=tab_results"));
		assertTrue(tracker.hits.toString(), tracker.hits.toString().contains("&el=A. Karimi"));
		assertTrue(com.google.android.gms.analytics.GoogleAnalytics.getInstance(main).startedActivities.contains(MainScreenActivity.class.getName()));
	}
}
