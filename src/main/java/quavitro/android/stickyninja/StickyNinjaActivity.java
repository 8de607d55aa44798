/*
 * Android entry point that starts the libGDX game and routes its PlatformRevolver calls to Google
 * Play Games and the HeyZap ad controller. onCreate builds AndroidPlatform and installs it before
 * initialize(game, cfg), so the game never sees the logging fallback. onStart, onStop and
 * onActivityResult forward to that platform's GameHelper. Sign-in prompting is governed by a
 * "promptUserForSignIn" flag in the "PREF" preferences. Either dialog button clears it, and
 * userInitiatedShutdown sets it again.
 */
package quavitro.android.stickyninja;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.stickyninja.util.GameHelper;
import quavitro.android.stickyninja.util.GooglePlayGames;
import quavitro.android.stickyninja.util.HeyZapAdController;
import quavitro.android.stickyninjagdx.StickyNinjaGame;
import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.util.GameResolutionController;

import java.util.Set;

public class StickyNinjaActivity extends AndroidApplication {

	private StickyNinjaGame game;

	// Create the stickyninja game with the HD resolution
	static {
		// Runs when the class loads, before any onCreate, so the resolution is fixed before the
		// game object exists.
		GameResolutionController.getInstance().setResolution(
				GameResolutionController.Resolution.HD);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HeyZapAdController.getInstance().initialize(this);

		// Extract google play services implementation
		platform = new AndroidPlatform();
		// Must precede initialize so that game code calling getInstance receives this object.
		PlatformRevolver.setPlatform(platform);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;

		// Create the stickyninja game instance
		game = new StickyNinjaGame();
		initialize(game, cfg);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Safe to dereference because Android always calls onCreate, which assigns platform,
		// before onStart.
		platform.getGameHelper().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		platform.getGameHelper().onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands GameHelper the results of activities this class starts, including the request code
		// 5001 used for the leaderboard and achievements screens.
		platform.getGameHelper().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Implementation of android methods using Google Play Services.
	 * 
	 */
	protected AndroidPlatform platform;

	/**
	 * Serves the game as its Platform and receives sign-in callbacks as GameHelperListener. The
	 * two OnSignIn flags remember a leaderboard or achievements request made while signed out, so
	 * onSignInSucceeded can open that screen afterwards.
	 */
	private class AndroidPlatform implements PlatformRevolver.Platform, GameHelper.GameHelperListener {

		private static final String PROMPT_USER_FOR_SIGN_IN = "promptUserForSignIn";

		private boolean showLeaderboardsOnSignIn = false;
		private boolean showAchievementsOnSignIn = false;
		protected GameHelper mHelper;
		private String[] mAdditionalScopes;

		public AndroidPlatform() {
			mHelper = new GameHelper(StickyNinjaActivity.this);

			// enable debug logs (if debugging)
			mHelper.enableDebugLog(true, "GAME_HELPER");
			// Registers this object for sign-in callbacks. mAdditionalScopes is not assigned in
			// this class, so null is passed.
			mHelper.setup(this, 1, mAdditionalScopes);
		}

		@Override
		public void registerAdEvent() {
			HeyZapAdController.getInstance().onAdEvent();
			
		}

		@Override
		public void submitScore(int score) {
			// While signed out the score is dropped, with no queueing or retry.
			if (mHelper.isSignedIn())
				mHelper.getGamesClient().submitScore(
						GooglePlayGames.LEADERBOARD_HIGH_SCORES, score);
		}

		@Override
		public void submitLevel(int level) {
			if (mHelper.isSignedIn()) {
				mHelper.getGamesClient().submitScore(
						GooglePlayGames.LEADERBOARD_BEST_LEVELS, level);
			}
		}

		@Override
		public void submitAchievements(Set<Achievement> achivements) {
			if (mHelper.isSignedIn()) {
				// Each achievement is mapped to a Play Games id, and those without an id (null)
				// are skipped.
				for (Achievement achievement : achivements) {
					String achievementId = GooglePlayGames
							.getAchievementID(achievement);

					if (achievementId != null) {
						mHelper.getGamesClient().unlockAchievement(
								achievementId);
					}

				}
			}
		}

		@Override
		public void showAchievements() {
			if (mHelper.isSignedIn()) {
				showAchievementsOnSignIn = false;
				startActivityForResult(mHelper.getGamesClient()
						.getAchievementsIntent(), 5001);
			} else {
				// force=true shows the dialog even after the user declined earlier.
				showAchievementsOnSignIn = true;
				promptForLogin(true);
			}
		}

		@Override
		public void showLeaderboard() {
			if (mHelper.isSignedIn()) {
				showLeaderboardsOnSignIn = false;
				startActivityForResult(mHelper.getGamesClient()
						.getAllLeaderboardsIntent(), 5001);
			} else {
				showLeaderboardsOnSignIn = true;
				promptForLogin(true);
			}
		}

		@Override
		public void initLeaderboard() {
			// Only start signin flow if the user has never been asked before
			promptForLogin(false);

		}

		/**
		 * Defaults to true when the key is absent or preferences are unavailable, so the first
		 * launch prompts.
		 */
		private boolean getPromptUserForSignIn() {
			boolean promptUserForSignin = true;
			Preferences preferences = Gdx.app.getPreferences("PREF");
			if (preferences != null) {
				promptUserForSignin = preferences.getBoolean(
						PROMPT_USER_FOR_SIGN_IN, promptUserForSignin);
			}

			return promptUserForSignin;
		}

		/**
		 * Flushes at once so the choice survives an app restart.
		 */
		private void setPromptUserForSignIn(boolean value) {
			Preferences preferences = Gdx.app.getPreferences("PREF");
			if (preferences != null) {
				preferences.putBoolean(PROMPT_USER_FOR_SIGN_IN, value);

			}
			preferences.flush();

		}

		/**
		 * Prompts only when not signed in and either the stored flag or force is true. For
		 * example, after Cancel was tapped once, initLeaderboard (force false) shows nothing,
		 * while showLeaderboard (force true) still shows the dialog.
		 */
		public void promptForLogin(boolean force) {

			// Get user preference on prompting them for login
			boolean promptUserForSignin = getPromptUserForSignIn();

			// If user is not signed in already and we have either never prompted them before OR force event (showing leaderboard)
			// then prompt to sign in.
			if (!platform.getGameHelper().isSignedIn()
					&& (promptUserForSignin || force)) {
				// Android views may only be created on the UI thread, while game calls arrive from
				// libGDX's render thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						final Dialog dialog = new Dialog(StickyNinjaActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.signin);

						dialog.findViewById(R.id.dialogButtonSignIn)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(
											View v) {

										dialog.dismiss();
										// Clearing the flag on both buttons stops initLeaderboard
										// from prompting automatically again.
										setPromptUserForSignIn(false);
										mHelper.beginUserInitiatedSignIn();

									}
								});
						dialog.findViewById(R.id.dialogButtonCancel)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(
											View v) {

										setPromptUserForSignIn(false);
										dialog.dismiss();

									}

								});

