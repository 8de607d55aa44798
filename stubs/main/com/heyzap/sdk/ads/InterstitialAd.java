/*
 * Stand-in for the HeyZap interstitial ad (stubs/main), which can't be had here: available once the
 * SDK is started; a display shows nothing, it is logged and counted.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {

	private static int displays = 0;

	public static boolean isAvailable() {
		return HeyzapAds.started;
	}

	public static void display(Activity activity) {
		displays++;
		Log.i("InterstitialAd", "interstitial displayed, " + displays + " in all");
	}
}
