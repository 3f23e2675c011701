/*
 * Keeps one shared wrapper around the private SharedPreferences file SHARED_FIREPHONESCREEN.
 * Getters return the given default when a key is missing, and every setter commits before
 * returning.
 */
package com.torneto.firephonescreen;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	private static PrefsStore instance;
	private SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences("SHARED_FIREPHONESCREEN", Context.MODE_PRIVATE);
	}

	/**
	 * The Context of the first call builds the instance; contexts passed in later calls are
	 * ignored.
	 */
	public static PrefsStore getInstance(Context c) {
		if (instance == null) {
			instance = new PrefsStore(c);
		}
		return instance;
	}

	/****************************** boolean ******************************/

	public void setBoolean(String name, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, value);
		// commit writes to storage before returning; its boolean result is ignored, so a failed
		// write goes unnoticed.
		editor.commit();
	}

	public boolean getBoolean(String name, boolean defVal) {
		return prefs.getBoolean(name, defVal);
	}

	public void setLong(String name, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public long getLong(String name, long defVal) {
		return prefs.getLong(name, defVal);
	}

	public void setInt(String name, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public int getInt(String name, int defVal) {
		return prefs.getInt(name, defVal);
	}

}
