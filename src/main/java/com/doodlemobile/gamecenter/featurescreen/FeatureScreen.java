/*
 * Lays a full-screen feature image over an activity for a set time. SetOnFeatureScreen asks the
 * feature server in the background, for the current orientation. On success, and unless
 * setInactiveThisTime was called in the meantime, it adds a FeatureView over the content and
 * schedules its removal. The static screen field holds the single view that close may remove, and
 * both the timer and onKeyDown go through close.
 */
package com.doodlemobile.gamecenter.featurescreen;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.*;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.doodlemobile.gamecenter.FeatureView;

public class FeatureScreen {

	private static boolean inactive;
	private static View screen;

	// shows the game the feature server names, for the given seconds
	public static void SetOnFeatureScreen(Activity activity, float seconds){
		// Each call starts fresh, so a setInactiveThisTime from before this call no longer blocks
		// it.
		inactive = false;
		screen = null;
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		new DownloadFeatureScreenInfoAPI(activity, landscape).connectInBackground(ok -> {
			if(!ok || inactive)
				return;
			FeatureView view = new FeatureView(activity, null);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			activity.addContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			screen = view;
			// Seconds become milliseconds, so 2.5 gives 2500.
			view.postDelayed(() -> close(view), (long)(seconds * 1000));
		});
	}

	private static void close(View view){
		// Checking against screen makes a second close, such as the timer firing after the back
		// key, do nothing.
		if(view == screen){
			((ViewGroup)view.getParent()).removeView(view);
			screen = null;
		}
	}

	public static void setInactiveThisTime(){
		inactive = true;
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the back key is consumed, and only while a screen shows; false lets the caller
		// handle the key itself.
		if(keyCode != KeyEvent.KEYCODE_BACK || screen == null)
			return false;
		close(screen);
		return true;
	}
}
