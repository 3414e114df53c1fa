/*
 * Counts launches and sums play time in the shared game-center preferences. onCreate bumps the
 * count and stamps a start time, and onStop adds the milliseconds since that stamp, then drops the
 * stamp.
 */
package com.doodlemobile.gamecenter;

import android.content.*;

public class DoodleMobileAnaylise {

	public static void onCreate(Context context){
		SharedPreferences prefer = DoodleMobileSettings.getInstance(context).getPreferences();
		prefer.edit().putInt("launches", prefer.getInt("launches", 0) + 1)
				.putLong("play_start", System.currentTimeMillis()).commit();
	}

	public static void onStop(Context context){
		SharedPreferences prefer = DoodleMobileSettings.getInstance(context).getPreferences();
		long now = System.currentTimeMillis();
		// Without a stamp the start defaults to now, so a stop with no matching create adds zero;
		// a stamp of 1000 and a stop at 4000 add 3000.
		prefer.edit().putLong("play_time", prefer.getLong("play_time", 0) + now - prefer.getLong("play_start", now))
				.remove("play_start").commit();
	}
}
