/*
 * Robolectric tests of Main against the local game-center server, which each test starts first.
 * The helpers build activities and drive the main looper while polling for background replies.
 * They read which overlays are visible from their index in the content view, and follow started
 * intents through the trampoline and profile screens to the leaderboard text. The tests cover the
 * feature overlays, score submission with and without the server, the rate link, the back key and
 * the session statistics.
 */
package com.telrivia.bowling;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.doodlemobile.gamecenter.*;
import gamecenter.GameCenterServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * start sets this, and the helpers below read it, so start must run before them.
	 */
	static Main main;

	@Before
	public void server() throws Exception {
		// start does nothing when the server already runs, so one left over from an earlier test
		// is reused.
		GameCenterServer.start();
	}

	static Main start(){
		return main = Robolectric.buildActivity(Main.class).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls at most 100 times every 20 ms, about two seconds, and runs posted main-thread work
		// each round so that callbacks from background threads arrive. On timeout it returns
		// quietly, and the assertion after it fails instead.
		for(int i = 0; i < 100 && !done.getAsBoolean(); i++){
			Thread.sleep(20);
			idle(0);
		}
	}

	static void idle(int seconds){
		// idleFor advances the clock and runs the main-looper tasks due within that span, so
		// idle(5) fires five-second delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static Activity open(Intent intent) throws Exception {
		// Builds and fully sets up the activity the intent names, so a trampoline opened this way
		// starts its own target.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static ViewGroup content(Activity activity){
		return activity.findViewById(android.R.id.content);
	}

	// Main's content: 0 engine, 1 banner, 2 icon, 3 loading screen, 4 feature screen
	static boolean shows(int index){
		View view = content(main).getChildAt(index);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	static String overlays(){
		// With the banner and the loading screen visible this gives "banner loading"; the feature
		// screen at index 4 is checked on its own.
		return ((shows(1) ? "banner " : "") + (shows(2) ? "icon " : "") + (shows(3) ? "loading" : "")).trim();
	}

	static Intent started(){
		return shadowOf(main).getNextStartedActivity();
	}

	// what Main starts once the game center answers
	static Intent answered() throws Exception {
		// peek leaves the intent queued so that started can take it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return started();
	}

	static String leaderboard(Intent intent) throws Exception {
		TextView board = (TextView)content(open(intent)).getChildAt(0);
		// The text fills only when the background leaderboard request answers.
		waitFor(() -> board.length() > 0);
		return board.getText().toString();
	}

	static Intent save(Activity profile, String name){
		ViewGroup form = (ViewGroup)content(profile).getChildAt(0);
		((TextView)form.getChildAt(0)).setText(name);
		form.getChildAt(1).performClick();
		// Gives null when Save rejected the name, since nothing was started.
		return shadowOf(profile).getNextStartedActivity();
	}

	@Test
	public void loadingScreenAndFeatureScreenGiveWayToIconAndBanner() throws Exception {
		start();
		assertEquals("loading", overlays());
		FeatureView icon = main.findViewById(R.id.featureview_icon), banner = main.findViewById(R.id.featureview);
		// Both views load images in the background, and the feature screen needs its own reply, so
		// all three are awaited.
		waitFor(() -> icon.isOk() && banner.isOk() && shows(4));
		main.showFeatureIcon();
		main.showFeatureView();
		idle(0);
		assertEquals("banner loading", overlays());
		// After five seconds the loading screen is gone and the icon shows.
		idle(5);
		assertEquals("banner icon", overlays());
		main.dismissFeatureIcon();
		main.dismissFeatureView();
		idle(0);
		assertEquals("", overlays());
		banner.performClick();
		// The link comes from the game named in the feature server's reply.
		assertEquals("market://details?id=com.example.golf", started().getDataString());
		idle(5);
		// By now the feature screen's timer has removed it.
		assertFalse(shows(4));
	}

	@Test
	public void scoreGoesToProfileThenLeaderboard() throws Exception {
		start().gotoLeaderBoarder(300);
		// answered gives the trampoline intent; running the trampoline starts the profile screen,
		// which is then opened.
		Activity profile = open(shadowOf(open(answered())).getNextStartedActivity());
		assertEquals("submit score success", getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(300, main.getPreferences(0).getInt("game_score", 0));
		// A single space trims to empty, so nothing starts and a toast asks again.
		assertNull(save(profile, " "));
		assertEquals("Please enter your name", getTextOfLatestToast());
		// The score was sent before any name was saved, so it is listed under the default Player.
		assertEquals("1. Player  300\n", leaderboard(save(profile, "Ann")));
		main.gotoLeaderBoarder(200);
		// Sorted highest first, Player's 300 stays above Ann's 200.
		assertEquals("1. Player  300\n2. Ann  200\n", leaderboard(shadowOf(open(answered())).getNextStartedActivity()));
	}

	@Test
	public void withoutTheServerEachRequestFails() throws Exception {
		GameCenterServer.stop();
		start().showFeatureIcon();
		main.gotoLeaderBoarder(300);
		// Even when the request fails, Main still goes through the trampoline to the profile
		// screen.
		assertEquals(ProfileActivity.class.getName(), answered().getStringExtra("classname"));
		assertEquals("submit score failed", getTextOfLatestToast());
		idle(5);
		// Without replies, neither the icon nor the banner appears, and after five seconds the
		// loading screen is gone too.
		assertEquals("", overlays());
		assertFalse(shows(4));
	}

	@Test
	public void rateOpensTheMarket(){
		start().rateApp();
		idle(0);
		assertEquals("market://details?id=com.telrivia.bowling", started().getDataString());
		// Once activities are checked, a market intent that no app handles fails to start, and
		// Main shows a toast instead.
		shadowOf(main.getApplication()).checkActivities(true);
		main.rateApp();
		idle(0);
		assertEquals("Market Not Work", getTextOfLatestToast());
	}

	@Test
	public void backClosesTheFeatureScreenThenFinishesOnlyWithTheQuitFlag() throws Exception {
		start().clearQuitFlag();
		waitFor(() -> shows(4));
		// The first back closes the feature screen. The second, with the quit flag cleared, is not
		// consumed, and Main keeps running.
		assertTrue(main.onKeyDown(KEYCODE_BACK, null));
		assertFalse(shows(4));
		assertFalse(main.onKeyDown(KEYCODE_BACK, null));
		assertFalse(main.isFinishing());
		main.setQuitFlag();
		assertTrue(main.onKeyDown(KEYCODE_BACK, null));
		assertTrue(main.isFinishing());
	}

	@Test
	public void startStatisticsIsTrueOnceAndTheSessionRecordsLaunchAndPlayTime(){
		// Pausing and stopping the activity is what adds the play time checked below.
		Main main = Robolectric.buildActivity(Main.class).setup().pause().stop().get();
		main.setStartStatistics();
		assertTrue(main.isStartStatistics());
		// After setStartStatistics, only the first read is true.
		assertFalse(main.isStartStatistics());
		SharedPreferences prefer = DoodleMobileSettings.getInstance(null).getPreferences();
		assertEquals(1, prefer.getInt("launches", 0));
		assertTrue(prefer.contains("play_time"));
	}
}
