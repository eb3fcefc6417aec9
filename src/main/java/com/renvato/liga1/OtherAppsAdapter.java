/*
 * ListView adapter over OtherAppsActivity.items. It reads the list through the activity on each
 * call, so replacing activity.items and calling notifyDataSetChanged shows the new entries. Each
 * row is inflated from element_other_app once and later reused through an OtherAppViewHolder kept
 * in the view's tag.
 */
package com.renvato.liga1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renvato.liga1.model.OtherApp;
import com.renvato.maroc.league.R;

import java.util.ArrayList;

class OtherAppsAdapter extends BaseAdapter{

    final OtherAppsActivity activity;

    OtherAppsAdapter(final OtherAppsActivity activity){
        this.activity = activity;

        // Makes sure the list is non-null, so getCount works before any fetch finishes. A list
        // that already exists is kept.
        if(activity.items == null){
            activity.items = new ArrayList(0);
        }
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions outside the list return null instead of throwing.
        return (i >=0 && i < activity.items.size()) ? activity.items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        OtherAppViewHolder holder;

        if(view == null){
            // Only new rows are inflated; recycled views already carry their holder in the tag.
            view = View.inflate(activity, R.layout.element_other_app, null);

            holder = new OtherAppViewHolder();

            holder.iconView = (NetworkImageView) view.findViewById(R.id.iconImageView);
            holder.titleView = (TextView) view.findViewById(R.id.titleTextView);
            holder.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);

            view.setTag(holder);
        }
        else{
            holder = (OtherAppViewHolder) view.getTag();
        }

        OtherApp otherApp = (OtherApp)activity.items.get(i);

        // The icon URL is a fixed base address plus the app's icon path, loaded through the
        // activity's shared imageLoader.
        holder.iconView.setImageUrl("http://www.studio.example/clients/otherApps/android/" + otherApp.getIconPath(), activity.imageLoader);
        holder.titleView.setText(otherApp.getTitle());
        holder.descriptionView.setText(otherApp.getDescription());

        return view;
    }
}
