/*
 * Plays audio loaded by PKManager: one looping background track at a fixed path that can be
 * started, paused or stopped, and short sound effects under Sounds/ that play only while
 * audioEnabled is set.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.audio.Music;

public class SoundManager {
	private PKManager pkManager;
	/**
	 * Starts false and is flipped directly by the pause layer; it gates playSound only, not the
	 * music.
	 */
	public boolean audioEnabled;
	public SoundManager(PKManager pkManager){
		this.pkManager = pkManager;	
	}
	public void setMusicEnabled(boolean enabled){
		if(enabled)	{
			Music music = pkManager.getMusic("Sounds/bg.mp3");
			music.setLooping(true);
			music.play();
		} else {
			pkManager.getMusic("Sounds/bg.mp3").pause();
		}
	}
	public void playSound(String filename){
		if(audioEnabled){
			pkManager.getSound("Sounds/" + filename).play();
		}
	}
	
	public void stopMusic() {
		pkManager.getMusic("Sounds/bg.mp3").stop();		
	}
}
