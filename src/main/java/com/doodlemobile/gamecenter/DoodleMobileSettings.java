/*
 * Singleton that hands out the private "gamecenter" preferences. Each non-null context replaces
 * the stored one with its application context, while a null argument keeps the earlier one, so
 * getPreferences needs some caller to have passed a context first.
 */
package com.doodlemobile.gamecenter;

import android.content.*;

public class DoodleMobileSettings {

	private static final DoodleMobileSettings instance = new DoodleMobileSettings();
	private Context context;

	public static DoodleMobileSettings getInstance(Context context){
		if(context != null)
			instance.context = context.getApplicationContext();
		return instance;
	}

	public SharedPreferences getPreferences(){
		return context.getSharedPreferences("gamecenter", Context.MODE_PRIVATE);
	}
}
