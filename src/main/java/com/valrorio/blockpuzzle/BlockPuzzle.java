/*
 * Starts the app and switches its screens. It builds the asset and sound managers from the
 * platform provider, gives stored settings their defaults and opens the splash screen. Screens
 * reach shared state through it: the managers through getters, stored integers through saveData,
 * getData and flushData, and the ad bar through setAdVisible, which uses the window size last
 * recorded by resize.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

public class BlockPuzzle extends Game {
	
	/**
	 * Last window size in real pixels, updated on each resize. setAdVisible divides height by
	 * width, so 1080x1920 gives a ratio of about 1.78.
	 */
	public static int realWidth, realHeight;
	
	public static final String KEY_SKIN = "skin";
	public static final String KEY_SCORE = "score";
	public static final String KEY_AUDIO = "audio";
	public static final String KEY_HELP = "help";
	
	private IPKProvider pkProvider;
	private PKManager pkManager;
	private SoundManager soundManager;
	private Preferences prefs;

	public BlockPuzzle(IPKProvider provider) {
		super();
		pkProvider = provider;
	}

	@Override
	public void create() {
		pkManager = new PKManager(pkProvider);
		soundManager = new SoundManager(pkManager);
		//Shared Preferences;
		prefs = Gdx.app.getPreferences("BlockPuzzleValroRio");
		// Each key gets its stored value written back, or its default (skin 5, the others 0).
		// Later getData calls pass no default, so they read these values.
		prefs.putInteger(KEY_SKIN, prefs.getInteger(KEY_SKIN, 5));
		prefs.putInteger(KEY_SCORE, prefs.getInteger(KEY_SCORE, 0));
		prefs.putInteger(KEY_AUDIO, prefs.getInteger(KEY_AUDIO, 0));
		prefs.putInteger(KEY_HELP, prefs.getInteger(KEY_HELP, 0));
		prefs.flush();
		setScreen(new SplashScreen(this));
		//Cancel BackButton Default
		Gdx.input.setCatchBackKey(true);
	}
	
	public void showMainMenu(){
		// The swap is posted so it runs on the render thread at the next frame, not inside the
		// caller's input or action callback. The old screen is disposed before the new one is set.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				disposePreviousScreen();
				setScreen(new MainMenu(BlockPuzzle.this));
			}
		});
	}
	
	public void showGameScreen(){
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				disposePreviousScreen();
				setScreen(new GameScreen(BlockPuzzle.this));
			}
		});
	}
	
	private void disposePreviousScreen(){
		Screen currentScreen = getScreen();
		if(currentScreen != null){
			currentScreen.dispose();
			System.gc();
		}
	}
	
	public PKManager getPkManager(){
		return pkManager;
	}
	
	public SoundManager getSoundManager(){
		return soundManager;
	}
	
	@Override
	public void resize(int width, int height) {
		realWidth=width;
		realHeight=height;
		System.out.println(realWidth + " : " + realHeight);
		super.resize(width, height);
	}
	
	/**
	 * Only buffers the value; callers follow with flushData to make it persist.
	 */
	public void saveData(String key, int value){
		prefs.putInteger(key, value);
	}
	
	public int getData(String key){
		return prefs.getInteger(key);
	}
	
	public void flushData(){
		prefs.flush();
	}
	
	public void setAdVisible(boolean visible, boolean bottom){
		pkProvider.setAdVisible(visible, bottom, (float)realHeight/realWidth);
	}

}
