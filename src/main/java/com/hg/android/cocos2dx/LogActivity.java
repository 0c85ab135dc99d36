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

/**
 * Splash screen that shows the logo for a fixed time and then starts Application.
 */
public class LogActivity extends Activity {
	public void go() {
		Intent intent = new Intent(this, Application.class);
		startActivity(intent);
	}

	/*
	 * handler和Runnable主要用于切换布局
	 * */
	Handler JF_OC_handler = new Handler() {
		// Empty on purpose: the handler is used only to post CD_OC_Runnable.
		public void handleMessage(Message msg) {
		}
	};
	public ImageView logview;
	int lefttime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置页面布局
		setContentView(R.layout.log);
		logview = (ImageView) findViewById(R.id.startlogo);
		
		this.JF_OC_handler.post(this.CD_OC_Runnable);
	}

	@Override
	protected void onDestroy() {
		this.JF_OC_handler.removeCallbacks(this.CD_OC_Runnable);
		super.onDestroy();
	}

	Runnable CD_OC_Runnable = new Runnable() {
		@Override
		public void run() {
			LogActivity.this.lefttime++;
			// The first run is immediate and each later one follows 200 ms after the previous, so
			// the switch happens at 19 × 200 = 3800 ms.
			if (lefttime < 20) {
				/** 重复，200毫秒后再运行自己 */
				LogActivity.this.JF_OC_handler.postDelayed(CD_OC_Runnable, 200);
			} else {
				LogActivity.this.JF_OC_handler.removeCallbacks(CD_OC_Runnable);
				lefttime = 0;
				LogActivity.this.logview.setVisibility(View.GONE);

				go();
				// finish() is called so that Back from the game does not return to the splash
				// screen.
				finish();
			}
		}
	};
}
