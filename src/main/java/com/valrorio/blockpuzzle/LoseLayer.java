/*
 * Shows a game-over panel over a half-transparent dark backdrop, with board, title, score and best
 * labels, a "new" badge and a play button in one content group. The layer starts hidden with that
 * group one screen width to the left. show() waits the given delay, fills in the numbers, makes
 * everything visible and slides the group in. Releasing a press while still over the play button
 * calls the registered listener.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class LoseLayer extends Group {
    public interface ILoseLayerListener {
        void LoseLayer_PlayAgain();
    }
    /**
     * Only one listener is kept, so a later add replaces it. With none set, a release only
     * restores the button color.
     */
    private ILoseLayerListener loseLayerListener;

    public void addLoseLayerListener(ILoseLayerListener loseLayerListener) {
        this.loseLayerListener = loseLayerListener;
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Touches from a second finger onward are claimed but ignored, so only the first
            // pointer tints, clicks or triggers.
            if (pointer > 0) return true;
            event.getTarget().setColor(0.5f, 0.5f, 0.5f, 1f);
            soundManager.playSound("button.ogg");
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer > 0) return;
            event.getTarget().setColor(1f, 1f, 1f, 1f);
            // The isOver check lets the player cancel by dragging off the button before lifting.
            if (loseLayerListener != null && isOver(event.getListenerActor(), x, y)) loseLayerListener.LoseLayer_PlayAgain();
            super.touchUp(event, x, y, pointer, button);
        }
    };

    private TextureAtlas atlas;
    private Group actors;
    private Label scoreLabel;
    private Label bestLabel;
    private Image newImage;
    private SoundManager soundManager;

    public LoseLayer(TextureAtlas atlas, PKManager pkManager, SoundManager soundManager) {
        this.soundManager = soundManager;
        this.atlas = atlas;
        setBounds(0, 0, 720, 1280);
        actors = new Group();
        // x = -720 is exactly one 720-wide screen to the left, so moveTo(0, 0) in show() slides
        // the group fully into view.
        actors.setBounds(-720, 0, 720, 1280);

        Image bg = new Image(atlas.findRegion("Black"));
        // Extends 20 units past each edge of the 720 by 1280 layer, and is added before actors so
        // it draws behind them.
        bg.setBounds(-20, -20, 760, 1320);
        addActor(bg);
        bg.setColor(1, 1, 1, 0.5f);

        addActor(actors);

        createUI(atlas, pkManager);

        setVisible(false);
    }

    public void show(float delay, final int score, final int best, final boolean isNew) {
        // The inline Action returns true, so it runs once after the delay. The 0.3 s slide starts
        // only after the labels are set.
        actors.addAction(sequence(delay(delay), new Action() {
            @Override
            public boolean act(float delta) {
                setVisible(true);
                scoreLabel.setText(score + "");
                bestLabel.setText(best + "");
                newImage.setVisible(isNew);
                if (isNew) {
                    // Five cycles of hide, 0.2 s, show, 0.2 s blink the badge for 2 seconds and
                    // leave it at full scale.
                    newImage.addAction(
                            repeat(5,
                            sequence(scaleTo(0, 0), delay(0.2f), scaleTo(1, 1), delay(0.2f))
                    ));
                }
                return true;
            }
        }, moveTo(0, 0, 0.3f, Interpolation.exp5Out)));
    }

    private void createUI(TextureAtlas atlas, PKManager pkManager) {
        Image board = new Image(pkManager.getTexture("Textures/Board.png"));
        board.setPosition(110, 300);
        actors.addActor(board);

        Image overTitle = new Image(atlas.findRegion("OverTitle"));
        overTitle.setPosition(131, 850);
        actors.addActor(overTitle);

        Image frameScore = new Image(atlas.findRegion("FrameScore"));
        frameScore.setPosition(153, 530);
        actors.addActor(frameScore);

        Label.LabelStyle labelStyle = new Label.LabelStyle(pkManager.getFont("Fonts/font_over.fnt"), Color.WHITE);
        scoreLabel = new Label("0", labelStyle);
        scoreLabel.setAlignment(Align.center);
        // x = 360 minus half the width of the initial "0" text centers it on the 720-wide layer;
        // the best label uses the same rule.
        scoreLabel.setPosition(360 - scoreLabel.getWidth() / 2, 698);
        actors.addActor(scoreLabel);

        bestLabel = new Label("0", labelStyle);
        bestLabel.setAlignment(Align.center);
        bestLabel.setPosition(360 - bestLabel.getWidth() / 2, 548);
        actors.addActor(bestLabel);

        Image playButton = new Image(atlas.findRegion("PlayButton"));
        playButton.setPosition(246, 340);
        actors.addActor(playButton);
        playButton.addListener(clickListener);

        newImage = new Image(atlas.findRegion("NewIcon"));
        newImage.setPosition(493, 614);
        actors.addActor(newImage);
    }
}
