/*
 * Main menu screen: show() builds a camera, a batch and a stretch-viewport stage, reads the audio
 * setting, creates the animated logo and buttons, and adds a setting layer on top. Each button
 * carries an Integer user object, and one shared click listener dispatches on it in buttonClicked.
 * The choices are start the game, toggle audio, open settings, exit, or open the privacy page.
 * Audio and skin choices are stored through the game's saveData and flushed at once. render()
 * draws a full-screen background region, then acts and draws the stage; dispose() releases what
 * show() created.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MainMenu implements Screen, SettingLayer.ISettingLayerListener {
    /**
     * Shared by all five buttons. The tint is applied to the event target, which for these
     * childless Images is the button itself.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer > 0) return true;
            event.getTarget().setColor(0.5f, 0.5f, 0.5f, 1f);
            soundManager.playSound("button.ogg");
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer > 0) return;
            // The action runs only when the finger is lifted inside the button, and it runs before
            // the tint is restored.
            if (isOver(event.getListenerActor(), x, y)) buttonClicked((Integer) event.getTarget().getUserObject());
            event.getTarget().setColor(1f, 1f, 1f, 1f);
            super.touchUp(event, x, y, pointer, button);
        }
    };
    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private Stage stage;

    private TextureRegion bgRegion;
    private TextureAtlas atlas;

    private Image audioImage;
    private SettingLayer settingLayer;

    private BlockPuzzle game;
    private PKManager pkManager;

    private SoundManager soundManager;

    public MainMenu(BlockPuzzle game) {
        this.game = game;
    }

    @Override
    public void show() {
        // The world is 720 by 1280 units, centered at (360, 640) so the origin is the bottom-left
        // corner. The stretch viewport scales this to any screen without bars.
        camera = new OrthographicCamera(720, 1280);
        camera.position.set(360, 640, 0);
        spriteBatch = new SpriteBatch();
        stage = new Stage(new StretchViewport(720, 1280, camera));

        pkManager = game.getPkManager();
        soundManager = game.getSoundManager();
        atlas = pkManager.getAtlas("Textures/Packer.atlas");
        bgRegion = atlas.findRegion("Black");
        // A stored value of 0 means audio on and 1 means off, matching what case 2 of
        // buttonClicked writes.
        soundManager.audioEnabled = game.getData(BlockPuzzle.KEY_AUDIO) == 0;

        // Must follow the lines above, since createUI reads atlas, pkManager and audioEnabled.
        createUI();
        // Added after the buttons so it draws, and takes input, above them.
        settingLayer = new SettingLayer(atlas, pkManager, soundManager);
        stage.addActor(settingLayer);
        settingLayer.setSettingLayerListener(this);
        soundManager.setMusicEnabled(soundManager.audioEnabled);
        Gdx.input.setInputProcessor(stage);


        game.setAdVisible(true, true);
    }

    private void createUI() {
        Image logoBlock = new Image(atlas.findRegion("LogoBlock"));
        logoBlock.setPosition(-638, 1000);
        stage.addActor(logoBlock);
        // Slides in from off the left edge in 0.3 s; the puzzle logo does the same from the right.
        logoBlock.addAction(moveTo(82, 1000, 0.3f));

        Image logoPuzzle = new Image(atlas.findRegion("LogoPuzzle"));
        logoPuzzle.setPosition(872, 880);
        stage.addActor(logoPuzzle);
        logoPuzzle.addAction(moveTo(152, 880, 0.3f));

        final Image buttonPlay = new Image(atlas.findRegion("ButtonPlay"));
        buttonPlay.setPosition(246, 500);
        // A centered origin makes the scale-in and the pulse grow from the middle of the button.
        buttonPlay.setOrigin(Align.center);
        stage.addActor(buttonPlay);
        buttonPlay.setUserObject(1);
        buttonPlay.addListener(clickListener);
        buttonPlay.setScale(0, 0);
        // After 0.8 s the button springs from scale 0 to 1 with a slight overshoot. The one-shot
        // inline action then starts an endless squash cycle, 1 s each way, between 0.95 by 1.05
        // and 1.05 by 0.95.
        buttonPlay.addAction(sequence(delay(0.8f), scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        buttonPlay.addAction(
                                forever(
                                        sequence(
                                                scaleTo(0.95f, 1.05f, 1f, Interpolation.sine),
                                                scaleTo(1.05f, 0.95f, 1f, Interpolation.sine)
                                        )
                                )
                        );
                        return true;
                    }
                }));

        audioImage = new Image(atlas.findRegion(soundManager.audioEnabled ? "AudioOn" : "AudioOff"));
        // The three bottom buttons start below the screen at y = -150 and rise to y = 250 after a
        // 0.3 s delay.
        audioImage.setPosition(150, -150);
        stage.addActor(audioImage);
        audioImage.setUserObject(2);
        audioImage.addListener(clickListener);
        audioImage.addAction(sequence(delay(0.3f), moveTo(audioImage.getX(), 250, 0.5f, Interpolation.swingOut)));

        Image buttonSetting = new Image(atlas.findRegion("ButtonSetting"));
        buttonSetting.setPosition(310, -150);
        stage.addActor(buttonSetting);
        buttonSetting.setUserObject(3);
        buttonSetting.addListener(clickListener);
        buttonSetting.addAction(sequence(delay(0.3f), moveTo(buttonSetting.getX(), 250, 0.5f, Interpolation.swingOut)));

        Image buttonShutdown = new Image(atlas.findRegion("ButtonShutdown"));
        buttonShutdown.setPosition(470, -150);
        stage.addActor(buttonShutdown);
        buttonShutdown.setUserObject(4);
        buttonShutdown.addListener(clickListener);
        buttonShutdown.addAction(sequence(delay(0.3f), moveTo(buttonShutdown.getX(), 250, 0.5f, Interpolation.swingOut)));

        // Loaded outside the asset manager, so this screen owns the texture and frees it in
        // dispose().
        privacyPolicyTexture = pkManager.createTexture("Textures/pp.png");
        Image privacyPolicy = new Image(privacyPolicyTexture);
        privacyPolicy.setPosition(10, 1250);
        stage.addActor(privacyPolicy);
        privacyPolicy.setUserObject(5);
        privacyPolicy.addListener(clickListener);
    }

    private Texture privacyPolicyTexture;
    /**
     * Index values are the user objects set in createUI; any other value does nothing.
     */
    private void buttonClicked(int index) {
        switch (index) {
            case 1:
                game.showGameScreen();
                break;
            case 2:
                soundManager.audioEnabled = !soundManager.audioEnabled;
                audioImage.setDrawable(new TextureRegionDrawable(atlas.findRegion(soundManager.audioEnabled ? "AudioOn" : "AudioOff")));
                // The flag is toggled and the icon swapped, then 0 or 1 is persisted and flushed
                // immediately before the setting is applied to the music.
                game.saveData(BlockPuzzle.KEY_AUDIO, soundManager.audioEnabled ? 0 : 1);
                game.flushData();
                soundManager.setMusicEnabled(soundManager.audioEnabled);
                break;
            case 3:
                settingLayer.show(game.getData(BlockPuzzle.KEY_SKIN));
                break;
            case 4:
                Gdx.app.exit();
                break;
            case 5:
                Gdx.net.openURI("https://policy.example/privacy-policy.html");
                break;
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl20.glClearColor(0, 0, 0, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        // Drawn 20 units past each edge so the background covers the whole view before the stage
        // draws over it.
        spriteBatch.draw(bgRegion, -20, -20, 760, 1320);
        spriteBatch.end();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        camera.update();
        // The batch uses the same camera as the stage, so both draw in the 720 by 1280 world.
        spriteBatch.setProjectionMatrix(camera.combined);
        stage.getViewport().update(width, height);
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
        // The null checks cover a dispose() that arrives before show() has created anything.
        if (privacyPolicyTexture != null) privacyPolicyTexture.dispose();
        if (spriteBatch != null) spriteBatch.dispose();
        if (stage != null) stage.dispose();
        Gdx.app.log("BaPK", "Dispose MenuScreen!");
    }

    @Override
    public void SettingLayer_SaveSkin(int skin) {
        // Called by the setting layer; the chosen skin is written and flushed at once.
        game.saveData(BlockPuzzle.KEY_SKIN, skin);
        game.flushData();
    }
}
