/*
 * Lets the user choose which teams send push notifications, using Parse channels named
 * "t_<teamId>". onCreate gets the teams from LeagueSchedule and works out the current
 * subscriptions from the installation's "channels" list. It marks the matching Team objects as
 * selected, saves that selection to LocalStorage, and gives allTeams to a TeamGridAdapter along
 * with select-all and select-none listeners. On back press, applySelection compares the stored
 * selection with the subscriptions and sets subscribed flags on the Team objects. When nothing is
 * subscribed and every team is selected, it adds all channels at once through saveChannels
 * instead.
 */
package com.renvato.liga1;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.e.LocalStorage;
import com.renvato.liga1.model.Team;
import com.renvato.liga1.util.BitmapCache;
import com.renvato.maroc.league.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.List;

public class ActivateNotificationsDialogActivity extends InterstitialBaseActivity {

    ImageLoader imageLoader;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * All teams from LeagueSchedule. When this is null, onCreate sets up no grid, channels or
     * listeners.
     */
    ArrayList<Team> allTeams;
    /**
     * The user's selection, mirrored to LocalStorage by onCreate and storeSelection.
     */
    ArrayList<Team> selectedTeams;
    /**
     * Teams whose ids match a push channel; each loadSubscribedTeams call builds this list again
     * from scratch.
     */
    private ArrayList<Team> subscribedTeams;

    CheckBox selectAllCheckBox;
    CheckBox selectNoneCheckBox;

