package com.valrorio.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startWritesDefaultsAndShowsSplash() {
		GameHost host = new GameHost();
		host.frame();
		assertTrue(host.game().getScreen() instanceof SplashScreen);
		assertEquals(5, host.game().getData(BlockPuzzle.KEY_SKIN));
		host.runUntil(MainMenu.class);
	}
}
