/*
 * Checks the start. The game view shares a RelativeLayout with the banner, the window is
 * fullscreen, default settings are written, and the splash shows first. The splash gives way to
 * the main menu only when loading is done and 2 s have passed. The art loads when the package's
 * signing certificate is GameHost.CERTIFICATE, and another certificate makes loading throw.
 */
package com.valrorio.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the splash and loading, the protected art. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLaysOutTheGameWritesDefaultsAndShowsSplash() {
		GameHost host = new GameHost();
		ViewGroup layout = (ViewGroup) host.graphics.getView().getParent();
		assertTrue(layout instanceof RelativeLayout);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		// The fullscreen bit must be set among the window flags; masking leaves a nonzero value
		// only then.
		assertNotEquals(0, host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SharedPreferences prefs = host.activity.getSharedPreferences("BlockPuzzleValroRio", Context.MODE_PRIVATE);
		// -1 comes back only for a missing key, so each check proves the default was written: skin
		// 5, and 0 for score, audio and help.
		assertEquals(5, prefs.getInt(BlockPuzzle.KEY_SKIN, -1));
		assertEquals(0, prefs.getInt(BlockPuzzle.KEY_SCORE, -1));
		assertEquals(0, prefs.getInt(BlockPuzzle.KEY_AUDIO, -1));
		assertEquals(0, prefs.getInt(BlockPuzzle.KEY_HELP, -1));
		assertTrue(host.game().getScreen() instanceof SplashScreen);
	}

	/** The README's start: from launch through the splash into the main menu. */
	@Test
	public void splashShowsMainMenuOnceLoadedAndAfterTwoSeconds() throws InterruptedException {
		// SystemClock here is Robolectric's clock, which moves only as GameHost idles the looper,
		// 20 ms per frame. So the 2000 ms bound counts frames.
		long start = SystemClock.uptimeMillis();
		GameHost host = new GameHost();
		host.frame();
		// Loaded at once, as the splash drives it: the menu still waits for the 2 s.
		while (!host.game().getPkManager().update())
			Thread.sleep(10);
		// Loading is finished, yet after 1.9 s of frames the splash is still shown.
		host.run(1.9f);
		assertTrue(host.game().getScreen() instanceof SplashScreen);
		host.runUntil(MainMenu.class);
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
	}

	@Test
	public void protectedArtLoadsUnderTheSigningCertificateOnly() {
		GameHost host = new GameHost();
		host.runUntil(MainMenu.class);
		PKManager pkManager = host.game().getPkManager();
		// These sizes show the files were read and decoded into textures, not only found. The best
		// and score fonts also share one texture.
		assertEquals(2048, pkManager.getAtlas("Textures/Packer.atlas").getTextures().first().getHeight());
		assertEquals(500, pkManager.getTexture("Textures/Board.png").getWidth());
		assertSame(pkManager.getFont("Fonts/font_best.fnt").getRegion().getTexture(),
				pkManager.getFont("Fonts/font_score.fnt").getRegion().getTexture());
		assertEquals(256, pkManager.getFont("Fonts/font_over.fnt").getRegion().getTexture().getWidth());

		// With another signing certificate, the GdxRuntimeException from loading surfaces through
		// runUntil.
		GameHost other = new GameHost("another certificate".getBytes());
		assertThrows(GdxRuntimeException.class, () -> other.runUntil(MainMenu.class));
	}
}
