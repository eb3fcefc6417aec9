/*
 * Application subclass that registers itself as the process-wide instance in onCreate. It sets up
 * Parse with the local datastore and keys from resources, and starts a background push
 * subscription. Analytics trackers are created lazily, one per TrackerType, and cached for the
 * life of the process.
 */
package com.renvato.liga1;

import android.app.Application;

import com.renvato.maroc.league.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParsePush;

import java.util.HashMap;

public class Liga1Application extends Application {

    private static Liga1Application instance;

    /**
     * Raw map from TrackerType to Tracker. Only getTracker reads or writes it, and it does so
     * while holding this instance's lock.
     */
    HashMap trackers = new HashMap();

    /**
     * Returns null until onCreate has run.
     */
    public static Liga1Application getInstance(){
        return instance;
    }

    /**
     * The first call for a type builds its tracker: APP_TRACKER from the analytics_property_id
     * string, any other type from the global_tracker XML configuration. Later calls return the
     * cached tracker.
     */
    public synchronized Tracker getTracker(TrackerType trackerID) {

        if (!trackers.containsKey(trackerID)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

	    Tracker tracker;
            if (trackerID == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker(getResources().getString(R.string.analytics_property_id));
            } 
		else {
                tracker = analytics.newTracker(R.xml.global_tracker);
		    }
		
            trackers.put(trackerID, tracker);
        }
        return (Tracker) trackers.get(trackerID);
    }

    @Override
    public void onCreate(){
        super.onCreate();
	instance = this;

        Parse.enableLocalDatastore(this);
        Parse.initialize(this, getResources().getString(R.string.parse_application_key), getResources().getString(R.string.parse_client_key));

        // An IllegalArgumentException from the subscribe call is caught and ignored, so startup
        // continues without that subscription.
        try{
            ParsePush.subscribeInBackground("", new PushSubscribeCallback(this));
        }
        catch(IllegalArgumentException iae){

        }
    }
}
