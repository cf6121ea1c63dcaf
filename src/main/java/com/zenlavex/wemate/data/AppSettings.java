/*
 * Stores the first-launch flag in a private preferences file named by KEY_SETTINGS.
 */
package com.zenlavex.wemate.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class will be used to maintain app status flags e.g. first_launch
 *
 */
public class AppSettings {
	
	private static final String KEY_SETTINGS = "KEY_SETTINGS";
	/**
	 * Preference key under which the first-launch flag is stored.
	 */
	private static final String KEY_FIRST_LAUNCH = "PAGE_EXTRA_DATA";
	
	public static boolean isFirstLaunch(Context con){
		SharedPreferences settings = con.getSharedPreferences(KEY_SETTINGS, 0);
		// Defaults to true until setFirstLaunch has written a value.
		return settings.getBoolean(KEY_FIRST_LAUNCH, true);
	}
	
	public static void setFirstLaunch(Context con, boolean isFirst){
		SharedPreferences settings = con.getSharedPreferences(KEY_SETTINGS, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_FIRST_LAUNCH, isFirst);
		// commit writes synchronously, so the value is stored when this returns.
		editor.commit();
	}
	
}
