// Stand-in for Google Analytics (obfuscated entry point com.google.android.gms.a.c).
// Sends nothing: hands out in-memory trackers (class m) and records activity start/stop calls
// as class names in startedActivities / stoppedActivities so a run can read them back.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class c {
    private static final Map<Context, c> INSTANCES = new WeakHashMap<Context, c>();

    public final List<String> startedActivities = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> stoppedActivities = Collections.synchronizedList(new ArrayList<String>());

    private c() {
    }

    /** One instance per application context. */
    public static c a(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        synchronized (INSTANCES) {
            c instance = INSTANCES.get(app);
            if (instance == null) {
                instance = new c();
                INSTANCES.put(app, instance);
            }
            return instance;
        }
    }

    /** A new tracker for a tracking id. */
    public m a(String trackingId) {
        return new m(trackingId);
    }

    /** A new tracker for a tracker config XML resource. */
    public m a(int configXmlResId) {
        return new m("res:" + configXmlResId);
    }

    public void reportActivityStart(Activity a) {
        startedActivities.add(a.getClass().getName());
    }

    public void reportActivityStop(Activity a) {
        stoppedActivities.add(a.getClass().getName());
    }
}
