/*
 * Stand-in for the Play games client (stubs/main), which can't be had here: signed out until
 * signIn() reports that its sign-in screen came back with OK, and then connected whenever connect()
 * is called, until signOut(). Keeps the best score of each leaderboard and the unlocked achievement
 * ids, and logs each.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

public class GamesClient {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private static final String TAG = "GamesClient";

	private boolean signedIn = false;
	private boolean connected = false;
	private HashMap<String, Long> bestScores = new HashMap<String, Long>();
	private HashSet<String> unlockedAchievements = new HashSet<String>();

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public void signIn() {
		signedIn = true;
		connect();
	}

	public boolean connect() {
		connected = signedIn;
		Log.i(TAG, connected ? "connected" : "not connected: nobody is signed in");
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public void signOut() {
		signedIn = false;
		connected = false;
		Log.i(TAG, "signed out");
	}

	public void submitScore(String leaderboardId, long score) {
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
		Log.i(TAG, "leaderboard " + leaderboardId + " score " + score + " best " + bestScores.get(leaderboardId));
	}

	public void unlockAchievement(String achievementId) {
		unlockedAchievements.add(achievementId);
		Log.i(TAG, "achievement " + achievementId + " unlocked, " + unlockedAchievements.size() + " in all");
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_LEADERBOARDS);
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_ACHIEVEMENTS);
	}
}
