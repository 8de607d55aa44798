/*
 * Checks GameProgress arithmetic without the game running: fractional level steps, speed, score
 * capping and what a reset keeps. A fresh singleton is made before each test, because getInstance
 * keeps a single instance across tests.
 */
package quavitro.android.stickyninjagdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import quavitro.android.stickyninjagdx.model.state.Achievement;
import quavitro.android.stickyninjagdx.model.state.GameProgress;

import java.lang.reflect.Field;

public class GameProgressTest {

	private GameProgress progress;

	@Before
	public void freshProgress() throws Exception {
		// Clears the static "instance" field through reflection, so the next getInstance call
		// builds new progress.
		Field instance = GameProgress.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		progress = GameProgress.getInstance();
	}

	@Test
	public void partialProgressTurnsIntoLevelsAndSpeed() {
		assertEquals(1, progress.getLevel());
		assertEquals(1f, progress.getSpeedScalar(), 0);
		for (int i = 0; i < 3; i++) {
			// Three steps of 0.34 sum to 1.02, so the level rises once, to 2, leaving a partial
			// level of 0.02.
			progress.incrementLevel(0.34f);
		}
		assertEquals(2, progress.getLevel());
		assertEquals(0.02f, progress.getPartialLevel(), 1e-5);
		// 0.02 + 2.5 = 2.52 gives two more levels, to level 4, with a partial level of 0.52.
		progress.incrementLevel(2.5f);
		assertEquals(4, progress.getLevel());
		assertEquals(0.52f, progress.getPartialLevel(), 1e-5);
		// Both speed checks, 1.15 at level 4 here and 1.75 at level 16 below, fit 1 + 0.05 ×
		// (level − 1).
		assertEquals(1.15f, progress.getSpeedScalar(), 1e-6);
	}

	@Test
	public void scoreStopsAtTheMaximumAndBestsOutliveANewGame() {
		progress.addPoints(Integer.MAX_VALUE - 5);
		// Adding 100 on top of Integer.MAX_VALUE − 5 would overflow an int; the score stops at
		// Integer.MAX_VALUE instead.
		progress.addPoints(100);
		assertEquals(Integer.MAX_VALUE, progress.getScore());
		progress.incrementLevel();
		progress.registerAchievement(Achievement.GET_MAX_SCORE);

		progress.reset();
		assertEquals(0, progress.getScore());
		assertEquals(1, progress.getLevel());
		assertTrue(progress.getAchievements().isEmpty());
		// Reset clears score, level and achievements but keeps the high score and the high level
		// of 2 reached above.
		assertEquals(Integer.MAX_VALUE, progress.getHighScore());
		assertEquals(2, progress.getHighLevel());
	}

	@Test
	public void expertGamesStartAtLevel16() {
		progress.setExpertMode(true);
		progress.reset();
		assertEquals(16, progress.getLevel());
		assertEquals(16, progress.getHighLevel());
		assertEquals(1.75f, progress.getSpeedScalar(), 1e-6);
	}
}
