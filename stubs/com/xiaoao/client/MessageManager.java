// Stand-in for the publisher's message channel: no server is reached, each message is logged.
package com.xiaoao.client;

import android.content.Context;
import android.util.Log;

public class MessageManager {
	private static final String TAG = "MessageManager";
	private static MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	public void init(Context context, int gameId, String appId) {
		Log.i(TAG, "init gameId=" + gameId + " appId=" + appId);
	}

	public void postMsg(String type, String feature) {
		Log.i(TAG, "postMsg " + type + "|" + feature);
	}

	public void postMsg(String type, String feature, String fee, String result, String sms) {
		Log.i(TAG, "postMsg " + type + "|" + feature + "|" + fee + "|" + result + "|" + sms);
	}
}
