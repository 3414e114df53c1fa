/*
 * Builds a name form in code. Save trims the entry and rejects an empty one with a toast.
 * Otherwise it stores the entry as the game-center name, opens the leaderboard and closes the
 * form.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import com.doodlemobile.gamecenter.model.GameCenterPrefences;

public class ProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		EditText name = new EditText(this);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(v -> {
			String text = name.getText().toString().trim();
			// Because the text is trimmed first, a name of only spaces such as " " counts as
			// empty, and nothing is saved or started.
			if(text.isEmpty()){
				Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
				return;
			}
			GameCenterPrefences.setName(text);
			startActivity(new Intent(this, LeaderBoardActivity.class));
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(name);
		layout.addView(save);
		setContentView(layout);
	}
}
