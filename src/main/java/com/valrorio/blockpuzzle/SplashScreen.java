/*
 * Shows a splash image while PKManager loads assets, then hands control to the main menu. show()
 * starts loading, and each render draws the splash and advances loading. The menu appears only
 * once loading reports done and at least two seconds have passed.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SplashScreen implements Screen{
	private BlockPuzzle game;
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	private float stateTime;
	private Texture splashTexture;
	private PKManager pkManager;
	public SplashScreen(BlockPuzzle game){
		this.game = game;
		// A 720x1280 view centered at (360, 640) puts the world origin at the bottom-left corner;
		// the projection is applied in resize.
		camera = new OrthographicCamera(720,1280);
		camera.position.set(360,640,0);
		spriteBatch = new SpriteBatch();
		pkManager = game.getPkManager();
		splashTexture = pkManager.createTexture("splash.png");
	}
	@Override
	public void show() {
        pkManager.loadAll();
	}

	@Override
	public void render(float delta) {
		Gdx.gl20.glClearColor(0,0,0, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		spriteBatch.begin();
		spriteBatch.draw(splashTexture, 160,520);
		spriteBatch.end();
		stateTime += delta;
		// update() comes first in the condition, so loading advances every frame even during the
		// two-second wait.
		if((pkManager.update() && stateTime >= 2)){
			game.showMainMenu();
		}
	}

	@Override
	public void resize(int width, int height) {
		camera.update();
		spriteBatch.setProjectionMatrix(camera.combined);
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
		if(splashTexture != null)
			splashTexture.dispose();
		if(spriteBatch != null)
			spriteBatch.dispose();
		Gdx.app.log("BaPK","Dispose SplashScreen!");
	}
}
