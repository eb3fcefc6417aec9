// Replacement for ActionBar-PullToRefresh's refresh-started listener (obfuscated name j).
// a(view) is called with the PullToRefreshLayout when a pull starts a refresh.
package uk.co.senab.actionbarpulltorefresh.library;

import android.view.View;

public interface j {
    void a(View view);
}
