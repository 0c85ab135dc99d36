/*
 * Declares the calls one social-gaming service must answer, covering sessions, achievements,
 * leaderboards, avatars and player requests; each returns void.
 */
package com.hg.android.cocos2dx.hgutil;

import com.hg.android.cocos2dx.hgutil.SocialGamingManager.LeaderboardContext;
import com.hg.android.cocos2dx.hgutil.SocialGamingManager.LeaderboardTimescope;

/**
 * A social-gaming service that SocialGamingManager keeps per module and forwards the game's
 * calls to.
 */
public interface SocialGamingBackend {
	void dispose();
	void logout();
	void unlockAchievement(String identifier);
	void setAchievementProgress(String identifier, int progress, int max);
	/**
	 * SocialGamingManager turns the game's integer codes into these enums; in its test, context 1
	 * and timescope 9 arrive as Friends and Complete.
	 */
	void showLeaderboard(String category, LeaderboardContext context, LeaderboardTimescope timescope);
	void showAchievements();
	void requestAchievements();
	void requestAvatar(String playerId, String alias);
	void showRequests();
	void sendRequest(int type, byte[] senderAlias, byte[] data, String receiverAlias);
	void getRequests(boolean isGlobal);
	void acceptRequest(String requestId);
	void dismissRequest(String requestId);
}
