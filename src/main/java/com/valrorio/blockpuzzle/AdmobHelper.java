/*
 * Puts a banner, centred horizontally, into the given RelativeLayout and starts loading it, and
 * prepares an interstitial whose close is routed to a listener. setAdVisible posts its work to the
 * UI thread. That work moves the banner to the top or bottom edge and shows or hides it. When it
 * hides the banner, it shows the interstitial if one is loaded, or reports a close at once if not.
 * Either kind of close notifies the listener and requests a new interstitial, so
 * setAdmobHelperListener must be called before the first close for that close to be heard.
 */
package com.valrorio.blockpuzzle;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The banner beside the game view and the interstitial shown before a new game.
 */
public class AdmobHelper {
	/**
	 * Fired both after a shown interstitial closes and straight away when hiding finds none
	 * loaded, so the listener can go on in either case.
	 */
	public interface IAdmobHelperListener {
		void AdmobHelper_InterstitialAdClosed();
	}

	/**
	 * Kept only to reach runOnUiThread from setAdVisible.
	 */
	private Activity activity;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private IAdmobHelperListener admobHelperListener;

	public AdmobHelper(Activity activity, RelativeLayout layout, String bannerId, String interstitialId) {
		this.activity = activity;
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// No vertical edge rule yet, so RelativeLayout places the banner at the top until
		// setAdVisible adds one.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, params);
		adView.loadAd(new AdRequest.Builder().build());

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(interstitialId);
		// The close callback goes through interstitialClosed, which also requests the next
		// interstitial.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitialClosed();
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void setAdmobHelperListener(IAdmobHelperListener listener) {
		admobHelperListener = listener;
	}

	/**
	 * Called from the GL thread, so the views are changed on the UI thread. Hiding the banner shows
	 * the interstitial.
	 */
	public void setAdVisible(final boolean visible, final boolean bottom, float ratio) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
				// The opposite edge rule is removed first, because a view aligned to both the top
				// and bottom of its parent is stretched between them. Example: bottom = true
				// removes ALIGN_PARENT_TOP and adds ALIGN_PARENT_BOTTOM.
				params.removeRule(bottom ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
				// The changed params are set again so the layout takes the new rules.
				adView.setLayoutParams(params);
				adView.setVisibility(visible ? View.VISIBLE : View.GONE);
				if (!visible) {
					// Without a loaded interstitial, the close path runs directly, so the game
					// still gets its callback.
					if (interstitialAd.isLoaded())
						interstitialAd.show();
					else
						interstitialClosed();
				}
			}
		});
	}

	/**
	 * Shared by both close paths; with no listener set, it only reloads.
	 */
	private void interstitialClosed() {
		if (admobHelperListener != null)
			admobHelperListener.AdmobHelper_InterstitialAdClosed();
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
