/*
 * Wraps the app's private "preferences" SharedPreferences file behind one lazily created instance
 * that every caller shares. Each put opens its own editor and applies it asynchronously, so a get
 * made straight after already sees the new value in memory.
 */
package com.pelvavan.tools.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's SharedPreferences behind one shared instance; every put is applied at once.
 */
public class Preferences {
	private static final String NAME = "preferences";
	private static Preferences instance;
	private SharedPreferences prefs;

	private Preferences(Context context) {
		// The application context is kept rather than the caller's, so the shared instance does
		// not hold the caller's activity.
		prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}
}
