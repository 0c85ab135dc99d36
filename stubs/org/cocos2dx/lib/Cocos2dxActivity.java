// Stand-in for the cocos2d-x engine's host activity (the engine is not rebuilt here).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void setPackageName(Activity activity, String packageName) {
		Log.i("Cocos2dxActivity", "resource path: " + activity.getApplicationInfo().sourceDir
				+ " package: " + packageName);
	}
}
