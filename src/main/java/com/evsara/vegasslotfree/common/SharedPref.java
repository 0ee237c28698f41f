/*
 * Reads and writes ints in the default shared preferences of s_activity. initialize must run
 * first, or settings stays null. putValue commits synchronously.
 */
package com.evsara.vegasslotfree.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsara.vegasslotfree.VegasSlotsActivity;

public class SharedPref {
	private static SharedPreferences settings;

	public static void initialize() {
		settings = PreferenceManager.getDefaultSharedPreferences(VegasSlotsActivity.s_activity);
	}

	public static int getIntValue(String key, int defValue) {
		return settings.getInt(key, defValue);
	}

	public static void putValue(String key, int value) {
		settings.edit().putInt(key, value).commit();
	}
}
