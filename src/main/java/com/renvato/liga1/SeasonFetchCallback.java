/*
 * Volley listener for one season's data on MainScreenActivity. It parses the response into a
 * Season, overwrites its id with the requested one, and saves it in LocalStorage under
 * "current_season" plus that id. It then passes the season to handleSeasonData and ends the
 * progress and refresh state. A null response only hides progress.
 */
package com.renvato.liga1;

import com.android.volley.Response;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.model.Season;
import com.renvato.liga1.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class SeasonFetchCallback implements Response.Listener{
    final MainScreenActivity activity;
    /**
     * The requested season id, set on every Season handed on, including the empty one built after
     * a JSON error.
     */
    final int seasonId;

    SeasonFetchCallback(final MainScreenActivity activity, final int id){
        this.activity = activity;
        seasonId = id;
    }

    @Override
    public void onResponse(Object o) {

        if (o == null) {
            activity.hideProgress();
        } else {
            AppLogger.log("MainScreenActivity", "[Backend] Get season request successful : " + (String) o);
            System.out.println((String) o);

            JSONObject object;
            Season season = null;

            try {
                object = new JSONObject((String) o);

                if (object != null) {

                    season = new Season(object);
                    season.setId(seasonId);

                    if (season != null) {
                        // Example: seasonId 5 is saved under the key "current_season5".
                        LocalStorage.getInstance().save("current_season" + String.valueOf(seasonId), season);
                    }
                }

                activity.handleSeasonData(season);

            } catch (JSONException e) {
                // After a JSON error, an empty Season with the requested id is still passed on, so
                // the activity always receives a season. Nothing is saved in this case.
                season = new Season();
                season.setId(seasonId);

                activity.handleSeasonData(season);
                e.printStackTrace();
            }

            // Runs after both success and a JSON error: progress is hidden and the refresh is
            // marked complete.
            activity.hideProgress();
            activity.onRefreshComplete();
        }
    }
}
