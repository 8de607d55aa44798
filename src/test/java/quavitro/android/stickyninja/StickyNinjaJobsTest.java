/*
 * Drives the launched game through its public paths and checks what a player would see, what is
 * saved to shared preferences and what the platform services log. Every test uses helpers
 * inherited from GameSession to start games, tap actors, read private fields and wait on
 * conditions. Changes to game state are made through onGlThread, so they happen on the thread that
 * draws frames. Results are checked in three places: overlay texts, preference files named "PREF",
 * "DATA" and "EXPDATA", and log lines under the tags "GamesClient", "HeyzapAds" and
 * "InterstitialAd".
 */
package quavitro.android.stickyninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.games.GamesClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import quavitro.android.reuse.entity.AnimatedSprite;
import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.reuse.util.shaders.AlphaReplacementShaderProgram;
import quavitro.android.reuse.util.shaders.ColorReplacementShaderProgram;
import quavitro.android.reuse.util.shaders.DefaultSpriteBatchShaderProgram;
import quavitro.android.stickyninja.util.GooglePlayGames;
import quavitro.android.stickyninjagdx.entity.Enemy;
import quavitro.android.stickyninjagdx.entity.Ninja;
import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.model.state.GameSettings;
import quavitro.android.stickyninjagdx.view.screen.CreditsScreen;
import quavitro.android.stickyninjagdx.view.screen.GameScreen;
import quavitro.android.stickyninjagdx.view.screen.MainMenuScreen;
import quavitro.android.stickyninjagdx.view.screen.SplashScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * One test for each job of the game, reached as a player reaches it.
 */
public class StickyNinjaJobsTest extends GameSession {

	/**
	 * Gathers the message of each log item recorded under the tag, in logged order, so tests can
	 * count entries or search for exact lines.
	 */
	private List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void launchShowsTheSplashThenTheMainMenu() {
		// HeyzapAds.start logs exactly one line per call, so a single entry means the ad SDK was
		// started once during launch.
		assertEquals(1, log("HeyzapAds").size());
		assertEquals(PlatformRevolver.PlatformType.ANDROID, PlatformRevolver.getInstance().getPlatform());
		assertTrue(firstScreen instanceof SplashScreen);
		// The splash must stay between 3000 ms inclusive and 6000 ms exclusive; the message
		// reports the measured time if it falls outside.
		assertTrue("splash took " + splashMillis, splashMillis >= 3000 && splashMillis < 6000);
	}

	@Test
	public void signInPromptStartsTheSignInAndIsNotShownAgain() {
		Dialog dialog = dialog();
		assertTrue(dialog.isShowing());
		signInThroughDialog();
		assertFalse(dialog.isShowing());
		// The default is true, so this passes only when the prompt flag was actually written as
		// false.
		assertFalse(prefs("PREF").getBoolean("promptUserForSignIn", true));
		assertTrue(log("GamesClient").contains("connected"));
	}

