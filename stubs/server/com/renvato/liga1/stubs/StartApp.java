// The README's start command (mvn -q test -Dtest=StartApp): launches the app's main screen on this
// machine against the stand-in servers and prints what it shows once the server has answered.
// Its name keeps it out of the normal test run.
package com.renvato.liga1.stubs;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.renvato.liga1.MainScreenActivity;
import com.renvato.maroc.league.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class StartApp {

    @Test
    public void start() {
        ActivityController<MainScreenActivity> controller = LocalRun.launch(MainScreenActivity.class);
        MainScreenActivity activity = controller.get();
        Button season = (Button) activity.findViewById(R.id.seasonPickerButton);
        LocalRun.waitFor(() -> season.getText().length() > 0
                && ((ListView) activity.findViewById(R.id.resultsList)).getAdapter().getCount() > 0);
        StringBuilder screen = new StringBuilder("\n=== Main screen ===\n");
        screen.append("Season: ").append(season.getText()).append('\n');
        screen.append("Stage: ").append(((Button) activity.findViewById(R.id.stage_button)).getText()).append('\n');
        TabHost tabs = (TabHost) activity.findViewById(R.id.tabHost);
        int[] lists = {R.id.resultsList, R.id.rankingsList, R.id.scorersList};
        for (int tab = 0; tab < lists.length; tab++) {
            tabs.setCurrentTab(tab);
            LocalRun.waitFor(() -> true);
            screen.append("--- ").append(tabs.getCurrentTabTag()).append(" ---\n");
            screen.append(LocalRun.rows((ListView) activity.findViewById(lists[tab])));
        }
        System.out.println(screen);
        controller.pause().stop().destroy();
    }
}
