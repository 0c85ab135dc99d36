package com.hg.android.cocos2dx.hgutil;

/**
 * One ranking entry handed to the game. flag is 1 for the player's own entry and 0 for the others.
 */
public class SocialGamingScore {
	public final String playerId;
	public final String playerAlias;
	public final long score;
	public final int flag;

	public SocialGamingScore(String playerId, String playerAlias, long score, int flag) {
		this.playerId = playerId;
		this.playerAlias = playerAlias;
		this.score = score;
		this.flag = flag;
	}
}
