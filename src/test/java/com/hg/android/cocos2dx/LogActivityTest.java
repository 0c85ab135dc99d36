/*
 * Checks the splash screen's timing on the main looper's clock. The window is fullscreen and kept
 * on, and for 3799 ms the logo stays visible and nothing starts. At 3800 ms the logo is hidden,
 * the splash finishes and Application is started.
 */
package com.hg.android.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
	@Test
	public void splashStartsTheGameAt3800msAndHidesTheLogo() {
		LogActivity splash = Robolectric.buildActivity(LogActivity.class).create().get();
		int flags = splash.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// Only create() has run, so the delay is measured from creation; idleFor advances the
		// clock and runs the tasks due by then, and the further 1 ms pins the deadline exactly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3799));
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(View.VISIBLE, splash.logview.getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(splash.isFinishing());
		assertEquals(View.GONE, splash.logview.getVisibility());
		assertEquals(Application.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
