/*
 * Static Java side of a social-gaming bridge between the game's native code and per-module
 * backends. The request methods take a module name: init, login and sendScore go to
 * NinjaCatManager as a MAC login or a point submission, while most others look up a
 * SocialGamingBackend in the backends map and do nothing when no backend is registered for that
 * module. Results travel the other way through the fireOn methods, each of which hands its
 * arguments to a matching native method, converting lists to arrays first. Integer leaderboard
 * context and timescope values are turned into enum constants by position, with a fallback for
 * out-of-range values.
 */
package com.hg.android.cocos2dx.hgutil;

import com.hg.android.cocos2dx.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialGamingManager {
	public static final String TAG = "SocialGamingManager";
	public static boolean enableLogs = false;
	
	/**
	 * Order matters: mapLeaderboardContext picks a constant by its position, so 0 is Global, 1
	 * Friends and 2 UserOnly; reordering the constants changes which board a caller gets.
	 */
	enum LeaderboardContext {
		Leaderboard_Context_Global,
		Leaderboard_Context_Friends,
		Leaderboard_Context_UserOnly,
	};
	
	/**
	 * Picked by position as well, so 0 is Day through 4 Complete; Complete is also the fallback
	 * for out-of-range values.
	 */
	public enum LeaderboardTimescope {
		Leaderboard_TimeScope_Day,
		Leaderboard_TimeScope_Week,
		Leaderboard_TimeScope_Month,
		Leaderboard_TimeScope_Year,
		Leaderboard_TimeScope_Complete,
	};

	public enum SocialGamingState {
		SocialGaming_Uninitialized,
		SocialGaming_Unauthorized,
		SocialGaming_Authorized,
	};
	
	/**
	 * Keyed by module name; dispose removes entries and the request methods look them up. Access
	 * is not synchronized.
	 */
	private static HashMap<String, SocialGamingBackend> backends = new HashMap<String, SocialGamingBackend>();
	
	/**
	 * Starts a MAC login through NinjaCatManager, whose first call also creates the client and
	 * registers its callbacks; module, moduleClass and parameter are not used.
	 */
	public static void init(final String module, String moduleClass, HashMap<String, String> parameter) {
		NinjaCatManager.getInstance(Application.getInstance()).loginGame();
	}
	
	/**
	 * The backend is removed before it is disposed, so later lookups can no longer reach it; an
	 * unknown module does nothing.
	 */
	public static void dispose(final String module) {
		SocialGamingBackend backend = backends.remove(module);
		if (backend != null) {
			backend.dispose();
		}
	}
	
	/**
	 * Same login path as init; the module is not used, and the outcome is seen only by
	 * NinjaCatManager's login callback.
	 */
	static void login(final String module) {
		NinjaCatManager.getInstance(Application.getInstance()).loginGame();
	}
	
	/**
	 * Logout goes to the registered backend, not to NinjaCatManager.loginOut.
	 */
	static void logout(final String module) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.logout();
		}
	}
	
	/**
	 * The long score is narrowed with an int cast, so values outside the int range wrap, for
	 * example 2147483648 becomes -2147483648; category is not used.
	 */
	static void sendScore(final String module, String category, long score) {
		NinjaCatManager.getInstance(Application.getInstance()).submitPoint((int)score);
	}
	
	/**
	 * This and the methods below it that take a module follow one pattern: look up the backend by
	 * module, forward the arguments, and skip silently when the module has no backend.
	 */
	static void unlockAchievement(final String module, String identifier) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.unlockAchievement(identifier);
		}
	}
	
	static void setAchievementProgress(final String module, String identifier, int progress, int max) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.setAchievementProgress(identifier, progress, max);
		}
	}
	
	static void requestScores(final String module, String category, int context, int timescope, boolean includePlayer) {
	}
	
	/**
	 * The caller's ints are mapped to enums first, so an out-of-range context shows the global
	 * board and an out-of-range timescope the complete one.
	 */
	static void showLeaderboard(final String module, String category, int context, int timescope) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.showLeaderboard(category, mapLeaderboardContext(context), 
									mapLeaderboardTimescope(timescope));
		}
	}
	
	public static void showAchievements(final String module) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.showAchievements();
		}
	}
	
	static void requestAchievements(final String module) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.requestAchievements();
		}
	}
	
	static void requestAvatar(final String module, String playerId, String alias) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.requestAvatar(playerId, alias);
		}
	}
		
	static void showRequests(final String module) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.showRequests();
		}
	}
	
	static void sendRequest(final String module, int type, byte[] senderAlias, byte[] data, 
							String receiverAlias) {		
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.sendRequest(type, senderAlias, data, receiverAlias);
		}
	}
	
	static void getRequests(final String module, boolean isGlobal) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.getRequests(isGlobal);
		}
	}
	
	static void acceptRequest(final String module, String requestId) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.acceptRequest(requestId);
		}
	}
	
	static void dismissRequest(final String module, String requestId) {
		SocialGamingBackend backend = backends.get(module);
		if (backend != null) {
			backend.dismissRequest(requestId);
		}
	}
		
	//---------------------------------------------------
	// Private functions
	//---------------------------------------------------
	private static SocialGamingBackend createBackend(String className) {
		// Loads a backend class by its fully qualified name through reflection and calls its
		// public no-argument constructor; each listed exception is printed and leaves the result
		// null, so a caller has to check it.
		SocialGamingBackend backend = null;
		try {
			// The cast itself is unchecked under generics; a class that is not a
			// SocialGamingBackend fails only when the created object is assigned to backend,
			// raising the ClassCastException caught below.
			@SuppressWarnings("unchecked")
			Class<? extends SocialGamingBackend> clazz = (Class<? extends SocialGamingBackend>) Class.forName(className);
			backend = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return backend;
	}
	
	private static LeaderboardContext mapLeaderboardContext(int context) {
		LeaderboardContext[] values = LeaderboardContext.values();
		// Example: context 1 gives Leaderboard_Context_Friends, while 3 or -1 falls back to
		// Leaderboard_Context_Global.
		if (!(context >= 0 && context < values.length)) {
			return LeaderboardContext.Leaderboard_Context_Global;
		}
		
		return values[context];
	}
	
	private static LeaderboardTimescope mapLeaderboardTimescope(int scope) {
		LeaderboardTimescope[] values = LeaderboardTimescope.values();
		// Example: scope 2 gives Leaderboard_TimeScope_Month, while 5 or -1 falls back to
		// Leaderboard_TimeScope_Complete.
		if (!(scope >= 0 && scope < values.length)) {
			return LeaderboardTimescope.Leaderboard_TimeScope_Complete;
		}
		
		return values[scope];
	}
	
	//-----------------------------------------------
	// Native interface
	//-----------------------------------------------
	public static void fireOnLogin(final String module, String playerId) {		
		// Each fireOn or create wrapper passes its arguments unchanged to a native method; the
		// native library must supply these methods before the first call, or the JVM throws
		// UnsatisfiedLinkError.
		jniFireOnLogin(module, playerId);
	}
	private static native void jniFireOnLogin(final String module, String playerId);
	
	public static void fireOnLoginFailed(final String module) {
		jniFireOnLoginFailed(module);
	}
	private static native void jniFireOnLoginFailed(final String module);
	
	public static void fireOnLogout(final String module) {
		jniFireOnLogout(module);
	}
	private static native void jniFireOnLogout(final String module);
	
	public static void fireOnFailedToSubmitScore(final String module, String category, long score) {
		jniFireOnFailedToSubmitScore(module, category, score);
	}
	private static native void jniFireOnFailedToSubmitScore(final String module, String category, long score);
	
	public static void fireOnScoreSubmitted(final String module, String category, long score, boolean newHighscore) {
		jniFireOnScoreSubmitted(module, category, score, newHighscore);
	}
	private static native void jniFireOnScoreSubmitted(final String module, String category, long score, boolean newHighscore);
	
	public static void fireOnReceivedScores(final String module, String category, ArrayList<SocialGamingScore> scores) {
		// The list is copied into a presized array because the native side takes an array; an
		// empty list gives a zero-length array.
		SocialGamingScore[] scoreList = new SocialGamingScore[scores.size()];
		jniFireOnReceivedScores(module, category, scores.toArray(scoreList));
	}
	private static native void jniFireOnReceivedScores(final String module, String category, SocialGamingScore[] scores);
	
	public static void fireOnFailedToReceiveScores(final String module, String category) {
		jniFireOnFailedToReceiveScores(module, category);
	}
	private static native void jniFireOnFailedToReceiveScores(final String module, String category);
		
	public static void fireOnFailedToSubmitAchievement(final String module, String identifier) {
		jniFireOnFailedToSubmitAchievement(module, identifier);
	}
	private static native void jniFireOnFailedToSubmitAchievement(final String module, String identifier);
	
	public static void fireOnAchievementSubmitted(final String module, String identifier) {
		jniFireOnAchievementSubmitted(module, identifier);
	}
	private static native void jniFireOnAchievementSubmitted(final String module, String identifier);
	
	public static void fireOnAchievementEarned(final String module, String identifier) {
		jniFireOnAchievementEarned(module, identifier);
	}
	private static native void jniFireOnAchievementEarned(final String module, String identifier);
	
	public static void fireOnFailedToReceiveAchievements(final String module) {
		jniFireOnFailedToReceiveAchievements(module);
	}
	private static native void jniFireOnFailedToReceiveAchievements(final String module);
	
	public static void fireOnReceivedAchievements(final String module, ArrayList<SocialGamingAchievement> achievements) {
		SocialGamingAchievement[] achievementList = new SocialGamingAchievement[achievements.size()];
		jniFireOnReceivedAchievements(module, achievements.toArray(achievementList));
	}
	private static native void jniFireOnReceivedAchievements(final String module, SocialGamingAchievement[] achievements);
	
	public static void createPlayer(final String playerId, String playerAlias, String avatarUrl) {
		jniCreatePlayer(playerId, playerAlias, avatarUrl);
	}
	private static native void jniCreatePlayer(final String playerId, String playerAlias, String avatarUrl);
	
	public static void fireOnAvatarLoaded(final String module, final String playerId, final byte[] avatarData) {
		jniFireOnAvatarLoaded(module, playerId, avatarData);
	}
	private static native void jniFireOnAvatarLoaded(final String module, final String playerId, final byte[] avatarData);
	
	public static void fireOnClosedUI(final String module) {
		jniFireOnClosedUI(module);
	}
	private static native void jniFireOnClosedUI(final String module);
	
	public static void fireOnFailedToSendRequest(final String module, boolean canceled) {
		jniFireOnFailedToSendRequest(module, canceled);
	}
	private static native void jniFireOnFailedToSendRequest(final String module, boolean canceled);
	
	public static void fireOnRequestSent(final String module) {
		jniFireOnRequestSent(module);
	}
	private static native void jniFireOnRequestSent(final String module);
	
	public static void fireOnFailedToAcceptRequest(final String module, String requestId) {
		jniFireOnFailedToAcceptRequest(module, requestId);
	}
	private static native void jniFireOnFailedToAcceptRequest(final String module, String requestId);
	
	public static void fireOnRequestAccepted(final String module, String requestId) {
		// The native method here is spelled jnifireOnRequestAccepted with a lower-case f, and the
		// native symbol has to match that spelling exactly.
		jnifireOnRequestAccepted(module, requestId);
	}
	private static native void jnifireOnRequestAccepted(final String module, String requestId);
		
	public static void fireOnFailedToDismissRequest(final String module, String requestId) {
		jniFireOnFailedToDismissRequest(module, requestId);
	}
	private static native void jniFireOnFailedToDismissRequest(final String module, String requestId);
	
	public static void fireOnRequestDismissed(final String module, String requestId) {
		jniFireOnRequestDismissed(module, requestId);
	}
	private static native void jniFireOnRequestDismissed(final String module, String requestId);
	
	public static void fireOnFailedToReceiveRequests(final String module) {
		jniFireOnFailedToReceiveRequests(module);
	}
	private static native void jniFireOnFailedToReceiveRequests(final String module);
	
	public static void fireOnReceivedRequests(final String module, ArrayList<SocialGamingRequest> requests) {
		// For each request the id is stored at the same index as in the list and
		// createNativeRequest is called, all before the ids are passed on in one native call.
		String[] requestIds = new String[requests.size()];
		for (int i = 0, e = requests.size(); i < e; ++i) {
			SocialGamingRequest r = requests.get(i);
			requestIds[i] = r.getRequestIdentifier();
			r.createNativeRequest();
		}
		jniFireOnReceivedRequests(module, requestIds);
	}
	private static native void jniFireOnReceivedRequests(final String module, String[] requestIds);
	
	public static void fireOnRequestReceived(final String module, SocialGamingRequest request) {
		// createNativeRequest is called before the id is fired, the same order
		// fireOnReceivedRequests uses.
		request.createNativeRequest();
		jniFireOnRequestReceived(module, request.getRequestIdentifier());
	}
	private static native void jniFireOnRequestReceived(final String module, String requestId);
	
	public static void fireOnRequestRemoved(final String module, String requestId) {
		jniFireOnRequestRemoved(module, requestId);
	}
	private static native void jniFireOnRequestRemoved(final String module, String requestId);

	public static void fireOnRequestsSelected(final String module, ArrayList<SocialGamingRequest> requests, boolean startNewGame) {
		// Collects the ids the same way as fireOnReceivedRequests, with startNewGame passed
		// through unchanged.
		String[] requestIds = new String[requests.size()];
		for (int i = 0, e = requests.size(); i < e; ++i) {
			SocialGamingRequest r = requests.get(i);
			requestIds[i] = r.getRequestIdentifier();
			r.createNativeRequest();
		}
		jniFireOnRequestsSelected(module, requestIds, startNewGame);
	}
	private static native void jniFireOnRequestsSelected(final String module, String[] requestIds, boolean startNewGame);
	
	public static void createNativeRequest(final String module, final String identifier, final String senderAlias, 
			final String receiverAlias, final int type, final byte[] data, final boolean isGameRequest) {
		jniCreateNativeRequest(module, identifier, senderAlias, receiverAlias, type, data, isGameRequest);
	}
	private static native void jniCreateNativeRequest(final String module, final String identifier, 
			final String senderIdentifier, final String receiverIdentifier,	final int requestType, 
			final byte[] data, final boolean isGameRequest);
	
	/**
	 * Called from NinjaCatManager's ranking callback with empty module and category strings;
	 * unlike the fireOn methods it is native itself, with no Java wrapper, and takes the array
	 * directly.
	 */
	public native static void ReceivedScores(final String module, String category, SocialGamingScore[] scores);
}
