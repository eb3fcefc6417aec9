/*
 * Shows the goals a scorer made in each match, with the scorer id taken from the extra_scorer_id
 * intent extra. onCreate reports the screen to Analytics and either hides the banner or loads it,
 * depending on isAdsFree. It then finds the scorer in LeagueSchedule and fills the list from the
 * keys of the scorer's goals-per-match map. On API 14 and up, goals are counted per match and the
 * name and logo go into a custom action bar; below that, matches are only added to the scorer. The
 * banner is paused, resumed and destroyed along with the activity.
 */
package com.renvato.liga1;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.model.Group;
import com.renvato.liga1.model.Match;
import com.renvato.liga1.model.MatchEvent;
import com.renvato.liga1.util.BitmapCache;
import com.renvato.maroc.league.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ScorerDetailsActivity extends Activity {
	/**
	 * Stays 0 when the intent has no extras and becomes -1 when the extras lack the key. Only -1
	 * skips the scorer lookup.
	 */
	private int scorerId;
	private ListView goalsList;
	private ScorerGoalsAdapter adapter;
	/**
	 * Null until the lookup by scorerId finds a group; its id is also compared with each event's
	 * group id.
	 */
	Group scorer;
	private AdView adView;

	/** Volley objects. */
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.scorer_details_activity);

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			scorerId = extras.getInt("extra_scorer_id", -1);
		}

		// Enable tracking via Google Analytics.
		Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
		tracker.setScreenName("scorer details");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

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
		}catch(IllegalStateException exception) {
			exception.printStackTrace();
		}

		// Initialize request queue if not already instantiated.
		if(requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// The image loader shares this queue, so stopping it in onDestroy also ends pending logo
		// loads.
		final BitmapCache cache = new BitmapCache();
		this.imageLoader = new ImageLoader(requestQueue, cache);
		this.goalsList = (ListView)findViewById(R.id.scorerGoalsInMatchesList);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = this.getActionBar();
			if(actionBar != null) {
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				LayoutInflater inflator = LayoutInflater.from(this);
				View view = inflator.inflate(R.layout.abar_layout, null);
				// An id of -1 leaves the action bar with the inflated layout's default title and
				// icon.
				if(scorerId != -1) {
					this.scorer = LeagueSchedule.getInstance().findGroup(scorerId);
					if(scorer != null) {
						ArrayList matches = LeagueSchedule.getInstance().findMatchesForTeam(scorer);
						// For each of the team's matches, counts the events that are not own goals
						// and whose group id equals the scorer's id. For example, with scorer id
						// 7, events for ids 7, 7 (own goal) and 9 give 1. A count of 0 is stored
						// too, so every match becomes a key.
						for(int i = 0; i < matches.size(); i++) {
							Match matchTemp = (Match)matches.get(i);
							int nrOfGoals = 0;
							ArrayList events = matchTemp.getEvents();
							for(int j = 0; j < events.size(); j++) {
								MatchEvent event = (MatchEvent)events.get(j);
								if((!event.isOwnGoal()) && (scorer.getId() == event.getGroupId())) {
									nrOfGoals++;
								}
							}
							scorer.setGoals(matchTemp, nrOfGoals);
						}
						((TextView)view.findViewById(R.id.title)).setText(scorer.getName());
						((NetworkImageView)view.findViewById(R.id.abar_icon)).setImageUrl(scorer.getTeam().getLogoUrl(), imageLoader);
						// The list is filled only when LeagueSchedule has a per-team match table,
						// but its rows come from the scorer's goals-per-match keys.
						if(LeagueSchedule.getInstance().getMatchesByTeam() != null) {
							this.adapter = new ScorerGoalsAdapter(this, this, new ArrayList(scorer.getGoalsPerMatch().keySet()));
							if(goalsList != null) {
								goalsList.setAdapter(adapter);
							}
						}
					}
				}
				// The custom view is set even when no scorer was found, so the bar then shows the
				// layout defaults.
				actionBar.setCustomView(view);
			}
		}else {
			// Below API 14 there is no custom action bar and goals are not counted here; matches
			// are only added to the scorer with addMatch.
			if(scorerId != -1) {
				this.scorer = LeagueSchedule.getInstance().findGroup(scorerId);
				if(scorer != null) {
					ArrayList matches = LeagueSchedule.getInstance().findMatchesForTeam(scorer);
					for(int i = 0; i < matches.size(); i++) {
						Match matchTemp = (Match)matches.get(i);
						scorer.addMatch(matchTemp);
					}
					if(LeagueSchedule.getInstance().getMatchesByTeam() != null) {
						this.adapter = new ScorerGoalsAdapter(this, this, new ArrayList(scorer.getGoalsPerMatch().keySet()));
						if(goalsList != null) {
							goalsList.setAdapter(adapter);
						}
					}
				}
			}
		}

		// scorer stays null when the id was missing or not found, so no player event is sent in
		// that case.
		if(this.scorer != null) {
			// Track the selected scorer.
			tracker.send(new HitBuilders.EventBuilder().setCategory("player").setAction("selected").setLabel(this.scorer.getName()).build());
		}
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
