// Replacement for ActionBar-PullToRefresh's PullToRefreshAttacher, one per Activity.
// Holds the refreshing state; every PullToRefreshLayout attached to it shows its progress header
// while refreshing and hides it otherwise. Written from scratch, no header/action-bar effects.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class PullToRefreshAttacher {
    /** Called with the PullToRefreshLayout when a pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    private final Set<PullToRefreshLayout> layouts =
            Collections.newSetFromMap(new WeakHashMap<PullToRefreshLayout, Boolean>());
    private volatile boolean refreshing;

    private PullToRefreshAttacher() {
    }

    /** Creates an attacher for the activity. */
    public static PullToRefreshAttacher get(Activity activity) {
        return new PullToRefreshAttacher();
    }

    /** Sets the refreshing state and updates every attached layout. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        List<PullToRefreshLayout> copy;
        synchronized (layouts) {
            copy = new ArrayList<PullToRefreshLayout>(layouts);
        }
        for (PullToRefreshLayout layout : copy) {
            layout.updateHeader();
        }
    }

    /** Same as setRefreshing(false). */
    public void setRefreshComplete() {
        setRefreshing(false);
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
