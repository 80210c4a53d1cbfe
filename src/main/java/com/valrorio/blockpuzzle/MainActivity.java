/*
 * Android entry point that builds a full-screen window, embeds the game view in a RelativeLayout
 * that is also handed to the ad helper, and starts the mobile ads SDK. It forwards the IPKProvider
 * calls to a PKProviderProcess. When the interstitial ad closes, it switches the game to its game
 * screen.
 */
package com.valrorio.blockpuzzle;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;

public class MainActivity extends AndroidApplication implements IPKProvider, AdmobHelper.IAdmobHelperListener {
	private BlockPuzzle game;
	private PKProviderProcess providerProcess;
	private AdmobHelper admobHelper;
	private final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	private final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";
	private final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);
		// The window feature and flags are set before setContentView, which Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		providerProcess = new PKProviderProcess(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		game = new BlockPuzzle(this);
		View gameView = initializeForView(game, config);
		layout.addView(gameView);

		MobileAds.initialize(this, ADMOB_APP_ID);
		admobHelper = new AdmobHelper(this, layout, BANNER_ID, INTERSTITIAL_ID);
		admobHelper.setAdmobHelperListener(this);

		setContentView(layout);
	}

	@Override
	public void AdmobHelper_InterstitialAdClosed() {
		// Closing an interstitial is what moves play on to the game screen.
		game.showGameScreen();
	}

	@Override
	public void setAdVisible(final boolean visible, final boolean bottom, final float ratio) {
		admobHelper.setAdVisible(visible, bottom, ratio);
	}

	/**
	 * Both provider methods only delegate to providerProcess, which computes its signature value
	 * once at construction.
	 */
	@Override
	public String getSHAEncode() {
		return providerProcess.getSHAEncode();
	}

	@Override
	public InputStream getInputStreamAsset(String filePath) {
		return providerProcess.getInputStreamAsset(filePath);
	}
}
