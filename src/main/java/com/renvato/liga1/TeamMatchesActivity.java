/*
 * Shows one team's fixtures in three tabs (all, home and away), with the team's table row above
 * them when a position is given. onCreate reads the team id and table stats from the extras and
 * sets up the banner unless isAdsFree is true. It adds the three fragment tabs through TabManager
 * with only the first one attached, then looks up the added fragments by tag. On API 14 and up it
 * puts the team's short name and logo into a custom action bar and fills in the team header. It
 * ends by trimming the CacheManager cache, and the banner follows the activity's pause, resume and
 * destroy.
 */
package com.renvato.liga1;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.fixtures.AllMatchesFragment;
import com.renvato.liga1.fixtures.HomeMatchesFragment;
import com.renvato.liga1.fixtures.TeamMatchesFragment;
import com.renvato.liga1.helper.CacheManager;
import com.renvato.liga1.model.Team;
import com.renvato.liga1.util.BitmapCache;
import com.renvato.maroc.league.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TeamMatchesActivity extends InterstitialBaseActivity {
    private AdView adView;
    /**
     * Stays 0 when the intent has no extras and becomes -1 when the extras lack the id. Only -1
     * skips the team lookup.
     */
    private int teamId;
    /**
     * The titles are static but are read again from resources on every onCreate.
     */
    private static String allTabTitle = "";
	private static String homeTabTitle = "";
	private static String awayTabTitle = "";
	/**
	 * Each tag names both a tab and its fragment, so findFragmentByTag with it returns that tab's
	 * fragment.
	 */
	private static String allTabTag = "tab_all";
	private static String homeTabTag = "tab_home";
	private static String awayTabTag = "tab_away";

	private TabHost tabHost;
	private TabManager tabManager;
	private AllMatchesFragment allFragment;
    private HomeMatchesFragment homeFragment;
    private TeamMatchesFragment awayFragment;

    /** Volley objects. */
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

    @TargetApi(11)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.team_matches_layout);

        Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Initialize main team fields.
			teamId = extras.getInt("extra_team_id", -1);
			int teamPosition = extras.getInt("extra_team_position", 0);
			// A position of 0, which is also the default when the extra is missing, hides the
			// whole stats header.
			if(teamPosition == 0) {
				LinearLayout headerView = (LinearLayout)findViewById(R.id.teamScoreHeaderLayout);
				headerView.setVisibility(View.GONE);
			}else {
				((TextView)this.findViewById(R.id.teamPositon)).setText(String.valueOf(extras.getInt("extra_team_position", 0)));
				((TextView)this.findViewById(R.id.teamNrOfMatches)).setText(String.valueOf(extras.getInt("extra_team_matches", 0)));
				((TextView)this.findViewById(R.id.teamMatchesEqual)).setText(String.valueOf(extras.getInt("extra_team_draws", 0)));
				((TextView)this.findViewById(R.id.teamMatchesWon)).setText(String.valueOf(extras.getInt("extra_team_victories", 0)));
				((TextView)this.findViewById(R.id.teamMatchesLost)).setText(String.valueOf(extras.getInt("extra_team_loses", 0)));
				((TextView)this.findViewById(R.id.teamNrPoints)).setText(String.valueOf(extras.getInt("extra_team_points", 0)));
				((TextView)this.findViewById(R.id.teamGoals)).setText(String.valueOf(extras.getInt("extra_team_scored_goals", 0)) + " - " + String.valueOf(extras.getInt("extra_team_rec_goals")));
			}

			// Add the "+" or "-" sign for team/goals ratio.
			int teamTruth = extras.getInt("extra_team_truth", 0);
			// Only positive values get a sign, because negative ones already print their minus.
			// For example, 3 shows "(+3)", -2 shows "(-2)" and 0 shows "(0)". This text is set
			// even when the header is hidden.
			String sign = "";
			if(teamTruth > 0) {
				sign = "+";
			}
			((TextView)this.findViewById(R.id.teamTruth)).setText("(" + sign + teamTruth + ")");
		}

		try {
	        // Look up the AdView as a resource and load a request.
			adView = (AdView)this.findViewById(R.id.adView);
			if(LocalStorage.getInstance().isAdsFree()) {
    			adView.setVisibility(View.GONE);
    		}else {
    	        // The emulator is registered as a test device, so ads requested there are test
    	        // ads.
    	        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    	        adView.loadAd(adRequest);
    		}
		}catch(IllegalStateException e) {
			e.printStackTrace();
		}

		this.allTabTitle = this.getResources().getString(R.string.team_screen_tab1_title);
        this.homeTabTitle = this.getResources().getString(R.string.team_screen_tab2_title);
        this.awayTabTitle = this.getResources().getString(R.string.team_screen_tab3_title);

        this.tabHost = (TabHost)findViewById(R.id.tabHost);
        // setup() is required before adding tabs to a TabHost obtained with findViewById.
        this.tabHost.setup();
        this.tabManager = new TabManager(this, tabHost, R.id.realtabcontent);

        // Only the all tab is left attached, so it is the one visible when the screen opens; the
        // home and away fragments are added but detached.
        this.tabManager.addTab(this.tabHost.newTabSpec(allTabTag).setIndicator(allTabTitle), AllMatchesFragment.class, null, false);
        this.tabManager.addTab(this.tabHost.newTabSpec(homeTabTag).setIndicator(homeTabTitle), HomeMatchesFragment.class, null, true);
        this.tabManager.addTab(this.tabHost.newTabSpec(awayTabTag).setIndicator(awayTabTitle), TeamMatchesFragment.class, null, true);

        // Cache the fragments in order to access them when user changes from one to the other.
        allFragment = (AllMatchesFragment)this.getSupportFragmentManager().findFragmentByTag(this.allTabTag);
        homeFragment = (HomeMatchesFragment)this.getSupportFragmentManager().findFragmentByTag(this.homeTabTag);
        awayFragment = (TeamMatchesFragment)this.getSupportFragmentManager().findFragmentByTag(this.awayTabTag);

        // Set up the Volley to fetch data.
		// Initialize request queue if not already instantiated.
		if(requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}

		final BitmapCache cache = new BitmapCache();
		// The image loader shares the single queue, which onDestroy stops.
		this.imageLoader = new ImageLoader(requestQueue, cache);
		// Below API 14 the action bar is not customised, and the team name and logo in the header
		// are not filled in either.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = this.getActionBar();
			if(actionBar != null) {
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				LayoutInflater inflator = LayoutInflater.from(this);
				View view = inflator.inflate(R.layout.abar_layout, null);
				// An id of -1, or a team that is not found, leaves the bar title and the team
				// header at their layout defaults.
				if(teamId != -1) {
					Team team = LeagueSchedule.getInstance().findTeam(teamId);
					if(team != null) {
						((TextView)view.findViewById(R.id.title)).setText(team.getShortName());
						((TextView)this.findViewById(R.id.teamName)).setText(team.getName());
						// The header logo and the action-bar icon load the same URL through the
						// same loader.
						NetworkImageView logoView = (NetworkImageView)this.findViewById(R.id.teamLogo);
						logoView.setImageUrl(team.getLogoUrl(), imageLoader);
						((NetworkImageView)view.findViewById(R.id.abar_icon)).setImageUrl(team.getLogoUrl(), imageLoader);
					}
				}
				actionBar.setCustomView(view);
			}
		}

		// Trim cache.
		CacheManager.getInstance().trimCache();
    }

	@Override
	public void onDestroy() {
		// Requires the layout to contain R.id.adView, since adView is used directly here and in
		// onPause and onResume.
		adView.destroy();
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The banner is paused before the superclass call and resumed after it, so it does not
		// refresh while the activity is in the background.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}
}
