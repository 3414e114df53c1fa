// Stand-in for Flurry's analytics agent, whose served builds lack these calls: it records nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey){
	}

	public static void onEndSession(Context context){
	}
}
