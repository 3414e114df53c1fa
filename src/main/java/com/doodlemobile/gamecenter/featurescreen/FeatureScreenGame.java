/*
 * Holds a featured game as fixed values: its market link, its image link and a long time value
 * stored with them.
 */
package com.doodlemobile.gamecenter.featurescreen;

public class FeatureScreenGame {

	public final String marketUrl, featureScreenUrl;
	public final long time;

	public FeatureScreenGame(String marketUrl, String featureScreenUrl, long time){
		this.marketUrl = marketUrl;
		this.featureScreenUrl = featureScreenUrl;
		this.time = time;
	}
}