    /**
     * Takes the text after the first underscore of each channel as a team id and looks it up in
     * allTeams. For example, "t_12" gives 12, which gives the team with id 12. A suffix that is
     * not a number is skipped, and an id with no team in allTeams adds nothing. Any other
     * exception, such as a null channel list or a null allTeams, is printed. The list then keeps
     * whatever was added before the failure.
     */
    public void loadSubscribedTeams() {
        //load the teams subscribed through push channels
        try {
            ParseInstallation pi = ParseInstallation.getCurrentInstallation();
            List<String> channels = pi.getList("channels");
            subscribedTeams = new ArrayList<Team>();

            for (String channel : channels) {
                String channelId = channel.substring(channel.indexOf("_") + 1);

                try {
                    int id = Integer.valueOf(channelId).intValue();

                    for (Team team : allTeams) {
                        if (team.getId() == id) {
                            subscribedTeams.add(team);
                            break;
                        }
                    }
                } catch (NumberFormatException nfe) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One "t_<id>" name per team in allTeams, built in onCreate; saveChannels adds all of them at
     * once.
     */
    private ArrayList<String> channels;

    /**
     * Logs a "selectAll" event, then adds every name in channels to the installation's "channels"
     * list and saves it in the background. addAllUnique keeps existing entries and skips
     * duplicates. The save result goes to ChannelsSaveCallback, so only exceptions thrown before
     * the background save starts reach the catch and log "selectAllFail".
     */
    public void saveChannels(){
        try {
            Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder().setCategory("notifications").setAction("selectAll").build());
            ParseInstallation pi = ParseInstallation.getCurrentInstallation();
            pi.addAllUnique("channels", channels);
            pi.saveInBackground(new ChannelsSaveCallback(this));
        }
        catch(Exception e){
            Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder().setCategory("notifications").setAction("selectAllFail").build());
        }
    }

    /**
     * Compares the stored selection with the current subscriptions and flags each team:
     * setSubscribed(true) for newly selected teams, false for dropped ones. Does nothing while
     * allTeams is null: the grid then had no teams to choose from.
     */
    public void applySelection(){
        if(allTeams == null){
            return;
        }
        // Subscriptions are loaded again here so that the comparison uses the installation's
        // current channels.
        loadSubscribedTeams();
        selectedTeams = LocalStorage.getInstance().getSelectedTeams();
        //no subscriptions yet and all teams selected: subscribe to all channels
        if((subscribedTeams == null || subscribedTeams.size() == 0) && (selectedTeams != null && selectedTeams.size() == allTeams.size())){
            saveChannels();
            return;
        } else if((selectedTeams!=null && subscribedTeams!=null) && (subscribedTeams.size() > 0)){
            // Matching compares team ids, not object identity. inList is reset for each outer
            // team, and the inner loop does not stop early, so duplicate ids just set it to true
            // again.
            boolean inList = false;

            //first handle newly selected teams
            for(Team newSelectedTeam : selectedTeams){
                inList = false;

                for(Team subscribedTeam : subscribedTeams){
                    if(newSelectedTeam.getId() == subscribedTeam.getId()){
                        inList = true;
                    }
                }

                // New subscriptions are flagged on the selected Team objects. Dropped ones,
                // further down, are flagged on the subscribed Team objects.
                if(!inList){
                    newSelectedTeam.setSubscribed(true);
                }
            }

            //then handle teams no longer selected
            for(Team subscribedTeam : subscribedTeams){
                inList = false;

                for(Team newSelectedTeam : selectedTeams){
                    if(newSelectedTeam.getId() == subscribedTeam.getId()){
                        inList = true;
                    }
                }

                if(!inList){
                    subscribedTeam.setSubscribed(false);
                }
            }
        }
        else if((selectedTeams == null || selectedTeams.size() == 0) && (subscribedTeams!=null && subscribedTeams.size() > 0)){
            for(Team subscribedTeam : subscribedTeams){
                subscribedTeam.setSubscribed(false);
            }
        }
        else if((selectedTeams!=null) && (subscribedTeams == null || subscribedTeams.size() == 0)){
            //no subscriptions yet - every selected team is newly added
            for(Team newSelectedTeam : selectedTeams) {
                newSelectedTeam.setSubscribed(true);
            }
        }
    }

    /**
     * Stores the teams marked selected in the grid as the selection.
     */
    void storeSelection() {
        // Replaces the previous list with the teams whose isSelected flag is set, in allTeams
        // order, then saves it. allTeams must be non-null here.
        selectedTeams = new ArrayList<Team>();
        for (Team team : allTeams) {
            if (team.isSelected()) {
                selectedTeams.add(team);
            }
        }
        LocalStorage.getInstance().saveSelectedTeams(selectedTeams);
    }

    @Override
    public void onBackPressed() {
        // Reconciliation runs before the activity finishes. It may start a background save through
        // saveChannels.
        applySelection();

       super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // requestQueue is set in onCreate, so it is non-null here once onCreate has run.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_teams_to_notify_layout);

        Tracker tracker = Liga1Application.getInstance().getTracker(TrackerType.APP_TRACKER);
        tracker.setScreenName("notifications");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(this);
        }

        BitmapCache cache = new BitmapCache();
        imageLoader = new ImageLoader(requestQueue, cache);

        GridView gridView = (GridView)findViewById(R.id.selectTeamGrid);

        allTeams = LeagueSchedule.getInstance().getTeams();

        if(allTeams != null){
            //build the channel names of all teams
            channels = new ArrayList<String>();

            // Example: a team with id 7 gives the channel "t_7".
            for (Team team2 : allTeams) {
                channels.add("t" + "_" + String.valueOf(team2.getId()));
            }

            // Runs after allTeams is set, because the lookup matches channel ids against that
            // list.
            this.loadSubscribedTeams();

            // Every flag is cleared first, so only the source chosen below decides which teams
            // appear selected.
            for (Team team : allTeams) {
                team.setSelected(false);
            }

            // There are three cases. Existing subscriptions win over the stored list. With nothing
            // stored, every team is selected and subscribed. A stored list without subscriptions
            // starts empty.
            selectedTeams = LocalStorage.getInstance().getSelectedTeams();

            if(subscribedTeams != null && subscribedTeams.size() != 0){
                selectedTeams = new ArrayList<Team>();
                //only if subscriptions exist, mark the teams as selected
                selectedTeams.addAll(subscribedTeams);
            } else if(selectedTeams == null){
                //nothing stored yet: select all teams, store them and subscribe to them
                selectedTeams = new ArrayList<Team>();

                for (Team selTeam : allTeams) {
                    selTeam.setSelected(true);
                    selectedTeams.add(selTeam);
                }

                // This is the first-run case: every team's channel is added so that the
                // subscriptions match the all-selected grid.
                saveChannels();
            }
            else{
                //a stored selection without subscriptions starts empty
                selectedTeams = new ArrayList<Team>();
            }

            // Copies the selection onto the allTeams objects by id. In the first-run case these
            // flags are already set. In the empty case nothing changes.
            if(selectedTeams != null){
                //use selected teams to set the selection on the corresponding view model objects
                for(Team selTeams : selectedTeams) {
                    for(Team mainTeams : allTeams){
                        if(mainTeams.getId() == selTeams.getId()){
                            mainTeams.setSelected(true);
                        }
                    }
                }
            }

            // The chosen selection is saved, so applySelection reads this list on back press
            // unless storeSelection has replaced it.
            LocalStorage.getInstance().saveSelectedTeams(selectedTeams);

            TeamGridAdapter adapter = new TeamGridAdapter(this, this, allTeams);

            selectAllCheckBox = (CheckBox) findViewById(R.id.checkSelectAll);

            // Each checkbox gets its listener only if the layout contains it. Both listeners share
            // the grid's adapter.
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this, adapter));
            }

            selectNoneCheckBox = (CheckBox) findViewById(R.id.checkSelectNone);

            if (selectNoneCheckBox != null) {
                selectNoneCheckBox.setOnClickListener(new SelectNoneClickListener(this, adapter));
            }

            gridView.setAdapter(adapter);
        }
    }
}