	@Test
	public void mainMenuLeadsEverywhereAndBackQuits() throws Exception {
		List<String> texts = new ArrayList<String>();
		// The first actor of the menu stage is a group whose children must all be TextButtons, or
		// the cast fails.
		for (Actor button : ((Group) stage("stage").getActors().get(0)).getChildren()) {
			texts.add(((TextButton) button).getText().toString());
		}
		assertEquals("[Play, Expert, Demo, Leaderboards, Achievements, Credits]", texts.toString());

		startGame("Play");
		back();
		awaitScreen(MainMenuScreen.class);
		// A second back, now on the main menu, finishes the activity rather than opening another
		// screen.
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playingAnswersEnemiesWithTheFourButtons() throws Exception {
		startGame("Play");
		onGlThread(() -> {
			for (Enemy enemy : enemies()) {
				// Every enemy is pushed 1000 units toward higher x; enemies move toward lower x as
				// frames pass (see the pause test), so none arrives while the buttons are tried.
				enemy.setX(enemy.getX() + 1000);
			}
		});
		Object controls = field(screen(), "controlOverlay");
		String[] buttons = { "punchButton", "kickButton", "jumpButton", "slideButton" };
		Ninja.State[] states = { Ninja.State.PUNCHING, Ninja.State.KICKING, Ninja.State.JUMPING, Ninja.State.SLIDING };
		for (int i = 0; i < buttons.length; i++) {
			// Each tap waits for walking first, so every observed state change comes from that tap
			// alone.
			await("walking", () -> player().isWalking());
			tap(field(controls, buttons[i]));
			final Ninja.State state = states[i];
			await(state.name(), () -> player().currentState == state);
		}

		Enemy first = enemies()[0];
		answer(first);
		long score = GameProgress.getInstance().getScore();
		assertTrue(score > 0);
		assertTrue(GameProgress.getInstance().getPartialLevel() > 0);
		// The score event text can hold earlier lines, so only its last line, "+" followed by the
		// whole score, is checked.
		assertTrue(text("scoreOverlay", "scoreEventText").endsWith("\n+" + score));
		assertEquals("Score " + score, text("statusOverlay", "scoreText"));
		assertEquals("Level 1", text("statusOverlay", "levelText"));
	}

	@Test
	public void touchPausesAndResumesTheGame() throws Exception {
		GameScreen game = startGame("Play");
		touchGame();
		assertTrue(game.isPaused());
		assertEquals("Game Paused", text("pauseOverlay", "mLargeStatusText"));
		assertEquals("Touch to Continue", text("pauseOverlay", "mSmallStatusText"));
		Image[] achievements = field(field(game, "achievementOverlay"), "images");
		assertTrue(achievements[Achievement.PLAY_GAME.ordinal()].isVisible());
		assertFalse(achievements[Achievement.SCORE_POINTS.ordinal()].isVisible());
		float x = enemies()[0].getX();
		// Ten frames while paused must leave the enemy exactly where it was, with a tolerance of
		// 0.
		glThread.awaitFrames(10);
		assertEquals(x, enemies()[0].getX(), 0);

		touchGame();
		assertFalse(game.isPaused());
		glThread.awaitFrames(10);
		// After resuming, the same ten frames must move the enemy toward lower x.
		assertTrue(enemies()[0].getX() < x);
	}

	@Test
	public void gameOverStoresTheBestsAndATouchStartsANewGame() throws Exception {
		startGame("Play");
		answer(enemies()[0]);
		long score = GameProgress.getInstance().getScore();
		await("game over", () -> "Game Over".equals(text("pauseOverlay", "mLargeStatusText")));
		assertEquals("Touch to Start New Game", text("pauseOverlay", "mSmallStatusText"));
		// The -1 defaults make a missing key fail instead of matching a real value.
		assertEquals(score, prefs("DATA").getLong("highScore", -1));
		assertEquals(1, prefs("DATA").getInt("highLevel", -1));
		assertTrue(GameProgress.getInstance().getAchievements().contains(Achievement.PLAY_GAME));
		// Game over shows one interstitial, counted by its log line.
		assertEquals(1, log("InterstitialAd").size());

		touchGame();
		assertEquals(0, GameProgress.getInstance().getScore());
		assertTrue(player().isWalking());
		assertTrue(((Actor) field(field(screen(), "controlOverlay"), "punchButton")).isVisible());
	}

	@Test
	public void backStoresTheGameAndPlayReloadsIt() throws Exception {
		startGame("Play");
		// The first enemy's attack is set to walking before it is answered; the saved game is then
		// checked against the second enemy.
		onGlThread(() -> enemies()[0].setAttackType(Ninja.State.WALKING));
		answer(enemies()[0]);
		long score = GameProgress.getInstance().getScore();
		back();
		awaitScreen(MainMenuScreen.class);
		assertTrue(prefs("DATA").getBoolean("gameInProgress", false));
		// The key "enemy1.PosX" belongs to the enemy at index 1, which is compared after the
		// reload.
		float enemyX = prefs("DATA").getFloat("enemy1.PosX", 0);

		GameScreen game = startGame("Play");
		assertEquals("Game Reloaded", text("pauseOverlay", "mLargeStatusText"));
		assertTrue(game.isPaused());
		assertEquals(score, GameProgress.getInstance().getScore());
		assertEquals(enemyX, enemies()[1].getX(), 0);

		touchGame();
		assertFalse(game.isPaused());
		// Resuming a reloaded game removes the in-progress key instead of setting it to false.
		assertFalse(prefs("DATA").contains("gameInProgress"));
		final Enemy beaten = enemies()[0];
		final AnimatedSprite sprite = field(beaten, "sprite");
		await("the beaten enemy's dying ends", () -> beaten.isDying() && !sprite.isAnimating());
	}

	@Test
	public void styleButtonCyclesTheStylesOnEveryNinja() throws Exception {
		// Starting from BLOB fixes the cycle, BLOB to GLOW to STROKE and back to BLOB, each with
		// its own shader: alpha replacement, default and color replacement.
		GameSettings.getInstance().setGameStyle(GameSettings.GameStyle.BLOB);
		GameScreen game = startGame("Play");
		// The style button lives on the pause overlay, so the game is paused first; the final
		// assertion shows that tapping the button does not resume it.
		touchGame();
		Actor style = field(field(game, "pauseOverlay"), "styleButton");

		tap(style);
		assertEquals(GameSettings.GameStyle.GLOW, GameSettings.getInstance().getGameStyle());
		assertSame(AlphaReplacementShaderProgram.getInstance(), field(field(player(), "sprite"), "shader"));
		tap(style);
		assertEquals("STROKE", prefs("DATA").getString("gameStyle", null));
		// The shader is checked on the player and on the enemy at index 2, so a style change
		// reaches ninjas other than the player.
		assertSame(DefaultSpriteBatchShaderProgram.getInstance(), field(field(enemies()[2], "sprite"), "shader"));
		tap(style);
		assertEquals(GameSettings.GameStyle.BLOB, GameSettings.getInstance().getGameStyle());
		assertSame(ColorReplacementShaderProgram.getInstance(), field(field(player(), "sprite"), "shader"));
		assertTrue(game.isPaused());
	}

	@Test
	public void expertModeStartsAtLevel16InItsOwnFile() throws Exception {
		GameScreen game = startGame("Expert");
		assertEquals(16, GameProgress.getInstance().getLevel());
		assertEquals("Level 16", text("statusOverlay", "levelText"));
		touchGame();
		assertTrue(GameProgress.getInstance().getAchievements().contains(Achievement.PLAY_GAME));
		// Starting at level 16 earns PLAY_GAME but not REACH_LEVEL_16.
		assertFalse(GameProgress.getInstance().getAchievements().contains(Achievement.REACH_LEVEL_16));
		back();
		assertTrue(prefs("EXPDATA").getBoolean("gameInProgress", false));
		// Expert saves go to "EXPDATA" only and leave the normal "DATA" file without an
		// in-progress key.
		assertFalse(prefs("DATA").contains("gameInProgress"));
	}

	@Test
	public void demoModePlaysByItselfUntilLevel64() throws Exception {
		startGame("Demo");
		// In demo mode the control buttons are hidden, since nobody plays.
		assertFalse(((Actor) field(field(screen(), "controlOverlay"), "punchButton")).isVisible());
		assertEquals("Demo Mode", text("statusOverlay", "mLargeStatusText"));
		assertEquals("Touch to Pause", text("statusOverlay", "mSmallStatusText"));
		await("an answered attack", () -> GameProgress.getInstance().getScore() > 0);

		onGlThread(() -> {
			// The level is raised on the GL thread, so the jump to 64 happens between frames and
			// not during one.
			while (GameProgress.getInstance().getLevel() < 64) {
				GameProgress.getInstance().incrementLevel();
			}
		});
		await("end of demo", () -> "End of Demo".equals(text("pauseOverlay", "mLargeStatusText")));
	}

	@Test
	public void leaderboardsPromptWhileSignedOutThenOpen() throws Exception {
		// The launch sign-in prompt is cancelled first, so Leaderboards is tapped while signed
		// out.
		dialog().findViewById(R.id.dialogButtonCancel).performClick();
		tapMenuButton("Leaderboards");
		signInThroughDialog();
		IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_LEADERBOARDS, leaderboards.intent.getAction());
		// Request code 5001 is used both for leaderboards and for achievements.
		assertEquals(5001, leaderboards.requestCode);

		// Once signed in, a second tap opens the leaderboards directly without any dialog.
		tapMenuButton("Leaderboards");
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsOpenWhileSignedIn() throws Exception {
		signInThroughDialog();
		tapMenuButton("Achievements");
		IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamesClient.ACTION_ACHIEVEMENTS, achievements.intent.getAction());
		assertEquals(5001, achievements.requestCode);
	}

