// Stand-in for the game server's client: the server is not rebuilt and nothing is sent over the
// network. It keeps this run's users and points in memory and answers each call later on the main
// thread, as a network client would.
package com.pxiaoao;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pxiaoao.doAction.ranking.IShowRankingDo;
import com.pxiaoao.doAction.ranking.ISumitGamePointDo;
import com.pxiaoao.doAction.system.INetworkErrorDo;
import com.pxiaoao.doAction.user.ICompleteInfoDo;
import com.pxiaoao.doAction.user.IDroppedDo;
import com.pxiaoao.doAction.user.ILoginMacDo;
import com.pxiaoao.pojo.User;
import com.pxiaoao.pojo.UserGamePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GameClient {
	private static final String TAG = "GameClient";
	private static GameClient instance = new GameClient();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, User> users = new HashMap<String, User>();
	private final HashMap<User, Integer> points = new HashMap<User, Integer>();
	private String url;
	private Context context;
	private User user;

	private ILoginMacDo loginMacDo;
	private ISumitGamePointDo sumitGamePointDo;
	private IShowRankingDo showRankingDo;
	private ICompleteInfoDo completeInfoDo;
	private INetworkErrorDo networkErrorDo;

	public static GameClient getInstance() {
		return instance;
	}

	public GameClient run() {
		return this;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getMAC() {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public User getUser() {
		return user;
	}

	public void loginMac(final String mac, int gameId, String model) {
		Log.i(TAG, "loginMac mac=" + mac + " gameId=" + gameId + " model=" + model);
		handler.post(new Runnable() {
			public void run() {
				if (mac == null || mac.length() == 0) {
					loginMacDo.doLoginMac(-1);
					return;
				}
				if (!users.containsKey(mac)) {
					users.put(mac, new User(users.size() + 1, mac));
				}
				user = users.get(mac);
				loginMacDo.doLoginMac(System.currentTimeMillis());
			}
		});
	}

	public void sumitGamePoint(int gameId, int appId, final int point) {
		Log.i(TAG, "sumitGamePoint point=" + point);
		final User current = user;
		handler.post(new Runnable() {
			public void run() {
				if (current == null) {
					networkErrorDo.doNetworkError(1);
					return;
				}
				points.put(current, point);
				sumitGamePointDo.doSumitGamePoint(ranking().indexOf(current) + 1);
			}
		});
	}

	public void showRanking(int gameId, int appId) {
		Log.i(TAG, "showRanking gameId=" + gameId + " appId=" + appId);
		final User current = user;
		handler.post(new Runnable() {
			public void run() {
				List<UserGamePoint> list = new ArrayList<UserGamePoint>();
				for (User u : ranking()) {
					list.add(new UserGamePoint(u.getId(), u.getNickname(), points.get(u)));
				}
				showRankingDo.doShowRanking(String.valueOf(ranking().indexOf(current) + 1), list);
			}
		});
	}

	public void completeInfo(final String nickName, int sex, int age, String a, String b) {
		Log.i(TAG, "completeInfo nickName=" + nickName);
		final User current = user;
		handler.post(new Runnable() {
			public void run() {
				current.setNickname(nickName);
				completeInfoDo.doCompleteInfo(1);
			}
		});
	}

	public void loginOut() {
		Log.i(TAG, "loginOut " + user);
		user = null;
	}

	/** The users that have points, best first. */
	private List<User> ranking() {
		List<User> list = new ArrayList<User>(points.keySet());
		Collections.sort(list, new Comparator<User>() {
			public int compare(User a, User b) {
				return points.get(b) - points.get(a);
			}
		});
		return list;
	}

	public void doLoginMac(ILoginMacDo action) {
		loginMacDo = action;
	}

	public void doSumitGamePoint(ISumitGamePointDo action) {
		sumitGamePointDo = action;
	}

	public void doShowRanking(IShowRankingDo action) {
		showRankingDo = action;
	}

	public void doCompleteInfo(ICompleteInfoDo action) {
		completeInfoDo = action;
	}

	public void doNetWorkError(INetworkErrorDo action) {
		networkErrorDo = action;
	}

	/** Nothing here drops a logged-in client, so this callback is never answered. */
	public void doDropped(IDroppedDo action) {
	}
}
