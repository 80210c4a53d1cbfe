/*
 * Checks the menus through taps at virtual-screen points. It covers the main menu's buttons, the
 * skin choice in settings and how it reskins a running game, help on the first game only, the
 * pause layer's buttons, and sound. Button places are shared across tests. In the menu, settings
 * opens at 360,300 and closes at 360,400. In a game, pause opens at 650,1210, and 360,370 closes
 * help.
 */
package com.valrorio.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The main menu, settings, help, pause and sound. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

	private static GameHost menu() {
		GameHost host = new GameHost();
		host.openMenu();
		return host;
	}

	/** Taps and lets the layers slide or zoom for 0.4 s. */
	private static void tapAndWait(GameHost host, float x, float y) {
		host.tap(x, y);
		host.run(0.4f);
	}

	private static Music music(GameHost host) {
		// The background track as held by the game's asset manager.
		return host.game().getPkManager().getMusic("Sounds/bg.mp3");
	}

	/** The audio button at x, y swaps its icon, stores the choice and pauses or plays the music. */
	private static void assertAudioToggles(GameHost host, float x, float y) {
		Image audio = host.image("AudioOn");
		host.tap(x, y);
		assertEquals("AudioOff", GameHost.region(audio));
		// Stored 1 means audio off and 0 means on, as each swap below shows.
		assertEquals(1, host.game().getData(BlockPuzzle.KEY_AUDIO));
		assertFalse(music(host).isPlaying());
		host.tap(x, y);
		assertEquals("AudioOn", GameHost.region(audio));
		assertEquals(0, host.game().getData(BlockPuzzle.KEY_AUDIO));
		assertTrue(music(host).isPlaying());
	}

	@Test
	public void mainMenuButtons() {
		GameHost host = menu();
		assertAudioToggles(host, 200, 300);

		tapAndWait(host, 360, 300);
		assertTrue(host.actors(SettingLayer.class).get(0).isVisible());
		tapAndWait(host, 360, 400);

		// The small button near the top-left corner sends a view intent for the privacy policy.
		host.tap(100, 1262);
		Intent policy = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals("https://policy.example/privacy-policy.html", policy.getDataString());

		// The exit button only marks the activity as finishing; frames still run here, so Play at
		// 360,555 still opens a game.
		host.tap(520, 300);
		host.frame();
		assertTrue(host.activity.isFinishing());

		host.tap(360, 555);
		host.runUntil(GameScreen.class);
	}

	@Test
	public void settingsCycleSkinsAndReskinTheGame() {
		GameHost host = menu();
		tapAndWait(host, 360, 300);
		Image skin = host.image("Skin5");
		// Pairs of tap x and expected skin. Starting from skin 5, 528 gives 6, 528 again wraps to
		// 1, and 191 from 1 wraps back to 6.
		int[] steps = {528, 6, 528, 1, 191, 6};
		for (int k = 0; k < steps.length; k += 2) {
			host.tap(steps[k], 650);
			assertEquals(steps[k + 1], host.game().getData(BlockPuzzle.KEY_SKIN));
			assertEquals("Skin" + steps[k + 1], GameHost.region(skin));
		}
		tapAndWait(host, 360, 400);
		assertFalse(host.actors(SettingLayer.class).get(0).isVisible());

		GameScreen screen = PlayTest.play(host);
		List<Block> blocks = PlayTest.blocks(host);
		PlayTest.drop(host, blocks.get(0), 0, 0);
		// Opens pause, then its settings button at 420,390. The tap at 528,650 moves from skin 6,
		// left by the loop, to skin 1.
		tapAndWait(host, 650, 1210);
		tapAndWait(host, 420, 390);
		host.tap(528, 650);
		assertEquals(1, host.game().getData(BlockPuzzle.KEY_SKIN));
		Cell placed = PlayTest.cells(screen)[0][0];
		assertEquals("Block1" + placed.getId(), GameHost.region(placed));
		// Only the last two offered blocks are checked, because the first was placed and hidden.
		for (Block block : blocks.subList(1, 3))
			assertEquals("Block1" + block.getId(), GameHost.region((Image) block.getChildren().first()));
		tapAndWait(host, 360, 400);
		assertFalse(host.actors(SettingLayer.class).get(0).isVisible());
	}

	@Test
	public void helpShowsByItselfOnTheFirstGameOnly() {
		GameHost host = new GameHost();
		// On the first game the help opens by itself and KEY_HELP becomes 1.
		host.openGame();
		host.run(0.3f);
		HelpLayer help = host.actors(HelpLayer.class).get(0);
		assertTrue(help.isVisible());
		assertEquals(1, host.game().getData(BlockPuzzle.KEY_HELP));
		tapAndWait(host, 360, 370);
		assertFalse(help.isVisible());
		// The game's help button reopens the help on demand.
		tapAndWait(host, 70, 1210);
		assertTrue(help.isVisible());
		tapAndWait(host, 360, 370);
		assertFalse(help.isVisible());

		tapAndWait(host, 650, 1210);
		// Restarts from the pause layer; with KEY_HELP already 1, the new game shows no help.
		host.tap(300, 390);
		host.run(0.4f);
		assertFalse(host.actors(HelpLayer.class).get(0).isVisible());
	}

	@Test
	public void pauseLayerButtons() {
		GameHost host = new GameHost();
		GameScreen screen = PlayTest.play(host);
		tapAndWait(host, 650, 1210);
		PauseLayer pause = host.actors(PauseLayer.class).get(0);
		assertTrue(pause.isVisible());
		// Released off the button, the press is cancelled.
		host.drag(360, 605, 360, 900);
		host.run(0.4f);
		assertTrue(pause.isVisible());
		// A tap that is released on the resume button closes the pause layer.
		tapAndWait(host, 360, 605);
		assertFalse(pause.isVisible());

		tapAndWait(host, 650, 1210);
		// The pause layer has its own audio button, at 180,390.
		assertAudioToggles(host, 180, 390);

		tapAndWait(host, 420, 390);
		assertFalse(pause.isVisible());
		assertTrue(host.actors(SettingLayer.class).get(0).isVisible());
		tapAndWait(host, 360, 400);

		tapAndWait(host, 650, 1210);
		// Restart: after one more frame a new GameScreen replaces the old one.
		host.tap(300, 390);
		host.frame();
		assertNotSame(screen, host.game().getScreen());
		assertTrue(host.game().getScreen() instanceof GameScreen);

		tapAndWait(host, 650, 1210);
		// Home: after one more frame the main menu shows.
		host.tap(540, 390);
		host.frame();
		assertTrue(host.game().getScreen() instanceof MainMenu);
	}

	@Test
	public void effectsPlayOnlyWithAudioOnAndMusicLoops() {
		GameHost host = menu();
		assertTrue(music(host).isPlaying());
		assertTrue(music(host).isLooping());
		// Reads the sound's private list of stream ids, so each play of the click shows as one
		// more entry.
		IntArray clicks = ReflectionHelpers.getField(host.game().getPkManager().getSound("Sounds/button.ogg"), "streamIds");
		// The click sounds under the setting it had when pressed.
		host.tap(200, 300);
		assertEquals(1, clicks.size);
		host.tap(200, 300);
		assertEquals(1, clicks.size);
		// Trace: the first tap is pressed with audio on, so it clicks and turns audio off. The
		// second is pressed with audio off, so it makes no click and turns audio on. The third
		// clicks again, giving 2.
		host.tap(200, 300);
		assertEquals(2, clicks.size);
	}
}
