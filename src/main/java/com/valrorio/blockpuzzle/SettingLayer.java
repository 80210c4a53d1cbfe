/*
 * Builds a skin-picker overlay that slides in from the left: a dimmed backdrop, a board, a framed
 * preview of the current skin, next and previous arrows and an OK button. show(skin) sets the
 * starting skin and preview before sliding in. The arrows cycle the skin through 1 to 6 with
 * wraparound, refresh the preview and report each change to the optional listener at once. OK
 * slides the group off screen and then hides the layer. All three buttons share one click listener
 * that dispatches on each image's integer user object.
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

public class SettingLayer extends Group{
	
	private Group actors;
	private Image skinImage;
	private int skin;
	private SoundManager soundManager;
	private TextureAtlas atlas;
	private ISettingLayerListener settingLayerListener;

	public void setSettingLayerListener(ISettingLayerListener settingLayerListener){
		this.settingLayerListener = settingLayerListener;
	}
	public SettingLayer(TextureAtlas atlas, PKManager pkManager, SoundManager soundManager) {
		this.soundManager = soundManager;
		this.atlas = atlas;
		
		setBounds(0,0,720,1280);
		
		actors = new Group();
		// The group waits at x=-720, left of the screen; show() moves it to 0 in 0.3 seconds and
		// OK moves it back.
		actors.setBounds(-720, 0, 720, 1280);	
		
		Image image = new Image(atlas.findRegion("Black"));
		image.setBounds(-20, -20, 760,1320);
		addActor(image);
		image.setColor(1,1,1,0.5f);
		addActor(actors);
		
		createUI(atlas, pkManager);
		setVisible(false);
	}
	public void show(int skin){
		this.skin = skin;
		// The preview region name is built from the number, so skin 3 shows "Skin3".
		skinImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("Skin" + skin)));
		setVisible(true);
		actors.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.exp5Out));
	}
	private void createUI(TextureAtlas atlas,PKManager pkManager) {
		Image image;
		
		image = new Image(pkManager.getTexture("Textures/Board.png"));
		image.setPosition(110, 300);
		actors.addActor(image);
		
		image = new Image(atlas.findRegion("TitleSetting"));
		image.setPosition(179,850);
		actors.addActor(image);
		
		image = new Image(atlas.findRegion("Frame"));
		image.setPosition(272, 550);
		actors.addActor(image);
		
		image = new Image(atlas.findRegion("Next"));
		image.setPosition(480,600);
		actors.addActor(image);
		image.setUserObject(1);
		image.addListener(clickListener);
		
		image = new Image(atlas.findRegion("Prev"));
		image.setPosition(143,600);
		actors.addActor(image);
		image.setUserObject(2);
		image.addListener(clickListener);

		image = new Image(atlas.findRegion("ButtonOk"));
		image.setPosition(250,350);
		actors.addActor(image);
		image.setUserObject(3);
		image.addListener(clickListener);
		
		// The preview starts as Skin1 until show() swaps in the caller's skin.
		skinImage = new Image(atlas.findRegion("Skin1"));
		skinImage.setPosition(294,575);
		actors.addActor(skinImage);
	}

	private void buttonClicked(int buttonId){
		switch(buttonId){
		case 1:{
			skin ++;
			// Example: skin 6 plus one gives 7, which wraps to 1; stepping back from 1 gives 0,
			// which wraps to 6.
			if (skin > 6) {
				skin = 1;
			}
			skinImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("Skin" + skin)));
			// Every arrow press reports the new skin, so the listener sees each intermediate
			// value; OK itself reports nothing.
			if(settingLayerListener != null)
				settingLayerListener.SettingLayer_SaveSkin(skin);
			break;
		}
		case 2:{
			skin --;
			if (skin < 1) {
				skin = 6;
			}
			skinImage.setDrawable(new TextureRegionDrawable(atlas.findRegion("Skin" + skin)));
			if(settingLayerListener != null)
				settingLayerListener.SettingLayer_SaveSkin(skin);
			break;
		}
		case 3:{
			// The slide out has no interpolation and lasts 0.3 seconds; the trailing action
			// returns true so it hides the layer once, after the group is off screen.
			actors.addAction(
					Actions.sequence(
						Actions.moveTo(-720, 0, 0.3f),
						new Action(){
							@Override
							public boolean act(float delta) {
								setVisible(false);
								return true;
							}					
						})
					);
			break;
		}
		}
	}
	
	/**
	 * Although declared after the constructor, this initializer runs before the constructor body,
	 * so createUI attaches a non-null listener. As in the pause layer, only pointer 0 counts and a
	 * release off the button cancels the click.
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
			event.getTarget().setColor(1, 1, 1, 1);
			if(isOver(event.getListenerActor(), x, y))
				buttonClicked((Integer)event.getTarget().getUserObject());
			super.touchUp(event, x, y, pointer, button);
		}
		
	};
	
	/**
	 * Receives the skin number, 1 to 6, after every arrow press.
	 */
	public interface ISettingLayerListener{
		void SettingLayer_SaveSkin(int skin);
	}
	
}
