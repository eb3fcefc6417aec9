// Stand-in for a Google Analytics tracker (obfuscated com.google.android.gms.a.m).
// Sends nothing: a(Map) stores a copy of each hit in the public list "hits", adding the current
// screen name (set with a(String)) under "&cd" when one is set.
package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class m {
    public final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final String trackingId;
    private volatile String screenName;

    m(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the current screen name. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Records a copy of the hit. */
    public void a(Map<String, String> hit) {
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
