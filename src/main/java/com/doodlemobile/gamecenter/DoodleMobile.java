/*
 * Keeps the app id given to onStartSession in a static field, where GameCenterAPI reads it for
 * every request's app field; until a session starts, getAppId returns null, and ending a session
 * changes nothing.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;

public class DoodleMobile {

	private static String appId;

	public static void onStartSession(Context context, String id){
		appId = id;
	}

	public static void onEndSession(Context context){
	}

	public static String getAppId(){
		return appId;
	}
}
