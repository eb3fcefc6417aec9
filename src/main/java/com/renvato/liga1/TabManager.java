/*
 * Switches a TabHost between fragments shown in one container, and keeps one TabInfo per tab tag.
 * addTab reuses a fragment already in the FragmentManager under the tag, such as one restored
 * after recreation, or creates and adds a new one. It can also detach the fragment, and it commits
 * at once. onTabChanged detaches the current tab's fragment, attaches or creates the new one, and
 * reports the tab tag as a screen view to Analytics. A tab must be added through addTab before the
 * TabHost switches to it.
 */
package com.renvato.liga1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity activity;
    private final TabHost tabHost;
    private final int containerId;
    private final HashMap tabs = new HashMap();
    TabInfo currentTab;

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        // Registering here routes every later tab switch through onTabChanged.
        this.tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class className, Bundle args, boolean detach) {
        tabSpec.setContent(new TabContentFactory(this.activity));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, className, args);

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        info.fragment = this.activity.getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        if(info.fragment == null) {
            info.fragment = Fragment.instantiate(this.activity, info.clazz.getName(), info.args);
            ft.add(this.containerId, info.fragment, info.tag);
        }
        // A detached fragment stays in the manager without a view, so a caller passes false only
        // for the tab that should show first.
        if(detach) {
        	ft.detach(info.fragment);
        }
        ft.commit();
        // Executing at once means the fragment can be found by tag as soon as addTab returns.
        this.activity.getSupportFragmentManager().executePendingTransactions();

        this.tabs.put(tag, info);
        this.tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = (TabInfo)this.tabs.get(tabId);
        // Reselecting the current tab does nothing. So does an unknown tag while no tab is
        // current, because both values are then null.
        if(this.currentTab == newTab) {
        	return;
        }

        // The old fragment is detached and the new one attached in a single transaction, so the
        // container never holds both.
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        if(this.currentTab != null) {
            if(this.currentTab.fragment != null) {
            	ft.detach(this.currentTab.fragment);
            }
        }
        if(newTab != null) {
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(this.activity, newTab.clazz.getName(), newTab.args);
                ft.add(this.containerId, newTab.fragment, newTab.tag);
            } else {
                ft.attach(newTab.fragment);
            }
        }

        this.currentTab = newTab;
        ft.commit();
        this.activity.getSupportFragmentManager().executePendingTransactions();

        // Each switch that gets past the check above is logged, with the tab tag as the screen
        // name.
        Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName(newTab.tag);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
