// Stand-in for the game server client's utilities: the ids come from the manifest's meta-data.
package com.pxiaoao.util;

import android.content.Context;
import android.os.Build;

import com.xiaoao.pay.util.PubUtils;

public class ClientUtil {
	public static int getGameId(Context context) {
		return PubUtils.parseInt(PubUtils.getGameID(context));
	}

	public static int getAppId(Context context) {
		return PubUtils.parseInt(PubUtils.getAppID(context));
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
