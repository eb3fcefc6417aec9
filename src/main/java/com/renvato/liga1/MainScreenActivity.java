/*
 * Shows one league round at a time in results, ranking and scorers tabs. loadStages first shows
 * any league and season stored in LocalStorage, then queues a Volley request; the callbacks pass
 * season data to handleSeasonData. handleSeasonData rebuilds the LeagueSchedule singleton's round
 * tables and picks the current round, and updateStageView sends that round's data to the header
 * and the three fragments. currentStage is the shared 1-based round number used by arrow
 * navigation, the stage dialog result and refreshFragments. A Timer re-requests data every minute
 * while the shown round has a live match, and billing and a banner ad run alongside unless the
 * ads-free flag is stored.
 */
package com.renvato.liga1;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.SupportUtils;
import com.renvato.liga1.api.ApiClient;
import com.renvato.liga1.api.ApiRequest;
import com.renvato.liga1.helper.CacheManager;
import com.renvato.liga1.common.AppSettings;
import com.renvato.liga1.common.RefreshListener;
import com.renvato.liga1.common.Tracker;
import com.renvato.liga1.fixtures.ContentFragment;
import com.renvato.liga1.fixtures.RankingFragment;
import com.renvato.liga1.fixtures.ResultsFragment;
import com.renvato.liga1.fixtures.ScorersFragment;
import com.renvato.liga1.model.League;
import com.renvato.liga1.model.Match;
import com.renvato.liga1.model.Season;
import com.renvato.liga1.model.Stage;
import com.renvato.liga1.model.Team;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.util.BitmapCache;
import com.renvato.liga1.util.billing.LicenceChecker;
import com.renvato.liga1.util.billing.PurchaseListener;
import com.renvato.liga1.util.billing.ServiceListener;
import com.renvato.maroc.league.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * Implements RefreshListener so that the end of a refresh can schedule RateDialogRunnable on the
 * UI handler.
 */
public class MainScreenActivity extends InterstitialBaseActivity implements RefreshListener {

	private AdView bannerAdView;

	/**
	 * Stays null when the licence_key string resource is empty, and purchaseAdsFree then does
	 * nothing.
	 */
	LicenceChecker licenceChecker;

	/**
	 * A value of 0 or below means there is no round to show, and updateStageView then shows the
	 * no-information text; -1 is the reset value.
	 */
	public int currentStage = -1;
	int previousStage = -1;

	/**
	 * Holds -1 until loadStoredLeague replaces it with the league's default season id;
	 * selectSeason overwrites it with the user's choice.
	 */
	int selectedSeason = -1;

	private Button stageButton;

	Button seasonButton;

	private TabHost tabHost;
	private TabManager tabManager;

	private ImageButton leftButton;
	private ImageButton rightButton;

	private ResultsFragment resultsFragment;
	private RankingFragment rankingFragment;
	private ScorersFragment scorersFragment;

	private static String resultsTabTitle = "";
	private static String rankingTabTitle = "";
	private static String scorersTabTitle = "";

	/**
	 * Each tag names both a tab and its fragment, so the same string is used with
	 * findFragmentByTag to get the fragment back.
	 */
	private static String resultsTabTag = "tab_results";
	private static String rankingTabTag = "tab_ranking";
	private static String scorersTabTag = "tab_scorers";

	/**
	 * requestQueue carries the league and season API requests and is created on first use;
	 * imageQueue only feeds imageLoader.
	 */
	private com.android.volley.RequestQueue requestQueue;
	private com.android.volley.RequestQueue imageQueue;
	private com.android.volley.toolbox.ImageLoader imageLoader;

	AlertDialog.Builder alertBuilder;

	private ProgressDialog progressDialog;

	private PullToRefreshAttacher pullToRefresh;
	private ImageButton refreshButton;

	private int sdkVersion;

	/**
	 * Stops a second RefreshTimerTask from being scheduled while one is running; stopAutoRefresh
	 * clears it.
	 */
	private boolean timerRunning = false;

	private Timer timer;
	private Handler handler;

	/**
	 * Billing setup is skipped when the licence key resource is empty; otherwise setup results go
	 * to BillingSetupListener.
	 */
	private void initLicenceChecker() {

		if (!TextUtils.isEmpty(getString(R.string.licence_key))) {
			licenceChecker = new LicenceChecker(this,
					getString(R.string.licence_key));
			licenceChecker.startSetup(new BillingSetupListener(this));
		}
	}

