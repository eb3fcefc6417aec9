/*
 * Volley success listener for MainScreenActivity's league request. It parses the response string
 * as JSON into a League, publishes the league and its seasons to LeagueSchedule, and saves the
 * league in LocalStorage under "current_league". It then makes sure a season is chosen, updates
 * the season button and asks the activity to load stage matches. A null response does nothing.
 */
package com.renvato.liga1;

import com.android.volley.Response;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.model.League;
import com.renvato.liga1.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class LeagueFetchCallback implements Response.Listener{

    final MainScreenActivity activity;
    /**
     * Not used here except to pass it unchanged to loadStageMatches.
     */
    final int cacheMode;

    LeagueFetchCallback(final MainScreenActivity activity, final int cacheMode){
        this.activity = activity;
        this.cacheMode = cacheMode;
    }

    @Override
    public void onResponse(Object o) {

        if (o != null) {
            AppLogger.log("MainScreenActivity", "[Backend] Get league request successful : " + (String) o);
            System.out.println((String) o);

            JSONObject object;
            League league = null;

            try {
                object = new JSONObject((String) o);
                league = new League(object);

                if (league != null) {
                    LeagueSchedule.getInstance().setLeague(league);
                    LeagueSchedule.getInstance().setSeasons(league.getSeasons());
                    LocalStorage.getInstance().save("current_league", league);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // -1 means no season has been chosen yet, so the schedule's default season is used.
            // After a JSON error these steps still run with whatever league LeagueSchedule already
            // holds.
            if(activity.selectedSeason == -1){
                activity.selectedSeason = LeagueSchedule.getInstance().getDefaultSeasonId();
            }

            if(activity.seasonButton != null){
                activity.seasonButton.setText(LeagueSchedule.getInstance().getSeason(activity.selectedSeason).getName());
            }

            activity.loadStageMatches(290, activity.selectedSeason, cacheMode);

        }
    }
}
