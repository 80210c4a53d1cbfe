package com.valrorio.blockpuzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * A piece of one of 12 shapes, laid out in the middle of a 5x5 grid of 68-unit squares, one board
 * cell each. At rest it is drawn at half size around its centre at its spawn place. While it is
 * dragged it is full size and reports the board squares it would cover.
 */
public class Block extends Group {

	public interface IBlockListener {
		void Block_OnTouchDown(Block block);

		void Block_OnTouchDragged(ArrayList<BPoint> points, float blockX, float blockY, float x, float y);

		void Block_OnTouchUp(ArrayList<BPoint> points, Drawable drawable, int id);

		boolean Block_hasCell(int i, int j);
	}

	private static final int CELL = 68, GRID_SIZE = 10, LAYOUT_SIZE = 5;
	// Bottom-left corner of the board, where GameScreen puts cells[0][0].
	private static final int BOARD_X = 22, BOARD_Y = 360;
	private static final float REST_SCALE = 0.5f;
	// The squares of shapes 1 to 12 as {row, column}, row 0 at the bottom. {0, 0} is the anchor.
	private static final int[][][] SHAPES = {
			{{0, 0}},
			{{0, 0}, {0, 1}},
			{{0, 0}, {1, 0}},
			{{0, 0}, {0, 1}, {0, 2}},
			{{0, 0}, {1, 0}, {2, 0}},
			{{0, 0}, {0, 1}, {0, 2}, {0, 3}},
			{{0, 0}, {1, 0}, {2, 0}, {3, 0}},
			{{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}},
			{{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}},
			{{0, 0}, {0, 1}, {1, 0}, {1, 1}},
			{{0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2}},
			{{0, 0}, {0, 1}, {1, 0}}};

	private int id;
	private int[][] shape;
	private Drawable drawable;
	// Where the anchor square sits inside the block.
	private float anchorX, anchorY;
	private float spawnX, spawnY;
	private float grabX, grabY;
	// The board square under the anchor square, set by boardPoints().
	private int row, column;
	private IBlockListener blockListener;

	/**
	 * One of the offered blocks. The callers pass 1 as the third value; nothing reads it.
	 */
	public Block(TextureAtlas atlas, int skin, int unused, int id) {
		this();
		newSpawn(atlas, skin, id);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer moves a block.
				if (pointer > 0)
					return false;
				grabX = x;
				grabY = y;
				setScale(1);
				blockListener.Block_OnTouchDown(Block.this);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (pointer > 0)
					return;
				// Keeps the grabbed point under the finger.
				moveBy(x - grabX, y - grabY);
				ArrayList<BPoint> points = boardPoints();
				blockListener.Block_OnTouchDragged(points, BOARD_X + column * CELL, BOARD_Y + row * CELL,
						anchorX, anchorY);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer > 0)
					return;
				ArrayList<BPoint> points = boardPoints();
				// Hidden before the listener hears of it, so a new round or the game-over check
				// counts only the blocks still offered.
				if (points.size() > 0)
					setVisible(false);
				else
					rest();
				blockListener.Block_OnTouchUp(points, drawable, id);
			}
		});
	}

	/**
	 * The drag shadow: it takes the shape of the block being dragged and draws it with region.
	 */
	public Block(TextureRegion region) {
		this();
		drawable = new TextureRegionDrawable(region);
	}

	private Block() {
		setSize(LAYOUT_SIZE * CELL, LAYOUT_SIZE * CELL);
		setOrigin(Align.center);
	}

	public void setBlockListener(IBlockListener blockListener) {
		this.blockListener = blockListener;
	}

	public void setSpawnPosition(float x, float y) {
		spawnX = x;
		spawnY = y;
		setPosition(x, y);
	}

	/**
	 * Takes a new shape and skin and shows it at rest at its spawn place.
	 */
	public void newSpawn(TextureAtlas atlas, int skin, int id) {
		this.id = id;
		drawable = new TextureRegionDrawable(atlas.findRegion("Block" + skin + id));
		setShape(SHAPES[id - 1]);
		rest();
		setVisible(true);
	}

	public void setShadow(Block block) {
		setShape(block.shape);
	}

	/**
	 * True when every square lies on the board, free, with the anchor square at row i, column j.
	 */
	public boolean checkAddToMatrix(int i, int j) {
		for (int[] square : shape) {
			int r = i + square[0], c = j + square[1];
			if (r < 0 || c < 0 || r >= GRID_SIZE || c >= GRID_SIZE || blockListener.Block_hasCell(r, c))
				return false;
		}
		return true;
	}

	/**
	 * Greys the squares out.
	 */
	public void gameOverAnimation() {
		for (Actor square : getChildren())
			square.addAction(Actions.color(Color.DARK_GRAY, 0.5f));
	}

	public int getId() {
		return id;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		for (Actor square : getChildren())
			((Image) square).setDrawable(drawable);
	}

	private void setShape(int[][] shape) {
		this.shape = shape;
		clearChildren();
		int rows = 0, columns = 0;
		for (int[] square : shape) {
			rows = Math.max(rows, square[0] + 1);
			columns = Math.max(columns, square[1] + 1);
		}
		anchorX = (LAYOUT_SIZE - columns) * CELL / 2f;
		anchorY = (LAYOUT_SIZE - rows) * CELL / 2f;
		for (int[] square : shape) {
			Image image = new Image(drawable);
			image.setPosition(anchorX + square[1] * CELL, anchorY + square[0] * CELL);
			addActor(image);
		}
	}

	private void rest() {
		setPosition(spawnX, spawnY);
		setScale(REST_SCALE);
	}

	/**
	 * The squares the block would cover on the board at full size, or none where it does not fit.
	 */
	private ArrayList<BPoint> boardPoints() {
		column = MathUtils.round((getX() + anchorX - BOARD_X) / CELL);
		row = MathUtils.round((getY() + anchorY - BOARD_Y) / CELL);
		ArrayList<BPoint> points = new ArrayList<>();
		if (checkAddToMatrix(row, column))
			for (int[] square : shape)
				points.add(new BPoint(row + square[0], column + square[1]));
		return points;
	}
}
