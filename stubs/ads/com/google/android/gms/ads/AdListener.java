// Stand-in for the Google Mobile Ads SDK: the callbacks AdmobHelper takes from an interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
