// Replacement for ActionBar-PullToRefresh's attacher (obfuscated name d), one per Activity.
// Holds the refreshing state; every PullToRefreshLayout attached to it shows its progress header
// while refreshing and hides it otherwise. Written from scratch, no header/action-bar effects.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class d {
    private final Set<PullToRefreshLayout> layouts =
            Collections.newSetFromMap(new WeakHashMap<PullToRefreshLayout, Boolean>());
    private volatile boolean refreshing;

    private d() {
    }

    /** Creates an attacher for the activity. */
    public static d a(Activity activity) {
        return new d();
    }

    /** Sets the refreshing state and updates every attached layout. */
    public void a(boolean refreshing) {
        this.refreshing = refreshing;
        List<PullToRefreshLayout> copy;
        synchronized (layouts) {
            copy = new ArrayList<PullToRefreshLayout>(layouts);
        }
        for (PullToRefreshLayout layout : copy) {
            layout.updateHeader();
        }
    }

    /** Refresh complete: same as a(false). */
    public void c() {
        a(false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    void addLayout(PullToRefreshLayout layout) {
        synchronized (layouts) {
            layouts.add(layout);
        }
    }

    void removeLayout(PullToRefreshLayout layout) {
        synchronized (layouts) {
            layouts.remove(layout);
        }
    }
}
