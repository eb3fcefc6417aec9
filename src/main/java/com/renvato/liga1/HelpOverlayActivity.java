/*
 * Shows the help overlay layout and hands taps anywhere on its root linear layout to a
 * HelpOverlayClickListener that holds this activity.
 */
package com.renvato.liga1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.renvato.maroc.league.R;

public class HelpOverlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_overlay_layout);

        LinearLayout helpLayout = (LinearLayout) findViewById(R.id.helpOverlayLinearLayout);

        helpLayout.setOnClickListener(new HelpOverlayClickListener(this));
    }
}
