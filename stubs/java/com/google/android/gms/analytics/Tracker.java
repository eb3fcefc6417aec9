// Stand-in for a Google Analytics tracker (com.google.android.gms.analytics.Tracker).
// Sends nothing: send(Map) stores a copy of each hit in the public list "hits", adding the current
// screen name (set with setScreenName) under "&cd" when one is set.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String trackingId;
    private volatile String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the current screen name. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records a copy of the hit. */
    public void send(Map<String, String> hit) {
        Map<String, String> copy = new LinkedHashMap<String, String>();
        if (hit != null) {
            copy.putAll(hit);
        }
        String screen = screenName;
        if (screen != null && !copy.containsKey("&cd")) {
            copy.put("&cd", screen);
        }
        hits.add(copy);
    }
}
