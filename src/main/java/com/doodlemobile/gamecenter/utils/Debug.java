/*
 * Logs warnings under the GameCenter tag; ConnectAPI reports its failed requests here.
 */
package com.doodlemobile.gamecenter.utils;

import android.util.Log;

public class Debug {
	public static void warn(String msg){
		Log.w("GameCenter", msg);
	}
}
