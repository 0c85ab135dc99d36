// Stand-in for the publisher's pay SDK: no billing service is reached, so every payment answers
// unpaid.
package com.xiaoao.singlegamepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaoao.pay.PayCallback;

public class PaySdk {
	private static final String TAG = "PaySdk";
	public static Handler mHandler = new Handler(Looper.getMainLooper());

	public static void initPay(Activity activity, int mode) {
		Log.i(TAG, "initPay mode=" + mode);
	}

	public static void showPaySDK(String appId, int rmb, String productType, PayCallback callback) {
		Log.i(TAG, "showPaySDK appId=" + appId + " rmb=" + rmb + " product=" + productType);
		callback.payResult(rmb, 1, "not paid: no billing service");
	}
}
