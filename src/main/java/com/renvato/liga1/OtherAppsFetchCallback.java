/*
 * Volley listener that turns the other-apps JSON array response into OtherApp entries on
 * OtherAppsActivity. It replaces activity.items, then for each entry that parses it hides the
 * progress bar, shows the list and notifies the adapter.
 */
package com.renvato.liga1;

import android.view.View;

import com.android.volley.Response;
import com.renvato.liga1.model.OtherApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OtherAppsFetchCallback implements Response.Listener{
    final OtherAppsActivity activity;

    OtherAppsFetchCallback(final OtherAppsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        populateApps((JSONArray) o);
    }

    public void populateApps(JSONArray response){
        OtherApp otherApp;
        JSONObject jObj;

        // A null response leaves items, the progress bar and the list as they were.
        if(response != null) {
            activity.items = new ArrayList(response.length());

            for(int i = 0; i < response.length(); i++){
                // A malformed element is printed and skipped, and later elements still load. The
                // visibility changes happen only once an entry parses, so an empty array keeps the
                // progress bar showing.
                try {
                    jObj = response.getJSONObject(i);
                    otherApp = new OtherApp(jObj);
                    activity.items.add(otherApp);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
