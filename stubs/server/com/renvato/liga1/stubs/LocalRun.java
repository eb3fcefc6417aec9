// Runs the app on this machine under Robolectric against the stand-in servers: starts StubServer,
// points the Parse SDK and the app's server setting at it, creates the app and launches an
// activity as Android would. Used by StartApp (the README's start command) and by the tests.
// Classes that use it run with @LazyApplication(LazyLoad.ON), so the app is created here, after
// the Parse SDK has been pointed at the stand-in.
package com.renvato.liga1.stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseLocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class LocalRun {
    private LocalRun() {
    }

    /**
     * Starts the stand-ins, then creates the app pointed at them. Robolectric's clock starts at a
     * fixed time; like a device's, it is set to the real time first.
     */
    public static Application createApp() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StubServer server = StubServer.start();
        ParseLocalServer.pointAt(server.parseBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", 0).edit().putString("server_url", server.leagueBaseUrl()).commit();
        return app;
    }

    /** Launches the activity of the app's launcher intent and brings it on screen. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        Application app = createApp();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(type, launcher).setup();
    }

    /**
     * Runs the main looper until the condition holds, at most 20 s; its clock moves on 20 ms a
     * turn, so delayed work (such as the image loader's deliveries) runs as time passes.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible texts of each row the list's adapter makes, a line per row. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            out.append(row == null ? "" : texts(row).trim()).append('\n');
        }
        return out.toString();
    }

    /** The visible texts under a view, separated by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
