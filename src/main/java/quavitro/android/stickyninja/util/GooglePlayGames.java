/*
 * Maps each game achievement to its Google Play Games identifier string and holds the two
 * leaderboard identifiers as constants. The identifiers are opaque and are returned unchanged.
 */
package quavitro.android.stickyninja.util;

import quavitro.android.stickyninjagdx.model.state.Achievement;

public class GooglePlayGames {

	public static final String LEADERBOARD_HIGH_SCORES = "CgkI7f-56ssdEAIQAQ";
	public static final String LEADERBOARD_BEST_LEVELS = "CgkI7f-56ssdEAIQAg";
	
	/**
	 * 
	 * @param pAchievement
	 * @return Google play ID
	 */
	public static String getAchievementID( Achievement pAchievement ) {
		
		// Starts as null, so an Achievement constant with no case below makes the method return
		// null, and callers must handle that. A null pAchievement makes the enum switch throw
		// NullPointerException.
		String ID = null;
		
		switch ( pAchievement ) {
		
		case PLAY_GAME:
			ID = "CgkI7f-56ssdEAIQDA";
			break;
		case SCORE_POINTS:
			ID = "CgkI7f-56ssdEAIQDQ";
			break;
		case DEFEAT_PUNCHING_NINJA:
			ID = "CgkI7f-56ssdEAIQAw";
			break;
		case DEFEAT_KICKING_NINJA:
			ID = "CgkI7f-56ssdEAIQBA";
			break;
		case DEFEAT_JUMPING_NINJA:
			ID = "CgkI7f-56ssdEAIQBQ";
			break;
		case DEFEAT_SLIDING_NINJA:
			ID = "CgkI7f-56ssdEAIQBg";
			break;
		case DEFEAT_STEALTH_NINJA:
			ID = "CgkI7f-56ssdEAIQBw";
			break;
		case DEFEAT_RANDOM_NINJA:
			ID = "CgkI7f-56ssdEAIQCw";
			break;
		case SCORE_MILLION:
			ID = "CgkI7f-56ssdEAIQDg";
			break;
		case REACH_LEVEL_16:
			ID = "CgkI7f-56ssdEAIQDw";
			break;
		case REACH_LEVEL_20:
			ID = "CgkI7f-56ssdEAIQEA";
			break;
		case REACH_LEVEL_25:
			ID = "CgkI7f-56ssdEAIQEQ";
			break;
		case REACH_LEVEL_30:
			ID = "CgkI7f-56ssdEAIQEg";
			break;
		case REACH_LEVEL_35:
			ID = "CgkI7f-56ssdEAIQEw";
			break;
		case REACH_LEVEL_40:
			ID = "CgkI7f-56ssdEAIQFA";
			break;
		case GET_MAX_SCORE:
			ID = "CgkI7f-56ssdEAIQFQ";
			break;		
		}
		
		return ID;		
	}
	
}
