// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics).
// Sends nothing: hands out in-memory trackers (Tracker) and records activity start/stop calls
// as class names in startedActivities / stoppedActivities so a run can read them back.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static final Map<Context, GoogleAnalytics> INSTANCES = new WeakHashMap<Context, GoogleAnalytics>();

    public final List<String> startedActivities = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> stoppedActivities = Collections.synchronizedList(new ArrayList<String>());

    private GoogleAnalytics() {
    }

    /** One instance per application context. */
    public static GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        synchronized (INSTANCES) {
            GoogleAnalytics instance = INSTANCES.get(app);
            if (instance == null) {
                instance = new GoogleAnalytics();
                INSTANCES.put(app, instance);
            }
            return instance;
        }
    }

    /** A new tracker for a tracking id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A new tracker for a tracker config XML resource. */
    public Tracker newTracker(int configXmlResId) {
        // The XML is never read, unlike the SDK, which loads the tracker's settings from it.
        return new Tracker("res:" + configXmlResId);
    }

    public void reportActivityStart(Activity a) {
        startedActivities.add(a.getClass().getName());
    }

    public void reportActivityStop(Activity a) {
        stoppedActivities.add(a.getClass().getName());
    }
}