	private void purchaseAdsFree() {

		if (licenceChecker != null) {
			// An IllegalStateException from the checker is only logged, and the purchase is not
			// retried.
			try {
				licenceChecker.launchPurchaseFlow(this, "ads_free", 10001, purchaseListener, "");
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Listener for the billing service.
	 */
	ServiceListener serviceListener = new BillingInventoryListener(this);

	/**
	 * Listener for purchase results.
	 */
	private PurchaseListener purchaseListener = new BillingPurchaseListener(
			this);

	/**
	 * The flag is stored before the banner is hidden, so later onCreate and onCreateOptionsMenu
	 * calls skip the banner and remove the purchase item.
	 */
	final void hideAds() {
		LocalStorage.getInstance().setAdsFree(true);
		bannerAdView.setVisibility(View.GONE);
	}

	/**
	 * Shows stored data at once through loadStoredLeague, then queues a fresh league request.
	 * cacheMode 2 fully expires the Volley cache entry so the network must answer; 1 only
	 * soft-expires it, so the cached copy is delivered and then refreshed; any other value leaves
	 * the cache alone. The callback is given cacheMode as well.
	 */
	public void loadStages(int cacheMode) {

		loadStoredLeague();

		if (requestQueue == null) {
			requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		}

		ApiRequest request = ApiClient.getInstance().requestLeague(290, new LeagueFetchCallback(this, cacheMode), new MainScreenErrorListener(this));

		if (cacheMode == 2) {
			requestQueue.getCache().invalidate(request.getCacheKey(), true);
		} else if (cacheMode == 1) {
			requestQueue.getCache().invalidate(request.getCacheKey(), false);
		}

		requestQueue.add(request);
	}

	/**
	 * Uses the same cache handling as loadStages, but for one season's data; SeasonFetchCallback
	 * is given the seasonId the request was made for.
	 */
	public void loadStageMatches(int competitionId, int seasonId, int cacheMode) {
		if (requestQueue == null) {
			requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		}

		ApiRequest request = ApiClient.getInstance().requestSeason(competitionId, seasonId, new SeasonFetchCallback(this, seasonId), new MainScreenErrorListener(this));

		if (cacheMode == 2) {
			requestQueue.getCache().invalidate(request.getCacheKey(), true);
		} else if (cacheMode == 1) {
			requestQueue.getCache().invalidate(request.getCacheKey(), false);
		}

		requestQueue.add(request);
	}

	/**
	 * A null season clears the schedule, stores a null entry under id 0 and resets currentStage to
	 * -1. An empty season is stored under its own id with the same reset. A season without
	 * fixtures triggers a forced reload of selectedSeason. Only a season with fixtures is built
	 * into the schedule and given a current round.
	 */
	public void handleSeasonData(Season season) {
		if (season != null) {
			if (season.isEmpty()) {
				LeagueSchedule.getInstance().clear();
				LeagueSchedule.getInstance().putSeason(season.getId(), season);
				currentStage = -1;
				updateStageView();
			} else {
				if (season.getFixtures() == null) {
					// Shows a stored copy of selectedSeason, if one with fixtures exists, while
					// the forced reload (cacheMode 2) runs.
					loadSeason();
					showProgress();
					loadStageMatches(290, selectedSeason, 2);

				} else {
					if (!season.isRefreshed()) {
					}

					LeagueSchedule.getInstance().setWeeks(season.getFixtures(), true);
					LeagueSchedule.getInstance().setTeams(season.getStandings());
					// The results are sorted in place before setMatches, so the schedule receives
					// them in Match's natural order.
					Collections.sort(season.getResults());

					LeagueSchedule.getInstance().setMatches(season.getResults());

					LeagueSchedule.getInstance().setGroups(season.getScorers());
					// The build steps run in LeagueSchedule's order; the current stage is read once
					// the round count is known.
					LeagueSchedule.getInstance().prepareSchedule();
					LeagueSchedule.getInstance().buildMatchesByTeam();
					LeagueSchedule.getInstance().assignMatchTeams();
					LeagueSchedule.getInstance().assignGroupTeams();
					LeagueSchedule.getInstance().buildTeamCounts();
					LeagueSchedule.getInstance().buildRoundTables();
					LeagueSchedule.getInstance().buildGroupLists();
					LeagueSchedule.getInstance().putSeason(season.getId(), season);

					// Overwrites any round the user navigated to, so each season build returns the
					// view to the round that LeagueSchedule picks.
					currentStage = LeagueSchedule.getInstance().getCurrentRoundNumber();

					// The minute timer runs only while the current round's match list has a live
					// match; stopping it also hides the progress indicator.
					if (LeagueSchedule.getInstance().hasLiveMatch(
							LeagueSchedule.getInstance().getMatchesByRound().get(currentStage))) {
						startAutoRefresh();
					} else {
						stopAutoRefresh();
					}

					previousStage = currentStage;
					updateStageView();
				}
			}

		} else {
			LeagueSchedule.getInstance().clear();
			LeagueSchedule.getInstance().putSeason(0, null);
			currentStage = -1;
			updateStageView();
		}
	}

	/**
	 * Lets a fragment ask for its data again. Only the fragment whose type matches the argument
	 * gets the currentStage slice, and only when its field and the matching LeagueSchedule map are
	 * both set.
	 */
	public void refreshFragments(ContentFragment fragment) {

		if (fragment instanceof ResultsFragment
				&& this.resultsFragment != null
				&& LeagueSchedule.getInstance().getMatchesByRound() != null) {
			resultsFragment.setData(LeagueSchedule.getInstance().getMatchesByRound().get(
					currentStage));
		}

		if (fragment instanceof RankingFragment && this.rankingFragment != null
				&& LeagueSchedule.getInstance().getRoundTables() != null) {
			rankingFragment.setData(LeagueSchedule.getInstance()
					.getRoundTables().get(currentStage));
		}

		if (fragment instanceof ScorersFragment && this.scorersFragment != null
				&& LeagueSchedule.getInstance().getGroupsByRound() != null) {
			scorersFragment.setData(LeagueSchedule.getInstance()
					.getGroupsByRound().get(currentStage));
		}
	}

	/**
	 * The round is not range-checked here; updateStageView shows a numbered title for a round
	 * outside the week list.
	 */
	public void setStage(int stage) {
		currentStage = stage;
		updateStageView();
	}

	void ignoreMessage(String message) {
	}

	/**
	 * The OK button has no listener, so pressing it only closes the dialog.
	 */
	void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
    }

	/**
	 * Steps one round, wrapping over 1..roundCount. With 30 rounds, forward from 30 goes to 1,
	 * back from 1 goes to 30, and forward from 12 goes to 13. With no rounds, forward from -1
	 * gives 0 (because -1 < 0) and backward sets 0, and both show the no-information text.
	 */
	public void navigateStage(boolean forward) {

		if (forward) {
			if (currentStage < LeagueSchedule.getInstance().getRoundCount()) {
				currentStage++;
			} else {
				if (LeagueSchedule.getInstance().getRoundCount() > 0) {
					currentStage = 1;
				}
			}
		} else {
			if (currentStage > 1) {
				currentStage--;
			} else {
				currentStage = LeagueSchedule.getInstance().getRoundCount();
			}
		}

		// CacheManager is cleared on every round change, before the new round's data reaches the
		// fragments.
		CacheManager.getInstance().clear();

		updateStageView();
	}

	/**
	 * seasonId is the id of one of the league's seasons, and it is also the suffix of the
	 * "current_season" storage key that loadSeason reads.
	 */
	public void selectSeason(int seasonId) {

		// The name is read from LeagueSchedule, so the id must be one of the seasons set there by
		// loadStoredLeague.
		selectedSeason = seasonId;
		seasonButton.setText(LeagueSchedule.getInstance().getSeason(selectedSeason)
				.getName());

		LeagueSchedule.getInstance().clear();

		handleSeasonData(LeagueSchedule.getInstance().getSeason(selectedSeason));
	}

	/**
	 * Loads the stored league and season into LeagueSchedule and shows them. The default season
	 * is used only while no season has been chosen.
	 */
	public void loadStoredLeague() {
		// With no stored league this does nothing, and when it is called from loadStages the
		// screen waits for the queued request.
		League league = (League) LocalStorage.getInstance()
				.get("current_league");

		if (league != null) {
			LeagueSchedule.getInstance().setLeague(league);
			LeagueSchedule.getInstance().setSeasons(league.getSeasons());

			if (selectedSeason == -1) {
				selectedSeason = LeagueSchedule.getInstance().getDefaultSeasonId();
			}

			// Null-checked because the button is looked up in onCreate.
			if (seasonButton != null) {
				seasonButton.setText(LeagueSchedule.getInstance().getSeason(selectedSeason)
						.getName());
			}
			loadSeason();
		}
	}

	public void loadSeason() {
		// Each season is stored under its own key, so switching seasons reads a different entry.
		Season s = (Season) LocalStorage.getInstance().get(
				"current_season" + String.valueOf(selectedSeason));
		// A stored season without its stage list is not shown: handleSeasonData would load it again.
		if (s != null && s.getFixtures() != null) {
			// Setting the id makes handleSeasonData store the season under selectedSeason,
			// whatever id it was saved with.
			s.setId(selectedSeason);
			handleSeasonData(s);
		}
	}

	/**
	 * Updates the header text first, then each fragment's data for currentStage. For example, with
	 * currentStage 3 the title comes from getWeeks().get(2) if that stage has one; otherwise it is
	 * the stage_title string plus " 3". A round past the end of the week list gets the same
	 * numbered text.
	 */
	public void updateStageView() {

		if (currentStage <= 0) {
			stageButton.setText(getResources().getText(
					R.string.no_information_available));
		} else {

			if (LeagueSchedule.getInstance().getWeeks() != null
					&& (currentStage - 1) >= 0
					&& (currentStage - 1) < LeagueSchedule.getInstance()
							.getWeeks().size()) {
				Stage stage = LeagueSchedule.getInstance().getWeeks()
						.get(currentStage - 1);

				if (stage != null && stage.hasTitle()) {
					stageButton.setText(stage.getTitle());
				} else {
					stageButton.setText(getResources().getText(
							R.string.main_screen_stage_title)
							+ " " + currentStage);
				}
			} else {
				stageButton.setText(getResources().getText(
						R.string.main_screen_stage_title)
						+ " " + currentStage);
			}
		}

		// Fragments are looked up again by tag while their field is still null.
		if (rankingFragment == null) {
			rankingFragment = (RankingFragment) this.getSupportFragmentManager()
					.findFragmentByTag(rankingTabTag);
		}

		if (resultsFragment == null) {
			resultsFragment = (ResultsFragment) this.getSupportFragmentManager()
					.findFragmentByTag(resultsTabTag);
		}

		if (scorersFragment == null) {
			scorersFragment = (ScorersFragment) this.getSupportFragmentManager()
					.findFragmentByTag(scorersTabTag);
		}

		if (LeagueSchedule.getInstance().getMatchesByRound() != null) {
			// In knockout mode, a missing or empty round 5 or 6 gets two made-up matches. Their
			// team names come from the win_qf_*, los_sf_* and win_sf_* string resources, and each
			// match has a fixed date and time. Other empty rounds stay as they are.
			if (LeagueSchedule.getInstance().isKnockoutMode()) {
				ArrayList<Match> matches = LeagueSchedule.getInstance()
						.getMatchesByRound().get(currentStage);

				// Placeholder knockout fixtures while the real pairings are unknown
				if (matches == null || matches.size() == 0) {
					if (currentStage == 5) {
						matches = new ArrayList<Match>();
						Match match = new Match();

						Team t1 = new Team();
						t1.setName(getResources().getString(R.string.win_qf_1));
						t1.setShortName(getResources().getString(R.string.win_qf_1));

						match.setHomeTeam(t1);

						Team t2 = new Team();
						t2.setName(getResources().getString(R.string.win_qf_2));
						t2.setShortName(getResources().getString(R.string.win_qf_2));

						match.setAwayTeam(t2);

						match.setDate(match.parseDate("2015-06-30 2:30:00"));
						match.setTime(match.parseTime("2015-06-30 2:30:00"));

						Match match1 = new Match();
						Team t3 = new Team();
						t3.setName(getResources().getString(R.string.win_qf_3));
						t3.setShortName(getResources().getString(R.string.win_qf_3));

						match1.setHomeTeam(t3);

						Team t4 = new Team();
						t4.setName(getResources().getString(R.string.win_qf_4));
						t4.setShortName(getResources().getString(R.string.win_qf_4));

						match1.setAwayTeam(t4);

						match1.setDate(match1.parseDate("2015-07-1 2:30:00"));
						match1.setTime(match1.parseTime("2015-07-1 2:30:00"));

						matches.add(match);
						matches.add(match1);
					} else if (currentStage == 6) {
						matches = new ArrayList<Match>();
						Match match = new Match();

						Team t1 = new Team();
						t1.setName(getResources().getString(R.string.los_sf_1));
						t1.setShortName(getResources().getString(R.string.los_sf_1));

						match.setHomeTeam(t1);

						Team t2 = new Team();
						t2.setName(getResources().getString(R.string.los_sf_2));
						t2.setShortName(getResources().getString(R.string.los_sf_2));

						match.setAwayTeam(t2);

						match.setDate(match.parseDate("2015-07-4 2:30:00"));
						match.setTime(match.parseTime("2015-07-4 2:30:00"));

						Match match1 = new Match();
						Team t3 = new Team();
						t3.setName(getResources().getString(R.string.win_sf_1));
						t3.setShortName(getResources().getString(R.string.win_sf_1));

						match1.setHomeTeam(t3);

						Team t4 = new Team();
						t4.setName(getResources().getString(R.string.win_sf_2));
						t4.setShortName(getResources().getString(R.string.win_sf_2));

						match1.setAwayTeam(t4);

						match1.setDate(match1.parseDate("2015-07-4 23:00:00"));
						match1.setTime(match1.parseTime("2015-07-4 23:00:00"));

						matches.add(match);
						matches.add(match1);
					}
				}

				// For knockout rounds other than 5 and 6, matches may still be null or empty here.
				resultsFragment.setData(matches);
			} else {
				resultsFragment.setData(LeagueSchedule.getInstance().getMatchesByRound().get(currentStage));
			}
		} else {
			resultsFragment.setData(null);
		}

		// A missing map sends null to the fragment, which replaces whatever round it showed
		// before.
		if (LeagueSchedule.getInstance().getRoundTables() != null) {
			rankingFragment.setData(LeagueSchedule.getInstance().getRoundTables()
					.get(currentStage));
		} else {
			rankingFragment.setData(null);
		}

		if (LeagueSchedule.getInstance().getGroupsByRound() != null) {
			scorersFragment.setData(LeagueSchedule.getInstance().getGroupsByRound()
					.get(currentStage));
		} else {
			scorersFragment.setData(null);
		}
	}

	/**
	 * Runs a full refresh that shows the progress indicator and forces the league request past the
	 * cache with mode 2.
	 */
	public void reloadStages() {
		showProgress();
		loadStages(2);
	}

	/**
	 * On API 14 and later the pull-to-refresh header shows the spinner, if one is attached; older
	 * devices use the modal ProgressDialog. hideProgress follows the same split, so the two calls
	 * must be made in pairs.
	 */
	public void showProgress() {
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (pullToRefresh != null)
				pullToRefresh.setRefreshing(true);
		} else {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (pullToRefresh != null)
				pullToRefresh.setRefreshComplete();
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * The picker shows season names at indexes 0..size-1, the positions that
	 * PickerDialogClickListener turns into season ids; wrapping is turned off so the last season
	 * does not lead back to the first.
	 */
	public void showSeasonPicker() {

		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(
				R.string.season_picker_dialog_title));
		dialog.setContentView(R.layout.season_picker_layout);
		Button buttonSet = (Button) dialog.findViewById(R.id.buttonSet);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
		NumberPicker seasonPicker = (NumberPicker) dialog
				.findViewById(R.id.seasonPicker);

		// With no seasons loaded, the picker keeps its default range and has no names.
		if (LeagueSchedule.getInstance().getSeasons() != null) {
			final String[] nums = new String[LeagueSchedule.getInstance()
					.getSeasons().size()];

			for (int i = 0; i < LeagueSchedule.getInstance().getSeasons().size(); i++) {
				nums[i] = LeagueSchedule.getInstance().getSeasons().get(i)
						.getName();
			}

			seasonPicker.setMaxValue(LeagueSchedule.getInstance()
					.getSeasons().size() - 1);
			seasonPicker.setMinValue(0);
			seasonPicker.setDisplayedValues(nums);
		}
		seasonPicker.setWrapSelectorWheel(false);

		// Value changes go to MainScreenValueListener, the Set button reads the picker through
		// PickerDialogClickListener, and Cancel closes the dialog.
		seasonPicker.setOnValueChangedListener(new MainScreenValueListener(this));
		if (buttonSet != null) {
			buttonSet.setOnClickListener(new PickerDialogClickListener(
					this, seasonPicker, dialog));
		}

		if (buttonCancel != null) {
			buttonCancel.setOnClickListener(new DismissClickListener(this,
					dialog));
		}
		dialog.show();
	}

	public com.android.volley.toolbox.ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Results with request code 400 and RESULT_OK carry the chosen 1-based round as the
	 * current_stage extra, which StageButtonClickListener sets to grid position plus one. If the
	 * extra is missing, the current round is kept.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 400) {

			if (data != null) {
				setStage(data.getIntExtra("current_stage", currentStage));
			}
		}
	}

