/*
 * Runs the game activity under Robolectric and checks how it lays out its screen, forwards
 * lifecycle steps and keys, prices, pays for and reports purchases, and reads device info. The
 * evidence comes from the log lines of the pay and message classes, a recording proxy plugin and a
 * shadow that captures pay results. Each test starts from an activity that setUp has already
 * created, started and resumed.
 */
package com.hg.android.cocos2dx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hg.android.cocos2dx.hgutil.PluginRegistry;
import com.xiaoao.pay.PayCallback;
import com.xiaoao.singlegamepay.PaySdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The class-wide ShadowGame replaces Application's paySuccess and payFail in every test, so pay
 * results can be read from ShadowGame.results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApplicationTest.ShadowGame.class)
public class ApplicationTest {
	/** Records the pay results that reach the native game. */
	@Implements(Application.class)
	public static class ShadowGame extends ShadowActivity {
		static final List<String> results = new ArrayList<String>();

		@Implementation
		protected static void paySuccess(String moduleIdentifier, String itemIdentifier) {
			results.add("paySuccess " + moduleIdentifier + " " + itemIdentifier);
		}

		@Implementation
		protected static void payFail(String moduleIdentifier, String itemIdentifier) {
			results.add("payFail " + moduleIdentifier + " " + itemIdentifier);
		}
	}

	/** A pay SDK that answers paid: set by the tests alone. */
	@Implements(PaySdk.class)
	public static class PaidPaySdk {
		@Implementation
		protected static void showPaySDK(String appId, int rmb, String productType, PayCallback callback) {
			callback.payResult(rmb, 0, "");
		}
	}

	private final List<String> plugin = new ArrayList<String>();
	private ActivityController<Application> controller;
	private Application game;

