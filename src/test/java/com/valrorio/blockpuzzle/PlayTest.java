package com.valrorio.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Play, and game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** A first game with the help closed. */
	static GameScreen play(GameHost host) {
		GameScreen screen = host.openGame();
		// The help zooms in and out in 0.2 s.
		host.run(0.3f);
		host.tap(360, 370);
		host.run(0.3f);
		return screen;
	}

	/** The three offered blocks; the drag shadow lies in the board's group. */
	static List<Block> blocks(GameHost host) {
		List<Block> blocks = new ArrayList<>();
		for (Block block : host.actors(Block.class))
			if (block.getParent() == block.getStage().getRoot())
				blocks.add(block);
		return blocks;
	}

	/** Drags a block from its place at rest so that its anchor square lands on row i, column j. */
	static void drop(GameHost host, Block block, int i, int j) {
		Actor anchor = block.getChildren().first();
		// Grabbed at its centre, which stays under the finger at full size.
		host.drag(block.getX() + 170, block.getY() + 170,
				22 + j * 68 - anchor.getX() + 170, 360 + i * 68 - anchor.getY() + 170);
	}

	static int score(GameScreen screen) {
		return ReflectionHelpers.getField(screen, "m_score");
	}

	static Cell[][] cells(GameScreen screen) {
		return ReflectionHelpers.getField(screen, "cells");
	}

	static int visibleCells(GameScreen screen) {
		int n = 0;
		for (Cell[] row : cells(screen))
			for (Cell cell : row)
				if (cell.isVisible())
					n++;
		return n;
	}

	/**
	 * Leaves no 2x2 square free, offers a single square and the 2x2 and 3x3 blocks, and places the
	 * single square: nothing else fits, and the game is over with a score of 9.
	 */
	static void loseWithNine(GameHost host, GameScreen screen) {
		for (int i = 1; i < 10; i += 2)
			for (int j = 1; j < 10; j += 2)
				cells(screen)[i][j].setVisible(true);
		TextureAtlas atlas = host.game().getPkManager().getAtlas("Textures/Packer.atlas");
		List<Block> blocks = blocks(host);
		blocks.get(0).newSpawn(atlas, 5, 1);
		blocks.get(1).newSpawn(atlas, 5, 10);
		blocks.get(2).newSpawn(atlas, 5, 11);
		drop(host, blocks.get(0), 0, 0);
	}

	@Test
	public void dragPlacesBlocksScoresClearsLinesAndSpawnsANewRound() {
		GameHost host = new GameHost();
		GameScreen screen = play(host);
		List<Block> blocks = blocks(host);
		assertEquals(3, blocks.size());

		Block first = blocks.get(0);
		int squares = first.getChildren().size;
		drop(host, first, 0, 0);
		assertFalse(first.isVisible());
		assertTrue(cells(screen)[0][0].isVisible());
		assertEquals(squares, visibleCells(screen));
		assertEquals(9 * squares, score(screen));

		// Over a filled square it does not fit: it goes back and scores nothing.
		Block second = blocks.get(1);
		float restX = second.getX();
		drop(host, second, 0, 0);
		assertTrue(second.isVisible());
		assertEquals(restX, second.getX(), 0);
		assertEquals(0.5f, second.getScaleX(), 0);
		assertEquals(9 * squares, score(screen));

		// Row 9 and column 9 filled but for their common square: one square clears both lines.
		for (int k = 0; k < 9; k++) {
			cells(screen)[9][k].setVisible(true);
			cells(screen)[k][9].setVisible(true);
		}
		second.newSpawn(host.game().getPkManager().getAtlas("Textures/Packer.atlas"), 5, 1);
		drop(host, second, 9, 9);
		assertEquals(9 * squares + 9 + 400, score(screen));
		assertEquals(squares, visibleCells(screen));

		drop(host, blocks.get(2), 5, 5);
		for (Block block : blocks)
			assertTrue(block.isVisible());
		assertNotEquals(blocks.get(0).getId(), blocks.get(1).getId());
		assertNotEquals(blocks.get(0).getId(), blocks.get(2).getId());
		assertNotEquals(blocks.get(1).getId(), blocks.get(2).getId());
	}

	@Test
	public void gameOverShowsScoreAndStoresANewBest() {
		GameHost host = new GameHost();
		GameScreen screen = play(host);
		loseWithNine(host, screen);
		// Before LoseLayer comes in, the pause button takes no touch any more.
		host.tap(650, 1210);
		host.run(0.4f);
		assertFalse(host.actors(PauseLayer.class).get(0).isVisible());
		host.run(1.6f);

		for (Block block : blocks(host))
			for (Actor square : block.getChildren())
				assertEquals(Color.DARK_GRAY, square.getColor());
		LoseLayer loseLayer = host.actors(LoseLayer.class).get(0);
		assertTrue(loseLayer.isVisible());
		List<Label> labels = host.actors(Label.class);
		assertEquals("9", labels.get(0).getText().toString());
		assertEquals("9", labels.get(1).getText().toString());
		assertTrue(host.image("NewIcon").isVisible());
		assertEquals(9, host.game().getData(BlockPuzzle.KEY_SCORE));
		assertFalse(host.game().getPkManager().getMusic("Sounds/bg.mp3").isPlaying());
	}

	@Test
	public void gameOverKeepsABestThatIsNotBeaten() {
		RuntimeEnvironment.getApplication().getSharedPreferences("BlockPuzzleValroRio", Context.MODE_PRIVATE)
				.edit().putInt(BlockPuzzle.KEY_SCORE, 100).commit();
		GameHost host = new GameHost();
		GameScreen screen = play(host);
		loseWithNine(host, screen);
		host.run(2);

		List<Label> labels = host.actors(Label.class);
		assertEquals("9", labels.get(0).getText().toString());
		assertEquals("100", labels.get(1).getText().toString());
		assertFalse(host.image("NewIcon").isVisible());
		assertEquals(100, host.game().getData(BlockPuzzle.KEY_SCORE));
	}
}
