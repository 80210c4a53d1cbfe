/*
 * Wraps a libGDX AssetManager. loadAll() only queues the atlas, textures, fonts and sounds, and
 * update() must then be called until it returns true. After that, the getters fetch finished
 * assets by path. Non-audio assets are opened through PKResourceFileHandleResolver, while the
 * music and sound loaders use plain internal files.
 */
package com.valrorio.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PKManager {
    private AssetManager asset;

    public PKManager(IPKProvider provider) {
        // The custom resolver becomes the default for every loader, so non-audio files are opened
        // through the provider.
        asset = new AssetManager(new PKResourceFileHandleResolver(provider));
        InternalFileHandleResolver fileHandleResolver = new InternalFileHandleResolver();
        // Replaces the audio loaders so Music and Sound files skip the custom resolver and are
        // read as ordinary internal files.
        asset.setLoader(Music.class, new MusicLoader(fileHandleResolver));
        asset.setLoader(Sound.class, new SoundLoader(fileHandleResolver));
        // Lets managed textures be reloaded through this manager after a GL context loss.
        Texture.setAssetManager(asset);
    }

    public void loadAll() {
        loadTextures();
        loadBitmapFonts();
        loadSounds();
    }

    private void loadTextures() {
        asset.load("Textures/Packer.atlas", TextureAtlas.class);
        asset.load("Textures/Board.png", Texture.class);
        asset.load("Textures/Grid.png", Texture.class);
        asset.load("Textures/Help.png", Texture.class);
    }

    private void loadSounds() {
        asset.load("Sounds/bg.mp3", Music.class);
        asset.load("Sounds/button.ogg", Sound.class);
        asset.load("Sounds/eat.mp3", Sound.class);
        asset.load("Sounds/fail.ogg", Sound.class);
        asset.load("Sounds/move.ogg", Sound.class);
        asset.load("Sounds/tip.ogg", Sound.class);
    }

    private void loadBitmapFonts() {
        asset.load("Fonts/font_best.fnt", BitmapFont.class);
        asset.load("Fonts/font_over.fnt", BitmapFont.class);
        asset.load("Fonts/font_score.fnt", BitmapFont.class);
    }

    public Texture getTexture(String fileName) {
        Texture texture = asset.get(fileName, Texture.class);
        // The filter is set on every fetch; Linear smooths the texture when it is drawn scaled.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public Texture createTexture(String fileName) {
        // Bypasses the manager, so the caller owns the returned texture and must dispose it.
        Texture texture = new Texture(Gdx.files.internal(fileName));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    public TextureAtlas getAtlas(String fileName) {
        return asset.get(fileName, TextureAtlas.class);
    }

    public BitmapFont getFont(String fileName) {
        BitmapFont font = asset.get(fileName, BitmapFont.class);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public Music getMusic(String fileName) {
        return asset.get(fileName, Music.class);
    }

    public Sound getSound(String fileName) {
        return asset.get(fileName, Sound.class);
    }

    public boolean update() {
        return asset.update();
    }

    public int getProgress() {
        // Progress from 0 to 1 is scaled and truncated, so 0.837 becomes 83.
        return (int) (asset.getProgress() * 100);
    }

    public void dispose() {
        if (this.asset != null) {
            // Disposes every asset the manager has loaded.
            this.asset.dispose();
        }
    }
}