	@Before
	public void setUp() throws Exception {
		ShadowGame.results.clear();
		// buyTime is a static field of Application, so it carries over from an earlier test's
		// purchase; the purchase tests rely on it being 0 here and then move the clock two seconds
		// on before buying.
		Field buyTime = Application.class.getDeclaredField("buyTime");
		buyTime.setAccessible(true);
		buyTime.setLong(null, 0);
		// PluginRegistry has no way to unregister, so each test adds one more proxy; each proxy
		// writes only to its own test's plugin list, so older proxies do not disturb the
		// assertions.
		PluginRegistry.registerPlugin((PluginRegistry.Plugin) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { PluginRegistry.Plugin.class },
				(proxy, method, args) -> {
					// Records the method name plus its arguments, e.g. onActivityResult[7, 1,
					// null]; for methods without parameters args is null, so only the name is
					// recorded.
					plugin.add(method.getName() + (args == null ? "" : asList(args)));
					// A proxy must not return null for a primitive boolean, since unboxing would
					// throw; false also means this plugin never handles the back key, so the
					// registry goes on to the plugins after it.
					return method.getReturnType() == boolean.class ? false : null;
				}));
		// setup() runs create, start, postCreate, resume and visible, which is why the plugin list
		// already holds onCreate, onStart and onResume.
		controller = Robolectric.buildActivity(Application.class).setup();
		game = controller.get();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameScreenHoldsEditTextUnderGlViewAndSendsLogin() {
		// The frame is the first child of android.R.id.content; index 0 is drawn first, so the
		// edit text lies under the GL view.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertSame(game.mGLView, frame.getChildAt(1));
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, game.mGLView.getLayoutParams().height);
		assertEquals(asList("text field set", "onResume"), logs("Cocos2dxGLSurfaceView"));
		assertFalse(game.getActionBar().isShowing());
		assertSame(game, Cocos2dxActivity.getContext());
		assertEquals(asList("initPay mode=-1"), logs("PaySdk"));
		assertEquals(asList("init gameId=10 appId=1", "postMsg login_1|"), logs("MessageManager"));
		assertEquals(asList("onCreate", "onStart", "onResume"), plugin);
	}

	@Test
	public void glViewResumesOnlyWhileResumedAndFocused() {
		// The GL view must resume only while the activity is resumed and its window has focus.
		// Pausing logs onPause, focus changes while paused log nothing, resuming without focus
		// logs nothing, and regaining focus logs onResume.
		ShadowLog.clear();
		controller.pause();
		game.onWindowFocusChanged(true);
		game.onWindowFocusChanged(false);
		controller.resume();
		assertEquals(asList("onPause"), logs("Cocos2dxGLSurfaceView"));
		game.onWindowFocusChanged(true);
		assertEquals(asList("onPause", "onResume"), logs("Cocos2dxGLSurfaceView"));
	}

	@Test
	public void pluginsGetLifecycleAndActivityResult() {
		plugin.clear();
		controller.pause().stop().restart().resume();
		game.onActivityResult(7, 1, null);
		assertEquals(asList("onPause", "onStop", "onRestart", "onStart", "onResume",
				"onActivityResult[7, 1, null]"), plugin);
		ShadowLog.clear();
		controller.destroy();
		assertEquals(asList("postMsg tuichu|"), logs("MessageManager"));
	}

	@Test
	public void backKeyIsOfferedToPluginsAndConsumed() {
		plugin.clear();
		// Back is reported as handled even though the recording plugin returned false, while menu
		// is left unhandled.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(asList("onBackClicked"), plugin);
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void unpaidPurchaseReachesPayFailOnceWithinTwoSeconds() {
		// Without this step the purchase would be made too soon after the zeroed buyTime; the
		// second request, made at the same instant, is the one that the single logged showPaySDK
		// shows was dropped.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ShadowLog.clear();
		Application.requestPurchase("shop", "com.hg.ninjaherocatsfree.fish_pack_01");
		Application.requestPurchase("shop", "com.hg.ninjaherocatsfree.fish_pack_01");
		idle();
		// fish_pack_01 costs 200 and reaches the pay SDK by its short name. The report is type 1,
		// item shop_4, fee 200 and result 1 for the failure; a paid fish_pack_04 later reports
		// shop_3, 2000 and 0.
		assertEquals(asList("showPaySDK appId=1 rmb=200 product=fish_pack_01"), logs("PaySdk"));
		assertEquals(asList("payFail shop com.hg.ninjaherocatsfree.fish_pack_01"), ShadowGame.results);
		assertEquals(asList("postMsg 1|shop_4|200|1|"), logs("MessageManager"));
	}

	@Test
	public void shortageItemShowsItsToastAndStillOpensPayment() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		Application.requestPurchase("shop", "com.hg.ninjaherocatsfree.pearl_pack_02");
		idle();
		assertEquals("亲~~您的珍珠不足，请先购买.", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("payFail shop com.hg.ninjaherocatsfree.pearl_pack_02"), ShadowGame.results);
	}

	@Test
	@Config(shadows = PaidPaySdk.class)
	public void paidPurchaseReachesPaySuccessAndReportsFlagZero() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ShadowLog.clear();
		Application.requestPurchase("shop", "com.hg.ninjaherocatsfree.fish_pack_04");
		idle();
		assertEquals(asList("paySuccess shop com.hg.ninjaherocatsfree.fish_pack_04"), ShadowGame.results);
		assertEquals(asList("postMsg 1|shop_3|2000|0|"), logs("MessageManager"));
	}

	@Test
	public void priceLookupByShortName() {
		// Only the short item name is priced, so the full package-style name and null both give 0
		// instead of throwing.
		assertEquals(400, Application.getRmb("revive_pack"));
		assertEquals(0, Application.getRmb("com.hg.ninjaherocatsfree.revive_pack"));
		assertEquals(0, Application.getRmb(null));
	}

	@Test
	public void allEmptyMessageSendsTuichuAndUnknownItemSendsNothing() {
		ShadowLog.clear();
		// An all-empty posMessage sends just tuichu, and an unknown item makes posMsgToServer send
		// nothing. Other messages pass their five fields joined by bars, e.g. 2|level|||.
		Application.posMessage("", "", "", "", "");
		Application.posMsgToServer("com.hg.ninjaherocatsfree.unknown", "0");
		Application.posMessage("2", "level", "", "", "");
		assertEquals(asList("postMsg tuichu|", "postMsg 2|level|||"), logs("MessageManager"));
	}

	@Test
	public void showToastShowsTheMessage() {
		Application.showToast("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceInfoFallsBackToMacAndIsNullWhenTelephonyThrows() throws Exception {
		// Under default Robolectric telephony the reported device_id equals the mac. Once
		// READ_PHONE_STATE is denied, the telephony shadow throws SecurityException and
		// getDeviceInfo returns null.
		JSONObject info = new JSONObject(Application.getDeviceInfo(game));
		assertEquals(info.getString("mac"), info.getString("device_id"));
		shadowOf(game.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		assertNull(Application.getDeviceInfo(game));
	}

	@Test
	public void keepScreenOnReachesTheGlView() {
		game.setKeepScreenOn(true);
		idle();
		assertTrue(game.mGLView.getKeepScreenOn());
	}
}
