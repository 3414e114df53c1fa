/*
 * Stores a single featured game in the "featurescreen" preferences as its three fields joined by
 * spaces, and reads it back by splitting on spaces.
 */
package com.doodlemobile.gamecenter.featurescreen;

import android.content.Context;

public class FeatureScreenPrefercence {

	public static void setFeatureScreenGame(Context context, FeatureScreenGame game){
		context.getSharedPreferences("featurescreen", Context.MODE_PRIVATE).edit()
				.putString("game", game.marketUrl + " " + game.featureScreenUrl + " " + game.time).commit();
	}

	public static FeatureScreenGame getFeatureScreenGame(Context context){
		String[] game = context.getSharedPreferences("featurescreen", Context.MODE_PRIVATE).getString("game", "").split(" ");
		// When nothing is stored, the split gives fewer than three parts and the result is null.
		// Both links must be free of spaces, or the fields shift.
		return game.length < 3 ? null : new FeatureScreenGame(game[0], game[1], Long.parseLong(game[2]));
	}
}
