package com.hg.android.cocos2dx.hgutil;

/**
 * An achievement handed to the game by SocialGamingManager.fireOnReceivedAchievements.
 */
public class SocialGamingAchievement {
}
