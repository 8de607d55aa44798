package quavitro.android.stickyninja.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Play games and holds the games client.
 */
public class GameHelper {

	public static interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * Request code of the Play games sign-in screen.
	 */
	static final int RC_SIGN_IN = 9001;

	private Activity mActivity;
	private GamesClient mGamesClient;
	private GameHelperListener mListener;

	private boolean mDebugLog = false;
	private String mDebugTag = "GameHelper";

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(mDebugTag, message);
		}
	}

	/**
	 * Only the games client is made, whatever clientsToUse and additionalScopes say.
	 */
	public void setup(GameHelperListener listener, int clientsToUse, String[] additionalScopes) {
		mListener = listener;
		mGamesClient = new GamesClient();
	}

	/**
	 * A silent sign-in: it fails quietly while nobody is signed in.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart: silent sign-in");
		if (mGamesClient.connect()) {
			mListener.onSignInSucceeded();
		}
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGamesClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			debugLog("sign-in screen: OK");
			mGamesClient.signIn();
			mListener.onSignInSucceeded();
		} else {
			debugLog("sign-in screen: result " + resultCode);
			mListener.onSignInFailed();
		}
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public void beginUserInitiatedSignIn() {
		debugLog("user-initiated sign-in");
		mActivity.startActivityForResult(mGamesClient.getSignInIntent(), RC_SIGN_IN);
	}

	public void signOut() {
		debugLog("signing out");
		mGamesClient.signOut();
	}
}