						dialog.show();

					}
				});
			}
		}

		@Override
		public void onSignInFailed() {

		}

		@Override
		public void onSignInSucceeded() {

			// Leaderboard wins if both flags are set. The achievements flag then stays true until
			// a later sign-in success.
			if (showLeaderboardsOnSignIn) {
				showLeaderboard();
			} else if (showAchievementsOnSignIn) {
				showAchievements();
			}

		}

		public GameHelper getGameHelper() {
			return mHelper;
		}

		@Override
		public void userInitiatedShutdown() {

			// Signs out, then re-arms the automatic prompt for the next initLeaderboard call.
			if (mHelper.isSignedIn()) {
				// Tell Google play Services that we are disconnecting purposely
				mHelper.signOut();

			}
			// Reset user preference to sign in
			setPromptUserForSignIn(true);

		}

		@Override
		public PlatformRevolver.PlatformType getPlatform() {
			return PlatformRevolver.PlatformType.ANDROID;
		}
	}

	/**
	 * Posts to the UI thread so game code on the render thread can call it.
	 */
	protected void showToast(final String message) {

		runOnUiThread(new Runnable() {

			@Override
            public void run() {
				Toast.makeText(StickyNinjaActivity.this,
						message, Toast.LENGTH_SHORT).show();
			}

		});
	}
}