	/**
	 * Sets up the views, tabs and listeners, and calls loadStages(2) last so that every button and
	 * fragment it touches already exists.
	 */
	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_screen_layout);

		if (LocalStorage.getInstance().shouldShowHelp()) {
			// Show the help overlay once, then clear the flag
			startActivity(new Intent(this, HelpOverlayActivity.class));
			LocalStorage.getInstance().setShowHelp(false);
		}

		handler = new Handler();
		sdkVersion = android.os.Build.VERSION.SDK_INT;

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.please_wait_generic_text));

		// Only an IllegalStateException from ad or billing setup is caught and logged; the rest of
		// onCreate still runs.
		try {

			bannerAdView = (AdView) findViewById(R.id.adView);

			// If the banner ads have been turned off, do not run the following
			// code
			if (LocalStorage.getInstance().isAdsFree()) {

				bannerAdView.setVisibility(View.GONE);
			} else {

				// Set up in-app billing
				initLicenceChecker();

				// Registers the emulator as a test device, so ad requests made from it get test
				// ads.
				AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();

                bannerAdView.loadAd(adRequest);

				// Listen for ad events
				bannerAdView.setAdListener(new MainScreenAdListener(this));
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// Custom header bar
		LinearLayout headerBar = (LinearLayout) findViewById(R.id.headerBar);

		leftButton = (ImageButton) headerBar.findViewById(R.id.buttonLeft);
		rightButton = (ImageButton) headerBar.findViewById(R.id.buttonRight);
		stageButton = (Button) headerBar.findViewById(R.id.stage_button);
		stageButton.setOnClickListener(new StageSelectClickListener(this));
		leftButton.setOnClickListener(new MainScreenOffClickListener(this));
		rightButton.setOnClickListener(new MainScreenOnClickListener(this));

		resultsTabTitle = getResources().getString(R.string.main_screen_tab1_title);
		rankingTabTitle = getResources().getString(R.string.main_screen_tab2_title);
		scorersTabTitle = getResources().getString(R.string.main_screen_tab3_title);

		tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();

		tabManager = new TabManager(this, tabHost, R.id.realtabcontent);

		tabManager.addTab(
				tabHost.newTabSpec(resultsTabTag).setIndicator(resultsTabTitle),
				ResultsFragment.class, null, false);
		tabManager.addTab(
				tabHost.newTabSpec(rankingTabTag).setIndicator(rankingTabTitle),
				RankingFragment.class, null, true);
		tabManager.addTab(
				tabHost.newTabSpec(scorersTabTag).setIndicator(scorersTabTitle),
				ScorersFragment.class, null, true);

		rankingFragment = (RankingFragment) this.getSupportFragmentManager().findFragmentByTag(
				rankingTabTag);
		resultsFragment = (ResultsFragment) this.getSupportFragmentManager().findFragmentByTag(
				resultsTabTag);
		scorersFragment = (ScorersFragment) this.getSupportFragmentManager().findFragmentByTag(
				scorersTabTag);

		if (imageQueue == null) {
			imageQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		}

		BitmapCache cache = new BitmapCache();

		imageLoader = new com.android.volley.toolbox.ImageLoader(imageQueue,
				cache);
		// Pull-to-refresh is only available on API 14 and above
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The indicator is switched on at once because the first load starts at the end of
			// onCreate.
			pullToRefresh = PullToRefreshAttacher.get(MainScreenActivity.this);
			pullToRefresh.setRefreshing(true);
		}

		refreshButton = (ImageButton) headerBar
				.findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new MainScreenRefreshClickListener(this));

		seasonButton = (Button) findViewById(R.id.seasonPickerButton);
		seasonButton.setOnClickListener(new MainScreenActionClickListener(this));

		// From API 11 the season button is shown and the refresh button is hidden; below that it
		// is the other way round.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			seasonButton.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		} else {
			seasonButton.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
		}

		// The tab titles are resized by child index 0 to 2, which follows the order in which the
		// three tabs were added.
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		tv.setTextSize(getResources().getDimension(R.dimen.tabs_text_size));
		tv = (TextView) tabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);
		tv.setTextSize(getResources().getDimension(R.dimen.tabs_text_size));
		tv = (TextView) tabHost.getTabWidget().getChildAt(2)
				.findViewById(android.R.id.title);
		tv.setTextSize(getResources().getDimension(R.dimen.tabs_text_size));

		Tracker.activityStart(this);
		AppSettings.getInstance().load();

		this.loadStages(2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome_activity_actions, menu);

		// The purchase item is removed once the ads-free flag is stored.
		if (LocalStorage.getInstance().isAdsFree()) {
			menu.removeItem(R.id.action_purchase_ads_free);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// The ad view is torn down, the timer cancelled and the request queues stopped before
		// super, so no refresh task runs against a destroyed activity.
		bannerAdView.destroy();
		stopAutoRefresh();
		requestQueue.stop();
		imageQueue.stop();
		Tracker.activityStop(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false only for items not listed here, leaving them to the framework.
		int id = item.getItemId();
		boolean isHandled = true;

		if (id == R.id.action_activate_notifications) {
			Intent activateNotifications = new Intent(this,
					ActivateNotificationsDialogActivity.class);
			startActivity(activateNotifications);
		} else if (id == R.id.action_send_feedback) {

			SupportUtils.sendFeedbackEmail(this);

		} else if (id == R.id.action_rate_app) {

			SupportUtils.openPlayStore(this);
		} else if (id == R.id.action_purchase_ads_free) {

			purchaseAdsFree();
		} else if (id == R.id.action_other_apps) {
			Intent otherAppsActivity = new Intent(this, OtherAppsActivity.class);
			startActivity(otherAppsActivity);
		} else {

			isHandled = false;
		}

		return isHandled;
	}

	@Override
	public void onPause() {
		bannerAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bannerAdView.resume();
	}

	public PullToRefreshAttacher getPullToRefreshAttacher() {
		return pullToRefresh;
	}

	@Override
	public void onRefreshComplete() {
		// The handler was created on the UI thread in onCreate, so the runnable runs there two
		// seconds after a refresh ends.
		handler.postDelayed(new RateDialogRunnable(this),
				2 * 1000);
	}

	/**
	 * Schedules RefreshTimerTask to run at once and then every 60 seconds; a call made while the
	 * timer is already running does nothing. Timer.schedule throws IllegalStateException on a
	 * cancelled Timer, which is the state stopAutoRefresh leaves behind.
	 */
	public void startAutoRefresh() {
		if (timer == null) {
			timer = new Timer();
		}

		if (!timerRunning) {
			try {
				RefreshTimerTask task = new RefreshTimerTask(this);
				timer.schedule(task, 0, 60000);
			} catch (IllegalStateException e) {
				// The timer was cancelled earlier; start a fresh one
				timer = new Timer();
				timer.schedule(new RefreshTimerTask(this), 0, 60000);
			}
		}

		timerRunning = true;
	}

	/**
	 * Also hides the progress indicator, so any season build without a live match ends the
	 * spinner. The cancelled Timer object is kept, and startAutoRefresh replaces it when needed.
	 */
	public void stopAutoRefresh() {

		hideProgress();

		if (timer != null) {
			timer.cancel();
		}
		timerRunning = false;
	}
}
