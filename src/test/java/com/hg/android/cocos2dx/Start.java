package com.hg.android.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: runs the app under Robolectric as the launcher would, from the splash to the game
 * screen, and prints what each screen holds and the log lines that the app and the stand-ins
 * wrote. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LogActivity splash = Robolectric.buildActivity(LogActivity.class, launch).setup().get();
		print("splash", splash.logview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
		Intent next = shadowOf(splash).getNextStartedActivity();
		print("splash", splash.logview);
		System.out.println("splash finished: " + splash.isFinishing() + ", starts " + next.getComponent().getClassName());
		Application game = Robolectric.buildActivity(Application.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print("game", game.findViewById(android.R.id.content));
	}

	private static void print(String screen, View view) {
		System.out.println(screen + " shows " + view.getClass().getSimpleName()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(screen, ((ViewGroup) view).getChildAt(i));
		}
	}
}
