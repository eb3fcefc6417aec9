/*
 * Grid adapter for ActivateNotificationsDialogActivity that shows each team from the given list as
 * a button with a logo and a name. getView inflates a new cell at a fixed size or reuses a
 * recycled one, then loads the logo through the activity's imageLoader. It picks the background
 * from the team's selected flag and attaches a TeamButtonClickListener for that team. getItem and
 * getItemId return null and 0 for every position, so callers cannot look items up through them.
 */
package com.renvato.liga1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renvato.liga1.model.Team;
import com.renvato.maroc.league.R;

import java.util.ArrayList;

class TeamGridAdapter extends BaseAdapter {
	final ActivateNotificationsDialogActivity activity;
    private Context context;
    private final ArrayList teams;

    public TeamGridAdapter(ActivateNotificationsDialogActivity activity, Context context, ArrayList teams) {
    	this.activity = activity;
        this.context = context;
        this.teams = teams;
    }

    public int getCount() {
        return teams.size();
    }

    public Object getItem(int position) {
    	return null;
    }

    public long getItemId(int position) {
    	return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        TextView teamName;
        NetworkImageView logoView;

        if(convertView == null) {
            gridView = new View(context);
            gridView = inflater.inflate(R.layout.select_team_grid_button, null);
            // The cell size comes from the team_grid_width and team_grid_height dimensions,
            // truncated from float to int pixels.
            gridView.setLayoutParams(new AbsListView.LayoutParams((int)this.activity.getResources().getDimension(R.dimen.team_grid_width), (int)this.activity.getResources().getDimension(R.dimen.team_grid_height)));
        }else {
            // A recycled cell is reused as it is, so every per-team value below is set again to
            // replace the previous team's values.
            gridView = convertView;
        }

        if(teams != null) {
        	Team item = (Team)teams.get(position);
            LinearLayout button = (LinearLayout)gridView.findViewById(R.id.gridButtonLayout);

            logoView = (NetworkImageView)gridView.findViewById(R.id.teamLogo);
            logoView.setImageUrl(item.getLogoUrl(), this.activity.imageLoader);

            teamName = (TextView)gridView.findViewById(R.id.teamName);
            teamName.setText(item.getName());

            // The background is set in both branches, so a recycled cell never keeps another
            // team's highlight.
            if(item.isSelected()) {
            	gridView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.select_stage_current_button_selector));
            }else {
            	gridView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.select_stage_button_selector));
            }

            // On button click, handle the selected team.
            button.setOnClickListener(new TeamButtonClickListener(this, item));
        }
        return gridView;
    }
}
