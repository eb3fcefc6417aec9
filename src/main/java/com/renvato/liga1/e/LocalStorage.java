/*
 * Lazily created singleton for keyed persistence: get and save write whole objects with Java
 * serialization to a file named after the key in the application's files folder, while the
 * ads-free and show-help flags live in the private "local_storage" preferences. Every call fetches
 * the context from Liga1Application, so that instance must exist first. Read and write errors are
 * printed and swallowed, so a failed read looks like a missing key and a failed save is not
 * reported to the caller.
 */
package com.renvato.liga1.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvato.liga1.Liga1Application;
import com.renvato.liga1.model.Team;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The app's own storage: objects are kept as serialized files in the app's files folder, flags in
 * its preferences, so both survive a restart.
 */
public class LocalStorage {
	private static LocalStorage instance;

	public static synchronized LocalStorage getInstance() {
		if (instance == null) {
			instance = new LocalStorage();
		}
		return instance;
	}

	private Context context() {
		return Liga1Application.getInstance();
	}

	private SharedPreferences preferences() {
		return context().getSharedPreferences("local_storage", Context.MODE_PRIVATE);
	}

	/**
	 * The object saved under key, or null when none was saved or it cannot be read.
	 */
	public Object get(String key) {
		File file = new File(context().getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void save(String key, Object object) {
		try {
			// Opening the output stream truncates any earlier file for the key, so each save
			// replaces the stored object entirely.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context().getFilesDir(), key)));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isAdsFree() {
		return preferences().getBoolean("ads_free", false);
	}

	public void setAdsFree(boolean adsFree) {
		// commit writes synchronously and its boolean result is dropped.
		preferences().edit().putBoolean("ads_free", adsFree).commit();
	}

	public boolean shouldShowHelp() {
		// Defaults to true, so help shows until setShowHelp(false) is stored.
		return preferences().getBoolean("show_help", true);
	}

	public void setShowHelp(boolean showHelp) {
		preferences().edit().putBoolean("show_help", showHelp).commit();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Team> getSelectedTeams() {
		// Null when nothing was saved; a non-list saved under this key would make the unchecked
		// cast throw ClassCastException.
		return (ArrayList<Team>) get("selected_teams");
	}

	public void saveSelectedTeams(ArrayList<Team> teams) {
		save("selected_teams", teams);
	}
}
