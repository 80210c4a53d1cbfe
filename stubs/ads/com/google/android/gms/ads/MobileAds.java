// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// MainActivity and AdmobHelper call. No network and no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
