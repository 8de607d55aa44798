/*
 * Stand-in for the HeyZap ad SDK's start (stubs/main), which can't be had here: once started,
 * interstitials are available.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {

	static boolean started = false;

	public static void start(String publisherId, Activity activity) {
		started = true;
		Log.i("HeyzapAds", "started for " + publisherId);
	}
}