	@Test
	public void gameOverSendsScoreLevelAndAchievementsToPlayGames() throws Exception {
		signInThroughDialog();
		startGame("Play");
		answer(enemies()[0]);
		long score = GameProgress.getInstance().getScore();
		await("game over", () -> "Game Over".equals(text("pauseOverlay", "mLargeStatusText")));
		List<String> log = log("GamesClient");
		// GamesClient.submitScore logs the score with the best so far; on the first submission the
		// best equals the score.
		assertTrue(log.contains("leaderboard " + GooglePlayGames.LEADERBOARD_HIGH_SCORES + " score " + score + " best " + score));
		assertTrue(log.contains("leaderboard " + GooglePlayGames.LEADERBOARD_BEST_LEVELS + " score 1 best 1"));
		// The unlock line ends with a running count, so only its prefix is searched in the joined
		// log.
		assertTrue(log.toString().contains("achievement " + GooglePlayGames.getAchievementID(Achievement.PLAY_GAME) + " unlocked"));
	}

	@Test
	public void everyThirdAdEventDisplaysAnInterstitial() {
		for (int i = 0; i < 7; i++) {
			PlatformRevolver.getInstance().registerAdEvent();
		}
		// InterstitialAd.display logs one line per call, so seven events are expected to produce
		// exactly three displays.
		assertEquals(3, log("InterstitialAd").size());
	}

	@Test
	public void creditsShowTheirImagesAndBackReturnsToTheMenu() throws Exception {
		tapMenuButton("Credits");
		awaitScreen(CreditsScreen.class);
		// The credits stage holds the table at index 1; the table's first child is a ScrollPane
		// whose widget holds the credit actors.
		Group table = (Group) stage("stage").getActors().get(1);
		Group credits = (Group) ((ScrollPane) table.getChildren().get(0)).getWidget();
		int images = 0;
		for (Actor actor : credits.getChildren()) {
			images += actor instanceof Image ? 1 : 0;
		}
		assertEquals(2, images);
		back();
		awaitScreen(MainMenuScreen.class);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backOnTheMainMenuSignsOutAndResetsThePrompt() throws Exception {
		signInThroughDialog();
		back();
		assertTrue(log("GamesClient").contains("signed out"));
		// The default is false, so this passes only when the prompt flag was written back as true.
		assertTrue(prefs("PREF").getBoolean("promptUserForSignIn", false));
		assertTrue(activity.isFinishing());
	}
}
