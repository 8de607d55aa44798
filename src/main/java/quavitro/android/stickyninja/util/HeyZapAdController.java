/*
 * Shows HeyZap interstitial ads after every few ad events through one shared instance. The holder
 * class creates that instance lazily on first getInstance. initialize must run first, because
 * onAdEvent shows nothing while parent is null.
 */
package quavitro.android.stickyninja.util;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

public class HeyZapAdController {

	private static final long MIN_AD_DELAY = 3;
	
	/**
	 * Starts at 2, so the first onAdEvent raises it to 3, meets the interval, and can already show
	 * an ad.
	 */
	private int adCount = 2;
	private long adInterval = MIN_AD_DELAY;
	protected Activity parent;
	
	private HeyZapAdController(){}

	public static HeyZapAdController getInstance(){
		return HeyZapAdControllerHolder.instance;
	}
	
	private static final class HeyZapAdControllerHolder {
	    private static final HeyZapAdController instance = new HeyZapAdController();
	}
	
	public void initialize( Activity pParent ){
		parent = pParent;
		HeyzapAds.start( "YOUR_HEYZAP_PUBLISHER_ID", pParent );
	}
	
	public void onAdEvent(){
		adCount++;
		// When no ad is available the count is not reset, so each later event tries again.
		if( adCount >=  adInterval && parent != null && InterstitialAd.isAvailable() ){
			adCount = 0;
			InterstitialAd.display( parent );
		}
	}
}
