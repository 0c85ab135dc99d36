/*
 * Checks SocialGamingManager's routing. Calls for a module reach the backend stored under that
 * name in its static backends map, while calls for another or a disposed module reach no backend.
 * Received requests become native create calls followed by one received call listing their ids.
 */
package com.hg.android.cocos2dx.hgutil;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialGamingManagerTest.ShadowNativeGame.class)
public class SocialGamingManagerTest {
	/** Records what reaches the native game. */
	@Implements(SocialGamingManager.class)
	public static class ShadowNativeGame {
		/**
		 * Static and shared across tests, so receivedRequestsReachTheGame clears it first.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void jniCreateNativeRequest(String module, String identifier, String senderIdentifier,
				String receiverIdentifier, int requestType, byte[] data, boolean isGameRequest) {
			calls.add("create " + module + " " + identifier + " " + senderIdentifier + " " + receiverIdentifier
					+ " " + requestType + " " + Arrays.toString(data) + " " + isGameRequest);
		}

		@Implementation
		protected static void jniFireOnReceivedRequests(String module, String[] requestIds) {
			calls.add("received " + module + " " + Arrays.toString(requestIds));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void backendCallsReachTheModulesBackendUntilDisposed() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// Records each backend call by name and arguments; returning null suits every method,
		// since all of them return void.
		SocialGamingBackend backend = (SocialGamingBackend) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SocialGamingBackend.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : asList(args)));
					return null;
				});
		// The map is private and static, so reflection puts the proxy straight in under the module
		// name gc.
		Field backends = SocialGamingManager.class.getDeclaredField("backends");
		backends.setAccessible(true);
		((HashMap<String, SocialGamingBackend>) backends.get(null)).put("gc", backend);

		// The int codes are turned into enum values before the backend sees them, as the first
		// expected entry shows.
		SocialGamingManager.showLeaderboard("gc", "best", 1, 9);
		SocialGamingManager.unlockAchievement("other", "a1");
		// After dispose, the second unlockAchievement for gc reaches nothing, so the list ends
		// with dispose; the earlier call for module other found no backend at all.
		SocialGamingManager.dispose("gc");
		SocialGamingManager.unlockAchievement("gc", "a1");
		assertEquals(asList("showLeaderboard[best, Leaderboard_Context_Friends, Leaderboard_TimeScope_Complete]",
				"dispose"), calls);
	}

	@Test
	public void receivedRequestsReachTheGame() {
		ShadowNativeGame.calls.clear();
		SocialGamingRequest request = new SocialGamingRequest("gc", "r1", "cat", "dog", 2, new byte[] { 7 }, true);
		// The request is first created natively with all its fields, data printed as [7]; then one
		// received call lists the module's request ids.
		SocialGamingManager.fireOnReceivedRequests("gc", new ArrayList<SocialGamingRequest>(asList(request)));
		assertEquals(asList("create gc r1 cat dog 2 [7] true", "received gc [r1]"), ShadowNativeGame.calls);
	}
}
