/*
 * Plays the game through GameSession to check the scoring rules, the status line's short score
 * texts, how a system pause stores and restores a game, and when the sign-in prompt shows again.
 * oneEnemy moves every enemy far off, then brings one back close with a chosen attack type.
 * assertAnswerGives answers that enemy and measures the change in score and in level plus partial
 * level. The later tests drive the activity through pause, resume, Back and relaunch, and read
 * preferences, overlay texts and the dialog.
 */
package quavitro.android.stickyninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;

import quavitro.android.stickyninjagdx.entity.Enemy;
import quavitro.android.stickyninjagdx.entity.Ninja.State;
import quavitro.android.stickyninjagdx.entity.overlay.StatusOverlay;
import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.model.state.GameProgress;
import quavitro.android.stickyninjagdx.view.screen.CreditsScreen;
import quavitro.android.stickyninjagdx.view.screen.GameScreen;
import quavitro.android.stickyninjagdx.view.screen.MainMenuScreen;

import java.util.EnumSet;
import java.util.Set;

/**
 * The rules that the jobs rest on, played through the game.
 */
public class GameRulesTest extends GameSession {

	/** Leaves one enemy, of the given attack, coming at the player; the others far away. */
	private Enemy oneEnemy(final int index, final State attack, final boolean hidden) throws Exception {
		await("walking", () -> player().isWalking());
		final Enemy[] enemies = enemies();
		// The positions change on the GL thread between frames, so no frame sees the enemies half
		// moved.
		onGlThread(() -> {
			for (Enemy enemy : enemies) {
				enemy.setX(enemy.getX() + 20000);
			}
			if (hidden) {
				// Random types are drawn until the enemy's type is both hidden and the wanted
				// attack.
				do {
					enemies[index].setRandomAttackType();
				} while (!enemies[index].isUnknownAttackType() || enemies[index].getAttackType() != attack);
			} else {
				enemies[index].setAttackType(attack);
			}
			// The enemy starts 300 ahead of the player; answer waits until it is under 150 ahead.
			enemies[index].setX(player().getX() + 300);
		});
		return enemies[index];
	}

	/** The points and level progress that answering one enemy gives. */
	private void assertAnswerGives(int index, State attack, boolean hidden, long points, float progress) throws Exception {
		GameProgress game = GameProgress.getInstance();
		// Level and partial level are summed, so progress that completes a level counts like
		// progress within one: 0.34 added to 1.83 gives 2.17 either way.
		float levelBefore = game.getLevel() + game.getPartialLevel();
		long scoreBefore = game.getScore();
		answer(oneEnemy(index, attack, hidden));
		assertEquals(attack.name(), points, game.getScore() - scoreBefore);
		assertEquals(attack.name(), progress, game.getLevel() + game.getPartialLevel() - levelBefore, 1e-4);
	}

	@Test
	public void winsScoreByAttackAndAvoidsByLevel() throws Exception {
		startGame("Play");
		assertAnswerGives(0, State.WALKING, false, 1000, 0.34f);
		assertAnswerGives(1, State.PUNCHING, false, 100, 0.34f);
		assertAnswerGives(2, State.KICKING, false, 75, 0.34f);
		// Three answers of 0.34 each add 1.02, taking a Play game from level 1 to level 2 with
		// 0.02 over.
		assertEquals(2, GameProgress.getInstance().getLevel());
		assertAnswerGives(3, State.JUMPING, false, 2 * 250, 0.1f);
		assertAnswerGives(4, State.SLIDING, false, 2 * 250, 0.1f);
	}

	@Test
	public void hiddenEnemiesScoreFromTheScore() throws Exception {
		startGame("Expert");
		// Hidden types pay differently from Play: 10000 for walking against 1000, and 3333 for
		// jumping against 500.
		assertAnswerGives(0, State.WALKING, true, 10000, 0.34f);
		assertAnswerGives(1, State.JUMPING, true, 3333, 0.1f);
		assertTrue(GameProgress.getInstance().getAchievements().contains(Achievement.DEFEAT_RANDOM_NINJA));
	}

	@Test
	public void statusLineShortensLargeScores() throws Exception {
		startGame("Play");
		touchGame();
		final StatusOverlay status = field(screen(), "statusOverlay");
		long[] scores = { 999999, 2500000, 1234567890, Integer.MAX_VALUE };
		String[] texts = { "Score 999999", "Score 2.500M", "Score 1.235B", "Score MAX" };
		for (int i = 0; i < scores.length; i++) {
			final long score = scores[i];
			onGlThread(() -> {
				// reset keeps the high score, so the high score only grows over the loop and ends
				// at Integer.MAX_VALUE, which the High text shows as MAX.
				GameProgress.getInstance().reset();
				GameProgress.getInstance().addPoints(score);
				status.update();
			});
			assertEquals(texts[i], text("statusOverlay", "scoreText"));
		}
		assertEquals("High MAX", text("statusOverlay", "highScoreText"));
	}

	@Test
	public void systemPauseStoresTheGameAndPlayRestoresIt() throws Exception {
		GameScreen game = startGame("Play");
		answer(enemies()[0]);
		GameProgress progress = GameProgress.getInstance();
		Set<Achievement> achievements = EnumSet.copyOf(progress.getAchievements());
		float partial = progress.getPartialLevel();
		long score = progress.getScore();

		// The test expects a system pause to write the game to the DATA preferences; two frames
		// give the GL thread time to handle the pause.
		controller.pause();
		glThread.awaitFrames(2);
		assertTrue(prefs("DATA").getBoolean("gameInProgress", false));
		assertEquals(score, prefs("DATA").getLong("currentScore", 0));
		controller.resume();
		glThread.awaitFrames(2);
		assertTrue(game.isPaused());
		assertEquals("Game Paused", text("pauseOverlay", "mLargeStatusText"));
		// Achievements registered while pausing are added to the snapshot, so the check after the
		// reload compares against the set as stored.
		achievements.addAll(progress.getAchievements());
		assertTrue(achievements.contains(Achievement.PLAY_GAME));

		// Back leaves the game for the main menu, and Play is then expected to reload the stored
		// game instead of starting a new one.
		back();
		startGame("Play");
		assertEquals("Game Reloaded", text("pauseOverlay", "mLargeStatusText"));
		assertEquals(achievements, progress.getAchievements());
		assertEquals(partial, progress.getPartialLevel(), 1e-6);
		assertEquals(score, progress.getScore());
		assertEquals("Score " + score, text("statusOverlay", "scoreText"));
	}

	@Test
	public void signInPromptShowsOnceUntilTheAppIsLeft() throws Exception {
		Dialog first = dialog();
		first.findViewById(R.id.dialogButtonCancel).performClick();
		assertFalse(first.isShowing());
		assertFalse(prefs("PREF").getBoolean("promptUserForSignIn", true));

		// A new process without leaving the app: the latest dialog is still the first one, so no
		// new prompt appeared.
		controller.pause().stop().destroy();
		glThread.finish();
		newProcess();
		launch();
		awaitScreen(MainMenuScreen.class);
		glThread.awaitFrames(10);
		assertSame(first, dialog());

		// Back on the main menu finishes the activity, and the next launch prompts again with a
		// new dialog.
		back();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		glThread.finish();
		launch();
		awaitScreen(MainMenuScreen.class);
		glThread.awaitFrames(10);
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());

		tapMenuButton("Credits");
		awaitScreen(CreditsScreen.class);
		back();
		awaitScreen(MainMenuScreen.class);
		assertFalse(activity.isFinishing());
	}
}
