/*
 * Holds the seven views of a scorer_goals_list_item row. ScorerGoalsAdapter fills it once at
 * inflation and reuses it for recycled rows.
 */
package com.renvato.liga1;

import android.widget.LinearLayout;
import android.widget.TextView;

class ScorerGoalsViewHolder {
    TextView goalsCount;
    TextView gameWeekNumber;
    TextView homeTeamName;
    TextView awayTeamName;
    LinearLayout resultLayout;
    TextView homeTeamScore;
    TextView awayTeamScore;
}
