/*
 * Runs a whole session in a single test for its printed log, not for assertions. Each step makes a
 * call, waits 300 ms and idles the main looper. It then prints the visible overlays, the feature
 * screen, the latest toast, the next started intent and whether Main is finishing.
 */
package com.telrivia.bowling;

import static android.view.KeyEvent.KEYCODE_BACK;
import static com.telrivia.bowling.MainTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import gamecenter.GameCenterServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The start: plays the Unity scripts' part against Main and prints what shows after each step.
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

	static void step(String name, Runnable call) throws Exception {
		call.run();
		// The sleep gives background requests time to answer before idle delivers their callbacks.
		Thread.sleep(300);
		idle(0);
		// peek leaves the intent queued, so later steps still see it until it is taken.
		Intent next = shadowOf(main).peekNextStartedActivity();
		System.out.println("* " + name + ": shows " + overlays() + (shows(4) ? " feature-screen" : "") + " | toast " + ShadowToast.getTextOfLatestToast()
				+ " | started " + (next == null ? null : next.toUri(0)) + " | finishing " + main.isFinishing());
	}

	@Test
	public void play() throws Exception {
		GameCenterServer.start();
		// The score comes from the score system property, for example -Dscore=250, and is 100 when
		// unset.
		int score = Integer.getInteger("score", 100);
		step("start", MainTest::start);
		step("back", () -> main.onKeyDown(KEYCODE_BACK, null));
		step("showFeatureIcon, showFeatureView, 5 s", () -> { main.showFeatureIcon(); main.showFeatureView(); idle(5); });
		step("dismissFeatureIcon, dismissFeatureView", () -> { main.dismissFeatureIcon(); main.dismissFeatureView(); });
		step("rateApp", main::rateApp);
		// Takes the market intent off the queue so that answered later waits for the trampoline
		// instead.
		started();
		main.setStartStatistics();
		// The label is built before the step runs, so both reads happen first and print true, then
		// false.
		step("isStartStatistics " + main.isStartStatistics() + ", " + main.isStartStatistics() + "; gotoLeaderBoarder(" + score + ")", () -> main.gotoLeaderBoarder(score));
		Activity profile = open(shadowOf(open(answered())).getNextStartedActivity());
		System.out.println("* " + profile.getLocalClassName() + ": saved as Player One; leaderboard:\n" + leaderboard(save(profile, "Player One")));
		step("clearQuitFlag, back", () -> { main.clearQuitFlag(); main.onKeyDown(KEYCODE_BACK, null); });
		step("setQuitFlag, back", () -> { main.setQuitFlag(); main.onKeyDown(KEYCODE_BACK, null); });
	}
}
