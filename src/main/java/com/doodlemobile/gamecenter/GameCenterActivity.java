/*
 * Trampoline activity: it starts the class in this app that the "classname" extra names, then
 * finishes itself so no screen of its own stays behind.
 */
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, getIntent().getStringExtra("classname")));
		finish();
	}
}
