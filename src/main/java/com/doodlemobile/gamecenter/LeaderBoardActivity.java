/*
 * Shows the leaderboard as plain text. It requests the leaderboard path off the UI thread, and the
 * callback, which runs on the main thread, numbers each entry of the reply's msg array.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.doodlemobile.gamecenter.api.GameCenterAPI;

import org.json.simple.*;

public class LeaderBoardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		TextView board = new TextView(this);
		setContentView(board);
		GameCenterAPI api = new GameCenterAPI("leaderboard");
		api.connectInBackground(ok -> {
			if(!ok){
				board.setText("Could not load the leaderboard");
				return;
			}
			String lines = "";
			int rank = 0;
			// Entries keep the server's order, so a reply of Ann with 200 then Bob with 150
			// renders as "1. Ann  200" and "2. Bob  150"; an empty array leaves the text empty.
			for(Object score : (JSONArray)api.response.get("msg")){
				JSONObject s = (JSONObject)score;
				lines += ++rank + ". " + s.get("name") + "  " + s.get("score") + "\n";
			}
			board.setText(lines);
		});
	}
}
