/*
 * Drives NinjaCatManager through SocialGamingManager's static calls against a game client that
 * keeps users and points in memory and answers on the main looper. It checks that ranking entries
 * reach the game through the shadowed ReceivedScores, that a failed login is retried, that a sent
 * score is answered with its rank, and how nickname changes and logout behave. Users are keyed by
 * wifi MAC, so useMac switches the player between steps.
 */
package com.hg.android.cocos2dx.hgutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.hg.android.cocos2dx.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NinjaCatManagerTest.ShadowGameScores.class)
public class NinjaCatManagerTest {
	/** Records the scores that reach the native game. */
	@Implements(SocialGamingManager.class)
	public static class ShadowGameScores {
		/**
		 * ReceivedScores clears the list on each call, so received holds only the latest ranking,
		 * as id:score:flag entries.
		 */
		static final List<String> received = new ArrayList<String>();

		@Implementation
		protected static void ReceivedScores(String module, String category, SocialGamingScore[] scores) {
			received.clear();
			for (SocialGamingScore score : scores) {
				received.add(score.playerId + ":" + score.score + ":" + score.flag);
			}
		}
	}

	private NinjaCatManager manager;

	@Before
	public void setUp() throws Exception {
		// Clearing the static singleton makes getInstance build a manager for this test's activity
		// instead of returning an earlier test's one.
		Field instance = NinjaCatManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application game = Robolectric.buildActivity(Application.class).setup().get();
		manager = NinjaCatManager.getInstance(game);
	}

	/**
	 * The game client's getMAC reads this connection info from the application context, so the
	 * next login signs in as the user for this MAC; an empty MAC makes the login answer -1.
	 */
	private void useMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf(Application.getInstance().getApplicationContext().getSystemService(WifiManager.class))
				.setConnectionInfo(info);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginFetchesTheRankingWithThePlayersOwnScoreFlagged() {
		useMac("0a:00:00:00:00:01");
		SocialGamingManager.init("ranking", null, null);
		idle();
		// The client's user table is static and outlives tests, so ids are read back instead of
		// being assumed.
		String other = manager.getUser().getId() + ":";
		// This call is not idled before the MAC changes; the client captures its current user when
		// called, so the 901 still belongs to the first user.
		SocialGamingManager.sendScore("ranking", "", 901);
		useMac("0a:00:00:00:00:02");
		SocialGamingManager.login("ranking");
		idle();
		String own = manager.getUser().getId() + ":";
		SocialGamingManager.sendScore("ranking", "", 502);
		SocialGamingManager.login("ranking");
		idle();
		// The ranking is best first, so the other player's 901 with flag 0 comes before the
		// player's own 502 with flag 1.
		int otherAt = ShadowGameScores.received.indexOf(other + "901:0");
		assertTrue(otherAt >= 0);
		assertTrue(ShadowGameScores.received.indexOf(own + "502:1") > otherAt);
	}

	@Test
	public void failedLoginLogsInAgain() {
		useMac("");
		SocialGamingManager.init("ranking", null, null);
		// runOneTask answers only the first login, which fails for the empty MAC; the single
		// GameClient log line shows that no retry has been made yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("GameClient");
		assertEquals(1, calls.size());
		useMac("0a:00:00:00:00:03");
		// Within 5000 ms the manager logs in again, now with a valid MAC, and then fetches the
		// ranking, which is the last client call logged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		calls = ShadowLog.getLogsForTag("GameClient");
		assertTrue(calls.get(calls.size() - 1).msg.startsWith("showRanking"));
	}

	@Test
	public void sentScoreIsAnsweredWithItsRank() throws Exception {
		manager.loginGame();
		idle();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Integer.MAX_VALUE outranks any score left in the shared client by earlier tests, so
			// the printed rank is 1 whatever ran before.
			SocialGamingManager.sendScore("ranking", "", Integer.MAX_VALUE);
			idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("我的排名:1"));
	}

	@Test
	public void nickNameChangeAndLogout() {
		manager.loginGame();
		idle();
		// The nickname change is answered on the main looper, hence the idle; loginOut clears the
		// client's user at once, so no idle is needed before getUser.
		manager.changeNickName("Neko");
		idle();
		assertEquals("Neko", manager.getUser().getNickname());
		manager.loginOut();
		assertNull(manager.getUser());
	}
}
