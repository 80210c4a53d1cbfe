/*
 * Builds a pause overlay: a half-transparent black backdrop plus a group of buttons that slides in
 * from the right on show() and back out on hide(). One shared click listener darkens a pressed
 * button and plays a click sound. When the press is released over the button, it passes that
 * button's integer user object to buttonClicked. That method hides the layer, toggles audio,
 * replays, opens settings or returns to the menu. Every outcome except the plain hide is reported
 * through the single optional listener, and the layer starts hidden after construction.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class PauseLayer extends Group{
	private Image audioImage;
	private IPauseLayerListener pauseLayerListener;
	/**
	 * Only pointer 0 is handled; presses from further fingers are consumed without tint, sound or
	 * click.
	 */
	private ClickListener clickListener = new ClickListener(){
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if(pointer > 0)
				return true;
			
			event.getTarget().setColor(0.5f,0.5f,0.5f,1);
			soundManager.playSound("button.ogg");
			return super.touchDown(event, x, y, pointer, button);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if(pointer > 0)
				return;
			// The tint set on touch-down is reset here whether or not the release lands on the
			// button.
			event.getTarget().setColor(1, 1, 1, 1);
			// isOver tests the release point against the listener's actor, so dragging off a
			// button before letting go cancels the click.
			if(isOver(event.getListenerActor(), x, y))
				buttonClicked((Integer)event.getTarget().getUserObject());
			super.touchUp(event, x, y, pointer, button);
		}
		
	};
	private Group actors;
	private SoundManager soundManager;
	private Image bgImage;
	private TextureAtlas atlas;
	
	public interface IPauseLayerListener{
		void PauseLayer_Replay();
		void PauseLayer_BackToMenu();
		void PauseLayer_ShowSettingLayer();
		void PauseLayer_ChangeAudio(boolean audioEnable);
	}
	
	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void addPauseLayerListener(IPauseLayerListener listener){
		this.pauseLayerListener = listener;
	}
	public PauseLayer(TextureAtlas atlas,PKManager pkManager, SoundManager soundManager) {
		this.soundManager = soundManager;
		this.atlas = atlas;
		
		// The layer covers 720x1280, and the button group starts one full width to the right, off
		// screen, until show() slides it to x=0.
		setBounds(0,0,720, 1280);
		actors = new Group();
		actors.setBounds(720, 0, 720, 1280);
		
		bgImage = new Image(atlas.findRegion("Black"));
		// The backdrop overshoots the layer by 20 units on every side so its edges never show.
		bgImage.setBounds(-20, -20, 760, 1320);
		addActor(bgImage);
		bgImage.setColor(1,1,1,0.5f);
		addActor(actors);
		
		
		createUI(atlas, pkManager);
		setVisible(false);
	}
	/**
	 * bgImage is turned back on because the settings branch hides it; the slide in takes 0.3
	 * seconds with an exp5Out ease.
	 */
	public void show(){
		bgImage.setVisible(true);
		setVisible(true);
		actors.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.exp5Out));
	}
	private void hide(){
		// Clearing first stops an unfinished show slide from fighting this one; the trailing
		// action returns true so it runs once, hiding the layer only after the 0.2-second slide
		// ends.
		actors.clearActions();
		actors.addAction(Actions.sequence(
				Actions.moveTo(720, 0, 0.2f, Interpolation.sine),
				new Action(){
					@Override
					public boolean act(float delta) {
						setVisible(false);
						return true;
					}				
				}));
	}
	private void createUI(TextureAtlas atlas, PKManager pkManager) {
		Image image;
		
		image = new Image(pkManager.getTexture("Textures/Board.png"));
		image.setPosition(110, 300);
		actors.addActor(image);
		
		// TitlePause
		image = new Image(atlas.findRegion("PauseTitle"));
		image.setPosition(226, 850);
		actors.addActor(image);
		
		// Play button
		image = new Image(atlas.findRegion("ButtonPlay"));
		image.setPosition(246,550);
		// Centering the origin makes the pulse below scale around the button's middle, swapping
		// 0.95/1.05 scales every second forever.
		image.setOrigin(Align.center);
		actors.addActor(image);
		image.setUserObject(1);
		image.addListener(clickListener);
		image.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(0.95f, 1.05f, 1, Interpolation.sine),
				Actions.scaleTo(1.05f, 0.95f, 1, Interpolation.sine)))
				);
		
		// Audio button
		audioImage = new Image(atlas.findRegion(soundManager.audioEnabled ? "AudioOn":"AudioOff"));
		audioImage.setPosition(130,340);
		actors.addActor(audioImage);
		audioImage.setUserObject(2);
		audioImage.addListener(clickListener);
		
		// Replay button
		image = new Image(atlas.findRegion("ButtonReplay"));
		image.setPosition(250,340);
		actors.addActor(image);
		image.setUserObject(3);
		image.addListener(clickListener);
		
		// Settings
		image = new Image(atlas.findRegion("ButtonSetting"));
		image.setPosition(370,340);
		actors.addActor(image);
		image.setUserObject(4);
		image.addListener(clickListener);
		
		// Home
		image = new Image(atlas.findRegion("ButtonHome"));
		image.setPosition(490,340);
		actors.addActor(image);
		image.setUserObject(5);
		image.addListener(clickListener);		
	}
	
	private void buttonClicked(int buttonId){
		switch(buttonId){
		case 1:{
			// Resuming only slides the layer away; the listener is not told.
			hide();
			break;
		}
		case 2:{
				// The shared flag on SoundManager is flipped directly, so playSound obeys the
				// change at once, before the icon swaps and the listener hears of it.
				soundManager.audioEnabled = !soundManager.audioEnabled;
				audioImage.setDrawable(new TextureRegionDrawable(atlas.findRegion(soundManager.audioEnabled ? "AudioOn":"AudioOff")));
				if(pauseLayerListener != null)
					pauseLayerListener.PauseLayer_ChangeAudio(soundManager.audioEnabled);
			break;
		}
		case 3:{				
			if(pauseLayerListener != null)
				pauseLayerListener.PauseLayer_Replay();
			break;
		}
		case 4:{
			// The backdrop disappears immediately while the buttons slide out.
			bgImage.setVisible(false);
			hide();
			if(pauseLayerListener != null)
				pauseLayerListener.PauseLayer_ShowSettingLayer();
			break;
		}
		case 5:{
			if(pauseLayerListener != null)
				pauseLayerListener.PauseLayer_BackToMenu();
			break;
		}
		}
	}
}
