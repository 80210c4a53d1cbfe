/*
 * Drives the app through GameHost to check the banner. On the menu and in a game it is visible and
 * aligned to the bottom. After game over, Play again hides it at once, the new game comes only on
 * the next frame, and the banner then shows again.
 */
package com.valrorio.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play again through the interstitial, and the banner. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static AdView banner(GameHost host) {
		// The banner is the layout's second child, after the game view, as StartTest also checks.
		RelativeLayout layout = (RelativeLayout) host.graphics.getView().getParent();
		return (AdView) layout.getChildAt(1);
	}

	@Test
	public void bannerShowsAtTheBottomOnTheMenuAndInAGame() {
		GameHost host = new GameHost();
		host.runUntil(MainMenu.class);
		AdView banner = banner(host);
		assertEquals(View.VISIBLE, banner.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		PlayTest.play(host);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void playAgainHidesTheBannerAndStartsANewGameWhenTheInterstitialCloses() {
		GameHost host = new GameHost();
		GameScreen lost = PlayTest.play(host);
		PlayTest.loseWithNine(host, lost);
		// About 2 s of frames let the lose layer come in before its button is tapped.
		host.run(2);

		// After this tap the banner is already gone while the lost screen is still current.
		host.tap(360, 390);
		assertEquals(View.GONE, banner(host).getVisibility());
		assertSame(lost, host.game().getScreen());
		host.frame();
		GameScreen next = (GameScreen) host.game().getScreen();
		assertNotSame(lost, next);
		assertEquals(0, PlayTest.score(next));
		assertEquals(0, PlayTest.visibleCells(next));
		assertEquals(View.VISIBLE, banner(host).getVisibility());
	}
}
