package quavitro.android.stickyninjagdx.model.state;

import com.badlogic.gdx.Preferences;

import quavitro.android.reuse.model.manager.PlatformRevolver;
import quavitro.android.stickyninjagdx.util.IStateStorable;

import java.util.EnumSet;
import java.util.Set;

/**
 * The progress of the game being played: score, level and achievements, the bests and the mode.
 */
public class GameProgress implements IStateStorable {

	private static final class StateConstants {
		private static final String HIGH_SCORE = "highScore";
		private static final String HIGH_LEVEL = "highLevel";
	}

	/**
	 * Hidden attack types begin at this level, where an expert game starts.
	 */
	private static final int EXPERT_START_LEVEL = 16;

	private static GameProgress instance = null;

	private long score;
	private int level;
	private float partialLevel;
	private long highScore;
	private int highLevel;
	private Set<Achievement> achievements = EnumSet.noneOf(Achievement.class);
	private boolean expertMode = false;
	private boolean demoMode = false;

	private GameProgress() {
		reset();
	}

	public static GameProgress getInstance() {
		if (instance == null) {
			instance = new GameProgress();
		}
		return instance;
	}

	/**
	 * Starts a game; the modes and the bests stay.
	 */
	public void reset() {
		score = 0;
		partialLevel = 0;
		achievements.clear();
		level = expertMode ? EXPERT_START_LEVEL : 1;
		updateBests();
	}

	private void updateBests() {
		highScore = Math.max(highScore, score);
		highLevel = Math.max(highLevel, level);
	}

	/**
	 * The score stops at Integer.MAX_VALUE, the most a leaderboard takes.
	 */
	public void addPoints(long points) {
		score = Math.min(score + points, Integer.MAX_VALUE);
		updateBests();
	}

	public void incrementLevel() {
		level++;
		updateBests();
	}

	/**
	 * Adds partial progress; each whole level in it is a level up.
	 */
	public void incrementLevel(float progress) {
		partialLevel += progress;
		while (partialLevel >= 1) {
			partialLevel -= 1;
			incrementLevel();
		}
	}

	/**
	 * 1 at level 1, growing by a twentieth for each level after it.
	 */
	public float getSpeedScalar() {
		return 1 + (level - 1) / 20f;
	}

	/**
	 * A random number above this makes an enemy's attack type hidden.
	 */
	public float getRandomCrueltyThreshold() {
		return 0.8f;
	}

	public void registerAchievement(Achievement achievement) {
		achievements.add(achievement);
	}

	public Set<Achievement> getAchievements() {
		return achievements;
	}

	public long getScore() {
		return score;
	}

	public int getLevel() {
		return level;
	}

	public float getPartialLevel() {
		return partialLevel;
	}

	public long getHighScore() {
		return highScore;
	}

	public int getHighLevel() {
		return highLevel;
	}

	public boolean isExpertMode() {
		return expertMode;
	}

	public void setExpertMode(boolean expertMode) {
		this.expertMode = expertMode;
	}

	public boolean isDemoMode() {
		return demoMode;
	}

	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	/**
	 * Stores the bests and hands the score, level and achievements to the platform.
	 */
	@Override
	public void storeState(Preferences store, String tag) {
		store.putLong(StateConstants.HIGH_SCORE, highScore);
		store.putInteger(StateConstants.HIGH_LEVEL, highLevel);
		store.flush();

		PlatformRevolver.getInstance().submitScore((int) score);
		PlatformRevolver.getInstance().submitLevel(level);
		PlatformRevolver.getInstance().submitAchievements(achievements);
	}

	/**
	 * Reads the bests of the given store back; the current score and level still count.
	 */
	@Override
	public void loadState(Preferences store, String tag) {
		highScore = store.getLong(StateConstants.HIGH_SCORE, 0);
		highLevel = store.getInteger(StateConstants.HIGH_LEVEL, 0);
		updateBests();
	}

	@Override
	public void clearState(Preferences store, String tag) {
		store.remove(StateConstants.HIGH_SCORE);
		store.remove(StateConstants.HIGH_LEVEL);
		store.flush();
	}
}
