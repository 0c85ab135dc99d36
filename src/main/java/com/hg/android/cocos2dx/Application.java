/*
 * Hosts the game's native engine in one activity and routes its in-app purchases to a payment SDK.
 * onCreate starts the payment, analytics and message clients, loads the native libraries, then
 * builds a layout with a text field under a full-screen GL view. Lifecycle callbacks are forwarded
 * to PluginRegistry. Two flags make the GL view resume only once the activity is both resumed and
 * focused. Native code calls requestPurchase, which throttles taps, looks up a price and posts the
 * payment dialog on the SDK handler; the result returns through the native paySuccess or payFail
 * and is reported to the message server.
 */
package com.hg.android.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hg.android.cocos2dx.hgutil.PluginRegistry;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaoao.client.MessageManager;
import com.xiaoao.pay.PayCallback;
import com.xiaoao.pay.util.PubUtils;
import com.xiaoao.singlegamepay.PaySdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Application extends Cocos2dxActivity {
	Cocos2dxGLSurfaceView mGLView;
	/**
	 * Set in onCreate and read by the static helpers; it is null until the first onCreate runs.
	 */
	private static Application instance;
	
	private float screenDensity = 1.0f;
	
	/**
	 * Time in milliseconds of the last accepted purchase request. It starts at 0, so the first
	 * request always passes the two-second check.
	 */
	private static long buyTime;
	
	
	/**
	 * Product names, parallel by index with MMPayCodeRmb: entry i costs MMPayCodeRmb[i], so both
	 * arrays must keep the same order and length.
	 */
	public static final String[] chargeCodeName={
		"gifs_pack_02",
		"loot_pack_01",
		"revive_pack",
		"throwing_discs",
		"fruit_projectiles",
		"heavy_projectiles",
		"pearl_pack_01",
		"fish_pack_01",
		"fish_pack_02",
		"fish_pack_03",
		"fish_pack_04",
		"gifs_pack_01",
		"pearl_pack_02"
	};
	
	  /**
	   * Prices scaled by 100; index 0 is 30 * 100 = 3000 for gifs_pack_02, and index 1 is 100 for
	   * loot_pack_01.
	   */
	  private static int[] MMPayCodeRmb = { 30 * 100,
		      1 * 100,
		      4 * 100,
		      20 * 100,
		      25 * 100,
		      30 * 100,
		      6 * 100,
		      2 * 100,
		      6 * 100,
		      12 * 100,
		      20 * 100,
		      20 * 100,
		      29 * 100  };

	/**
	 * Linear search for name in chargeCodeName that returns the price at the matching index. For
	 * example, "loot_pack_01" matches index 1 and gives 100. An unknown name returns 0, and so
	 * does null, because equals(null) is false.
	 */
	public static int getRmb(String name)
	{
		int rmb=0;
		for(int i=0;i<chargeCodeName.length;i++)
		{
			if(chargeCodeName[i].equals(name))
			{
				rmb=MMPayCodeRmb[i];
				break;
			}
		}
		return rmb;
	}	
	  
	 private void hideSystemUI() {
	        // The action bar exists only from API 11 on and can be absent under a no-title theme,
	        // hence both checks.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar()!=null)
	        	getActionBar().hide();
	        
	    }
	
	public static int getAppId()
	{
		if(PubUtils.getIMSI(instance) == 3)
		{
			return 1;
		}
		else
		{
			return 1;
		}
	}
	
	 /**
	  * Builds a JSON string with the Wi-Fi MAC and a device id. The id falls back from the
	  * telephony device id to the MAC, then to the Android ID, each time the previous one is
	  * empty. Any exception, such as a SecurityException from a missing permission, is printed and
	  * the method returns null.
	  */
	 public static String getDeviceInfo(Context context) {
	        try {
	            org.json.JSONObject json = new org.json.JSONObject();
	            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
	                    .getSystemService(Context.TELEPHONY_SERVICE);
	            String device_id = tm.getDeviceId();
	            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
	                    .getSystemService(Context.WIFI_SERVICE);

	            String mac = wifi.getConnectionInfo().getMacAddress();
	            json.put("mac", mac);

	            if( TextUtils.isEmpty(device_id) ){
	                device_id = mac;
	            }

	            if( TextUtils.isEmpty(device_id) ){
	                device_id = android.provider.Settings.Secure.getString(
	                        context.getContentResolver(),
	                        android.provider.Settings.Secure.ANDROID_ID);
	            }

	            json.put("device_id", device_id);

	            return json.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	public static void setupResourcePath(Activity activity, String packageName) {
		setPackageName(activity, packageName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Stored before anything else, so static helpers used during the rest of startup find this
		// activity.
		instance = this;
		
		// A failure in either SDK init is printed and ignored, so the game still starts.
		try{
			//初始化计费SDK
			PaySdk.initPay(this, -1); 
			//初始化友盟统计SDK
	        UMGameAgent.init(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.density;
		
		// The message client is given the game and app ids read through PubUtils; login_1 is
		// posted once per creation.
		MessageManager.getInstance().init(this, PubUtils.parseInt(PubUtils.getGameID(this)), PubUtils.getAppID(this));
		MessageManager.getInstance().postMsg("login_1", "");
		
		// Loaded before main so the shared C++ runtime is already present when main loads.
		System.loadLibrary("gnustl_shared");
		
		// This library is optional; if it is missing, the link error is swallowed and startup
		// continues.
		try {
			System.loadLibrary("ImmEmulatorJ");
		} catch (UnsatisfiedLinkError e) {
			
		}
		System.loadLibrary("main");

	    
	    Application.setupResourcePath(this, getApplication().getPackageName());
	    
		// Volume keys adjust the music stream while this activity is in front.
		super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		RelativeLayout rootLayout = new RelativeLayout(instance);

		// The edit text sits beneath the GL view and is attached to it below with setTextField as
		// its text input field.
		Cocos2dxEditText edittext = new Cocos2dxEditText(instance);
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		edittext.setLayoutParams(textParam);
		rootLayout.addView(edittext);
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(instance);
		RelativeLayout.LayoutParams glParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		glSurfaceView.setLayoutParams(glParam);
		rootLayout.addView(glSurfaceView);
		
		setContentView(rootLayout);
		
		this.mGLView = glSurfaceView;
		this.mGLView.setTextField(edittext);
		this.mGLView.onWindowFocusChanged(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			hideSystemUI();
            // Whenever the FULLSCREEN bit clears from the system UI visibility, the action bar is
            // hidden again.
            getWindow().getDecorView()
                        .setOnSystemUiVisibilityChangeListener(new 
                  View.OnSystemUiVisibilityChangeListener() { 

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) hideSystemUI();
                    }
            });
        }
		
		 PluginRegistry.onCreate();
	}

	/**
	 * resumeWaitForFocus is true while the window lacks focus, and resumeWaitForResume is true
	 * between onPause and onResume. The GL view resumes only when both are false.
	 */
	public boolean resumeWaitForFocus = false;
	public boolean resumeWaitForResume = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginRegistry.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Set before the GL view pauses, so a focus gain that arrives while paused cannot restart
		// rendering.
		resumeWaitForResume = true;
		mGLView.onPause();
		UMGameAgent.onPause(this);
		PluginRegistry.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag and then tries to resume; if focus has not returned yet,
		// onWindowFocusChanged completes the resume later.
		resumeWaitForResume = false;
		resumeApplication();
		requestFocus();
		UMGameAgent.onResume(this);
		PluginRegistry.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginRegistry.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		PluginRegistry.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		PluginRegistry.onRestart();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar()!=null)
					getActionBar().hide();
		}
		// For example, onResume without focus leaves the view paused; the later focus gain clears
		// resumeWaitForFocus, and the next line resumes it.
		this.resumeWaitForFocus = !hasFocus;
		resumeApplication();
	}

	private void resumeApplication() {
		if(!resumeWaitForResume && !resumeWaitForFocus)
			mGLView.onResume();
	}

	public static Application getInstance() {
		return instance;
	}

	public float getScreenDensity() {
		return this.screenDensity;
	}

	public void requestFocus() {
		// Goes through the static instance, which onCreate set to this same activity.
		getInstance().mGLView.requestFocus();
	}

	public void setKeepScreenOn(final boolean value) {
		// Posted to the UI thread, because a view's properties must be changed there, so callers
		// on any thread can use this.
		runOnUiThread(new Runnable() {
			public void run() {
				mGLView.setKeepScreenOn(value);
			}
		});
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts the exit message tuichu to the message server.
		MessageManager.getInstance().postMsg("tuichu", "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns true whatever PluginRegistry.onBackClicked reports, so super is
		// never reached for it. Other keys return false and are left unconsumed.
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出游戏（按返回键的处理）
			if( ! PluginRegistry.onBackClicked()) {
				result = true;
			}
		}else{
			result=false;
		}
		return result;
	}

	   /**
     * 功能：发送消息到服务器
     * @param type 消息类型
     * @param feature 计费点-配置里面的  游戏内部自己分配
     * @param fee 费用
     * @param result 结果
     * @param sms 短信内容
     */
    public static void posMessage(String type,String feature,String fee,String result,String sms) {
        // When all five fields are empty, the call is treated as an exit and posts tuichu;
        // otherwise all five values are forwarded as given.
        if ("".equals(type)&&"".equals(feature)&&"".equals(fee)&&"".equals(result)&&"".equals(sms)) {
            MessageManager.getInstance().postMsg("tuichu","");
        } else {
            MessageManager.getInstance().postMsg(type,feature,fee,result,sms);
        }
    }

    /**
     * 
     * @param currentProductIdentifier 
     * @param flag 0: 支付成功，1：支付失败
     */
    static void posMsgToServer(String currentProductIdentifier,String flag){
        if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.fish_pack_04")){
            posMessage("1", "shop_3", "2000", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.pearl_pack_01")){
            posMessage("1", "shop_1", "600", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.fish_pack_01")){
            posMessage("1", "shop_4", "200", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.fish_pack_02")){
            posMessage("1", "shop_2", "600", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.fish_pack_03")){
            posMessage("1", "shop_5", "1200", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.gifs_pack_01")){
            posMessage("3", "overflow_0", "2000", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.loot_pack_01")){
            posMessage("3", "random_0", "100", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.gifs_pack_02")){
            posMessage("3", "buy01", "3000", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.throwing_discs")){
            posMessage("8", "buy01", "weapon_1", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.fruit_projectiles")){
            posMessage("8", "weapon_0", "2600", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.heavy_projectiles")){
            posMessage("8", "weapon_1", "3000", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.revive_pack") && "1".equals(flag)){
            posMessage("5", "alive_point", "0", flag, "");
        }
        else if(currentProductIdentifier.equals("com.hg.ninjaherocatsfree.pearl_pack_02")){
            posMessage("1", "shop_1", "2900", flag, "");
        }
    }
    
    /**
     * 执行购买
     * @param moduleIdentifier
     * @param itemIdentifier
     */
	public static void requestPurchase(String moduleIdentifier, String itemIdentifier) 
	{
		// Native code passes fully qualified ids. The prefix is stripped here to match
		// chargeCodeName and added back before the result is handed back.
		itemIdentifier = itemIdentifier.replace("com.hg.ninjaherocatsfree.", "");
		//防止误操作，2秒内只发起一次支付
		if(System.currentTimeMillis() - buyTime > 2000)
		{
			// For these two items, an extra toast is posted before the payment dialog.
			if(itemIdentifier.equals("pearl_pack_02")){
	            PaySdk.mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    Toast.makeText(Cocos2dxActivity.getContext(), "亲~~您的珍珠不足，请先购买.", Toast.LENGTH_SHORT).show();
	                }

	            });
	        }
	        else if(itemIdentifier.equals("fish_pack_04")){
	            PaySdk.mHandler.post(new Runnable() {
	                @Override
	                public void run() {

	                    Toast.makeText(Cocos2dxActivity.getContext(), "亲~~您的金鱼不足，请先购买.", Toast.LENGTH_SHORT).show();
	                }

	            });
	        }
			buyTime = System.currentTimeMillis();
			// The price comes from getRmb and is 0 for unknown items; the stripped id is also
			// passed as the product type.
			showPaySDK(moduleIdentifier, itemIdentifier, PubUtils.getAppID(instance), getRmb(itemIdentifier), itemIdentifier); 
		}
	}
	
	public static void showToast(final String message){
        PaySdk.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Cocos2dxActivity.getContext(), message, Toast.LENGTH_SHORT).show();
            }

        });
    }
	
    /**
     * The work runs on the payment SDK's handler. The returned 0 is fixed and is not the payment
     * outcome, which arrives later in payResult.
     */
    public static int showPaySDK(final String moduleIdentifier, final String itemIdentifier, final String appId,final int rmb,final String productType){
		PaySdk.mHandler.post(new Runnable() {
            @Override
            public void run() {
                PaySdk.showPaySDK(appId,rmb,productType, new PayCallback() {
                	
                    @Override
                    public void payResult(int paycode, int payresult, String errString) {
                        // A payresult of 0 counts as success and any other value as failure.
                        // Success reports flag "0" and failure reports "1".
                        if(payresult == 0)
                        {
                        	paySuccess(moduleIdentifier,"com.hg.ninjaherocatsfree."+itemIdentifier);
                        	posMsgToServer("com.hg.ninjaherocatsfree."+itemIdentifier, "0");//发送消息到服务器
                        }
                        else
                        {
                        	payFail(moduleIdentifier,"com.hg.ninjaherocatsfree."+itemIdentifier);
                        	posMsgToServer("com.hg.ninjaherocatsfree."+itemIdentifier, "1");//发送消息到服务器
                        }
                        
                    }
                });
            }
        });
    	return 0;
    }
    
	/**
	 * Implemented in the loaded native library; called from the payment callback and not
	 * necessarily on the GL thread.
	 */
	public native static void paySuccess(String moduleIdentifier, String itemIdentifier);
	public native static void payFail(String moduleIdentifier, String itemIdentifier); 
}
