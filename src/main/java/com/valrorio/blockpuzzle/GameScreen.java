/*
 * Runs one round of the puzzle on a 10 by 10 grid in a 720 by 1280 virtual space. Three draggable
 * blocks report back through the listener callbacks. A drag moves a shadow preview, and a drop
 * fills grid cells, adds score and clears full rows and columns. After a drop the screen deals
 * three new blocks once all are used, or otherwise checks whether any remaining block still fits;
 * when none fits, the best score is saved and the lose layer appears. The pause, help, setting and
 * lose overlays call back into it to change screens, audio and skin.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

public class GameScreen implements Screen, Block.IBlockListener, PauseLayer.IPauseLayerListener,
		LoseLayer.ILoseLayerListener, SettingLayer.ISettingLayerListener {

	private final int GRID_SIZE = 10;
	private BlockPuzzle game;
	private PKManager pkManager;
	private SoundManager soundManager;
	private SpriteBatch spriteBatch;
	private Stage stage;
	private OrthographicCamera camera;
	private Texture gridTexture;
	private TextureAtlas atlas;
	
	// Fonts
	private BitmapFont scoreFont, bestFont;
	
	private Block block1, block2, block3, shadow;
	private Cell[][] cells;
	private TextureRegion bgRegion, bestFrameRegion;
	private Image pauseImage, helpImage;
	private PauseLayer pauseLayer;
	private HelpLayer helpLayer;
	private SettingLayer settingLayer;
	private LoseLayer loseLayer;
	private Group cellGroup;
	
	/**
	 * Blocks of the current deal not yet placed. spawnBlocks resets it to 3, and a new deal starts
	 * when it reaches 0.
	 */
	private int blocksLeft;
	/**
	 * Skin number that, joined with a block id, names the atlas region: skin 5 and id 12 give
	 * "Block512".
	 */
	private int skin;
	/**
	 * m_best is the stored best, read in show. It is saved again only when a round ends with a
	 * higher score.
	 */
	private int m_score, m_best;

	public GameScreen(BlockPuzzle game) {
		this.game = game;
	}

	@Override
	public void show() {
		// Camera and stage share one 720x1280 space stretched to the window, so every position in
		// this class uses those units.
		camera = new OrthographicCamera(720f, 1280f);
		camera.position.set(camera.viewportWidth / 2,
				camera.viewportHeight / 2, 0);
		spriteBatch = new SpriteBatch();
		stage = new Stage(new StretchViewport(720f, 1280f, camera));
		pkManager = game.getPkManager();
		soundManager = game.getSoundManager();
		atlas = pkManager.getAtlas("Textures/Packer.atlas");
		skin = game.getData(BlockPuzzle.KEY_SKIN);
		m_best = game.getData(BlockPuzzle.KEY_SCORE);
		bgRegion = atlas.findRegion("Black");
		bestFrameRegion = atlas.findRegion("BestFrame");
		gridTexture = pkManager.getTexture("Textures/Grid.png"); 
		scoreFont = pkManager.getFont("Fonts/font_score.fnt");
		bestFont = pkManager.getFont("Fonts/font_best.fnt");
		cellGroup = new Group();
		cellGroup.setTouchable(Touchable.disabled);
		cells = new Cell[GRID_SIZE][GRID_SIZE];
		for (int row = 0; row < GRID_SIZE; row++) {
			for (int column = 0; column < GRID_SIZE; column++) {
				// Every cell is created here and hidden; a visible cell is an occupied one, which
				// is what Block_hasCell and the line checks test. Row 2, column 3 sits at x =
				// 3*68+22 = 226, y = 2*68+360 = 496, so row 0 is the bottom row.
				cells[row][column] = new Cell(atlas.findRegion("Block11"));
				cellGroup.addActor(cells[row][column]);
				cells[row][column].setPosition(column*68 + 22,
						row*68 + 360);
				cells[row][column].setVisible(false);
			}
		}
		stage.addActor(cellGroup);
		// The shadow lives in the cell group, which ignores touches, so the drop preview never
		// catches input.
		shadow = new Block(atlas.findRegion("Block11"));
		cellGroup.addActor(shadow);
		block1 = new Block(atlas, skin, 1, 6);
		stage.addActor(block1);
		block1.setSpawnPosition(-48, 40);
		block1.setBlockListener(this);
		block2 = new Block(atlas, skin, 1, 7);
		stage.addActor(block2);
		block2.setSpawnPosition(192, 40);
		block2.setBlockListener(this);
		block3 = new Block(atlas, skin, 1, 12);
		stage.addActor(block3);
		block3.setSpawnPosition(432, 40);
		block3.setBlockListener(this);
		spawnBlocks();
		createUI(atlas);
		soundManager.setMusicEnabled(soundManager.audioEnabled);
		Gdx.input.setInputProcessor(stage);
		game.setAdVisible(true, true);
	}

	private void spawnBlocks() {
		blocksLeft = 3;
		// Draws three different ids from 1 to 12. Each drawn id is removed from the list, so the
		// next random index is picked from one fewer choice: 12, then 11, then 10.
		int[] allIds = {1,2,3,4,5,6,7,8,9,10,11,12};
		ArrayList<Integer> ids = new ArrayList<>();
		for(int i=0; i<allIds.length; i++){
			ids.add(allIds[i]);
		}
		int r1 = ids.get(MathUtils.random(0, ids.size()-1));
		block1.newSpawn(atlas, skin, r1);
		// The Integer cast makes remove delete the value r1, not the element at index r1.
		ids.remove((Integer)r1);
		int r2 = ids.get(MathUtils.random(0, ids.size()-1));
		block2.newSpawn(atlas, skin, r2);
		ids.remove((Integer)r2);
		int r3 = ids.get(MathUtils.random(0, ids.size()-1));
		block3.newSpawn(atlas, skin, r3);
		checkGameOver();
	}

	private void createUI(final TextureAtlas atlas) {
		pauseImage = new Image(atlas.findRegion("ButtonPause"));
		pauseImage.setPosition(600, 1160);
		stage.addActor(pauseImage);
		pauseImage.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Only the first finger works the button; returning true for other pointers
				// swallows them without changing anything.
				if(pointer > 0)
					return true;
				pauseImage.setColor(0.5f, 0.5f, 0.5f, 1f);
				soundManager.playSound("button.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(pointer > 0)
					return;
				pauseImage.setColor(1f, 1f, 1f, 1f);
				// The button is darkened on press and restored on release. The pause layer opens
				// only if the finger lifts while still over the button.
				if(isOver(event.getListenerActor(), x, y))
					pauseLayer.show();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		helpImage = new Image(atlas.findRegion("ButtonHelp"));
		helpImage.setPosition(20, 1160);
		stage.addActor(helpImage);
		helpImage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if(pointer > 0)
					return true;
				helpImage.setColor(0.5f, 0.5f, 0.5f, 1f);
				soundManager.playSound("button.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(pointer > 0)
					return;
				helpImage.setColor(1f, 1f, 1f, 1f);
				if(isOver(event.getListenerActor(), x, y))
					helpLayer.show();
				super.touchUp(event, x, y, pointer, button);
			}
		});
		helpLayer = new HelpLayer(atlas, pkManager, soundManager);
		stage.addActor(helpLayer);
		// Help opens by itself only while the stored flag is 0; saving 1 keeps it from opening on
		// later rounds.
		if(game.getData(BlockPuzzle.KEY_HELP) == 0){
			helpLayer.show();
			game.saveData(BlockPuzzle.KEY_HELP, 1);
			game.flushData();
		}
		// Overlays are added after the board and blocks, so they draw over them and take touches
		// first.
		pauseLayer = new PauseLayer(atlas, pkManager, soundManager);
		stage.addActor(pauseLayer);
		pauseLayer.addPauseLayerListener(this);
		loseLayer = new LoseLayer(atlas, pkManager, soundManager);
		stage.addActor(loseLayer);
		loseLayer.addLoseLayerListener(this);
		settingLayer = new SettingLayer(atlas, pkManager, soundManager);
		stage.addActor(settingLayer);
		settingLayer.setSettingLayerListener(this);
	}

	@Override
	public void render(float delta) {
		// Background, score frame, grid and score text go through a separate batch before the
		// stage, so cells, blocks and overlays are drawn over them.
		Gdx.gl20.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		spriteBatch.draw(bgRegion, -20, -20, 760, 1320);
		spriteBatch.draw(bestFrameRegion, 159, 1190);
		spriteBatch.draw(gridTexture, 22, 360, 676, 676);
		bestFont.draw(spriteBatch, m_best + "" , 310, 1270);
		scoreFont.draw(spriteBatch, m_score + "", 160, 1200, 400, Align.center, false);
		spriteBatch.end();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The batch uses the stage's camera, so its projection is refreshed here to keep the
		// hand-drawn parts lined up with the stage actors.
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
		stage.getViewport().update(width, height);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Null checks cover disposing a screen whose show never ran.
		if(spriteBatch != null)
			spriteBatch.dispose();
		if(stage != null)
			stage.dispose();
		Gdx.app.log("BaPK", "Dispose GameScreen!");
	}
	
	@Override
	public void Block_OnTouchDown(Block block) {
		shadow.setShadow(block);
	}
	
	/**
	 * An empty list means the block found no free spot, so only a sound plays. Otherwise each
	 * covered cell takes the block's image and id and becomes occupied, and each cell adds 9
	 * points; a 4-cell block adds 36.
	 */
	@Override
	public void Block_OnTouchUp(ArrayList<BPoint> points, Drawable drawable, int id) {
		if(points.size() > 0){
			m_score += points.size()*9;
			for(int i = 0; i < points.size(); i++){
				BPoint point = points.get(i);
				cells[point.getI()][point.getJ()].setDrawable(drawable);
				cells[point.getI()][point.getJ()].setVisible(true);
				cells[point.getI()][point.getJ()].setId(id);
			}
			blocksLeft--;
			soundManager.playSound("tip.ogg");
			// checkEat marks cells first and eatCells then clears them, so lines are counted on
			// the board before any cell is hidden.
			eatCells(checkEat());
			// Game over is checked only after clearing, so freed lines count as free space. A
			// fresh deal runs its own check inside spawnBlocks.
			if(blocksLeft == 0)
				spawnBlocks();
			else
				checkGameOver();
		}
		else
			soundManager.playSound("move.ogg");
		shadow.setVisible(false);
	}
	
	@Override
	public void Block_OnTouchDragged(ArrayList<BPoint> points, float blockX,
			float blockY, float x, float y) {
		// No points means the block is not over a place where it fits, so the preview is hidden.
		if(points.size() == 0)
			shadow.setVisible(false);
		else{
			shadow.setPosition(blockX-x, blockY-y);
			shadow.setVisible(true);
		}	
	}
	
	@Override
	public boolean Block_hasCell(int i, int j) {
		return cells[i][j].isVisible();
	}
	
	/**
	 * Sets canEat on every cell of each full row and each full column, and returns how many such
	 * lines there are. A cell where a full row meets a full column is only flagged, so both lines
	 * still count toward the total.
	 */
	private int checkEat(){
		int check = 0;
		for(int i = 0; i < GRID_SIZE; i++){
			boolean allCells = true;
			for(int j = 0; j < GRID_SIZE; j++){
				// The inner loop stops at the first empty cell, so allCells stays true only when
				// all ten cells are occupied.
				allCells = allCells & cells[i][j].isVisible();
				if(!allCells)
					break;
			}
			if(allCells){
				for(int j = 0; j < GRID_SIZE; j++)
					cells[i][j].canEat = true;
				check ++;
			}	
		}
		for(int j = 0; j < GRID_SIZE; j++){
			boolean allCells = true;
			for(int i = 0; i < GRID_SIZE; i++){
				allCells = allCells & cells[i][j].isVisible();
				if(!allCells)
					break;
			}
			if(allCells){
				for(int i = 0; i < GRID_SIZE; i++)
					cells[i][j].canEat = true;
				check ++;
			}	
		}
		return check;
	}
	
	/**
	 * Hides every flagged cell, plays its clear effect and resets its flag. The bonus grows with
	 * the square of the line count: 1 line adds 100, 2 lines add 400, 3 lines add 900.
	 */
	private void eatCells(int checked){
		for(int i = 0; i < GRID_SIZE; i++)
			for(int j = 0; j < GRID_SIZE; j++){
				if(cells[i][j].canEat){
					cells[i][j].canEat= false;
					cells[i][j].setVisible(false);
					cells[i][j].eatAnimation();
				}
			}
		if(checked > 0){
			m_score += checked*100*checked;
			soundManager.playSound("eat.mp3");
		}
	}
	
	/**
	 * Stops at the first grid position where a block still on display can be added. Only when no
	 * block fits anywhere does the round end.
	 */
	private void checkGameOver(){
		boolean check = false;
		for(int i = 0; i < GRID_SIZE; i++){
			for(int j= 0; j < GRID_SIZE; j++){
				if((block1.isVisible() && block1.checkAddToMatrix(i, j))
						|| (block2.isVisible() && block2.checkAddToMatrix(i, j)) 
						|| (block3.isVisible() && block3.checkAddToMatrix(i, j))){
					check = true;
					break;
				}
			}
			if(check)
				break;
		}
		if(!check){
			block1.gameOverAnimation();
			block2.gameOverAnimation();
			block3.gameOverAnimation();
			pauseImage.setTouchable(Touchable.disabled);
			helpImage.setTouchable(Touchable.disabled);
			// The lose layer gets the higher of the round score and the stored best. A new best is
			// saved and flushed right away.
			boolean newBest = m_score > m_best;
			int best = m_best;
			if(newBest){
				best = m_score;
				game.saveData(BlockPuzzle.KEY_SCORE, best);
				game.flushData();
			}
			soundManager.stopMusic();
			soundManager.playSound("fail.ogg");
			loseLayer.show(1.6f, m_score, best, newBest);
		}
	}

	@Override
	public void PauseLayer_BackToMenu() {
		game.showMainMenu();
	}

	/**
	 * Replay builds a fresh GameScreen through the game, which disposes this one before switching.
	 */
	@Override
	public void PauseLayer_Replay() {
		game.showGameScreen();
	}
	@Override
	public void PauseLayer_ChangeAudio(boolean enable) {
		soundManager.setMusicEnabled(enable);
		// The stored audio value is inverted: 0 means enabled and 1 means disabled.
		game.saveData(BlockPuzzle.KEY_AUDIO, enable ? 0 : 1);
		game.flushData();
	}
	@Override
	public void PauseLayer_ShowSettingLayer() {
		settingLayer.show(game.getData(BlockPuzzle.KEY_SKIN));
	}

	@Override
	public void LoseLayer_PlayAgain() {
		game.setAdVisible(false, true);
	}

	/**
	 * Redraws every occupied cell and every block still on display in the new skin, using the id
	 * each one keeps, then saves the choice.
	 */
	@Override
	public void SettingLayer_SaveSkin(int sSkin) {
		skin = sSkin;
		for(int i = 0; i < GRID_SIZE; i++)
			for(int j = 0; j < GRID_SIZE; j++)
				if(cells[i][j].isVisible()){
					cells[i][j].setDrawable(new TextureRegionDrawable(atlas.findRegion("Block" + sSkin +cells[i][j].getId())));
				}
		if(block1.isVisible()){
			block1.setDrawable(new TextureRegionDrawable(atlas.findRegion("Block" + sSkin + block1.getId())));
		}
		if(block2.isVisible()){
			block2.setDrawable(new TextureRegionDrawable(atlas.findRegion("Block" + sSkin + block2.getId())));
		}
		if(block3.isVisible()){
			block3.setDrawable(new TextureRegionDrawable(atlas.findRegion("Block" + sSkin + block3.getId())));
		}
		game.saveData(BlockPuzzle.KEY_SKIN, sSkin);
		game.flushData();
	}

}
