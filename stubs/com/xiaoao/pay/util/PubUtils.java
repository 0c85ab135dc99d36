// Stand-in for the publisher's pay SDK utilities: the ids come from the manifest's meta-data.
package com.xiaoao.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PubUtils {
	public static String getGameID(Context context) {
		return getMetaData(context, "game_id");
	}

	public static String getAppID(Context context) {
		return getMetaData(context, "app_id");
	}

	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The mobile network code of the SIM's operator, 0 without a SIM operator. */
	public static int getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		return operator != null && operator.length() > 3 ? parseInt(operator.substring(3)) : 0;
	}

	private static String getMetaData(Context context, String name) {
		try {
			return String.valueOf(context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
		} catch (Exception e) {
			return "";
		}
	}
}
