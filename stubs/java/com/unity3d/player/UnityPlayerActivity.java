// Stand-in for Unity's player activity: a plain surface stands for the engine and gets the keys.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.*;

public class UnityPlayerActivity extends Activity {

	protected SurfaceView mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(mUnityPlayer = new SurfaceView(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return mUnityPlayer.onKeyDown(keyCode, event);
	}
}
