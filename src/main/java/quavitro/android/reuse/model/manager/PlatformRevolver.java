/*
 * Holds one process-wide Platform implementation that game code reaches through getInstance, while
 * setPlatform installs a real one (the Android activity does so in onCreate). If nothing has been
 * installed when getInstance is first called, a VoidPlatform is created and kept until setPlatform
 * replaces it. That fallback only logs each call.
 */
package quavitro.android.reuse.model.manager;

import com.badlogic.gdx.Gdx;

import quavitro.android.stickyninjagdx.model.state.Achievement;

import java.util.Set;

public class PlatformRevolver {

	public enum PlatformType {ANDROID, IOS, WINDOWS};
	/**
	 * Stays null until setPlatform or the first getInstance call fills it.
	 */
	private static Platform instance = null;
	
	/**
	 * Never returns null: a missing instance is replaced by a new VoidPlatform, even after
	 * setPlatform(null).
	 */
	public static Platform getInstance() {
		if (instance == null)
			instance = new VoidPlatform();
		
		return instance;
	}
	
	/**
	 * Overwrites whatever is held, including a VoidPlatform created earlier, so calls made before
	 * this point went to the logging fallback.
	 */
	public static void setPlatform(Platform plat) {
		instance = plat;
	}
	
	public static interface Platform {
		public void registerAdEvent();
		public void submitScore(int score);
		public void submitLevel(int level);
		public void submitAchievements(Set<Achievement> achiements);
		public void showLeaderboard();
		public void showAchievements();
		public void initLeaderboard();
		public void userInitiatedShutdown();
		public PlatformType getPlatform();
	}
	
	/**
	 * Each method writes one log line under the tag "VoidPlatform" and does nothing else.
	 * getPlatform reports WINDOWS, so AbstractScreen.addMainMenuButton, which acts only for IOS,
	 * adds no button with this fallback.
	 */
	private static class VoidPlatform implements Platform {

		@Override
		public void registerAdEvent() {
			Gdx.app.log("VoidPlatform", "registerAdEvent()");
		}

		@Override
		public void submitScore(int score) {
			Gdx.app.log("VoidPlatform", "submitScore()");
			
		}

		@Override
		public void submitLevel(int level) {
			Gdx.app.log("VoidPlatform", "submitLevel()");
			
		}

		@Override
		public void submitAchievements(Set<Achievement> achiements) {
			Gdx.app.log("VoidPlatform", "submitAchievements()");
			
		}

		@Override
		public void showLeaderboard() {
			Gdx.app.log("VoidPlatform", "showLeaderboard()");
			
		}

		@Override
		public void showAchievements() {
			Gdx.app.log("VoidPlatform", "showAchievements()");
			
		}

		@Override
		public void initLeaderboard() {
			Gdx.app.log("VoidPlatform", "initLeaderboard()");
		}

		@Override
		public void userInitiatedShutdown() {
			Gdx.app.log("VoidPlatform", "userInitiatedShutdown()");
		}

		@Override
		public PlatformType getPlatform() {
			return PlatformType.WINDOWS;
		}
		
	}

}
