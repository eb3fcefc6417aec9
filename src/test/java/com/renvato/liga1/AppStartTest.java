/*
 * Launches the app and checks the first screen it opens: the latest season at its current round,
 * Round 2, with two matches and the live one first.
 */
package com.renvato.liga1;

import android.widget.Button;

import com.renvato.liga1.stubs.LocalRun;
import com.renvato.maroc.league.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppStartTest extends AppTestBase {

	@Test
	public void startShowsTheCurrentStageOfTheLatestSeason() {
		MainScreenActivity activity = startMain();

		assertEquals("2026/2027", ((Button) activity.findViewById(R.id.seasonPickerButton)).getText().toString());
		assertEquals("Round 2", ((Button) activity.findViewById(R.id.stage_button)).getText().toString());
		// Each row is one line, so two lines mean two matches in the round.
		String rows = LocalRun.rows(list(activity, R.id.resultsList));
		assertEquals(2, rows.split("\n").length);
		assertEquals(true, rows.startsWith("Atlas Blue | 1 | 0 | 67' |"));
		assertEquals(true, rows.contains("Cedar Town |") && rows.contains("| Arryadia | Oasis United |"));
	}
}
