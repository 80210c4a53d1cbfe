/*
 * An image for one board cell that keeps a block id and a clear flag, and can play a
 * spin-and-shrink clear effect.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class Cell extends Image {

	private int id;
	public boolean canEat = false;
	
	public Cell(TextureRegion region) {
		super(region);
	}
	
	public void eatAnimation(){
		// The effect runs on a copy added to the same parent at this cell's position, so the
		// caller can hide the cell at once. The copy shrinks to nothing while spinning 720 degrees
		// over 0.5 seconds, then removes itself. The cell must already have a parent.
		final Image eatImage = new Image(getDrawable());
		eatImage.setTouchable(Touchable.disabled);
		eatImage.setPosition(getX(), getY());
		eatImage.setOrigin(Align.center);
		getParent().addActor(eatImage);
		eatImage.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0, 0, 0.5f), 
				Actions.rotateBy(720, 0.5f)), new Action() {
					
					@Override
					public boolean act(float delta) {
						eatImage.remove();
						return true;
					}
				}));
	}
	
	public void setId(int id){
		this.id= id;
	}
	
	public int getId(){
		return id;
	}

}
