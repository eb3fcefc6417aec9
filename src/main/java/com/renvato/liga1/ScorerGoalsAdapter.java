/*
 * List adapter for a scorer's detail screen. Each row is one Match from the list given at
 * construction. A row shows the goals the activity's scorer made in that match, the round number,
 * both teams and their goals. The scorer's own team is shown in bold with the winning-team color
 * and the other side in normal dark grey. Every row gets the same result background, and rows
 * alternate between white and the dashboard color. Views are reused through a
 * ScorerGoalsViewHolder stored in each view's tag.
 */
package com.renvato.liga1;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.liga1.model.Match;
import com.renvato.maroc.league.R;

import java.util.List;

class ScorerGoalsAdapter extends BaseAdapter {

    final ScorerDetailsActivity activity;
    /**
     * Elements are cast to Match in getView.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;

    public ScorerGoalsAdapter(final ScorerDetailsActivity activity, Context context, List items) {
        this.activity = activity;
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? -1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ScorerGoalsViewHolder holder;

        // Only new rows are inflated; a recycled view brings its holder back from the tag.
        if(view == null){
            holder = new ScorerGoalsViewHolder();

            view = inflater.inflate( R.layout.scorer_goals_list_item, null);
            holder.goalsCount = (TextView) view.findViewById(R.id.scorerNumberOfGoals);
            holder.gameWeekNumber = (TextView) view.findViewById(R.id.gameWeekNumber);
            holder.homeTeamName = (TextView) view.findViewById(R.id.homeTeamName);
            holder.awayTeamName = (TextView) view.findViewById(R.id.awayTeamName);
            holder.resultLayout = (LinearLayout)view.findViewById(R.id.matchResultLayout);
            holder.homeTeamScore = (TextView)view.findViewById(R.id.homeTeamScore);
            holder.awayTeamScore = (TextView)view.findViewById(R.id.awayTeamScore);

            view.setTag(holder);
        }
        else{
            holder = (ScorerGoalsViewHolder) view.getTag();
        }

        if(items != null && position < items.size()) {
            Match match = (Match)items.get(position);

            if(match != null){
                // The goal count is found with the Match as a map key, so the lookup depends on
                // Match's equals and hashCode.
                if(activity.scorer != null && activity.scorer.getGoalsPerMatch() != null &&
                        activity.scorer.getGoalsPerMatch().containsKey(match)){
                    // Example: 2 goals gives "2 " followed by the goals label.
                    holder.goalsCount.setText(activity.scorer.getGoalsPerMatch().get(match) + " " +
                            activity.getResources().getString(R.string.scorer_detail_goals_label));
                }

                if(match.getWeek() != null){
                    // The row shows the round number of the match's week.
                    holder.gameWeekNumber.setText(String.valueOf(match.getWeek().getRoundNumber()));
                }

                if(match.getHomeTeam() != null){
                    holder.homeTeamName.setText(match.getHomeTeam().getName());
                    // Goals are shown as plain numbers through String.valueOf.
                    holder.homeTeamScore.setText(String.valueOf(match.getHomeGoals()));

                    // Compares the scorer's team id with the match's home team id; the away side
                    // is checked the same way below. A reused row is reset for the other team.
                    if(activity.scorer.getTeam().getId() == match.getHomeTeamId()){
                        holder.homeTeamName.setTypeface(null, Typeface.BOLD);
                        holder.homeTeamName.setTextColor(activity.getResources().getColor(R.color.team_matches_winning_team_color));
                    }
                    else{
                        holder.homeTeamName.setTypeface(null, Typeface.NORMAL);
                        holder.homeTeamName.setTextColor(activity.getResources().getColor(R.color.custom_dark_grey));
                    }
                }

                if(match.getAwayTeam() != null){
                    holder.awayTeamName.setText(match.getAwayTeam().getName());
                    holder.awayTeamScore.setText(String.valueOf(match.getAwayGoals()));

                    if(activity.scorer.getTeam().getId() == match.getAwayTeamId()){
                        holder.awayTeamName.setTypeface(null, Typeface.BOLD);
                        holder.awayTeamName.setTextColor(activity.getResources().getColor(R.color.team_matches_winning_team_color));
                    }
                    else{
                        holder.awayTeamName.setTypeface(null, Typeface.NORMAL);
                        holder.awayTeamName.setTextColor(activity.getResources().getColor(R.color.custom_dark_grey));
                    }
                }

                // setBackground exists only from API 16 (JELLY_BEAN), so older versions use
                // setBackgroundDrawable for the same drawable.
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.resultLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_edges_won_score));
                }
                else{
                    holder.resultLayout.setBackground(activity.getResources().getDrawable(R.drawable.rounded_edges_won_score));
                }
            }

            // Odd positions get the dashboard color and even positions white: row 0 is white, row
            // 1 dashboard, row 2 white. Both colors are set explicitly, so a recycled row never
            // keeps the other stripe.
            if (position % 2 == 1) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.dashboard_bg_color));
            } else {
                view.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }
        else{
            view = null;
        }

        return view;
    }
}
