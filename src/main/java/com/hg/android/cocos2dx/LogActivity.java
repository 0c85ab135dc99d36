/*
 * Shows a full-screen, keep-awake splash layout, then hides the logo, starts Application and
 * finishes itself. A self-reposting runnable counts ticks spaced 200 ms apart and triggers the
 * switch on the twentieth. onDestroy removes any queued tick so a destroyed splash does not launch
 * the game.
 */
package com.hg.android.cocos2dx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xiaoao.ninjaherocats.xiaomi.R;

public class LogActivity extends Activity {
	public void go() {
		Intent intent = new Intent(this, Application.class);
		startActivity(intent);
	}

	/*
	 * handler和Runnable主要用于切换布局
	 * */
	Handler switchHandler = new Handler() {
		// Empty on purpose: the handler is used only to post switchRunnable.
		public void handleMessage(Message msg) {
		}
	};
	public ImageView logview;
	/**
	 * Number of times switchRunnable has run; it is reset to 0 when the switch happens.
	 */
	int elapsedTicks = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置页面布局
		setContentView(R.layout.log);
		logview = findViewById(R.id.startlogo);
		
		// The first run is immediate, and runs 1 to 19 each repost with a 200 ms delay. The switch
		// therefore happens on run 20, about 19 × 200 = 3800 ms after creation.
		this.switchHandler.post(this.switchRunnable);
	}

	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops a queued tick from calling go() after the activity is
		// gone.
		this.switchHandler.removeCallbacks(this.switchRunnable);
		super.onDestroy();
	}

	Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			LogActivity.this.elapsedTicks++;
			if (elapsedTicks < 20) {
				/** 重复，200毫秒后再运行自己 */
				LogActivity.this.switchHandler.postDelayed(switchRunnable, 200);
			} else {
				LogActivity.this.switchHandler.removeCallbacks(switchRunnable);
				elapsedTicks = 0;
				LogActivity.this.logview.setVisibility(View.GONE);

				go();
				finish();
			}
		}
	};
}
