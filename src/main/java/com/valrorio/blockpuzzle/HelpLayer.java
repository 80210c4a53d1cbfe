/*
 * A help overlay made of a half-transparent black backdrop over the whole screen and an inner
 * group holding the board, help picture, title and OK button. At rest the inner group has scale
 * zero and the layer is hidden. show makes the layer visible and grows the group. The OK button
 * shrinks the group and hides the layer when the shrink ends.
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
import com.badlogic.gdx.utils.Align;

public class HelpLayer extends Group {
	
	private Group actors;
	private SoundManager soundManager;
	private TextureAtlas atlas;

	public HelpLayer(final TextureAtlas atlas,PKManager pkManager, SoundManager sound) {
		soundManager = sound;
		this.atlas = atlas;
		setBounds(0, 0, 720, 1280);
		actors = new Group();
		actors.setBounds(0, 0, 720, 1280);
		// Scaling about the center makes the panel grow from and shrink into the middle of the
		// screen.
		actors.setOrigin(Align.center);
		Image black = new Image(atlas.findRegion("Black"));
		// The backdrop runs 20 units past each edge of the 720x1280 area, so the screen edges stay
		// covered. It is the top actor under touches outside the panel, so while the layer is
		// visible touches there stop at it and do not reach actors beneath.
		black.setBounds(-20, -20, 760, 1320);
		black.setColor(1f, 1f, 1f, 0.5f);
		addActor(black);
		addActor(actors);
		createUI(atlas, pkManager);
		actors.setScale(0);
		setVisible(false);
	}
	
	public void show(){
		setVisible(true);
		actors.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.exp5Out));
	}
	
	private void hide(){
		// Clearing first stops a grow from show that may still be running, so it cannot undo the
		// shrink.
		actors.clearActions();
		actors.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.2f, Interpolation.sine), new Action() {
			@Override
			public boolean act(float delta) {
				setVisible(false);
				return true;
			}
		}));
	}
	
	private void createUI(final TextureAtlas atlas, PKManager pkManager){
		Image board = new Image(pkManager.getTexture("Textures/Board.png"));
		board.setPosition(110, 300);
		actors.addActor(board);
		
		Image help = new Image(pkManager.getTexture("Textures/Help.png"));
		help.setPosition(154, 440);
		actors.addActor(help);
		
		Image title = new Image(atlas.findRegion("HelpTitle"));
		title.setPosition(253, 860);
		actors.addActor(title);
		
		final Image okImage = new Image(atlas.findRegion("ButtonOk"));
		okImage.setPosition(250, 320);
		actors.addActor(okImage);
		okImage.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if(pointer > 0)
					return true;
				okImage.setColor(0.5f, 0.5f, 0.5f, 1f);
				soundManager.playSound("button.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(pointer > 0)
					return;
				okImage.setColor(1f, 1f, 1f, 1f);
				if(isOver(event.getListenerActor(), x, y))
					hide();
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

}
