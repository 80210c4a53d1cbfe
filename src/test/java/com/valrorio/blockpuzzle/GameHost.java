package com.valrorio.blockpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import device.GLStandIn;

/**
 * The phone's part for MainActivity under Robolectric: the signing certificate of an installed APK,
 * Android's GL thread on the game's AndroidGraphics, and touches on the game's view, given at
 * points of the 720x1280 virtual screen. One frame lasts FRAME on the clock.
 */
public class GameHost {
	/** The stand-in signing certificate that the encrypted art is made for. */
	public static final byte[] CERTIFICATE = "valrorio-blockpuzzle-certificate".getBytes();
	private static final Duration FRAME = Duration.ofMillis(20);

	public final MainActivity activity;
	public final AndroidGraphics graphics;
	private final GL10 gl;
	private Screen shown;

	public GameHost() {
		this(CERTIFICATE);
	}

	public GameHost(byte[] certificate) {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).signatures = new Signature[] {new Signature(certificate)};
		// The phone decodes music; here every track lasts 10 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		Object device = GLStandIn.create();
		gl = (GL10) device;
		graphics.setGL20((GL20) device);
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 720, 1280);
	}

	public BlockPuzzle game() {
		return (BlockPuzzle) activity.getApplicationListener();
	}

	/** One frame of the GL thread, after the UI thread has run what is due. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(FRAME);
		graphics.onDrawFrame(gl);
		if (game().getScreen() != shown) {
			shown = game().getScreen();
			System.out.println("screen: " + shown.getClass().getSimpleName());
		}
	}

	public void run(float seconds) {
		for (long end = SystemClock.uptimeMillis() + (long) (seconds * 1000); SystemClock.uptimeMillis() < end; )
			frame();
	}

	/** Runs frames until the given screen shows; fails after 30 s of real time. */
	@SuppressWarnings("unchecked")
	public <T extends Screen> T runUntil(Class<T> screen) {
		long end = System.currentTimeMillis() + 30000;
		while (!screen.isInstance(game().getScreen())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no " + screen.getSimpleName() + ", still " + game().getScreen());
			frame();
		}
		return (T) game().getScreen();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1280 - y, 0));
		frame();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	/** From launch to the main menu with its buttons in place. */
	public void openMenu() {
		runUntil(MainMenu.class);
		// The buttons slide and scale in within 1.3 s.
		run(1.4f);
	}

	/** From launch through the menu's Play button into a game. */
	public GameScreen openGame() {
		openMenu();
		tap(360, 555);
		return runUntil(GameScreen.class);
	}

	/** Every actor of the type on the stage that takes the touches now, in drawing order. */
	public <T extends Actor> List<T> actors(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), type, found);
		return found;
	}

	private static <T> void collect(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor))
			found.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, type, found);
	}

	/** The image on the stage now that shows the atlas region. */
	public Image image(String region) {
		for (Image image : actors(Image.class))
			if (region.equals(region(image)))
				return image;
		throw new AssertionError("no " + region);
	}

	/** The name of the atlas region an image shows, or null where it shows a whole texture. */
	public static String region(Image image) {
		Object region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		return region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) region).name : null;
	}
}
