package com.renvato.liga1;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.android.volley.RequestQueue;
import com.parse.ParseLocalServer;
import com.renvato.liga1.e.LeagueSchedule;
import com.renvato.liga1.stubs.LocalRun;
import com.renvato.liga1.stubs.StubServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

/**
 * Runs the app as LocalRun starts it, against the stand-ins in stubs/, and puts the process-wide
 * state back after each test.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public abstract class AppTestBase {
	/**
	 * Every screen a test launches, torn down by resetState in launch order.
	 */
	private final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	/** Launches the main screen; it is closed when the test ends. */
	protected MainScreenActivity launchMain() {
		ActivityController<MainScreenActivity> controller = LocalRun.launch(MainScreenActivity.class);
		launched.add(controller);
		return controller.get();
	}

	/** Launches the main screen and waits until the season's stage is shown. */
	protected MainScreenActivity startMain() {
		MainScreenActivity activity = launchMain();
		// Returns only when the schedule has rounds, a stage is chosen and the results list has at
		// least one row.
		LocalRun.waitFor(() -> LeagueSchedule.getInstance().getRoundCount() > 0
				&& activity.currentStage > 0 && list(activity, com.renvato.maroc.league.R.id.resultsList).getAdapter().getCount() > 0);
		return activity;
	}

	protected static ListView list(android.app.Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Shows a tab of the screen's TabHost and lets its fragment take its data. */
	protected static void showTab(android.app.Activity activity, int tab) {
		((TabHost) activity.findViewById(com.renvato.maroc.league.R.id.tabHost)).setCurrentTab(tab);
		// The condition is already true, so showTab adds no check of its own.
		LocalRun.waitFor(() -> true);
	}

	protected static boolean bold(View row, int id) {
		Typeface typeface = ((TextView) row.findViewById(id)).getTypeface();
		// A view with no typeface counts as not bold.
		return typeface != null && (typeface.getStyle() & Typeface.BOLD) != 0;
	}

	/** The stub data file, with each (old, new) pair of texts replaced. */
	protected static String dataFile(String name, String... replacements) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
		// Replacements come in (old, new) pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replacements.length; i += 2) {
			// An old text that is not in the file throws, so an edited data file cannot make a
			// replacement silently do nothing.
			if (!text.contains(replacements[i])) {
				throw new IllegalArgumentException(replacements[i]);
			}
			// Every occurrence is replaced, not only the first, and later pairs work on the output
			// of earlier ones.
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		return text;
	}

	/** Forgets the schedule held in memory, as a new start of the app would. */
	protected static void clearSchedule() throws Exception {
		// Reaches the private static field by name; renaming it in LeagueSchedule fails here at
		// run time with NoSuchFieldException.
		Field instance = LeagueSchedule.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Cancels the requests still under way on the screen's queues: their answers would otherwise
	 * reach the screen during the next test, after the schedule has been cleared.
	 */
	private static void cancelRequests(Object activity) throws Exception {
		// Only fields declared on the activity's own class are scanned; a queue held in a
		// superclass field is not cancelled.
		for (Field field : activity.getClass().getDeclaredFields()) {
			// The type must match exactly, so a field declared as a RequestQueue subclass is
			// skipped.
			if (field.getType() == RequestQueue.class) {
				field.setAccessible(true);
				RequestQueue queue = (RequestQueue) field.get(activity);
				if (queue != null) {
					// Cancels every request on the queue, whatever its tag.
					queue.cancelAll(request -> true);
				}
			}
		}
	}

	@After
	public void resetState() throws Exception {
		for (ActivityController<?> controller : launched) {
			// Requests are cancelled while the activity still holds its queues, before it is
			// destroyed and the shared state is reset.
			cancelRequests(controller.get());
			// Pause, stop and destroy follow Android's lifecycle order for a resumed activity.
			controller.pause().stop().destroy();
		}
		StubServer.start().reset();
		ParseLocalServer.reset();
		// Every test starts unpaid, so a test that sets paid affects only itself.
		InAppBillingService.setPaid(false);
		clearSchedule();
	}
}
