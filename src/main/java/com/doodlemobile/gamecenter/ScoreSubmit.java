/*
 * Sends a score, under the saved player name, to the submitscore path in the background, and
 * reports the outcome on the main thread through the listener.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;

import com.doodlemobile.gamecenter.api.GameCenterAPI;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

public class ScoreSubmit {

	public interface onSubmitScoreListener {
		void onSuccess();
		void onFailed(int errorCode);
	}

	private onSubmitScoreListener listener;

	public void setOnSubmitScoreListener(onSubmitScoreListener listener){
		this.listener = listener;
	}

	public void submit(Context context, int score){
		GameCenterAPI api = new GameCenterAPI("submitscore", "name", GameCenterPrefences.getName(), "score", score + "");
		api.connectInBackground(ok -> {
			// A listener must be set before the reply arrives. On failure it gets the server's
			// code, or ERROR when the request itself failed.
			if(ok)
				listener.onSuccess();
			else
				listener.onFailed(api.errorCode);
		});
	}
}
