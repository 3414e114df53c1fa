/*
 * Stores the player's name in the shared game-center preferences, and whether a name is present
 * tells getIsFirstOpen if one was ever saved. get passes a null context, so DoodleMobileSettings
 * must already hold one.
 */
package com.doodlemobile.gamecenter.model;

import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.DoodleMobileSettings;

public class GameCenterPrefences {

	private static SharedPreferences get(){
		return DoodleMobileSettings.getInstance(null).getPreferences();
	}

	public static boolean getIsFirstOpen(){
		return !get().contains("name");
	}

	public static String getName(){
		// Until a name is saved, scores go out under "Player".
		return get().getString("name", "Player");
	}

	public static void setName(String name){
		get().edit().putString("name", name).commit();
	}
}
