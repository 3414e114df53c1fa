/*
 * Runs the game in a Unity player activity and lays three full-screen overlays on top of it: a
 * feature view, a feature icon and a loading screen. The public methods only post messages to a
 * Handler built with the activity, so the view changes, dialogs and activity launches run on the
 * main thread whatever thread calls them. Submitting a score stores it locally, sends it, and
 * opens the game-center screen whether the send succeeds or fails. The activity also keeps a
 * back-key quit flag, a read-once statistics flag and a game mode, and it opens analytics sessions
 * in onStart and closes them in onStop.
 */
package com.telrivia.bowling;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.FeatureView;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.ScoreSubmit;
import com.doodlemobile.gamecenter.ScoreSubmit.onSubmitScoreListener;
import com.doodlemobile.gamecenter.featurescreen.FeatureScreen;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayerActivity;

public class Main extends UnityPlayerActivity {

	// for Profile
	private static final int GAME_MODE_NORMAL = 0;
	
	// for submit score 
	private int gameMode;
	private static final String GAME_SCORE = "game_score";
	
	private FeatureView featureView;
	private FeatureView featureViewIcon;
	
	private View featureViewLayout;
	private View featureIconLayout;
	private Dialog submitProgressDialog;
	private View loadingView;
	
	private long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);

		// Read by showFeatureIcon so that the loading screen stays up for at least five seconds
		// after creation.
		startTime = System.currentTimeMillis();
		setupUI();
		
		FeatureScreen.SetOnFeatureScreen(this,10.0f);
		// Starts as true, so the back key finishes the activity until clearQuitFlag is called.
		quitFlag = true;
		gameMode = GAME_MODE_NORMAL;
		startStatistics = false;
		
		DoodleMobileSettings.getInstance(this);
		DoodleMobileAnaylise.onCreate(Main.this);
	}

	private void setupUI(){
		// The overlays stack in the order they are added, so the loading view is on top and is the
		// only one visible at start; main and face begin as GONE.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		View main = LayoutInflater.from(this).inflate(R.layout.main, null);
		main.setVisibility(View.GONE);
		this.addContentView(main, params);
		featureViewLayout = main;
		// featureView and featureViewIcon are the views that _internalShowFeatureView and
		// _internalShowFeatureIcon ask through isOk() before showing a layout.
		featureView = main.findViewById(R.id.featureview);
		
		View face = LayoutInflater.from(this).inflate(R.layout.face, null);
		face.setVisibility(View.GONE);
		this.addContentView(face, params);
		featureIconLayout = face;
		featureViewIcon = face.findViewById(R.id.featureview_icon);
		
		View loading = new View(this);
		loading.setBackgroundResource(R.drawable.loading);
		this.addContentView(loading, params);
		loadingView = loading;
	}
	
	/**
	 * Created as a field initializer, so it is bound to the thread that builds the activity, which
	 * is the main thread; every what code below must match one of the constants at the end of the
	 * class.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_SHOW_FEATURE_VIEW:
				_internalShowFeatureView();
				break;
			case MSG_DISMISS_FEATURE_VIEW:
				_internalDismissFeatureView();
				break;
			case MSG_GO_TO_LEADERBOARD:
				_internalSubmitScore(msg.arg1);
				break;
			case WHAT_FEATURE_SCREEN_ON:
				if(loadingView != null){
					if(loadingView.getVisibility() != View.VISIBLE)
						loadingView.setVisibility(View.VISIBLE);
				}
				break;
			// Hides the loading screen, marks the feature screen inactive for this run, then tries
			// to show the icon.
			case WHAT_DISMISS_LOADING:
				if(loadingView != null){
					if(loadingView.getVisibility() != View.GONE)
						loadingView.setVisibility(View.GONE);
				}
				FeatureScreen.setInactiveThisTime();
				_internalShowFeatureIcon();
				break;
			case MSG_SHOW_FEATURE_ICON:
				_internalShowFeatureIcon();
				break;
			case MSG_DISMISS_FEATURE_ICON:
				_internalDismissFeatureIcon();
				break;
			case MSG_RATE_APP:
				_internalDirectToMarket();
				break;
			default:
				break;
			}
		}
	};
	
	public void showFeatureView(){
		handler.sendEmptyMessage(MSG_SHOW_FEATURE_VIEW);
	}
	
	public void dismissFeatureView(){
		handler.sendEmptyMessage(MSG_DISMISS_FEATURE_VIEW);
	}
	
	// keeps the loading screen up for at least 5 seconds after start, then shows the icon
	public void showFeatureIcon(){
		// Example: called 2000 ms after start, delay = 5000 - 2000 = 3000 ms; called at 7000 ms,
		// delay = -2000 and is clamped to 0. If the loading view is already hidden, the icon is
		// requested at once.
		if(loadingView != null && loadingView.getVisibility() == View.VISIBLE){
			long pass = System.currentTimeMillis() - startTime;
			long delay = 5000 - pass;
			if(delay < 0){
				delay = 0;
			}
			handler.sendEmptyMessageDelayed(WHAT_DISMISS_LOADING,delay);
		}else{
			handler.sendEmptyMessage(MSG_SHOW_FEATURE_ICON);
		}
	}
	
	public void dismissFeatureIcon(){
		handler.sendEmptyMessage(MSG_DISMISS_FEATURE_ICON);
	}
	
	public void rateApp(){
		handler.sendEmptyMessage(MSG_RATE_APP);
	}
	
	
	// for gotoLeaderBoard ..
	public void gotoLeaderBoarder(int score){
		Message msg = handler.obtainMessage(MSG_GO_TO_LEADERBOARD);
		// The score travels in arg1 to _internalSubmitScore on the handler thread.
		msg.arg1 = score;
		handler.sendMessage(msg);
	}
	
	// when set, the back key finishes the activity
	private boolean quitFlag;
	public void setQuitFlag(){
		quitFlag = true;
	}
	
	public void clearQuitFlag(){
		quitFlag = false;
	}
	
	// for Analyise
	private boolean startStatistics;
	public void setStartStatistics(){
		startStatistics = true;
	}
	
	/**
	 * Read-and-clear: returns true once after setStartStatistics, then false until it is set
	 * again.
	 */
	public boolean isStartStatistics(){
		boolean startstatus = startStatistics;
		startStatistics = false;
		return startstatus;
	}
	
	// for profile
	public void setGameMode(int mode){
		gameMode = mode;
	}
	
	public int getGameMode(){
		return gameMode;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		DoodleMobile.onStartSession(this, "YOUR_DOODLEMOBILE_APP_ID");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// FeatureScreen gets every key first; when it consumes the key, the back-key handling
		// below is skipped.
		if(FeatureScreen.onKeyDown(keyCode, event)){
			return true;
		}
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	if(quitFlag){
        		Main.this.finish();
        		return true;
        	}
        	
        }
        // With quitFlag cleared, the back key falls through to UnityPlayerActivity's handling.
        return super.onKeyDown(keyCode, event);  
    }  
	@Override
	public void onPause(){
		super.onPause();
		
	}
	
	@Override
	public void onStop(){
		super.onStop();

		DoodleMobile.onEndSession(this);
		DoodleMobileAnaylise.onStop(Main.this);
		FlurryAgent.onEndSession(this);
	}
	
	private void _internalShowFeatureView(){
		
		// The layout appears only when the view reports isOk(); otherwise the request is dropped
		// and never retried.
		if(featureViewLayout != null && featureView != null && featureView.isOk()){
			if(featureViewLayout.getVisibility() != View.VISIBLE)
				featureViewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void _internalDismissFeatureView(){
		if(featureViewLayout != null ){
			if(featureViewLayout.getVisibility() == View.VISIBLE){
				featureViewLayout.setVisibility(View.GONE);
			}
		}
	}
	private void _internalShowFeatureIcon(){
		if(featureIconLayout != null && featureViewIcon != null && featureViewIcon.isOk()){
			if(featureIconLayout.getVisibility() != View.VISIBLE)
				featureIconLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void _internalDismissFeatureIcon(){
		if(featureIconLayout != null ){
			if(featureIconLayout.getVisibility() == View.VISIBLE){
				featureIconLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void _internalSubmitScore(int score){
		// Keeps the last submitted score, not the best one, in this activity's private
		// preferences; the write is skipped when the value is unchanged.
		SharedPreferences prefer = this.getPreferences(MODE_PRIVATE);
		int oldScore = prefer.getInt(GAME_SCORE, 0);
		if(oldScore != score){
			Editor editor = prefer.edit();
			editor.putInt(GAME_SCORE, score);
			editor.commit();
		}
		ScoreSubmit submit = new ScoreSubmit();
		submit.submit(getBaseContext(),score);
		submitProgressDialog = createSubmitScoreDialog();
		submitProgressDialog.show();
		// Success and failure both dismiss the dialog, show a toast and open the game center, so
		// the player reaches it either way.
		submit.setOnSubmitScoreListener(new onSubmitScoreListener(){
			@Override
			public void onSuccess(){
				if(submitProgressDialog.isShowing()){
					submitProgressDialog.dismiss();
				}
				Toast.makeText(Main.this, "submit score success", Toast.LENGTH_SHORT).show();
				_internalGotoLeaderBoarder();
			}

			@Override
			public void onFailed(int errorCode){
				if(submitProgressDialog.isShowing()){
					submitProgressDialog.dismiss();
				}
				Toast.makeText(Main.this, "submit score failed", Toast.LENGTH_SHORT).show();
				_internalGotoLeaderBoarder();
			}
		});
	}
	
	private void _internalDirectToMarket(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		// When no app can handle the market URI, startActivity throws and the catch shows a toast
		// instead of crashing.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
		}
	}
	
	private Dialog createSubmitScoreDialog(){
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("Submit Score");
		dialog.setMessage("Submitting score");
		// Cancelable, so the user can close it early; the listener still opens the game center
		// when the submit finishes.
		dialog.setCancelable(true);
		return dialog;
	}
	
	private void _internalGotoLeaderBoarder(){
		Intent intent = new Intent(this, GameCenterActivity.class);
		// On first open the "classname" extra names the profile activity, otherwise the
		// leaderboard activity.
		if(GameCenterPrefences.getIsFirstOpen()){
			intent.putExtra("classname","com.doodlemobile.gamecenter.ProfileActivity");
		}else{
			intent.putExtra("classname","com.doodlemobile.gamecenter.LeaderBoardActivity");
		}
		startActivity(intent);
	}
	
	/**
	 * The codes must stay distinct because handleMessage switches on them; 7 and 9 are unused.
	 */
	private static final int MSG_SHOW_FEATURE_VIEW = 1;
	private static final int MSG_DISMISS_FEATURE_VIEW = 2;
	private static final int MSG_GO_TO_LEADERBOARD = 3;
	private static final int MSG_SHOW_FEATURE_ICON = 4;
	private static final int MSG_DISMISS_FEATURE_ICON = 5;
	private static final int MSG_RATE_APP = 6;
	private static final int WHAT_FEATURE_SCREEN_ON = 8;
	private static final int WHAT_DISMISS_LOADING = 10;
}
